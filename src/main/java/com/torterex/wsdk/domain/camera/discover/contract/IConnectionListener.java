package com.torterex.wsdk.domain.camera.discover.contract;

import android.support.annotation.UiThread;

public interface IConnectionListener {
    // Provides information on the Connection status

    /**
     * Called when the connection status changes. Note that if you touch UIWidgets within this method, they must be
     * accessed from the main UI thread.
     *
     * @param connectionStatus
     */
    @UiThread
    void onConnectionStatusChanged(int connectionStatus);

    // Provides information on why we are asking for the password and allows
    // the client to submit it through the IWifiPairingHelper interface.

    /**
     * Asks the user for a password to pair with the specified network using the helper to provide that feedback.
     *
     * @param wifiPairingHelper information about the Wifi network that we require a password from the user
     * @param connectionStatus  Wifi connection status associated with the request for a Wifi password
     */
    void onWifiPairingNeeded(IWifiPairingHelper wifiPairingHelper, int connectionStatus);
}
