/*
 * Reads big-endian unsigned integers from a ByteBuffer, advancing its position by 1, 2 or 4 bytes
 * and throwing BufferUnderflowException if too few remain.
 */
package com.torterex.media.util;

import java.nio.ByteBuffer;

public class ParseUtil {
    private static final int BYTEMASK = 0xFF;

    public static int getUint8(ByteBuffer buf) {
        // Masking undoes sign extension, so a byte of -16 (0xF0) gives 240.
        return 0 | buf.get() & BYTEMASK;
    }

    public static int getUint16(ByteBuffer buf) {
        // First byte is high, so the bytes 0x12 and 0x34 give 0x1234, which is 4660.
        return (0
               | (buf.get() & BYTEMASK)  << 8
               | (buf.get() & BYTEMASK)
               );
    }

    public static long getUint32(ByteBuffer buf) {
           // The top byte is widened to long before the 24-bit shift, so 0xFF,0,0,0 gives
           // 4278190080 rather than a negative int.
           return (0L
                  | ((long) (buf.get() & BYTEMASK)) << 24
                  | (buf.get() & BYTEMASK) << 16
                  | (buf.get() & BYTEMASK) << 8
                  | (buf.get() & BYTEMASK)
                  );
       }
}
