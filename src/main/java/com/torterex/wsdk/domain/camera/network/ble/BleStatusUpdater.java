/*
 * Tracks camera status over a BLE link, and re-registers status commands whenever the connection
 * comes back. Register and unregister requests are posted to a private handler thread, so they run
 * one at a time in call order. Each registered command is also kept in a restart list, matched by
 * the command's own equality. Requests and characteristic listeners are passed on to the
 * Wireless20Device. finish tears down the device and the thread, then reports the link as
 * disconnected.
 */
package com.torterex.wsdk.domain.camera.network.ble;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.NonNull;
import android.util.Log;
import android.util.SparseIntArray;

import com.torterex.wsdk.domain.camera.GpNetworkType;
import com.torterex.wsdk.domain.camera.IDisconnectionMonitor;
import com.torterex.wsdk.domain.camera.status.ICameraStatusCommand;
import com.torterex.wsdk.domain.camera.status.StatusUpdaterBase;
import com.torterex.wsdk.domain.camera.status.SupportedStatusProvider;

import java.util.concurrent.CopyOnWriteArrayList;

public class BleStatusUpdater extends StatusUpdaterBase {
    private static final String TAG = BleStatusUpdater.class.getSimpleName();

    /**
     * Owns the BLE link; requests, listeners, the network id and teardown all go through it.
     */
    private final Wireless20Device mWireless20Device;
    /**
     * Built once per instance; supportsStatus reads only whether an id maps to a value other than
     * -1.
     */
    private final SparseIntArray mSupportedStatuses;
    /**
     * Started in the constructor and quit in finish; the looper drops tasks still queued at quit,
     * so a register or unregister posted after finish never runs.
     */
    private final HandlerThread mHandlerThread;
    private final Handler mHandler;
    /**
     * Copy-on-write lets restartStatusCommands iterate while the handler thread adds or removes
     * entries.
     */
    private final CopyOnWriteArrayList<RestartableStatusCommand> mRestartableStatusCommands
            = new CopyOnWriteArrayList<>();

    public BleStatusUpdater(
            @NonNull Context ctx,
            @NonNull Wireless20Device wireless20Device,
            @NonNull IDisconnectionMonitor disconnectionMonitor,
            boolean isConnected) {
        super(ctx, disconnectionMonitor, GpNetworkType.BLE, "", isConnected);
        mWireless20Device = wireless20Device;
        mSupportedStatuses = SupportedStatusProvider.createBleSupportedStatus();

        mHandlerThread = new HandlerThread("BleStatusUpdaterHandlerThread");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
    }

    @Override
    public String getNetworkId() {
        return mWireless20Device.getBluetoothAddress();
    }

    @Override
    public void registerStatus(@NonNull final ICameraStatusCommand cameraStatusCommand) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "registerStatus: cameraStatusCommand=" + cameraStatusCommand.getClass().getSimpleName());
                RestartableStatusCommand restartableStatusCommand = new RestartableStatusCommand(cameraStatusCommand);
                synchronized (mRestartableStatusCommands) {
                    if (!mRestartableStatusCommands.contains(restartableStatusCommand)) {
                        mRestartableStatusCommands.add(restartableStatusCommand);
                    }
                }
                cameraStatusCommand.register(BleStatusUpdater.this);
                BleStatusUpdater.super.registerStatus(cameraStatusCommand);
            }
        });
    }

    @Override
    public void unregisterStatus(
            @NonNull final ICameraStatusCommand cameraStatusCommand,
            final boolean stopMonitorOnEmptyRegister) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "unregisterStatus: cameraStatusCommand=" + cameraStatusCommand.getClass().getSimpleName());
                RestartableStatusCommand restartableStatusCommand = new RestartableStatusCommand(cameraStatusCommand);
                // A fresh wrapper finds the entry added at registration because equality delegates
                // to the wrapped command.
                mRestartableStatusCommands.remove(restartableStatusCommand);
                // The base unregisters first and the command detaches last, the reverse of the
                // register order.
                BleStatusUpdater.super.unregisterStatus(cameraStatusCommand, stopMonitorOnEmptyRegister);
                cameraStatusCommand.unregister(BleStatusUpdater.this);
            }
        });
    }

    @Override
    public boolean supportsStatus(int statusId) {
        // An id missing from the BLE table returns the default -1 and gives false; an id stored
        // with value -1 would also read as unsupported.
        return mSupportedStatuses.get(statusId, -1) != -1;
    }

    public void addListener(IBleDeviceCharacteristicListener listener) {
        Log.d(TAG, "addListener: " + listener.getClass().getSimpleName());
        mWireless20Device.addCharacteristicListener(listener);
    }

    public void removeListener(IBleDeviceCharacteristicListener listener) {
        Log.d(TAG, "removeListener: " + listener.getClass().getSimpleName());
        mWireless20Device.removeCharacteristicListener(listener);
    }

    /**
     * Sends the request to the BLE device and waits for the result.
     */
    public BleGattResult executeRequestAndWait(BleGattRequest request) {
        Log.d(TAG, "executeRequestAndWait: " + request.mDebugTag);
        return mWireless20Device.executeRequestAndWait(request);
    }

    /**
     * Sends the request to the BLE device but does not wait for a response.
     */
    public void executeRequest(BleGattRequest request) {
        Log.d(TAG, "executeRequest: " + request.mDebugTag);
        mWireless20Device.executeRequest(request);
    }

    @Override
    public void finish() {
        Log.d(TAG, "finish");
        // Stops the base, finishes the device and quits the thread before the disconnect is
        // reported for this device's address.
        stop(true);
        if (mWireless20Device != null) {
            mWireless20Device.finish();
        }

        if (mHandlerThread != null) {
            mHandlerThread.quit();
        }

        // Report the BLE network as disconnected.
        processConnectionStateChangeEvent(GpNetworkType.BLE, getNetworkId(), false);
    }

    @Override
    protected void doStart() {
        Log.d(TAG, "doStart");
    }

    @Override
    protected void doStop() {
        Log.d(TAG, "doStop");
    }

    @Override
    protected void processConnectionStateChangeEvent(@NonNull IDisconnectionMonitor.GpNetworkInfo info) {
        Log.d(TAG, "processConnectionStateChangeEvent:" + "connected= " + info.Connected);
        // Re-register all of the BLE status commands when connected.
        if (info.Connected) {
            restartStatusCommands();
        }
        super.processConnectionStateChangeEvent(info);
    }

    private void restartStatusCommands() {
        for (RestartableStatusCommand restartableStatusCommand : mRestartableStatusCommands) {
            Log.d(TAG, "Restarting " + restartableStatusCommand.mCameraStatusCommand);
            restartableStatusCommand.restart();
        }
    }

    /**
     * hashCode and equals delegate to the wrapped command, so list lookups compare commands, not
     * wrappers.
     */
    private class RestartableStatusCommand {
        private ICameraStatusCommand mCameraStatusCommand;

        public RestartableStatusCommand(ICameraStatusCommand cmd) {
            mCameraStatusCommand = cmd;
        }

        /**
         * Calls only the command's register again; the base class record from the first
         * registration is untouched.
         */
        public void restart() {
            mCameraStatusCommand.register(BleStatusUpdater.this);
        }

        @Override
        public int hashCode() {
            return mCameraStatusCommand.hashCode();
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof RestartableStatusCommand)) {
                return false;
            }
            return mCameraStatusCommand.equals(((RestartableStatusCommand) o).mCameraStatusCommand);
        }
    }
}
