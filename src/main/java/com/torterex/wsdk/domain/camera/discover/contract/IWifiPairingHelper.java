package com.torterex.wsdk.domain.camera.discover.contract;

import android.support.annotation.MainThread;

/**
 * Handed to the client when a camera asks for its pairing code; either call ends the wait.
 */
public interface IWifiPairingHelper {

    @MainThread
    void enterPairingCode(String pinCode);

    @MainThread
    void cancelPair();
}
