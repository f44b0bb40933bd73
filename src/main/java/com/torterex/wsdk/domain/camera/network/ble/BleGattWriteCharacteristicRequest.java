package com.torterex.wsdk.domain.camera.network.ble;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Build;
import android.util.Log;

import com.torterex.common.GPByteUtils;

import java.util.UUID;

/**
 * Handles a ble request to write data to a single characteristic.
 * This can be used as a "poke" operation by sending an empty array of bytes, or
 * to write a set of bytes to a particular characteristic.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BleGattWriteCharacteristicRequest extends BleGattRequest<Boolean> implements IBleDeviceCharacteristicListener {

    /** change this to true to see very detailed logs */
    private static final boolean DEBUG_LOG_REQUEST_V = false;

    /** the service that owns the characteristic */
    private final UUID mServiceUuid;
    /** the characteristic we're writing to */
    private final UUID mCharacteristicUuid;
    /** the data we want to write */
    private final byte[] mData;

    /**
     * Load the data to be sent to the ble GATT connection.
     * @param requestType             a string identifying the type of request for debug/logs/track/etc
     * @param timeoutMs               the request timeout in milliseconds
     * @param serviceUUID the service that owns the characteristic
     * @param characteristicUUID  the characteristic uuid to write data to from. Can't be null
     * @param data                the data to write to the characteristic, or an empty array to just "poke" it
     */
    private BleGattWriteCharacteristicRequest(String requestType,
                                                int timeoutMs,
                                                UUID serviceUUID,
                                                UUID characteristicUUID,
                                                byte[] data) {
        super(requestType, timeoutMs);
        mServiceUuid = serviceUUID;
        mCharacteristicUuid = characteristicUUID;
        mData = data;
    }

    /**
     * Start processing the GATT request.
     * It will send back to the listener the state of the request.
     *
     */
    @Override
    public void process() {
        // The characteristic is looked up on each process() call, using the connection held by
        // mGatt at that moment.
        BluetoothGattCharacteristic c = BleGattUtils.getServiceCharacteristic(mGatt, mServiceUuid, mCharacteristicUuid);
        if (BleGattUtils.isNull(c)) {
            String errorMessage = "BLE write error: write characteristic "  + mCharacteristicUuid + " not found";
            Log.w(mRequestType, mDebugTag + errorMessage);
            finishWithError(BleErrorEnum.INVALID_PARAMETERS, errorMessage);
        } else {

            // An empty mData writes a zero-length value, which is the "poke" described above.
            c.setValue(mData);
            // A false result means the write was not started, so no onCharacteristicWrite call
            // will follow and the request ends here with 3000.
            if (!mGatt.writeCharacteristic(c)) {
                String errorMessage = "BLE write error: internal error writing to characteristic " + mCharacteristicUuid;
                Log.e(mRequestType, mDebugTag + errorMessage);
                finishWithError(BleErrorEnum.GATT_WRITE_UNKNOWN_ERROR, errorMessage);
            }
        }
    }

    /**
     * Callback fired by the GATT server when the write operation was completed.
     * If the operation was successful, we succeed. Otherwise we fail.
     *
     */
    @Override
    public void onCharacteristicWrite(UUID serviceUuid, UUID characteristicUuid, int status) {
        // Callbacks for other characteristics are ignored and leave the request waiting, either
        // for its own ack or for the timeout.
        if (!mCharacteristicUuid.equals(characteristicUuid))
            return;

        if (status != BluetoothGatt.GATT_SUCCESS) {
            String errorMessage = " write characteristic error: status " + status;
            Log.w(mRequestType, mDebugTag + errorMessage);
            // The status is mapped through gattWriteStatusToErrorEnum, not through the
            // write-and-read mapping.
            finishWithError(BleErrorEnum.gattWriteStatusToErrorEnum(status), errorMessage);
        } else {
            // Success carries no value. A single acknowledged write completes the request.
            finishWithSuccess();
        }
    }

    /**
     * Builder helper for the mandatory params
     */
    public static class Builder {
        private String mRequestType;
        private UUID mServiceUUID;
        private UUID mWriteCharacteristicUUID;
        private int mTimeoutMs = BleConfig.getRequestTimeoutMs();
        /**
         * The default is an empty array, so a request built without setData pokes the
         * characteristic.
         */
        private byte mData[] = GPByteUtils.EMPTY_BYTES;

        public Builder() {
        }

        /**
         * Set the timeout for the request.
         *
         * @param timeoutMs the request timeout in milliseconds
         */
        public Builder setTimeout(int timeoutMs) {
            mTimeoutMs = timeoutMs;
            return this;
        }

        /**
         * Sets the type of request.
         *
         * @param requestType a string identifying the type of request
         * @return the builder
         */
        public Builder setRequestType(String requestType) {
            mRequestType = requestType;
            return this;
        }

        /**
         * Set the service and the characteristic to write to
         * @param serviceUUID the service that owns the characteristic
         * @param characteristicUUID the characteristic to send a request to
         */
        public Builder setUUIDs(UUID serviceUUID, UUID characteristicUUID) {
            mServiceUUID = serviceUUID;
            mWriteCharacteristicUUID = characteristicUUID;
            return this;
        }

        /**
         * Set the write request packet.
         * @param data the data to be written. Provide an empty array of bytes to "poke" the characteristic.
         */
        public Builder setData(byte[] data) {
            // The array reference is stored as given. Changing its contents before process() runs
            // changes what is written.
            mData = data;
            return this;
        }

        /**
         * Create the ble write characteristic request with the given params
         * @return the request
         */
        public BleGattWriteCharacteristicRequest build() throws IllegalArgumentException {
            return new BleGattWriteCharacteristicRequest(mRequestType, mTimeoutMs, mServiceUUID,
                    mWriteCharacteristicUUID, mData);
        }
    }
}
