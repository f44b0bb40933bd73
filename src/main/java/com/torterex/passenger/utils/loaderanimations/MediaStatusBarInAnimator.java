/*
 * Slides a view up into place from one view-height below, easing translationY to zero with an
 * exponential ease-in-out over the inherited duration.
 */
package com.torterex.passenger.utils.loaderanimations;

import android.view.View;

import com.daimajia.easing.Glider;
import com.daimajia.easing.Skill;
import com.nineoldandroids.animation.ObjectAnimator;

public class MediaStatusBarInAnimator extends BaseViewAnimator {
    @Override
    public void prepare(View target) {
        // The height is read when prepare runs, so a view that has not been measured reports 0 and
        // does not move.
        getAnimatorAgent()
                .playTogether(
                        Glider.glide(Skill.ExpoEaseInOut, getDuration(), ObjectAnimator.ofFloat(target, "translationY",
                                target.getHeight(), 0f)));
    }
}
