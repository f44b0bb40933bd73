/*
 * Builds a new SparseIntArray of supported statuses on each call, one factory per protocol, so a
 * caller can change its map without touching another caller's map.
 */
package com.torterex.wsdk.domain.camera.status;

import android.util.SparseIntArray;

/**
 * Provides the statuses supported by each protocol.
 */
public class SupportedStatusProvider {

    public static SparseIntArray createGpControlHttpSupportedStatus() {
        final SparseIntArray result = new SparseIntArray();
        // The HTTP and BLE factories both hold the same single entry, key 1 mapped to value 1.
        result.put(1, 1);
        return result;
    }

    public static SparseIntArray createBleSupportedStatus() {
        final SparseIntArray result = new SparseIntArray();
        result.put(1, 1);
        return result;
    }


}
