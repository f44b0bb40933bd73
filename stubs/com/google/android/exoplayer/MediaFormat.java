// Stand-in for the ExoPlayer 1 API (com.google.android.exoplayer), which no reachable registry serves:
// only what this project uses, written from its callers.
package com.google.android.exoplayer;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

/** The format of a track, as a sample source describes it. */
public final class MediaFormat {

    /** A value that is not set. */
    public static final int NO_VALUE = -1;

    public final String mimeType;
    public final int maxInputSize;
    /** C.UNKNOWN_TIME_US when not known. */
    public final long durationUs;
    public final int width;
    public final int height;
    /** Codec-specific data (for H.264: SPS then PPS, with start codes); never null. */
    public final List<byte[]> initializationData;

    private MediaFormat(String mimeType, int maxInputSize, long durationUs, int width, int height,
                        List<byte[]> initializationData) {
        this.mimeType = mimeType;
        this.maxInputSize = maxInputSize;
        this.durationUs = durationUs;
        this.width = width;
        this.height = height;
        this.initializationData = initializationData != null ? initializationData : Collections.<byte[]>emptyList();
    }

    /** trackId and initializationData may be null; width and height may be 0 (not known yet). */
    public static MediaFormat createVideoFormat(String trackId, String mimeType, int bitrate, int maxInputSize,
                                                long durationUs, int width, int height,
                                                List<byte[]> initializationData) {
        return new MediaFormat(mimeType, maxInputSize, durationUs, width, height, initializationData);
    }

    /** The platform format to configure a codec with. */
    android.media.MediaFormat getFrameworkMediaFormat() {
        android.media.MediaFormat format = android.media.MediaFormat.createVideoFormat(mimeType, width, height);
        if (maxInputSize != NO_VALUE) {
            format.setInteger(android.media.MediaFormat.KEY_MAX_INPUT_SIZE, maxInputSize);
        }
        if (durationUs != C.UNKNOWN_TIME_US) {
            format.setLong(android.media.MediaFormat.KEY_DURATION, durationUs);
        }
        for (int i = 0; i < initializationData.size(); i++) {
            format.setByteBuffer("csd-" + i, ByteBuffer.wrap(initializationData.get(i)));
        }
        return format;
    }

    @Override
    public String toString() {
        return "MediaFormat(" + mimeType + ", " + width + "x" + height + ", " + durationUs + "us, maxInput "
                + maxInputSize + ", csd " + initializationData.size() + ")";
    }
}
