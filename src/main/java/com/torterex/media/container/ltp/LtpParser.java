package com.torterex.media.container.ltp;

import com.torterex.media.util.ParseUtil;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Reads the header of an LTP datagram. One UDP datagram carries one LTP datagram: a 12-byte
 * header, then payloadSize bytes of payload. Header layout (multi-byte fields big-endian):
 * <pre>
 * bytes 0-1   marker 0x4C 0x54 ("LT"); other bytes mean the datagram is not LTP (for example
 *             the app's own 22-byte stream keep-alive, when it lands on the same socket)
 * byte  2     payload type: 0 MPEG-TS, 1 metadata (telemetry), 2 MPEG-TS, 4 reserved (ignored)
 * byte  3     flags: bit 0 end of frame (the last TS packet of this datagram ends an access
 *             unit), bit 1 end of GOP
 * bytes 4-7   sequence number, one more per datagram (not read)
 * bytes 8-9   reserved, 0
 * bytes 10-11 payload size in bytes
 * </pre>
 * A TS payload is a whole number of 188-byte packets of one access unit.
 */
public final class LtpParser {
    public static final int HEADER_SIZE = 12;
    private static final int MARKER = 0x4C54;
    public static final int PAYLOAD_TYPE_TS = 0;
    public static final int PAYLOAD_TYPE_METADATA = 1;
    public static final int PAYLOAD_TYPE_TS_2 = 2;
    private static final int FLAG_END_OF_FRAME = 0x01;
    private static final int FLAG_END_OF_GOP = 0x02;

    public static class Header {
        public int payloadType;
        public int payloadSize;
        public boolean endOfFrame;
        public boolean endOfGop;
    }

    /** Thrown for a datagram that does not start with the LTP marker. */
    public static class ParseException extends IOException {
        ParseException(String message) {
            super(message);
        }
    }

    /**
     * Reads the 12 header bytes at buf's position into out and advances the position past them.
     */
    public static void parseHeader(ByteBuffer buf, Header out) throws ParseException {
        final int marker = ParseUtil.getUint16(buf);
        out.payloadType = ParseUtil.getUint8(buf);
        final int flags = ParseUtil.getUint8(buf);
        ParseUtil.getUint32(buf);
        ParseUtil.getUint16(buf);
        out.payloadSize = ParseUtil.getUint16(buf);
        out.endOfFrame = (flags & FLAG_END_OF_FRAME) != 0;
        out.endOfGop = (flags & FLAG_END_OF_GOP) != 0;
        if (marker != MARKER) {
            throw new ParseException("not an LTP datagram, marker " + Integer.toHexString(marker));
        }
    }

    private LtpParser() {
    }
}
