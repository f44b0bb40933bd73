/*
 * Holds the outcome of one GATT request as an immutable value, built through the nested Builder
 * that a request fills while it runs. A request's Builder gets its type and id first, and
 * setResult or setError marks it complete. build then copies the current builder fields into a new
 * BleGattResult. Completion and error are separate flags, so a built result can be incomplete,
 * complete with an error, or complete without one, and only the last counts as success.
 */
package com.torterex.wsdk.domain.camera.network.ble;

import android.annotation.TargetApi;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BleGattResult<T> {

    /**
     * Shared failure value: its type and id are empty, it is marked complete, and it has error
     * code -1 and message UNKNOWN_ERROR, so isSuccess returns false.
     */
    public static BleGattResult FAIL = new BleGattResult.Builder()
            .setRequestType("")
            .setRequestId("")
            .setError(-1, "UNKNOWN_ERROR")
            .build();


    private final String mRequestType;
    private final String mRequestId;
    /**
     * Stays false until the builder's setResult has run; BleGattRequest.waitForResult reads an
     * incomplete builder after its latch opens as a timeout.
     */
    private final boolean mIsComplete;
    private final boolean mHasError;
    private final int mErrorCode;
    private final String mErrorMessage;
    /**
     * Payload of a successful request; setError always leaves it null.
     */
    private final T mResultData;

    private BleGattResult(String requestType,
                          String requestId,
                          boolean isComplete,
                          boolean hasError,
                          int errorCode,
                          String errorMessage,
                          T resultData) {
        mRequestType = requestType;
        mRequestId = requestId;
        mIsComplete = isComplete;
        mHasError = hasError;
        mErrorCode = errorCode;
        mErrorMessage = errorMessage;
        mResultData = resultData;

    }


    /**
     * returns requests request type.
     */
    public String getRequestType() {
        return mRequestType;
    }

    /*
    * returns assigned request id of request.
     */
    public String getRequestId() {
        return mRequestId;
    }

    /**
     * Returns true if request is completely done,
     * whether there was an error or not.
     */
    public boolean isComplete() {
        return mIsComplete;
    }

    /**
     * returns true if result is complete and without error.
     */
    public boolean isSuccess() {
        // Example: a builder built before any setResult gives complete=false and hasError=false,
        // so this returns false even though no error is recorded.
        return isComplete() && !hasError();
    }

    /**
     * Returns true if result completed with error.
     */
    public boolean hasError() {
        return mHasError;
    }

    /**
     * returns error code if there was an error.
     */
    public int getErrorCode() {
        // Meaningful only when hasError is true; finishWithSuccess in BleGattRequest passes -1
        // here.
        return mErrorCode;
    }

    /**
     * return error message if there was an error.
     */
    public String getErrorMessage() {
        return mErrorMessage;
    }

    /**
     * Returns object associated with successful operation.
     */
    public T getResultData() {
        return mResultData;
    }


    /**
     * Mutable counterpart filled while a request runs; each setter returns the same builder so
     * calls can be chained.
     */
    public static class Builder<T> {

        private String mRequestType;
        private String mRequestId;
        private boolean mIsComplete;
        private boolean mHasError;
        private int mErrorCode;
        private String mErrorMessage;
        private T mResultData;


        public Builder setRequestType(String requestType) {
            mRequestType = requestType;
            return this;
        }

        public Builder setRequestId(String requestId) {
            mRequestId = requestId;
            return this;
        }

        public Builder setError(int errorCode, String errorMessage) {
            return setResult(false, errorCode, errorMessage, null);
        }


        /**
         * Each call overwrites every result field, so the last setResult or setError before build
         * wins; a later cancelRequest replaces an earlier result with INTERRUPTED this way.
         */
        public Builder setResult(boolean success, int errorCode, String errorMessage, T result) {
            mIsComplete = true;
            mHasError = !success;
            mErrorCode = errorCode;
            mErrorMessage = errorMessage;
            mResultData = result;

            return this;
        }

        /**
         * Copies the field values at call time, so later builder calls don't change the returned
         * result.
         */
        public BleGattResult<T> build() {
            return new BleGattResult<T>(mRequestType, mRequestId, mIsComplete, mHasError, mErrorCode, mErrorMessage, mResultData);
        }

        public String getRequestType() {
            return mRequestType;
        }

        public String getRequestId() {
            return mRequestId;
        }

        /**
         * Read by BleGattRequest.waitForResult to tell a finished request from a latch that was
         * released without a result.
         */
        public boolean isComplete() {
            return mIsComplete;
        }

        public boolean hasError() {
            return mHasError;
        }

        public int getErrorCode() {
            return mErrorCode;
        }

        public String getErrorMessage() {
            return mErrorMessage;
        }

        public T getResultData() {
            return mResultData;
        }
    }
}
