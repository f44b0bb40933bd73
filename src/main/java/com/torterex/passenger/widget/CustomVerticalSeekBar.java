package com.torterex.passenger.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A seek bar drawn and touched bottom to top: the bottom is 0, the top the maximum. Drags reach the
 * listener with fromUser true, setProgressAndThumb with fromUser false.
 */
public class CustomVerticalSeekBar extends SeekBar {

    private OnSeekBarChangeListener mOnSeekBarChangeListener;

    public CustomVerticalSeekBar(Context context) {
        super(context);
    }

    public CustomVerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomVerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        mOnSeekBarChangeListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The track is laid out along the height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    /**
     * Sets the progress, moves the thumb there at once and reports it as not from the user.
     */
    public void setProgressAndThumb(int progress) {
        moveTo(progress);
        notifyProgressChanged(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                notifyTouchWhenDisabled();
            }
            // As a disabled Android view, it still takes the touches made on it.
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                notifyStartTrackingTouch();
                trackTouch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                trackTouch(event);
                break;
            case MotionEvent.ACTION_UP:
                trackTouch(event);
                setPressed(false);
                notifyStopTrackingTouch();
                break;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                notifyStopTrackingTouch();
                break;
        }
        return true;
    }

    private void trackTouch(MotionEvent event) {
        int progress = getMax() - (int) (getMax() * event.getY() / getHeight());
        moveTo(Math.max(0, Math.min(getMax(), progress)));
        notifyProgressChanged(1);
    }

    private void moveTo(int progress) {
        setProgress(progress);
        // The thumb position follows the swapped size only when the size is given again.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    /**
     * @param from 1 for a drag, 0 for setProgressAndThumb
     */
    protected void notifyProgressChanged(int from) {
        if (mOnSeekBarChangeListener != null) {
            mOnSeekBarChangeListener.onProgressChanged(this, getProgress(), from == 1);
        }
    }

    protected void notifyStartTrackingTouch() {
        if (mOnSeekBarChangeListener != null) {
            mOnSeekBarChangeListener.onStartTrackingTouch(this);
        }
    }

    protected void notifyStopTrackingTouch() {
        if (mOnSeekBarChangeListener != null) {
            mOnSeekBarChangeListener.onStopTrackingTouch(this);
        }
    }

    protected void notifyTouchWhenDisabled() {
    }
}
