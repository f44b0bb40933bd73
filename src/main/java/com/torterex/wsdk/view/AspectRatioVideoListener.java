/*
 * Receives video size reports from a player, ignores any report equal to the last one, and posts
 * an update to a Handler on the looper of the thread that built the listener. The posted runnable
 * waits for the TextureView to become available, then looks up the configured strategy in a
 * SparseArray keyed 0 to 3 and hands it the new dimensions. The table is filled once in the
 * constructor, and the strategy key is final, so one listener always uses the same handler.
 */
package com.torterex.wsdk.view;

import android.os.Handler;
import android.util.SparseArray;
import android.view.TextureView;
import android.view.View;

import com.torterex.common.Log;
import com.torterex.media.player.contract.IVideoSizeListener;
import com.torterex.wsdk.domain.streaming.aspectRatio.AspectRatioHandler;
import com.torterex.wsdk.domain.streaming.aspectRatio.FitHeightHandler;
import com.torterex.wsdk.domain.streaming.aspectRatio.FitWidthHandler;
import com.torterex.wsdk.domain.streaming.aspectRatio.LandscapeToggleHandler;

/**
 * Container to adjust aspectRatio of video based on changes in video size.
 */
public class AspectRatioVideoListener implements IVideoSizeListener {
    private static final String TAG = AspectRatioVideoListener.class.getSimpleName();

    private final Handler mEventHandler;
    private final View mContainerView;
    private final TextureView mView;
    private int mHeight;
    private int mWidth;
    /**
     * Key into mAspectStrategies; only 0 to 3 are registered, and any other value makes every
     * update log a warning and change nothing.
     */
    private final int mAspectRatioStrategy;

    // Aspect ratio changing strategies.
    private SparseArray<AspectRatioHandler> mAspectStrategies = new SparseArray<>();

    public AspectRatioVideoListener(View containerView, TextureView textureView,
                                    int aspectRatioStrategy) {

        mContainerView = containerView;
        mView = textureView;
        mAspectRatioStrategy = aspectRatioStrategy;
        // The no-argument Handler binds to the calling thread's Looper, so the constructor must
        // run on a thread that has one.
        mEventHandler = new Handler();
        initAspectStrategies();
    }

    public AspectRatioVideoListener(View containerView, TextureView textureView) {
        // Defaults to key 3, which maps to a LandscapeToggleHandler.
        this(containerView, textureView, 3);
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
                                   float pixelWidthHeightRatio) {
        // Both fields start at 0, so a first report of 0x0 schedules nothing.
        if ((mWidth != width) || (mHeight != height)) {
            mWidth = width;
            mHeight = height;

            // The runnable keeps its own copy of the size, so a newer report queued behind it does
            // not change what this one applies.
            mEventHandler.post(new UpdateAspectRatioRunnable(width, height));
        }
    }

    private class UpdateAspectRatioRunnable implements Runnable {
        private final int mWidth;
        private final int mHeight;
        /**
         * Counts failed checks: at the tenth unavailable check the runnable stops reposting,
         * giving up after nine retries of about 10 ms each.
         */
        private int mAttempts;

        public UpdateAspectRatioRunnable(int width, int height) {
            mWidth = width;
            mHeight = height;
        }

        @Override
        public void run() {
            if (mView.isAvailable()) {
                updateAspectRatio(mWidth, mHeight);
            } else if (++mAttempts < 10) {
                // retry until the texture view becomes available
                mEventHandler.postDelayed(this, 10);
            }
        }

        private void updateAspectRatio(int width, int height) {
            Log.i(TAG, "updateAspectRatio w/h, " + width + "," + height);
            AspectRatioHandler aspectRatio = mAspectStrategies.get(mAspectRatioStrategy);
            if (aspectRatio == null) {
                Log.w(TAG, "null aspectRatio");
            } else {
                aspectRatio.setDimensions(width, height);
                aspectRatio.onVideoSizeChanged();
            }
        }
    }

    private void initAspectStrategies() {
        Log.d(TAG, "initAspectStrategies");
        // Clearing first keeps the table to exactly the four entries below.
        mAspectStrategies.clear();
        mAspectStrategies.put(2, new FitHeightHandler(mContainerView, mView));
        mAspectStrategies.put(1, new FitWidthHandler(mContainerView, mView));
        // Keys 3 and 0 get two separate LandscapeToggleHandler instances with the same views.
        mAspectStrategies.put(3, new LandscapeToggleHandler(mContainerView, mView));
        mAspectStrategies
                .put(0, new LandscapeToggleHandler(mContainerView, mView));
    }
}
