/*
 * Watches one Wireless20Device through its connection callbacks and turns each connect or
 * disconnect into a process-local broadcast, which createIntentFilterForResult and unpackBroadcast
 * let receivers match and read back as GpNetworkInfo. Reconnect and disconnect requests run as
 * Runnables on a private HandlerThread that start() creates and stop() quits. setDevice must come
 * before start, because start registers with the device and the work reads the device's connection
 * settings. mBusyLock guards the started, reconnecting and disconnecting flags, so reconnect()
 * starts no new chain while one is running or a disconnect is pending. A reconnect chain re-posts
 * itself after each failed attempt until it succeeds, is cancelled, the listener stops or the
 * retry limit is hit.
 */
package com.torterex.wsdk.domain.camera.network.ble;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.torterex.wsdk.domain.camera.GpNetworkType;
import com.torterex.wsdk.domain.camera.IDisconnectionMonitor;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Monitors the connection of a {@link Wireless20Device}, broadcasting connection state changes locally and
 * running reconnect/disconnect work on a background thread.
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public class Wireless20DeviceConnectionListener implements IDisconnectionMonitor, IWireless20DeviceConnectionListener {

    private static final boolean DEBUG_LOG_CONNECTION = true;

    private static final String TAG = Wireless20DeviceConnectionListener.class.getSimpleName();
    private static final String ACTION = Wireless20DeviceConnectionListener.class.getName() + "_CONNECTION_STATE_CHANGE";
    private static final String EXTRA_CONNECTED_BOOLEAN = "is_connected";
    private static final String EXTRA_BT_ADDRESS = "ble_address";
    private static final String EXTRA_REASON = "reason";

    /**
     * Packs the state under the private extra keys; unpackBroadcast reads the same keys and falls
     * back to false and 0 when an extra is missing.
     */
    static Intent createBroadcast(boolean isConnected, String bleMacAddress, int reason) {
        Intent intent = new Intent(ACTION);
        intent.putExtra(EXTRA_CONNECTED_BOOLEAN, isConnected);
        intent.putExtra(EXTRA_BT_ADDRESS, bleMacAddress);
        intent.putExtra(EXTRA_REASON, reason);
        return intent;
    }

    /**
     * Thread used to run commands
     */
    private HandlerThread mExecutionThread;

    /**
     * Handler used to run reconnect/disconnect work
     */
    private Handler mExecutionHandler;

    private final Context mContext;
    private final LocalBroadcastManager mBroadcaster;

    private BleConnectionSettings mConnectionSettings;
    private Wireless20Device mDevice;

    /**
     * Keeps only the application context, so the listener holds no Activity; LocalBroadcastManager
     * keeps the broadcasts inside this process.
     */
    public Wireless20DeviceConnectionListener(Context context) {
        mContext = context.getApplicationContext();
        mBroadcaster = LocalBroadcastManager.getInstance(mContext);
    }

    /**
     * The device must be non-null, since its settings are read at once; they are captured here and
     * later read by ReconnectWork, finishReconnect and DisconnectWork.
     */
    public void setDevice(Wireless20Device device) {
        mDevice = device;
        mConnectionSettings = device.getConnectionSettings();
    }

    @Override
    public void start() {
        debugLogV("start()", "");
        synchronized (mBusyLock) {
            // The thread must be started before getLooper() can hand back its looper for the
            // handler.
            mExecutionThread = new HandlerThread("Wireless20DeviceConnectionListenerThread");
            mExecutionThread.start();

            mExecutionHandler = new Handler(mExecutionThread.getLooper());

            mDevice.addConnectionListener(this);

            // Set last and under the lock, so reconnect() and disconnect() only post once the
            // handler exists.
            mIsStarted = true;
        }
    }

    @Override
    public void stop() {
        debugLogV("stop()", "");
        synchronized (mBusyLock) {
            if (!mIsStarted) {
                debugLogV("stop()", "BleStatusUpdater not started");
                return;
            }
            mIsStarted = false;

            mDevice.removeConnectionListener(this);

            // quitSafely still runs work that is already due, such as a queued ReconnectWork; its
            // finishReconnect then sees mIsStarted false and ends the chain instead of re-posting.
            mExecutionThread.quitSafely();
        }
    }

    //region BLE Reconnect/Disconnect Logic

    private final Object mBusyLock = new Object();
    private final AtomicReference<ReconnectWork> mReconnectWork = new AtomicReference<>();
    private boolean mIsReconnecting, mIsStarted, mIsDisconnecting;

    private boolean isBusy() {
        boolean isReconnecting, isDisconnecting, result;
        // Reads both flags under the lock; because Java locks are reentrant, reconnect() can call
        // this while already holding mBusyLock.
        synchronized (mBusyLock) {
            isReconnecting = mIsReconnecting;
            isDisconnecting = mIsDisconnecting;
        }
        result = isReconnecting || isDisconnecting;
        debugLogV("isBusy", "busy=" + result + "isReconnecting=" + isReconnecting + "isDisconnecting=" + isDisconnecting);

        return result;
    }

    /**
     * Does nothing while a reconnect chain or a disconnect is in progress; otherwise starts a
     * chain with zero retries, zero restarts and no Bluetooth restart on the first attempt.
     */
    @Override
    public void reconnect() {
        boolean wasBusy;
        synchronized (mBusyLock) {
            if (!mIsStarted) {
                debugLogV("reconnect()", "BleStatusUpdater not started");
                return;
            }
            wasBusy = isBusy();
            if (mIsStarted && !wasBusy) {
                mIsReconnecting = true;
                mReconnectWork.set(new ReconnectWork(0, 0, false));
                mExecutionHandler.post(mReconnectWork.get());
            }
        }
        debugLogW("reconnect()", ": busy=" + wasBusy);
    }

    /**
     * Runs on the execution thread after each attempt, with both counts already including that
     * attempt, and either ends the chain or posts the next attempt.
     */
    private void finishReconnect(BleConnectionStatus connectionResult, int retryAttempts, int restartAttempts) {
        boolean isFinished;
        boolean restartBluetooth = false;
        boolean isCancelled;

        synchronized (mBusyLock) {
            isCancelled = mIsDisconnecting;
            // retryAttempts already counts the attempt that just ended. With ReconnectRetries = 3,
            // attempts 1 and 2 are re-posted and attempt 3 stops the loop whatever its result. A
            // disconnect in progress, or a stopped listener, stops it at once.
            isFinished = (connectionResult.isSuccess() || isCancelled || !mIsStarted || retryAttempts >= mConnectionSettings.ReconnectRetries);

            if (isFinished) {
                mReconnectWork.set(null);
                mIsReconnecting = false;
            } else {
                // A Bluetooth restart is chosen only for a fatal stack error, while restarts
                // remain and while hasBleConnectedCamera() is false. With
                // ReconnectBluetoothRestarts = 1, the first fatal failure schedules a restart,
                // that attempt raises restartAttempts to 1, and later fatal failures retry without
                // restarting.
                restartBluetooth = BleErrorEnum.isFatalStackError(connectionResult.getSystemErrorCode()) &&
                        restartAttempts < mConnectionSettings.ReconnectBluetoothRestarts &&
                        !mDevice.hasBleConnectedCamera();

                ReconnectWork reconnectWork = new ReconnectWork(retryAttempts, restartAttempts, restartBluetooth);
                // The new work replaces the stored one, so disconnect() always takes and cancels
                // the latest pending attempt.
                mReconnectWork.set(reconnectWork);
                mExecutionHandler.post(reconnectWork);
            }

        }

        debugLogV("finishReconnect()", "isFinished=" + isFinished + ", isSuccess=" + connectionResult.isSuccess() + ", isCancelled=" + isCancelled +
                ", retryAttempts=" + retryAttempts + ", allowedRetries=" + mConnectionSettings.ReconnectRetries +
                ", restartBluetooth=" + restartBluetooth + ", restartAttempts=" + restartAttempts + ", allowedRestarts=" + mConnectionSettings.ReconnectBluetoothRestarts);

        if (!connectionResult.isSuccess()) {
            debugLogV("finishReconnect()", "Error: " + connectionResult.getErrorCodeString() + ": " + connectionResult.getDebugMessage());
        }
    }

    /**
     * Ends any reconnect chain and posts one disconnect; a second call while one is pending only
     * logs.
     */
    @Override
    public void disconnect() {
        debugLogV("disconnect()", "");

        boolean isDisconnecting;
        ReconnectWork reconnectWork = null;
        synchronized (mBusyLock) {
            if (!mIsStarted) {
                debugLogV("disconnect()", "BleStatusUpdater not started");
                return;
            }

            isDisconnecting = mIsDisconnecting;
            if (!isDisconnecting) {
                // Clearing these flags under the lock means an attempt already running will see
                // mIsDisconnecting in finishReconnect and stop there instead of re-posting.
                reconnectWork = mReconnectWork.getAndSet(null);
                mIsReconnecting = false;
                mIsDisconnecting = true;
            }
        }

        if (isDisconnecting) {
            debugLogW("disconnect()", ": busy already disconnecting");
            return;
        }

        if (reconnectWork!=null) {
            // removeCallbacks drops the work if it is still queued; cancel() covers the case where
            // it was taken off the queue but has not yet checked its flag. An attempt already
            // inside mDevice.reconnect runs to its end.
            mExecutionHandler.removeCallbacks(reconnectWork);
            reconnectWork.cancel();
        }

        DisconnectWork disconnectWork = new DisconnectWork(mDevice);
        // The handler runs posts in order, so this disconnect waits for any reconnect attempt that
        // is running now.
        mExecutionHandler.post(disconnectWork);
    }

    private void finishDisconnect() {
        debugLogV("finishDisconnect()", "");

        // Clearing the flag lets reconnect() start a new chain again.
        synchronized (mBusyLock) {
            mIsDisconnecting = false;
        }
    }

    //endregion

    //region IDisconnectionMonitor

    @Override
    public IntentFilter createIntentFilterForResult() {
        return new IntentFilter(ACTION);
    }

    @Override
    public GpNetworkInfo unpackBroadcast(Intent intent) {
        // A missing connected flag reads as disconnected, and a missing reason reads as 0.
        return new GpNetworkInfo(GpNetworkType.BLE,
                intent.getBooleanExtra(EXTRA_CONNECTED_BOOLEAN, false),
                intent.getIntExtra(EXTRA_REASON, 0),
                intent.getStringExtra(EXTRA_BT_ADDRESS));
    }

    @Override
    public void onDeviceConnected(Wireless20Device device) {
        debugLogV("onDeviceConnected", "");
        mBroadcaster.sendBroadcast(createBroadcast(true, device.getBluetoothAddress(), 0));
    }

    @Override
    public void onDeviceDisconnected(Wireless20Device device, int disconnectReason) {
        debugLogV("onDeviceDisconnected", "disconnectReason=" + disconnectReason);
        mBroadcaster.sendBroadcast(createBroadcast(false, device.getBluetoothAddress(), disconnectReason));
    }

    @Override
    public void onDeviceDisconnectedRetrying(Wireless20Device device, int disconnectReason) {
        String btAddress = device.getBluetoothAddress();

        debugLogV("onDeviceDisconnectedRetrying", "disconnectReason=" + disconnectReason);

        // Notify that this BLE device is being scanned for again after a disconnect.
        Intent intent = new Intent("gopro.intent.action.SCANNING_BLE_NETWORK");
        intent.putExtra("ble_mac", btAddress);
        mBroadcaster.sendBroadcast(intent);
    }

    //endregion

    //region Internal Implementation

    private class ReconnectWork implements Runnable {

        /**
         * mRetries and mRetryRestarts count the attempts and restarts made before this run; run()
         * passes each count plus one to finishReconnect when it applies.
         */
        private int mRetries, mRetryRestarts;
        private boolean mRestartBluetooth;
        private AtomicBoolean mIsCanceled = new AtomicBoolean();

        public ReconnectWork(int retries, int retryRestarts, boolean doRestart) {
            mRetries = retries;
            mRetryRestarts = retryRestarts;
            mRestartBluetooth = doRestart;
        }

        public void cancel() {
            mIsCanceled.set(true);
        }

        @Override
        public void run() {
            try {
                if (mIsCanceled.get()) {
                    // A cancelled run still reports through finishReconnect; as mIsDisconnecting
                    // is then set, the chain ends there without a new post.
                    finishReconnect(BleConnectionStatus.Builder.createError(BleErrorEnum.RESOURCES_FINISHED, "Canceled"), mRetries + 1, mRetryRestarts);
                } else {
                    if (mRestartBluetooth) {
                        debugLogV("ReconnectWork.run()", "restarting bluetooth");
                        BluetoothEnabler bluetoothEnabler = BluetoothEnabler.create(mContext, null);
                        // Waits up to twice the enable timeout; for example 5000 ms gives 10000
                        // ms.
                        bluetoothEnabler.restartBluetooth(mConnectionSettings.BleEnableTimeoutMs * 2);
                    }

                    debugLogV("ReconnectWork.run()", "reconnecting...");
                    BleConnectionStatus connectionResult = mDevice.reconnect(true);
                    // The restart count goes up only when this run actually restarted Bluetooth.
                    finishReconnect(connectionResult, mRetries + 1, mRestartBluetooth ? mRetryRestarts + 1 : mRetryRestarts);
                }
            } catch (Throwable ex) {
                // Any Throwable is caught and logged, so it never reaches the looper and the
                // execution thread stays alive.
                debugLogW("ReconnectWork.run()", "Error occurred while reconnecting", ex);
            }
        }
    }

    private class DisconnectWork implements Runnable {

        /**
         * Holds its own device reference, which shadows the listener's mDevice.
         */
        private Wireless20Device mDevice;

        public DisconnectWork(Wireless20Device device) {
            mDevice = device;
        }

        @Override
        public void run() {
            // finishDisconnect is also reached when no device was given, so the disconnecting flag
            // is cleared in that case too.
            if (mDevice != null) {
                debugLogV("DisconnectWork.run()", "disconnect");
                mDevice.disconnect(mConnectionSettings.DisconnectTimeoutMs);
            }
            Wireless20DeviceConnectionListener.this.finishDisconnect();
        }
    }

    //endregion

    //region Debug Logging

    private void debugLogW(String subject, String message) {
        debugLogW(subject, message, null);
    }

    /**
     * DEBUG_LOG_CONNECTION is a compile-time constant; when false, these calls produce no log
     * output.
     */
    private void debugLogW(String subject, String message, Throwable throwable) {
        if (DEBUG_LOG_CONNECTION) {
            Log.w(TAG, getDebugLogMessage(subject, message), throwable);
        }
    }

    private void debugLogV(String subject, String message) {
        if (DEBUG_LOG_CONNECTION) {
            Log.v(TAG, getDebugLogMessage(subject, message));
        }
    }

    private String getDebugLogMessage(String subject, String message) {
        // Every log line gets a device-specific prefix from BleConfig, built from mDevice.
        return BleConfig.getDebugLogMessage(mDevice, subject, message);
    }

    //endregion
}
