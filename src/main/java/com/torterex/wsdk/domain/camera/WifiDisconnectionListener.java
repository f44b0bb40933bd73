/*
 * Watches system WiFi network-state broadcasts and, when the network drops, tries to rejoin the
 * camera SSID and reports the outcome as a local broadcast. start registers the state receiver,
 * and a DISCONNECTED state calls reconnect, which runs stop to drop that receiver and then
 * registers the WifiReconnectHelper's network monitor. The helper's searcher picks mSsid from the
 * scan results, and its onConnect either runs the IWifiConnectionCheck or reports failure. A
 * passed check sends a connected broadcast and calls start again, so monitoring resumes; a failure
 * sends a disconnected broadcast. Listeners receive these through createIntentFilterForResult and
 * unpackBroadcast.
 */
package com.torterex.wsdk.domain.camera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.torterex.common.GPCommon;
import com.torterex.common.Log;
import com.torterex.wsdk.domain.camera.network.CameraWifiManager;
import com.torterex.wsdk.domain.camera.network.WifiReconnectHelper;
import com.torterex.wsdk.domain.camera.network.wifi.IWifiConnectionCheck;

import java.util.List;

/**
 * Looks for WiFi disconnection notices and attempts to rejoin the network w/the camera
 */
public class WifiDisconnectionListener implements IDisconnectionMonitor, IWifiConnectionCheck.IWifiConnectionCheckCallback {

    public static final String TAG = WifiDisconnectionListener.class.getSimpleName();

    /**
     * Action of the result broadcasts built by createBroadcast, prefixed with the fully qualified
     * class name.
     */
    private static final String ACTION = WifiDisconnectionListener.class.getName() + "_DISCONNECTED";
    private static final String EXTRA_WIFI_SSID = "wifi_ssid";
    private static final String EXTRA_CONNECTED_BOOLEAN = "is_connected";

    private final Context mContext;
    private final WifiReconnectHelper mWifiReconnectHelper;
    private final CameraWifiManager mWifi;
    private final String mSsid;
    private final LocalBroadcastManager mBroadcaster;
    private final IWifiConnectionCheck mWifiConnectionCheck;
    /**
     * True only between start and stop; stop checks it so the state receiver is unregistered only
     * after start has registered it.
     */
    private boolean mStarted = false;

    /**
     *
     * @param context context whose application context is used by underlying helpers
     * @param ssidToReconnectTo the name of the camera wifi SSID (nullable)
     * @param connectionCheck used to ensure that we can actually send/receive comms on reconnect
     */
    public WifiDisconnectionListener(Context context, String ssidToReconnectTo,  @NonNull IWifiConnectionCheck connectionCheck) {
        mContext = context.getApplicationContext();
        // The helper's anonymous callbacks read mSsid and mWifi when they run, not when they are
        // built here. Creating the helper before those fields are assigned therefore works,
        // provided no callback fires during construction.
        mWifiReconnectHelper = getWifiHelper();
        mWifi = new CameraWifiManager(mContext);
        mSsid = ssidToReconnectTo;
        mBroadcaster = LocalBroadcastManager.getInstance(mContext);
        mWifiConnectionCheck = connectionCheck;
    }

    @Override
    public IntentFilter createIntentFilterForResult() {
        return new IntentFilter(ACTION);
    }

    @Override
    public GpNetworkInfo unpackBroadcast(Intent broadcast) {
        // A broadcast that lacks the extras yields connected false and a null SSID.
        return new GpNetworkInfo(GpNetworkType.WIFI,
                                 broadcast.getBooleanExtra(EXTRA_CONNECTED_BOOLEAN, false),
                                 broadcast.getStringExtra(EXTRA_WIFI_SSID));
    }

    // watch for diconnection on the wireless network, see if we can reconnect
    private BroadcastReceiver mWifiStateListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // "networkInfo" is the key of the NetworkInfo extra on NETWORK_STATE_CHANGED_ACTION
            // broadcasts. An intent without it is ignored.
            NetworkInfo networkInfo = intent.getParcelableExtra("networkInfo");
            if (networkInfo == null) {
                return;
            }
            NetworkInfo.State state = networkInfo.getState();
            if (state.equals(NetworkInfo.State.DISCONNECTED)){
                Log.d(TAG, "disconnect listener: received disconnect event, try to reconnect once");
                // Tells local listeners that a search for mSsid is starting. It uses the same
                // "wifi_ssid" key string as EXTRA_WIFI_SSID.
                Intent wifiScanning = new Intent("gopro.intent.action.SCANNING_WIFI_NETWORK");
                wifiScanning.putExtra("wifi_ssid", mSsid);
                mBroadcaster.sendBroadcast(wifiScanning);
                // Only DISCONNECTED starts a reconnect; other states, such as CONNECTING, are
                // ignored.
                reconnect();
            }
        }
    };

    @Override
    public void start() {
        Log.d(TAG, "start: " + this.hashCode());
        mStarted = true;
        mContext.registerReceiver(mWifiStateListener, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
    }

    /**
     * Unregisters receivers, helpers, etc
     */
    @Override
    public void stop() {
        Log.d(TAG, "stop: " + this.hashCode());
        if (mStarted) {
            GPCommon.safeUnregisterReceiver(mContext, mWifiStateListener);
        }
        // The helper's monitor is unregistered even when mStarted is false, because reconnect
        // registers it after its own call to stop has cleared mStarted.
        mWifiReconnectHelper.unregisterNetworkMonitor(mContext);
        mStarted = false;
    }

    @Override
    public void reconnect() {
        Log.d(TAG, "disconnect listener: reconnect (followed by call to #stop, then registers)");
        // Dropping the state receiver first means further DISCONNECTED events during the attempt
        // cannot start a second reconnect. onCameraConnected registers the receiver again through
        // start.
        stop();
        mWifiReconnectHelper.registerNetworkMonitor(mContext);
    }

    @Override
    public void disconnect() {
        mWifi.disconnect();
    }

    // looks for the camera network among the scan results and reconnects to it if found
    private WifiReconnectHelper getWifiHelper() {
        return new WifiReconnectHelper(mContext,
                new WifiReconnectHelper.NetworkSearcher() {
                    @Override
                    public String findNetwork(List<ScanResult> inRange) {
                        Log.d(TAG, "Missile Lock: attempting reconnect to network: " + mSsid);
                        // There is no target when mSsid is null or empty, or when mWifi does not
                        // report it as an existing network. Otherwise the first exact SSID match
                        // wins: with mSsid "cam" and results "home" and "cam", it returns "cam";
                        // with only "home", it returns null.
                        if (TextUtils.isEmpty(mSsid) || !mWifi.doesNetworkExist(mSsid)) {
                            return null;
                        }
                        for (ScanResult scanResult : inRange) {
                            if (scanResult.SSID.equals(mSsid)) {
                                Log.d(TAG, "Missile Lock - in range: " + scanResult.SSID);
                                return scanResult.SSID;
                            }
                        }
                        return null;
                    }
                },
                new WifiReconnectHelper.ConnectionListener() {
                    @Override
                    public void onAuthFailure(String ssidToReconnect) {
                        Log.d(TAG, "got auth failure for: " + ssidToReconnect);
                    }

                    @Override
                    public void startConnecting(String ssidToReconnect) {

                    }

                    @Override
                    public void onConnect(boolean success, String previouslyConnectedSSID) {
                        //stop and unregister helper
                        mWifiReconnectHelper.unregisterNetworkMonitor(mContext);

                        // On success the outcome arrives later through onConnectionCheckResult,
                        // because this listener is passed as the check's callback.
                        if (success) {
                            mWifiConnectionCheck.checkWifiConnection(WifiDisconnectionListener.this);
                        } else {
                            onCameraDisconnected();
                        }
                    }
                },
                20*1000,
                true
            );
    }

    private void onCameraDisconnected() {
        Log.d(TAG, "Disconnected for realz, no reconnect");
        // Reports connected false. The state receiver stays unregistered, so no further disconnect
        // events are handled until start is called again.
        mBroadcaster.sendBroadcast(createBroadcast(false, mSsid));
    }

    private void onCameraConnected(String ssid) {
        Log.d(TAG, "Missile Lock reconnect to " + ssid + " successful, reregistering disconnect receiver");
        mBroadcaster.sendBroadcast(createBroadcast(true, mSsid));

        // re-register the receiver so we can detect further disconnects
        start();
    }

    private Intent createBroadcast(boolean connected, String ssid) {
        Intent intent = new Intent(ACTION);
        intent.putExtra(EXTRA_CONNECTED_BOOLEAN, connected);
        intent.putExtra(EXTRA_WIFI_SSID, ssid);
        return intent;
    }

    /**
     * Callback from the {@link IWifiConnectionCheck}
     * @param connectionOk true if the connection check passed, false otherwise
     */
    @Override
    public void onConnectionCheckResult(boolean connectionOk) {
        // Both outcomes end with a broadcast, but only a passed check resumes monitoring through
        // onCameraConnected.
        if (connectionOk) {
            onCameraConnected(mSsid);
        } else {
            onCameraDisconnected();
        }
    }




}
