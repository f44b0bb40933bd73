/*
 * Producer side of the ByteBufferPool: starts the downloader, then repeatedly takes an empty
 * Segment, fills it, flips its buffer for reading and hands it back as filled for the demux side.
 * The finally block stops the downloader on every exit path.
 */
package com.torterex.media.player;

import android.util.Log;

import com.torterex.media.player.contract.IDownloader;
import com.torterex.media.util.ByteBufferPool;
import com.torterex.media.util.Segment;

import java.util.concurrent.Callable;

class DownloaderTask implements Callable<Void> {

	private static final String TAG = DownloaderTask.class.getSimpleName();

	private final ByteBufferPool mBufferPool;
	private final IDownloader mDownloader;

	public DownloaderTask(IDownloader downloader, ByteBufferPool bufferPool) {		
		mDownloader = downloader;
		mBufferPool = bufferPool;		
	
	}

	@Override
	public Void call() throws Exception {
		try {
			Log.d(TAG,"DownloaderTask start");
			mDownloader.start();
			while (!Thread.currentThread().isInterrupted()) {

				final Segment segment = mBufferPool.takeEmpty();

				// A null segment is treated as cancellation; returning here still runs the finally
				// block.
				if(segment == null){
					Log.i(TAG, "invalid segment, assume CANCEL");
					return null;
				}

				// fill is repeated while the segment reports a size of 0, so an empty fill never
				// reaches the filled queue unless the thread is interrupted.
				while(segment.size() == 0 && !Thread.currentThread().isInterrupted()) {
					mDownloader.fill(segment);
				}
				
				// Switches the buffer from writing to reading, so the consumer reads from position
				// 0 up to the last byte written.
				segment.buffer().flip();                

				mBufferPool.putFilled(segment);			
			}
		}finally {
			mDownloader.stop();
		}
		return null;
	}
}
