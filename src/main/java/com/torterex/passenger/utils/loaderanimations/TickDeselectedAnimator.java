/*
 * Sends a view upward out of its parent, using a cubic ease-in on translationY over the inherited
 * duration.
 */
package com.torterex.passenger.utils.loaderanimations;

import android.view.View;
import android.view.ViewGroup;

import com.daimajia.easing.Glider;
import com.daimajia.easing.Skill;
import com.nineoldandroids.animation.ObjectAnimator;

public class TickDeselectedAnimator extends BaseViewAnimator {

    @Override
    public void prepare(View target) {
        ViewGroup viewGroup = (ViewGroup) target.getParent();

        // Moving up by the parent height plus the view's own height clears the top edge from any
        // position inside the parent. For example, with 200 and 40 the view moves -240.
        int distance = -viewGroup.getHeight() - target.getHeight();

        getAnimatorAgent().playTogether(
                Glider.glide(Skill.CubicEaseIn, getDuration(), ObjectAnimator.ofFloat(target, "translationY", 0, distance)));
    }
}
