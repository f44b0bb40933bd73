package com.torterex.passenger.camera;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * This class is the base class for the encoding animation.
 */
public class BaseEncodingAnimation {

    /**
     * This is camera setting text view.
     */
    private TextView mCameraSettingDetailTv;

    /**
     * This is recording icon image view.
     */
    private ImageView recordingIconImageView;

    /**
     * This animation object is used to control the fading of the encoding icon.
     */
    private Animation animation;

    /**
     * This duration we need to set to animation
     */
    private long duration;

    /**
     * Camera encoding animation text view.
     */
    private TextView recordingAnimationTv;

    /**
     * Total repeat count for encoding animation.
     */
    private int repeatCount;

    /**
     * @param recordingIconImageView recording icon image view.
     * @param mCameraSettingDetailTv camera settings text view.
     * @param recordingAnimationTv   recording animation text view.
     */
    public BaseEncodingAnimation(ImageView recordingIconImageView, TextView mCameraSettingDetailTv,
                                 TextView recordingAnimationTv) {
        this.recordingIconImageView = recordingIconImageView;
        this.mCameraSettingDetailTv = mCameraSettingDetailTv;
        this.recordingAnimationTv = recordingAnimationTv;
    }

    /**
     * @param duration recording animation time duration.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * @param repeatCount represents animation repeat count.
     */
    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    /**
     * This helps to initialize the recording animation objective.
     */
    private void initRecordingAnimation() {
        // One cycle fades from fully visible to invisible. REVERSE then fades back, so one full
        // blink takes two cycles.
        animation = new AlphaAnimation(1, 0); //to change visibility from visible to invisible
        animation.setDuration(duration); //duration of each animation cycle
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(repeatCount); //number of repeats, infinite when negative
        animation.setRepeatMode(Animation.REVERSE); //animation will start from end point once ended.
    }

    /**
     * Start recording animation.
     */
    protected void startAnimation() {
        // The animation is rebuilt on every start, so values set through setDuration and
        // setRepeatCount take effect here.
        initRecordingAnimation();
        mCameraSettingDetailTv.setVisibility(View.GONE);
        recordingIconImageView.setVisibility(View.VISIBLE);
        recordingIconImageView.startAnimation(animation);

        // show the recording animation text.
        recordingAnimationTv.setVisibility(View.VISIBLE);
        // With a finite repeat count this end handler hides the icon by itself. With an infinite
        // count it is reached only if the animation is stopped from outside.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //camera stopped recording we need to clean up
                recordingIconImageView.clearAnimation();
                recordingIconImageView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * This helps to stop the encoding animation.
     */
    protected void stopEncodingAnimation() {
        // When the icon is GONE after an earlier end, it is made visible again so the closing
        // blinks can be seen.
        if (recordingIconImageView != null) {
            if (recordingIconImageView.getVisibility() == View.GONE) {
                recordingIconImageView.setVisibility(View.VISIBLE);
            }
            // These closing values apply to this blink only. The configured values are kept for a
            // later startAnimation on the same object.
            long savedDuration = duration;
            int savedRepeatCount = repeatCount;
            duration = 200;
            repeatCount = 6;
            initRecordingAnimation();
            duration = savedDuration;
            repeatCount = savedRepeatCount;

            // The delay is 6 × 200 = 1200 ms. The animation runs 7 cycles (the first plus 6
            // repeats), which is 1400 ms, so stopAnimation clears it partway through the last
            // cycle.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopAnimation();
                }
            }, animation.getRepeatCount() * animation.getDuration());

            recordingIconImageView.startAnimation(animation);
        }
    }

    /**
     * This is used to stop the recording animation.
     */
    protected void stopAnimation() {
        Log.d("", "stop encoding on animation end");
        recordingIconImageView.clearAnimation();
        recordingIconImageView.setVisibility(View.GONE);

        // new Handler() binds to the calling thread's looper, so this method must run on a thread
        // that has one, such as the UI thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // After 3 s the text is restored only if the icon is still hidden. If a new
                // recording made the icon visible in the meantime, the recording text stays.
                if (recordingIconImageView.getVisibility() == View.GONE) {
                    recordingAnimationTv.setVisibility(View.GONE);
                    recordingAnimationTv.setText("");
                    mCameraSettingDetailTv.setVisibility(View.VISIBLE);
                }

            }
        }, 3000);
    }

}
