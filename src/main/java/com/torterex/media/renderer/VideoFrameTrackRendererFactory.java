/*
 * Builds a frame-driven video renderer for each request, all tied to the single frame renderer
 * given at construction. Each new renderer registers itself through setFrameListener on that
 * shared frame renderer. MultiVideoFrameTrackRendererFactory instead gives each renderer its own
 * frame renderer.
 */
package com.torterex.media.renderer;

import android.content.Context;
import android.os.Handler;

import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.SampleSource;
import com.torterex.media.player.ExoPlayerController;

/** Renders using the given frame renderer. */
public class VideoFrameTrackRendererFactory extends VideoRendererFactoryBase {

    private final IFrameRenderer mFrameRenderer;

    public VideoFrameTrackRendererFactory(Context context,
                                          IFrameRenderer frameRenderer,
                                          Handler eventHandler) {
        super(context, eventHandler);
        mFrameRenderer = frameRenderer;
    }

    @Override
    public MediaCodecTrackRenderer createVideoRenderer(SampleSource sampleSource,
                                                        ExoPlayerController eventListener) {
        // There is no creation limit here, in contrast to the array-based factory.
        return new VideoFrameTrackRenderer(mContext,
                                           sampleSource,
                                           eventListener,
                                           mFrameRenderer,
                                           mEventHandler);
    }
}
