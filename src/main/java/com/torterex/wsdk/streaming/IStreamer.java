/*
 * Minimal contract to start a stream with an optional configuration and stop it; EMPTY logs a
 * warning for each call and does nothing else.
 */
package com.torterex.wsdk.streaming;

import android.support.annotation.Nullable;
import android.util.Log;

public interface IStreamer {
    IStreamer EMPTY = new IStreamer() {
        private String TAG = IStreamer.class.getSimpleName();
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
     * A null configuration is allowed by the annotation.
     */
    void start(@Nullable StreamConfiguration config);

    void stop();
}
