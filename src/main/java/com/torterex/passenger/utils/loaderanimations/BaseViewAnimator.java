/*
 * The base of the loader animations. A subclass puts its animators into one shared AnimatorSet in
 * prepare, reading the protected settings fields, and this class runs that set as a whole. The
 * order of calls matters: set the fields and the duration, then setTarget, which calls prepare,
 * then start, which applies the duration and starts the set.
 */
package com.torterex.passenger.utils.loaderanimations;

import android.view.View;

import com.daimajia.easing.Skill;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.view.ViewHelper;

/**
 * One view animation: a subclass adds its animators to getAnimatorAgent() in prepare, reading the
 * settings in the protected fields, and this class runs them together.
 */
public abstract class BaseViewAnimator {

    /**
     * The default duration in milliseconds, used by both this class and the composer.
     */
    public static final long DURATION = 1000;

    /**
     * One set per animator instance; everything prepare adds plays together, and cancel, the
     * listeners and the state checks all act on it.
     */
    private final AnimatorSet mAnimatorSet = new AnimatorSet();
    /**
     * Kept apart from the set and only pushed into it in start, so changing it after start does
     * not affect a running animation.
     */
    private long mDuration = DURATION;

    protected boolean isTransitionIn;
    protected float transitionDistance;
    /** The view property that translating animators move. */
    protected String translationType = "translationY";
    protected Skill easingSkill = Skill.Linear;
    protected boolean isClockWise;

    protected abstract void prepare(View target);

    public BaseViewAnimator setTarget(View target) {
        // Builds the animators for this view; start must come after it, or the set has nothing to
        // play.
        prepare(target);
        return this;
    }

    public void start() {
        // AnimatorSet.setDuration gives every child animator this duration, overriding durations
        // set in prepare.
        mAnimatorSet.setDuration(mDuration);
        mAnimatorSet.start();
    }

    public BaseViewAnimator setDuration(long duration) {
        mDuration = duration;
        return this;
    }

    public long getDuration() {
        return mDuration;
    }

    public BaseViewAnimator setStartDelay(long delay) {
        mAnimatorSet.setStartDelay(delay);
        return this;
    }

    public BaseViewAnimator addAnimatorListener(Animator.AnimatorListener listener) {
        mAnimatorSet.addListener(listener);
        return this;
    }

    public void cancel() {
        mAnimatorSet.cancel();
    }

    public boolean isRunning() {
        return mAnimatorSet.isRunning();
    }

    public boolean isStarted() {
        return mAnimatorSet.isStarted();
    }

    /**
     * Puts the view's animated properties back to their rest values.
     */
    public void reset(View target) {
        // The rest values: full opacity, unit scale, no translation and no rotation.
        ViewHelper.setAlpha(target, 1);
        ViewHelper.setScaleX(target, 1);
        ViewHelper.setScaleY(target, 1);
        ViewHelper.setTranslationX(target, 0);
        ViewHelper.setTranslationY(target, 0);
        ViewHelper.setRotation(target, 0);
    }

    public AnimatorSet getAnimatorAgent() {
        return mAnimatorSet;
    }
}
