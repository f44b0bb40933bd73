/*
 * Wraps given PES bytes in one 188-byte TS packet and checks TsParser's and PesParser's header
 * parsing: a bad sync byte is rejected by both TsParser entry points, a PES start is parsed with
 * and without a PTS, and a PTS missing its marker bits is refused.
 */
package com.torterex.media.container.ts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.torterex.media.C;

import org.junit.Test;

import java.nio.ByteBuffer;

public class TsPesParserTest {
    private static ByteBuffer packet(int syncByte, byte[] pes) {
        final ByteBuffer buf = ByteBuffer.allocate(TsParser.MPEG2_TS_PACKET_SIZE);
        // 0x50 is payload-unit-start 0x40 plus the PID's high bits 0x10, and 0x11 is its low byte,
        // giving PID 0x1011. 0x10 means payload only with continuity 0. clear() rewinds the buffer
        // for the parsers.
        buf.put((byte) syncByte).put((byte) 0x50).put((byte) 0x11).put((byte) 0x10).put(pes);
        buf.clear();
        return buf;
    }

    @Test
    public void rejectsBadSyncByte() {
        // 0x46 differs from the TS sync byte 0x47.
        final ByteBuffer buf = packet(0x46, new byte[0]);
        try {
            TsParser.parseHeader(buf, new TsHeader());
            fail("bad sync byte accepted");
        } catch (TsParser.ParseException expected) {
        }
        try {
            TsParser.parsePid(packet(0x46, new byte[0]));
            fail("bad sync byte accepted");
        } catch (TsParser.ParseException expected) {
        }
    }

    @Test
    public void pesStartWithAndWithoutPts() throws Exception {
        final TsHeader ts = new TsHeader();
        final PesHeader pes = new PesHeader();
        // PTS 903003 = 0x0DC75B, marker bits set
        ByteBuffer buf = packet(TsParser.MPEG2_TS_SYNC_BYTE, new byte[] {0, 0, 1, (byte) 0xE0, 0, 0, (byte) 0x80, (byte) 0x80, 5,
                0x21, 0x00, 0x37, (byte) 0x8E, (byte) 0xB7, 0x65});
        TsParser.parseHeader(buf, ts);
        assertEquals(0x1011, ts.pid);
        // With no adaptation field, the PES part is 188 - 4 = 184 bytes.
        assertEquals(184, ts.pesSize);
        PesParser.parseHeader(buf, ts.pesSize, ts.startIndicator, pes);
        assertEquals(903003, pes.pts);
        // The elementary stream starts after the 4-byte TS header, 9 fixed PES bytes and 5 PTS
        // bytes, which leaves 184 - 14 = 170 bytes.
        assertEquals(4 + 14, pes.esStart);
        assertEquals(184 - 14, pes.esSize);

        // Without the PTS flag the PES is kept, but carries no time.
        buf = packet(TsParser.MPEG2_TS_SYNC_BYTE, new byte[] {0, 0, 1, (byte) 0xE0, 0, 0, (byte) 0x80, 0, 0, 0x65});
        TsParser.parseHeader(buf, ts);
        PesParser.parseHeader(buf, ts.pesSize, ts.startIndicator, pes);
        assertEquals(C.INVALID_PTS, pes.pts);
        // A header data length of 0 puts the stream right after the 9 fixed PES bytes.
        assertEquals(4 + 9, pes.esStart);

        // A PTS without its marker bits is rejected.
        buf = packet(TsParser.MPEG2_TS_SYNC_BYTE, new byte[] {0, 0, 1, (byte) 0xE0, 0, 0, (byte) 0x80, (byte) 0x80, 5,
                0x20, 0x00, 0x37, (byte) 0x8E, (byte) 0xB7});
        // 0x20 in place of 0x21 clears the first marker bit.
        TsParser.parseHeader(buf, ts);
        try {
            PesParser.parseHeader(buf, ts.pesSize, ts.startIndicator, pes);
            fail("PTS without marker bits accepted");
        } catch (PesParser.ParseException expected) {
        }
    }
}
