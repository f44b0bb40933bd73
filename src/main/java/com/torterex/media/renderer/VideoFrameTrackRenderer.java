package com.torterex.media.renderer;

import android.content.Context;
import android.media.MediaCodec;
import android.os.Build;
import android.os.Handler;

import com.google.android.exoplayer.MediaCodecSelector;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.util.Util;

import java.nio.ByteBuffer;

/**
 * This renderer holds onto buffers until {@link #onFrameDone(long)} callback. When the callback
 * is received, the renderer resumes buffer consumption.
 */
public class VideoFrameTrackRenderer extends MediaCodecVideoTrackRenderer implements IFrameRenderer.FrameListener {
    private static final String TAG = VideoFrameTrackRenderer.class.getSimpleName();

    /**
     * Prepared before each render; it calls onFrameDone when the destination has finished the
     * frame.
     */
    private final IFrameRenderer mFrameRenderer;

    /** When the volatile variable is true, we will hold a buffer until the callback is invoked. */
    private volatile boolean mWaitForFrameDone;

    public VideoFrameTrackRenderer(Context context,
                                   SampleSource source,
                                   EventListener listener,
                                   IFrameRenderer frameRenderer,
                                   Handler handler) {
        // Same defaults as GpStreamingVideoRenderer: 2000 ms joining time, dropped frames reported
        // after 10.
        super(context,
              source,
              MediaCodecSelector.DEFAULT,
              MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT,
              2000,
              handler,
              listener,
              10);
        mFrameRenderer = frameRenderer;
        // Registers in the constructor so callbacks can reach this renderer as soon as it exists.
        mFrameRenderer.setFrameListener(this);
    }

    @Override
    protected boolean processOutputBuffer(long positionUs,
                                          long elapsedRealtimeUs,
                                          MediaCodec codec,
                                          ByteBuffer buffer,
                                          MediaCodec.BufferInfo bufferInfo,
                                          int bufferIndex,
                                          boolean shouldSkip) {
        boolean processed = true;

        if (shouldSkip) {
            // Late buffers are dropped even while waiting, so they never queue behind the held
            // frame.
            dropOutputBuffer(codec, bufferIndex);
        } else if (mWaitForFrameDone) {
            // Returning false leaves the buffer with the codec; the base renderer offers it again
            // on a later call.
            processed = false;
        } else {
            try {
                // Called before the buffer is released so the frame renderer knows the timestamp
                // of the frame about to arrive.
                mFrameRenderer.prepareFrame(bufferInfo.presentationTimeUs);
            } catch (InterruptedException ie) {
                // Restores the interrupt flag; the buffer stays unreleased and the wait flag stays
                // false, so the same buffer is retried.
                Thread.currentThread().interrupt();
                return false;
            }
            // Until onFrameDone clears this, every later buffer is held or dropped, so one frame
            // is in flight at a time. It is set before the buffer is released, because
            // onFrameDone may run on another thread as soon as the frame is rendered.
            mWaitForFrameDone = true;
            if (Util.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                renderOutputBufferV21(codec, bufferIndex, System.nanoTime());
            } else {
                renderOutputBuffer(codec, bufferIndex);
            }
        }
        return processed;
    }

    /**
     * May run on another thread; the volatile field makes the cleared flag visible to the
     * rendering thread.
     */
    @Override
    public void onFrameDone(long timeUs) {
        // consumption resumes in processOutputBuffer.
        mWaitForFrameDone = false;
    }
}
