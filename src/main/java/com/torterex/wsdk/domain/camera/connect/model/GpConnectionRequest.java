package com.torterex.wsdk.domain.camera.connect.model;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;

import com.torterex.wsdk.domain.camera.GpNetworkType;
import com.torterex.wsdk.domain.camera.connect.ConnectionSettings;
import com.torterex.wsdk.domain.camera.discover.GpScanRecord;
import com.torterex.wsdk.domain.camera.discover.contract.IConnectable;
import com.torterex.wsdk.domain.camera.network.ble.Wireless20DeviceFactory;
import com.torterex.wsdk.domain.camera.network.wifi.ApScanResult;
import com.torterex.wsdk.domain.contract.ICameraNetworkMonitor;

import java.util.ArrayList;
import java.util.EnumSet;

/**
 * Collects the parameters for connecting to one camera and keeps a list of connectables built from
 * them. The list is rebuilt every time BLE, Wifi or connection settings change.
 */
public class GpConnectionRequest {

    private static final String TAG = GpConnectionRequest.class.getSimpleName();

    private final Context mContext;
    private final EnumSet<GpNetworkType> mNetworkTypes;
    private final ArrayList<IConnectable> mConnectables = new ArrayList<>();

    private GpNetworkType[] mNetworkPriorityOrder = new GpNetworkType[0];

    private ConnectionSettings mConnectionSettings = ConnectionSettings.DEFAULT;

    private boolean mIsAppConnectRequest;
    private BluetoothDevice mDevice;
    private boolean mIsBlePairing;
    private boolean mIsPoweredOn;

    // Wifi
    private boolean mConnectOnCurrentWifiNetwork;
    private ICameraNetworkMonitor mWifiNetworkDetector;
    private GpWifiNetworkConfiguration mWifiNetworkConfiguration;

    private final GpScanRecord mScanRecord;

    /**
     * Constructor for initializing network types, application context, and a scan record.
     */
    public GpConnectionRequest(Context context, EnumSet<GpNetworkType> networkTypes, GpScanRecord scanRecord) {
        // The application context is stored instead of the given one, so the request does not keep
        // that Context itself.
        mContext = context.getApplicationContext();
        mNetworkTypes = networkTypes;
        mScanRecord = scanRecord;

        if (mScanRecord != null) {
            // Without a scan record, or without this extra, the camera is treated as powered off.
            mIsPoweredOn = mScanRecord.getBooleanExtra("extra_ble_power_is_on", false);
        }

        mIsAppConnectRequest = true;
        refreshConnectables();
    }

    /**
     * Network Types.
     *
     * @return network types
     */
    public EnumSet<GpNetworkType> getNetworkTypes() {
        return mNetworkTypes;
    }

    /**
     * Sets new network types handled after instantiation.
     *
     * @param networkTypes
     */
    public void setNetworkTypes(EnumSet<GpNetworkType> networkTypes) {
        // Clears and refills the set passed to the constructor. The caller's EnumSet is changed
        // too, and it must be modifiable. The connectables are not rebuilt.
        mNetworkTypes.clear();
        mNetworkTypes.addAll(networkTypes);
    }

    /**
     * Set the BLE specific connection parameters.  App specific.
     *
     * @param macAddress MAC address
     * @param isPairing  if is pairing
     * @throws java.lang.IllegalArgumentException
     */
    void setBle(String macAddress, boolean isPairing) throws IllegalArgumentException {
        // getRemoteDevice throws IllegalArgumentException for a malformed MAC address. In that
        // case the pairing flag and the connectables stay as they were.
        mDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(macAddress);
        mIsBlePairing = isPairing;
        refreshConnectables();
    }

    /**
     * Set the BLE specific connection parameters.  App specific.
     *
     * @param macAddress MAC address
     * @param isPairing  if is pairing
     * @param isPoweredOn is camera powered on
     * @throws java.lang.IllegalArgumentException
     */
    void setBle(String macAddress, boolean isPairing, boolean isPoweredOn) throws IllegalArgumentException {
        mDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(macAddress);
        mIsBlePairing = isPairing;
        mIsPoweredOn = isPoweredOn;
        refreshConnectables();
    }

    /**
     * Set the Wifi specific connection parameters.  App specific.
     *
     * @param networkConfiguration network configuration data
     * @param connectOnCurrentWifiNetwork  flag indicating if app should attempt to connect on current network.
     */
    public void setWifi(GpWifiNetworkConfiguration networkConfiguration,
                        boolean connectOnCurrentWifiNetwork, ICameraNetworkMonitor wifiNetworkDetector) {
        mWifiNetworkConfiguration = networkConfiguration;
        mConnectOnCurrentWifiNetwork = connectOnCurrentWifiNetwork;
        mWifiNetworkDetector = wifiNetworkDetector;
        refreshConnectables();
    }

    /**
     * Restricts the request to Wifi and sets the Wifi connection configuration.
     *
     * @param ssid      connection ssid
     * @param macAddressString    connection MAC address
     */
    void setWifiOnly(String ssid , String macAddressString) {
        setNetworkTypes(EnumSet.of(GpNetworkType.WIFI));
        final GpWifiNetworkConfiguration networkConfiguration = new GpWifiNetworkConfiguration.Builder()
                .setSsid((ssid == null) ? "" : ssid)
                .setMacAddress((macAddressString == null) ? "" : macAddressString)
                .build();

        // No network detector is given, and the app does not connect on the current network.
        setWifi(networkConfiguration, false, null);
    }

    /**
     * Sets whether this is an app connect request or not.
     *
     * @param isAppConnectRequest true if it's an app request, false if a library request.
     */
    void setAppConnectRequest(boolean isAppConnectRequest) {
        this.mIsAppConnectRequest = isAppConnectRequest;
    }

    /**
     * Flag indicating if this is an app connect request.
     *
     * @return true if this connection is an app connect request.
     */
    public boolean isAppConnectRequest() {
        return mIsAppConnectRequest;
    }

    /**
     * Sets provided network priority order.
     *
     * @param networkPriorityOrder
     */
    public void setNetworkPriorityOrder(GpNetworkType[] networkPriorityOrder) {
        // A null or empty array is ignored and the previous order is kept. The array is stored as
        // given, not copied.
        if (networkPriorityOrder != null && networkPriorityOrder.length > 0) {
            mNetworkPriorityOrder = networkPriorityOrder;
        }
    }

    /**
     * Gets the default network priority order.
     *
     * @return the default network priority order.
     */
    public GpNetworkType[] getDefaultNetworkPriorityOrder() {
        return mNetworkPriorityOrder;
    }

    /**
     * Sets the connection settings.
     *
     * @param connectionSettings the connection settings.
     */
    public void setConnectionSettings(ConnectionSettings connectionSettings) {
        // A null argument keeps the current settings, but the connectables are rebuilt anyway.
        if (connectionSettings != null) {
            this.mConnectionSettings = connectionSettings;
        }
        refreshConnectables();
    }

    /**
     * Method used by connection manager.
     */
    public Iterable<? extends IConnectable> getConnectables() {
        return mConnectables;
    }

    private void refreshConnectables() {
        // BLE is added before Wifi; explicitly set parameters take precedence over the scan record.
        ArrayList<IConnectable> connectables = new ArrayList<>();

        IConnectable connectableBle = createBleConnectable(mDevice, mIsBlePairing, mIsPoweredOn,
                mConnectionSettings);
        if (connectableBle == null) {
            connectableBle = createBleConnectable(mScanRecord, mConnectionSettings);
        }
        if (connectableBle != null) {
            connectables.add(connectableBle);
        }

        IConnectable connectableWifi = createWifiConnectable(mWifiNetworkConfiguration,
                mConnectOnCurrentWifiNetwork, mWifiNetworkDetector, mConnectionSettings);
        if (connectableWifi == null) {
            connectableWifi = createWifiConnectable(mScanRecord, mConnectionSettings);
        }
        if (connectableWifi != null) {
            connectables.add(connectableWifi);
        }

        // The same list instance is refilled, so an Iterable already returned by getConnectables()
        // shows the new contents.
        mConnectables.clear();
        mConnectables.addAll(connectables);
    }

    /**
     * Returns the connection settings.
     */
    public ConnectionSettings getConnectionSettings() {
        return mConnectionSettings;
    }

    @Nullable
    private IConnectable createBleConnectable(@Nullable GpScanRecord scanResult,
            ConnectionSettings connectionSettings) {
        IConnectable connectable = null;

        if (scanResult == null || !scanResult.getTypes().contains(GpNetworkType.BLE)) {
            return null;
        }

        try {
            // Extras are read from the request's scan record. Any failure, for example a missing
            // or malformed MAC address, is logged and yields no BLE connectable.
            BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mScanRecord.getExtra
                    ("extra_ble_mac_address"));
            // Defaults differ from the constructor: here a missing extra means pairing and powered
            // on.
            final boolean isPairing = mScanRecord.getBooleanExtra("extra_ble_is_pairing", true);
            final boolean isPoweredOn = mScanRecord.getBooleanExtra("extra_ble_power_is_on", true);
            connectable = createBleConnectable(device, isPairing, isPoweredOn, connectionSettings);
        } catch (Throwable t) {
            Log.w(TAG, "createBleConnectable: error creating BLE connectable ", t);
        }

        return connectable;
    }

    private IConnectable createBleConnectable(@Nullable BluetoothDevice device, boolean isPairing,
            boolean isPoweredOn, ConnectionSettings connectionSettings) {
        IConnectable connectable = null;
        // Without a device, the caller falls back to the scan record.
        if (device != null) {
            // Wifi setup over BLE is always requested for BLE connectables.
            Wireless20DeviceFactory factory = new Wireless20DeviceFactory(mContext)
                    .setDevice(device)
                    .setCameraIsPoweredOn(isPoweredOn)
                    .setCameraIsInPairingMode(isPairing)
                    .setSetupWifiConfig(true);
            connectable = factory.setConnectionSettings(connectionSettings);
        }

        return connectable;
    }

    @Nullable
    private IConnectable createWifiConnectable(@Nullable GpScanRecord scanResult,
            ConnectionSettings connectionSettings) {
        IConnectable connectable = null;

            if (scanResult != null && scanResult.getTypes().contains(GpNetworkType.WIFI)) {
                ApScanResult.Builder builder = new ApScanResult.Builder(mContext);
                connectable = builder.setMacAddress(scanResult.getExtra("extra_wifi_mac_address"))
                        .setSsid(scanResult.getExtra("extra_wifi_ssid"))
                        .setRssi(scanResult.getIntExtra("extra_wifi_rssi", 0))
                        .build();
            }

        return connectable;
    }

    @Nullable
    private IConnectable createWifiConnectable(@Nullable GpWifiNetworkConfiguration networkConfiguration,
            boolean connectOnCurrentWifiNetwork, ICameraNetworkMonitor cameraNetworkDetector,
            ConnectionSettings connectionSettings) {
        IConnectable connectable = null;

        // Without a configuration, the caller falls back to the scan record.
        if (networkConfiguration != null) {
            ApScanResult.Builder builder = new ApScanResult.Builder(mContext);
            connectable = builder
                    .setIpAddress(networkConfiguration.getIpAddress())
                    .setMacAddress(networkConfiguration.getMacAddress())
                    .setSsid(networkConfiguration.getSsid())
                    .setDisconnectionMonitor(networkConfiguration.getDisconnectionMonitor())
                    .setCameraNetworkDetector(cameraNetworkDetector)
                    .setConnectOnCurrentNetwork(connectOnCurrentWifiNetwork)
                    .build();
        }
        return connectable;
    }

}
