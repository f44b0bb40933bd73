/*
 * Wraps the streaming video renderer so it can serve as a MediaClock. Each time an output buffer
 * is offered for processing, it saves the playback position passed in, and getPositionUs returns
 * that saved value. The superclass does all of the rendering.
 */
package com.torterex.media.renderer;

import android.content.Context;
import android.media.MediaCodec;
import android.os.Handler;

import com.google.android.exoplayer.MediaClock;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.SampleSource;

import java.nio.ByteBuffer;

/**
 * Video renderer that is a media clock, reporting the position of the last processed output buffer.
 */
public class ClockingVideoRenderer extends GpStreamingVideoRenderer implements MediaClock {
    private static final String TAG = ClockingVideoRenderer.class.getSimpleName();

    /**
     * Holds 0 until the first output buffer is processed. After that it holds the most recent
     * positionUs argument, not the buffer's presentation time.
     */
    private long mPositionUs;

    public ClockingVideoRenderer(Context context,
                                 SampleSource source,
                                 MediaCodecVideoTrackRenderer.EventListener listener,
                                 Handler handler) {
        super(context, source, listener, handler);
    }

    @Override
    protected boolean processOutputBuffer(long positionUs,
                                          long elapsedRealtimeUs,
                                          MediaCodec codec,
                                          ByteBuffer buffer,
                                          MediaCodec.BufferInfo bufferInfo,
                                          int bufferIndex,
                                          boolean shouldSkip) {
        // Recorded before delegating, so the value updates even when the superclass holds the
        // buffer and returns false.
        mPositionUs = positionUs;
        return super.processOutputBuffer(positionUs, elapsedRealtimeUs, codec, buffer, bufferInfo, bufferIndex, shouldSkip);
    }

    @Override
    public long getPositionUs() {
        return mPositionUs;
    }
}
