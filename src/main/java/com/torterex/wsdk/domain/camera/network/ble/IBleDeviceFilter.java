package com.torterex.wsdk.domain.camera.network.ble;

import java.util.List;
import java.util.UUID;

/**
 * Decides which scanned BLE devices are accepted.
 */
public interface IBleDeviceFilter {
    /**
     * The supported BLE services can be used to filter on the scanResult.
     * @return the services UUID.
     */
    List<UUID> getSupportedServiceUUIDs();

    /**
     * @param scanResult BLE scanResult.
     * @return true if the device should be accepted.
     */
    boolean accept(IBleScanResult scanResult);

    /**
     * Gives no service UUIDs (null) and rejects every scan result.
     */
    IBleDeviceFilter EMPTY = new IBleDeviceFilter() {
        @Override
        public List<UUID> getSupportedServiceUUIDs() {
            return null;
        }

        @Override
        public boolean accept(IBleScanResult scanResult) {
            return false;
        }
    };
}
