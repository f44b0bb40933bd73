/*
 * Hides a view by fading alpha from 1 to 0 while translationY slides it down by its own height.
 * Both run together with an exponential ease-in-out over the inherited duration.
 */
package com.torterex.passenger.utils.loaderanimations;

import android.view.View;

import com.daimajia.easing.Glider;
import com.daimajia.easing.Skill;
import com.nineoldandroids.animation.ObjectAnimator;

public class MediaStatusBarOutAnimator extends BaseViewAnimator {

    @Override
    public void prepare(View target) {
        getAnimatorAgent()
                .playTogether(
                        Glider.glide(Skill.ExpoEaseInOut, getDuration(), ObjectAnimator.ofFloat(target, "alpha", 1f,
                                0f)),
                        Glider.glide(Skill.ExpoEaseInOut, getDuration(), ObjectAnimator.ofFloat(target, "translationY",
                                0f, target.getHeight())));
    }
}
