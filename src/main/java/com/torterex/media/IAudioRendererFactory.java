/*
 * Creates the ExoPlayer audio TrackRenderer; creation may fail with IOException.
 */
package com.torterex.media;

import com.google.android.exoplayer.TrackRenderer;

import java.io.IOException;

public interface IAudioRendererFactory
{
    TrackRenderer createAudioRenderer() throws IOException;
}
