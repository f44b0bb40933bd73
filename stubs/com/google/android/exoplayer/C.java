// Stand-in for the ExoPlayer 1 API (com.google.android.exoplayer), which no reachable registry serves:
// only what this project uses, written from its callers.
package com.google.android.exoplayer;

import android.media.MediaExtractor;

/** Constants shared by the player, the renderers and the sample sources. */
public final class C {

    /** A time or duration that is not known. */
    public static final long UNKNOWN_TIME_US = -1L;

    /** SampleHolder flag: the sample is a sync (key) frame. */
    public static final int SAMPLE_FLAG_SYNC = MediaExtractor.SAMPLE_FLAG_SYNC;

    /** SampleHolder flag: the sample is decoded but not rendered (it lies before a seek position). */
    public static final int SAMPLE_FLAG_DECODE_ONLY = 0x8000000;

    private C() {
    }
}
