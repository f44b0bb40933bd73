/*
 * Gives empty implementations of the four characteristic and descriptor callbacks, so a listener
 * subclass overrides only the events it handles, and adds a helper for matching a service and
 * characteristic pair.
 */
package com.torterex.wsdk.domain.camera.network.ble;

import java.util.UUID;

public abstract class BleDeviceCharacteristicListenerBase implements IBleDeviceCharacteristicListener {
    @Override
    public void onCharacteristicWrite(UUID serviceUUID, UUID characteristicUUID, int status) {
    }

    @Override
    public void onCharacteristicRead(UUID serviceUUID, UUID characteristicUUID, int status, byte[] value) {
    }

    @Override
    public void onCharacteristicChanged(UUID serviceUUID, UUID characteristicUUID, byte[] value) {
    }

    @Override
    public void onDescriptorWrite(UUID serviceUUID, UUID characteristicUUID, UUID descriptorUUID, int status) {
    }

    /**
     * True only if both service and characteristic match; the expected UUIDs must be non-null
     * because equals is called on them, while a null actual value just gives false.
     */
    protected boolean isCharacteristicEqual(UUID expectedServiceUUID, UUID expectedCharacteristicUUID, UUID actualServiceUUID, UUID actualCharacteristicUUID) {
        return expectedServiceUUID.equals(actualServiceUUID) &&
                expectedCharacteristicUUID.equals(actualCharacteristicUUID);
    }
}
