/*
 * Fades a view and slides it horizontally. Direction, distance and easing all come from inherited
 * fields: isTransitionIn, transitionDistance and easingSkill. Alpha and translationX run together
 * over the inherited duration.
 */
package com.torterex.passenger.utils.loaderanimations;

import android.view.View;

import com.daimajia.easing.Glider;
import com.nineoldandroids.animation.ObjectAnimator;

public class MenuItemAnimator extends BaseViewAnimator {
    @Override
    public void prepare(View target) {

        float startAlpha;
        float endAlpha;
        float _start_pos;
        float _end_pos;

        // Entering starts transparent and offset by transitionDistance, then ends opaque at its
        // resting x. Leaving does the opposite, so a distance of 100 moves the view from 0 to 100
        // as it fades out.
        if (isTransitionIn) {
            startAlpha = 0f;
            endAlpha = 1f;
            _start_pos = transitionDistance;
            _end_pos = 0;
        } else {
            startAlpha = 1f;
            endAlpha = 0f;
            _start_pos = 0f;
            _end_pos = transitionDistance;
        }

        getAnimatorAgent()
                .playTogether(Glider.glide(easingSkill, getDuration(), ObjectAnimator.ofFloat(target, "alpha",
                                startAlpha,
                                endAlpha)),
                        Glider.glide(easingSkill, getDuration(), ObjectAnimator.ofFloat(target, "translationX",
                                _start_pos,
                                _end_pos)));
    }
}
