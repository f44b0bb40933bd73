package com.torterex.wsdk.domain.camera.network.wifi;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Reads a legacy binary reply field by field, big-endian, from its first byte on. A read past the
 * end throws BufferUnderflowException.
 */
public class GoProProtocolParser {

    public static final byte RESULT_IS_OK = 0;

    /**
     * The result code of an empty reply.
     */
    private static final byte RESULT_NO_REPLY = -1;

    private final ByteBuffer mBuffer;

    public GoProProtocolParser(byte[] response) {
        mBuffer = ByteBuffer.wrap(response == null ? new byte[0] : response);
    }

    /**
     * The first byte, RESULT_IS_OK on success; an empty reply never is.
     */
    public byte extractResultCode() {
        return mBuffer.hasRemaining() ? mBuffer.get() : RESULT_NO_REPLY;
    }

    public byte extractByte() {
        return mBuffer.get();
    }

    public short extractUnsignedByte() {
        return (short) (mBuffer.get() & 0xFF);
    }

    /**
     * Two bytes, unsigned.
     */
    public int extractShort() {
        return mBuffer.getShort() & 0xFFFF;
    }

    /**
     * Four bytes, unsigned.
     */
    public long extractInteger() {
        return mBuffer.getInt() & 0xFFFFFFFFL;
    }

    public byte[] extractBytes(int length) {
        byte[] bytes = new byte[length];
        mBuffer.get(bytes);
        return bytes;
    }

    public String extractFixedLengthString(int length) {
        return new String(extractBytes(length), StandardCharsets.UTF_8);
    }

    /**
     * A length byte, then that many bytes.
     */
    public String extractString() {
        return extractFixedLengthString(extractUnsignedByte());
    }
}
