// Stand-in for the ExoPlayer 1 API (com.google.android.exoplayer), which no reachable registry serves:
// only what this project uses, written from its callers.
package com.google.android.exoplayer;

import android.content.Context;
import android.media.MediaCodec;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Surface;

import com.google.android.exoplayer.util.MimeTypes;

import java.nio.ByteBuffer;

/**
 * Decodes a video track to the Surface given with MSG_SET_SURFACE. Until a surface is there the
 * format is still read, but no codec is made.
 */
public class MediaCodecVideoTrackRenderer extends MediaCodecTrackRenderer {

    public interface EventListener extends MediaCodecTrackRenderer.EventListener {

        void onDroppedFrames(int count, long elapsed);

        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

        void onDrawnToSurface(Surface surface);
    }

    /** Message type for handleMessage: the object is the Surface to render to, or null. */
    public static final int MSG_SET_SURFACE = 1;

    private final EventListener eventListener;
    private final int videoScalingMode;
    private final int maxDroppedFrameCountToNotify;

    private Surface surface;
    private boolean reportedDrawnToSurface;
    private boolean renderedFirstFrame;
    private int droppedFrameCount;
    private long droppedFrameAccumulationStartTimeMs;
    private int currentWidth = -1;
    private int currentHeight = -1;
    private int lastReportedWidth = -1;
    private int lastReportedHeight = -1;

    /**
     * allowedJoiningTimeMs is not used: a renderer enabled while playing waits for its first frame
     * like any other.
     */
    public MediaCodecVideoTrackRenderer(Context context, SampleSource source, MediaCodecSelector mediaCodecSelector,
                                        int videoScalingMode, long allowedJoiningTimeMs, Handler eventHandler,
                                        EventListener eventListener, int maxDroppedFrameCountToNotify) {
        super(source, mediaCodecSelector, eventHandler, eventListener);
        this.eventListener = eventListener;
        this.videoScalingMode = videoScalingMode;
        this.maxDroppedFrameCountToNotify = maxDroppedFrameCountToNotify;
    }

    @Override
    boolean handlesTrack(MediaFormat format) {
        return format.mimeType != null && format.mimeType.startsWith("video/");
    }

    @Override
    public void handleMessage(int messageType, Object message) throws ExoPlaybackException {
        if (messageType == MSG_SET_SURFACE) {
            setSurfaceInternal((Surface) message);
        } else {
            super.handleMessage(messageType, message);
        }
    }

    private void setSurfaceInternal(Surface newSurface) throws ExoPlaybackException {
        if (surface == newSurface) {
            return;
        }
        surface = newSurface;
        reportedDrawnToSurface = false;
        int state = getState();
        if (state == STATE_ENABLED || state == STATE_STARTED) {
            releaseCodec();
            maybeInitCodec();
        }
    }

    @Override
    boolean shouldInitCodec() {
        return super.shouldInitCodec() && surface != null && surface.isValid();
    }

    @Override
    void configureCodec(MediaCodec codec, android.media.MediaFormat codecFormat) {
        if (!codecFormat.containsKey(android.media.MediaFormat.KEY_MAX_INPUT_SIZE)
                && MimeTypes.VIDEO_H264.equals(format.mimeType)) {
            // No size from the source (a live stream): room for a key frame at 3/4 byte per pixel.
            int macroblocks = ((format.width + 15) / 16) * ((format.height + 15) / 16);
            codecFormat.setInteger(android.media.MediaFormat.KEY_MAX_INPUT_SIZE, macroblocks * 256 * 3 / 4);
        }
        codec.configure(codecFormat, surface, null, 0);
        codec.setVideoScalingMode(videoScalingMode);
    }

    @Override
    void onOutputFormatChanged(MediaCodec codec, android.media.MediaFormat outputFormat) {
        boolean hasCrop = outputFormat.containsKey("crop-right") && outputFormat.containsKey("crop-left")
                && outputFormat.containsKey("crop-bottom") && outputFormat.containsKey("crop-top");
        currentWidth = hasCrop
                ? outputFormat.getInteger("crop-right") - outputFormat.getInteger("crop-left") + 1
                : outputFormat.getInteger(android.media.MediaFormat.KEY_WIDTH);
        currentHeight = hasCrop
                ? outputFormat.getInteger("crop-bottom") - outputFormat.getInteger("crop-top") + 1
                : outputFormat.getInteger(android.media.MediaFormat.KEY_HEIGHT);
        codec.setVideoScalingMode(videoScalingMode);
    }

    @Override
    protected boolean canReconfigureCodec(MediaCodec codec, boolean codecIsAdaptive, MediaFormat oldFormat,
                                          MediaFormat newFormat) {
        return newFormat.mimeType.equals(oldFormat.mimeType)
                && (codecIsAdaptive || (oldFormat.width == newFormat.width && oldFormat.height == newFormat.height));
    }

    @Override
    void onDiscontinuity(long positionUs) {
        super.onDiscontinuity(positionUs);
        renderedFirstFrame = false;
    }

    @Override
    boolean isReady() {
        return super.isReady() && (renderedFirstFrame || !hasCodec());
    }

    @Override
    protected void onStarted() {
        super.onStarted();
        droppedFrameCount = 0;
        droppedFrameAccumulationStartTimeMs = SystemClock.elapsedRealtime();
    }

    @Override
    protected void onStopped() {
        maybeNotifyDroppedFrames();
        super.onStopped();
    }

    /**
     * Renders the first frame after enable, seek or a discontinuity at once; then, while started,
     * each frame when the clock reaches it, dropping frames more than 30 ms late.
     */
    @Override
    protected boolean processOutputBuffer(long positionUs, long elapsedRealtimeUs, MediaCodec codec,
                                          ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo, int bufferIndex,
                                          boolean shouldSkip) {
        if (shouldSkip) {
            skipOutputBuffer(codec, bufferIndex);
            return true;
        }
        if (!renderedFirstFrame) {
            // This stub always releases frames with a timestamp, which needs API 21, even on older
            // devices; ExoPlayer uses the plain release there instead.
            renderOutputBufferV21(codec, bufferIndex, System.nanoTime());
            return true;
        }
        if (getState() != STATE_STARTED) {
            return false;
        }
        long elapsedSinceStartOfLoopUs = SystemClock.elapsedRealtime() * 1000 - elapsedRealtimeUs;
        long earlyUs = bufferInfo.presentationTimeUs - positionUs - elapsedSinceStartOfLoopUs;
        if (earlyUs < -30000) {
            dropOutputBuffer(codec, bufferIndex);
            return true;
        }
        if (earlyUs < 50000) {
            // The release time here is the clock's raw estimate. ExoPlayer first adjusts it with
            // its frame release time helper, which aligns frames to the display's vsync.
            renderOutputBufferV21(codec, bufferIndex, System.nanoTime() + earlyUs * 1000);
            return true;
        }
        return false;
    }

    protected void skipOutputBuffer(MediaCodec codec, int bufferIndex) {
        codec.releaseOutputBuffer(bufferIndex, false);
    }

    protected void dropOutputBuffer(MediaCodec codec, int bufferIndex) {
        codec.releaseOutputBuffer(bufferIndex, false);
        droppedFrameCount++;
        if (maxDroppedFrameCountToNotify > 0 && droppedFrameCount >= maxDroppedFrameCountToNotify) {
            maybeNotifyDroppedFrames();
        }
    }

    protected void renderOutputBuffer(MediaCodec codec, int bufferIndex) {
        maybeNotifyVideoSizeChanged();
        codec.releaseOutputBuffer(bufferIndex, true);
        onFrameRendered();
    }

    protected void renderOutputBufferV21(MediaCodec codec, int bufferIndex, long releaseTimeNs) {
        maybeNotifyVideoSizeChanged();
        codec.releaseOutputBuffer(bufferIndex, releaseTimeNs);
        onFrameRendered();
    }

    private void onFrameRendered() {
        renderedFirstFrame = true;
        if (!reportedDrawnToSurface) {
            reportedDrawnToSurface = true;
            Surface drawnSurface = surface;
            if (eventHandler != null && eventListener != null) {
                eventHandler.post(() -> eventListener.onDrawnToSurface(drawnSurface));
            }
        }
    }

    private void maybeNotifyVideoSizeChanged() {
        if (eventHandler == null || eventListener == null
                || (lastReportedWidth == currentWidth && lastReportedHeight == currentHeight)) {
            return;
        }
        int width = currentWidth;
        int height = currentHeight;
        // This stub always reports rotation 0 and pixel ratio 1. ExoPlayer passes on the values
        // from the track's format instead.
        eventHandler.post(() -> eventListener.onVideoSizeChanged(width, height, 0, 1f));
        lastReportedWidth = width;
        lastReportedHeight = height;
    }

    private void maybeNotifyDroppedFrames() {
        if (eventHandler != null && eventListener != null && droppedFrameCount > 0) {
            int count = droppedFrameCount;
            long elapsedMs = SystemClock.elapsedRealtime() - droppedFrameAccumulationStartTimeMs;
            eventHandler.post(() -> eventListener.onDroppedFrames(count, elapsedMs));
        }
        droppedFrameCount = 0;
        droppedFrameAccumulationStartTimeMs = SystemClock.elapsedRealtime();
    }
}
