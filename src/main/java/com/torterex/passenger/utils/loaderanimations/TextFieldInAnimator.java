/*
 * Brings a text view in by growing it from 70% to full size while alpha fades from 0 to 1. All
 * three properties share the inherited duration and an exponential ease-in, so the change starts
 * slowly and finishes quickly.
 */
package com.torterex.passenger.utils.loaderanimations;

import android.view.View;

import com.daimajia.easing.Glider;
import com.daimajia.easing.Skill;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * <p>
 * Default animation for the text field IN
 * </p>
 */
public class TextFieldInAnimator extends BaseViewAnimator {

    @Override
    protected void prepare(View target) {
        getAnimatorAgent()
                .playTogether(
                        Glider.glide(Skill.ExpoEaseIn, getDuration(), ObjectAnimator.ofFloat(target, "scaleX", 0.7f,
                                1.0f)),
                        Glider.glide(Skill.ExpoEaseIn, getDuration(), ObjectAnimator.ofFloat(target, "scaleY", 0.7f,
                                1.0f)),
                        Glider.glide(Skill.ExpoEaseIn, getDuration(), ObjectAnimator.ofFloat(target, "alpha", 0.0f,
                                1.0f)));
    }
}
