/*
 * Builds a fade-and-scale transition for one view. scaleX, scaleY and alpha animate together over
 * the inherited duration, each eased with an exponential ease-out. The inherited isTransitionIn
 * flag picks the direction, so the same class serves both showing and hiding a view.
 */
package com.torterex.passenger.utils.loaderanimations;

import android.view.View;

import com.daimajia.easing.Glider;
import com.daimajia.easing.Skill;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * <p>
 * Fade and scale animation for the loader IN and OUT
 * </p>
 */
public class LoaderInOutAnimator extends BaseViewAnimator {

    @Override
    protected void prepare(View target) {

        float startAlpha;
        float endAlpha;

        float startScale;
        float endScale;
        // Entering grows the view from 70% to full size while it fades in. Leaving runs the
        // reverse and ends at 70% size, fully transparent.
        if (isTransitionIn) {
            startAlpha = 0f;
            endAlpha = 1f;

            startScale = 0.7f;
            endScale = 1.0f;
        } else {
            startAlpha = 1.0f;
            endAlpha = 0f;

            startScale = 1.0f;
            endScale = 0.7f;
        }

        getAnimatorAgent()
                .playTogether(
                        Glider.glide(Skill.ExpoEaseOut, getDuration(), ObjectAnimator.ofFloat(target, "scaleX", startScale,
                                endScale)),
                        Glider.glide(Skill.ExpoEaseOut, getDuration(), ObjectAnimator.ofFloat(target, "scaleY", startScale,
                                endScale)),
                        Glider.glide(Skill.ExpoEaseOut, getDuration(), ObjectAnimator.ofFloat(target, "alpha", startAlpha,
                                endAlpha)));
    }
}
