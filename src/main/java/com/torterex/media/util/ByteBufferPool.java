/*
 * Keeps a fixed set of direct-buffer Segments that cycle between two bounded blocking queues, one
 * for empty and one for filled. A producer takes an empty segment, writes into it and puts it on
 * the filled queue. A consumer takes it from there and returns it with putEmpty, which clears it.
 * Both queue capacities equal the segment count, so no offer can overflow while each segment sits
 * in at most one queue.
 */
package com.torterex.media.util;

import java.nio.ByteBuffer;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class ByteBufferPool {
    @SuppressWarnings("unused")
    private static final String TAG = ByteBufferPool.class.getSimpleName();

    private static final int DEFAULT_BUFFER_SIZE = 32768;
    private static final int DEFAULT_BUFFER_COUNT = 3;

    private final BlockingQueue<Segment> mEmptyBuffers;
    private final BlockingQueue<Segment> mFilledBuffers;

    private final Segment[] mSegmentPool;

    public static class Builder {
        private int mBufferSize = DEFAULT_BUFFER_SIZE;
        private int mBufferCount = DEFAULT_BUFFER_COUNT;
        /**
         * Set only by setBufferSize: an explicit size gives segments that cannot grow, while the
         * default gives segments that grow.
         */
        private boolean mIsFixedSize;

        public Builder setBufferSize(int bufferSize) {
            mBufferSize = bufferSize;
            mIsFixedSize = true;
            return this;
        }

        public Builder setBufferCount(int bufferCount) {
            mBufferCount = bufferCount;
            return this;
        }

        public ByteBufferPool build() {
            return new ByteBufferPool(this);
        }
    }

    private ByteBufferPool(Builder attrs) {
        mFilledBuffers = new ArrayBlockingQueue<>(attrs.mBufferCount);
        mEmptyBuffers = new ArrayBlockingQueue<>(attrs.mBufferCount);
        mSegmentPool = new Segment[attrs.mBufferCount];

        // Fixed-size segments get growBy 0; the others grow in steps of the buffer size, 32768
        // bytes by default.
        if ( attrs.mIsFixedSize ) {
            for ( int i=0; i<mSegmentPool.length; i++ ) {
                mSegmentPool[i] = new Segment(i, ByteBuffer.allocateDirect(attrs.mBufferSize));
            }
        } else {
            for ( int i=0; i<mSegmentPool.length; i++ ) {
                mSegmentPool[i] = new Segment(i, ByteBuffer.allocateDirect(attrs.mBufferSize), attrs.mBufferSize);
            }
        }

        // Starts with every segment cleared and queued as empty, and none filled.
        reset();
    }

    public Segment takeEmpty() throws InterruptedException {
        return mEmptyBuffers.take();
    }


    public void putEmpty(Segment buf) {
        buf.clear();
        // The segment is cleared before it is queued, so a taker always starts writing at position
        // 0.
        mEmptyBuffers.offer(buf);
    }

    public void putEmpty(int bufId) {

        // Ids outside 0..count-1, such as the -2 release value, are ignored.
        if ( bufId >= 0 && bufId < mSegmentPool.length ) {
            putEmpty(mSegmentPool[bufId]);
        }
    }

    /**
     * Clears both queues before requeueing, so segments that were filled or checked out all end up
     * empty.
     */
    public void reset() {
        mEmptyBuffers.clear();
        mFilledBuffers.clear();

        for ( int i=0; i<mSegmentPool.length; i++ ) {
            mSegmentPool[i].clear();
            mEmptyBuffers.offer(mSegmentPool[i]);
        }
    }

    public Segment takeFilled() throws InterruptedException {
        return mFilledBuffers.take();
    }

    public boolean putFilled(Segment buf) {
        // Returns false without blocking when the filled queue is already full.
        return mFilledBuffers.offer(buf);
    }

    public int getFilledCount() {
        return mFilledBuffers.size();
    }

    public int getEmptyCount() {
        return mEmptyBuffers.size();
    }

    public Segment peekFilled() {
        return mFilledBuffers.isEmpty() ? null : mFilledBuffers.peek();
    }

    public Segment[] asReadOnlyBuffers() {

        Segment[] newArray = new Segment[mSegmentPool.length];
        for ( int i=0; i<newArray.length; i++ ) {
            // Each view shares content with its segment but has its own position and limit, and
            // its growBy is 0.
            newArray[i] = mSegmentPool[i].asReadOnly();
        }

        return newArray;
    }

    /**
     * This function assumes constant size buffer pool.  That is, all buffers are the same size.
     * If there is more than 1 buffer in the pool, the size will be based on the size of the
     * head object.
     *
     * @return buffer size
     */
    public int getBufferSize() {
        return mSegmentPool[0].buffer().capacity();
    }

    public int getCapacity() {
        // Gives the number of segments, not a byte count.
        return mSegmentPool.length;
    }
}
