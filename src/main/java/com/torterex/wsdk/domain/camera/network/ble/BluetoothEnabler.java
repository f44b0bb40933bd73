/*
 * Turns the Bluetooth adapter on or off and blocks the caller until the adapter reaches that state
 * or a timeout passes. Each wait call registers a state-change receiver on its own handler thread,
 * starts the change if needed, and waits on a one-shot latch that the receiver counts down. It
 * then unregisters and decides success by reading the adapter state. If a request arrives while
 * the adapter is moving the other way, a pending flag makes the receiver reverse the adapter once
 * that move ends. The wait methods are synchronized, so one change runs at a time per instance.
 */
package com.torterex.wsdk.domain.camera.network.ble;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.torterex.common.GPCommon;
import com.torterex.wsdk.domain.camera.GpVersion;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class BluetoothEnabler {
    private static final String TAG = BluetoothEnabler.class.getSimpleName();
    private static final boolean DEBUG_LOG = false;
    /**
     * Lowest Android release for which isBleSupported returns true; set in the static block.
     */
    private static final GpVersion BLE_MIN_ANDROID_SDK_VERSION;

    /**
     * Values of mPendingRequestType: nothing pending, turn off once turning on finishes, or turn
     * on once turning off finishes.
     */
    private static final int PENDING_REQUEST_TYPE_NONE = 0;
    private static final int PENDING_REQUEST_TYPE_OFF = -1;
    private static final int PENDING_REQUEST_TYPE_ON = 1;

    private Context mContext;
    private BluetoothAdapter mAdapter;
    private BluetoothStateReceiver mReceiver;
    private BluetoothStateListener mListener;
    private Handler mHandler;
    private HandlerThread mHandlerThread;
    /**
     * Set by the wait methods, then read and cleared by the receiver on its handler thread.
     */
    private int mPendingRequestType;

    public static final int STATUS_ERROR = -1;
    public static final int STATUS_IN_PROGRESS = 1;
    public static final int STATUS_COMPLETED = 2;

    /**
     * Has no context or adapter, so both wait methods return false at once, and so does
     * restartBluetooth.
     */
    public static final BluetoothEnabler EMPTY = new BluetoothEnabler(null, null, null);

    /**
     * The {@code BluetoothStateListener} provides a mechanism to listen for Bluetooth enabled/disabled messages.
     */
    public interface BluetoothStateListener {
        void onBluetoothStateChanged (boolean isEnabled);
    }

    /**
     * Notify the listener that the Bluetooth state was changed.
     * @param isEnabled true if the Bluetooth adapter is enabled.
     */
    private void notifyBluetoothStateChangeListener(boolean isEnabled) {
        if (mListener != null) {
            // Listener exceptions are swallowed, so a failing listener cannot stop the receiver
            // from counting down the latch.
            try {
                mListener.onBluetoothStateChanged(isEnabled);
            } catch (Throwable t) {
            }
        }
    }

    static {
        BLE_MIN_ANDROID_SDK_VERSION = GpVersion.newInstance("5.1.0");
    }

    public static boolean isBleSupported() {
        return isBleSupported(Build.VERSION.RELEASE);
    }

    /**
     * A release at or above 5.1.0 in GpVersion's ordering counts as supported.
     */
    static boolean isBleSupported(String releaseString) {
        GpVersion releaseversion = GpVersion.newInstance(releaseString);
        return releaseversion.compareTo(BLE_MIN_ANDROID_SDK_VERSION) >= 0;
    }

    /**
     * Returns null, not EMPTY, when the device has no Bluetooth adapter, so callers must check the
     * result.
     */
    public static BluetoothEnabler create(Context ctx, BluetoothStateListener listener) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothEnabler enabler = null;
        if (adapter == null) {
            Log.e(TAG, "Bluetooth not available on this device!");
        } else {
            enabler = new BluetoothEnabler(ctx.getApplicationContext(), adapter, listener);
        }
        return enabler;
    }

    private BluetoothEnabler(Context ctx, BluetoothAdapter adapter, BluetoothStateListener listener) {
        mContext = ctx;
        mAdapter = adapter;
        mListener = listener;
    }

    /**
     * Returns true at once if the adapter is already on. Otherwise it returns true only if the
     * adapter reads STATE_ON after the wait, whether the latch fired or the timeout ran out.
     */
    public synchronized boolean enableAndWait(int timeoutMs) {
        boolean result = true;
        if (mContext == null || mAdapter == null) {
            return false;
        }
        int initialBluetoothState = mAdapter.getState();
        // If the bluetooth state is already on, then just return.
        if (initialBluetoothState == BluetoothAdapter.STATE_ON) {
            return true;
        }
        CountDownLatch countDownLatch = new CountDownLatch(1);
        // Registered before enable is called, so the ON broadcast cannot arrive before the
        // receiver listens.
        registerBroadcastReceiver(countDownLatch);

        switch (initialBluetoothState) {
            case BluetoothAdapter.STATE_OFF:
                // enable only starts the change; false means it could not start, so the receiver
                // is removed and the call fails without waiting.
                boolean enableStarted = mAdapter.enable();
                if (!enableStarted) {
                    Log.d(TAG, "enableAndWait: error enabling...");
                    unregisterBroadcastReceiver();
                    return false;
                }
                break;

            case BluetoothAdapter.STATE_TURNING_OFF:
                // The receiver calls enable when OFF arrives and counts down only on the following
                // ON.
                mPendingRequestType = PENDING_REQUEST_TYPE_ON;
                break;

            default:
                // nothing to worry about, if the bluetooth is turning on, it will eventually be on.
                break;
        }
        try {
            // An interrupt ends the wait early; the flag is restored and the state check below
            // still decides the result.
            countDownLatch.await(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (Throwable t) {
            Log.e(TAG, "enableAndWait: error", t);
            if (t instanceof InterruptedException) Thread.currentThread().interrupt();
        }
        unregisterBroadcastReceiver();
        if (mAdapter.getState() != BluetoothAdapter.STATE_ON) {
            result = false;
        }
        return result;
    }

    /**
     * Splits the budget by integer division: 10000 ms gives each step 5000 ms, and 9999 gives each
     * 4999 ms. Enabling is skipped if disabling fails.
     */
    public synchronized boolean restartBluetooth(int timeoutMs) {
        boolean success = disableAndWait(timeoutMs / 2);
        if (!success) {
            return false;
        }
        return enableAndWait(timeoutMs / 2);
    }

    /**
     * Same flow as enableAndWait in reverse: true at once if already off, otherwise true only if
     * the adapter reads STATE_OFF after the wait.
     */
    public synchronized boolean disableAndWait(int timeoutMs) {
        boolean result = true;
        if (mContext == null || mAdapter == null) {
            return false;
        }

        int initialBluetoothState = mAdapter.getState();
        if (initialBluetoothState == BluetoothAdapter.STATE_OFF) {
            return true;
        }

        CountDownLatch countDownLatch = new CountDownLatch(1);
        registerBroadcastReceiver(countDownLatch);

        switch (initialBluetoothState) {
            case BluetoothAdapter.STATE_ON:
                boolean disableStarted = mAdapter.disable();
                if (!disableStarted) {
                    unregisterBroadcastReceiver();
                    return false;
                }
                break;

            case BluetoothAdapter.STATE_TURNING_ON:
                // The receiver calls disable when ON arrives and counts down only on the following
                // OFF.
                mPendingRequestType = PENDING_REQUEST_TYPE_OFF;
                break;

            default:
                // nothing to worry about, if the bluetooth is turning off, it will eventually be off.
                break;
        }
        Log.d(TAG, "disableAndWait:  waiting...");
        try {
            countDownLatch.await(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (Throwable t) {
            Log.e(TAG, "disableAndWait: error", t);
            if (t instanceof InterruptedException) Thread.currentThread().interrupt();
        }
        unregisterBroadcastReceiver();
        if (mAdapter.getState() != BluetoothAdapter.STATE_OFF) {
            result = false;
        }
        return result;
    }

    private void registerBroadcastReceiver(CountDownLatch countDownLatch) {
        // If a receiver is already registered, the new latch is not attached and the existing
        // receiver stays.
        if (mReceiver == null) {
            mReceiver = new BluetoothStateReceiver(countDownLatch);
            IntentFilter filter = new IntentFilter ("android.bluetooth.adapter.action.STATE_CHANGED");
            // Receive bluetooth on/off messages on a dedicated handler thread.
            mHandlerThread = new HandlerThread("BluetoothEnablerHandlerThread");
            mHandlerThread.start();
            mHandler = new Handler(mHandlerThread.getLooper());
            // Broadcasts arrive on the dedicated handler thread, so they are delivered while the
            // calling thread is blocked on the latch.
            mContext.registerReceiver(mReceiver, filter, null, mHandler);
        } else {
            Log.w(TAG, "registerBroadcastReceiver: already registered");
        }
    }

    private void unregisterBroadcastReceiver() {
        if (mReceiver != null) {
            GPCommon.safeUnregisterReceiver(mContext, mReceiver);
            mReceiver = null;
            // Each register and unregister pair creates and then ends one handler thread.
            mHandlerThread.quit();
            mHandlerThread = null;
            mHandler = null;
        } else {
            Log.w(TAG, "unregisterBroadcastReceiver: not registered");
        }
    }

    public void finish() {
        // Unregisters the state receiver if one is registered.
        unregisterBroadcastReceiver();
    }

    private class BluetoothStateReceiver extends BroadcastReceiver {

        private final CountDownLatch mCountDownLatch;

        /**
         *
         * @param countDownLatch count down latch that waits for the Bluetooth state to change.
         */
        public BluetoothStateReceiver(CountDownLatch countDownLatch) {
            mCountDownLatch = countDownLatch;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                int bluetoothState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                // The pending type is read before it is cleared, so the switch acts on the request
                // that was waiting.
                int pendingRequestType = mPendingRequestType;
                // Only OFF and ON are handled; turning states and errors are ignored.
                switch (bluetoothState) {
                    case BluetoothAdapter.STATE_OFF:
                        mPendingRequestType = PENDING_REQUEST_TYPE_NONE;
                        // Example: enableAndWait called while the adapter is turning off sets ON.
                        // The OFF broadcast then calls enable and breaks without notifying or
                        // counting down, and the later ON broadcast releases the waiter.
                        if (pendingRequestType == PENDING_REQUEST_TYPE_ON) {
                            // if a call to turn on has come and is suspended while we wait for it to turn off, then now is the time to turn on
                            mAdapter.enable();
                            break;
                        }

                        notifyBluetoothStateChangeListener(false);
                        if (mCountDownLatch != null) {
                            mCountDownLatch.countDown();
                        }

                        break;

                    case BluetoothAdapter.STATE_ON:
                        mPendingRequestType = PENDING_REQUEST_TYPE_NONE;
                        if (pendingRequestType == PENDING_REQUEST_TYPE_OFF) {
                            mAdapter.disable();
                            break;
                        }

                        notifyBluetoothStateChangeListener(true);
                        if (mCountDownLatch != null) {
                            mCountDownLatch.countDown();
                        }
                        break;
                }
            }
        }
    }
}
