package com.torterex.media.container.ts;

import com.torterex.media.C;

/**
 * Fields of the PES data in one transport stream packet, filled by {@link PesParser#parseHeader}.
 */
public class PesHeader {
    /** 90 kHz presentation time; {@link C#INVALID_PTS} when the packet carries none. */
    public long pts;
    /** Absolute offset of the elementary stream data in the segment buffer. */
    public int esStart;
    /** Bytes of elementary stream data in this packet. */
    public int esSize;

    public void reset() {
        pts = C.INVALID_PTS;
        esStart = 0;
        esSize = 0;
    }
}
