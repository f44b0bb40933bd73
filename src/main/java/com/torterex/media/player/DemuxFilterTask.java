/*
 * Drives the demux filters on a worker thread, calling processSample on each filter in array
 * order, pass after pass, until the thread is interrupted.
 */
package com.torterex.media.player;

import android.util.Log;

import com.torterex.media.demux.IDemuxFilter;

import java.util.concurrent.Callable;

class DemuxFilterTask implements Callable<Void> {

	private static final String TAG = DemuxFilterTask.class.getSimpleName();
	
	private final IDemuxFilter[] mFilters;

	DemuxFilterTask(IDemuxFilter[] filters) {		
		mFilters = filters;	
	}

	@Override
	public Void call() throws Exception {
		Log.d(TAG,"DemuxFilterTask start");		
		// Interruption is checked only between full passes, so a started pass reaches every filter
		// first.
		while (!Thread.currentThread().isInterrupted()) {						
			for (int i=0; i < mFilters.length;i++) {			
				mFilters[i].processSample();			
			}
		}
		return null;
	}
}
