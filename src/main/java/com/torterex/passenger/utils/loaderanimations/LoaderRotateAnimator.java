/*
 * Spins a view without end around its center, one full turn per inherited duration, at constant
 * speed because the easing is linear. The inherited isClockWise flag picks the direction.
 */
package com.torterex.passenger.utils.loaderanimations;

import android.view.View;

import com.daimajia.easing.Glider;
import com.daimajia.easing.Skill;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

public class LoaderRotateAnimator extends BaseViewAnimator {

    @Override
    public void prepare(View target) {
        int startPos;
        int endPos;

        // Anticlockwise counts the rotation down from 360 to 0 degrees, while clockwise counts it
        // up from 0 to 360.
        if (!isClockWise) {
            startPos = 360;
            endPos = 0;
        } else {
            startPos = 0;
            endPos = 360;
        }

        ObjectAnimator imageViewObjectAnimator = ObjectAnimator.ofFloat(target, "rotation", startPos, endPos);
        // With an infinite repeat count the rotation never finishes by itself and runs until it is
        // stopped.
        imageViewObjectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        getAnimatorAgent().playTogether(
                Glider.glide(Skill.Linear, getDuration(), imageViewObjectAnimator));
    }
}
