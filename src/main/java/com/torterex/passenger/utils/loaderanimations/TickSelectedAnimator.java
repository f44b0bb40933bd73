/*
 * Reveals a view by fading alpha from 0 to 1 while it rotates from 45 degrees back to upright.
 * Both run with a cubic ease-out over the inherited duration.
 */
package com.torterex.passenger.utils.loaderanimations;

import android.view.View;

import com.daimajia.easing.Glider;
import com.daimajia.easing.Skill;
import com.nineoldandroids.animation.ObjectAnimator;

public class TickSelectedAnimator extends BaseViewAnimator {

    @Override
    public void prepare(View target) {

        getAnimatorAgent().playTogether(
                Glider.glide(Skill.CubicEaseOut, getDuration(), ObjectAnimator.ofFloat(target, "alpha", 0, 1)),
                Glider.glide(Skill.CubicEaseOut, getDuration(), ObjectAnimator.ofFloat(target, "rotation", 45, 0))
        );

    }
}
