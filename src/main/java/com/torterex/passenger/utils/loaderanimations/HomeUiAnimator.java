/*
 * Moves and fades the target at the same time, using the direction flag, distance, property name
 * and easing inherited from the base class.
 */
package com.torterex.passenger.utils.loaderanimations;

import android.view.View;

import com.daimajia.easing.Glider;
import com.nineoldandroids.animation.ObjectAnimator;

public class HomeUiAnimator extends BaseViewAnimator {
    @Override
    public void prepare(final View target) {
        float fromPos = 0.0f;
        float toPos = 0.0f;
        float fromAlpha = 0.0f;
        float toAlpha = 0.0f;

        // Incoming views travel from transitionDistance to 0 while fading from 0 to 1, and
        // outgoing views do the reverse; with translationType translationX and a distance of 200,
        // an incoming view starts 200 px to the right.
        if (isTransitionIn) {
            fromPos = transitionDistance;
            toPos = 0.0f;
            fromAlpha = 0.0f;
            toAlpha = 1.0f;
        } else {
            fromPos = 0.0f;
            toPos = transitionDistance;
            fromAlpha = 1.0f;
            toAlpha = 0.0f;
        }

        // Both animators share the same duration and easing and are played together, so the move
        // and the fade stay in step.
        getAnimatorAgent().playTogether(
                Glider.glide(easingSkill, getDuration(),
                        ObjectAnimator.ofFloat(target, translationType, new float[] {fromPos, toPos})),
                Glider.glide(easingSkill, getDuration(),
                        ObjectAnimator.ofFloat(target, "alpha", new float[] {fromAlpha, toAlpha}))
        );
    }
}
