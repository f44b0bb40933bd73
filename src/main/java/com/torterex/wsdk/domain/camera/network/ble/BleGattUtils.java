package com.torterex.wsdk.domain.camera.network.ble;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Build;
import android.util.Log;

import java.util.UUID;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BleGattUtils {

    private static final String TAG = BleGattUtils.class.getSimpleName();

    /**
     * Sentinel for "not found", compared by identity; it has a null UUID and does not stand for a
     * real characteristic.
     */
    public static final BluetoothGattCharacteristic EMPTY_CHARACTERISTIC
            = new BluetoothGattCharacteristic(null, 0, 0);


    public static boolean isNull(BluetoothGattCharacteristic characteristic) {
        // Treats both null and the sentinel as absent.
        return characteristic == null || characteristic == EMPTY_CHARACTERISTIC;
    }


    /**
     * Returns service characteristics if it exists.
     * Returns EMPTY_CHARACTERISTIC if characteristic does not exist.
     */
    public static BluetoothGattCharacteristic getServiceCharacteristic(BluetoothGatt gatt,
                                                                       UUID serviceUuid,
                                                                       UUID charUuid) {

        // make sure all elements are available
        if (gatt == null || serviceUuid == null || charUuid == null) {
            Log.d(TAG, "getServiceCharacteristic: gatt,serviceUuiid, or characteristicUuid is null");
            return EMPTY_CHARACTERISTIC;
        }

        // Get service
        BluetoothGattService bleService = gatt.getService(serviceUuid);
        // Every failure path returns the sentinel, never null.
        if (bleService == null) {
            Log.d(TAG, "getServiceCharacteristic: Bluetooth gatt service is null");
            return EMPTY_CHARACTERISTIC;
        }

        BluetoothGattCharacteristic bleChar = bleService.getCharacteristic(charUuid);
        if (bleChar == null) {
            Log.d(TAG, "getServiceCharacteristic: Bluetooth gatt characteristic is null");
            return EMPTY_CHARACTERISTIC;
        }

        return bleChar;

    }

    /**
     * returns friendly name of known service.
     * If UUID is known, then services short name will be returned
     * if not, service UUID string will be returned.
     */
    public static String getServiceName(UUID serviceUuid) {
        // find in known GoPro Services
        BleConstants.BleServices[] services = BleConstants.BleServices.values();
        // First matching constant wins. A null serviceUuid matches nothing and then throws at
        // toString().
        for (BleConstants.BleServices service : services) {
            if (service.getUuid().equals(serviceUuid)) {
                return service.toString();
            }
        }

        // return as string
        return serviceUuid.toString();
    }


    /**
     * returns friendly name of known characteristic.
     * If UUID is known, then characteristic's short name will be returned
     * if not, characteristic UUID string will be returned.
     */
    public static String getCharacteristicName(UUID charUuid) {

        // find in device information characteristics
        for (BleConstants.DeviceInformationChars service : BleConstants.DeviceInformationChars.values()) {
            // Device information names are checked first, so they win if a UUID appears in both
            // sets.
            if (service.getUuid().equals(charUuid)) {
                return service.toString();
            }
        }

        // check in GoPro AP Characteristics
        for (BleConstants.GoProAPChars service : BleConstants.GoProAPChars.values()) {
            if (service.getUuid().equals(charUuid)) {
                return service.toString();
            }
        }

        // return as string
        return charUuid.toString();
    }

    public static boolean hasProperty(BluetoothGattCharacteristic bleChar, int property) {
        // True if any of the given bits are set; e.g. properties 0x12 with property 0x10 gives
        // true.
        return ((bleChar.getProperties() & property) > 0);
    }

}
