/*
 * Turns notifications or indications for one characteristic on or off by writing a chosen value to
 * its client characteristic configuration descriptor and, once the write is confirmed, updating
 * the local notification setting. setNotificationState must be called before the request is
 * queued; process then runs on the queue's executor thread, looks up the characteristic and starts
 * the descriptor write. The outcome arrives later through onDescriptorWrite, which finishes the
 * request with true or with an error, while any early failure in process finishes it at once.
 */
package com.torterex.wsdk.domain.camera.network.ble;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.os.Build;
import android.util.Log;

import java.util.UUID;

/**
 * Set characteristic notification for given characteristic.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
class BleGattSetCharacteristicNotificationRequest extends BleGattRequest<Boolean> implements IBleDeviceCharacteristicListener {

    private static final boolean DEBUG_LOG_REQUEST_V = false;
    /**
     * Standard Bluetooth client characteristic configuration descriptor; onDescriptorWrite ignores
     * writes to any other descriptor.
     */
    private static final UUID CONFIG_DESCRIPTOR_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private UUID mServiceUuid;
    private UUID mCharacteristicUuid;
    /**
     * Compared by reference in onDescriptorWrite, so it must be one of BluetoothGattDescriptor's
     * own ENABLE_NOTIFICATION_VALUE, ENABLE_INDICATION_VALUE or DISABLE_NOTIFICATION_VALUE arrays;
     * a copy with equal bytes ends in an error.
     */
    private byte[] mConfigValue;
    /**
     * Set in process and reused by onDescriptorWrite when it calls setCharacteristicNotification.
     */
    private BluetoothGattCharacteristic mCharacteristic;

    public BleGattSetCharacteristicNotificationRequest() {
        this(BleConfig.getRequestTimeoutMs());
    }

    public BleGattSetCharacteristicNotificationRequest(int timeoutMs) {
        super("BleGattSetCharacteristicNotificationRequest", timeoutMs);
    }

    /**
     * Must be called before the request runs; a null service or characteristic UUID makes process
     * fail with INVALID_PARAMETERS.
     */
    public void setNotificationState(UUID serviceUuid, UUID charUuid, byte[] configValue) {
        mServiceUuid = serviceUuid;
        mCharacteristicUuid = charUuid;
        mConfigValue = configValue;
    }

    @Override
    protected void process() {
        // getServiceCharacteristic returns the EMPTY_CHARACTERISTIC sentinel instead of null, so
        // the identity check below catches a missing gatt, service or characteristic.
        mCharacteristic = BleGattUtils.getServiceCharacteristic(mGatt, mServiceUuid, mCharacteristicUuid);

        // check if Bluetooth characteristic is null
        if (mCharacteristic == BleGattUtils.EMPTY_CHARACTERISTIC) {
            String errorMessage = "characteristic " + mCharacteristicUuid + " not found";
            Log.w(mRequestType, mDebugTag + errorMessage);
            finishWithError(BleErrorEnum.INVALID_PARAMETERS, errorMessage);
            return;
        }

        // write to descriptor for client characteristic configuration
        BluetoothGattDescriptor descriptor = mCharacteristic.getDescriptor(CONFIG_DESCRIPTOR_UUID);

        if (descriptor == null) {
            String errorMessage = "descriptor " + CONFIG_DESCRIPTOR_UUID + " not found";
            Log.w(mRequestType, mDebugTag + errorMessage);
            finishWithError(BleErrorEnum.INVALID_PARAMETERS, errorMessage);
            return;
        }

        descriptor.setValue(mConfigValue);

        // A false return means the write never started, so no callback will come; finishing here
        // avoids waiting for the timeout.
        if (!mGatt.writeDescriptor(descriptor)) {
            String errorMessage = "writing descriptor " + mCharacteristicUuid + " failed ";
            Log.w(mRequestType, mDebugTag + errorMessage);
            finishWithError(BleErrorEnum.GATT_WRITE_DESCRIPTOR_UNKNOWN_ERROR, errorMessage);
        }
    }


    @Override
    public void onDescriptorWrite(UUID serviceUuid, UUID charUuid, UUID descriptorUuid, int status) {
        Log.d(mRequestType, mDebugTag + "onDescriptorWrite: status = " + status);

        // This listener also sees other descriptor writes, so those are skipped and the request
        // keeps waiting.
        if (!CONFIG_DESCRIPTOR_UUID.equals(descriptorUuid)) {
            return;
        }

        if (status != BluetoothGatt.GATT_SUCCESS) {
            String errorMessage = "write descriptor returned error status " + status;
            Log.w(mRequestType, mDebugTag + errorMessage);
            finishWithError(BleErrorEnum.gattWriteDescriptorStatusToErrorEnum(status), errorMessage);
            return;
        }

        boolean success = false;

        // Indication also enables the local setting with true, and disable passes false; any other
        // array leaves success false and ends in an error.
        if (mConfigValue == BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE) {
            success = mGatt.setCharacteristicNotification(mCharacteristic, true);
        } else if (mConfigValue == BluetoothGattDescriptor.ENABLE_INDICATION_VALUE) {
            success = mGatt.setCharacteristicNotification(mCharacteristic, true);
        } else if (mConfigValue == BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE) {
            success = mGatt.setCharacteristicNotification(mCharacteristic, false);
        }

        if (success) {
            // The payload is true; the error path leaves it null.
            finishWithSuccess(true);
        } else {
            String errorMessage = "BLE set notification error: internal error occurred";
            finishWithError(BleErrorEnum.GATT_WRITE_DESCRIPTOR_UNKNOWN_ERROR, errorMessage);
        }
    }
}
