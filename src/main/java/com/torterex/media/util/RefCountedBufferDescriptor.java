/*
 * Release-pill descriptor that must be released a set number of times before its buffer goes back,
 * through the releaser, to its pool. Each holder calls release once. The call that brings the
 * count to zero hands the descriptor to the releaser, which resets the count for reuse.
 */
package com.torterex.media.util;

import java.util.concurrent.atomic.AtomicInteger;

public class RefCountedBufferDescriptor extends CopyDescriptor {
    @SuppressWarnings("unused")
    private static final String TAG = RefCountedBufferDescriptor.class.getSimpleName();

    private final AtomicInteger mRefCount;
    private final IBufferReleaser<RefCountedBufferDescriptor> mBufferReleaser;
    private final int mInitialCount;

    public RefCountedBufferDescriptor(int bufId, int initialCount, IBufferReleaser<RefCountedBufferDescriptor> releaser) {
        // Passing -2 as size makes isReleasePill true; the offset and position are not meaningful.
        super(bufId, PILL_RELEASE_VALUE, PILL_RELEASE_VALUE, false, PILL_RELEASE_VALUE);
        mRefCount = new AtomicInteger();
        mInitialCount = initialCount;
        mBufferReleaser = releaser;

        reset();
    }

    public void reset() {
        mRefCount.set(mInitialCount);
    }

    @Override
    public void release() {
        // Only the decrement that hits exactly zero releases; with initialCount 2, the first call
        // leaves 1 and the second releases. Further calls go negative and do not release again
        // until reset.
        if ( mRefCount.decrementAndGet() == 0 ) {
            mBufferReleaser.release(this);
        }
    }
}
