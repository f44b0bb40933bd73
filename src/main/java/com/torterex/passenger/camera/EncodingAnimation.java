package com.torterex.passenger.camera;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * {@code EncodingAnimation} This is the factory class for the Encoding animation.
 * <p>
 * The EncodingAnimation class contains two inner types
 * - 1) EncodingType
 * - 2) Encoder
 * <p>
 * EncodingType is the enum type which contains all the encoding  animation type. Currently it contains 3 types :
 * 1) Fast encoding, 2) Slow encoding and 3) One shot animation.
 * <p>
 * Encoder is the inner interface which contains the method for encoding animation such as startRecordingAnimation and
 * stopRecordingAnimation. This class can be modified to add or remove the different encoding animation.
 */
public class EncodingAnimation {

    /**
     * These views are only handed on to each encoder created in setEncoder.
     */
    private ImageView recordingIconImageView;
    private TextView recordingAnimationTv;
    private TextView mCameraSettingDetailTv;
    private Encoder encoder;

    /**
     * This is the constructor of EncodingAnimation class.
     *
     * @param recordingIconImageView icon of the recording animation.
     * @param mCameraSettingDetailTv camera setting text view.
     * @param recordingAnimationTv   the text view for the recording animation.
     */
    public EncodingAnimation(ImageView recordingIconImageView, TextView mCameraSettingDetailTv,
                             TextView recordingAnimationTv) {
        this.recordingIconImageView = recordingIconImageView;
        this.mCameraSettingDetailTv = mCameraSettingDetailTv;
        this.recordingAnimationTv = recordingAnimationTv;
    }

    /**
     * This is the enum which contains all the supported encoding animation.
     */
    public enum EncodingType {
        FAST_ENCODING,//indicates the fast encoding animation
        SLOW_ENCODING,//indicates the slow encoding animation
        ONE_SHOT_ENCODING// indicates the one shot encoding animation.
    }

    /**
     * This helps to set the encoding notification , this will help to start animation based on encoding type
     * selected by user.
     *
     * @param encodingType - Encoding Type such as fast encoding or slow encoding.
     */
    public void setEncoder(EncodingType encodingType) {
        // Each call creates a new encoder and drops the old one without stopping it, so any
        // running animation continues. A null type leaves the current encoder unchanged.
        if (encodingType == EncodingType.FAST_ENCODING) {
            encoder = new FastEncodingAnimation(recordingIconImageView, mCameraSettingDetailTv, recordingAnimationTv);
        } else if (encodingType == EncodingType.SLOW_ENCODING) {
            encoder = new SlowEncodingAnimation(recordingIconImageView, mCameraSettingDetailTv, recordingAnimationTv);
        } else if (encodingType == EncodingType.ONE_SHOT_ENCODING)
            encoder = new OneShotEncoding(recordingIconImageView, mCameraSettingDetailTv, recordingAnimationTv);
    }

    /**
     * This will start recording the animation.
     */
    public void startEncoding() {
        // setEncoder must have been called first; otherwise encoder is null and this throws
        // NullPointerException.
        encoder.startRecordingAnimation();
    }

    /**
     * This will stop the recording animation.
     */
    public void stopEncoding() {
        // Only the current encoder is stopped. One replaced by a later setEncoder call is not
        // reached from here.
        encoder.stopRecordingAnimation();
    }

    /**
     * This will returns the current encoder.
     *
     * @return Returns the Encoder.
     */
    public Encoder getEncoder() {
        // Returns null until setEncoder has been given a non-null type.
        return encoder;
    }

    /**
     * This is the inner interface class which defines the dedicated method for starting and stopping the
     * encoding animation. This interface needs to be implemented based on different type of encoding animation.
     */
    public interface Encoder {
        /**
         * This method should start the encoding animation for respective encoding animation. Depending upon
         * the encoding implementation, it should redefine the encoding animation start functionality.
         */
        void startRecordingAnimation();

        /**
         * This method should stop the encoding animation for respective encoding animation. Depending upon
         * the encoding implementation, it should redefine the encoding animation stop functionality.
         */
        void stopRecordingAnimation();
    }
}
