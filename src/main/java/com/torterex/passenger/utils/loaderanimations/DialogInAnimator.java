/*
 * Fades the target in from alpha 0 to 1 with cubic ease-out over the configured duration; it is
 * the exact reverse of DialogOutAnimator's fade.
 */
package com.torterex.passenger.utils.loaderanimations;

import android.view.View;

import com.daimajia.easing.Glider;
import com.daimajia.easing.Skill;
import com.nineoldandroids.animation.ObjectAnimator;

public class DialogInAnimator extends BaseViewAnimator {

    @Override
    protected void prepare(final View target) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(target, "alpha", new float[] {0.0F, 1.0F});
        getAnimatorAgent().playTogether(Glider.glide(Skill.CubicEaseOut, getDuration(), objectAnimator) );
    }

}
