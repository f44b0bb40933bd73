package com.torterex.wsdk.domain.camera.network.ble;

import java.util.UUID;

/**
 * GATT characteristic and descriptor events of a {@link BleDevice}, by service and characteristic
 * UUID. Status values are the BluetoothGatt status codes.
 */
public interface IBleDeviceCharacteristicListener {
    void onCharacteristicWrite(UUID serviceUUID, UUID characteristicUUID, int status);

    void onCharacteristicRead(UUID serviceUUID, UUID characteristicUUID, int status, byte[] value);

    void onCharacteristicChanged(UUID serviceUUID, UUID characteristicUUID, byte[] value);

    void onDescriptorWrite(UUID serviceUUID, UUID characteristicUUID, UUID descriptorUUID, int status);
}
