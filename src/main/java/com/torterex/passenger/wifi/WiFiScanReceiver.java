/*
 * Broadcast receiver that passes each Wi-Fi scan broadcast to the GPWifiManager singleton's
 * handleWifiScanBroadcast. It skips the initial sticky broadcast, which Android replays when the
 * receiver is registered, so only broadcasts sent after registration are processed.
 */
package com.torterex.passenger.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class WiFiScanReceiver extends BroadcastReceiver
{
    private static final String TAG = WiFiScanReceiver.class.getSimpleName();
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // We don't want to handle sticky broadcasts
        if (isInitialStickyBroadcast())
        {
            return;
        }

        Log.i(TAG, "Wifi broadcast intent received. Sending data to wifi manager for processing results");
        GPWifiManager gpWifiManager = GPWifiManager.getInstance();
        if (gpWifiManager != null)
            gpWifiManager.handleWifiScanBroadcast(intent);
    }
}
