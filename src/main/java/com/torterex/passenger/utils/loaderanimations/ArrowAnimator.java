/*
 * Fades the target from full opacity down to 0.3 with quad ease-out over the configured duration,
 * registering the fade on the base class's animator agent.
 */
package com.torterex.passenger.utils.loaderanimations;

import android.view.View;

import com.daimajia.easing.Glider;
import com.daimajia.easing.Skill;
import com.nineoldandroids.animation.ObjectAnimator;

public class ArrowAnimator extends BaseViewAnimator {

    @Override
    public void prepare(final View target) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(target, "alpha", new float[] {1.0F, 0.3F});

        getAnimatorAgent().playTogether(Glider.glide(Skill.QuadEaseOut, getDuration(), objectAnimator) );
    }
}
