package com.torterex.wsdk.domain.camera.network.ble;

/**
 * Source of characteristic events; see {@link IBleDeviceCharacteristicListener}.
 */
public interface IBleDeviceCharacteristicObservable {
    void addCharacteristicListener(IBleDeviceCharacteristicListener listener);

    void removeCharacteristicListener(IBleDeviceCharacteristicListener listener);
}
