/*
 * Checks whether a camera answers over Wi-Fi by asking a LegacyCameraCommandSender on port 80 for
 * BackPack info, and reports true or false to a callback on a background thread. The public
 * checkWifiConnection hands the work to a one-off executor. The private overload builds the sender
 * and turns anything thrown into false. tryGetBackPackInfo runs the retry loop and calls an
 * ITimeoutHandler on each timeout.
 */
package com.torterex.wsdk.domain.camera.network.wifi;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;

import com.torterex.wsdk.domain.camera.SingleConnectionHttpClient;

import java.net.SocketTimeoutException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import org.apache.http.conn.ConnectTimeoutException;

public class DefaultWifiConnectionCheck implements IWifiConnectionCheck {

    private static final String TAG = DefaultWifiConnectionCheck.class.getSimpleName();

    /**
     * Attempt limit for tryGetBackPackInfo: reaching it on a timeout throws, but reaching it after
     * a null reply returns null.
     */
    private static final int BACPAC_CV_MAX_RETRY = 8;
    /**
     * Milliseconds slept only after a null reply, since a timeout retries at once. Eight null
     * replies in a row take about eight seconds, because the sleep also follows the last attempt.
     */
    private static final int BACPAC_CV_RETRY_BACKOFF = 1000;

    private final Context mContext;
    private final String mIpAddress;

    public DefaultWifiConnectionCheck(Context context, String ipAddress) {
        mContext = context;
        mIpAddress = ipAddress;
    }

    @Override
    public void checkWifiConnection(final IWifiConnectionCheckCallback callback) {
        FutureTask<Void> checkWifiTask = new FutureTask<>(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                boolean connectionOk = checkWifiConnection();
                callback.onConnectionCheckResult(connectionOk);
                return null;
            }
        });
        // A new executor for each call. Calling shutdown right after execute still runs the queued
        // task and lets the worker thread end afterwards, so the callback fires on that thread,
        // not on the caller's.
        ExecutorService exService = Executors.newSingleThreadExecutor();
        exService.execute(checkWifiTask);
        exService.shutdown();

    }

    private boolean checkWifiConnection() {
        Log.d(TAG, "checkWifiConnection: " + mIpAddress + ", 80");

        com.torterex.wsdk.domain.camera.network.wifi.LegacyCameraCommandSender legacySender =
                new com.torterex.wsdk.domain.camera.network.wifi.LegacyCameraCommandSender(
                        mContext, mIpAddress, 80, SingleConnectionHttpClient.Instance);

        BackPack bacpacCV = null;

        try {
            // With EMPTY, a timeout only leads to a retry. A CameraUnresponsiveException after the
            // eighth attempt times out, or any other error, lands in the catch and makes the check
            // report false.
            bacpacCV = tryGetBackPackInfo(legacySender, ITimeoutHandler.EMPTY);
        } catch (Throwable t) {
            Log.w(TAG, "checkWifiConnection: error", t);
        }

        return bacpacCV != null;
    }

    interface ITimeoutHandler {
        ITimeoutHandler EMPTY = new ITimeoutHandler() {
            @Override
            public void onTimeout() {
            }
        };

        void onTimeout();
    }

    /**
     * Returns the first non-null BackPack, or null if every attempt returns null or the sleep is
     * interrupted. Example: null, then timeout, then a BackPack returns that BackPack on the third
     * attempt, after one one-second sleep.
     */
    @Nullable
    BackPack tryGetBackPackInfo(com.torterex.wsdk.domain.camera.network.wifi.LegacyCameraCommandSender legacySender, ITimeoutHandler timeoutHandler) throws ApScanResult.CameraUnresponsiveException {
        BackPack bacpacCV = null;
        int count = 0;
        do{
            // every attempt counts towards the retry limit
            count++;
            try {
                bacpacCV = legacySender.getBackPackInfo();
                if (bacpacCV == null) {
                    com.torterex.common.Log.d(TAG, "bacpac/cv null");
                    // An interrupt ends the retries and keeps the thread's interrupt flag set.
                    Thread.sleep(BACPAC_CV_RETRY_BACKOFF);
                }
                else{
                    Log.d(TAG, "model number bacpac/cv: " + bacpacCV.getModel());
                    break;
                }

            } catch (SocketTimeoutException | ConnectTimeoutException e) {
                Log.d(TAG, "bacpac/cv timeout, retry power wol");
                timeoutHandler.onTimeout();
                // Only a timeout on the last attempt throws. Earlier timeouts fall through to the
                // loop test and retry.
                if(count>= BACPAC_CV_MAX_RETRY){
                    throw new ApScanResult.CameraUnresponsiveException("Camera unresponsive, couldn't determine camera model: repeated timeouts trying to get bacpac/cv");
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }while(count<BACPAC_CV_MAX_RETRY);

        return bacpacCV;
    }

}
