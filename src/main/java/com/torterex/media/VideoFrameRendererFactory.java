/*
 * Gathers renderer settings (output resolution, clock mastership, bitmap observer and image cache)
 * through setters. Each time the player asks for a video renderer, it passes them, with the
 * constructor's collaborators, to a new VideoFrameTrackRenderer. Values are read only at creation
 * time, so a setter affects only renderers created after it is called.
 */
package com.torterex.media;

import android.content.Context;
import android.os.Handler;

import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.SampleSource;
import com.torterex.media.player.ExoPlayerController;
import com.torterex.media.player.contract.IVideoRendererFactory;
import com.torterex.media.player.contract.IVideoSizeListener;
import com.torterex.media.player.contract.IVideoStatusListener;
import com.torterex.media.view.ISurfaceReceiver;

class VideoFrameRendererFactory implements IVideoRendererFactory {
    private final Context mContext;
    private final Handler mEventHandler;
    private final SampleSource mSampleSource;
    private final ISurfaceReceiver mSurfaceReceiver;
    private final IVideoStatusListener mVideoStatusListener;
    private final IVideoSizeListener mVideoSizeListener;
    /**
     * Starts as the no-op observer, and setBitmapObserver maps null back to it, so created
     * renderers never receive a null observer.
     */
    private IBitmapObserver mBitmapObserver = IBitmapObserver.EMPTY;
    private boolean mIsClockMaster;
    /**
     * Both dimensions stay -1 until setOutputResolution is called, and they are passed to the
     * renderer unchanged in that state.
     */
    private int mOutputWidth = -1;
    private int mOutputHeight = -1;
    /**
     * Defaults to a fresh cache. setImageLruCache has no null check, so a null passed there
     * reaches the renderer as is.
     */
    private ImageLruCache mImageLruCache = new ImageLruCache();

    public VideoFrameRendererFactory(final Context context,
            final SampleSource sampleSource,
            final ISurfaceReceiver surfaceReceiver,
            final IVideoStatusListener videoStatusListener,
            final IVideoSizeListener videoSizeListener,
            final Handler eventHandler) {
        mSampleSource = sampleSource;
        mEventHandler = eventHandler;
        mContext = context;
        mSurfaceReceiver = surfaceReceiver;
        mVideoStatusListener = videoStatusListener;
        mVideoSizeListener = videoSizeListener;
    }

    /**
     * Sets the bitmap listener on the Video Frame Renderer
     * @param listener listener
     */
    public void setBitmapObserver(final IBitmapObserver listener) {
        mBitmapObserver = listener == null ? IBitmapObserver.EMPTY : listener;
    }

    public void setOutputResolution(final int width, final int height) {
        mOutputWidth = width;
        mOutputHeight = height;
    }

    public void setVideoClockMaster(final boolean isMaster) {
        mIsClockMaster = isMaster;
    }

    public void setImageLruCache(final ImageLruCache imageLruCache) {
        mImageLruCache = imageLruCache;
    }

    @Override
    public MediaCodecTrackRenderer createVideoRenderer(final SampleSource sampleSource,
            final ExoPlayerController player)
            throws CreateException {
        // The sampleSource argument is not used; the renderer gets the source given to the
        // constructor, along with the current settings.
        return new VideoFrameTrackRenderer(mContext,
                mSampleSource,
                mImageLruCache,
                mOutputWidth,
                mOutputHeight,
                mIsClockMaster,
                mSurfaceReceiver,
                mBitmapObserver,
                mVideoStatusListener,
                mVideoSizeListener,
                mEventHandler);
    }
}
