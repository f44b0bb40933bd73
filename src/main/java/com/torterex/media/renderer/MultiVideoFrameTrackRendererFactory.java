/*
 * Hands out one frame-driven video renderer per call, pairing the n-th call with the n-th frame
 * renderer in the array. The counter never resets, so once every frame renderer has been paired,
 * further calls fail.
 */
package com.torterex.media.renderer;

import android.content.Context;
import android.os.Handler;

import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.SampleSource;
import com.torterex.media.player.ExoPlayerController;

/** This renderer factory will allocate a {@link VideoFrameTrackRenderer} for each provided FrameRenderer,
 * in the order the frame renderers were given. */
public class MultiVideoFrameTrackRendererFactory extends VideoRendererFactoryBase {

    private final IFrameRenderer[] mFrameRenderers;
    /**
     * Counts successful creations and also serves as the index of the next frame renderer to use.
     */
    private int mCreatedCount;

    public MultiVideoFrameTrackRendererFactory(Context context,
                                               IFrameRenderer[] renderers,
                                               Handler eventHandler) {
        super(context, eventHandler);
        mFrameRenderers = renderers;
    }

    @Override
    public MediaCodecTrackRenderer createVideoRenderer(SampleSource source, ExoPlayerController listener)
            throws CreateException {
        // With two frame renderers, calls one and two use indexes 0 and 1. The third call sees 2
        // >= 2 and throws with count 2.
        if (mCreatedCount >= mFrameRenderers.length) {
            throw new CreateException("exceeded max creation count, " + mCreatedCount);
        }
        return new VideoFrameTrackRenderer(mContext,
                                           source,
                                           listener,
                                           mFrameRenderers[mCreatedCount++],
                                           mEventHandler);
    }
}
