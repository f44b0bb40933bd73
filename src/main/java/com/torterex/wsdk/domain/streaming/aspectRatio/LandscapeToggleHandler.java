package com.torterex.wsdk.domain.streaming.aspectRatio;

import android.content.res.Configuration;
import android.view.TextureView;
import android.view.View;

/**
 * Fits the container's height in landscape and its width otherwise, read at each size change.
 */
public class LandscapeToggleHandler extends AspectRatioHandler {
    public LandscapeToggleHandler(View containerView, TextureView videoView) {
        super(containerView, videoView);
    }

    @Override
    public void onVideoSizeChanged() {
        if (mContainerView.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            fitHeight();
        } else {
            fitWidth();
        }
    }
}
