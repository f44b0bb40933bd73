/*
 * Decodes the 4-byte header at the start of MPEG-2 transport-stream packets held in a ByteBuffer,
 * advancing its position. parsePid reads only the first three bytes to get the 13-bit packet
 * identifier. parseHeader fills a TsHeader with the start flag, PID, adaptation and payload flags,
 * continuity counter, and the payload bytes left after any adaptation field. Both throw
 * ParseException on a wrong sync byte, a set transport-error bit or a buffer underflow.
 */
package com.torterex.media.container.ts;

import com.torterex.media.util.ParseUtil;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class TsParser {

    @SuppressWarnings("unused")
	private static final String TAG = TsParser.class.getSimpleName();
    public static final int MPEG2_TS_SYNC_BYTE = 0x47;
    public static final int MPEG2_TS_PACKET_SIZE = 188;

    public static class ParseException extends Exception {
        ParseException(String message) {
            super(message);
        }

        ParseException(Throwable t) {
            super(t);
        }
    }

    /**
     * Consumes three bytes, so the position ends partway through the header.
     */
    public static int parsePid(ByteBuffer buf) throws ParseException {

        try {
            // TS_header_common_fields:
            if (ParseUtil.getUint8(buf) != MPEG2_TS_SYNC_BYTE) {
                throw new ParseException("invalid MPEG2_TS_SYNC_BYTE");
            }

            int flags = ParseUtil.getUint8(buf);
            int pidLow = ParseUtil.getUint8(buf);

            boolean transportError = (flags & 0x80) != 0;
            if (transportError) {
                throw new ParseException("transport error");
            }
            // The PID is the low five bits of the second byte joined to the whole third byte. For
            // example, flags=0x41 and pidLow=0x00 give 0x100, and the 0x40 bit is the start
            // indicator.
            return ((flags & 0x1f) << 8) | pidLow;
        } catch (BufferUnderflowException e) {
            throw new ParseException(e);
        }
    }

    public static void parseHeader(ByteBuffer buf, TsHeader header)
            throws ParseException {

        try {
            int offset = buf.position();

            // TS_header_common_fields:
            if (ParseUtil.getUint8(buf) != MPEG2_TS_SYNC_BYTE) {
                throw new ParseException("invalid MPEG2_TS_SYNC_BYTE");
            }

            int flags = ParseUtil.getUint8(buf);
            int pidLow = ParseUtil.getUint8(buf);
            int control = ParseUtil.getUint8(buf);

            boolean transportError = (flags & 0x80) != 0;
            if (transportError) {
                throw new ParseException("transport error");
            }
            header.startIndicator = (flags & 0x40) != 0;
            header.pid = ((flags & 0x1f) << 8) | pidLow;
            // In the fourth byte, 0x20 marks an adaptation field and 0x10 marks a payload. The low
            // four bits are the continuity counter.
            header.adaptation = (control & 0x20) != 0;
            header.hasPes = (control & 0x10) != 0;
            header.continuityCounter = control & 0xf;
            if(header.adaptation)
            {
                header.adaptationLength = ParseUtil.getUint8(buf);
                // The adaptation field is skipped by its length byte.
                buf.position(buf.position()+header.adaptationLength);
            }
            // This counts the bytes left in this packet. With no adaptation field that is
            // 188-4=184. With adaptation length 7 it is 188-(4+1+7)=176.
            header.pesSize = offset + MPEG2_TS_PACKET_SIZE - buf.position();
        } catch (BufferUnderflowException e) {
            throw new ParseException(e);
        }
    }

    private TsParser() {

    }
}
