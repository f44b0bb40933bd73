package com.torterex.wsdk.domain.camera.network.ble;

/**
 * Starts, stops and resets BLE scanning.
 */
public interface IBleDeviceScanner {
    /**
     * To start the scan with the provided listener.
     */
    void startScan(IBleDeviceScannerListener listener);

    /**
     * To stop the scan.
     */
    void stopScan();

    /**
     * To reset the scanning state.
     */
    void reset();

    /**
     * Every operation is a no-op, so no listener is ever called.
     */
    IBleDeviceScanner EMPTY = new IBleDeviceScanner() {
        @Override
        public void startScan(IBleDeviceScannerListener listener) {

        }

        @Override
        public void stopScan() {

        }

        @Override
        public void reset() {

        }
    };
}
