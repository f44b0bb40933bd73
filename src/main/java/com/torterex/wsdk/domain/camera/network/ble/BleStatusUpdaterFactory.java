/*
 * Builds BleStatusUpdater instances from a device, disconnection monitor and initial connection
 * flag captured at construction. Each createStatusUpdater call returns a new updater with its own
 * handler thread, and the camera definition is not used.
 */
package com.torterex.wsdk.domain.camera.network.ble;

import android.content.Context;
import android.support.annotation.NonNull;

import com.torterex.wsdk.domain.camera.IDisconnectionMonitor;
import com.torterex.wsdk.domain.camera.connect.model.CameraDefinition;
import com.torterex.wsdk.domain.camera.status.IStatusUpdater;
import com.torterex.wsdk.domain.camera.status.IStatusUpdaterFactory;

public class BleStatusUpdaterFactory implements IStatusUpdaterFactory {
    private final Context mContext;
    private final Wireless20Device mWireless20Device;
    private final IDisconnectionMonitor mDisconnectionMonitor;
    private final boolean mIsConnected;

    public BleStatusUpdaterFactory(
            @NonNull Context context,
            @NonNull Wireless20Device wireless20Device,
            @NonNull IDisconnectionMonitor disconnectionMonitor,
            boolean isConnected) {
        // Keeps the application context, so neither the factory nor the updaters it creates hold
        // the caller's shorter-lived context.
        mContext = context.getApplicationContext();
        mWireless20Device = wireless20Device;
        mDisconnectionMonitor = disconnectionMonitor;
        mIsConnected = isConnected;
    }

    /**
     * Create the BleStatusUpdater.  CameraDefinition is ignored.
     */
    @Override
    public IStatusUpdater createStatusUpdater(CameraDefinition cameraDefinition) {
        return new BleStatusUpdater(mContext, mWireless20Device, mDisconnectionMonitor, mIsConnected);
    }
}
