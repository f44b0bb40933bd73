package com.torterex.wsdk.domain.camera.network.wifi;

/**
 * Checks, in the background, that the camera answers on the Wi-Fi network.
 */
public interface IWifiConnectionCheck {

    void checkWifiConnection(IWifiConnectionCheckCallback callback);

    interface IWifiConnectionCheckCallback {
        void onConnectionCheckResult(boolean connectionOk);
    }
}
