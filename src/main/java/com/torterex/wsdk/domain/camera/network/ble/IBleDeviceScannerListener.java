package com.torterex.wsdk.domain.camera.network.ble;

import java.util.List;

/**
 * Receives batches of BLE scan results.
 */
public interface IBleDeviceScannerListener {
    /**
     * The entry point for handling BLE scan results.
     * @param scanRecords the BLE scan results.
     */
    void onScanResult(List<IBleScanResult> scanRecords);

    /**
     * Discards every batch it receives.
     */
    IBleDeviceScannerListener EMPTY = new IBleDeviceScannerListener() {
        @Override
        public void onScanResult(List<IBleScanResult> scanRecords) {

        }
    };
}
