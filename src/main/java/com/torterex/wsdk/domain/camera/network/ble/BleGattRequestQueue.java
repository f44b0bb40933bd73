package com.torterex.wsdk.domain.camera.network.ble;

import android.bluetooth.BluetoothGatt;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.NonNull;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Queue that processes BluetoothGatt operation requests
 * one at a time.
 */
class BleGattRequestQueue {

    private static final String TAG = BleGattRequestQueue.class.getSimpleName();
    private static final boolean DEBUG_LOG_REQUEST = false;
    private static final boolean DEBUG_DUMP_BUSY_QUEUE = true;

    private HandlerThread mHandlerThread;
    /**
     * Runs only the timeout runnables, apart from the executor thread that blocks in call().
     */
    private Handler mHandler;

    // all requests are submitted to thread executor for
    // processing but only one request is executed at a given
    // time.
    private ExecutorService mRequestExecutor;

    public BleGattRequestQueue() {
    }

    /**
     * Submits a GATT request to the request executor.
     * The queue's Handler is used for the request's timeout.
     */
    public void executeRequest(@NonNull BleGattRequest request,
                               @NonNull BluetoothGatt gatt,
                               @NonNull IBleDeviceCharacteristicObservable characteristicObservable) {

        // Done before submit so the fields are set before call() runs on the executor thread.
        request.prepare(mHandler, gatt, characteristicObservable);

        // The executor exists only after start(); after finish() it rejects new work with
        // RejectedExecutionException.
        Future future = mRequestExecutor.submit(request);
        request.setFuture(future);
    }

    /**
     * Executes request and blocks the current thread till result is received.
     */
    public BleGattResult executeRequestAndWait(@NonNull BleGattRequest request,
                                               @NonNull BluetoothGatt gatt,
                                               @NonNull IBleDeviceCharacteristicObservable characteristicObservable) {

        // Only logs. If this thread blocks waiting, the request's timeout cannot fire, because it
        // runs on this thread.
        if (Thread.currentThread() == mHandlerThread) {
            Log.w(TAG, "******executeRequestAndWait: ERROR!!!!calling from queue's handler thread....", new Exception());
        }

        executeRequest(request, gatt, characteristicObservable);

        BleGattResult result;

        try {
            // Any exception, including a cancellation, becomes a -500 error result.
            result = request.getResult();
        } catch (Exception e) {
            Log.e(TAG, "executeRequestAndWait: error", e);
            result = new BleGattResult.Builder()
                    .setError(BleErrorEnum.UNKNOWN_ERROR, e.getMessage())
                    .build();
        }

        return result;
    }

    /**
     * Starts request queue and any internal threads/handlers/executors.
     */
    public synchronized void start() {
        // Shuts down any previous thread and executor, so start() can be called again.
        finish();

        // create request queue handler thread
        mHandlerThread = new HandlerThread("BleGattRequestQueueHandlerThread");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
        Log.d(TAG, "Started handler thread " + mHandlerThread);

        // A single thread, so requests run strictly one at a time in submission order.
        mRequestExecutor = Executors.newSingleThreadExecutor();
        Log.d(TAG, "Started request executor " + mRequestExecutor);
    }

    /**
     * Shuts down request queue and cleans up requests.
     */
    public synchronized void finish() {

        if (mRequestExecutor != null && !mRequestExecutor.isShutdown()) {
            Log.d(TAG, "finish(): shutting down request executor: " + mRequestExecutor);
            // Interrupts the running request, which then finishes with -800; queued requests never
            // run.
            mRequestExecutor.shutdownNow();
        }

        if (mHandlerThread != null && mHandlerThread.isAlive()) {
            Log.d(TAG, "finish(): shutting down handler thread: " + mHandlerThread);
            // Pending timeout messages are dropped along with the looper.
            mHandlerThread.quit();
        }
    }

}
