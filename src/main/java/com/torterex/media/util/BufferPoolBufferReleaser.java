/*
 * Returns a reference-counted descriptor's buffer to its pool once the last holder releases it.
 */
package com.torterex.media.util;

public class BufferPoolBufferReleaser implements IBufferReleaser<RefCountedBufferDescriptor> {
    private final ByteBufferPool mBufferPool;

    public BufferPoolBufferReleaser(ByteBufferPool pool) {
        mBufferPool = pool;
    }

    @Override
    public void release(RefCountedBufferDescriptor descriptor) {
        // The count is restored first, so the descriptor can be handed out again; putEmpty ignores
        // ids outside the pool.
        descriptor.reset();
        mBufferPool.putEmpty(descriptor.getBufferId());
    }
}
