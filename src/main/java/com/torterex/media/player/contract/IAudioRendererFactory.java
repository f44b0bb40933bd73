/*
 * Factory contract that builds an ExoPlayer MediaCodecTrackRenderer for audio from a SampleSource
 * and an ExoPlayerController.
 */
package com.torterex.media.player.contract;

import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.SampleSource;
import com.torterex.media.player.ExoPlayerController;

public interface IAudioRendererFactory {
    public abstract MediaCodecTrackRenderer createAudioRenderer(final SampleSource audioSampleSource, final ExoPlayerController exoPlayerController);
}
