/*
 * Decodes video through the MediaCodec pipeline but renders only the frame whose presentation
 * timestamp exactly matches a requested time, skipping every other decoded frame. The target time
 * sits in an AtomicLong so setFrameTimeUs can change it from one thread while processOutputBuffer
 * reads it on the decode path. After the superclass handles a new input format, the renderer
 * passes that format to its TrackRendererPreparedListener.
 */
package com.google.android.exoplayer.demo.player;

import android.content.Context;
import android.media.MediaCodec;
import android.os.Handler;
import android.util.Log;

import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.MediaCodecSelector;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.MediaFormatHolder;
import com.google.android.exoplayer.SampleSource;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Renderer to get the frame/bitmap at specified time
 */
class VideoFrameTrackRenderer extends MediaCodecVideoTrackRenderer {
    private final AtomicLong mFrameTimeUs = new AtomicLong();
    private final TrackRendererPreparedListener mTrackRendererPreparedListener;

    public VideoFrameTrackRenderer(Context context, SampleSource source, MediaCodecSelector mediaCodecSelector,
                                   int videoScalingMode, long allowedJoiningTimeMs, Handler eventHandler,
                                   EventListener eventListener, int maxDroppedFrameCountToNotify,
                                   TrackRendererPreparedListener trackRendererPreparedListener) {
        super(context, source, mediaCodecSelector, videoScalingMode, allowedJoiningTimeMs, eventHandler, eventListener,
                maxDroppedFrameCountToNotify);

        // Long.MIN_VALUE serves as a sentinel that no ordinary frame timestamp is expected to
        // equal, so frames are skipped until setFrameTimeUs is called.
        mFrameTimeUs.set(Long.MIN_VALUE);
        mTrackRendererPreparedListener = trackRendererPreparedListener;
    }

    public void setFrameTimeUs(long frameTimeUs) {
        mFrameTimeUs.set(frameTimeUs);
    }

    /**
     * Notifies the listener with the new input format after the superclass has handled it.
     */
    @Override
    protected void onInputFormatChanged(MediaFormatHolder formatHolder) throws ExoPlaybackException {
        // The superclass takes in the new format first, so the listener hears of it only after the
        // renderer has applied it.
        super.onInputFormatChanged(formatHolder);

        Log.d(VideoFrameTrackRenderer.class.getSimpleName(), "onInputFormatChanged()");
        // Runs on every format change, not just the first, so the listener can be called more than
        // once.
        mTrackRendererPreparedListener.onTrackRendererPrepared(formatHolder.format);
    }

    @Override
    protected boolean processOutputBuffer(long positionUs, long elapsedRealtimeUs, MediaCodec codec,
                                          ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo, int bufferIndex,
                                          boolean shouldSkip) {
        long presentationTimeUs = bufferInfo.presentationTimeUs;

        // The match is exact: with a target of 33366, a frame at 33366 is rendered and one at
        // 33367 is skipped. A target that no sample carries renders nothing.
        if (presentationTimeUs == mFrameTimeUs.get()) {
            renderOutputBuffer(codec, bufferIndex);
        } else {
            skipOutputBuffer(codec, bufferIndex);
        }

        // Both branches release the buffer, so returning true lets the decoder keep draining
        // output.
        return true;
    }

    public interface TrackRendererPreparedListener {
        void onTrackRendererPrepared(MediaFormat format);
    }
}
