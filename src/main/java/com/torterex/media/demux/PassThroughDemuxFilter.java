/*
 * Passes each whole transport stream range to a buffer listener without parsing it. Its pid of -2
 * puts it in BaseDemux's match-all list, so it gets one onTsBuffer call per parseTs covering all
 * of its TS bytes. Each loader buffer gets a read-only view made once, so setting bounds here does
 * not move the loader buffer's own position or limit. onTsBufferFinished releases the buffer's
 * pill at once.
 */
package com.torterex.media.demux;

import android.support.annotation.WorkerThread;
import android.util.Log;

import com.torterex.media.player.IBufferListener;
import com.torterex.media.util.RefCountedBufferDescriptor;
import com.torterex.media.util.Segment;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class PassThroughDemuxFilter implements IDemuxFilter {
    public static final String TAG = PassThroughDemuxFilter.class.getSimpleName();
    private final ByteBuffer[] mClientBuffers;
    private final RefCountedBufferDescriptor[] mReleasePills;
    private IBufferListener mBufferListener = IBufferListener.EMPTY;

    public PassThroughDemuxFilter(final Segment[] loaderBuffers,
            final RefCountedBufferDescriptor[] releasePills, final IBufferListener bufferListener) {
        Log.d(TAG, "ctor");
        mClientBuffers = new ByteBuffer[loaderBuffers.length];
        for (int i = 0; i < mClientBuffers.length; ++i) {
            mClientBuffers[i] = loaderBuffers[i].buffer().asReadOnlyBuffer();
        }
        mReleasePills = releasePills;
        mBufferListener = bufferListener;
    }

    @Override
    public int getPid() {
        // receives the whole transport stream
        return -2;
    }

    @Override
    public void onTsBuffer(final int bufferId, final int startPos, final int length, final boolean endOfFrame,
            final boolean endOfGop) throws InterruptedException {
        // Ids past the view array are logged and skipped.
        if (bufferId >= mClientBuffers.length) {
            Log.w(TAG, "invalid bufferId," + bufferId);
        } else {
            final ByteBuffer buffer = mClientBuffers[bufferId];
            ((Buffer) buffer).limit(startPos + length).position(startPos);
            mBufferListener.onBuffer(buffer);
        }
    }

    @Override
    public void onTsBufferFinished(final int bufferId) throws InterruptedException {
        // The pill is released right away, since this filter queues nothing for later.
        mReleasePills[bufferId].release();
    }

    @Override
    @WorkerThread
    public void processSample() throws InterruptedException {
        // Do nothing for this filter
    }
}
