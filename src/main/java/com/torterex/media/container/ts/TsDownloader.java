package com.torterex.media.container.ts;

import com.torterex.media.loader.BaseDownloader;
import com.torterex.media.player.contract.OnPlaybackReadyListener;
import com.torterex.media.util.Segment;

import java.io.IOException;

public class TsDownloader extends BaseDownloader {

	@SuppressWarnings("unused")
	private static final String TAG = TsDownloader.class.getSimpleName();
	private final TsChunkReader mTsChunkReader;

	public TsDownloader(TsChunkReader tsChunkReader,
			OnPlaybackReadyListener onPlaybackReadyListener) {
		super(onPlaybackReadyListener);
		mTsChunkReader = tsChunkReader;
	}

	@Override
	public void fill(Segment segment) throws IOException,
			IllegalStateException, InterruptedException {
		// Repeats reads until the segment holds data, the buffer is full, or the thread is
		// interrupted. At end of file the reader returns 0, and the loop waits 5 ms before
		// reading again instead of spinning.
		while (!Thread.currentThread().isInterrupted() && segment != null
				&& segment.size() < segment.buffer().capacity()) {
			if (mTsChunkReader.read(segment.buffer()) <= 0) {
				Thread.sleep(5);
			}
			if (segment.size() > 0) {
				break;
			}
		}

		// The listener is told only once some data has arrived.
		if (segment != null && segment.size() > 0) {
			notifyPlaybackReady();
		}
	}
}
