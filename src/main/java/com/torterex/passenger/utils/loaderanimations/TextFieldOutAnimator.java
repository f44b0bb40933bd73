/*
 * Takes a text view out by shrinking it from full size to 70% while alpha fades from 1 to 0. These
 * values are the exact reverse of the text-in animator. Exponential ease-out puts most of the
 * change early in the inherited duration.
 */
package com.torterex.passenger.utils.loaderanimations;

import android.view.View;

import com.daimajia.easing.Glider;
import com.daimajia.easing.Skill;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * <p>
 * Default animation for the text field OUT
 * </p>
 */
public class TextFieldOutAnimator extends BaseViewAnimator {

    @Override
    protected void prepare(View target) {
        getAnimatorAgent()
                .playTogether(
                        Glider.glide(Skill.ExpoEaseOut, getDuration(), ObjectAnimator.ofFloat(target, "scaleX", 1.0f,
                                0.7f)),
                        Glider.glide(Skill.ExpoEaseOut, getDuration(), ObjectAnimator.ofFloat(target, "scaleY", 1.0f,
                                0.7f)),
                        Glider.glide(Skill.ExpoEaseOut, getDuration(), ObjectAnimator.ofFloat(target, "alpha", 1.0f,
                                0.0f)));
    }
}
