// Stand-in for the ExoPlayer 1 API (com.google.android.exoplayer), which no reachable registry serves:
// only what this project uses, written from its callers.
package com.google.android.exoplayer.extractor.mp4;

import com.google.android.exoplayer.MediaFormat;

/** One track of an MP4 file, as Mp4Extractor read it. */
public final class Track {

    /** The handler type of a video track, the four characters 'vide'. */
    public static final int TYPE_vide = 0x76696465;

    /** The handler type (four characters as an int). */
    public final int type;
    public final MediaFormat mediaFormat;
    /** Bytes in the length field before each NAL unit of a sample. */
    public final int nalUnitLengthFieldLength;

    Track(int type, MediaFormat mediaFormat, int nalUnitLengthFieldLength) {
        this.type = type;
        this.mediaFormat = mediaFormat;
        this.nalUnitLengthFieldLength = nalUnitLengthFieldLength;
    }
}
