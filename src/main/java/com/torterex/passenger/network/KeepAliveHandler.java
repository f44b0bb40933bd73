/*
 * Sends a payload-free keep-alive command every second over the NetworkManager.
 * startKeepAliveHandler cancels any running loop, builds a fresh Handler and self-reposting
 * Runnable, and posts it at once, and stopKeepAliveHandler clears the flag and removes the queued
 * run.
 */
package com.torterex.passenger.network;

import android.os.Handler;
import android.util.Log;

import com.torterex.passenger.constant.AppConstant;
import com.torterex.passenger.constant.CommandEnum;
import com.torterex.passenger.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class KeepAliveHandler {


    private static final String TAG = KeepAliveHandler.class.getSimpleName();
    private final NetworkManager mNetworkManager;
    private Handler mKeepAliveHandler;
    private Runnable mKeepAliveRunnable;
    private static final int KEEP_ALIVE_DELAY = 1000;
    private volatile boolean mKeepAliveActiveFlag = false;


    public KeepAliveHandler(NetworkManager networkManager) {
        mNetworkManager = networkManager;
    }

    private void initializeKeepAliveHandler() {
        Log.d(TAG, "init keep alive");
        // Binds to the calling thread's Looper, so startKeepAliveHandler must run on a thread that
        // has one.
        mKeepAliveHandler = new Handler();
        mKeepAliveRunnable = new Runnable() {

            @Override
            public void run() {
                // A null parser and listener leave the NetworkManager's current ones in place,
                // since a keep-alive sets up no reply handling.
                mNetworkManager.updateData(makeCommand(), null, null);
                // Checking the flag after sending stops the loop even if stop is called while this
                // run is executing.
                if (mKeepAliveActiveFlag) {
                    mKeepAliveHandler.postDelayed(this, KEEP_ALIVE_DELAY);
                }
            }
        };
    }

    public void startKeepAliveHandler() {
        // Stopping first removes the queued run of an earlier start before new objects replace the
        // references to it.
        stopKeepAliveHandler();
        initializeKeepAliveHandler();
        if (Boolean.FALSE == mKeepAliveActiveFlag) {
            mKeepAliveActiveFlag = true;
            if (mKeepAliveHandler != null && mKeepAliveRunnable != null) {
                Log.d(TAG, "posting keep alive");
                mKeepAliveHandler.postDelayed(mKeepAliveRunnable, 0);
            }
        }

    }

    public void stopKeepAliveHandler() {
        mKeepAliveActiveFlag = false;
        if (mKeepAliveHandler != null && mKeepAliveRunnable != null) {
            Log.d(TAG, "stopping keep alive");
            mKeepAliveHandler.removeCallbacks(mKeepAliveRunnable);
        }
    }


    private byte[] makeCommand() {
        ByteArrayOutputStream byteArrayOutputStream =
                new ByteArrayOutputStream();
        try {
            byteArrayOutputStream.write(Utils.charToByteArray(CommandEnum.KEEP_ALIVE.getCommandID()));
            byteArrayOutputStream.write(Utils.charToByteArray(Utils.uint16tIncrementCounter()));
            // Header only: command ID, counter and a zero data length, with no payload bytes after
            // it.
            byteArrayOutputStream.write(Utils.charToByteArray(AppConstant.ZERO_DATA_LENGTH));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return byteArrayOutputStream.toByteArray();
    }

}
