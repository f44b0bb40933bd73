/*
 * Watches wifi broadcasts until a camera network picked by a NetworkSearcher is joined, then
 * watches for that connection to drop. registerNetworkMonitor either listens only for
 * disconnection, or registers scan and state receivers, posts a timeout on the main-thread
 * Handler, and checks networks already in range before starting a repeating scan task.
 * handleScanResults stores the matched SSID in mCameraSsid. The receivers compare the current SSID
 * against it and report with it. A match leads to onConnection, which clears all pending Handler
 * work, swaps the search receivers for the disconnect listener and reports success.
 * unregisterNetworkMonitor removes every receiver and pending task.
 */
package com.torterex.wsdk.domain.camera.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.torterex.common.GPCommon;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class WifiReconnectHelper {

    static final String TAG = WifiReconnectHelper.class.getSimpleName();

    /**
     * Default for constructors without a timeout: 1000 * 60 * 2 = 120000 ms before
     * onConnect(false) is posted.
     */
    private static final long DEFAULT_TIMEOUT = 1000 * 60 * 2; // 2 minute timeout
    /**
     * Delay between forced scans. The scan task re-posts itself with this interval until
     * stopScanning removes it.
     */
    private static final int DEFAULT_SCAN_INTERVAL_MS = 2000;

    private final long mTimeoutMillis;
    private final ConnectionListener mConnectionListener;
    private final CameraWifiManager mWifiManager;
    private final NetworkSearcher mNetworkTester;
    /**
     * Built once in the constructor so that stopScanning can remove the exact Runnable that
     * startScanning posted.
     */
    private Runnable scan;
    /**
     * Overwritten by every handleScanResults call, including with null when nothing matches.
     * Receivers compare against it, and listener callbacks pass it on.
     */
    private String mCameraSsid;

    /**
     * Main-looper Handler, so the timeout and scan tasks run on the main thread.
     * removeCallbacksAndMessages(null) clears both at once.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    // when true, scanning starts on registration without first checking the networks already in range
    private boolean mForceInitialScan = false;

    public WifiReconnectHelper(Context context, String cameraSsid, ConnectionListener connectionListener) {
        this(context, cameraSsid, connectionListener, DEFAULT_TIMEOUT);
    }

    public WifiReconnectHelper(Context context, String cameraSsid, ConnectionListener connectionListener, long timeoutMillis) {
        this(context, createDefaultNetworkSearcher(cameraSsid), connectionListener, timeoutMillis);
    }

    /**
     * Passes forceInitialScan as true, so every constructor that takes no flag skips the in-range
     * check and starts scanning at once.
     */
    public WifiReconnectHelper(Context context, NetworkSearcher networkSearcher, ConnectionListener connectionListener, long timeoutMillis) {
        this(context, networkSearcher, connectionListener, timeoutMillis, true);
    }

    /**
     * @param context            - to access system manager
     * @param connectionListener - interface to implement listener methods
     */
    public WifiReconnectHelper(Context context, NetworkSearcher networkSearcher, ConnectionListener connectionListener,
                               long timeoutMillis, boolean forceInitialScan) {
        mTimeoutMillis = timeoutMillis;
        mConnectionListener = connectionListener;
        mWifiManager = new CameraWifiManager(context);
        mNetworkTester = networkSearcher;
        mForceInitialScan = forceInitialScan;
        scan = createScanTask(context);
    }

    /**
     * Uses the full search path, as if not yet connected to the camera.
     */
    public void registerNetworkMonitor(Context context) {
        registerNetworkMonitor(context, false);
    }

    /**
     * This function is to register network monitor and start listening for disconnection from the camera.
     *
     * @param context          - to access system manager
     * @param isAlreadyWifiSet - true if we are already connected to camera
     */
    public void registerNetworkMonitor(Context context, boolean isAlreadyWifiSet) {
        Log.d(TAG, "register network monitor: " + getDebugId());
        final IntentFilter filter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        // The state listener is registered in both branches, so in the already-connected branch it
        // runs alongside mDisconnectedListener.
        context.registerReceiver(mWifiStateListener, filter);

        if (!isAlreadyWifiSet) {
            // Resets the guard so scan broadcasts after a fresh registration are handled again.
            mNetworkScanReceiverFound.set(false);
            context.registerReceiver(mNetworkScanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));

            // Reports failure with whatever mCameraSsid holds when it fires, possibly null. Only
            // onConnection or unregisterNetworkMonitor cancels it.
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    Log.d(TAG, "timeout: " + getDebugId());
                    mConnectionListener.onConnect(false, mCameraSsid);
                }
            }, mTimeoutMillis);

            // Short-circuits: with mForceInitialScan true, handleScanResults is never called here.
            // Example: flag false, camera in range and connectToNetwork returns true, so no
            // scanning starts, and the state listener finishes on COMPLETED.
            if (mForceInitialScan || !handleScanResults(context, mWifiManager.getNetworksInRange())) {
                Log.d(TAG, "not in range, start scanning");
                startScanning();
            } else {
                // Later scan broadcasts are then ignored by mNetworkScanReceiver.
                mNetworkScanReceiverFound.set(true);
            }

        } else {
            // already connected to the camera, so only listen for disconnection
            context.registerReceiver(mDisconnectedListener, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        }
    }

    /**
     * Check if the network scan result received is of camera and try connecting
     * if we are already connected or successfully initiated
     * connection to intended camera
     *
     * @param context
     * @param ssids
     * @return - true if connected or initiated the connection with camera
     * false if not able to initiate connection
     */
    private boolean handleScanResults(Context context, List<ScanResult> ssids) {
        mCameraSsid = mNetworkTester.findNetwork(ssids);
        boolean didHandle = false;
        // Do we have a hit?
        if (!TextUtils.isEmpty(mCameraSsid)) {
            if (mConnectionListener != null) {
                mConnectionListener.startConnecting(mCameraSsid);
            }
            Log.d(TAG, "camera is in range, requesting connection: " + mCameraSsid + ": " + getDebugId());
            // If the device is already on the camera SSID, this finishes at once instead of
            // waiting for a state broadcast.
            if (TextUtils.equals(mCameraSsid, mWifiManager.getCurrentSsid())) {
                Log.d(TAG, "already connected from scan receiver, skipping to on connect: " + getDebugId());
                onConnection(context);
                didHandle = true;
            } else if (mWifiManager.connectToNetwork(mCameraSsid)) {
                Log.d(TAG, "requested connection successful: " + getDebugId());
                didHandle = true;
            }
        }
        return didHandle;
    }

    private void startScanning() {
        // The first forceScan runs as soon as the main looper handles the post, then every
        // DEFAULT_SCAN_INTERVAL_MS.
        final boolean result = mHandler.post(scan);
        Log.d(TAG, "start scanning: " + result);
    }

    private void onConnection(Context context) {
        Log.d(TAG, "stop scanning: " + getDebugId());
        stopScanning();
        // Also removes the pending timeout, so a success is not followed by a timeout failure.
        mHandler.removeCallbacksAndMessages(null);
        GPCommon.safeUnregisterReceiver(context, mNetworkScanReceiver);
        GPCommon.safeUnregisterReceiver(context, mWifiStateListener);
        // From here, a DISCONNECTED network state is reported as onConnect(false).
        context.registerReceiver(mDisconnectedListener, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        Log.d(TAG, "connected to camera, exiting ");

        if (mConnectionListener != null) {
            mConnectionListener.onConnect(true, mCameraSsid);
        }
    }

    private void stopScanning() {
        mHandler.removeCallbacks(scan);
    }

    private final BroadcastReceiver mWifiStateListener = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.v(TAG, "WifiStateListener: onReceive: " + intent.getAction());

            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                final WifiInfo wifiInfo = intent.getParcelableExtra(WifiManager.EXTRA_WIFI_INFO);
                // Only a COMPLETED supplicant state counts as connected. Earlier association
                // states are ignored.
                if (wifiInfo != null && wifiInfo.getSupplicantState() == SupplicantState.COMPLETED) {
                    Log.d(TAG, "connected to: " + mWifiManager.getCurrentSsid() + ": " + getDebugId());
                    String connectedSsid = mWifiManager.getCurrentSsid();
                    // only react when the connected network is the camera
                    if (TextUtils.equals(mCameraSsid, connectedSsid)) {
                        onConnection(context);
                    }
                }
            } else if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(intent.getAction()) &&
                    intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, -1) ==
                            WifiManager.ERROR_AUTHENTICATING) {
                String networkErrored = mCameraSsid;

                if (!TextUtils.isEmpty(networkErrored)) {
                    // report the authentication error for the camera network
                    mConnectionListener.onAuthFailure(networkErrored);
                }
            }
        }
    };

    private Runnable createScanTask(final Context context) {
        Runnable scan = new Runnable() {

            @Override
            public void run() {
                Log.d(TAG, "got results, but didn't find camera. requesting another scan...");
                // Results arrive through the SCAN_RESULTS_AVAILABLE_ACTION broadcast handled by
                // mNetworkScanReceiver. The loop continues even after a match, until onConnection
                // stops it.
                mWifiManager.forceScan();
                mHandler.postDelayed(this, DEFAULT_SCAN_INTERVAL_MS);
            }
        };
        return scan;
    }

    /**
     * Set once handleScanResults succeeds. It stops repeated connect requests while the connection
     * completes.
     */
    private AtomicBoolean mNetworkScanReceiverFound = new AtomicBoolean(false);

    private BroadcastReceiver mNetworkScanReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            Log.d(TAG, "onReceive:" + intent.getAction());
            // Stays true until registerNetworkMonitor resets it, so at most one successful
            // handling happens per registration.
            boolean found = mNetworkScanReceiverFound.get();
            if (found) {
                Log.d(TAG, "onReceive: returning... found=" + found);
            } else {
                List<ScanResult> ssids = mWifiManager.getNetworksInRange();
                Log.d(TAG, "ssids in range:" + ssids);
                if (handleScanResults(context, ssids)) {
                    mNetworkScanReceiverFound.set(true);
                }
            }
        }
    };

    /**
     * Matches by exact SSID equality and returns the first hit. It returns null for an empty list
     * or no match.
     */
    private static NetworkSearcher createDefaultNetworkSearcher(final String cameraSssid) {
        return new NetworkSearcher() {
            private String mCameraSsid = cameraSssid;

            @Override
            public String findNetwork(List<ScanResult> ssids) {
                // search for wifi network
                String networkname = mCameraSsid;
                Log.d(TAG, "Searching for ssid: " + networkname);
                for (ScanResult scan : ssids) {
                    Log.d(TAG, "Found: " + scan.SSID);
                    if (TextUtils.equals(scan.SSID, networkname)) {
                        Log.d(TAG, "Matches SSID!!!!");
                        return scan.SSID;
                    }
                }
                return null;
            }
        };
    }

    /**
     * Removes all three receivers and every pending Handler task, including the timeout and the
     * scan loop.
     */
    public void unregisterNetworkMonitor(Context context) {
        Log.d(TAG, "unregister network monitor: " + getDebugId());
        GPCommon.safeUnregisterReceiver(context, mNetworkScanReceiver);
        GPCommon.safeUnregisterReceiver(context, mWifiStateListener);
        GPCommon.safeUnregisterReceiver(context, mDisconnectedListener);
        mHandler.removeCallbacksAndMessages(null);
    }

    private String getDebugId() {
        String frameworkAddress = this.toString();
        // Keeps the part of Object.toString from '@' onward, for example "@1a2b3c", to tell
        // instances apart in logs.
        String substring = frameworkAddress.substring(frameworkAddress.indexOf("@"));
        return substring;
    }

    private final BroadcastReceiver mDisconnectedListener = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (networkInfo != null) {
                final NetworkInfo.State state = networkInfo.getState();
                // Reacts to any wifi DISCONNECTED state without checking which network was lost.
                if (state.equals(NetworkInfo.State.DISCONNECTED) && mConnectionListener != null) {
                    Log.d(TAG, "wifi reconnect listener: received disconnected broadcast");
                    mConnectionListener.onConnect(false, mCameraSsid);
                }
            }
        }
    };

    /**
     * Returns the SSID to join. handleScanResults treats null and empty the same, as no match.
     */
    public interface NetworkSearcher {
        String findNetwork(List<ScanResult> scanResults);
    }

    /**
     * onConnect can fire more than once per registration, for example true on connection and later
     * false on disconnection.
     */
    public interface ConnectionListener {
        void startConnecting(String ssid);

        /**
         * Method should be called when connection is successful or it's not.
         *
         * @param success - if connection was successful
         */
        void onConnect(boolean success, String networkSsid);

        void onAuthFailure(String networkErrored);
    }
}
