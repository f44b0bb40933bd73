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

/**
 * Manage Service Connections to Application and Client Components
 * <p>
 * Service Connections are separated into two components:
 * <ol>
 * <li>an application wide Connection that only keeps the service bound while the Activity is rotating
 * <li>a client Connection that follows the Activity's onResume/onPause
 * </ol>
 * </p>
 */
public class GpPlaybackStreamerConnectionDelegate {
    private static final String TAG = GpPlaybackStreamerConnectionDelegate.class.getSimpleName();

    /**
     * Static so the application-wide binding outlives any one delegate and Activity instance. Its
     * callbacks are empty because it only keeps the service bound.
     */
    private static final ServiceConnection mAppPlayerConnection;
    private final GpStreamerServiceConnection mClientPlayerConnection = new GpStreamerServiceConnection();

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
        // Bind the client connection before releasing the application one, so the service never
        // has zero bindings in between.
        mClientPlayerConnection.bind(context);
        GPServiceUtil.unbindApp(context, mAppPlayerConnection);
    }

    public void onPause(Context context) {
        Log.d(TAG, "onPause: context," + context.toString());
        /* if the activity is rotating - keep the service bound through the application connection */
        if (GPActivityUtil.isActivityRotating(context)) {
            GPServiceUtil.bindApp(context, mAppPlayerConnection, StreamPlayerService.class);
        }
        // Unbind the client only after the rotation binding is in place, so the service stays
        // bound throughout.
        mClientPlayerConnection.unbind(context);
    }

    @WorkerThread
    public IPlaybackStreamer getPlaybackStreamer() throws InterruptedException, IllegalArgumentException {
        // Throws ClassCastException if the service's streamer is not an IPlaybackStreamer.
        return (IPlaybackStreamer) mClientPlayerConnection.getStreamer();
    }
}
