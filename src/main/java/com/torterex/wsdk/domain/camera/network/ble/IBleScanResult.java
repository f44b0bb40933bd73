/*
 * Describes one BLE scan result: its name, address, signal strength, platform device, raw scan
 * record bytes, parsed scan data and an IConnectable. It also holds invalid-value constants and an
 * EMPTY instance.
 */
package com.torterex.wsdk.domain.camera.network.ble;

import android.bluetooth.BluetoothDevice;

import com.torterex.wsdk.domain.camera.discover.contract.IConnectable;

public interface IBleScanResult {
    String INVALID_DEVICE_NAME = "";
    String INVALID_DEVICE_ADDRESS = "";
    int INVALID_RSSI = -9999;

    String getName();

    String getAddress();

    int getSignalStrength();

    BluetoothDevice getBluetoothDevice();

    byte[] getScanRecordBytes();

    BleCameraScanData getGpScanData();

    IConnectable getConnectable();

    IBleScanResult EMPTY =
            // A placeholder implementation that returns null instead of the INVALID values.
            new IBleScanResult() {
                @Override
                public String getName() {
                    return null;
                }

                @Override
                public String getAddress() {
                    return null;
                }

                @Override
                public int getSignalStrength() {
                    // Returns 0 rather than INVALID_RSSI, so a check against INVALID_RSSI does not
                    // detect EMPTY.
                    return 0;
                }

                @Override
                public BluetoothDevice getBluetoothDevice() {
                    return null;
                }

                @Override
                public byte[] getScanRecordBytes() {
                    // Returns a new zero-length array on each call, so callers can read its length
                    // without a null check, unlike the other getters, which return null.
                    return new byte[0];
                }

                @Override
                public BleCameraScanData getGpScanData() {
                    return null;
                }

                @Override
                public IConnectable getConnectable() {
                    return null;
                }
            };
}
