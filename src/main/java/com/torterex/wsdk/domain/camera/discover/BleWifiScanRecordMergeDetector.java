/*
 * Decides whether a new discovery record describes the same camera as an existing one when both
 * Wi-Fi and BLE are scanned. It tries three tests in order: the same reference, equal keys, then
 * equal partial Wi-Fi MAC addresses. BLE records carry a partial MAC as an extra, while Wi-Fi
 * records carry a full MAC from which the trailing digits are derived. That lets a BLE
 * advertisement and a Wi-Fi access point from one camera be recognised as one.
 */
package com.torterex.wsdk.domain.camera.discover;

import android.text.TextUtils;

import com.torterex.wsdk.domain.camera.GpNetworkType;

import java.util.EnumSet;
import java.util.Locale;

/*package*/ class BleWifiScanRecordMergeDetector implements ScanRecordMergeProcessor.IScanRecordMergeDetector {
    @Override
    public boolean canProcessNetworkTypes(EnumSet<GpNetworkType> networkTypes) {
        return (networkTypes.contains(GpNetworkType.WIFI) && networkTypes.contains(GpNetworkType.BLE));
    }

    /**
     * Both sides lose their colons and are uppercased before the suffix test. For example, "12:34"
     * against "aa:bb:cc:dd:12:34" becomes "1234" against "AABBCCDD1234", which matches. An empty
     * partial address matches any address, and a null argument throws.
     */
    public static boolean matchesPartialWifiMacAddress(String partialMacAddress, String wifiMacAddress) {
        boolean isMatch = false;
        wifiMacAddress = wifiMacAddress.replace(":","").toUpperCase(Locale.US);
        partialMacAddress = partialMacAddress.replace(":","").toUpperCase(Locale.US);
        if (wifiMacAddress.endsWith(partialMacAddress)) {
            isMatch = true;
        }
        return isMatch;
    }

    public static String getPartialWifiMacAddress(String wifiMacAddress) {
        String partialWifiMacAddress = "";
        if(!TextUtils.isEmpty(wifiMacAddress)) {
            // A 12-digit address keeps its last 8 digits. For example, "AA:BB:CC:DD:EE:FF" becomes
            // "AABBCCDDEEFF" and then "CCDDEEFF". Shorter input is returned only without colons
            // and uppercased. Null or empty input gives "".
            partialWifiMacAddress = wifiMacAddress.replace(":", "").toUpperCase(Locale.US);
            if(partialWifiMacAddress != null && partialWifiMacAddress.length() >= 12) {
                //Short 8-digit mac address is last 8 digit of full mac address
                partialWifiMacAddress = partialWifiMacAddress.substring(4).toUpperCase(Locale.US);
            }
            partialWifiMacAddress = partialWifiMacAddress.toUpperCase(Locale.US);
        }
        return partialWifiMacAddress;
    }

    @Override
    public boolean canMergeScanRecord(GpNetworkType newNetworkType, GpScanRecord newScanRecord, GpScanRecord existingScanRecord) {
        boolean canMerge = false;
        // The same reference, including both being null, always counts as mergeable.
        if (newScanRecord == existingScanRecord) {
            canMerge = true;
        } else if(newScanRecord != null && newScanRecord.getKey().equals(existingScanRecord.getKey())) {
            canMerge = true;
        } else if(newScanRecord != null) {
            //Check if partial wifi mac address is matched.
            String newPartialWifiMacAddress = getPartialWifiMacAddress(newScanRecord);
            String existingPartialWifiMacAddress = getPartialWifiMacAddress(existingScanRecord);
            // An empty partial address on the new record never merges. The comparison ignores case
            // because the BLE extra is stored as received and may not be uppercased.
            if(!TextUtils.isEmpty(newPartialWifiMacAddress) && newPartialWifiMacAddress.equalsIgnoreCase(existingPartialWifiMacAddress)) {
                canMerge = true;
            }
        }
        return canMerge;
    }

    /*package*/ static String getPartialWifiMacAddress(GpScanRecord scanRecord) {
        // The partial address from the BLE advertisement is preferred. If it is null or empty, one
        // is derived from the full Wi-Fi MAC extra, and if that is also missing the result is "".
        String partialWifiMacAddress = scanRecord.getExtra("extra_ble_partial_wifi_mac_address");
        if(TextUtils.isEmpty(partialWifiMacAddress)) {
            //Calculate partial wifi mac address from full.
            String wifiMacAddress = scanRecord.getExtra("extra_wifi_mac_address");
            partialWifiMacAddress = getPartialWifiMacAddress(wifiMacAddress);
        }
        return partialWifiMacAddress;
    }

}
