package com.torterex.wsdk.domain.camera.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.util.Pair;

import com.torterex.common.GPTextUtil;
import com.torterex.common.GPWifiUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CameraWifiManager {
    private static final boolean DEBUG_LOG = true;
    public static final String TAG = CameraWifiManager.class.getSimpleName();

    // Size of the thread pool for executing async Wi-Fi commands
    private static final int EXECUTOR_POOL_SIZE = 5;
    // executor timeout
    private static final int EXECUTOR_IDLE_TIME_SEC = 15;

    private static final int ASYNC_REQUEST_WAIT_TIME_MS = 5000;

    private final Context mContext;
    private final WifiManager mWifi;
    private final ConnectivityManager mConnectivityManager;

    // OUI: Organizationally unique identifier
    // First 24 bits of a MAC address
    private static final String MAC_ADDRESS_PREFIX_1 = "d8:96:85";
    private static final String MAC_ADDRESS_PREFIX_2 = "d4:d9:19";
    private static final String MAC_ADDRESS_PREFIX_3 = "f4:dd:9e";
    private static final String MAC_ADDRESS_PREFIX_4 = "04:41:69";

    private static final List<String> OUIs = new ArrayList<>();

    static {
        OUIs.add(MAC_ADDRESS_PREFIX_1);
        OUIs.add(MAC_ADDRESS_PREFIX_2);
        OUIs.add(MAC_ADDRESS_PREFIX_3);
        OUIs.add(MAC_ADDRESS_PREFIX_4);
    }

    private static final ExecutorService sExecutor;
    static {
        Log.d(TAG, "........Initializing Executor........");
        // With a core size of 0 and an unbounded queue, a single worker is created and later tasks
        // wait in the queue behind it. The pool only grows when the queue rejects a task, which an
        // unbounded queue never does. An idle worker ends after EXECUTOR_IDLE_TIME_SEC.
        sExecutor = new ThreadPoolExecutor(0, EXECUTOR_POOL_SIZE, EXECUTOR_IDLE_TIME_SEC, TimeUnit.SECONDS,
                                          new LinkedBlockingQueue<Runnable>());
    }

    public CameraWifiManager(Context context) {
        // Keeps the application context, so this instance holds no Activity or Service context
        // however long it lives.
        mContext = context.getApplicationContext();

        mWifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        mConnectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Determines if the active network is connected and available and has a <SSID>
     */
    public boolean isConnected() {
        NetworkInfo activeNetwork = mConnectivityManager.getActiveNetworkInfo();
        // Also requires a non-empty Wi-Fi SSID. An active network with no completed Wi-Fi
        // association therefore counts as not connected.
        return (activeNetwork != null) && activeNetwork.isConnected() && activeNetwork.isAvailable()
                                       && !TextUtils.isEmpty(getCurrentSsid());
    }

    /**
     * Determines if the current Wi-Fi network belongs to a camera
     */
    public boolean isConnectedToCamera() {
        final String bssid = getCurrentMacAddress();
        return isCameraNetwork(bssid);
    }

    /**
     * Checks if mac address provided belongs to a camera
     *
     * @param macAddress
     * @return boolean
     *         True: provided OUIs match
     *         False: otherwise
     */
    public static boolean isCameraNetwork(String macAddress) {
        boolean result = false;

        if (macAddress != null) {
            try {
                String[] parts = GPWifiUtil.validateMac(macAddress);
                // Keeps the first three octets. A shorter array is padded with nulls.
                parts = Arrays.copyOf(parts, 3);
                int oui0 = Integer.parseInt(parts[0], 16);
                // Bit 0x02 of the first octet marks a locally administered address, so masking it
                // lets such addresses match their OUI: "da:96:85" gives 0xda & 0xfd = 0xd8, which
                // formats as "d8:96:85" and matches. The first octet of every OUIs entry must
                // therefore have that bit clear, or it can never match.
                oui0 = oui0 & 0xFD; // clear the locally administered bit
                // %02x writes the first octet as two lowercase hex digits, so OUIs entries must be
                // lowercase. The other two octets are compared exactly as returned by validateMac.
                String oui = String.format(Locale.ENGLISH, "%02x:%s:%s", oui0, parts[1], parts[2]);
                for (String prefix : OUIs) {
                    if (prefix.equals(oui)) {
                        result = true;
                        break;
                    }
                }
            } catch (NumberFormatException nfe) {
                Log.e(TAG, "Error while parsing oui[0] to integer. " + nfe);
            } catch (IllegalArgumentException iae) {
                Log.e(TAG, "Error while validating mac address " + iae);
            }
        }
        return result;
    }

    public boolean doesNetworkExist(String ssid) {
        final WifiConfiguration config = getConfig(ssid);
        final boolean result = config != null;

        return result;
    }

    public boolean wifiConfigChanged(String ssid, String password) {
        boolean result;
        final WifiConfiguration config = getConfig(ssid);

        if (config == null) {
            result = true;
        } else if (password == null || password.isEmpty()) {
            result = false;
        } else {
            if (DEBUG_LOG) {
                Log.d(TAG, "wifiConfigChangeC: p= ***");
            }
            result = !("\"" + password + "\"").equals(config.preSharedKey);
        }
        return result;
    }

    public boolean isNetworkDisabled(String ssid) {
        final WifiConfiguration config = getConfig(ssid);
        return (config != null) && (config.status == WifiConfiguration.Status.DISABLED);
    }

    /**
     * Removes the network configuration for the Wi-Fi network selected if the network exist, otherwise false is return
     * i.e., the SSID we are trying to remove does not exist.
     *
     * @param ssid SSID representing the network whose network configuration will be removed.
     * @return boolean
     *          True: network has been successfully been deleted.
     *          False: otherwise
     */
    public boolean removeNetworkConfig(String ssid) {
        boolean result = false;

        final WifiConfiguration config = getConfig(ssid);

        if (config != null) {
            result= mWifi.removeNetwork(config.networkId);
            Log.v(TAG, "removeNetworkConfig: " + ssid + ", networkId= " + config.networkId);
        }

        return result;
    }

    /**
     * Remove *all* configurations for that <SSID>. Cameras can have more than one configuration for the same <SSID>
     *
     * @param ssid
     * @return Pair.first=total number of configurations found
     *         Pair.second=total number of configurations removed
     */
    public Pair<Integer, Integer> removeAllNetworkConfigs(String ssid) {
        int totalConfigurations = 0;
        int totalConfigurationsRemoved = 0;

        // An empty SSID returns (0, 0) without querying the configured networks.
        if (TextUtils.isEmpty(ssid))
            return new Pair<>(totalConfigurations, totalConfigurationsRemoved);

        List<WifiConfiguration> wifiConfigurations = getAllConfigurationsWithSsid(ssid);

        if (wifiConfigurations.size() != 0) {
            totalConfigurations = wifiConfigurations.size();

            final WifiManager scWifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            if (scWifi != null) {
                for (WifiConfiguration wifiConfiguration : wifiConfigurations) {
                    try {
                        // Each removal is wrapped separately, so one failure does not stop the
                        // rest. The result then shows it: for example, (3, 2) means three entries
                        // were found and one was not removed.
                        if (mWifi.removeNetwork(wifiConfiguration.networkId)) {
                            totalConfigurationsRemoved += 1;
                        }
                    } catch (Throwable t) {
                        Log.w(TAG, "removeAllNetworkConfigs " + Thread.currentThread().getName() + ": error", t);
                    }
                }
            }
        }

        Log.d(TAG, "removeAllNetworkConfigs: totalConfigurations=" + totalConfigurations + ", totalConfigurationsRemoved=" + totalConfigurationsRemoved);

        return new Pair<>(totalConfigurations, totalConfigurationsRemoved);
    }


    /**
     * Adds a new Wi-Fi network configuration, enables the Wi-Fi network and saves all network configurations.
     *
     * Note: Removes *all* existing configurations with this <SSID> first.
     *
     * @param ssid      SSID representing the network to be added.
     * @param password  Pre-shared key
     * @return boolean
     *          True: network configuration has been successfully enabled and saved
     *          False: otherwise
     */
    public boolean addNetworkConfig(String password, String ssid) {
        // ensure that we have only 1 entry for this <SSID>
        removeAllNetworkConfigs(ssid);

        WifiConfiguration newConfig = new WifiConfiguration();
        // WifiConfiguration expects a plain ASCII SSID and pre-shared key wrapped in double
        // quotes.
        newConfig.SSID = "\"" + ssid + "\"";
        newConfig.preSharedKey = "\"" + password + "\"";
        newConfig.networkId = mWifi.addNetwork(newConfig);
        // addNetwork returns -1 on failure; enableNetwork with that id then fails, so the method
        // returns false. Passing false here enables the entry without forcing a connection.
        boolean entered = mWifi.enableNetwork(newConfig.networkId, false);
        boolean saved = mWifi.saveConfiguration();
        Log.d(TAG,"enabled: " + entered + " ,saved: " + saved);

        return entered && saved;
    }

    /**
     * Saves all the network configurations
     *
     * @return boolean
     *          True: network configurations are saved
     *          False: otherwise
     */
    public boolean persistConfigChanges() {
        return mWifi.saveConfiguration();
    }

    /**
     * Connects to the Wi-Fi network selected
     *
     * @param ssid SSID representing the network to connect to
     * @return boolean
     *          True: device is already connected to the network or the network was enabled
     *          False: otherwise
     */
    public boolean connectToNetwork(String ssid) {
        boolean result = true;

        final WifiInfo wifiInfo = mWifi.getConnectionInfo();

        // Returns early only when the supplicant is COMPLETED and the unquoted SSID matches
        // exactly, so no entry is disabled.
        if (isConnected(wifiInfo) && TextUtils.equals(getSsid(wifiInfo), ssid)) {
            // Already connected and also connected to the correct network.
            Log.d(TAG, "already connected to: " + ssid);
            return true;
        }

        final WifiConfiguration config = getConfig(ssid);

        if (config == null) {
            Log.w(TAG, "connectToNetwork: no configured network found for ssid: " + ssid);
            result = false;
        }
        else {
            if (isConnected(wifiInfo)) {
                mWifi.disconnect();
                // Disable the network that we're currently connected to.
                mWifi.disableNetwork(wifiInfo.getNetworkId());
            }
            // Disables every stored configuration for the current SSID, not just the active one,
            // since several entries may share it.
            disconnect();
            // Enable the networkId. And attempt to connect to it
            result = mWifi.enableNetwork(config.networkId, true);
            Log.d(TAG, "connectToNetwork, enableNetwork: ssid=" + ssid + ", networkId=" + config.networkId + ", success=" + result);
        }

        return result;
    }

    public boolean enableNetwork(String ssid) {
        boolean result;
        final WifiConfiguration config = getConfig(ssid);
        if (config != null) {
            result = mWifi.enableNetwork(config.networkId, false);
        } else {
            result = false;
        }

        return result;
    }


    // ---------------------------------------------------------------------------------------------
    //
    // Queries and returns any information about the state of wifi
    //
    // ---------------------------------------------------------------------------------------------



    public List<ScanResult> getNetworksInRange() {
        final List<ScanResult> scanResults = mWifi.getScanResults();

        List<ScanResult> networkList;

        if (scanResults == null) {
            networkList = new ArrayList<>();
        } else {
            // Copy it into a list
            networkList = new ArrayList<ScanResult>(scanResults);

            // Sort by signal strength, strongest signal first.
            Collections.sort(networkList, new Comparator<ScanResult>() {

                @Override
                public int compare(ScanResult lhs, ScanResult rhs) {
                    // We want larger signal strengths to appear first
                    return lhs.level > rhs.level ? -1 : lhs.level == rhs.level ? 0 : 1;
                }
            });
        }

        return networkList;
    }

    public List<ScanResult> getKnownCamerasInRange() {
        final List<ScanResult> result = new ArrayList<>();

        for (ScanResult scanResult : getNetworksInRange()) {
            // Requires both a camera OUI in the BSSID and a stored configuration for the SSID.
            // Each check queries the configured networks again, with a timeout of its own.
            if (isCameraNetwork(scanResult.BSSID) && doesNetworkExist(scanResult.SSID)) {
                result.add(scanResult);
            }
        }
        return result;
    }

    /**
     * Returns the <BSSID> of the current Wi-Fi connection, or null if there is no connection info.
     */
    public String getCurrentMacAddress() {
        WifiInfo info = getConnectionInfo();
        return info == null ? null : info.getBSSID();
    }

    public String getCurrentIpAddressOfSmartDevice() {
        WifiInfo info = getConnectionInfo();
        return info == null ? null : Formatter.formatIpAddress(info.getIpAddress());
    }

    public String getCurrentSsid() {
        final WifiInfo wifiInfo = getConnectionInfo();
        // Null unless the supplicant has reached COMPLETED, so a half-finished association reports
        // no SSID.
        return wifiInfo == null || wifiInfo.getSupplicantState() != SupplicantState.COMPLETED ? null : getSsid(wifiInfo);
    }


    // ---------------------------------------------------------------------------------------------
    //
    // Helper methods designed to query or modify the state of the wifi network
    //
    // ---------------------------------------------------------------------------------------------



    /**
     * Checks if device is currently connected to a Wi-Fi network
     *
     * @param wifiInfo Wi-Fi information of device
     * @return boolean True is device is connected, false otherwise
     */
    private static boolean isConnected(WifiInfo wifiInfo) {
        return wifiInfo != null && wifiInfo.getSupplicantState() == SupplicantState.COMPLETED;
    }

    public void setWifiEnabled(boolean enabled) {
        // Do not enable wifi if it is already being enabled
        if ((mWifi.isWifiEnabled() == enabled) || (enabled && (mWifi.getWifiState() == WifiManager.WIFI_STATE_ENABLING)))
            return;
        mWifi.setWifiEnabled(enabled);
    }

    public boolean isWifiEnabled() {
        return mWifi.isWifiEnabled();
    }

    public void forceScan() {
        mWifi.startScan();
    }

    /**
     * Disconnects every configuration associated to the currently connected <SSID>
     */
    public void disconnect() {
        final String ssid = getCurrentSsid();
        // With no completed connection, nothing is disabled.
        if (TextUtils.isEmpty(ssid)) {
            return;
        }

        List<WifiConfiguration> wifiConfigurations = getAllConfigurationsWithSsid(ssid);
        // Disable all networks for this SSID
        for (WifiConfiguration config : wifiConfigurations) {
            final boolean result = mWifi.disableNetwork(config.networkId);
            if (!result) {
                Log.w(TAG, "disconnect: unable to disable " + ssid + ", networkId=" + config.networkId);
            }
        }
    }

    /**
     * Gets the WifiConfiguration associated to a specific SSID. Returns the "BEST" configuration for this SSID:
     * the more recent of the OWNED and SYSTEM configurations, otherwise the most recent OTHER configuration.
     *
     * @param ssid SSID
     * @return WifiConfiguration The *BEST* network configuration for the provided SSID or null if SSID not found
     */
    public WifiConfiguration getConfig(final String ssid) {
        if (TextUtils.isEmpty(ssid)) {
            return null;
        }

        // The package name lets the selector prefer entries created by this app over system or
        // other entries for the same SSID.
        final WifiConfigurationSelector selector = new WifiConfigurationSelector(ssid, mContext.getPackageName());
        selector.process(getConfiguredNetworks());
        WifiConfiguration config = selector.getBestConfiguration();

        return config;
    }
    /**
     * Reads the configured networks on the executor thread so a slow system call is bounded by the
     * caller's timeout. It never returns null: a missing service, an exception or a null result
     * all become an empty list.
     */
    private class GetConfiguredNetworksTask implements Callable<List<WifiConfiguration>> {
        @Override
        public List<WifiConfiguration> call() throws Exception {
            final WifiManager scWifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);

            List<WifiConfiguration> result = null;
            if (scWifi != null) {
                try {
                    result = scWifi.getConfiguredNetworks();
                } catch (Throwable t) {
                    Log.e(TAG, "GetConfiguredNetworksTask.doBackground: error ", t);
                }
            }
            if (result == null) {
                Log.e(TAG, "GetConfiguredNetworksTask.doBackground: null results returned");
                result = Collections.emptyList();
            }
            return result;
        }
    }

    public List<WifiConfiguration> getConfiguredNetworks() {
        List<WifiConfiguration> result = Collections.emptyList();

        GetConfiguredNetworksTask task = new GetConfiguredNetworksTask();
        Future<List<WifiConfiguration>> future = sExecutor.submit(task);

        try {
            // Waits at most ASYNC_REQUEST_WAIT_TIME_MS (5 s). On timeout or any error the caller
            // gets an empty list, so getConfig returns null and doesNetworkExist returns false.
            // The submitted task is not cancelled and may still finish later.
            result = future.get(ASYNC_REQUEST_WAIT_TIME_MS, TimeUnit.MILLISECONDS);
        } catch (Throwable t) {
            Log.w(TAG, "getConfiguredNetworks: " + Thread.currentThread().getName() + " ERROR ", t);
            result = Collections.emptyList();
        }

        Log.d(TAG, "getConfiguredNetworks: " + Thread.currentThread().getName() + ", count=" + result.size());
        return result;
    }

    public WifiInfo getConnectionInfo() {
        WifiInfo result = null;
        // Returns null when the service is unavailable or the call throws, so callers must handle
        // null.
        final WifiManager scWifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        if (scWifi == null) {
            return null;
        }
        try {
            result = scWifi.getConnectionInfo();
        } catch (Throwable t) {
            Log.w(TAG, "getConnectionInfo" + Thread.currentThread().getName() + " error", t);
        }

        return result;
    }

    public int getWifiState() {
        return mWifi.getWifiState();
    }

    private static String getSsid(WifiInfo wifiInfo) {
        if (wifiInfo == null)
            return null;

        String ssid = wifiInfo.getSSID();

        if (ssid == null)
            return null;
        // WifiInfo reports UTF-8 SSIDs in quotes. Only those are unquoted; any other value is
        // returned unchanged.
        if (ssid.startsWith("\"")) {
            ssid = GPTextUtil.unquote(ssid);
        }
        return ssid;
    }

    public static boolean isHawaiiCameraUnconfigured(@NonNull String ssid){
        // @NonNull is not enforced at runtime, so null is rejected here explicitly.
        if (ssid == null) {
            throw new IllegalArgumentException("ssid cannot be null");
        }
        // Lowercased first, so the match ignores case: "GP12345678" matches, while "gp1234567"
        // (seven digits) does not.
        return ssid.toLowerCase(Locale.US).matches("^gp[0-9]{8}$");
    }

    public static boolean isLegacyCameraUnconfigured(@NonNull String ssid){
        if (ssid == null) {
            throw new IllegalArgumentException("ssid cannot be null");
        }
        return ssid.toLowerCase(Locale.US).startsWith("gopro-bp");
    }

    /**
     * Helper method to find the first configuration for "ssid" in the given list
     *
     * @param configurations List of configurations
     * @param ssid
     * @return the first matching configuration, or null if none
     */
    public static WifiConfiguration getConfig(List<WifiConfiguration> configurations, String ssid) {
        if (TextUtils.isEmpty(ssid))
            return null;

        // Wrap in quotes if we don't have them.
        if (!ssid.contains("\"")) {
            // Any SSID containing a quote is used as-is. Otherwise "abc" becomes "\"abc\"" to
            // match the quoted form stored in WifiConfiguration.SSID.
            ssid = '"' + ssid + '"';
        }

        if (configurations != null) {
            for (WifiConfiguration config : configurations) {
                if (TextUtils.equals(config.SSID, ssid)) {
                    return config;
                }
            }
        }

        return null;
    }

    /**
     * Gets the network configuration(s) associated to a specific SSID
     * @param ssid    SSID name
     * @return List of network configurations associated to this SSID
     *
     *  NOTE! This method may return more than one result!
     *
     */
    private List<WifiConfiguration> getAllConfigurationsWithSsid(String ssid) {
        List<WifiConfiguration> result = new ArrayList<>();

        List<WifiConfiguration> configuredNetworks = getConfiguredNetworks();
        if (configuredNetworks != null) {
            String ssidKey = getSsidKey(ssid);
            for(WifiConfiguration wifiConfiguration : configuredNetworks) {
                if (ssidKey.equals(wifiConfiguration.SSID)) {
                    result.add(wifiConfiguration);
                }
            }
        }
        return result;
    }



    /**
     * Wraps the SSID in quotes unless it already contains one.
     *
     * @param ssid
     * @return the quoted SSID
     */
    private static String getSsidKey(String ssid) {
        // A null ssid yields the literal key "\"null\"". Callers here reject empty SSIDs before
        // reaching this.
        return ssid != null && ssid.contains("\"") ? ssid : '"' + ssid + '"';
    }


    /**
     * Resolves the owner of a WifiConfiguration from its 'creatorName' field and stores it into a set of boolean
     * flags: owned by this app, owned by the system ("android.uid.system" or no creator name), or neither.
     */
    private static class WifiConfigOwnerResolver{
        /**
         * creatorName is looked up by reflection because it is not part of the public
         * WifiConfiguration API. getField finds only public fields. When it is absent, no
         * configuration is ever marked as owned by the app or by the system, so all fall into the
         * OTHER bucket.
         */
        static final Field sCreatorNameField;
        static {
            Field f = null;
            try {
                f = WifiConfiguration.class.getField("creatorName");
            } catch (Throwable t) {
                Log.w(TAG, "WifiConfiguration.cN not found");
            }
            sCreatorNameField = f;
        }

        private static final String SYSTEM_OWNER_ID = "android.uid.system";

        private final String mAppPackageName;
        private boolean mIsOwnedByApp;
        private boolean mIsOwnedBySystem;

        public WifiConfigOwnerResolver(String appPackageName) {
            mAppPackageName = appPackageName;
            reset();
        }

        public boolean isOwnedByApp() {

            return mIsOwnedByApp;
        }

        public boolean isOwnedBySystem() {

            return mIsOwnedBySystem;
        }

        public void reset() {
            mIsOwnedByApp = false;
            mIsOwnedBySystem = false;
        }

        public void process(WifiConfiguration newConfig) {
            // Clears the flags first so they describe only this configuration. When the field
            // cannot be read, both stay false.
            reset();

            if (newConfig == null)
                return;

            if (sCreatorNameField == null) {
                Log.d(TAG, "WifiConfigurationParser.parse: cN not available, returning unknown");
            } else {
                String owner = null;
                try {
                    owner = (String) sCreatorNameField.get(newConfig);
                } catch (Throwable t) {
                    Log.w(TAG, "WifiConfigurationParser.parse: unable to get cN");
                }
                // An empty or unreadable creator name counts as system-owned. The app match is a
                // substring test of the lowercased owner against the package name as given.
                if (TextUtils.isEmpty(owner) || owner.contains(SYSTEM_OWNER_ID)) {
                    // no creator name, or created by the system
                    mIsOwnedBySystem = true;
                } else if (owner.toLowerCase().contains(mAppPackageName)) {
                    mIsOwnedByApp = true;
                }
            }
        }

    }

    private static class WifiConfigurationSelector {
        private final WifiConfigOwnerResolver mParser;
        private final String mSsidKey;
        WifiConfiguration mBestOwnedWifiConfig = null;
        WifiConfiguration mBestSystemWifiConfig = null;
        WifiConfiguration mBestOtherWifiConfig = null;

        public WifiConfigurationSelector(String ssid, String appPackageName) {
            mSsidKey = getSsidKey(ssid);
            mParser = new WifiConfigOwnerResolver(appPackageName);
        }

        private void init() {
            mBestOwnedWifiConfig = null;
            mBestSystemWifiConfig = null;
            mBestOtherWifiConfig = null;
        }

        /**
         * return the more recent of the OWNED and SYSTEM wifi configs, or the OTHER one if neither exists.
         */
        public WifiConfiguration getBestConfiguration() {
            WifiConfiguration result;
            // Picks between the owned and system candidates by isWifiConfigMoreRecent(system,
            // owned). If only one exists, that one wins. If both exist, the owned one wins only
            // with a strictly larger networkId, so with ids 4 (system) and 9 (owned) the owned one
            // is returned. The OTHER candidate is used only when both are null.
            if (mBestOwnedWifiConfig == null && mBestSystemWifiConfig == null) {
                Log.v(TAG, "WifiConfigurationSelector.getBestConfiguration: returning best OTHER WifiConfiguration:" + debugPrint(mBestOtherWifiConfig));
                result = mBestOtherWifiConfig;
            }else if (isWifiConfigMoreRecent(mBestSystemWifiConfig, mBestOwnedWifiConfig)) {
                Log.v(TAG, "WifiConfigurationSelector.getBestConfiguration: returning best OWNED WifiConfiguration: " + debugPrint(mBestOwnedWifiConfig));
                result = mBestOwnedWifiConfig;
            }else {
                Log.d(TAG, "WifiConfigurationSelector.getBestConfiguration: returning best SYSTEM WifiConfiguration: " + debugPrint(mBestSystemWifiConfig));
                result = mBestSystemWifiConfig;
            }
            return result;
        }

        /**
         * Resets all candidates first, so a selector can be reused and reflects only the latest
         * list. Only entries whose SSID equals the quoted key are considered, and each lands in
         * exactly one bucket.
         */
        public void process (List<WifiConfiguration> configurations) {
            init();

            if (configurations != null) {
                for (WifiConfiguration config : configurations) {
                    if (mSsidKey.equals(config.SSID)) {
                        mParser.process(config);

                        if (mParser.isOwnedByApp()) {
                            // we found a WifiConfiguration **explicitly** owned by this package.
                            if (isWifiConfigMoreRecent(mBestOwnedWifiConfig, config))
                                mBestOwnedWifiConfig = config;
                        } else if (mParser.isOwnedBySystem()) {
                            if (isWifiConfigMoreRecent(mBestSystemWifiConfig, config))
                                mBestSystemWifiConfig = config;
                        } else {
                            if (isWifiConfigMoreRecent(mBestOtherWifiConfig, config))
                                mBestOtherWifiConfig = config;
                        }
                    }
                }
            }
        }

        /**
         * A null newConfig is never more recent; a null currentConfig is always replaced.
         * Otherwise the larger networkId wins: 7 beats 3, and equal ids keep the current one.
         */
        private static boolean isWifiConfigMoreRecent(WifiConfiguration currentConfig, WifiConfiguration newConfig) {
            boolean result = true;

            if (newConfig == null) {
                result = false;
            } else if (currentConfig != null) {
                // Assume network IDs are incremented as new configurations are
                // added.
                result = newConfig.networkId > currentConfig.networkId;
            }
            return result;
        }
    }



    // ---------------------------------------------------------------------------------------------
    //
    // Debug print methods: helpful when debugging
    //
    // ---------------------------------------------------------------------------------------------



    private static String debugPrint(WifiConfiguration config) {
        String result;
        if (config == null) {
            result = "SSID: " + ", networkId: ";
        } else {
            result = "SSID: " + config.SSID + ", networkId: " + config.networkId;
        }
        return result;
    }

}
