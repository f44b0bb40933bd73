/*
 * Adds to the start/stop streamer a listener that receives transport stream buffers; EMPTY ignores
 * the listener and only logs warnings on start and stop.
 */
package com.torterex.wsdk.streaming;

import android.util.Log;

import com.torterex.media.player.IBufferListener;

public interface ITsStreamer extends IStreamer {
    ITsStreamer EMPTY = new ITsStreamer() {
        private final String TAG = ITsStreamer.class.getSimpleName();

        @Override
        public void setTsBufferListener(IBufferListener listener) { }

        @Override
        public void start(StreamConfiguration config) {
            Log.w(TAG, "EMPTY start");
        }

        @Override
        public void stop() {
            Log.w(TAG, "EMPTY stop");
        }
    };

    /**
     * Registers the listener that receives transport stream buffers.
     */
    void setTsBufferListener(IBufferListener listener);
}
