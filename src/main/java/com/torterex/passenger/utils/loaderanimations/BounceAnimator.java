/*
 * Logs the target's top and bottom edges, then moves the target 50 px down in translationY using
 * the easing skill and duration inherited from the base class.
 */
package com.torterex.passenger.utils.loaderanimations;

import android.util.Log;
import android.view.View;

import com.daimajia.easing.Glider;
import com.nineoldandroids.animation.ObjectAnimator;

public class BounceAnimator extends BaseViewAnimator {
    @Override
    public void prepare(final View target) {
        Log.d("BounceAnimator", "Loader Start View:" + target.getTop() + ", Loader End:" + target.getBottom());

        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(target, "translationY", new float[] {0.0F, 50.0F});

        getAnimatorAgent().playTogether(Glider.glide(easingSkill, getDuration(), objectAnimator) );
    }
}
