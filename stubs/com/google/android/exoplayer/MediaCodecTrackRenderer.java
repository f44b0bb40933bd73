// Stand-in for the ExoPlayer 1 API (com.google.android.exoplayer), which no reachable registry serves:
// only what this project uses, written from its callers.
package com.google.android.exoplayer;

import android.media.MediaCodec;
import android.os.Handler;
import android.os.SystemClock;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Renders one track of a SampleSource through an android.media.MediaCodec: reads the format, then
 * samples into the codec's input buffers, and hands each output buffer to processOutputBuffer.
 */
public abstract class MediaCodecTrackRenderer extends TrackRenderer {

    public interface EventListener {

        void onDecoderInitializationError(DecoderInitializationException e);

        void onCryptoError(MediaCodec.CryptoException e);

        void onDecoderInitialized(String decoderName, long elapsedRealtimeMs, long initializationDurationMs);
    }

    /** The decoder could not be created, configured or started; the cause is the codec's exception. */
    public static class DecoderInitializationException extends Exception {

        public final String decoderName;
        public final String diagnosticInfo;

        DecoderInitializationException(MediaFormat format, Throwable cause, String decoderName) {
            super("Decoder init failed: " + decoderName + ", " + format, cause);
            this.decoderName = decoderName;
            this.diagnosticInfo = cause instanceof MediaCodec.CodecException
                    ? ((MediaCodec.CodecException) cause).getDiagnosticInfo() : null;
        }
    }

    final Handler eventHandler;
    private final EventListener eventListener;
    private final SampleSource.SampleSourceReader source;
    private final MediaCodecSelector mediaCodecSelector;
    private final MediaFormatHolder formatHolder = new MediaFormatHolder();
    private final SampleHolder sampleHolder = new SampleHolder();
    private final MediaCodec.BufferInfo outputBufferInfo = new MediaCodec.BufferInfo();
    private final List<Long> decodeOnlyPresentationTimestamps = new ArrayList<>();

    private int[] handledTracks;
    private int track;
    MediaFormat format;
    private MediaCodec codec;
    private ByteBuffer[] inputBuffers;
    private ByteBuffer[] outputBuffers;
    private int inputIndex = -1;
    private int outputIndex = -1;
    private boolean waitingForFirstSyncFrame;
    private boolean sourceIsReady;
    private boolean inputStreamEnded;
    private boolean outputStreamEnded;

    MediaCodecTrackRenderer(SampleSource source, MediaCodecSelector mediaCodecSelector, Handler eventHandler,
                            EventListener eventListener) {
        this.source = source.register();
        this.mediaCodecSelector = mediaCodecSelector;
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
    }

    /** Whether this renderer plays a track of this format. */
    abstract boolean handlesTrack(MediaFormat format);

    abstract void configureCodec(MediaCodec codec, android.media.MediaFormat format);

    /** The codec's output format changed (read the output size here). */
    abstract void onOutputFormatChanged(MediaCodec codec, android.media.MediaFormat outputFormat);

    /**
     * Returns true once the buffer is released (rendered, skipped or dropped); false keeps it, and the
     * same buffer is offered again on the next pass.
     */
    protected abstract boolean processOutputBuffer(long positionUs, long elapsedRealtimeUs, MediaCodec codec,
                                                   ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo,
                                                   int bufferIndex, boolean shouldSkip)
            throws ExoPlaybackException;

    /** Whether the codec can go on decoding the new format; otherwise it is released and made again. */
    protected boolean canReconfigureCodec(MediaCodec codec, boolean codecIsAdaptive, MediaFormat oldFormat,
                                          MediaFormat newFormat) {
        return false;
    }

    /** Stores the new format; a codec that cannot take it is replaced. Needs no surface. */
    protected void onInputFormatChanged(MediaFormatHolder holder) throws ExoPlaybackException {
        MediaFormat oldFormat = format;
        format = holder.format;
        // In this stub, codecIsAdaptive is always false, whereas ExoPlayer 1 passes whether the
        // chosen decoder supports adaptive playback.
        if (codec != null && !canReconfigureCodec(codec, false, oldFormat, format)) {
            releaseCodec();
            maybeInitCodec();
        }
    }

    @Override
    boolean doPrepare(long positionUs) throws ExoPlaybackException {
        if (!source.prepare(positionUs)) {
            return false;
        }
        int[] tracks = new int[source.getTrackCount()];
        int count = 0;
        for (int i = 0; i < tracks.length; i++) {
            if (handlesTrack(source.getFormat(i))) {
                tracks[count++] = i;
            }
        }
        handledTracks = java.util.Arrays.copyOf(tracks, count);
        return true;
    }

    @Override
    int getTrackCount() {
        return handledTracks.length;
    }

    @Override
    void onEnabled(int track, long positionUs) throws ExoPlaybackException {
        this.track = handledTracks[track];
        source.enable(this.track, positionUs);
        onDiscontinuity(positionUs);
    }

    @Override
    void onDisabled() throws ExoPlaybackException {
        format = null;
        releaseCodec();
        source.disable(track);
    }

    @Override
    protected void onReleased() throws ExoPlaybackException {
        source.release();
    }

    @Override
    void seekTo(long positionUs) throws ExoPlaybackException {
        source.seekToUs(positionUs);
        checkForDiscontinuity();
    }

    void onDiscontinuity(long positionUs) {
        sourceIsReady = false;
        inputStreamEnded = false;
        outputStreamEnded = false;
        if (codec != null) {
            inputIndex = -1;
            outputIndex = -1;
            waitingForFirstSyncFrame = true;
            decodeOnlyPresentationTimestamps.clear();
            codec.flush();
        }
    }

    private void checkForDiscontinuity() {
        long discontinuityPositionUs = source.readDiscontinuity(track);
        if (discontinuityPositionUs != SampleSource.NO_DISCONTINUITY) {
            onDiscontinuity(discontinuityPositionUs);
        }
    }

    @Override
    void doSomeWork(long positionUs, long elapsedRealtimeUs) throws ExoPlaybackException {
        sourceIsReady = source.continueBuffering(track, positionUs);
        checkForDiscontinuity();
        if (format == null && source.readData(track, positionUs, formatHolder, null) == SampleSource.FORMAT_READ) {
            onInputFormatChanged(formatHolder);
        }
        if (codec == null) {
            maybeInitCodec();
        }
        if (codec != null) {
            while (drainOutputBuffer(positionUs, elapsedRealtimeUs)) {
                // Until the codec has no more output or the renderer keeps a buffer.
            }
            while (codec != null && feedInputBuffer(positionUs)) {
                // Until the source or the codec has nothing more.
            }
        }
    }

    /** A codec is made once the format is known (and, for video, a surface is there). */
    boolean shouldInitCodec() {
        return format != null;
    }

    final void maybeInitCodec() throws ExoPlaybackException {
        if (codec != null || !shouldInitCodec()) {
            return;
        }
        String decoderName = null;
        MediaCodec newCodec = null;
        try {
            long startMs = SystemClock.elapsedRealtime();
            // In this stub, the codec is created by MIME type through the selector, whereas the
            // ExoPlayer 1 selector returns decoder info and the codec is created by that decoder's
            // name.
            newCodec = mediaCodecSelector.createDecoder(format.mimeType);
            decoderName = newCodec.getName();
            configureCodec(newCodec, format.getFrameworkMediaFormat());
            newCodec.start();
            long endMs = SystemClock.elapsedRealtime();
            codec = newCodec;
            inputBuffers = codec.getInputBuffers();
            outputBuffers = codec.getOutputBuffers();
            notifyDecoderInitialized(decoderName, endMs, endMs - startMs);
        } catch (IOException | RuntimeException e) {
            if (newCodec != null) {
                newCodec.release();
            }
            DecoderInitializationException error = new DecoderInitializationException(format, e, decoderName);
            if (eventHandler != null && eventListener != null) {
                eventHandler.post(() -> eventListener.onDecoderInitializationError(error));
            }
            throw new ExoPlaybackException(error);
        }
        inputIndex = -1;
        outputIndex = -1;
        waitingForFirstSyncFrame = true;
    }

    private void notifyDecoderInitialized(String decoderName, long elapsedRealtimeMs, long durationMs) {
        if (eventHandler != null && eventListener != null) {
            eventHandler.post(() -> eventListener.onDecoderInitialized(decoderName, elapsedRealtimeMs, durationMs));
        }
    }

    final boolean hasCodec() {
        return codec != null;
    }

    final void releaseCodec() {
        if (codec == null) {
            return;
        }
        decodeOnlyPresentationTimestamps.clear();
        inputIndex = -1;
        outputIndex = -1;
        inputBuffers = null;
        outputBuffers = null;
        try {
            codec.stop();
        } finally {
            codec.release();
            codec = null;
        }
    }

    /** Returns true if a sample went to the codec (or was read and dropped) and more may follow. */
    private boolean feedInputBuffer(long positionUs) throws ExoPlaybackException {
        if (inputStreamEnded) {
            return false;
        }
        if (inputIndex < 0) {
            inputIndex = codec.dequeueInputBuffer(0);
            if (inputIndex < 0) {
                return false;
            }
            sampleHolder.data = inputBuffers[inputIndex];
            sampleHolder.clearData();
        }
        int result = source.readData(track, positionUs, formatHolder, sampleHolder);
        if (result == SampleSource.NOTHING_READ) {
            return false;
        }
        if (result == SampleSource.FORMAT_READ) {
            onInputFormatChanged(formatHolder);
            return true;
        }
        if (result == SampleSource.END_OF_STREAM) {
            inputStreamEnded = true;
            codec.queueInputBuffer(inputIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            inputIndex = -1;
            return false;
        }
        if (waitingForFirstSyncFrame) {
            if (!sampleHolder.isSyncFrame()) {
                sampleHolder.clearData();
                return true;
            }
            waitingForFirstSyncFrame = false;
        }
        if (sampleHolder.isDecodeOnly()) {
            decodeOnlyPresentationTimestamps.add(sampleHolder.timeUs);
        }
        // Every sample is queued as clear data here, and onCryptoError is never called in this
        // stub, whereas ExoPlayer 1 queues encrypted samples as secure input and reports codec
        // crypto errors through that callback.
        codec.queueInputBuffer(inputIndex, 0, sampleHolder.data.position(), sampleHolder.timeUs, 0);
        inputIndex = -1;
        return true;
    }

    /** Returns true if an output buffer (or a format change) was handled and more may follow. */
    private boolean drainOutputBuffer(long positionUs, long elapsedRealtimeUs) throws ExoPlaybackException {
        if (outputStreamEnded) {
            return false;
        }
        if (outputIndex < 0) {
            int index = codec.dequeueOutputBuffer(outputBufferInfo, 0);
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                onOutputFormatChanged(codec, codec.getOutputFormat());
                return true;
            }
            if (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                outputBuffers = codec.getOutputBuffers();
                return true;
            }
            if (index < 0) {
                return false;
            }
            outputIndex = index;
        }
        if ((outputBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
            codec.releaseOutputBuffer(outputIndex, false);
            outputIndex = -1;
            outputStreamEnded = true;
            return false;
        }
        int decodeOnlyIndex = decodeOnlyPresentationTimestamps.indexOf(outputBufferInfo.presentationTimeUs);
        if (processOutputBuffer(positionUs, elapsedRealtimeUs, codec, outputBuffers[outputIndex], outputBufferInfo,
                outputIndex, decodeOnlyIndex != -1)) {
            if (decodeOnlyIndex != -1) {
                decodeOnlyPresentationTimestamps.remove(decodeOnlyIndex);
            }
            outputIndex = -1;
            return true;
        }
        return false;
    }

    @Override
    boolean isReady() {
        return format != null && (sourceIsReady || outputIndex >= 0);
    }

    @Override
    boolean isEnded() {
        return outputStreamEnded;
    }

    @Override
    void maybeThrowError() throws ExoPlaybackException {
        try {
            source.maybeThrowError();
        } catch (IOException e) {
            throw new ExoPlaybackException(e);
        }
    }

    @Override
    long getDurationUs() {
        return source.getFormat(track).durationUs;
    }
}
