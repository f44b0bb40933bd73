/*
 * Pulls the presentation timestamp and the location and length of the elementary-stream payload
 * out of a PES packet held in a ByteBuffer, and writes them into a PesHeader the caller supplies.
 * The header is reset first. When the packet does not begin a new PES header, the whole span from
 * the current position is taken as payload.
 */
package com.torterex.media.container.ts;

import com.torterex.media.util.ParseUtil;

import java.nio.ByteBuffer;

public class PesParser {

	/* PES_header_fields */
	private final static int PES_HEADER_FIELD_OFFSET_PTS_FLAG = 7;

	public static class ParseException extends Exception {
		ParseException(String message) {
			super(message);
		}
	}

	public static void parseHeader(ByteBuffer buf, int sizeOfPesWithHeader,
			boolean newPesHeader, PesHeader header) throws ParseException {
		final int offset = buf.position();
		header.reset();
		if (newPesHeader) {
			// The byte at this offset carries the PTS flag in its top bit. The byte after it gives
			// the length of the optional header fields, which are skipped to find the payload.
			buf.position(offset + PES_HEADER_FIELD_OFFSET_PTS_FLAG);
			boolean ptsFlag = (ParseUtil.getUint8(buf) & 0x80) != 0;
			int headerLength = ParseUtil.getUint8(buf);
			int posHeader = buf.position();
			if (ptsFlag) {
				int pts0 = ParseUtil.getUint8(buf);
				int pts1 = ParseUtil.getUint8(buf);
				int pts2 = ParseUtil.getUint8(buf);
				int pts3 = ParseUtil.getUint8(buf);
				int pts4 = ParseUtil.getUint8(buf);
				// Each of the three PTS groups ends in a marker bit that must be 1.
				if ((pts0 & 1) == 0 || (pts2 & 1) == 0 || (pts4 & 1) == 0)
					throw new ParseException("pts boundary bits");
				// 33-bit PTS, split into 3 + 15 + 15 bits by marker bits
				int top = (pts0 >> 1) & 7;
				// For example, top=4 gives ptsHigh=1, which sets bit 32. Shifting each 16-bit pair
				// right by one drops its marker bit.
				long ptsHigh = (top >> 2) & 1;
				long ptsLow = (long) (top & 3) << 30;
				ptsLow |= (long) ((((pts1 << 8) | pts2) >> 1) << 15);
				ptsLow |= (long) (((pts3 << 8) | pts4) >> 1);
				header.pts = ptsHigh << 32 | ptsLow;
			}
			// The payload starts after the optional fields. For example, offset=0, headerLength=5
			// and size 100 give esStart=14 and esSize=86.
			header.esStart = posHeader + headerLength;
			header.esSize = offset + sizeOfPesWithHeader - header.esStart;
		} else {
			header.esStart = offset;
			header.esSize = sizeOfPesWithHeader;
		}

		if (header.esStart < 0 || header.esSize < 0) {
			throw new ParseException("dropping segment, esStart/esSize, "
					+ header.esStart + "," + header.esSize);
		}
	}

	private PesParser() {

	}
}
