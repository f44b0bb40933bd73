/*
 * Drives three chevron arrow views and staggered menu item slides through one process-wide
 * instance. initArrowAnim must run first to look up the chevrons, because the arrow listeners use
 * them without null checks. startArrowInAnimation fades the chevrons in one after another and then
 * calls startArrowAnimation, which posts runArrowAnimation to the handler. Each cycle fades the
 * chevrons in staggered order and, when the last one ends, starts the next cycle unless
 * stopArrowAnimation has set mIsArrowAnimStopped. The menu and header methods are independent
 * one-shot slides built through AnimationsUtil.
 */
package com.torterex.passenger.utils.loaderanimations;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;

import com.daimajia.easing.Skill;
import com.torterex.passenger.R;
import com.torterex.passenger.listener.IMenuAnimListener;
import com.nineoldandroids.animation.Animator;

public class AnimationController {
    private static final String TAG = AnimationController.class.getSimpleName();

    @SuppressLint("StaticFieldLeak")
    private static AnimationController mAnimationController;
    /**
     * A Handler built with no arguments binds to the Looper of the thread that creates the
     * instance, so posted arrow cycles run on that thread.
     */
    private Handler mArrowAnimHandler = new Handler();

    private static final int ARROW_ANIMATION_DURATION = 450;
    /**
     * Delays per chevron in ms are 450, then 450 + 225 = 675, then 675 + 225 = 900, so each arrow
     * starts half a duration after the one before.
     */
    private static final int ARROW_0_ANIMATION_DELAY = 0 + ARROW_ANIMATION_DURATION;
    private static final int ARROW_1_ANIMATION_DELAY = ARROW_0_ANIMATION_DELAY + ARROW_0_ANIMATION_DELAY / 2;
    private static final int ARROW_2_ANIMATION_DELAY = ARROW_1_ANIMATION_DELAY + ARROW_0_ANIMATION_DELAY / 2;
    /**
     * Resting alpha that the chevrons are set to around each fade.
     */
    private static final float ARROW_DEFAULT_APLHA = 0.2f;

    private View mChevron0, mChevron1, mChevron2;
    /**
     * Animators from the latest cycle, replaced on every cycle; isArrowAnimRunning and
     * stopArrowAnimation act on these.
     */
    private AnimationsUtil.LoaderAnimator mChevronAnimator0, mChevronAnimator1, mChevronAnimator2;

    /**
     * Set by stopArrowAnimation and cleared by startArrowAnimation and initArrowAnim; read when
     * chevron 2 finishes to decide whether to loop.
     */
    private boolean mIsArrowAnimStopped;
    /**
     * Posted by startArrowAnimation and removed again by stopArrowAnimation if it has not yet run.
     */
    private Runnable mArrowAnimRunnable = new Runnable() {
        @Override
        public void run() {
            runArrowAnimation();
        }
    };

    private AnimationController() {

    }

    /**
     * The first caller's thread creates the instance, and with it the handler's thread.
     */
    public static AnimationController getInstance() {
        if (mAnimationController == null) {
            mAnimationController = new AnimationController();
        }
        return mAnimationController;
    }

    /**
     * Each call builds three fresh ArrowAnimator runs with staggered delays, so chevron 0 begins
     * fading 450 ms after the call.
     */
    public void runArrowAnimation() {
        Log.d(TAG, "Run Arrow Anim");
        mChevronAnimator0 = AnimationsUtil.with(AnimationsTechniques.ArrowAnimator).duration(ARROW_ANIMATION_DURATION)
                .delay(ARROW_0_ANIMATION_DELAY).
                        withListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(final Animator animation) {
                                // As chevron 0 begins its fade from 1.0 to 0.3, chevrons 0 and 1
                                // are reset to the resting alpha.
                                mChevron0.setAlpha(ARROW_DEFAULT_APLHA);
                                mChevron1.setAlpha(ARROW_DEFAULT_APLHA);
                            }

                            @Override
                            public void onAnimationEnd(final Animator animation) {
                                // Once its fade ends at 0.3, chevron 0 drops back to the resting
                                // 0.2.
                                mChevron0.setAlpha(ARROW_DEFAULT_APLHA);
                            }

                            @Override
                            public void onAnimationCancel(final Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(final Animator animation) {

                            }

                        }).playOn(mChevron0);
        // Chevron 1 follows 225 ms after chevron 0 with the same pattern, resetting chevrons 1 and
        // 2 when it starts.
        mChevronAnimator1 = AnimationsUtil.with(AnimationsTechniques.ArrowAnimator).duration(ARROW_ANIMATION_DURATION)
                .delay(ARROW_1_ANIMATION_DELAY).withListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(final Animator animation) {
                        mChevron1.setAlpha(ARROW_DEFAULT_APLHA);
                        mChevron2.setAlpha(ARROW_DEFAULT_APLHA);
                    }

                    @Override
                    public void onAnimationEnd(final Animator animation) {
                        mChevron1.setAlpha(ARROW_DEFAULT_APLHA);
                    }

                    @Override
                    public void onAnimationCancel(final Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(final Animator animation) {

                    }
                }).playOn(mChevron1);
        // Chevron 2 starts at 900 ms, and its end is where the next cycle is chained.
        mChevronAnimator2 = AnimationsUtil.with(AnimationsTechniques.ArrowAnimator).duration(ARROW_ANIMATION_DURATION)
                .delay(ARROW_2_ANIMATION_DELAY).withListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(final Animator animation) {
                        mChevron0.setAlpha(ARROW_DEFAULT_APLHA);
                        mChevron2.setAlpha(ARROW_DEFAULT_APLHA);
                    }

                    @Override
                    public void onAnimationEnd(final Animator animation) {
                        mChevron2.setAlpha(ARROW_DEFAULT_APLHA);
                        // Loop the sequence until it is stopped
                        if (!mIsArrowAnimStopped) {
                            // Re-enters runArrowAnimation directly rather than through the
                            // handler, so removeCallbacks in stopArrowAnimation cannot cancel a
                            // chained cycle; only the flag stops it.
                            runArrowAnimation();
                        }
                    }

                    @Override
                    public void onAnimationCancel(final Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(final Animator animation) {

                    }

                }).playOn(mChevron2);
    }

    private boolean isArrowAnimRunning() {
        // Each chevron's animator is checked; they are null before the first run.
        return (mChevronAnimator0 != null && (mChevronAnimator0.isRunning() || mChevronAnimator0.isStarted()))
                || (mChevronAnimator1 != null && (mChevronAnimator1.isRunning() || mChevronAnimator1.isStarted()))
                || (mChevronAnimator2 != null && (mChevronAnimator2.isRunning() || mChevronAnimator2.isStarted()));
    }

    /**
     * Sets the stop flag, stops the latest animators from last to first, drops any pending posted
     * cycle and leaves all three chevrons at one alpha.
     */
    public void stopArrowAnimation(boolean isAnimDisabled) {
        Log.d(TAG, "Stop Arrow Animation");
        // When the caller reports animation as disabled, the arrows stay faintly visible at 0.2;
        // otherwise they are hidden at 0.
        final float ARROW_STOP_ALPHA_FLOAT_VAL = isAnimDisabled ? ARROW_DEFAULT_APLHA : 0.0F;

        // Set before the animators are stopped, so any end callback reached afterwards sees it and
        // does not loop.
        mIsArrowAnimStopped = true;

        if (mChevronAnimator2 != null) {
            mChevronAnimator2.stop(false);
        }

        if (mChevronAnimator1 != null) {
            mChevronAnimator1.stop(false);
        }

        if (mChevronAnimator0 != null) {
            mChevronAnimator0.stop(false);
        }

        // Removes a cycle posted by startArrowAnimation that has not run yet.
        mArrowAnimHandler.removeCallbacks(mArrowAnimRunnable);
        // The null checks allow stopping before initArrowAnim has found the views.
        if (mChevron2 != null) {
            mChevron2.setAlpha(ARROW_STOP_ALPHA_FLOAT_VAL);
        }

        if (mChevron1 != null) {
            mChevron1.setAlpha(ARROW_STOP_ALPHA_FLOAT_VAL);
        }

        if (mChevron0 != null) {
            mChevron0.setAlpha(ARROW_STOP_ALPHA_FLOAT_VAL);
        }
    }

    /**
     * Clears the stop flag and posts the first cycle to the handler's thread, skipping it while
     * any chevron's animator is active.
     */
    public void startArrowAnimation() {
        mIsArrowAnimStopped = false;
        if (!isArrowAnimRunning()) {
            mArrowAnimHandler.post(mArrowAnimRunnable);
        } else {
            Log.d(TAG, "Arrow Anim is Already Running");
        }
    }

    /**
     * Fades the three chevrons in from 0 to 1 starting at 0, 225 and 450 ms, then hands over to
     * the looping animation.
     */
    public void startArrowInAnimation() {
        AnimationsUtil.with(AnimationsTechniques.ArrowInAnimator).duration(ARROW_ANIMATION_DURATION).delay(0).playOn(mChevron0);

        AnimationsUtil.with(AnimationsTechniques.ArrowInAnimator).duration(ARROW_ANIMATION_DURATION).delay(ARROW_ANIMATION_DURATION / 2)
                .playOn(mChevron1);

        AnimationsUtil.with(AnimationsTechniques.ArrowInAnimator).duration(ARROW_ANIMATION_DURATION).delay(ARROW_ANIMATION_DURATION)
                .withListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(final Animator animation) {
                        // At 450 ms, as chevron 2 begins fading in, all three chevrons are reset
                        // to 0.
                        mChevron0.setAlpha(0.0f);
                        mChevron1.setAlpha(0.0f);
                        mChevron2.setAlpha(0.0f);
                    }

                    @Override
                    public void onAnimationEnd(final Animator animation) {
                        // Starts the loop once the last fade-in ends, which also clears the stop
                        // flag.
                        startArrowAnimation();
                    }

                    @Override
                    public void onAnimationCancel(final Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(final Animator animation) {

                    }

                }).playOn(mChevron2);
    }

    /**
     * Slides one menu item in or out, staggered by its position, and returns the started animator,
     * or null when menuItemView is null.
     */
    public AnimationsUtil.LoaderAnimator menuItemAnimation(final boolean isMenuLtoR, final boolean isMenuIn, final View menuItemView,
                                     final int itemPos, final IMenuAnimListener menuAnimListener) {
        AnimationsUtil.LoaderAnimator loaderAnimator = null;

        if (menuItemView == null) {
            Log.e(TAG, "menuItemView is NULL");
        } else {
            Log.d(TAG, "isMenuLtoR:" + isMenuLtoR + ",\tisMenuIn:" + isMenuIn +
                    ",\tmenuItemView.hashCode" + menuItemView.hashCode() + ",\titemPos:" + itemPos);

            // Travel distance signed by menu direction: -280 for left-to-right menus, +280
            // otherwise.
            final int menuItemTransitionPos = isMenuLtoR ? -280 : 280;

            // Each item waits itemPos * 50 ms, so item 3 starts at 150 ms and its 250 ms slide
            // ends at 400 ms.
            loaderAnimator = AnimationsUtil.with(AnimationsTechniques.MenuItemAnimator)
                    .duration(250L).delay(itemPos * 50)
                    .setTransitionPosition(menuItemTransitionPos).isTransitionIn(isMenuIn).easingType(Skill.ExpoEaseInOut)
                    .withListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(final Animator animation) {
                        // An incoming item is set fully transparent as its slide starts.
                        if (isMenuIn) {
                            menuItemView.setAlpha(0.0f);
                        }
                    }

                    @Override
                    public void onAnimationEnd(final Animator animation) {
                        // Called once per animated item, so a caller that passes one listener to
                        // several items hears every item's end.
                        if (menuAnimListener != null) {
                            if (!isMenuIn)
                                menuAnimListener.onMenuOutAnimEnd();
                            else
                                menuAnimListener.onMenuInAnimEnd();
                        }
                    }

                    @Override
                    public void onAnimationCancel(final Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(final Animator animation) {

                    }
                }).playOn(menuItemView);
        }

        return loaderAnimator;
    }

    /**
     * Uses the same stagger as menuItemAnimation but with a caller-supplied distance and quad
     * easing; it has no end callback, returns nothing and silently skips a null view.
     */
    public void menuHeaderAnimation(final boolean isMenuIn, final View menuItemView,
                                     final int itemPos, final int transitionDistance) {
        if (menuItemView != null) {
            AnimationsUtil.with(AnimationsTechniques.MenuItemAnimator)
                    .duration(250L).delay(itemPos * 50)
                    .setTransitionPosition(transitionDistance).isTransitionIn(isMenuIn).easingType(Skill.QuadEaseInOut)
                    .withListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(final Animator animation) {
                            if (isMenuIn)
                                menuItemView.setAlpha(0.0f);
                        }

                        @Override
                        public void onAnimationEnd(final Animator animation) {

                        }

                        @Override
                        public void onAnimationCancel(final Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(final Animator animation) {

                        }
                    }).playOn(menuItemView);
        }
    }

    /**
     * Must run before the arrow methods, which use these views; it also clears the stop flag.
     */
    public void initArrowAnim(@NonNull View arrowImagesParent) {
        Log.d(TAG, "Start Arrow Animation");
        mIsArrowAnimStopped = false;

        // The views are looked up by id under arrowImagesParent, and findViewById returns null for
        // any id it cannot find.
        mChevron0 = arrowImagesParent.findViewById(R.id.iv_home_arrow_0);
        mChevron1 = arrowImagesParent.findViewById(R.id.iv_home_arrow_1);
        mChevron2 = arrowImagesParent.findViewById(R.id.iv_home_arrow_2);
    }
}
