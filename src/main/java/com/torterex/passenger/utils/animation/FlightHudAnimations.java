/*
 * Slides a view on or off screen along one axis, each move lasting 350 ms. Most methods use
 * property animators on translationX or translationY, while slideOutFromBottom and
 * slideUpFromBottom use the older view TranslateAnimation. Each public one-argument method reads
 * the view's current height or width as the travel distance and passes it to a two-argument
 * variant, so the view must already be laid out; before layout those sizes are 0 and nothing
 * moves. Some variants also change visibility when the animation starts or ends, and each call
 * starts its own animator at once.
 */
package com.torterex.passenger.utils.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class FlightHudAnimations {
    /**
     * Length of every slide in milliseconds, used by all animations in this class.
     */
    private static final int DURATION = 350;

    /**
     * Slide in Down From top
     */
    public void slideInFromTop (final View view, final float fromPos) {
        // Starts fromPos above the resting place and ends at translation 0; for example, a 120 px
        // view starts at translationY -120 and drops into place.
        ObjectAnimator animation = ObjectAnimator.ofFloat(view, "translationY", -fromPos, 0f);
        animation.setDuration(DURATION);
        animation.start();
    }

    /**
     * Slide in Down From top
     */
    public void slideInFromTop (final View view) {
        // Uses the full height, so the view begins exactly one height above its layout position.
        slideInFromTop(view, view.getHeight());
    }

    /**
     * Slide out Up To top
     */
    public void slideOutFromTop (final View view, final float toPos) {
        // Moves upward by toPos from the resting place; the view keeps that translation afterwards
        // and its visibility is left unchanged.
        ObjectAnimator animation = ObjectAnimator.ofFloat(view, "translationY", 0f, -toPos);
        animation.setDuration(DURATION);
        animation.start();
    }

    /**
     * Slide out Up To top
     */
    public void slideOutFromTop (final View view) {
        slideOutFromTop(view, view.getHeight());
    }

    /**
     *
     * Slide out from Bottom to Down.
     */
    private void slideObjectOutFromBottom (final View view, final float toHeight) {
        // A positive toHeight moves the view down by that amount from its layout position.
        ObjectAnimator animation = ObjectAnimator.ofFloat(view, "translationY", 0f, toHeight);
        animation.setDuration(DURATION);
        animation.start();
    }

    public void slideObjectOutFromBottom (final View view) {
        slideObjectOutFromBottom(view, view.getHeight());
    }

    /**
     *  Slide up from Bottom.
     */
    private void slideObjectUpFromBottom (final View view, final float fromHeight) {
        // Starts fromHeight below the resting place and rises to translation 0.
        ObjectAnimator animation = ObjectAnimator.ofFloat(view, "translationY", fromHeight, 0f);
        animation.setDuration(DURATION);
        animation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                // Visibility only switches to VISIBLE once the slide finishes, so the motion
                // itself is only seen if the view was already visible.
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        animation.start();
    }

    /**
     *  Slide up from Bottom.
     */
    public void slideObjectUpFromBottom (final View view) {
        slideObjectUpFromBottom(view, view.getHeight());
    }


    /**
     *  Slide out from Bottom to Down.
     */
    public void slideOutFromBottom(final View view) {
        // Unlike the property animators, this view animation only shifts where the view is drawn,
        // not its translationY or layout position; here it moves down by one height.
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, view.getHeight());
        // Keeps the view drawn at the end offset until the end listener runs.
        animation.setFillAfter(true);
        animation.setDuration(DURATION);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clears the kept transform before hiding, so a view shown again later is drawn at
                // its layout position rather than still offset.
                view.clearAnimation();
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        view.startAnimation(animation);
    }

    /**
     *  Slide up from Bottom.
     */
    public void slideUpFromBottom(final View view) {
        // The drawing offset goes from one height below the layout position to 0.
        TranslateAnimation animation = new TranslateAnimation(0, 0, view.getHeight(), 0);
        animation.setFillAfter(true);
        animation.setDuration(DURATION);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // Made visible at the start so the view is seen during the whole rise.
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        view.startAnimation(animation);
    }

    /**
     * Slide to RHS to LHS.
     */
    private void slideOutFromRightToLeft(final View view, final  float toWidth) {
        // Moves from 0 to +toWidth, which carries the view to the right by its width.
        ObjectAnimator animation = ObjectAnimator.ofFloat(view, "translationX", 0, toWidth);
        animation.setDuration(DURATION);
        animation.start();
    }

    /**
     * Slide to RHS to LHS.
     */
    public void slideOutFromRightToLeft(final View view) {
        slideOutFromRightToLeft(view, view.getWidth());
    }

    /**
     * Slide from RHS to LHS.
     */
    private void slideInFromRightToLeft(final View view, final  float fromWidth) {
        // Starts fromWidth to the right and slides left back to translation 0.
        ObjectAnimator animation = ObjectAnimator.ofFloat(view, "translationX", fromWidth, 0);
        animation.setDuration(DURATION);
        animation.start();
    }

    /**
     * Slide from RHS to LHS.
     */
    public void slideInFromRightToLeft(final View view) {
        slideInFromRightToLeft(view, view.getWidth());
    }

    /**
     * Slide from LHS to RHS.
     */
    private void slideOutFromLeftToRight(final View view, final  float toWidth) {
        // Ends at -toWidth, which carries the view to the left by its width.
        ObjectAnimator animation = ObjectAnimator.ofFloat(view, "translationX", 0, -toWidth);
        animation.setDuration(DURATION);
        animation.start();
    }

    /**
     * Slide from LHS to RHS.
     */
    public void slideOutFromLeftToRight(final View view) {
        slideOutFromLeftToRight(view, view.getWidth());
    }

    /**
     * Slide from LHS to RHS.
     */
    private void slideInFromLeftToRight(final View view, final float fromWidth) {
        // Starts one width to the left and slides right to translation 0.
        ObjectAnimator animation = ObjectAnimator.ofFloat(view, "translationX", -fromWidth, 0);
        animation.setDuration(DURATION);
        animation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                // As in the upward slide, VISIBLE is only applied after the motion ends.
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        animation.start();
    }

    /**
     * Slide from LHS to RHS.
     */
    public void slideInFromLeftToRight(final View view) {
        slideInFromLeftToRight(view, view.getWidth());
    }
}
