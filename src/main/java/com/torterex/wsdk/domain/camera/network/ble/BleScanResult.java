/*
 * Wraps one platform ScanResult as an IBleScanResult, exposing the device's name, address, RSSI
 * and raw scan record with fallbacks when parts are missing. A BleCameraScanData is built once in
 * the constructor from the record's manufacturer data and its first service-data structure. It
 * later drives the power and pairing flags of the connectable made by getConnectable. Equality and
 * hashing follow the BluetoothDevice alone.
 */
package com.torterex.wsdk.domain.camera.network.ble;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Build;

import com.torterex.common.GPByteUtils;
import com.torterex.wsdk.domain.camera.discover.contract.IConnectable;

import java.util.Arrays;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
/*package*/ class BleScanResult implements IBleScanResult{
    private static final String TAG = BleScanResult.class.getSimpleName();
    private final ScanResult mScanResult;
    private final BleCameraScanData mBleGpScanData;
    private final Context mContext;
    private final BluetoothDevice mDevice;

    /*package*/ BleScanResult(Context ctx, ScanResult result) {
        mContext = ctx;
        mDevice = result.getDevice();
        mScanResult = result;
        // Must run after mScanResult is assigned, because initGpScanData reads that field.
        mBleGpScanData = initGpScanData();
    }

    @Override
    public String getName() {
        return mDevice == null ? "" : mDevice.getName();
    }

    @Override
    public String getAddress() {
        return mDevice == null ? "" : mDevice.getAddress();
    }

    @Override
    public BluetoothDevice getBluetoothDevice() {
        return mDevice;
    }

    @Override
    public int getSignalStrength() {
        return mScanResult == null ? IBleScanResult.INVALID_RSSI : mScanResult.getRssi();
    }

    @Override
    public byte[] getScanRecordBytes() {
        return mScanResult == null || mScanResult.getScanRecord() == null ? BleConstants.EMPTY_BYTES : mScanResult.getScanRecord().getBytes();
    }

    @Override
    public BleCameraScanData getGpScanData() {
        return mBleGpScanData;
    }

    @Override
    public IConnectable getConnectable() {
        // A missing parse result counts as not powered and not in pairing mode; a new factory is
        // built on every call.
        boolean cameraInPairingMode = mBleGpScanData != null && mBleGpScanData.IsPairing;
        boolean powered = mBleGpScanData != null && mBleGpScanData.IsHostPowerOn;
        return new Wireless20DeviceFactory(mContext).setDevice(mDevice).setCameraIsPoweredOn(powered)
                .setCameraIsInPairingMode(cameraInPairingMode).setSetupWifiConfig(true);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BleScanResult that = (BleScanResult) o;

        // True when both devices are null or both are equal. Repeated results for one device, for
        // example with different RSSI, compare equal and collapse into one entry in a set.
        return !(mDevice != null ? !mDevice.equals(that.mDevice) : that.mDevice != null);

    }

    @Override
    public int hashCode() {
        return mDevice != null ? mDevice.hashCode() : 0;
    }

    private BleCameraScanData initGpScanData() {
        byte[] goproManufacturerData = null;
        byte[] scanResponseServiceData = null;
        // With no scan record both inputs stay null and are passed to the parser as null.
        if (mScanResult != null && mScanResult.getScanRecord() != null) {
            // BLE_ADVERTISEMENT_MANUFACTURER_ID is 0x02F2, the same id getManufacturerData checks
            // little-endian at bytes 9 and 10.
            goproManufacturerData = mScanResult.getScanRecord().getManufacturerSpecificData(BleConstants.BLE_ADVERTISEMENT_MANUFACTURER_ID);
            scanResponseServiceData = getScanResponseServiceData(mScanResult.getScanRecord().getBytes());
        }

        BleCameraScanData data = BleCameraScanDataParser.parse(goproManufacturerData, scanResponseServiceData);

        return data;
    }

    /**
     * Reads manufacturer data from fixed offsets. Records under 22 bytes, or without the id bytes
     * at offsets 9 and 10, give an empty array.
     */
    static byte[] getManufacturerData(byte[] scanRecordBytes) {
        if(scanRecordBytes == null
                || scanRecordBytes.length < 22
                || GPByteUtils.unsignedByteToInt(scanRecordBytes[9]) != 0xf2
                || GPByteUtils.unsignedByteToInt(scanRecordBytes[10]) != 2) {
            return new byte[0];
        }
        // The value starts at offset 11, and its size is the byte at offset 7 minus 3, cut to the
        // array's end. A 14 there gives offsets 11 to 21, which is 11 bytes. A value under 3 makes
        // end less than 11 and gives an empty array.
        int end = Math.min(11 + GPByteUtils.unsignedByteToInt(scanRecordBytes[7]) - 3, scanRecordBytes.length);
        if (end < 11) {
            return new byte[0];
        }
        return Arrays.copyOfRange(scanRecordBytes, 11, end);
    }

    /*package */ static byte[] getScanResponseServiceData(byte[] scanRecordBytes) {
        int length = 0;
        int type = 0;
        int index = 0;
        // Walks the advertisement structures. Each one is a length byte followed by that many
        // bytes, starting with the type. The walk steps length + 1 to the next structure until the
        // service-data type is found or fewer than two bytes remain.
        while (type != BleConstants.BLE_ADTYPE_SERVICE_DATA && index + 1 < scanRecordBytes.length) {
            length = GPByteUtils.unsignedByteToInt(scanRecordBytes[index]);
            type = scanRecordBytes[index + 1];
            if (type != BleConstants.BLE_ADTYPE_SERVICE_DATA) {
                index = index + length + 1;
            }
        }
        byte[] bytes;
        // The check keeps the last value byte, at index + length, inside the array, and the copy
        // skips the length and type bytes. For {0x02, 0x01, 0x06, 0x03, T, 0xAA, 0xBB}, where T is
        // the service-data type, the walk stops at index 3 and returns {0xAA, 0xBB}. No match or a
        // length of 0 gives an empty array.
        if (type == BleConstants.BLE_ADTYPE_SERVICE_DATA && length > 0 && index + length < scanRecordBytes.length) {
            bytes = new byte[length - 1];
            System.arraycopy(scanRecordBytes, index + 2, bytes, 0, length - 1);
        } else {
            bytes = new byte[0];
        }
        return bytes;
    }
}
