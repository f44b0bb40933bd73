package com.torterex.wsdk.domain.camera.discover.contract;

import com.torterex.wsdk.domain.camera.GpNetworkType;
import com.torterex.wsdk.domain.camera.connect.model.ConnectionResult;

/**
 * One way to reach a camera, over one network type.
 */
public interface IConnectable {

    GpNetworkType getNetworkType();

    /**
     * Blocks until the link is up or has failed; the result holds the senders and status-updater
     * factories on success.
     */
    ConnectionResult connect(IConnectionListener listener) throws InterruptedException;

    void cancelConnection();
}
