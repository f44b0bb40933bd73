package com.torterex.passenger.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * List view whose touches can be switched off, e.g. while the list refreshes.
 */
public class CustomListView extends ListView {

    private boolean canDispatchTouchEvent = true;

    public CustomListView(Context context) {
        super(context);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Enable/disable dispatch touch event
     * @param canDispatchTouchEvent true-enable touch event, false-disable touch event
     */
    public void setCanDispatchTouchEvent(boolean canDispatchTouchEvent) {
        this.canDispatchTouchEvent = canDispatchTouchEvent;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When dispatch is disabled, every event is reported as handled without reaching the list.
        return (!canDispatchTouchEvent || super.dispatchTouchEvent(ev));
    }
}
