/*
 * Fades the target out from alpha 1 to 0 with cubic ease-out over the configured duration; it is
 * the exact reverse of DialogInAnimator's fade.
 */
package com.torterex.passenger.utils.loaderanimations;

import android.view.View;

import com.daimajia.easing.Glider;
import com.daimajia.easing.Skill;
import com.nineoldandroids.animation.ObjectAnimator;

public class DialogOutAnimator extends BaseViewAnimator {

    @Override
    protected void prepare(final View target) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(target, "alpha", new float[] {1.0F, 0.0F});
        getAnimatorAgent().playTogether(Glider.glide(Skill.CubicEaseOut, getDuration(), objectAnimator) );
    }

}
