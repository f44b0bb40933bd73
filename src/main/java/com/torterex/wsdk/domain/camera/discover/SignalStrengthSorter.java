/*
 * Orders scan records so that records whose only network type is BLE come before all others.
 * Within each group, records are ranked by RSSI through compareBle or compareWifi.
 */
package com.torterex.wsdk.domain.camera.discover;

import com.torterex.common.GPNumberUtil;
import com.torterex.wsdk.domain.camera.GpNetworkType;

import java.util.Comparator;
import java.util.EnumSet;

public class SignalStrengthSorter implements Comparator<GpScanRecord> {
    /**
     * Compares 2 records to determine which one has the "stronger" connection. BLE-only records sort first.
     */
    @Override
    public int compare(GpScanRecord lhs, GpScanRecord rhs) {
        int result = 0;

        boolean isLHSBLE = isBleOnly(lhs);
        boolean isRHSBLE = isBleOnly(rhs);

        // A record with both BLE and WIFI is not BLE-only, so it is ranked with the WIFI group by
        // its WIFI RSSI.
        if (isLHSBLE && !isRHSBLE)
            result = -1;
        else if (!isLHSBLE && isRHSBLE)
            result = 1;
        else if (isLHSBLE && isRHSBLE)
            result = compareBle(lhs, rhs);
        else
            result = compareWifi(lhs, rhs);

        return result;
    }

    public int compareWifi(GpScanRecord lhs, GpScanRecord rhs) {
        // Passing rhs first reverses the order GPNumberUtil.compare would give. A record without
        // this extra counts as RSSI 0.
        return GPNumberUtil.compare(rhs.getIntExtra(GpScanRecord.EXTRA_WIFI_RSSI, 0), lhs.getIntExtra(GpScanRecord.EXTRA_WIFI_RSSI, 0));
    }

    public int compareBle(GpScanRecord lhs, GpScanRecord rhs) {
        return GPNumberUtil.compare(rhs.getIntExtra(GpScanRecord.EXTRA_BLE_RSSI, 0), lhs.getIntExtra(GpScanRecord.EXTRA_BLE_RSSI, 0));
    }

    private boolean isBleOnly(GpScanRecord entry) {
        EnumSet<GpNetworkType> networks = entry.getTypes();
        // The size check leaves out records that carry BLE together with any other type.
        return networks.contains(GpNetworkType.BLE) && networks.size() == 1;
    }
}
