package com.torterex.wsdk.domain.camera.network.ble;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeoutException;

/**
 * Base class for all BLE operation which consists of one or more
 * BluetoothGatt actions and expects asynchronous callback(s).
 * <p/>
 * All operations are executed by {@link BleGattRequestQueue}
 * and support timeout.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public abstract class BleGattRequest<T> implements IBleDeviceCharacteristicListener, Callable<BleGattResult<T>> {

    /**
     * Prefix for log lines; e.g. id "7-1500" and type "Read" give "[7-1500:Read] ".
     */
    protected final String mDebugTag;
    protected final String mRequestType;
    protected final String mRequestId;
    protected final int mTimeoutMs;
    /**
     * Has a count of one, so the first finish() releases waitForResult(); further countDown()
     * calls have no effect.
     */
    protected CountDownLatch mRequestLatch;

    protected IBleDeviceCharacteristicObservable mCharacteristicObserverable;
    protected BleGattRequestQueue mGattRequestQueue;
    protected Future<BleGattResult<T>> mFuture;
    protected BluetoothGatt mGatt;
    protected BleGattResult.Builder<T> mResultData;
    private Handler mTimeoutHandler;

    // If request doesn't finish in time, timeout runnable will finish request with error.
    private Runnable mTimeout = new Runnable() {
        @Override
        public void run() {
            // Runs on the queue's handler thread, not on the thread that runs call().
            onTimeout();
        }
    };

    /**
     * Performs the request's GATT operations; called from {@link #call()}.
     */
    protected abstract void process();

    BleGattRequest(String requestType, String requestId, int timeoutMs) {
        mRequestType = (requestType == null ? "" : requestType);
        mRequestId = (requestId == null ? "" : requestId);
        mDebugTag = "[" + mRequestId + ":" + mRequestType + "] ";

        mTimeoutMs = timeoutMs;

        mResultData = new BleGattResult.Builder<>();
        // The builder gets the raw arguments, so a null id or type stays null in the result even
        // though the fields above hold "".
        mResultData.setRequestId(requestId);
        mResultData.setRequestType(requestType);

        // wait latch
        mRequestLatch = new CountDownLatch(1);
    }

    public BleGattRequest(String requestType) {
        this(requestType, BleConfig.getRequestTimeoutMs());
    }

    public BleGattRequest(String requestType, int timeoutMs) {
        // The id is the creating thread's id plus wall-clock millis; e.g. thread 12 at 1500 ms
        // gives "12-1500".
        this(requestType, Thread.currentThread().getId() + "-" + System.currentTimeMillis(), timeoutMs);
    }

    @Override
    public void onCharacteristicRead(UUID serviceUuid, UUID charUuid, int status, byte[] value) {
        // DO NOTHING
    }

    @Override
    public void onCharacteristicWrite(UUID serviceUuid, UUID charUuid, int status) {
        // DO NOTHING
    }

    @Override
    public void onCharacteristicChanged(UUID serviceUuid, UUID charUuid, byte[] value) {
        // DO NOTHING
    }

    @Override
    public void onDescriptorWrite(UUID serviceUuid, UUID charUuid, UUID descriptorUuid, int status) {
        // DO NOTHING
    }

    /**
     * Registers as characteristic listener, starts the timeout,
     * processes the request and waits for its result.
     */
    public BleGattResult<T> call() {
        // Registered before process() so that a callback arriving right after the GATT call is not
        // missed.
        mCharacteristicObserverable.addCharacteristicListener(this);
        // Started before process() so that a synchronous finish inside process() removes it.
        // Started after, it would fire later and overwrite the result.
        startTimeoutTimer();
        process();
        waitForResult();
        // Builds a snapshot once the latch is released; later changes to mResultData do not reach
        // it.
        return mResultData.build();
    }

    /**
     * Returns type of request.
     */
    String getRequestType() {
        return mRequestType;
    }

    /**
     * Returns unique id of request
     */
    String getRequestId() {
        return mRequestId;
    }

    /**
     * Initializes request with all necessary information.
     */
    void prepare(Handler timeoutHandler, BluetoothGatt gatt, IBleDeviceCharacteristicObservable characteristicObservable) {
        mGatt = gatt;
        mTimeoutHandler = timeoutHandler;
        mCharacteristicObserverable = characteristicObservable;
    }

    /**
     * Sets the future task
     */
    void setFuture(Future future) {
        mFuture = future;
    }

    Future getFuture() {
        return mFuture;
    }

    /**
     * Convenience method to get results.
     */
    BleGattResult<T> getResult() throws InterruptedException, TimeoutException {
        BleGattResult<T> result;
        try {
            // Blocks until call() returns. Cancellation throws CancellationException, which is
            // unchecked and not caught here.
            result = mFuture.get();
        } catch (ExecutionException e) {
            Log.w(mRequestType, mDebugTag + "getResult: error ", e);
            result = new BleGattResult.Builder<T>()
                    .setResult(false, BleErrorEnum.UNKNOWN_ERROR, "Unexpected error:" + e.getMessage(), null)
                    .build();
        }
        return result;
    }

    /**
     * Cancels this request.
     *
     * @return true if request was cancelled.
     */
    public boolean cancelRequest() {
        Log.w(mRequestType, mDebugTag + ": cancelRequest");

        // With true, a running call() is interrupted, so its await() throws and the request
        // finishes with -800.
        boolean success = mFuture.cancel(true);
        // Writes the builder directly, without counting down the latch.
        mResultData.setError(BleErrorEnum.INTERRUPTED, "request cancelled");
        return success;
    }

    /**
     * Request waits until
     * - result is set and completes
     * - OR request times out
     * - OR task is cancelled.
     */
    private void waitForResult() {

        // wait till countdown latch awaits.
        try {
            // No time limit here; only finish() releases the wait, whether from a callback,
            // process() or the timeout runnable.
            mRequestLatch.await();
        } catch (Throwable e) {
            String errorMessage = mDebugTag + "waitForResult: interrupted";
            Log.w(mRequestType, mDebugTag + errorMessage);
            finishWithError(BleErrorEnum.INTERRUPTED, errorMessage);
            return;
        }

        // latch count down is complete but no result
        if (!mResultData.isComplete()) {
            String errorMessage = mDebugTag + "waitForResult: timed out";
            Log.w(mRequestType, mDebugTag + errorMessage);
            finishWithError(BleErrorEnum.TIMEOUT, errorMessage);
        }
    }

    /**
     * Called after completion of request and sets response to this request.
     */
    protected void finishWithSuccess() {
        finishWithSuccess(null);
    }

    protected void finishWithSuccess(T successResult) {
        // Success results carry error code -1.
        finish(true, -1, null, successResult);
    }

    protected void finishWithError(int errorCode, String errMessage) {
        finish(false, errorCode, errMessage, null);
    }

    /**
     * Sets the result and releases the waiting request.
     */
    private void finish(boolean success, int errorCode, String errorMessage, T resultData) {
        // stop timer so that timeouts does not occur.
        stopTimeoutTimer();

        // Set result for request which will be returned to client.
        mResultData.setResult(success, errorCode, errorMessage, resultData);

        // Stop listening for characteristic events.
        mCharacteristicObserverable.removeCharacteristicListener(this);

        // count down latch.
        mRequestLatch.countDown();
    }

    /**
     * Starts timer.
     */
    protected void startTimeoutTimer() {
        // The handler comes from prepare(), so prepare() must run before call().
        mTimeoutHandler.postDelayed(mTimeout, mTimeoutMs);
    }

    protected void stopTimeoutTimer() {
        mTimeoutHandler.removeCallbacks(mTimeout);
    }

    /**
     * finish request with timeout error
     */
    protected void onTimeout() {
        // Same -504 code that waitForResult() uses when no result was set.
        String errorMsg = mDebugTag + "timed out";
        Log.w(mRequestType, "onTimeout: " + errorMsg);
        finishWithError(BleErrorEnum.TIMEOUT, errorMsg);
    }

    protected boolean isComplete() {
        return mResultData.isComplete();
    }

    protected boolean hasError() {
        return mResultData.hasError();
    }

}
