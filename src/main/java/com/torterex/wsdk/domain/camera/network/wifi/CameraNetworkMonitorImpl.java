package com.torterex.wsdk.domain.camera.network.wifi;

import android.content.Context;

import com.torterex.wsdk.domain.camera.network.CameraWifiManager;
import com.torterex.wsdk.domain.contract.ICameraNetworkMonitor;

/**
 * Tells from the current Wi-Fi access point's MAC address whether the phone is on a camera's
 * network; the Wi-Fi strength is followed only then.
 */
public class CameraNetworkMonitorImpl implements ICameraNetworkMonitor {

    private final CameraWifiManager mWifiManager;

    public CameraNetworkMonitorImpl(Context context) {
        mWifiManager = new CameraWifiManager(context);
    }

    @Override
    public boolean isCurrentNetworkACamera() {
        return mWifiManager.isConnectedToCamera();
    }

    @Override
    public boolean shouldMonitorWifiStrength() {
        return isCurrentNetworkACamera();
    }
}
