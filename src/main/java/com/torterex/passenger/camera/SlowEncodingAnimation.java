/*
 * Loops the recording icon animation with no end, 700 ms per cycle, through BaseEncodingAnimation.
 * Because it never ends on its own, stopRecordingAnimation must be called; it uses
 * stopEncodingAnimation rather than stopAnimation.
 */
package com.torterex.passenger.camera;

import android.animation.ValueAnimator;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Class to handle Encoding Slow Started Animation Works.
 */
public class SlowEncodingAnimation extends BaseEncodingAnimation implements EncodingAnimation.Encoder {
    public SlowEncodingAnimation(ImageView imageViewRecodingIcon, TextView textViewSettingDetail, TextView textViewRecordingDisplay) {
        super(imageViewRecodingIcon, textViewSettingDetail, textViewRecordingDisplay);
        // With INFINITE repeats the animation keeps running until stopRecordingAnimation is
        // called.
        setRepeatCount(ValueAnimator.INFINITE);
        setDuration(700);
    }

    @Override
    public void startRecordingAnimation() {
        super.startAnimation();
    }

    @Override
    public void stopRecordingAnimation() {
        super.stopEncodingAnimation();
    }
}
