/*
 * Blocks the calling thread until a scan yields a record the filter accepts, or until the duration
 * runs out. The listener stores the first record, stops the scan and releases the latch. The
 * caller waits on the latch, stops the scanner again either way, and returns EMPTY on timeout or
 * interrupt.
 */
package com.torterex.wsdk.domain.camera.network.ble;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Helper class that can be used to scan for a BLE devices that can satisfy the filter.
 */
class BleDeviceScannerHelper {
    private static final String TAG = BleDeviceScannerHelper.class.getSimpleName();
    /**
     * Written by the scan callback and read after the latch wait; the CountDownLatch makes the
     * write visible to the waiting thread.
     */
    private IBleScanResult mFoundDevice = IBleScanResult.EMPTY;

    public IBleScanResult scanForDevice(Context context, IBleDeviceFilter filter, int scanDurationMs) {
        final IBleDeviceScanner bleScanner = new BleDeviceScannerFactory(filter).createScanner(context);
        final CountDownLatch foundLatch = new CountDownLatch(1);

        bleScanner.startScan(new IBleDeviceScannerListener() {
            @Override
            public void onScanResult(List<IBleScanResult> scanRecords) {
                // The first record is the strongest signal, because the scanner sorts the list in
                // descending order before every notification.
                if (scanRecords.size() > 0 && scanRecords.get(0) != null) {// return the first scan record if found
                    mFoundDevice = scanRecords.get(0);
                    bleScanner.stopScan();
                    foundLatch.countDown();
                }
            }
        });

        boolean success = false;
        long timeoutMs = scanDurationMs;

        try {
            success = foundLatch.await(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (InterruptedException ie) {
            Log.w(TAG, "scanForDevice: interrupted", ie);
        }

        // Covers the timeout and interrupt paths; after a successful find, this is a second
        // stopScan call.
        bleScanner.stopScan();

        if (!success) {
            Log.e(TAG, "scanForDevice: device not found");
            return IBleScanResult.EMPTY;
        }

        return mFoundDevice;
    }
}
