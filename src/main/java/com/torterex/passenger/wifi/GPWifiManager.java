/*
 * Wraps the platform WifiManager and ConnectivityManager in a lazily created singleton that scans
 * for, filters and joins WPA-PSK networks on 5 GHz, and reports what happens to registered
 * listeners. initGpWifiManager must run before anything else: it fetches the system services,
 * starts a worker HandlerThread on which both broadcast receivers run, and builds the connection
 * time-out runnable. Received intents are dispatched by handleWifiScanBroadcast and
 * handleWifiBroadcastIntent, which filter scan results or classify network, supplicant and wifi
 * state transitions against the last NetworkInfo and SupplicantState seen. Listener callbacks are
 * posted to the main thread and go only to listeners that implement the matching sub-interface. On
 * Lollipop and later, a NetworkCallback binds the process to the joined wifi network and
 * rebroadcasts availability as the app's own connectivity action, which the same receiver turns
 * into a CONNECTED, mismatch or no notification.
 */
package com.torterex.passenger.wifi;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import com.torterex.passenger.application.PassengerApplication;
import com.torterex.passenger.constant.AppConstant;
import com.torterex.passenger.constant.WiFiConnectionStateType;
import com.torterex.passenger.dnssd.DnsSdDaemonService;
import com.torterex.passenger.utils.AppUtils;
import com.torterex.passenger.utils.StringUtils;
import com.torterex.passenger.utils.WiFiUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * <p>
 * Provides a thin facade over the WiFi manager, WiFi manager related intents and allows for client code to choose and perform WIFI operations and list on for WIFI changes.
 * </p>
 */
public class GPWifiManager {
    private static final String TAG = GPWifiManager.class.getSimpleName();

    /**
     * Substring tests used by isScanResultValid: a result's capabilities must contain both WPA and
     * PSK and must not contain WPS.
     */
    private static final String ALLOWED_KEY_MANAGEMENT = "PSK";
    private static final String ALLOWED_PROTOCOL = "WPA";
    private static final String NOT_ALLOWED_WIFI_PROTECTED_SETUP = "WPS";

    /**
     * Null until initGpWifiManager runs; isWifiEnabled, setWifiEnabled and the two connection
     * getters check for null before use.
     */
    private WifiManager mWifiManager;
    private ConnectivityManager connectivityManager;
    /**
     * The callback most recently registered by enableNetworkCompat, kept so the next call can
     * unregister it before registering a new one.
     */
    private ConnectivityManager.NetworkCallback networkCallback;

    /**
     * Created anew on each acquireMdnsLock and set back to null once releaseMdnsLock frees it.
     */
    private WifiManager.MulticastLock mDNSLock;

    private static final String GP_WM_HANDLER_THREAD_NAME = "gp_wm_ht";
    /**
     * The worker thread runs both receivers and the connection time-out runnable;
     * mainThreadHandler is used only to deliver listener callbacks.
     */
    private HandlerThread workerThread;
    private Handler workerThreadHandler;
    private Handler mainThreadHandler;

    /**
     * Previous values used to detect transitions; each is seeded with the first value received, so
     * the first event of each kind is compared against itself.
     */
    private NetworkInfo lastNetInfo;
    private SupplicantState lastSupplicantState;

    private WiFiScanReceiver wifiScanReceiver;
    private WiFiStateChangeReceiver wifiStateChangeReceiver;

    /**
     * Copy-on-write lets the notify methods iterate on the worker thread while listeners are added
     * or removed elsewhere, since each iterator walks a snapshot; the set ignores a second
     * registration of the same listener.
     */
    private Set<GPWifiBaseListener> gpWifiBaseListeners = new CopyOnWriteArraySet<>();
    /**
     * Scratch collection that unInitGpWifiManager fills with every registered listener, removes in
     * one call and then clears.
     */
    private Collection<GPWifiBaseListener> removeCandidates = new LinkedList<>(gpWifiBaseListeners);

    /**
     * Posted with a delay by startWifiConnectionHandler; if it is not removed first, by a
     * CONNECTED result or by unInitGpWifiManager, it reports CONNECTION_TIMED_OUT.
     */
    private Runnable wifiConnectionTimerRunnable;

    /**
     * Singleton initialization through {@literal  Holder} pattern.
     */
    private static class HOLDER {
        /**
         * The holder class is initialised only on the first getInstance call, and class
         * initialisation runs once, so a single instance is built; it still needs
         * initGpWifiManager before use.
         */
        static final GPWifiManager INSTANCE = new GPWifiManager();
    }

    /**private Comparator to sort ScanResults as per their RSSI.**/
    private Comparator<ScanResult> rssiComparator = new Comparator<ScanResult>() {
        @Override
        public int compare(ScanResult lhs, ScanResult rhs) {
            // Arguments are passed reversed so the stronger signal sorts first, e.g. levels -50
            // and -70 dBm order as -50, then -70.
            return WifiManager.compareSignalLevel(rhs.level, lhs.level);
        }
    };

    /**
     * @return An instance of GPWifiManager.
     */
    public static GPWifiManager getInstance() {
        return HOLDER.INSTANCE;
    }

    /**Perform necessary initializations**/
    public void initGpWifiManager() {
        Log.d(TAG, "init wifi manager");

        // Both services are taken from the application context, so they are not tied to any single
        // Activity.
        connectivityManager = (ConnectivityManager) PassengerApplication.get().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        mWifiManager = (WifiManager) PassengerApplication.get().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        // The handler thread has to exist and be started before the receivers are registered,
        // because both receivers are given workerThreadHandler and run onReceive on its looper.
        workerThread = new HandlerThread(GP_WM_HANDLER_THREAD_NAME);
        workerThread.setPriority(Thread.MAX_PRIORITY);
        workerThread.start();

        workerThreadHandler = new Handler(workerThread.getLooper());
        mainThreadHandler = new Handler(Looper.getMainLooper());

        registerWifiScanReceiver(PassengerApplication.get());
        registerWifiStateReceiver(PassengerApplication.get());

        // The time-out runnable is built here, so startWifiConnectionHandler can only be used
        // after initialisation.
        wifiConnectionTimerRunnable = new Runnable() {
            @Override
            public void run() {
                notifyStateChange(WiFiConnectionStateType.CONNECTION_TIMED_OUT);
            }
        };
    }

    /**Clean up the mess :-)**/
    public void unInitGpWifiManager() {
        // Teardown order: listeners go first so later broadcasts notify no one, then the
        // receivers, then any pending time-out, and only then the worker thread quits; quitSafely
        // lets messages already due finish but drops delayed ones.
        Log.d(TAG, "un init wifi manager");

        Iterator<GPWifiBaseListener> it = gpWifiBaseListeners.iterator();
        while (it.hasNext()) {
            GPWifiBaseListener listener = it.next();
            removeCandidates.add(listener);
        }

        gpWifiBaseListeners.removeAll(removeCandidates);
        removeCandidates.clear();

        unregisterWifiScanReceiver(PassengerApplication.get());
        unregisterWifiStateReceiver(PassengerApplication.get());

       workerThreadHandler.removeCallbacks(wifiConnectionTimerRunnable);
       // Wifi on the device is switched off as part of teardown.
       mWifiManager.setWifiEnabled(false);
       workerThread.quitSafely();
    }

    /**
     * The lock is not reference counted, so one release frees it however many times acquire was
     * called.
     */
    private void mDNSLockInit() {
        mDNSLock = mWifiManager.createMulticastLock("passengerMDNSLock");
        Log.d(TAG, "created mdns lock [ " + mDNSLock.toString() + " ]");
        mDNSLock.setReferenceCounted(false);
    }

    /**
     * A multicast lock lets the device receive multicast packets, which mDNS discovery needs; the
     * DNS-SD daemon service is started only after the lock is held, and releaseMdnsLock stops the
     * service again.
     */
    public void acquireMdnsLock() {
        mDNSLockInit();
        mDNSLock.acquire();
        Log.d(TAG, "acquired mdns lock [ " + mDNSLock.toString() + " ]");

        Intent daemonInitIntent = new Intent(PassengerApplication.get(), DnsSdDaemonService.class);
        PassengerApplication.get().startService(daemonInitIntent);
    }

    public void releaseMdnsLock() {
        // Runs only while the lock is held, and clears the field afterwards, so a second call does
        // nothing and does not stop the service twice.
        if (mDNSLock != null && mDNSLock.isHeld()) {
            Log.d(TAG, "releasing mdns lock [ " + mDNSLock.toString() + " ]");
            mDNSLock.release();
            Log.d(TAG, "released mdns lock [ " + mDNSLock.toString() + " ]");
            PassengerApplication.get().stopService(new Intent(PassengerApplication.get(), DnsSdDaemonService.class));
            mDNSLock = null;
        }
    }

    /**
     * @param gpWifiBaseListener Register various listeners created for WIFI interaction.
     */
    public void registerObserver(GPWifiBaseListener gpWifiBaseListener) {
        // Null is ignored, and the set keeps only one copy of a listener registered twice.
        if (gpWifiBaseListener != null) {
            gpWifiBaseListeners.add(gpWifiBaseListener);
        }
    }

    /**
     * @param gpWifiBaseListener UN REgister the WIFI interaction listener client code may have created
     */
    public void unregisterObserver(GPWifiBaseListener gpWifiBaseListener) {
        if (gpWifiBaseListener != null) {
            gpWifiBaseListeners.remove(gpWifiBaseListener);
        }
    }

    private void registerWifiScanReceiver(Context context) {
        wifiScanReceiver = new WiFiScanReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        // No broadcast permission is required, and the handler makes onReceive run on the worker
        // thread rather than the main thread.
        context.registerReceiver(wifiScanReceiver, intentFilter, null, workerThreadHandler);
    }

    private void registerWifiStateReceiver(Context context) {
        wifiStateChangeReceiver = new WiFiStateChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        // CONNECTIVITY_ACTION is listened for only below Lollipop; the app's own action is always
        // registered and is sent by the NetworkCallback from enableNetworkCompat on Lollipop and
        // later.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        }
        intentFilter.addAction("com.torterex.passenger.CONNECTIVITY_CHANGE_POST_LOLLIPOP");

        intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        context.registerReceiver(wifiStateChangeReceiver, intentFilter, null, workerThreadHandler);
    }

    private void unregisterWifiStateReceiver(Context context) {
        // Unregistering a receiver that is not registered throws; the exception is printed and
        // swallowed so unInitGpWifiManager carries on with the remaining steps.
        try {
            context.unregisterReceiver(wifiStateChangeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unregisterWifiScanReceiver(Context context) {
        try {
            context.unregisterReceiver(wifiScanReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @return true if the wifi manager is available and wifi is enabled.
     */
    public boolean isWifiEnabled() {
        return mWifiManager != null && mWifiManager.isWifiEnabled();
    }

    /**
     * @param enabled Enable wifi on the phone if provided {@code true}, disable it otherwise.
     */
    public void setWifiEnabled(boolean enabled) {
        if (mWifiManager != null) {
            // The returned status is only logged; callers get no result.
            boolean status = mWifiManager.setWifiEnabled(enabled);
            Log.i(TAG, "switching wifi on from off? " + ((enabled)?"YES":"NO") + " and, did it succeed " + ((status)?"YES":"NO"));
        }
    }

    private boolean isPilotNetwork(String macAddr) {
        // Accepts any BSSID that is non-null, passes WiFiUtils.isMacValid and is not the all-zero
        // address; the trim is applied only for the all-zero comparison.
        if (macAddr == null || !WiFiUtils.isMacValid(macAddr) || macAddr.trim().equals("00:00:00:00:00:00")) {
            return false;
        }

        return true;
    }

    /**Start WIFI scan.**/
    public void startScan() {
        // Wifi is switched on first if it is off; the startScan result only tells whether the
        // request was accepted, and results arrive later through SCAN_RESULTS_AVAILABLE_ACTION and
        // handleWifiScanBroadcast.
        if (!mWifiManager.isWifiEnabled()) {
            boolean status = mWifiManager.setWifiEnabled(true);
            Log.i(TAG, "switching wifi on from off, before starting wifi scan. and, did it succeed? " + ((status)?"YES":"NO"));
        }

        boolean status = mWifiManager.startScan();
        Log.i(TAG, "wifi scan initiated? " + ((status)?"YES":"NO"));
    }

    /**
     * A result is kept only if all four checks pass: a usable SSID, a BSSID that isPilotNetwork
     * accepts, a 5 GHz frequency according to AppUtils, and acceptable capabilities.
     */
    private boolean isScanResultValid(ScanResult scanResult)
    {
        boolean isSsIdValid = false;
        boolean isMacIdValid = false;
        boolean is5Ghz = false;
        boolean isCapabilityValid = false;

        // The SSID must be non-null, non-empty, and not equal to the literal "<unknown ssid>" or
        // "0x", compared ignoring case.
        if (scanResult.SSID != null && !scanResult.SSID.equalsIgnoreCase("<unknown ssid>") &&
                !scanResult.SSID.equalsIgnoreCase("0x") && !scanResult.SSID.isEmpty()) {
            isSsIdValid = true;
        }

        if (isPilotNetwork(scanResult.BSSID)) {
            isMacIdValid = true;
        }

        if (AppUtils.is5GHz(scanResult.frequency)) {
            is5Ghz = true;
        }

        // These are substring tests, so "[WPA2-PSK-CCMP][ESS]" passes because "WPA2" contains
        // "WPA", while "[WPA2-PSK-CCMP][WPS][ESS]" fails on the WPS tag.
        if (scanResult.capabilities.contains(ALLOWED_PROTOCOL) && scanResult.capabilities.contains(ALLOWED_KEY_MANAGEMENT) && !scanResult.capabilities.contains(NOT_ALLOWED_WIFI_PROTECTED_SETUP)) {
            isCapabilityValid = true;
        }

        if (isSsIdValid && isMacIdValid && is5Ghz && isCapabilityValid) {
            return true;
        } else {
            return false;
        }
    }

    /**Sort WIFI scan results as per their RSSI. **/
    private void handleScanResultsAvailableAction() {
        // Keeps one result per SSID, the one with the highest level, then sorts the survivors
        // strongest first. For example, two access points named X at -60 and -45 dBm leave only
        // the -45 entry.
        List<ScanResult> wifiScanList = mWifiManager.getScanResults();
        HashMap<String, ScanResult> uniqueScanResultMap = new HashMap<>();

        if (wifiScanList != null) {
            boolean is5GHzChannelAvailable = false;
            for (int i = 0; i < wifiScanList.size(); i++) {
                ScanResult scanResult = wifiScanList.get(i);
                // The 5 GHz flag is set by any result on that band, including ones the validity
                // check later rejects.
                if (AppUtils.is5GHz(scanResult.frequency)) {
                    is5GHzChannelAvailable = true;
                }

                if (isScanResultValid(scanResult)) {
                    // A later result for the same SSID replaces the stored one only when its level
                    // is strictly higher, so on a tie the first result seen is kept.
                    if (!uniqueScanResultMap.containsKey(scanResult.SSID)) {
                        uniqueScanResultMap.put(scanResult.SSID, scanResult);
                    } else if(scanResult.level > uniqueScanResultMap.get(scanResult.SSID).level) {
                        uniqueScanResultMap.put(scanResult.SSID, scanResult);
                    }
                    Log.i(TAG, "Pilot wifi found -> " + scanResult.toString());
                }
            }
            // The channel check is reported only when the platform returned a list, and it is
            // posted before the scan-complete callbacks, so listeners on the main looper receive
            // it first.
            on5GHzChannelCheckComplete(is5GHzChannelAvailable);
        }

        // When getScanResults returned null, this list is empty and onScanCompleted still notifies
        // listeners with it.
        ArrayList<ScanResult> filteredWifiList = new ArrayList<>(uniqueScanResultMap.values());
        Collections.sort(filteredWifiList, rssiComparator);
        onScanCompleted(filteredWifiList);
    }

     private void on5GHzChannelCheckComplete(final boolean is5GHzChannelAvailable) {
        Log.i(TAG, "5 GHz channel(s) check complete, with the channel(s) discovery being a " + ((is5GHzChannelAvailable)?"success":"failure"));
        // Each matching listener gets its own Runnable; the flag is captured as a final copy, so
        // the value delivered is the one from this scan.
        Iterator<GPWifiBaseListener> it = gpWifiBaseListeners.iterator();
        while(it.hasNext()) {
            final GPWifiBaseListener listener = it.next();
            if (listener instanceof On5GHzChannelCheckCompleteListener) {
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ((On5GHzChannelCheckCompleteListener)listener).on5GHzChannelCheckComplete(is5GHzChannelAvailable);
                    }
                });
            }
        }
    }

    /**Notify WIFI scan completion event to listeners registered to listen to such wifi events**/
    private void onScanCompleted(final ArrayList<ScanResult> results) {
        // The same list object is passed to every scan listener, so a change made by one listener
        // is seen by the ones after it.
        Iterator<GPWifiBaseListener> it = gpWifiBaseListeners.iterator();
        while(it.hasNext()) {
            final GPWifiBaseListener listener = it.next();
            if (listener instanceof OnWifiScanCompleteListener) {
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ((OnWifiScanCompleteListener)listener).onScanComplete(results);
                    }
                });
            }
        }
    }

    /**Notify WIFI connection state changes to listeners registered to listen to such wifi events**/
    private void notifyStateChange(final WiFiConnectionStateType stateType) {
        // Called from the worker thread, both by the broadcast handlers and by the time-out
        // runnable; delivery always happens later on the main thread.
        Iterator<GPWifiBaseListener> it = gpWifiBaseListeners.iterator();

        while(it.hasNext()) {
            final GPWifiBaseListener listener = it.next();
            if (listener instanceof OnWifiStateChangeListener) {
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ((OnWifiStateChangeListener)listener).notifyStateChange(stateType);
                    }
                });
            }
        }
    }

    /**Process changes in `networkInfo` object.**/
    private synchronized void handleNetworkStateChangedAction(Intent intent) {
        // Synchronized because it reads and replaces lastNetInfo. The branches are tested in
        // order, so a DISCONNECTED that follows OBTAINING_IPADDR on a network that
        // isConnectedNetworkKirkWood accepts reports DHCP_FAIL_DISCONNECTION, and any other
        // DISCONNECTED reports OTHER_ERROR_DISCONNECTION.
        NetworkInfo newNetInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        Log.d(TAG, "changed net info is = " + newNetInfo.toString());

        if (lastNetInfo == null) {
            lastNetInfo = newNetInfo; //to avoid null pointer exception.
        }

        if (!newNetInfo.isConnected()) {
            if (NetworkInfo.DetailedState.OBTAINING_IPADDR == lastNetInfo.getDetailedState() &&
                    NetworkInfo.DetailedState.DISCONNECTED == newNetInfo.getDetailedState() &&
                    isConnectedNetworkKirkWood()) {
                Log.d(TAG, "wifi state changed from obtaining ip address to disconnected (DHCP_FAIL_DISCONNECTION)");
                notifyStateChange(WiFiConnectionStateType.DHCP_FAIL_DISCONNECTION);
            }
            else if (NetworkInfo.DetailedState.DISCONNECTED == newNetInfo.getDetailedState()) {
                Log.d(TAG, "wifi state changed to disconnected (OTHER_ERROR_DISCONNECTION)");
                notifyStateChange(WiFiConnectionStateType.OTHER_ERROR_DISCONNECTION);
            } else if (NetworkInfo.DetailedState.CONNECTING == lastNetInfo.getDetailedState() &&
                    NetworkInfo.DetailedState.DISCONNECTED == newNetInfo.getDetailedState() &&
                    isConnectedNetworkKirkWood()) {
                Log.d(TAG, "wifi state changed from connecting to disconnected: possibly will lead to wifi connection failure.");
            } else if (NetworkInfo.DetailedState.CONNECTED == lastNetInfo.getDetailedState() &&
                    NetworkInfo.DetailedState.DISCONNECTING == newNetInfo.getDetailedState() &&
                    isConnectedNetworkKirkWood()) {
                Log.d(TAG, "wifi state changed from connected to disconnecting (OTHER_ERROR_DISCONNECTION)");
                notifyStateChange(WiFiConnectionStateType.OTHER_ERROR_DISCONNECTION);
            }
        } else {
            Log.d(TAG, "wifi state changed to connected");
        }

        // Updated after every event, whichever branch ran, so the next event is compared with this
        // one.
        lastNetInfo = newNetInfo;
    }

    private void handleSupplicantConnectionChangeAction(Intent intent)
    {
        // A missing extra defaults to false, which is treated and reported as a disconnection.
        boolean isWifiConnected = intent.getBooleanExtra(WifiManager.EXTRA_SUPPLICANT_CONNECTED, false);

        if (!isWifiConnected) {
            Log.d(TAG, "wifi state changed to supplicant state change disconnection.");
            notifyStateChange(WiFiConnectionStateType.SUPPLICANT_CONNECTION_CHANGE_DISCONNECTION);
        } else {
            Log.d(TAG, "wifi state changed to supplicant state connected.");
        }
    }

    /**
     * A move to DISCONNECTED straight from ASSOCIATING, ASSOCIATED, FOUR_WAY_HANDSHAKE or
     * GROUP_HANDSHAKE counts as an authentication failure, but only while the selected SSID equals
     * the current one.
     */
    private boolean didPilotNetworkFailedAuthentication(SupplicantState newSupplicantState)
    {
        boolean didAuthFail = false;

        if (newSupplicantState == SupplicantState.DISCONNECTED) {
            switch (lastSupplicantState) {
                case ASSOCIATING:
                case ASSOCIATED:
                case FOUR_WAY_HANDSHAKE:
                case GROUP_HANDSHAKE:
                    didAuthFail = true;
                break;

                default:
                    // Do nothing.
                break;
            }
        }

        String selectedNetworkSsId = WiFiUtils.getSelectedNetworkSSID();
        String currentSsId = WiFiUtils.getCurrentSSID(mWifiManager);
        // Only the selected SSID is trimmed, so a selected "Cabin " matches a current "Cabin", but
        // not the other way round; an empty value on either side gives false.
        return (didAuthFail && StringUtils.IsNotNullOrEmpty(selectedNetworkSsId) && StringUtils.IsNotNullOrEmpty(currentSsId) && selectedNetworkSsId.trim().equals(currentSsId));
    }

    private void handleSupplicantStateChangedAction(Intent intent)
    {
        // lastSupplicantState is replaced only after the failure check, so
        // didPilotNetworkFailedAuthentication compares the new state with the previous one.
        SupplicantState newSupplicantState = intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);

        if (lastSupplicantState == null) {
            lastSupplicantState = newSupplicantState; //to avoid null pointer exception.
        }
        Log.d(TAG, "supplicant state changed : " + lastSupplicantState.toString() + " ==> " + newSupplicantState.toString());

        if (didPilotNetworkFailedAuthentication(newSupplicantState)) {
            Log.d(TAG, "notify authentication failure to registered observers");
            notifyStateChange(WiFiConnectionStateType.AUTHENTICATION_FAILURE);
        }

        lastSupplicantState = newSupplicantState;
    }

    private synchronized void handleConnectivityAction(Intent intent) {
        // A missing extra defaults to true, so an intent without it is treated as lost
        // connectivity.
        boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true);

        if (!noConnectivity) {
            Log.i(TAG, "network connectivity available - compat");
            onNetworkAvailable();
        } else {
            Log.i(TAG, "network connectivity lost - compat");
            onNetworkLost();
        }
    }

    /**
     * Does nothing unless wifi is connected and its BSSID passes isPilotNetwork. It then compares
     * the current SSID with the stored connected SSID and then with the selected SSID, and skips a
     * check whose stored value is empty. For example, stored connected "A" with current "B" gives
     * SSID_MISMATCH, while an empty stored connected SSID and selected "B" with current "B" gives
     * CONNECTED.
     */
    private void onNetworkAvailable() {
        String currentSSID = this.getConnectedNetworkSsId();
        String currentBSSID = this.getConnectedNetworkMACAddress();

        if (currentSSID != null && isPilotNetwork(currentBSSID)) {
            Log.d(TAG, "wifi state change : connected to = " + currentSSID + " <-[:]-> " + currentBSSID);
            // Check the pairing conditions
            boolean ssidMismatch = StringUtils.IsNotNullOrEmpty(WiFiUtils.getConnectedNetworkSSID()) && !currentSSID.equals(WiFiUtils.getConnectedNetworkSSID());

            if (ssidMismatch) {
                Log.d(TAG, "wifi state change : connected ssid mismatched as required ssid was = " + WiFiUtils.getConnectedNetworkSSID() + " and required mac id was = " + WiFiUtils.getConnectedNetworkBSSID());
                notifyStateChange(WiFiConnectionStateType.SSID_MISMATCH);
            } else {
                ssidMismatch = StringUtils.IsNotNullOrEmpty(WiFiUtils.getSelectedNetworkSSID()) && !currentSSID.equals(WiFiUtils.getSelectedNetworkSSID());
                if (ssidMismatch) {
                    Log.d(TAG, "wifi state change : selected ssid for connection mismatched as selected ssid was = " + WiFiUtils.getSelectedNetworkSSID() + " and selected mac id was = " + WiFiUtils.getSelectedNetworkBSSID());
                    notifyStateChange(WiFiConnectionStateType.SELECTED_CONNECTION_MISMATCH);
                } else	{
                    Log.d(TAG, "wifi state changed : connected to ssid = " + currentSSID + " whose mac id is "+ currentBSSID);
                    notifyStateChange(WiFiConnectionStateType.CONNECTED);
                    // A confirmed connection cancels the pending time-out, so CONNECTION_TIMED_OUT
                    // cannot follow CONNECTED for this attempt.
                    stopWifiConnectionHandler();
                }
            }
        }
    }

    void handleWifiScanBroadcast(final Intent intent) {
        // compareTo returning 0 means the two strings are equal; the intent must carry an action,
        // or this call throws.
        if (intent.getAction().compareTo(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION) == 0) {
            Log.i(TAG, "scan results available - processing them for app");
            this.handleScanResultsAvailableAction();
        }
    }

    /**
     * The log line reads the current SSID on every broadcast. CONNECTIVITY_ACTION goes straight to
     * onNetworkAvailable whether connectivity was gained or lost, and that method does nothing
     * when wifi is not connected; the app's own action goes through its no-connectivity extra
     * instead.
     */
    void handleWifiBroadcastIntent(final Intent intent) {
        String receivedIntentAction = intent.getAction();
        Log.d(TAG, "for ssid "+ WiFiUtils.getCurrentSSID(mWifiManager) );

        if (receivedIntentAction.compareTo(WifiManager.NETWORK_STATE_CHANGED_ACTION)==0) {
            Log.i(TAG, "NETWORK_STATE_CHANGED_ACTION");
            this.handleNetworkStateChangedAction(intent);
        } else if (receivedIntentAction.compareTo(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION) == 0) {
            Log.i(TAG, "SUPPLICANT_CONNECTION_CHANGE_ACTION");
            this.handleSupplicantConnectionChangeAction(intent);
        } else if (receivedIntentAction.compareTo(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION) == 0) {
            Log.i(TAG, "SUPPLICANT_STATE_CHANGED_ACTION");
            this.handleSupplicantStateChangedAction(intent);
        } else if (receivedIntentAction.compareTo(WifiManager.WIFI_STATE_CHANGED_ACTION) == 0) {
            Log.i(TAG, "WIFI_STATE_CHANGED_ACTION");
            this.handleWifiStateChangedAction(intent);
        } else if (receivedIntentAction.compareTo(ConnectivityManager.CONNECTIVITY_ACTION) == 0) {
            Log.i(TAG, "CONNECTIVITY_ACTION");
            this.onNetworkAvailable();
        } else if (receivedIntentAction.compareTo("com.torterex.passenger.CONNECTIVITY_CHANGE_POST_LOLLIPOP") == 0) {
            Log.i(TAG, "CONNECTIVITY_CHANGE");
            this.handleConnectivityAction(intent);
        }
    }

    /**
     * Loss is only logged; no listener is notified on this path.
     */
    private void onNetworkLost() {
        Log.d(TAG, "connectivity to network lost");
    }

    private boolean isConnectedNetworkKirkWood() {
        // Returns true when the current BSSID passes isPilotNetwork and either a selected or a
        // connected BSSID is stored in WiFiUtils; the stored values are not compared with the
        // current one.
        String currentBssId = getConnectedNetworkMACAddress();
        String connectedBssId = WiFiUtils.getConnectedNetworkBSSID();
        String selectedBssId = WiFiUtils.getSelectedNetworkBSSID();
        return (isPilotNetwork(currentBssId) && (StringUtils.IsNotNullOrEmpty(selectedBssId) || StringUtils.IsNotNullOrEmpty(connectedBssId)));
    }

    private void startWifiConnectionHandler() {
        // Any pending time-out is removed first, so at most one is queued and each call restarts
        // the full AppConstant.WIFI_TIMEOUT_TIME countdown.
        stopWifiConnectionHandler();
        workerThreadHandler.postDelayed(wifiConnectionTimerRunnable, AppConstant.WIFI_TIMEOUT_TIME);
        Log.i(TAG, "started wifi connection handler to monitor time-out.");
    }

    private void stopWifiConnectionHandler() {
        workerThreadHandler.removeCallbacks(wifiConnectionTimerRunnable);
        Log.i(TAG, "stopped wifi connection time-out handler.");
    }

    void resetWifiConnectionHandler() {
        stopWifiConnectionHandler();
    }

    void connectToWifi(ScanResult scanResult, String password) {
        // The password must be non-null; it is trimmed and wrapped in double quotes, the form
        // WifiConfiguration expects for an ASCII passphrase, e.g. " secret " becomes "\"secret\"".
        // The time-out starts only after the connection request is issued.
        WifiConfiguration wc = WiFiUtils.createWifiConfiguration(scanResult.SSID, scanResult.BSSID, true);
        wc.preSharedKey =  String.format("\"%s\"",password.trim());
        connect(wc);

        startWifiConnectionHandler();
    }

    /**
     * Switches wifi on if needed and drops the current association before adding the network.
     * addNetwork returns -1 on failure; otherwise the configuration is saved, enabled with other
     * networks disabled, and a network callback is requested.
     */
    private void connect(WifiConfiguration wifiConfiguration) {
        if (!mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(true);
        }

        mWifiManager.disconnect();

        int netId = mWifiManager.addNetwork(wifiConfiguration);
        Log.d(TAG, "initiating connection to wifi network with network Id " + netId);
        if (-1 != netId) {
            mWifiManager.saveConfiguration();
            mWifiManager.enableNetwork(netId, true);
            enableNetworkCompat();
        } else {
            Log.d(TAG, "invalid network ID");
        }
    }

    boolean connToPreConfNet(String ssId, String bssId) {
        boolean isConnected = false;
        // Matches the first configured network whose SSID equals ssId exactly, and bssId is used
        // only in log output. Configured SSIDs are stored by the platform in quoted form, so the
        // caller must pass ssId in that same form.
        String macAddress = String.format("%s", bssId);

        if (!mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(true);
        }
        List<WifiConfiguration> configuredNetworks = mWifiManager.getConfiguredNetworks();
        if (configuredNetworks!= null && ssId != null && macAddress != null) {
            for (int configNetworkIndex = 0; configNetworkIndex < configuredNetworks.size(); configNetworkIndex++) {
                String tempSSID = configuredNetworks.get(configNetworkIndex).SSID;
                if (tempSSID != null && tempSSID.equals(ssId)) {
                    int netId = configuredNetworks.get(configNetworkIndex).networkId;
                    Log.d(TAG, "connecting to pre configured network whose ssid is " + ssId + " and mac id is " + macAddress + " and network id is " + netId);
                    mWifiManager.disconnect();
                    // The time-out starts before enableNetwork, so a refused request still ends in
                    // CONNECTION_TIMED_OUT unless a later CONNECTED cancels it.
                    startWifiConnectionHandler();
                    if (-1!=netId) {
                        boolean didItSucceed = mWifiManager.enableNetwork(netId, true);
                        Log.d(TAG, "connection request to pre configured network " + ((didItSucceed)?"sent":"failed"));
                        enableNetworkCompat();
                    } else {
                        Log.d(TAG, "Illegal net ID");
                    }

                    // The method returns true once a matching SSID is found, even if the network
                    // id is -1 or enableNetwork fails; it returns false only when nothing matched
                    // or the lookup could not run.
                    isConnected = true;
                    break;
                }
            }
        }
        return isConnected;
    }

    private void handleWifiStateChangedAction(Intent intent) {
        // A missing extra defaults to WIFI_STATE_UNKNOWN; only the DISABLED state is passed on to
        // listeners, and enabling, enabled and unknown are ignored.
        int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);

        switch (wifiState) {
            case WifiManager.WIFI_STATE_DISABLED:
                notifyStateChange(WiFiConnectionStateType.WIFI_STATE_DISABLED);
            break;

            default:
            break;
        }
    }


    public String getConnectedNetworkSsId() {
        String ssid = null;
        // Returns null unless isConnectedCompat finds a connected wifi network, which lets
        // onNetworkAvailable treat null as not connected.
        if(connectivityManager != null && isConnectedCompat() && mWifiManager !=null) {
            ssid = WiFiUtils.getCurrentSSID(mWifiManager);
        }
        return ssid;
    }

    String getConnectedNetworkMACAddress() {
        String mac = null;
        // Returns null under the same conditions as getConnectedNetworkSsId; isPilotNetwork
        // rejects a null result.
        if(connectivityManager != null && isConnectedCompat() && mWifiManager !=null) {
            mac = WiFiUtils.getCurrentMACAddress(mWifiManager);
        }
        return mac;
    }

    /**
     * On Lollipop and later, walks every network and returns true at the first wifi one in
     * CONNECTED state; on older releases it asks for the single TYPE_WIFI network. Without a
     * ConnectivityManager the result is false.
     */
    private boolean isConnectedCompat() {
        boolean isConnected = false;

        if(connectivityManager == null) {
            Log.i(TAG, "couldn't determine if network is connected");
        } else {
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {

                Network[] networks = connectivityManager.getAllNetworks();
                for(Network mNetwork : networks) {
                    NetworkInfo networkInfo = connectivityManager.getNetworkInfo(mNetwork);
                    if((networkInfo != null) && (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) &&
                            (networkInfo.getState().equals(NetworkInfo.State.CONNECTED))) {
                        Log.i(TAG, "wifi network connected - compat");
                        return true;
                    }
                }
                Log.i(TAG, "wifi network is not connected");
            } else {

                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                Log.i(TAG, "wifi network connected ? " + ((networkInfo != null && networkInfo.isConnected())?"yes":"no"));
                isConnected = (networkInfo != null && networkInfo.isConnected());
            }
        }

       return isConnected;
    }

    /**
     * Builds the app's own connectivity intent, in which true means connectivity was lost; it is
     * sent as a broadcast, picked up by the state receiver and routed to handleConnectivityAction.
     */
    private Intent getConnectivityIntent(boolean noConnection) {
        Intent intent = new Intent();
        intent.setAction("com.torterex.passenger.CONNECTIVITY_CHANGE_POST_LOLLIPOP");
        intent.putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, noConnection);
        return intent;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    void enableNetworkCompat() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            NetworkRequest.Builder request = new NetworkRequest.Builder();
            request.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            request.addCapability(NetworkCapabilities.NET_CAPABILITY_TRUSTED);
            // Internet access is not required of the requested wifi network.
            request.removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);

            NetworkRequest networkRequest = request.build();
            Log.d(TAG, "asking for network with capabilities: " + networkRequest.toString());
            // A new callback replaces the previous one on each call. It is also removed after an
            // onAvailable that finds wifi connected.
            if (networkCallback != null) {
                try {
                    connectivityManager.unregisterNetworkCallback(networkCallback);
                } catch (IllegalArgumentException e) {
                    Log.d(TAG, "previous network callback already unregistered");
                }
            }
            networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    // Acts only if wifi is actually connected at this point. It binds the whole
                    // process to that network so that sockets use it even when it has no internet,
                    // broadcasts availability, and then unregisters itself; the field still refers
                    // to this callback, so the next enableNetworkCompat call hits the
                    // IllegalArgumentException that is caught there.
                    if (isConnectedCompat()) {
                        Log.d(TAG, "bound application process to currently available wifi network: " + network.toString());
                        // bindProcessToNetwork is available from API 23; on API 21 and 22 the
                        // static setProcessDefaultNetwork is used instead.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            connectivityManager.bindProcessToNetwork(network);
                        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            //This method was deprecated in API level 23
                            ConnectivityManager.setProcessDefaultNetwork(network);
                        }
                        PassengerApplication.get().sendBroadcast(getConnectivityIntent(false));
                        connectivityManager.unregisterNetworkCallback(this);
                    }
                }

                @Override
                public void onLost(Network network) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // Loss is rebroadcast with no-connectivity set to true, which
                        // handleConnectivityAction routes to onNetworkLost.
                        PassengerApplication.get().sendBroadcast(getConnectivityIntent(true));
                    }
                }
            };
            connectivityManager.registerNetworkCallback(networkRequest, networkCallback);
        }
    }

    /**
     * @return true if the currently active network is metered.
     * */
    public boolean isActiveNetworkMetered() {
        // Delegates to the platform call; connectivityManager is set by initGpWifiManager, which
        // must have run first.
        return connectivityManager.isActiveNetworkMetered();
    }
}
