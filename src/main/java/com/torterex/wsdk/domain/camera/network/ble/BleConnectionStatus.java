/*
 * Represents the outcome of a BLE connection step as an immutable success flag, an error code, a
 * lower-level stack result code and a debug message. Instances come from the nested Builder, whose
 * static helpers make a success or an error in one call; SUCCESS and UNKNOWN_ERROR are shared
 * ready-made instances.
 */
package com.torterex.wsdk.domain.camera.network.ble;

import android.bluetooth.BluetoothGatt;

public class BleConnectionStatus {
    public static final BleConnectionStatus UNKNOWN_ERROR = new Builder().createError(-1, "Unknown Error");
    public static final BleConnectionStatus SUCCESS = new Builder().createSuccess();

    private final boolean mIsSuccess;
    private final int mErrorCode;
    private final int mSystemErrorCode;
    private final String mDebugMessage;

    private BleConnectionStatus(boolean isSuccess, int errorCode, int systemErrorCode, String debugMessage) {
        mIsSuccess = isSuccess;
        mErrorCode = errorCode;
        mSystemErrorCode = systemErrorCode;
        mDebugMessage = debugMessage;
    }

    public boolean isSuccess() {
        return mIsSuccess;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorCodeString() {
        return BleErrorEnum.getErrorString(mErrorCode);
    }

    public int getSystemErrorCode() {
        return mSystemErrorCode;
    }

    public String getSystemErrorCodeString() {
        // A value of 0 means no stack result and gives an empty string; any other value is shown
        // with a prefix, for example 133 becomes STACK_RESULT_133.
        return mSystemErrorCode == 0? "" : "STACK_RESULT_" + mSystemErrorCode;
    }

    public String getDebugMessage() {
        return mDebugMessage;
    }

    static class Builder {
        private boolean mIsSuccess;
        private int mErrorCode;
        private int mSystemErrorCode;
        private String mDebugMessage;
        private BluetoothGatt mBluetoothGatt;

        /**
         * Records a system error code of 0, which getSystemErrorCodeString shows as an empty
         * string.
         */
        public static BleConnectionStatus createError(int errorCode, String debugMessage) {
            return createError(errorCode, 0, debugMessage);
        }

        public static BleConnectionStatus createError(int errorCode, int systemErrorCode, String debugMessage) {
            return new BleConnectionStatus.Builder().setError(errorCode, systemErrorCode, debugMessage).build();
        }

        public static BleConnectionStatus createSuccess() {
            return new BleConnectionStatus.Builder().setSuccess().build();
        }

        /**
         * Unlike the three-argument form, this leaves mSystemErrorCode as it was, so on a reused
         * builder an earlier stack code carries into the next error.
         */
        Builder setError(int errorCode, String debugMessage) {
            this.mIsSuccess = false;
            this.mErrorCode = errorCode;
            this.mDebugMessage = debugMessage;
            return this;
        }

        Builder setError(int errorCode, int systemErrorCode, String debugMessage) {
            this.mIsSuccess = false;
            this.mErrorCode = errorCode;
            this.mSystemErrorCode = systemErrorCode;
            this.mDebugMessage = debugMessage;
            return this;
        }

        /**
         * Resets every field so a builder that previously held an error yields a plain success
         * with an empty debug message.
         */
        Builder setSuccess() {
            this.mIsSuccess = true;
            this.mErrorCode = 0;
            this.mSystemErrorCode = 0;
            this.mDebugMessage = "";
            return this;
        }

        BluetoothGatt getGatt() {
            return mBluetoothGatt;
        }

        /**
         * The stored gatt can only be read back through getGatt; build does not pass it into the
         * status.
         */
        Builder setGatt(BluetoothGatt gatt) {
            this.mBluetoothGatt = gatt;
            return this;
        }


        BleConnectionStatus build() {
            return new BleConnectionStatus(mIsSuccess, mErrorCode, mSystemErrorCode, mDebugMessage);
        }
    }

}
