/*
 * A fluent builder over BaseViewAnimator. with() wraps the animator from a technique, the setter
 * calls store settings in the composer, and playOn copies them into the animator, prepares it for
 * the view, starts it and returns a LoaderAnimator handle for checking its state or stopping it.
 * The settings must be made before playOn, because nothing is applied until then.
 */
package com.torterex.passenger.utils.loaderanimations;

import android.view.View;

import com.daimajia.easing.Skill;
import com.nineoldandroids.animation.Animator;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays an animation technique on a view: AnimationsUtil.with(technique), its settings, then
 * playOn(view), which starts it and returns a handle to it.
 */
public class AnimationsUtil {

    private AnimationsUtil() {
    }

    public static AnimationComposer with(AnimationsTechniques technique) {
        // Each call makes a new composer around the technique's animator.
        return new AnimationComposer(technique);
    }

    public static final class AnimationComposer {

        private final BaseViewAnimator animator;
        private final List<Animator.AnimatorListener> listeners = new ArrayList<>();
        /**
         * Defaults, unless set: 1000 ms duration, no delay, no transition in, distance 0, linear
         * easing, not clockwise.
         */
        private long duration = BaseViewAnimator.DURATION;
        private long delay;
        private boolean transitionIn;
        private float transitionPosition;
        private Skill easingSkill = Skill.Linear;
        private boolean clockWise;

        private AnimationComposer(AnimationsTechniques technique) {
            animator = technique.getAnimator();
        }

        public AnimationComposer duration(long duration) {
            this.duration = duration;
            return this;
        }

        public AnimationComposer delay(long delay) {
            this.delay = delay;
            return this;
        }

        public AnimationComposer withListener(Animator.AnimatorListener listener) {
            // Listeners build up in the order they are added and are all attached at playOn.
            listeners.add(listener);
            return this;
        }

        public AnimationComposer isTransitionIn(boolean transitionIn) {
            this.transitionIn = transitionIn;
            return this;
        }

        public AnimationComposer easingType(Skill easingSkill) {
            this.easingSkill = easingSkill;
            return this;
        }

        /**
         * The distance in pixels that translating animators move the view.
         */
        public AnimationComposer setTransitionPosition(float transitionPosition) {
            // A negative value moves the view the other way, since it is used as is.
            this.transitionPosition = transitionPosition;
            return this;
        }

        public AnimationComposer isClockWise(boolean clockWise) {
            this.clockWise = clockWise;
            return this;
        }

        public LoaderAnimator playOn(View target) {
            // The settings are copied in before setTarget, because setTarget calls prepare, which
            // reads these fields to build the animators.
            animator.isTransitionIn = transitionIn;
            animator.transitionDistance = transitionPosition;
            animator.easingSkill = easingSkill;
            animator.isClockWise = clockWise;
            // The duration is only kept here and applied to the whole set when start runs; the
            // delay goes straight to the set.
            animator.setDuration(duration).setStartDelay(delay);
            for (Animator.AnimatorListener listener : listeners) {
                animator.addAnimatorListener(listener);
            }
            // setTarget builds the animators for this view, then start runs them.
            animator.setTarget(target).start();
            return new LoaderAnimator(animator, target);
        }
    }

    /**
     * Handle of a started animation.
     */
    public static class LoaderAnimator {

        private final BaseViewAnimator animator;
        private final View target;

        private LoaderAnimator(BaseViewAnimator animator, View target) {
            this.animator = animator;
            this.target = target;
        }

        public boolean isRunning() {
            return animator.isRunning();
        }

        public boolean isStarted() {
            return animator.isStarted();
        }

        /**
         * Cancels the animation; with reset, the view's animated properties go back to rest.
         */
        public void stop(boolean reset) {
            // Cancels the whole set of animators; without reset, the view keeps whatever values it
            // had reached.
            animator.cancel();
            if (reset) {
                // Reset puts alpha and scale back to 1 and translation and rotation back to 0,
                // whichever properties the technique animated.
                animator.reset(target);
            }
        }
    }
}
