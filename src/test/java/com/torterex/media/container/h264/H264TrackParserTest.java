package com.torterex.media.container.h264;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.nio.ByteBuffer;

public class H264TrackParserTest {
    /** SPS, PPS and slice start of a 1920x1080 High profile key frame (x264; height cropped from 1088). */
    static final String KEY_FRAME_1080P = "00000001 6764 0028 acd9 4078 0227 e5c0 4400 0003 0004 0000 0300 f03c 60c6 58"
            + "00000001 68eb e3cb 22c0" + "00000001 6588 8400 2bff fef5";
    /** SPS of an 864x480 Baseline profile stream (x264). */
    private static final String KEY_FRAME_480P = "00000001 6742 c01f d900 d83d b011 0000 0300 0100 0003 003c 0f18 3248"
            + "00000001 65b8 0004 00";

    static byte[] hex(String s) {
        s = s.replace(" ", "");
        final byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    @Test
    public void readsSizeFromSpsAndResetsOnFramesWithoutOne() throws Exception {
        final H264TrackParser parser = new H264TrackParser();
        final ByteBuffer key = ByteBuffer.wrap(hex(KEY_FRAME_1080P));
        parser.parse(key);
        assertEquals(1920, parser.getWidth());
        assertEquals(1080, parser.getHeight());
        assertEquals(0, key.position());
        assertEquals(key.capacity(), key.limit());

        parser.parse(ByteBuffer.wrap(hex(KEY_FRAME_480P)));
        assertEquals(864, parser.getWidth());
        assertEquals(480, parser.getHeight());

        // A P-frame must not keep the last key frame's size: that size is what flags a sample as sync.
        parser.parse(ByteBuffer.wrap(hex("00000001 419a 2438 00000001 0605 ff")));
        assertEquals(0, parser.getWidth());
        assertEquals(0, parser.getHeight());
    }
}
