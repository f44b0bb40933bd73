/*
 * Runs Wi-Fi and/or BLE discoverers for the requested network types and keeps each one's latest
 * result list. After any update it rebuilds a merged list of GpScanRecord for the caller's
 * listener. Per-type discoverers are built from factories keyed by network type. Static per-type
 * listeners receive the owning discoverer as an argument and write results into that instance's
 * lists. Wi-Fi results are added first and BLE results are merged into the same list through
 * ScanRecordMergeProcessor. The expected order is startDiscovery, then finish with the chosen
 * record, which stops scanning and produces a connection request.
 */
package com.torterex.wsdk.domain.camera.discover;

import android.content.Context;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.util.Log;

import com.torterex.wsdk.domain.camera.GpNetworkType;
import com.torterex.wsdk.domain.camera.connect.ConnectionSettingsFactory;
import com.torterex.wsdk.domain.camera.connect.model.GpConnectionRequest;
import com.torterex.wsdk.domain.camera.constants.CameraModel;
import com.torterex.wsdk.domain.camera.discover.contract.IDeviceDiscoverer;
import com.torterex.wsdk.domain.camera.discover.contract.IDeviceDiscovererFactory;
import com.torterex.wsdk.domain.camera.discover.contract.IDiscoveryListener;
import com.torterex.wsdk.domain.camera.network.ble.BleCameraScanData;
import com.torterex.wsdk.domain.camera.network.ble.BleConstants;
import com.torterex.wsdk.domain.camera.network.ble.BleDeviceScannerFactory;
import com.torterex.wsdk.domain.camera.network.ble.IBleDeviceFilter;
import com.torterex.wsdk.domain.camera.network.ble.IBleScanResult;
import com.torterex.wsdk.domain.camera.network.wifi.ApScanDiscoverer;
import com.torterex.wsdk.domain.camera.network.wifi.ApScanResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Discovery class responsible for discovering nearby Gopro cameras.
 */
public class GpCameraDiscoverer {

    public static final String TAG = GpCameraDiscoverer.class.getSimpleName();

    public static final boolean DEBUG_LOG = false;

    /**
     * Filled once at class load and shared by all instances; each constructor copies it into its
     * own map, so per-instance maps never alter it.
     */
    private static final Map<GpNetworkType, IDeviceDiscovererFactory> DEFAULT_DISCOVERY_FACTORIES = new ArrayMap<>();

    static {
        DEFAULT_DISCOVERY_FACTORIES.put(GpNetworkType.WIFI, createDefaultApDeviceScannerFactory());
        DEFAULT_DISCOVERY_FACTORIES.put(GpNetworkType.BLE, createDefaultBleDeviceScannerFactory());
    }

    private final Context mContext;
    private final EnumSet<GpNetworkType> mNetworkTypes;
    private final IDiscoveryListener<GpScanRecord> mDiscoveryListener;

    /**
     * Latest complete result list from each scanner, replaced wholesale on every callback rather
     * than appended to.
     */
    private final List<ApScanResult> mApScanResults = new ArrayList<>();
    private final List<IBleScanResult> mBleScanResults = new ArrayList<>();

    private final Map<GpNetworkType, IDeviceDiscovererFactory> mDiscoveryFactories = new ArrayMap<>();
    private final Map<GpNetworkType, IDeviceDiscoverer> mDiscoverers = new ArrayMap<>();
    private final Map<GpNetworkType, IDiscoveryListener> mListeners = new ArrayMap<>();

    /**
     * Decides whether two records describe the same camera while notifyDataChanged builds the
     * merged list.
     */
    private ScanRecordMergeProcessor mScanRecordProcessor;

    /**
     * Instantiates camera discoverer with given parameters.
     *
     * @param context           Application context.
     * @param networkType       Network type to discover.
     * @param discoveryListener Listener for callback events.
     */
    public GpCameraDiscoverer(Context context, GpNetworkType networkType, IDiscoveryListener<GpScanRecord> discoveryListener) {
        // EnumSet.of rejects a null network type with NullPointerException.
        this(context, EnumSet.of(networkType), discoveryListener);
    }

    /**
     * Instantiates camera discoverer with given parameters.
     *
     * @param context           Application context.
     * @param networkTypes      List of network types to discover.
     * @param discoveryListener Listener for callback events.
     */
    public GpCameraDiscoverer(Context context, EnumSet<GpNetworkType> networkTypes, IDiscoveryListener<GpScanRecord> discoveryListener) {
        this(context, networkTypes, discoveryListener, DEFAULT_DISCOVERY_FACTORIES);
    }

    /**
     * Instantiates camera discoverer with given parameters.
     * @param context Application context.
     * @param networkTypes List of network types to discover.
     * @param discoveryListener Listener for callback events.
     * @param discoveryFactories a map of discoverer factories to be used for discovering cameras
     */
    GpCameraDiscoverer(Context context, EnumSet<GpNetworkType> networkTypes, IDiscoveryListener<GpScanRecord> discoveryListener, Map<GpNetworkType, IDeviceDiscovererFactory> discoveryFactories) {
        // Storing the application context rather than the passed one keeps this object from
        // holding a shorter-lived context such as an activity.
        mContext = context.getApplicationContext();
        mDiscoveryListener = discoveryListener;
        // The caller's EnumSet is stored by reference, so later changes to it alter which types
        // startDiscovery starts; finish takes a copy instead.
        mNetworkTypes = networkTypes;

        // Listeners are registered for both types whatever was requested; startDiscovery looks
        // them up by type.
        mListeners.put(GpNetworkType.BLE, mBleScanResultListener);
        mListeners.put(GpNetworkType.WIFI, mApScanResultListener);


        // Must precede createDiscoverer, which reads this map.
        mDiscoveryFactories.putAll(discoveryFactories);

        // Discoverers are created for both types even if only one was requested, so stopDiscovery
        // can stop both. A type with no factory gets IDeviceDiscoverer.EMPTY.
        mDiscoverers.put(GpNetworkType.BLE, createDiscoverer(GpNetworkType.BLE));
        mDiscoverers.put(GpNetworkType.WIFI, createDiscoverer(GpNetworkType.WIFI));

        mScanRecordProcessor = new ScanRecordMergeProcessor();

        Log.v(TAG, "discoverer " + this.hashCode() + " created with network types: " + Arrays.toString(mNetworkTypes.toArray()));
    }

    /**
     * Only the requested types are started, each with the listener for its own type.
     */
    public void startDiscovery() {
        for (GpNetworkType networkType : mNetworkTypes) {
            IDeviceDiscoverer discoverer = mDiscoverers.get(networkType);
            discoverer.startDiscovery(mListeners.get(networkType));
        }
    }

    /**
     * Stops every created discoverer, including ones never started and EMPTY placeholders.
     */
    public void stopDiscovery() {
        for (IDeviceDiscoverer discoverer : mDiscoverers.values()) {
            discoverer.stopDiscovery();
        }
    }

    @CheckResult
    public GpConnectionRequest finish(@NonNull GpScanRecord selectedScanRecord) {
        stopDiscovery();
        GpConnectionRequest request = new GpConnectionRequest(mContext, EnumSet.copyOf(mNetworkTypes), selectedScanRecord);

        final ConnectionSettingsFactory factory = new ConnectionSettingsFactory();
        request.setConnectionSettings(factory.getDefaultConnectionSetting());

        return request;
    }

    /** Private Methods **/

    private void notifyDataChanged() {
        // The merged list is rebuilt from scratch on every update. Wi-Fi records go in first, so a
        // BLE record matching one of them is folded into the Wi-Fi record rather than listed
        // separately.
        List<GpScanRecord> scanRecords = new ArrayList<>();

        addApResults(mApScanResults, scanRecords);
        addBleResults(mBleScanResults, scanRecords);

        mDiscoveryListener.onDiscoveredRecordsChanged(GpCameraDiscoverer.this, scanRecords);
    }

    private static IDeviceDiscovererFactory createDefaultApDeviceScannerFactory() {
        return new IDeviceDiscovererFactory() {
            @Override
            public IDeviceDiscoverer create(Context ctx, GpCameraDiscoverer deviceDiscoverer) {
                return new ApScanDiscoverer(ctx, deviceDiscoverer);
            }
        };
    }

    private static IDeviceDiscovererFactory createDefaultBleDeviceScannerFactory() {
        // The BLE scanner is restricted to one service UUID from BleConstants. A result is kept
        // only if its advertisement reports camera-control support and its model id is not one of
        // the five excluded by isHawaiiCamera.
        final IBleDeviceFilter deviceFilter = new IBleDeviceFilter() {
            @Override
            public List<UUID> getSupportedServiceUUIDs() {
                ArrayList<UUID> uuidFilter = new ArrayList<>();
                uuidFilter.add(BleConstants.BleServices.GoProCP.getUuid());
                return uuidFilter;
            }

            @Override
            public boolean accept(IBleScanResult scanResult) {
                final BleCameraScanData scanData = scanResult.getGpScanData();
                return scanData.SupportsCameraControl && !isHawaiiCamera(scanData.CameraModelId);
            }
        };
        return new BleDeviceScannerFactory(deviceFilter);
    }

    /**
     * True for exactly the five listed CameraModel ids.
     */
    private static boolean isHawaiiCamera(int cameraModelId) {
        return (cameraModelId == CameraModel.HERO_4_BACKDOOR ||
                cameraModelId == CameraModel.HERO_4_PIPE ||
                cameraModelId == CameraModel.HERO_4_BOLINAS ||
                cameraModelId == CameraModel.HERO_4_HALEIWA ||
                cameraModelId == CameraModel.HERO_4_ROCKY_POINT);
    }


    private IDeviceDiscoverer createDiscoverer(GpNetworkType networkType) {
        // Falling back to EMPTY lets startDiscovery and stopDiscovery call every entry without
        // null checks.
        return (mDiscoveryFactories.containsKey(networkType) ? mDiscoveryFactories.get(networkType).create(mContext, this) : IDeviceDiscoverer.EMPTY);
    }

    /**
     * Static and stateless, so one instance serves every discoverer. It relies on the discoverer
     * passing itself in, then replaces that instance's Wi-Fi list and rebuilds the merged output.
     */
    private static IDiscoveryListener<ApScanResult> mApScanResultListener = new IDiscoveryListener<ApScanResult>() {

        @Override
        public void onDiscoveredRecordsChanged(GpCameraDiscoverer discoverer, List<ApScanResult> scanResults) {
            discoverer.mApScanResults.clear();
            discoverer.mApScanResults.addAll(scanResults);
            discoverer.notifyDataChanged();
        }
    };


    /**
     * Same pattern as the Wi-Fi listener, but replaces the BLE list of the discoverer passed in.
     */
    private static IDiscoveryListener<IBleScanResult> mBleScanResultListener = new IDiscoveryListener<IBleScanResult>() {

        @Override
        public void onDiscoveredRecordsChanged(GpCameraDiscoverer discoverer, List<IBleScanResult> scanResults) {
            discoverer.mBleScanResults.clear();
            discoverer.mBleScanResults.addAll(scanResults);
            discoverer.notifyDataChanged();
        }
    };

    /**
     * Each access point becomes a record that is merged into the first mergeable record already in
     * the list, or appended if none matches. For example, two results with the same SSID and MAC
     * share the key "ssid_mac" and collapse into one record.
     */
    private void addApResults(List<ApScanResult> src, List<GpScanRecord> wifiResult) {
        for (ApScanResult scanResult : src) {
            String mac = scanResult.getMacAddress();
            GpScanRecord record = createWifiScanRecord(mac, scanResult.getSsid(), scanResult.getSignalLevel(), scanResult.getRssi());
            GpScanRecord addedRecord = null;
            for (GpScanRecord existingGpScanRecord : wifiResult) {
                if (mScanRecordProcessor.canMergeScanRecord(GpNetworkType.WIFI, record, existingGpScanRecord)) {
                    existingGpScanRecord.mergeWith(record);
                    addedRecord = existingGpScanRecord;
                    // Only the Wi-Fi path replaces the existing record's name with the new one;
                    // the BLE path keeps the name already present.
                    addedRecord.replaceNameWith(record);
                    // Stopping at the first match means a new record merges into at most one
                    // existing record.
                    break;
                }
            }
            if (addedRecord == null) {
                wifiResult.add(record);
            }
        }
    }

    /**
     * Mirrors addApResults for BLE results, merging each into the first mergeable record, which
     * may be a Wi-Fi record added earlier.
     */
    private void addBleResults(List<IBleScanResult> src, List<GpScanRecord> bleResult) {
        for (IBleScanResult scanResult : src) {
            BleCameraScanData gpScanData = scanResult.getGpScanData();
            GpScanRecord record = createBleScanRecord(scanResult.getAddress(), scanResult.getName(), scanResult.getSignalStrength(), gpScanData, scanResult.getScanRecordBytes());
            GpScanRecord addedRecord = null;
            for (GpScanRecord existingGpScanRecord : bleResult) {
                if (mScanRecordProcessor.canMergeScanRecord(GpNetworkType.BLE, record, existingGpScanRecord)) {
                    existingGpScanRecord.mergeWith(record);
                    addedRecord = existingGpScanRecord;
                    break;
                }
            }
            if (addedRecord == null) {
                bleResult.add(record);
            }
        }
    }

    /*package*/
    static GpScanRecord createBleScanRecord(String bleAddress, String name, int signalStrength, BleCameraScanData gpScanData, byte[] scanData) {
        // The BLE address is the key, so two results from the same address merge by key equality.
        GpScanRecord scanRecord = new GpScanRecord(bleAddress, name, GpNetworkType.BLE);
        scanRecord.putExtra("extra_ble_signal_strength", signalStrength);
        scanRecord.putExtra("extra_ble_mac_address", bleAddress);
        scanRecord.putExtra("extra_ble_camera_model_id", gpScanData.CameraModelId);
        // This is the value BleWifiScanRecordMergeDetector compares against the suffix derived
        // from a Wi-Fi record's full MAC.
        scanRecord.putExtra("extra_ble_partial_wifi_mac_address", gpScanData.CameraPartialWifiMacAddress);
        scanRecord.putExtra("extra_partial_serial_number", gpScanData.CameraPartialSerialNumber);
        scanRecord.putExtra("extra_ble_power_is_on", gpScanData.IsHostPowerOn);
        scanRecord.putExtra("extra_ble_is_pairing", gpScanData.IsPairing);
        scanRecord.putExtra("extra_ble_is_central_role", gpScanData.IsCentralRole);
        scanRecord.putExtra("extra_ble_supports_control", gpScanData.SupportsCameraControl);
        scanRecord.putExtra("extra_ble_supports_sensor_data", gpScanData.SupportsBleSensorData);
        scanRecord.putExtra("extra_ble_supports_wideband_audio", gpScanData.SupportsWidebandAudio);
        scanRecord.putExtra("extra_ble_is_wireless_20_camera", gpScanData.IsWireless20Camera);
        // Shares its key with Wi-Fi records, which always set it to true.
        scanRecord.putExtra("extra_wifi_is_on", gpScanData.IsWifiOn);
        scanRecord.putExtra("extra_ble_supports_softtubes", gpScanData.SupportsSoftTubes);
        scanRecord.putExtra("extra_ble_softtubes_ready", gpScanData.SoftTubesReady);
        // Keeps the raw advertisement bytes alongside the parsed fields.
        scanRecord.putBleScanData(scanData);

        return scanRecord;
    }

    /*package*/
    static GpScanRecord createWifiScanRecord(String macAddress, String ssid, int signallevel, int rssi) {
        // The key joins SSID and MAC with an underscore; for example, SSID "CAM" and MAC "aa:bb"
        // give "CAM_aa:bb". The SSID also serves as the display name.
        GpScanRecord scanRecord = new GpScanRecord(ssid + "_" + macAddress, ssid, GpNetworkType.WIFI);
        scanRecord.putExtra("extra_wifi_ssid", ssid);
        // An access point was seen, so Wi-Fi is taken to be on.
        scanRecord.putExtra("extra_wifi_is_on", true);
        scanRecord.putExtra("extra_wifi_mac_address", macAddress);
        scanRecord.putExtra("extra_wifi_signal_level", signallevel);
        scanRecord.putExtra("extra_wifi_rssi", rssi);
        return scanRecord;
    }
}
