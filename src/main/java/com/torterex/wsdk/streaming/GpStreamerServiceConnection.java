/*
 * Binds to StreamPlayerService through the synchronous connection base class and returns the
 * streamer held by its local binder, for use from a worker thread once the delegate has bound it.
 */
package com.torterex.wsdk.streaming;

import android.support.annotation.WorkerThread;

import com.torterex.common.SynchronousServiceConnection;
import com.torterex.wsdk.service.streaming.StreamPlayerService;

public class GpStreamerServiceConnection
        extends SynchronousServiceConnection<StreamPlayerService, StreamPlayerService.LocalBinder> {

    public GpStreamerServiceConnection() {
        super(StreamPlayerService.class);
    }

    @WorkerThread
    public IStreamer getStreamer() throws InterruptedException, IllegalStateException {
        return getBinder().getStreamer();
    }
}
