package com.torterex.media.util;

public class BufferPoolBufferReleaser implements IBufferReleaser<RefCountedBufferDescriptor> {
    private final ByteBufferPool mBufferPool;

    public BufferPoolBufferReleaser(ByteBufferPool pool) {
        mBufferPool = pool;
    }

    @Override
    public void release(RefCountedBufferDescriptor callback) {
        // Restores the reference count before the segment id goes back to the empty queue, so the
        // descriptor can be reused.
        callback.reset();
        mBufferPool.putEmpty(callback.getBufferId());
    }
}
