/*
 * Creates one video renderer per call for a source with several video tracks. The first call
 * builds a renderer that records its playback position as a MediaClock and keeps it. Each later
 * call builds a plain streaming renderer that receives that clock, or no clock when the
 * primary-as-master option is off. The nested test renderer skips timing and renders each
 * unskipped buffer as soon as it is offered.
 */
package com.torterex.media.renderer;

import android.content.Context;
import android.media.MediaCodec;
import android.os.Build;
import android.os.Handler;

import com.google.android.exoplayer.MediaClock;
import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.util.Util;
import com.torterex.media.player.ExoPlayerController;

import java.nio.ByteBuffer;

/** Renderer factory for videos with multiple video tracks. The first created renderer acts as the media clock. */
public class MultiVideoRendererFactory extends VideoRendererFactoryBase {

    /**
     * Null until the first createVideoRenderer call, then always the first renderer created. It is
     * never cleared, so a reused factory keeps the old clock.
     */
    private MediaClock mMediaClock;
    private final boolean mUsePrimaryAsMasterClock;

    public MultiVideoRendererFactory(Context context) {
        // Defaults to a Handler on the calling thread's Looper and uses the first renderer as the
        // master clock.
        this(context, new Handler(), true);
    }

    public MultiVideoRendererFactory(Context context, Handler eventHandler,
                                     boolean usePrimaryAsClock) {
        super(context, eventHandler);
        mUsePrimaryAsMasterClock = usePrimaryAsClock;
    }

    @Override
    public MediaCodecTrackRenderer createVideoRenderer(SampleSource source,
                                                        ExoPlayerController listener) {
        MediaCodecTrackRenderer renderer;
        if (mMediaClock == null) {
            final ClockingVideoRenderer clockingVideoRenderer =
                    new ClockingVideoRenderer(mContext, source, listener, mEventHandler);
            mMediaClock = clockingVideoRenderer;
            renderer = clockingVideoRenderer;
        } else {
            // With the flag off, secondary renderers get a null clock, so getMediaClock returns
            // null for them.
            MediaClock clock = mUsePrimaryAsMasterClock ? mMediaClock : null;
            renderer = new GpStreamingVideoRenderer(mContext, source, clock, listener, mEventHandler);
        }
        return renderer;
    }

    /** Test renderer that skips flagged buffers and renders every other buffer immediately. */
    static class TestRenderer extends GpStreamingVideoRenderer {
        /**
         * Static, so indexes keep counting across all test renderers in the process.
         */
        private static int mRendererCount = 0;

        private int mRendererIdx;
        private int mRenderCount;

        public TestRenderer(Context context,
                            SampleSource source,
                            EventListener listener,
                            Handler handler) {
            super(context, source, listener, handler);
            mRendererIdx = mRendererCount++;
        }

        @Override
        protected boolean processOutputBuffer(long positionUs,
                                              long elapsedRealtimeUs,
                                              MediaCodec codec,
                                              ByteBuffer buffer,
                                              MediaCodec.BufferInfo bufferInfo,
                                              int bufferIndex,
                                              boolean shouldSkip) {
            if (shouldSkip) {

                skipOutputBuffer(codec, bufferIndex);

            } else {

                // Passing System.nanoTime as the release time asks for immediate display; older
                // platforms use the untimed release.
                if (Util.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    renderOutputBufferV21(codec, bufferIndex, System.nanoTime());

                } else {

                    renderOutputBuffer(codec, bufferIndex);
                }

                ++mRenderCount;
            }

            // Always true, so every offered buffer is consumed at once regardless of its
            // presentation time.
            return true;
        }
    }
}
