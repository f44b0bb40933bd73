/*
 * Consumer side of the ByteBufferPool: takes each filled Segment from the pool and passes it to
 * the demuxer, looping until the thread is interrupted.
 */
package com.torterex.media.player;

import android.util.Log;

import com.torterex.media.demux.IDemux;
import com.torterex.media.util.ByteBufferPool;
import com.torterex.media.util.Segment;

import java.util.concurrent.Callable;

public class DemuxTask implements Callable<Void> {

	private static final String TAG = DemuxTask.class.getSimpleName();
	
	private final ByteBufferPool mBufferPool;
	private final IDemux mDemux;

	public DemuxTask(final IDemux demux, final ByteBufferPool bufferPool) {		
		mDemux = demux;
		mBufferPool = bufferPool;				
	}

	@Override
	public Void call() throws Exception {
		Log.d(TAG,"DemuxTask start");		
		// The loop ends only on interruption or when takeFilled or process throws, which
		// propagates out of call.
		while (!Thread.currentThread().isInterrupted()) {
			
			final Segment segment = mBufferPool.takeFilled();			
			mDemux.process(segment);
		}
		return null;
	}
}
