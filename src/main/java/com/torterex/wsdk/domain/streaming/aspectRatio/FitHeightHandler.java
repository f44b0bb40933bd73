/*
 * Aspect-ratio handler that, on each video size change, sizes the video view to the container's
 * height while keeping the video's ratio.
 */
package com.torterex.wsdk.domain.streaming.aspectRatio;

import android.view.TextureView;
import android.view.View;

/**
 * The video fills the container's height.
 */
public class FitHeightHandler extends AspectRatioHandler {
    public FitHeightHandler(View containerView, TextureView videoView) {
        super(containerView, videoView);
    }

    @Override
    public void onVideoSizeChanged() {
        // Leaves the view unchanged while either video dimension is 0.
        fitHeight();
    }
}
