/*
 * Plays the recording icon animation once, with no repeats, over 1000 ms, through
 * BaseEncodingAnimation. Its start and stop calls go straight to the base class's startAnimation
 * and stopAnimation.
 */
package com.torterex.passenger.camera;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Class to handle One Shot Encoding Animation Works.
 */
public class OneShotEncoding extends BaseEncodingAnimation implements EncodingAnimation.Encoder {
    public OneShotEncoding(ImageView imageViewRecodingIcon, TextView textViewSettingDetail, TextView textViewRecordingDisplay) {
        super(imageViewRecodingIcon, textViewSettingDetail, textViewRecordingDisplay);
        // A repeat count of 0 makes the animation play once and end without a stop call.
        setRepeatCount(0);
        setDuration(1000);
    }

    @Override
    public void startRecordingAnimation() {
        super.startAnimation();
    }

    @Override
    public void stopRecordingAnimation() {
        super.stopAnimation();
    }
}
