package com.torterex.wsdk.domain.camera.network;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.util.Log;

import com.torterex.common.VersionUtil;

/**
 * Binds the process to a requested wifi network on Android 5.0 and above.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ConnectivityManagerHelper {
    private static volatile ConnectivityManagerHelper mInstance;

    private static final String TAG = ConnectivityManagerHelper.class.getSimpleName();
    private final ConnectivityManager mConnectivityManager;
    private boolean mIsRegistered = false;

    /**
     * Binds the process to the network once it becomes available.
     */
    private final ConnectivityManager.NetworkCallback mNetworkCallbacks = initNetworkCallbacks();

    /**
     * Gets a singleton instance of this class.
     *
     * @param context Any context is fine. Its getApplicationContext will be used.
     * @return Returns the singleton instance of the class.
     */
    public static ConnectivityManagerHelper getInstance(Context context) {
        // Copy the volatile field into a local so the common path reads it once; the second check
        // under the lock stops two threads from both creating an instance.
        ConnectivityManagerHelper localInstance = mInstance;
        if (localInstance == null) {
            synchronized (ConnectivityManagerHelper.class) {
                localInstance = mInstance;
                if (localInstance == null) {
                    // Because the field is volatile, a thread that sees a non-null value also sees
                    // the finished constructor.
                    mInstance = localInstance = new ConnectivityManagerHelper(context);
                }
            }
        }
        return localInstance;
    }

    private ConnectivityManagerHelper(Context context) {
        // The application context is used so this process-wide singleton does not keep an activity
        // alive.
        mConnectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Registers the network callback for a wifi network, replacing any previous registration.
     */
    public void requestWifiNetwork() {
        if (VersionUtil.hasLollipop()) {
            // Dropping the internet capability lets a wifi network without internet access match
            // the request.
            final NetworkRequest networkRequest = new NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build();

            // The same callback object is reused, and registering it again while it is still
            // registered fails, so it is unregistered first.
            if (mIsRegistered) {
                safeUnregisterCallback();
            }

            // Stays false if registration threw, so a later release does not try to unregister a
            // callback that was never registered.
            mIsRegistered = safeRegisterCallback(networkRequest);
        }
    }

    /**
     * Unregisters the network callback and unbinds the process from the wifi network.
     */
    public void releaseWifiNetwork() {
        if (VersionUtil.hasLollipop()) {
            Log.d(TAG, "releaseWifiNetwork()");
            if (mIsRegistered) {
                safeUnregisterCallback();
                mIsRegistered = false;
            }
            // bindProcessToNetwork is used from API 23 and setProcessDefaultNetwork below it.
            // Passing null clears the binding so traffic goes back to the default network.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mConnectivityManager.bindProcessToNetwork(null);
            } else {
                ConnectivityManager.setProcessDefaultNetwork(null);
            }
        }
    }

    /**
     * Returns null below Lollipop. Registration and unregistration only run behind the same
     * version check.
     */
    private ConnectivityManager.NetworkCallback initNetworkCallbacks() {
        // Use an AndroidL implementation.
        return VersionUtil.hasLollipop()
                ? new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                // Any Throwable is only logged, so a failed bind never escapes the system
                // callback.
                try {
                    boolean success;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        success = mConnectivityManager.bindProcessToNetwork(network);
                    } else {
                        success = ConnectivityManager.setProcessDefaultNetwork(network);
                    }
                    Log.d(TAG, "NetworkCallback.onAvailable: success = " + success);
                } catch (Throwable t) {
                    Log.w(TAG, "NetworkCallback.onAvailable: error on network " + network, t);
                }
            }

            @Override
            public void onLost(Network network) {
                try {
                    Log.d(TAG, "onLost()");
                    ConnectivityManager.setProcessDefaultNetwork(null);
                } catch (Throwable t) {
                    Log.w(TAG, "NetworkCallback.onLost: error on network " + network, t);
                }
            }
        } : null;
    }

    /**
     * Register for a callback.
     *
     * @param networkRequest The network request.
     * @return true on success, false if the registration failed.
     */
    private boolean safeRegisterCallback(NetworkRequest networkRequest) {
        // Only IllegalArgumentException becomes false; any other exception reaches the caller.
        boolean success = true;
        try {
            mConnectivityManager.registerNetworkCallback(networkRequest, mNetworkCallbacks);
        } catch (IllegalArgumentException ex) {
            Log.w(TAG, "safeRegisterCallback: error ", ex);
            success = false;
        }
        return success;
    }

    private void safeUnregisterCallback() {
        try {
            mConnectivityManager.unregisterNetworkCallback(mNetworkCallbacks);
        } catch (IllegalArgumentException ex) {
            Log.w(TAG, "safeRegisterCallback: error ", ex);
        }
    }
}
