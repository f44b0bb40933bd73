/*
 * Callback that receives Wi-Fi scan results as a list of ScanResult entries.
 */
package com.torterex.passenger.wifi;

import android.net.wifi.ScanResult;

import java.util.ArrayList;

public interface OnWifiScanCompleteListener  extends GPWifiBaseListener
{
    void onScanComplete(ArrayList<ScanResult> results);
}
