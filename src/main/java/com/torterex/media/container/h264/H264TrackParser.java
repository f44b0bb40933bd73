/*
 * Finds the first SPS NAL unit in an Annex-B buffer and decodes just enough of it to compute the
 * cropped frame width and height. It scans for 00 00 01 start codes and stops at the first slice.
 * parse() resets the size to 0 on every call, so getWidth and getHeight report only the latest
 * buffer. BitReader reads by absolute index, leaving the buffer's position untouched, and removes
 * emulation prevention bytes while it reads fixed-width and exp-Golomb fields.
 */
package com.torterex.media.container.h264;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Reads the picture size from the sequence parameter set (SPS) of an H.264 Annex-B access unit.
 * Width and height are 0 when the access unit holds no SPS before its first slice.
 */
public class H264TrackParser {
    private static final int NAL_TYPE_SLICE = 1;
    private static final int NAL_TYPE_IDR_SLICE = 5;
    private static final int NAL_TYPE_SPS = 7;

    private int mWidth;
    private int mHeight;

    public H264TrackParser() {
    }

    /**
     * Scans [position, limit) of bb; bb's position, limit and contents are left as they are.
     *
     * @throws IOException if the SPS ends before its size fields
     */
    public void parse(ByteBuffer bb) throws IOException {
        mWidth = 0;
        mHeight = 0;
        final int limit = bb.limit();
        // The condition i + 3 < limit keeps the three start-code bytes and the NAL header byte
        // inside the limit. A four-byte start code 00 00 00 01 is found one byte later as 00 00
        // 01.
        for (int i = bb.position(); i + 3 < limit; i++) {
            if (bb.get(i) != 0 || bb.get(i + 1) != 0 || bb.get(i + 2) != 1) {
                continue;
            }
            // The low five bits of the header byte are nal_unit_type; for example 0x67 & 0x1f is
            // 7, an SPS.
            final int nalType = bb.get(i + 3) & 0x1f;
            if (nalType == NAL_TYPE_SPS) {
                parseSps(new BitReader(bb, i + 4, limit));
                return;
            }
            // Once a slice appears, the scan stops without an SPS, so the size stays 0.
            if (nalType == NAL_TYPE_SLICE || nalType == NAL_TYPE_IDR_SLICE) {
                return;
            }
            // Skips the rest of this start code; with the loop's i++ the scan resumes at the
            // header byte.
            i += 2;
        }
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    private void parseSps(BitReader r) throws IOException {
        final int profileIdc = r.bits(8);
        r.bits(16); // constraint flags, level_idc
        r.ue(); // seq_parameter_set_id
        int chromaFormatIdc = 1;
        boolean separateColourPlane = false;
        switch (profileIdc) {
            // These high profiles carry chroma format, bit depth and scaling matrix fields at this
            // point; every other profile keeps the 4:2:0 default of chroma_format_idc 1.
            case 100: case 110: case 122: case 244: case 44: case 83: case 86: case 118: case 128:
            case 138: case 139: case 134: case 135:
                chromaFormatIdc = r.ue();
                if (chromaFormatIdc == 3) {
                    separateColourPlane = r.bits(1) == 1;
                }
                r.ue(); // bit_depth_luma_minus8
                r.ue(); // bit_depth_chroma_minus8
                r.bits(1); // qpprime_y_zero_transform_bypass_flag
                if (r.bits(1) == 1) { // seq_scaling_matrix_present_flag
                    // Eight lists, or twelve for 4:4:4; the first six are 4x4 lists with 16
                    // entries and the rest are 8x8 lists with 64.
                    final int lists = chromaFormatIdc != 3 ? 8 : 12;
                    for (int i = 0; i < lists; i++) {
                        if (r.bits(1) == 1) {
                            skipScalingList(r, i < 6 ? 16 : 64);
                        }
                    }
                }
                break;
            default:
                break;
        }
        r.ue(); // log2_max_frame_num_minus4
        final int picOrderCntType = r.ue();
        // Type 0 adds one field, type 1 adds a variable-length cycle of offsets, and any other
        // type adds nothing.
        if (picOrderCntType == 0) {
            r.ue(); // log2_max_pic_order_cnt_lsb_minus4
        } else if (picOrderCntType == 1) {
            r.bits(1); // delta_pic_order_always_zero_flag
            r.se(); // offset_for_non_ref_pic
            r.se(); // offset_for_top_to_bottom_field
            final int cycle = r.ue();
            for (int i = 0; i < cycle; i++) {
                r.se();
            }
        }
        r.ue(); // max_num_ref_frames
        r.bits(1); // gaps_in_frame_num_value_allowed_flag
        // Sizes are coded minus one; for example, 1920 pixels wide codes 119, which gives 120
        // macroblocks of 16.
        final int widthInMbs = r.ue() + 1;
        final int heightInMapUnits = r.ue() + 1;
        // A frame_mbs_only_flag of 0 means the map units are field pairs, so the height doubles
        // through (2 - frameMbsOnly).
        final int frameMbsOnly = r.bits(1);
        if (frameMbsOnly == 0) {
            r.bits(1); // mb_adaptive_frame_field_flag
        }
        r.bits(1); // direct_8x8_inference_flag
        int cropLeft = 0, cropRight = 0, cropTop = 0, cropBottom = 0;
        if (r.bits(1) == 1) {
            cropLeft = r.ue();
            cropRight = r.ue();
            cropTop = r.ue();
            cropBottom = r.ue();
        }
        final int chromaArrayType = separateColourPlane ? 0 : chromaFormatIdc;
        // Crop offsets are in chroma units: for 4:2:0 each unit is 2 pixels in both directions,
        // for 4:2:2 only horizontally, and interlaced coding doubles the vertical unit.
        final int cropUnitX = (chromaArrayType == 1 || chromaArrayType == 2) ? 2 : 1;
        final int cropUnitY = (chromaArrayType == 1 ? 2 : 1) * (2 - frameMbsOnly);
        mWidth = widthInMbs * 16 - cropUnitX * (cropLeft + cropRight);
        // Example: an SPS of 120 by 68 macroblocks with frameMbsOnly 1, 4:2:0 and cropBottom 4
        // gives a width of 1920 and a height of 68*16 - 2*4 = 1080.
        mHeight = (2 - frameMbsOnly) * heightInMapUnits * 16 - cropUnitY * (cropTop + cropBottom);
    }

    private static void skipScalingList(BitReader r, int size) throws IOException {
        int last = 8;
        int next = 8;
        // Only consumes the delta codes. Reading stops once next becomes 0, because the remaining
        // entries are not coded. Adding 256 before the modulo keeps the result between 0 and 255
        // for a delta from -128 to 127.
        for (int j = 0; j < size && next != 0; j++) {
            next = (last + r.se() + 256) % 256;
            last = next == 0 ? last : next;
        }
    }

    /**
     * Reads bits of a NAL unit payload, dropping emulation prevention bytes (00 00 03).
     */
    private static class BitReader {
        private final ByteBuffer mBuffer;
        private final int mLimit;
        private int mPos;
        /**
         * Counts consecutive zero bytes read, so that 00 00 03 can be spotted.
         */
        private int mZeros;
        private int mByte;
        private int mBitsLeft;

        BitReader(ByteBuffer buffer, int start, int limit) {
            mBuffer = buffer;
            mPos = start;
            mLimit = limit;
        }

        int bits(int n) throws IOException {
            int v = 0;
            for (int i = 0; i < n; i++) {
                if (mBitsLeft == 0) {
                    nextByte();
                }
                // Bits come most significant first; mBitsLeft is decremented before the shift, so
                // the first read from a fresh byte takes bit 7.
                v = (v << 1) | ((mByte >> --mBitsLeft) & 1);
            }
            return v;
        }

        int ue() throws IOException {
            int leadingZeros = 0;
            while (bits(1) == 0) {
                if (++leadingZeros > 30) {
                    throw new IOException("invalid exp-Golomb code");
                }
            }
            // Exp-Golomb: n leading zeros, a 1, then n bits, giving 2^n - 1 + suffix; for example
            // 00101 has n = 2 and suffix 01, giving 3 + 1 = 4. More than 30 zeros is rejected
            // because 1 << 31 overflows an int.
            return (1 << leadingZeros) - 1 + bits(leadingZeros);
        }

        int se() throws IOException {
            final int k = ue();
            // Maps codes 1, 2, 3, 4 to 1, -1, 2, -2; code 0 stays 0.
            return (k & 1) == 1 ? (k + 1) / 2 : -(k / 2);
        }

        private void nextByte() throws IOException {
            if (mPos >= mLimit) {
                throw new IOException("SPS truncated");
            }
            int b = mBuffer.get(mPos++) & 0xff;
            // A 03 after two zero bytes is an emulation prevention byte: it is dropped, the
            // following byte is read instead, and the zero count restarts.
            if (mZeros >= 2 && b == 3) {
                if (mPos >= mLimit) {
                    throw new IOException("SPS truncated");
                }
                b = mBuffer.get(mPos++) & 0xff;
                mZeros = 0;
            }
            mZeros = b == 0 ? mZeros + 1 : 0;
            mByte = b;
            mBitsLeft = 8;
        }
    }
}
