/*
 * Carries the outcome of one BLE command: a success flag, an error code and message, and a
 * response packet, all fixed at construction. The nested Builder assembles it, and whichever of
 * setSuccess or setError runs last decides the outcome.
 */
package com.torterex.wsdk.domain.camera.network.ble;

/**
 * Encapsulates the result of a BLE command.
 */
public class BleCommandResult {
    /**
     * The error codes are all negative; setSuccess resets the code to 0.
     */
    public static final int ERROR_UNKNOWN = -100;
    public static final int ERROR_BAD_INPUT = -1;
    public static final int ERROR_NOT_CONNECTED = -200;
    public static final int ERROR_SEND_FAILED = -201;
    public static final int ERROR_NO_RESPONSE = -202;
    public static final int ERROR_INVALID_RESPONSE = -203;

    public final boolean IsSuccess;
    public final int ErrorCode;
    public final String ErrorMessage;
    public final BlePacket Data;

    private BleCommandResult(
            final boolean isSuccess,
            final int errorCode,
            final String errorMessage,
            final BlePacket data)
    {
        this.IsSuccess = isSuccess;
        this.ErrorCode = errorCode;
        this.ErrorMessage = errorMessage;
        this.Data = data;
    }

    public static class Builder {
        /**
         * Until a setter runs, these defaults describe a failure with code 0, an empty message and
         * null Data.
         */
        private boolean mSuccess = false;
        private int mErrorCode = 0;
        private String mErrorMessage = "";
        private BlePacket mData;

        public Builder setSuccess(final BlePacket data) {
            return this.setSuccess().setData(data);
        }

        /**
         * Clears any earlier error but leaves Data unchanged, so use setData or setSuccess(data)
         * to attach a packet.
         */
        public Builder setSuccess() {
            this.mSuccess = true;
            this.mErrorCode = 0;
            this.mErrorMessage = "";
            return this;
        }

        public Builder setData(final BlePacket data) {
            this.mData = data;
            return this;
        }

        public Builder setError(final int errorCode) {
            return this.setError(errorCode, "");
        }

        public Builder setError(
                final int errorCode,
                final String errorMessage
        ) {
            this.mSuccess = false;
            this.mErrorCode = errorCode;
            this.mErrorMessage = errorMessage;
            // Replaces any earlier packet with BlePacket.NULL; a later setData call overwrites it
            // again.
            this.mData = BlePacket.NULL;
            return this;
        }

        public BleCommandResult build() {
            return new BleCommandResult(
                    mSuccess,
                    mErrorCode,
                    mErrorMessage,
                    mData
            );
        }
    }
}
