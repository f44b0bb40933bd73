/*
 * The vertical zoom slider: it keeps the parent's touch handling but sends every event to its own
 * listener, whose progress callback takes an int source instead of a boolean. User drags report 1;
 * changes made through setProgressAndThumb(progress, fromWhere) report the source given there.
 * Touches while disabled are reported too.
 */
package com.torterex.passenger.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The vertical zoom slider. Its listener learns where a change came from (1 user drag, 0 init
 * update, 2 system update) and hears of touches while the slider is disabled.
 */
public class DigitalZoomVerticalSeekBar extends CustomVerticalSeekBar {

    private OnSeekBarChangeCustomListener mCustomListener;
    /**
     * Starts at 0 and keeps the last source passed in; it is reported for every progress change
     * that does not come from a drag.
     */
    private int mFromWhere;

    public DigitalZoomVerticalSeekBar(Context context) {
        super(context);
    }

    public DigitalZoomVerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DigitalZoomVerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * An overload rather than an override; since every notify method is overridden below, a
     * listener set through the parent's setter is never called.
     */
    public void setOnSeekBarChangeListener(OnSeekBarChangeCustomListener listener) {
        mCustomListener = listener;
    }

    /**
     * @param fromWhere reported to the listener as fromUser: 0 init update, 1 user, 2 system update
     */
    public void setProgressAndThumb(int progress, int fromWhere) {
        // Stored before the parent call, because that call reports the change at once through
        // notifyProgressChanged(0), which reads this field.
        mFromWhere = fromWhere;
        setProgressAndThumb(progress);
    }

    @Override
    protected void notifyProgressChanged(int from) {
        if (mCustomListener != null) {
            // A drag (from 1) always reports 1; otherwise the stored source is used, so
            // setProgressAndThumb(5, 2) reports progress 5 from 2.
            mCustomListener.onProgressChanged(this, getProgress(), from == 1 ? 1 : mFromWhere);
        }
    }

    @Override
    protected void notifyStartTrackingTouch() {
        if (mCustomListener != null) {
            mCustomListener.onStartTrackingTouch(this);
        }
    }

    @Override
    protected void notifyStopTrackingTouch() {
        if (mCustomListener != null) {
            mCustomListener.onStopTrackingTouch(this);
        }
    }

    @Override
    protected void notifyTouchWhenDisabled() {
        // The parent calls this only on the first touch down while disabled, not for every move.
        if (mCustomListener != null) {
            mCustomListener.onTouchWhenDisabled(this);
        }
    }

    public interface OnSeekBarChangeCustomListener {
        void onProgressChanged(SeekBar seekBar, int progress, int fromUser);

        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(SeekBar seekBar);

        void onTouchWhenDisabled(SeekBar seekBar);
    }
}
