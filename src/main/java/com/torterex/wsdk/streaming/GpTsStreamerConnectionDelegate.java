/*
 * Keeps StreamPlayerService bound for a transport stream client across Activity lifecycle changes.
 * onResume binds the client connection and then drops the application-wide binding. onPause adds
 * the application-wide binding when the Activity is rotating and then unbinds the client, so the
 * service keeps a binding through a rotation. getTsStreamer reads the streamer through the client
 * connection.
 */
package com.torterex.wsdk.streaming;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.annotation.WorkerThread;

import com.torterex.common.GPActivityUtil;
import com.torterex.common.GPServiceUtil;
import com.torterex.common.Log;
import com.torterex.wsdk.service.streaming.StreamPlayerService;

public class GpTsStreamerConnectionDelegate {
    private static final String TAG = GpTsStreamerConnectionDelegate.class.getSimpleName();
    /**
     * Static, so every delegate instance shares this one connection and it outlives the Activity
     * that bound it; its callbacks do nothing because it exists only to hold a binding.
     */
    private static final ServiceConnection mAppPlayerConnection;
    private final GpTsStreamerServiceConnection mClientPlayerConnection = new GpTsStreamerServiceConnection();

    static {
        mAppPlayerConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {}

            @Override
            public void onServiceDisconnected(ComponentName name) {}
        };
    }

    public void onResume(Context context) {
        Log.d(TAG, "onResume: context," + context.toString());
        // The client is bound before the application binding is released, so the service is not
        // left without any binding in between.
        mClientPlayerConnection.bind(context);
        GPServiceUtil.unbindApp(context, mAppPlayerConnection);
    }

    public void onPause(Context context) {
        Log.d(TAG, "onPause: context," + context.toString());
        /* if the activity is rotating - keep the service bound through the application connection */
        if (GPActivityUtil.isActivityRotating(context)) {
            // Bound before the client unbinds below, for the same reason: a rotating Activity must
            // never drop the service's last binding.
            GPServiceUtil.bindApp(context, mAppPlayerConnection, StreamPlayerService.class);
        }
        mClientPlayerConnection.unbind(context);
    }

    @WorkerThread
    public ITsStreamer getTsStreamer() throws InterruptedException, IllegalArgumentException {
        return mClientPlayerConnection.getTsStreamer();
    }
}
