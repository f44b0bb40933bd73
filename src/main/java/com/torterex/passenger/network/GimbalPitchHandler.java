/*
 * Streams the current gimbal pitch over the NetworkManager. startGimbalHandler builds a Handler
 * and a self-reposting Runnable and posts it at once. Each run sends a pitch command built from
 * mGimbalValue, then reposts itself 50 ms later. update changes the value the next run sends, and
 * stopGimbalHandler removes the queued run 100 ms later on the main thread, while reply errors
 * reach the constructor's listener.
 */
package com.torterex.passenger.network;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.torterex.passenger.constant.CommandEnum;
import com.torterex.passenger.error.PassengerError;
import com.torterex.passenger.listener.RequestListener;
import com.torterex.passenger.parser.BaseParser;
import com.torterex.passenger.response.BaseResponse;
import com.torterex.passenger.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class GimbalPitchHandler {

    private NetworkManager mNetworkManager;
    private RequestListener mRequestListener;
    private static final int COMMAND_DELAY = 50;
    private static final int STOP_COMMAND_HANDLER_DELAY = 100;
    private Handler mCommandHandler;
    private Runnable mCommandRunnable;
    private volatile boolean mCommandActiveFlag = false;
    /**
     * Read by makeCommand on every run, so a new value goes out on the next tick without
     * restarting the loop.
     */
    private int mGimbalValue;

    private BaseParser mBaseParser;
    private static final String TAG = GimbalPitchHandler.class.getSimpleName();

    public GimbalPitchHandler(NetworkManager networkManager, RequestListener listener, BaseParser baseParser) {
        mNetworkManager = networkManager;
        mRequestListener = listener;
        mBaseParser = baseParser;
    }

    private void startCommandHandler() {
        // Resetting the flag first makes the check below pass, so the freshly built runnable is
        // always posted.
        mCommandActiveFlag = false;
        initializeCommandHandler();
        if (Boolean.FALSE == mCommandActiveFlag) {
            mCommandActiveFlag = true;
            if (mCommandHandler != null && mCommandRunnable != null) {
                mCommandHandler.postDelayed(mCommandRunnable, 0);
                Log.d(TAG, "start gimbal command handler");
            }
        }


    }

    public void startGimbalHandler() {
        startCommandHandler();
    }

    private void stopCommandHandler() {
        Runnable stopGimbalHandlerRunnable = new Runnable() {

            @Override
            public void run() {
                if (mCommandRunnable != null && mCommandHandler != null) {
                    mCommandActiveFlag = false;
                    mCommandHandler.removeCallbacks(mCommandRunnable);
                    Log.d(TAG, "stopped gimbal command handler");
                }

            }
        };
        // The removal runs 100 ms later on the main looper, so runs falling due in that window
        // still send a command.
        Handler stopGimbalHandler = new Handler(Looper.getMainLooper());
        stopGimbalHandler.postDelayed(stopGimbalHandlerRunnable, STOP_COMMAND_HANDLER_DELAY);
    }

    public void stopGimbalHandler() {
        stopCommandHandler();
    }

    private void initializeCommandHandler() {
        Log.d(TAG, "initialize gimbal command handler");
        // A Handler built this way binds to the calling thread's Looper, so startGimbalHandler
        // must be called from a thread that has one.
        mCommandHandler = new Handler();
        mCommandRunnable = new Runnable() {

            @Override
            public void run() {
                mNetworkManager.updateData(makeCommand(), mBaseParser, mRequestListenerGimbalHandler);
                // Reposts without checking the flag; only the stop runnable's removeCallbacks ends
                // the loop.
                mCommandHandler.postDelayed(mCommandRunnable, COMMAND_DELAY);
            }
        };
    }

    public void update(int gimbalPitchValue) {
        mGimbalValue = gimbalPitchValue;
        // Before startGimbalHandler the handler is null, so nothing is posted but the flag turns
        // true until startCommandHandler resets it.
        if (Boolean.FALSE == mCommandActiveFlag) {
            mCommandActiveFlag = true;
            if (mCommandHandler != null && mCommandRunnable != null) {
                mCommandHandler.postDelayed(mCommandRunnable, 0);
            }
        }

    }

    /**
     * Successes are only logged; errors are forwarded to the constructor's listener when one was
     * given.
     */
    private RequestListener mRequestListenerGimbalHandler = new RequestListener() {
        @Override
        public void onSuccess(BaseResponse baseResponse) {
            Log.d("mTCPGimbalPitchControl", "on Success");
        }

        @Override
        public void onError(PassengerError error) {
            if (mRequestListener != null) {
                mRequestListener.onError(error);
            }
            Log.d("mTCPGimbalPitchControl", "on error");
        }
    };

    /**
     * Frame is command ID, sequence counter, the byte length of the encoded value, then the value,
     * each encoded by Utils.charToByteArray; if a write throws, the bytes written so far are
     * returned.
     */
    private byte[] makeCommand() {
        byte[] gimbalvalue = Utils.charToByteArray(mGimbalValue);
        ByteArrayOutputStream byteArrayOutputStream =
                new ByteArrayOutputStream();
        try {
            byteArrayOutputStream.write(Utils.charToByteArray(CommandEnum.PITCH_REQUEST.getCommandID()));
            byteArrayOutputStream.write(Utils.charToByteArray(Utils.uint16tIncrementCounter()));
            byteArrayOutputStream.write(Utils.charToByteArray(gimbalvalue.length));
            byteArrayOutputStream.write(Utils.charToByteArray(mGimbalValue));
            Log.d(TAG, "Gimbal value : " + mGimbalValue + " sent to pilot.");
        } catch (IOException e) {
            e.printStackTrace();
        }

        return byteArrayOutputStream.toByteArray();
    }

}
