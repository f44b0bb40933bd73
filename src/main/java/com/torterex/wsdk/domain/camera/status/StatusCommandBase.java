/*
 * Gives every register and unregister overload of ICameraStatusCommand an empty body, so a status
 * command overrides only the updater types it handles and quietly ignores the rest.
 */
package com.torterex.wsdk.domain.camera.status;

import com.torterex.wsdk.domain.camera.network.ble.BleStatusUpdater;
import com.torterex.wsdk.domain.camera.network.wifi.AsyncHttpStatusUpdater;
import com.torterex.wsdk.domain.camera.network.wifi.GpControlHttpStatusUpdater;
import com.torterex.wsdk.domain.camera.network.wifi.LegacyHttpStatusUpdater;

/**
 * Calls to these methods through super from a subclass reach empty bodies and have no effect.
 */
public abstract class StatusCommandBase implements ICameraStatusCommand {
    @Override
    public void register(GpControlHttpStatusUpdater updater) {
    }

    @Override
    public void register(LegacyHttpStatusUpdater updater) {
    }

    @Override
    public void register(BleStatusUpdater updater) {
    }

    @Override
    public void register(AsyncHttpStatusUpdater updater) {
    }

    @Override
    public void unregister(GpControlHttpStatusUpdater updater) {
    }

    @Override
    public void unregister(LegacyHttpStatusUpdater updater) {
    }

    @Override
    public void unregister(BleStatusUpdater updater) {
    }

    @Override
    public void unregister(AsyncHttpStatusUpdater updater) {
    }
}
