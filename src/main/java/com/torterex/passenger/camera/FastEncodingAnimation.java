package com.torterex.passenger.camera;

import android.util.Log;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * {@code FastEncodingAnimation} This is the class for fast encoding animation.
 */
public class FastEncodingAnimation extends BaseEncodingAnimation implements EncodingAnimation.Encoder {

    /**
     * @param recordingIconImageView image reference of the recording
     * @param mCameraSettingDetailTv text reference of the camera setting
     * @param recordingAnimationTv   text reference of the animation such as REC
     */
    public FastEncodingAnimation(ImageView recordingIconImageView, TextView mCameraSettingDetailTv, TextView recordingAnimationTv) {
        super(recordingIconImageView, mCameraSettingDetailTv, recordingAnimationTv);
        // Blinks until it is stopped. Each fade lasts 200 ms, so one out-and-back blink takes 400
        // ms.
        this.setRepeatCount(Animation.INFINITE);
        this.setDuration(200);
    }

    /**
     * Start animation for fast encoding. This will contain animation code which describes how the encoding
     * works for fast encoding.
     */
    @Override
    public void startRecordingAnimation() {
        super.startAnimation();
    }

    /**
     * Stop the recording which already started for encoding. This will cancel the ongoing animation.
     */
    @Override
    public void stopRecordingAnimation() {
        // The icon is hidden at once, and the text views are restored 3 s later. This does not use
        // the short closing blink from stopEncodingAnimation.
        super.stopAnimation();
        Log.d("", "starting stop encoding - checking null");
    }
}
