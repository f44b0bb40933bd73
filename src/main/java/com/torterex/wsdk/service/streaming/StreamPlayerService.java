package com.torterex.wsdk.service.streaming;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.torterex.wsdk.streaming.IStreamer;

/**
 * Hosts one {@link StreamPlayer} for the clients bound to it, in this process; the player is
 * stopped when the service goes away.
 */
public class StreamPlayerService extends Service {
    private static final String TAG = StreamPlayerService.class.getSimpleName();

    private final StreamPlayer mStreamPlayer = new StreamPlayer();
    private final IBinder mBinder = new LocalBinder();

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy: stopping stream player");
        mStreamPlayer.stop();
        super.onDestroy();
    }

    public class LocalBinder extends Binder {
        /**
         * The player, which is also an IPlaybackStreamer and an ITsStreamer.
         */
        public IStreamer getStreamer() {
            return mStreamPlayer;
        }
    }
}
