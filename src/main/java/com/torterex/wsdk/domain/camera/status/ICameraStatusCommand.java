/*
 * Describes a status command, identified by a status id, that attaches to and detaches from each
 * of four updater kinds: BLE, async HTTP, gpControl HTTP and legacy HTTP. The overloads choose the
 * transport by argument type, so a caller simply passes whichever updater is in use.
 */
package com.torterex.wsdk.domain.camera.status;

import com.torterex.wsdk.domain.camera.network.ble.BleStatusUpdater;
import com.torterex.wsdk.domain.camera.network.wifi.AsyncHttpStatusUpdater;
import com.torterex.wsdk.domain.camera.network.wifi.GpControlHttpStatusUpdater;
import com.torterex.wsdk.domain.camera.network.wifi.LegacyHttpStatusUpdater;

public interface ICameraStatusCommand {

    int getStatusId();
    void register(BleStatusUpdater statusUpdater);
    void register(AsyncHttpStatusUpdater statusUpdater);
    void register(GpControlHttpStatusUpdater statusUpdater);
    void register(LegacyHttpStatusUpdater statusUpdater);
    void unregister(BleStatusUpdater statusUpdater);
    void unregister(AsyncHttpStatusUpdater statusUpdater);
    void unregister(GpControlHttpStatusUpdater statusUpdater);
    void unregister(LegacyHttpStatusUpdater statusUpdater);
}
