/*
 * Callback contract for video decoder events: initialization failure with a message, decoder name
 * and diagnostics, successful initialization with a timestamp and a duration in milliseconds,
 * output drawn to a surface, and a count of dropped frames over an elapsed period.
 */
package com.torterex.media.player.contract;

import android.view.Surface;

public interface IVideoStatusListener {
    void onDecoderInitializationError(final Throwable e, final String msg, final String decoderName, final String diagnosticInfo);
    void onDecoderInitialized(final String decoderName, final long initializedTimestampMs, final long initializationDurationMs);
    void onDrawnToSurface(final Surface surface);
    void onDroppedFrames(final int count, final long elapsed);

    /**
     * EMPTY implements all four callbacks with empty bodies.
     */
    public static IVideoStatusListener EMPTY = new IVideoStatusListener() {
        @Override
        public void onDecoderInitializationError(Throwable e, String msg, String decoderName, String diagnosticInfo) { }
        @Override
        public void onDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) { }
        @Override
        public void onDrawnToSurface(Surface surface) { }
        @Override
        public void onDroppedFrames(int count, long elapsed) { }
    };
}
