/*
 * Contract for building the video MediaCodecTrackRenderer from a SampleSource and an
 * ExoPlayerController, with failure reported through the checked CreateException.
 */
package com.torterex.media.player.contract;

import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.SampleSource;
import com.torterex.common.Log;
import com.torterex.media.player.ExoPlayerController;

public interface IVideoRendererFactory {
    /**
     * Checked exception that carries only a message and is declared by createVideoRenderer.
     */
    public class CreateException extends Exception {
        public CreateException(final String message) {
            super(message);
        }
    }

    public abstract MediaCodecTrackRenderer createVideoRenderer(final SampleSource videoSampleSource, final ExoPlayerController exoPlayerController) throws CreateException;

    /**
     * EMPTY logs at info level and returns null instead of a renderer, so callers must handle a
     * null result.
     */
    public static IVideoRendererFactory EMPTY = new IVideoRendererFactory() {
        @Override
        public MediaCodecTrackRenderer createVideoRenderer(SampleSource videoSampleSource, ExoPlayerController exoPlayerController) throws CreateException {
            Log.i(IVideoRendererFactory.class.getSimpleName(), "createVideoRenderer on EMPTY");
            return null;
        }
    };
}
