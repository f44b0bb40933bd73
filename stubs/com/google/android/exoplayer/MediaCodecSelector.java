// Stand-in for the ExoPlayer 1 API (com.google.android.exoplayer), which no reachable registry serves:
// only what this project uses, written from its callers.
package com.google.android.exoplayer;

import android.media.MediaCodec;

import java.io.IOException;

/** Chooses the decoder a MediaCodecTrackRenderer uses. */
public interface MediaCodecSelector {

    /** The platform's decoder for the MIME type. */
    MediaCodecSelector DEFAULT = MediaCodec::createDecoderByType;

    MediaCodec createDecoder(String mimeType) throws IOException;
}
