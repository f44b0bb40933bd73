/*
 * Wraps a ByteBuffer with a pool id, and writes into it either up to a fixed capacity or, when
 * growBy is positive, into a larger direct buffer that replaces the current one. Written data runs
 * from index 0 to position, which size reports. Because the buffer can be replaced, references
 * taken earlier from buffer() or asReadOnly() no longer see later writes.
 */
package com.torterex.media.util;

import com.torterex.common.Log;

import java.nio.ByteBuffer;

public class Segment {
    @SuppressWarnings("unused")
    private static final String TAG = Segment.class.getSimpleName();

    private final int mId;
    private ByteBuffer mBuffer;
    /**
     * A value of 0 means the buffer never grows, and a put past capacity throws
     * BufferOverflowException.
     */
    private final int mGrowBy;

    public Segment(int id, ByteBuffer buf, int growBy) {
        mId = id;
        this.mBuffer = buf;
        this.mGrowBy = growBy;
    }

    public Segment(int id, ByteBuffer buf) {
        this(id, buf, 0);
    }

    public int id() {
        return mId;
    }

    public ByteBuffer buffer() {
        return mBuffer;
    }

    public int size() {
        return mBuffer.position();
    }

    public void clear() {
        mBuffer.clear();
    }

    public boolean isFull() {
        // True when position has reached limit.
        return mBuffer.remaining() == 0;
    }

    public Segment asReadOnly() {
        return new Segment(mId, mBuffer.asReadOnlyBuffer());
    }

    public void put(ByteBuffer srcBuf, int offset, int size) {
        ensureCapacity(mBuffer.position() + size);
        // Changes the source buffer's limit and position, with offset as an absolute index into
        // it; afterwards its position is offset + size.
        srcBuf.limit(offset + size);
        srcBuf.position(offset);
        mBuffer.put(srcBuf);
    }

    private void ensureCapacity(int newCapacity) {
        if ( mGrowBy > 0 && newCapacity > mBuffer.capacity() ) {
            // Rounds up to the next multiple of growBy: with growBy 32768, 40000 gives 65536, and
            // exactly 65536 gives 98304.
            int adjustedCapacity = (newCapacity/mGrowBy + 1) * mGrowBy;
            Log.d(TAG, "ensureCapacity: id/old/new/adj,"
                       + mId
                       + ","
                       + mBuffer.capacity()
                       + ","
                       + newCapacity
                       + ","
                       +  adjustedCapacity
                  );

            // expand time
            ByteBuffer oldBuf = mBuffer;
            mBuffer = ByteBuffer.allocateDirect(adjustedCapacity);
            // Flipping copies bytes 0..position into the new buffer and leaves its position where
            // the old one was, so writing carries on from there.
            oldBuf.flip();
            mBuffer.put(oldBuf);
        }

    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(TAG).append("(id/pos,").append(mId).append(",").append(mBuffer.position()).append(")");
        return sb.toString();
    }
}
