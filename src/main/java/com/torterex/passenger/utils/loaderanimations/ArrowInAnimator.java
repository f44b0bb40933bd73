/*
 * Fades the target from fully transparent to fully opaque with quad ease-in over the configured
 * duration, registering the fade on the base class's animator agent.
 */
package com.torterex.passenger.utils.loaderanimations;

import android.view.View;

import com.daimajia.easing.Glider;
import com.daimajia.easing.Skill;
import com.nineoldandroids.animation.ObjectAnimator;

public class ArrowInAnimator extends BaseViewAnimator {

    @Override
    public void prepare(final View target) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(target, "alpha", new float[] {0.0F, 1.0F});

        getAnimatorAgent().playTogether(Glider.glide(Skill.QuadEaseIn, getDuration(), objectAnimator) );
    }
}
