package com.torterex.wsdk.domain.streaming.aspectRatio;

import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes the video view so it shows the video at its own aspect ratio, measured against the
 * container view. Call {@link #setDimensions(int, int)}, then {@link #onVideoSizeChanged()} on the
 * thread that owns the views.
 */
public abstract class AspectRatioHandler {
    protected final View mContainerView;
    protected final TextureView mVideoView;
    protected int mVideoWidth;
    protected int mVideoHeight;

    public AspectRatioHandler(View containerView, TextureView videoView) {
        mContainerView = containerView;
        mVideoView = videoView;
    }

    public void setDimensions(int videoWidth, int videoHeight) {
        mVideoWidth = videoWidth;
        mVideoHeight = videoHeight;
    }

    /**
     * Applies the layout for the last dimensions set.
     */
    public abstract void onVideoSizeChanged();

    /**
     * The video view takes the container's width; its height follows the video's ratio.
     */
    protected void fitWidth() {
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            int width = mContainerView.getWidth();
            setVideoViewSize(width, width * mVideoHeight / mVideoWidth);
        }
    }

    /**
     * The video view takes the container's height; its width follows the video's ratio.
     */
    protected void fitHeight() {
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            int height = mContainerView.getHeight();
            setVideoViewSize(height * mVideoWidth / mVideoHeight, height);
        }
    }

    private void setVideoViewSize(int width, int height) {
        ViewGroup.LayoutParams params = mVideoView.getLayoutParams();
        params.width = width;
        params.height = height;
        mVideoView.setLayoutParams(params);
    }
}
