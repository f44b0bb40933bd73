package com.torterex.media.player;

public class StreamingUtil {

    // multiplier for estimating codec sample input buffer size
    private static final int KEY_FRAME_FACTOR = 16;
    private static final int BITS_PER_BYTE = 8;
    private static final int DEFAULT_FRAME_RATE = 30;

    /**
     * For 700000 bit/s: 700000 * 16 / 8 / 30 = 46666 bytes. The product bitRate * 16 overflows int
     * above 134217727.
     */
    public static int getVideoSampleBufferSize(int bitRate) {
        return (bitRate * KEY_FRAME_FACTOR / BITS_PER_BYTE) / DEFAULT_FRAME_RATE;
    }
}
