/*
 * Bonds the phone with one BLE device and blocks until the bond completes, fails or a timeout
 * passes. pair() can first unpair bonded entries that share the device's name. It then registers a
 * BluetoothEventReceiver for bond-state and ACL-disconnect broadcasts, calls createBond and waits
 * on a one-shot latch. The receiver releases that latch when the bond state becomes bonded or
 * none, calls the listener and records a failure reason in mErrorCode for later getters. pair()'s
 * result comes from the device's bond state read after the wait, not from which broadcast arrived.
 */
package com.torterex.wsdk.domain.camera.network.ble;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.torterex.common.GPCommon;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class BlePairingHelper {

    /*package */static interface IBlePairingStateChangeListener {
        public void onPairingFailed(BluetoothDevice device, int errorCode);
        public void onPaired(BluetoothDevice device);
    }

    private static final String TAG = BlePairingHelper.class.getSimpleName();
    private static final boolean DEBUG_LOG_PAIRING = true;

    /**
     * Null when removeBond cannot be looked up; removeOldPairingEntries checks for that before any
     * unpair call.
     */
    private static final Method sUnpair;

    private static final int INTERNAL_PAIRING_ERROR = -100;

    /**
     * Null object put in place of any missing listener, so code calling mListener never needs a
     * null check.
     */
    static final IBlePairingStateChangeListener EMPTY_LISTENER = new IBlePairingStateChangeListener() {
        @Override
        public void onPairingFailed(BluetoothDevice device, int errorCode) {/* Nothing Here */}
        @Override
        public void onPaired(BluetoothDevice device) {/* Nothing Here */}
    };

    static {
        Method m = null;
        try {
            m = BluetoothDevice.class.getMethod("removeBond", (Class[]) null);
        } catch (Throwable t) {
            Log.e(TAG, "BlePairingHelper: error ", t);
        }
        sUnpair = m;
    }

    private final Context mContext;
    private final BluetoothDevice mDevice;
    private final IBlePairingStateChangeListener mListener;
    private final boolean mForcePairing;
    private final boolean mRemoveOldPairing;
    private final int mPairingTimeoutMs;

    /**
     * Set by pair() and by the receiver on BOND_NONE. Both are reset to 0 and null at the start of
     * each bonding attempt, so they describe only the latest attempt.
     */
    private int mErrorCode;
    private String mErrorDetails;

    public static class Builder {
        private Context mContext;
        private BluetoothDevice mDevice;

        private IBlePairingStateChangeListener mListener = EMPTY_LISTENER;
        private int mPairingTimeoutMs = BleConnectionSettings.DEFAULT.PairingTimeoutMs;
        private boolean mForcePairing = BleConnectionSettings.DEFAULT.ForcePairing;
        /**
         * Helpers made by the Builder remove old pairing entries by default, while the public
         * three-argument constructor passes false.
         */
        private boolean mRemoveOldPairing = true;

        public Builder(Context context, BluetoothDevice device) {
            mContext = context;
            mDevice = device;
        }

        public Builder setListener(IBlePairingStateChangeListener listener) {
            mListener = listener == null ? EMPTY_LISTENER : listener;
            return this;
        }

        public Builder setRemoveOldPairing(boolean removeOldPairing) {
            mRemoveOldPairing = removeOldPairing;
            return this;
        }

        public Builder setForcePairing(boolean forcePairing) {
            mForcePairing = forcePairing;
            return this;
        }

        public Builder setPairingTimeoutMs(int pairingTimeoutMs) {
            mPairingTimeoutMs = pairingTimeoutMs;
            return this;
        }

        public BlePairingHelper build() {
            return new BlePairingHelper(mContext, mDevice, mListener, mForcePairing, mRemoveOldPairing, mPairingTimeoutMs);
        }
    }

    public BlePairingHelper(Context context, BluetoothDevice device, IBlePairingStateChangeListener listener) {
        this(context, device, listener, BleConnectionSettings.DEFAULT.ForcePairing, false, BleConnectionSettings.DEFAULT.PairingTimeoutMs);
    }

    private BlePairingHelper(Context context, BluetoothDevice device, IBlePairingStateChangeListener listener, boolean forcePairing,
                             boolean removeOldPairing, int pairingTimeoutMs) {
        // Receivers are registered on the application context, so context must be non-null here.
        mContext = context.getApplicationContext();
        mDevice = device;
        mListener = listener == null ? EMPTY_LISTENER : listener;
        mForcePairing = forcePairing;
        mRemoveOldPairing = removeOldPairing;
        mPairingTimeoutMs = pairingTimeoutMs;
    }

    /**
     * An empty address, a missing default adapter or an address that getRemoteDevice rejects all
     * leave device null, which isPaired(BluetoothDevice) turns into false.
     */
    public static boolean isPaired(String address) {
        BluetoothDevice device = null;
        if (!TextUtils.isEmpty(address)) {
            try {
                BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
                device = defaultAdapter.getRemoteDevice(address);
            } catch (Throwable t) {
                if (DEBUG_LOG_PAIRING) {
                    Log.w(TAG, "isPaired: error creating BluetoothDevice ", t);
                }
            }
        }
        return isPaired(device);
    }

    public static boolean isPaired(BluetoothDevice device) {
        return device != null &&  device.getBondState() == BluetoothDevice.BOND_BONDED;
    }

    public boolean isPaired() {
        return isPaired(mDevice);
    }

    /**
     * Failures are logged and swallowed, so one failed removal does not stop the loop in
     * removeOldPairingEntries.
     */
    private void unpair(BluetoothDevice device) {
        try {
            sUnpair.invoke(device); /* removeBond is not public API, so it is invoked via reflection */
            if (DEBUG_LOG_PAIRING) {
                Log.v(TAG, "Removed pairing entry: " + device.getName() + "/" + device.getAddress());
            }
        } catch (Throwable t) {
            Log.d(TAG, "Error unpairing: ", t);
        }
    }

    /**
     * Matches bonded devices by name, not by address, so every bonded device with the target's
     * name is unpaired. That includes the target itself when it is already bonded and
     * mForcePairing sent pair() here. Nothing is removed when the option is off, removeBond is
     * unavailable, the target or its name is null, or no bonded devices are reported.
     */
    private void removeOldPairingEntries() {
        if (!mRemoveOldPairing || sUnpair == null) {
            if (DEBUG_LOG_PAIRING) {
                Log.d(TAG, "removeOldPairingEntries: not supported");
            }
        } else if (mDevice == null || mDevice.getName() == null) {
            if (DEBUG_LOG_PAIRING) {
                Log.d(TAG, "removeOldPairingEntries: device name not specified");
            }
        } else {
            Set<BluetoothDevice> pairedDevices = Collections.emptySet();
            try {
                pairedDevices = BluetoothAdapter.getDefaultAdapter().getBondedDevices();
            } catch (Throwable t) {
                /* ignore */
            }
            if (pairedDevices == null || pairedDevices.size() == 0) {
                if (DEBUG_LOG_PAIRING) {
                    Log.d(TAG, "removeOldPairingEntries: no paired devices...");
                }
            } else {
                for (BluetoothDevice bd : pairedDevices) {
                    if (mDevice.getName().equals(bd.getName())) {
                        unpair(bd);
                    }
                }
            }
        }
    }

    /**
     * Blocks the calling thread for up to mPairingTimeoutMs. Returns false without trying when a
     * bond is already in progress, and true without trying when the device is bonded and pairing
     * is not forced. Otherwise returns whether the device is bonded after the wait.
     */
    public boolean pair() {
        boolean result = true;
        int bondState = mDevice.getBondState();
        if(bondState == BluetoothDevice.BOND_BONDING){
            Log.d(TAG, "pair: device pairing already in progress " + mDevice.getAddress());
            result = false;
        } else if (bondState == BluetoothDevice.BOND_BONDED && !mForcePairing) {
            Log.d(TAG, "pair: device already paired " + mDevice.getAddress());
        } else {
            removeOldPairingEntries();
            mErrorCode = 0;
            mErrorDetails = null;
            // A new latch and receiver are made for each attempt. The latch opens once, on the
            // first bonded or none state reported for this device.
            CountDownLatch bondMutex = new CountDownLatch(1);
            BluetoothEventReceiver eventReceiver = new BluetoothEventReceiver(bondMutex);;

            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
            // A receiver registered without a handler gets onReceive on the main thread. Calling
            // pair() on that thread would hold back every broadcast until the wait times out.
            mContext.registerReceiver(eventReceiver, filter);

            try {
                mDevice.createBond();
            } catch (Throwable t) {
                // A createBond failure is only recorded. The wait below still runs and ends on a
                // broadcast or at the timeout.
                mErrorCode = INTERNAL_PAIRING_ERROR;
                mErrorDetails = t.getMessage();
                Log.e(TAG, "pair: createBond error", t);
            }

            try {
                // The await result is ignored, so a timeout and a release are treated alike and
                // the bond state read afterwards decides. An interrupt ends the wait early, and
                // the interrupt flag is set again for the caller.
                bondMutex.await(mPairingTimeoutMs, TimeUnit.MILLISECONDS);
            } catch (InterruptedException ignored) {
                Thread.currentThread().interrupt();
            }

            // After unregistering, later broadcasts reach neither the listener nor mErrorCode.
            GPCommon.safeUnregisterReceiver(mContext, eventReceiver);

            int finalBondState = mDevice.getBondState();
            result = finalBondState == BluetoothDevice.BOND_BONDED;
        }
        return result;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorCodeString() {
        return mErrorCode != 0 ? toErrorString(mErrorCode) : "";
    }

    public String getErrorDetails() {
        return mErrorDetails != null ? mErrorDetails : "";
    }

    /**
     * Names the internal code and reason codes 1 to 9. Any other value, such as 12, comes back as
     * "PAIRING_ERROR_" plus the number, giving "PAIRING_ERROR_12".
     */
    public static String toErrorString(int pairingErrorCode) {
        String errStr;
        switch (pairingErrorCode) {
            case INTERNAL_PAIRING_ERROR:
                errStr = "INTERNAL_PAIRING_ERROR";
                break;
            case 1:
                errStr = "AUTH_FAILED";
                break;
            case 3:
                errStr = "AUTH_CANCELED";
                break;
            case 2:
                errStr = "AUTH_REJECTED";
                break;
            case 6:
                errStr = "AUTH_TIMEOUT";
                break;
            case 5:
                errStr = "DISCOVERY_IN_PROGRESS";
                break;
            case 8:
                errStr = "REMOTE_AUTH_CANCELED";
                break;
            case 4:
                errStr = "REMOTE_DEVICE_DOWN";
                break;
            case 9:
                errStr = "REMOVED";
                break;
            case 7:
                errStr = "REPEATED_ATTEMPTS";
                break;
            default:
                errStr = "PAIRING_ERROR_" + pairingErrorCode;
        }
        return errStr;
    }

    /**
     * The callback is wrapped so that a listener exception cannot skip countDown; without that,
     * pair() would wait out the full timeout.
     */
    private void processPairingResult(boolean isSuccess, int errorCode, CountDownLatch bondMutex) {
        try{
            if(isSuccess) {
                mListener.onPaired(mDevice);
            } else {
                mListener.onPairingFailed(mDevice, errorCode);
            }
        } catch (Throwable t) {
            Log.w(TAG, "processPairingResult: error calling callback", t);
        }
        bondMutex.countDown();
    }

    /**
     * Inner class so it can reach mDevice, mErrorCode and processPairingResult. Each pair()
     * attempt gets its own instance, tied to that attempt's latch.
     */
    private class BluetoothEventReceiver extends BroadcastReceiver {
        private CountDownLatch mBondMutex;

        public BluetoothEventReceiver(CountDownLatch bondMutex){
            mBondMutex = bondMutex;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if(device == null || !device.equals(mDevice)) {
                // broadcasts cover all devices, so only events for this specific device are handled
            } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                // A disconnect is only logged; it neither releases the latch nor changes the error
                // code.
                if (DEBUG_LOG_PAIRING) {
                    Log.d(TAG, "onReceive: received ACL_DISCONNECTED EVENT for device + " + mDevice.getAddress());
                }
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                // With Integer.MIN_VALUE as the default, a broadcast that has no state extra falls
                // into the ignore branch below.
                int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, Integer.MIN_VALUE);
                Log.d(TAG, "onReceive: " + "bond state for device " + mDevice.getAddress() + ": " + bondState);
                if (bondState == BluetoothDevice.BOND_BONDED) {
                    processPairingResult(true /* success */, 0, mBondMutex);
                } else if (bondState == BluetoothDevice.BOND_NONE) {
                    // The failure reason comes from the reason extra and defaults to 0 when it is
                    // absent, in which case getErrorCodeString gives an empty string.
                    mErrorCode = intent.getIntExtra("android.bluetooth.device.extra.REASON", 0);
                    processPairingResult(false /* success */, mErrorCode, mBondMutex);
                } else {
                    if (DEBUG_LOG_PAIRING) {
                        Log.d(TAG, "onReceive: ignoring intermediate bond state " + bondState + " for device " + mDevice);
                    }
                }
            }
        }
    }
}
