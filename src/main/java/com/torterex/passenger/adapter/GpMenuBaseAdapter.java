/*
 * Routes touches on menu rows. A view tagged as the negative area passes its MotionEvent to the
 * callback given at construction, and the touch is consumed. Any other view returns false so
 * normal touch handling continues.
 */
package com.torterex.passenger.adapter;

import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;

public abstract class GpMenuBaseAdapter extends BaseAdapter implements View.OnTouchListener {

    private MenuItemTouchCallback itemTouchCallback;

    public GpMenuBaseAdapter() {
    }

    public GpMenuBaseAdapter(MenuItemTouchCallback menuItemTouchCallback) {
        itemTouchCallback = menuItemTouchCallback;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        boolean isHandled = false;
        // The tag is compared by reference. This matches the identical string literal that
        // ModeMenuAdapter sets, because Java interns string literals.
        if (view.getTag() == "NegativeAreaMenuItem") {
            itemTouchCallback.onMenuItemNegativeAreaTouch(event);
            isHandled = true;
        }
        return isHandled;
    }

    public interface MenuItemTouchCallback {
        void onMenuItemNegativeAreaTouch(MotionEvent ev);
    }
}
