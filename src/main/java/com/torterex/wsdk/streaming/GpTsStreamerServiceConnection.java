/*
 * Narrows the streamer from the StreamPlayerService binder to ITsStreamer; the cast throws
 * ClassCastException for any other kind.
 */
package com.torterex.wsdk.streaming;

import android.support.annotation.WorkerThread;

public class GpTsStreamerServiceConnection extends GpStreamerServiceConnection {

    @WorkerThread
    public ITsStreamer getTsStreamer() throws InterruptedException, IllegalStateException {
        return (ITsStreamer) getStreamer();
    }
}
