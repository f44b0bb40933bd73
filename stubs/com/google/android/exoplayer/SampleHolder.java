// Stand-in for the ExoPlayer 1 API (com.google.android.exoplayer), which no reachable registry serves:
// only what this project uses, written from its callers.
package com.google.android.exoplayer;

import java.nio.ByteBuffer;

/** One sample read from a SampleSourceReader; the renderer owns it and lends its codec input buffer. */
public final class SampleHolder {

    /** The sample's bytes are written here from position 0; position() is the byte count. */
    public ByteBuffer data;
    public int size;
    /** C.SAMPLE_FLAG_* bits. */
    public int flags;
    public long timeUs;

    boolean isSyncFrame() {
        return (flags & C.SAMPLE_FLAG_SYNC) != 0;
    }

    boolean isDecodeOnly() {
        return (flags & C.SAMPLE_FLAG_DECODE_ONLY) != 0;
    }

    void clearData() {
        if (data != null) {
            data.clear();
        }
        size = 0;
        flags = 0;
    }
}
