/*
 * Builds BLE scanners from a fixed configuration and adapts them to the generic discovery
 * contract. create returns a bridge that forwards start and stop to the scanner and wraps the
 * caller's discovery listener. Each scan result list is then reported with the camera discoverer
 * as its source. When BluetoothEnabler reports BLE as unsupported for the running Android release,
 * create and createScanner both run the same check and return the EMPTY placeholders instead.
 */
package com.torterex.wsdk.domain.camera.network.ble;

import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.Log;

import com.torterex.wsdk.domain.camera.discover.GpCameraDiscoverer;
import com.torterex.wsdk.domain.camera.discover.contract.IDeviceDiscoverer;
import com.torterex.wsdk.domain.camera.discover.contract.IDeviceDiscovererFactory;
import com.torterex.wsdk.domain.camera.discover.contract.IDiscoveryListener;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Factory class to create a BleDeviceScanner instance.
 */

public class BleDeviceScannerFactory implements IDeviceDiscovererFactory {
    static private final String TAG = "BleDeviceScannerFactory";
    /**
     * Any non-positive interval makes BleDeviceScanner start its scan once without periodic
     * restarts.
     */
    public static final int RESTART_SCAN_INTERVAL_NONE = -1;

    private final ScanSettings mScanSettings;
    private final IBleDeviceFilter mDeviceFilter;
    private final int mRestartScanInterval;
    private boolean mResetScannerOnStart;

    /**
     * The default filter lists no service UUIDs, which gives an unfiltered scan, and accepts every
     * result.
     */
    public BleDeviceScannerFactory() {
        this(new IBleDeviceFilter() {
            @Override
            public List<UUID> getSupportedServiceUUIDs() {
                return Collections.EMPTY_LIST;
            }

            @Override
            public boolean accept(IBleScanResult scanResult) {
                return true;
            }
        });
    }

    /**
     * A null ScanSettings makes the scanner use its defaults, and results are kept across
     * restarts.
     */
    public BleDeviceScannerFactory(IBleDeviceFilter bleDeviceFilter) {
        this(null, bleDeviceFilter, false, BleConfig.getScanRestartIntervalMs());
    }

    public BleDeviceScannerFactory(IBleDeviceFilter bleDeviceFilter, boolean resetScanResultsOnStart) {
        this(null, bleDeviceFilter, resetScanResultsOnStart, BleConfig.getScanRestartIntervalMs());
    }

    /**
     * scanSettings may be null. restartScanInterval is in milliseconds, like
     * BleConfig.getScanRestartIntervalMs.
     */
    public BleDeviceScannerFactory(ScanSettings scanSettings, IBleDeviceFilter bleDeviceFilter, boolean resetScanResultsOnStart, int restartScanInterval) {
        mDeviceFilter = bleDeviceFilter;
        mResetScannerOnStart = resetScanResultsOnStart;
        mScanSettings = scanSettings;
        mRestartScanInterval = restartScanInterval;
    }

    @Override
    public IDeviceDiscoverer create(Context ctx, GpCameraDiscoverer cameraDiscoverer) {
        return BluetoothEnabler.isBleSupported(Build.VERSION.RELEASE)
                ? new BleDeviceScannerBridge(cameraDiscoverer, createScanner(ctx))
                : IDeviceDiscoverer.EMPTY;
    }

    /**
     * The notification throttle interval always comes from BleConfig rather than from this
     * factory.
     */
    public IBleDeviceScanner createScanner(Context ctx) {
        if (BluetoothEnabler.isBleSupported(Build.VERSION.RELEASE)) {
            return new BleDeviceScanner(ctx, mScanSettings, mDeviceFilter, BleConfig.getScanNotificationIntervalMs(), mResetScannerOnStart, mRestartScanInterval);
        } else {
            Log.w(TAG, "createScanner: BLE not supported on this device running Android " + Build.VERSION.RELEASE);
            return IBleDeviceScanner.EMPTY;
        }
    }

    /**
     * Wraps each listener passed to startDiscovery in a new DiscoveryListenerBridge before
     * starting the scan.
     */
    private static class BleDeviceScannerBridge implements IDeviceDiscoverer<IBleScanResult> {
        private IBleDeviceScanner mBleScanner;
        private GpCameraDiscoverer mCameraDiscoverer;

        public BleDeviceScannerBridge(GpCameraDiscoverer cameraDiscoverer, IBleDeviceScanner scanner) {
            mCameraDiscoverer = cameraDiscoverer;
            mBleScanner = scanner;
        }

        @Override
        public void startDiscovery(IDiscoveryListener<IBleScanResult> listener) {
            mBleScanner.startScan(new DiscoveryListenerBridge(mCameraDiscoverer, listener));
        }

        @Override
        public void stopDiscovery() {
            mBleScanner.stopScan();
        }
    }

    /**
     * Forwards each sorted scan list unchanged, with the camera discoverer as its source.
     */
    private static class DiscoveryListenerBridge implements IBleDeviceScannerListener {
        IDiscoveryListener<IBleScanResult> mDiscoveryListener;
        GpCameraDiscoverer mCameraDiscoverer;

        public DiscoveryListenerBridge(@NonNull GpCameraDiscoverer cameraDiscoverer, @NonNull IDiscoveryListener<IBleScanResult> discovererListener) {
            mCameraDiscoverer = cameraDiscoverer;
            mDiscoveryListener = discovererListener;
        }

        @Override
        public void onScanResult(List<IBleScanResult> scanRecords) {
            mDiscoveryListener.onDiscoveredRecordsChanged(mCameraDiscoverer, scanRecords);
        }
    }
}
