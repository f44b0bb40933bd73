package com.torterex.passenger.utils.loaderanimations;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torterex.passenger.R;
import com.torterex.passenger.constant.LoaderTypeEnum;
import com.torterex.passenger.listener.ICountDownTimerListener;
import com.torterex.passenger.listener.ILoaderDialogListener;
import com.torterex.passenger.utils.AppCountDownTimer;
import com.nineoldandroids.animation.Animator;

/**
 * <p>
 * Util class to handle the progress loader animation.
 * </p>
 */
public class LoaderAnimationHandler {
    private static final String TAG = LoaderAnimationHandler.class.getSimpleName();
    /**
     * Sets the countdown tick rate: duration * 1000 / 150 ms per tick. Example: a 3 s countdown
     * ticks every 20 ms, 150 times in all.
     */
    private static final int TOTAL_NUMBER_OF_INTERVALS = 150;
    private static final int INNER_CIRCLE_MAX_PROGRESS = 100;
    private static final int OUTER_CIRCLE_MAX_PROGRESS = 360;
    /**
     * The outer arc starts 270 of 360 full, and the tick handlers grow it to exactly 360.
     */
    private static final int DEFAULT_PROGRESS = 270;
    private static final int COUNT_DOWN_TEXT_ANIM_DURATION = 150;
    private static final int LOADER_INTRO_EXIT_DURATION = 200;
    private static final int ROTATE_ANIMATION_DURATION = 1000;
    /**
     * Exit delays wait before the 200 ms fade-out starts. The countdown loader waits longest so
     * "GO" stays on screen.
     */
    private static final int COUNT_DOWN_LOADER_EXIT_DELAY = 2000;
    private static final int INFINITE_LOADER_EXIT_DELAY = 1000;
    private static final int PROGRESS_LOADER_EXIT_DELAY = 1000;

    private ProgressBar mOuterProgressBar;
    private ProgressBar mInnerProgressbar;
    private TextView mProgressTextView;
    private boolean isAnimationStarted;
    /**
     * Set only by startLoaderAnimation, together with isAnimationStarted. stopLoaderAnimation
     * reads it only while that flag is true.
     */
    private LoaderTypeEnum mPROGRESS_DIALOG_TYPE;
    private AnimationsUtil.LoaderAnimator mInnerCircleAnimator;
    private AnimationsUtil.LoaderAnimator mOuterCircleAnimator;
    private ILoaderDialogListener mILoaderDialogListener;
    private int mCountDownDuration;
    private int mCountDownInterval;
    private AppCountDownTimer mAppCountDownTimer;
    /**
     * Tick counter shared by the countdown and progress-exit listeners. updateDownloadProgress
     * resets it to 0 before the exit timer starts.
     */
    private int mCurrentProgress;
    private View mProgressLoaderContainer;
    private Context mContext;

    /**
     * rootView must not be null. If it is, every view field stays null and later calls dereference
     * them.
     */
    public LoaderAnimationHandler(View rootView){
        if (rootView == null) {
            Log.e(TAG, "Progress Loader's parent view is NULL");
        } else {
            // Load the loader view and assign

            mProgressLoaderContainer = rootView;

            // The layout must contain these ids; findViewById returns null for an id that is not
            // present.
            mInnerProgressbar = (ProgressBar) rootView.findViewById(R.id.pb_inner_circle);
            mOuterProgressBar = (ProgressBar) rootView.findViewById(R.id.pb_outer_circle);
            mProgressTextView = (TextView) rootView.findViewById(R.id.tv_current_progress);
        }
    }

    /**
     * <p>
     * Updates the sizes of the inner and outer circles
     * </p>
     * @param innerSize size of the inner circle
     * @param outerSize size of the outer circle
     */
    public void updateInfiniteLoaderSize(int innerSize, int outerSize) {
        // Update the inner progress bar width and height
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(innerSize, innerSize);
        // New LayoutParams replace any rules from the layout XML, so centring is added again to
        // keep both circles concentric. Sizes are in pixels.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mInnerProgressbar.setLayoutParams(layoutParams);

        // Update the outer progress bar width and height
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(outerSize, outerSize);
        layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
        mOuterProgressBar.setLayoutParams(layoutParams2);
    }

    /**
     * <p>
     * Sets the loader listener and the context used to run UI updates
     * </p>
     * @param listener listener notified about loader events
     * @param context instance of the current activity context
     */
    public void setLoaderListener(ILoaderDialogListener listener, Context context) {
        // The context must be an Activity. Otherwise the timer listeners never reach runOnUiThread
        // and their ticks are dropped.
        mILoaderDialogListener = listener;
        mContext = context;
    }

    /**
     * <p>
     * Sets the count down duration of the loader
     * </p>
     * @param duration time duration in seconds to complete the custom countdown loader animation
     */
    public void setCountDownDuration(int duration) {
        // Duration is in seconds. A duration of 0 gives an interval of 0, and the infinite loader
        // then runs without a timer.
        this.mCountDownDuration = duration;
        // Set the number of counts required to update the progress loader UI
        mCountDownInterval = ((mCountDownDuration * 1000) / TOTAL_NUMBER_OF_INTERVALS);
    }

    /**
     * @param isClockWise {@code true} to rotate the view in clockwise ,
     * {@code false} in anticlockwise
     * @param view view instance needs to be rotated
     * @return the animator rotating the view
     */
   private AnimationsUtil.LoaderAnimator rotateCircle(boolean isClockWise, View view) {
        // Each turn takes 1000 ms and repeats forever. Callers keep the returned animator so it
        // can be stopped later.
        return AnimationsUtil.with(AnimationsTechniques.LoaderRotateAnimator)
                .duration(ROTATE_ANIMATION_DURATION) // One cycle of animation should take 1sec
                .isClockWise(isClockWise) // Clockwise/anticlockwise or reverse
                .playOn(view);
    }

    /**
     * A timer runs only if setCountDownDuration got a positive value. Otherwise the circles spin
     * until a stop method is called.
     */
    private void startInfiniteAnimation() {
        Log.d(TAG, "Start Infinite Loader Animation");

        if (mCountDownInterval > 0 && mCountDownDuration > 0) {
            mAppCountDownTimer = new AppCountDownTimer(mCountDownDuration * 1000, mCountDownInterval);
            mAppCountDownTimer.start(infiniteLoaderTimerTick);
        }

        // The circles turn in opposite directions. Both animators are stored so resetAnimation and
        // stopLoaderWithoutAnimation can stop them.
        mInnerCircleAnimator = rotateCircle(false, mInnerProgressbar);
        mOuterCircleAnimator = rotateCircle(true, mOuterProgressBar);

        AnimationsUtil.with(AnimationsTechniques.LoaderInOutAnimator)
                .isTransitionIn(true) // Fade in with scale up
                .duration(LOADER_INTRO_EXIT_DURATION).playOn(mInnerProgressbar);

        AnimationsUtil.with(AnimationsTechniques.LoaderInOutAnimator)
                .isTransitionIn(true) // Fade in with scale up
                .duration(LOADER_INTRO_EXIT_DURATION).playOn(mOuterProgressBar);

    }

    /**
     * Old text fades out after a 150 ms delay and new text fades in: 150 + 150 + 150 = 450 ms,
     * well inside a one-second countdown step.
     */
    private void setCountDownTextWithAnimation(final String text) {
        AnimationsUtil.with(AnimationsTechniques.TextFieldOut).withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The text is swapped while the view is fully faded out, so the change is never
                // seen.
                mProgressTextView.setText(text);
                AnimationsUtil.with(AnimationsTechniques.TextFieldIn)
                        .duration(COUNT_DOWN_TEXT_ANIM_DURATION)
                        .playOn(mProgressTextView);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

        }).duration(COUNT_DOWN_TEXT_ANIM_DURATION)
                .delay(COUNT_DOWN_TEXT_ANIM_DURATION).playOn(mProgressTextView);
    }

    /**
     * <p>
     * Order: Outer->In , Inner->In & Outer circle Anticlockwise rotation<br>
     * </p>
     */
    private void startProgressLoaderAnimation() {
        AnimationsUtil.with(AnimationsTechniques.LoaderInOutAnimator)
                .duration(LOADER_INTRO_EXIT_DURATION).playOn(mOuterProgressBar);

        AnimationsUtil.with(AnimationsTechniques.LoaderInOutAnimator)
                .duration(LOADER_INTRO_EXIT_DURATION).playOn(mInnerProgressbar);

        AnimationsUtil.with(AnimationsTechniques.LoaderInOutAnimator)
                .duration(LOADER_INTRO_EXIT_DURATION).playOn(mProgressTextView);

        rotateCircle(false, mOuterProgressBar);
    }

    /**
     * <p>
     * Updates the download progress.<br>
     * Once 100% achieved hide the loader
     * </p>
     * @param progress current download progress
     */
    public void updateDownloadProgress(int progress) {
        // Expected range is 0..100; ProgressBar clamps larger values to its max.
        mProgressTextView.setText(String.valueOf(progress));
        mInnerProgressbar.setProgress(progress);

        if (progress >= INNER_CIRCLE_MAX_PROGRESS) {
            mCurrentProgress = 0;
            // Mirroring the inner circle makes it unwind from the other side when the exit timer
            // counts it down from 100. progressLoaderTimerTick sets the scale back to 1.
            mInnerProgressbar.setScaleX(-1);
            // Exit the loader
            mAppCountDownTimer = new AppCountDownTimer(1000, 10);
            mAppCountDownTimer.start(progressLoaderTimerTick); // Auto hide progress loader after animation completed
        }
    }

    /**
     * The timer is stopped first so no tick changes the circles during the exit fade.
     * resetAnimation runs only when the outer circle's fade ends.
     */
    private void stopAnimation(int loaderExitDelay, int duration) {
        if (mAppCountDownTimer != null) {
            Log.i(TAG, "Hide Loading Progress stoploader animation stoped");
            mAppCountDownTimer.stop();
        }

        AnimationsUtil.with(AnimationsTechniques.LoaderInOutAnimator)
                .isTransitionIn(false)
                .duration(duration).delay(loaderExitDelay).playOn(mInnerProgressbar);

        AnimationsUtil.with(AnimationsTechniques.LoaderInOutAnimator)
                .isTransitionIn(false)
                .duration(duration)
                .delay(loaderExitDelay)
                .withListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Reset once animation completed
                        resetAnimation();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                })
                .playOn(mOuterProgressBar);

        // Only the text view is null-checked; both circles are assumed present.
        if (null != mProgressTextView) {
            AnimationsUtil.with(AnimationsTechniques.LoaderInOutAnimator)
                    .isTransitionIn(false)
                    .duration(duration)
                    .delay(loaderExitDelay)
                    .playOn(mProgressTextView);
        }
    }

    /**
     * <p>
     * Called to reset and stop the animation
     * <ul>
     *  <li>Stop the inner circle animation</li>
     *  <li>Stop the outer circle animation</li>
     *  <li>Stop the count down timer</li>
     *  <li>Reset flags</li>
     * </ul>
     * </p>
     */
    private void resetAnimation() {
        // The listener is told first, then the rotations and timer are stopped. isAnimationStarted
        // stays true until this point, i.e. through the exit delay and fade.
        if (null != mILoaderDialogListener) {
            mILoaderDialogListener.onLoaderAnimStop();
        }

        if (mInnerCircleAnimator != null) {
            mInnerCircleAnimator.stop(false);
        }

        if (mOuterCircleAnimator != null) {
            mOuterCircleAnimator.stop(false);
        }

        if (mAppCountDownTimer != null) {
            mAppCountDownTimer.stop();
        }

        isAnimationStarted = false;
    }


    /**
     * <p>
     * Updates the size of the progress text
     * </p>
     * @param sizeForText size of the text to be changed
     */
    public void updateTextSize(int sizeForText) {
        // Sp units, so the size also scales with the user's font setting.
        mProgressTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeForText);
    }

    /**
     * Does nothing unless started. Each type waits its own exit delay (1000, 1000 or 2000 ms)
     * before the 200 ms fade.
     */
    public void stopLoaderAnimation() {
        if (isAnimationStarted) { // Exit the animation if started
            switch (mPROGRESS_DIALOG_TYPE) {
                case INFINITE_LOADER: {
                    Log.i(TAG, "Hide Loading Progress stoploader animation");
                    stopAnimation(INFINITE_LOADER_EXIT_DELAY, LOADER_INTRO_EXIT_DURATION);
                    break;
                }

                case PROGRESS_LOADER: {
                    stopAnimation(PROGRESS_LOADER_EXIT_DELAY, LOADER_INTRO_EXIT_DURATION);
                    break;
                }

                // Custom countdown loader
                case COUNTDOWN_LOADER: {
                    stopAnimation(COUNT_DOWN_LOADER_EXIT_DELAY, LOADER_INTRO_EXIT_DURATION);
                    break;
                }
            }
        }
    }

    /**
     * Same cleanup as resetAnimation, but with no fade and no onLoaderAnimStop callback. The
     * container's visibility is left as it is.
     */
    public void stopLoaderWithoutAnimation() {
        /* Stop infinite animation */
        if (mInnerCircleAnimator != null) {
            mInnerCircleAnimator.stop(false);
        }

        if (mOuterCircleAnimator != null) {
            mOuterCircleAnimator.stop(false);
        }

        if (mAppCountDownTimer != null) {
            mAppCountDownTimer.stop();
        }

        isAnimationStarted = false;
    }

    /**
     * <p>
     * Called to start the loader animation
     * </p>
     * @param progressDialogType type of the progress dialog
     */
    public void startLoaderAnimation(LoaderTypeEnum progressDialogType) {

        // The flag is set before the views change, so isAnimationRunning reports true at once. new
        // Handler() needs a Looper thread, normally the UI thread.
        mPROGRESS_DIALOG_TYPE = progressDialogType;
        isAnimationStarted = true;
        mProgressLoaderContainer.setVisibility(View.VISIBLE);

        switch (mPROGRESS_DIALOG_TYPE) {
            case INFINITE_LOADER: {
                if (null != mProgressTextView) {
                    mProgressTextView.setVisibility(View.GONE);
                }

                mOuterProgressBar.setMax(OUTER_CIRCLE_MAX_PROGRESS);
                mOuterProgressBar.setProgress(DEFAULT_PROGRESS);
                mInnerProgressbar.setProgress(DEFAULT_PROGRESS);

                // Posting runs the animation after the current message, once the visibility and
                // progress changes above are applied.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        startInfiniteAnimation();
                    }
                });
                break;
            }

            case PROGRESS_LOADER: {
                if (null != mProgressTextView) {
                    mProgressTextView.setVisibility(View.VISIBLE);
                }

                mOuterProgressBar.setMax(OUTER_CIRCLE_MAX_PROGRESS);
                mOuterProgressBar.setProgress(DEFAULT_PROGRESS);
                mInnerProgressbar.setProgress(0); // Update the download progress later
                mInnerProgressbar.setMax(INNER_CIRCLE_MAX_PROGRESS);

                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        startProgressLoaderAnimation();
                    }
                });
                break;
            }

            // Custom countdown loader which has text and animation for counter
            case COUNTDOWN_LOADER: {
                if (null != mProgressTextView) {
                    mProgressTextView.setVisibility(View.VISIBLE);
                    mProgressTextView.setText(String.valueOf(mCountDownDuration));
                }

                mOuterProgressBar.setMax(OUTER_CIRCLE_MAX_PROGRESS);
                mOuterProgressBar.setProgress(DEFAULT_PROGRESS); // Start from 9 O'clock
                // 300 = 150 intervals * 2 per tick, so the inner circle empties exactly when the
                // countdown ends.
                mInnerProgressbar.setMax(300);
                mInnerProgressbar.setProgress(300);
                Log.d(TAG, "Custom CountDownLoader:- Start CountDownTimer");

                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });

                break;
            }
        }
    }

    /**
     * Stays true during the exit delay and fade, until resetAnimation clears it.
     */
    public boolean isAnimationRunning() {
        return isAnimationStarted;
    }

    /**
     * <p>
     * Infinite loader timer, stops the loader once the count down reaches zero.<br>
     * The circles are rotated by the two animator instances
     * ({@link #mInnerCircleAnimator}, {@link #mOuterCircleAnimator}).
     * </p>
     */
    private ICountDownTimerListener infiniteLoaderTimerTick = new ICountDownTimerListener() {
        @Override
        public void onTimerTick() {
        }

        @Override
        public void onCountDownChange(final int timeLeftInSeconds) {
            // Views are touched only inside runOnUiThread.
            if (mContext != null && (mContext instanceof Activity)) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Expiry is reported before the loader's delayed exit fade begins.
                        if (timeLeftInSeconds == 0) { // Reached max value stop the animation
                            if (null != mILoaderDialogListener) {
                                mILoaderDialogListener.onTimerExpired(true);
                            }
                            stopLoaderAnimation();
                        }
                    }
                });
            }
        }
    };

    /**
     * <p>
     * Custom countdown loader,<br>
     * Controls both inner circle progress and outer circle progress<br>
     * </p>
     * <p>
     * {@link com.torterex.passenger.utils.AppCountDownTimer}
     * </p>
     */
    private ICountDownTimerListener countDownLoaderTimerTick = new ICountDownTimerListener() {

        @Override
        public void onTimerTick() {
            if (mContext != null && (mContext instanceof Activity)) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() { // Add 2 for every interval so that inner circle completes the curve once time is completed
                        // Example: 150 ticks * 2 = 300, the inner max, so progress reaches 0 on
                        // the last tick.
                        mCurrentProgress = mCurrentProgress + 2;
                        mInnerProgressbar
                                .setProgress(mInnerProgressbar.getMax() - mCurrentProgress);

                        // Run the outer circle animation faster once the inner progress passed 240
                        if (mCurrentProgress > 240) {
                            // The counter exceeds 240 on its last 30 ticks: 30 * 3 = 90, taking
                            // the outer arc from 270 to 360.
                            mOuterProgressBar.setProgress(mOuterProgressBar.getProgress() + 3);
                        }
                    }
                });
            }
        }

        @Override
        public void onCountDownChange(final int timeLeftInSeconds) {
            if (mContext != null && (mContext instanceof Activity)) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String timer = String.valueOf(timeLeftInSeconds); // Timer text displayed to the user
                        // Zero shows "GO" instead of "0". It fades in during the 2000 ms exit
                        // delay.
                        if (timeLeftInSeconds == 0) {
                            timer = "GO";
                            if (null != mILoaderDialogListener) {
                                mILoaderDialogListener.onTimerExpired(true);
                            }
                            stopLoaderAnimation();
                        } // Stop the animation
                        setCountDownTextWithAnimation(timer);

                        // Fire event for external actor
                        if (null != mILoaderDialogListener) {
                            // Fired on every seconds change, including zero, after onTimerExpired.
                            mILoaderDialogListener.onTimerTick(timeLeftInSeconds);
                        }
                    }
                });
            }
        }
    };
    /**
     * <p>
     * Progress loader exit timer, completes the circles once the download is finished
     * and stops the loader.
     * </p>
     */
    private ICountDownTimerListener progressLoaderTimerTick = new ICountDownTimerListener() {

        @Override
        public void onTimerTick() {
            // Example: the inner circle reaches 100 - 100 = 0 on tick 100. The outer arc grows by
            // 2 from tick 56, so 45 ticks * 2 = 90 takes it from 270 to 360 on the same tick.
            mCurrentProgress = mCurrentProgress + 1; // Invoked every 10ms
            // Keeps inner progress from going below 0 if ticks run past 100.
            if (mCurrentProgress <= INNER_CIRCLE_MAX_PROGRESS) {
                mInnerProgressbar.setProgress(INNER_CIRCLE_MAX_PROGRESS - mCurrentProgress);
            }

            if (mCurrentProgress > 55) { // Run outer circle faster
                mOuterProgressBar.setProgress(mOuterProgressBar.getProgress() + 2);
            }

            // Once it reaches 360, Stop the progress
            if (mOuterProgressBar.getProgress() >= OUTER_CIRCLE_MAX_PROGRESS) {
                stopLoaderAnimation();
                // Undoes the mirroring from updateDownloadProgress right away, while the exit fade
                // is still delayed.
                mInnerProgressbar.setScaleX(1);
                mAppCountDownTimer
                        .stop(); // Once timer completed to avoid recalled onTimerTick method
            }
        }

        @Override
        public void onCountDownChange(int timeLeftInSeconds) {
        }
    };
}
