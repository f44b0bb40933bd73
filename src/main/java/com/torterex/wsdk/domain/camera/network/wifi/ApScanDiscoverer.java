/*
 * Finds camera access points by polling Wi-Fi scans every 2000 ms on the main thread and listening
 * for scan-result broadcasts. On each broadcast the receiver reads the networks in range, keeps
 * those whose BSSID CameraWifiManager accepts as a camera, and sends the full list to the
 * listener. startDiscovery first calls stopDiscovery, so a restart replaces both the polling loop
 * and the receiver.
 */
package com.torterex.wsdk.domain.camera.network.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.torterex.common.GPCommon;
import com.torterex.common.Log;
import com.torterex.wsdk.domain.camera.discover.GpCameraDiscoverer;
import com.torterex.wsdk.domain.camera.discover.contract.IDeviceDiscoverer;
import com.torterex.wsdk.domain.camera.discover.contract.IDiscoveryListener;
import com.torterex.wsdk.domain.camera.network.CameraWifiManager;

import java.util.ArrayList;
import java.util.List;

public class ApScanDiscoverer implements IDeviceDiscoverer<ApScanResult> {
    public static final String TAG = ApScanDiscoverer.class.getSimpleName();

    private final Context mContext;
    private final CameraWifiManager mWifiManager;
    private final GpCameraDiscoverer mCameraDiscoverer;

    /**
     * Replaced on each startDiscovery; it holds the listener of the latest call.
     */
    private ApReceiver mReceiver;
    /**
     * Bound to the main looper, so the scan loop runs on the main thread and can be cancelled with
     * removeCallbacks.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public ApScanDiscoverer(Context context, GpCameraDiscoverer cameraDiscoverer) {
        mContext = context.getApplicationContext();
        mWifiManager = new CameraWifiManager(context);
        mCameraDiscoverer = cameraDiscoverer;
    }

    //runnable to continuously start wifi scanning
    Runnable scan = new Runnable() {
        @Override
        public void run() {
            Log.v(TAG, "requesting wifi scan...");
            mWifiManager.forceScan();
            // Reposts itself, so scans repeat every 2 seconds until stopDiscovery removes this
            // runnable.
            mHandler.postDelayed(this,2000);
        }
    };

    @Override
    public void startDiscovery(IDiscoveryListener<ApScanResult> listener) {
        // Wi-Fi is switched on before scanning begins.
        mWifiManager.setWifiEnabled(true);
        // Cancels any earlier loop and unregisters the previous receiver, so the old listener gets
        // no more results.
        stopDiscovery();
        mReceiver = new ApReceiver(listener);
        mContext.registerReceiver(mReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        mHandler.post(scan);
    }

    @Override
    public void stopDiscovery() {
        mHandler.removeCallbacks(scan);
        if (mReceiver != null) {
            GPCommon.safeUnregisterReceiver(mContext, mReceiver);
        }
    }

    private class ApReceiver extends BroadcastReceiver {
        private final IDiscoveryListener<ApScanResult> mListener;

        public ApReceiver(IDiscoveryListener<ApScanResult> listener) {
            mListener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Rebuilt from scratch on every broadcast, so the listener gets the whole current set
            // of camera networks, which may be empty, rather than changes.
            List<ApScanResult> result = new ArrayList<>();
            List<ScanResult> ssidsInRange = mWifiManager.getNetworksInRange();
            for (ScanResult scan : ssidsInRange) {
                if (CameraWifiManager.isCameraNetwork(scan.BSSID)) {
                    result.add(toScanRecord(scan));
                }
            }
            mListener.onDiscoveredRecordsChanged(mCameraDiscoverer, result);
        }

        private ApScanResult toScanRecord(ScanResult scanResult) {
            return new ApScanResult.Builder(mContext)
                    .setMacAddress(scanResult.BSSID)
                    .setSsid(scanResult.SSID)
                    .setRssi(scanResult.level).build();
        }
    }
}
