/*
 * Moves a view along whichever property the inherited translationType names. The distance and
 * easing are inherited, and the move runs over the inherited duration.
 */
package com.torterex.passenger.utils.loaderanimations;

import android.view.View;

import com.daimajia.easing.Glider;
import com.nineoldandroids.animation.ObjectAnimator;

public class TranslateAnimator extends BaseViewAnimator {

    @Override
    public void prepare(View target) {
        float startPos;
        float endPos;

        // Entering moves from 0 out to transitionDistance. Leaving returns from transitionDistance
        // to 0.
        if (!isTransitionIn) {
            startPos = transitionDistance;
            endPos = 0f;
        } else {
            startPos = 0f;
            endPos = transitionDistance;
        }

        getAnimatorAgent().playTogether(
                Glider.glide(easingSkill, getDuration(), ObjectAnimator.ofFloat(target,
                        translationType, startPos, endPos)));
    }

}
