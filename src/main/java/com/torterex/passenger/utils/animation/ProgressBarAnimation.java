/*
 * Moves a ProgressBar's progress linearly between two bounds as the framework steps this
 * animation. It also holds a flag that callers set and read to track whether the animation has
 * begun.
 */
package com.torterex.passenger.utils.animation;

import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ProgressBar;

public class ProgressBarAnimation extends Animation {
    private final ProgressBar mProgressBar;
    private boolean shouldBeginNow;
    private float from;
    private float to;

    public ProgressBarAnimation(ProgressBar progressBar, float from, float to) {
        super();
        this.mProgressBar = progressBar;
        this.from = from;
        this.to = to;
    }

    /**
     * New bounds take effect on the next frame that is computed, even while the animation is
     * running.
     */
    public void updateAnimationBounds(float from, float to) {
        this.from = from;
        this.to = to;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        // Linear interpolation: from 20 to 80 at interpolatedTime 0.5 gives 50, and the int cast
        // drops any fraction.
        final float newRemaining = from + ((to - from) * interpolatedTime);
        mProgressBar.setProgress((int) newRemaining);
        Log.d("", "battery bar animation succeeded and transformation applied for value " + newRemaining);
    }

    public void setShouldBeginNow(boolean shouldBeginNow) {
        this.shouldBeginNow = shouldBeginNow;
    }

    public boolean hasBegun() {
        return shouldBeginNow;
    }

    @Override
    public void cancel() {
        super.cancel();
        // Cancelling resets the flag, so hasBegun reports false afterwards.
        shouldBeginNow = false;
        Log.d("", "battery bar animation has been canceled");
    }
}
