package com.torterex.passenger.broadcastreceiver;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

/**
 * This helps to know when the internet is connected, so that it can trigger other
 * process if applicable.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    /**
     * This is tag variable for logging.
     */
    private static final String TAG = NetworkChangeReceiver.class.getSimpleName();

    /**
     * This is a flag holds the value true, if the device is connected to internet.
     * otherwise connected flag is false.
     */
    protected Boolean connected;

    /**
     * @param context this is the android on receive() context. Maybe the application context or any UI context,
     *                used for sending local broadcast.
     * @param intent holds the intent which was sent via Activity manager.
     */
    @SuppressLint("UnsafeProtectedBroadcastReceiver")
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "uploadLog:onReceive() NetworkChangeReceiver");
        // A broadcast without extras is ignored entirely, and no local broadcast is sent for it.
        if (intent != null && intent.getExtras() != null) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // This is null when there is no active network, which falls through to the
            // no-connectivity check.
            NetworkInfo ni = manager.getActiveNetworkInfo();
            // A connected active network takes priority. EXTRA_NO_CONNECTIVITY is read only when
            // that check fails.
            if (ni != null && ni.getState() == NetworkInfo.State.CONNECTED) {
                connected = true;
            } else if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, Boolean.FALSE)) {
                connected = false;
            }
            // If neither branch ran, connected keeps its earlier value, which is null if it was
            // never set on this instance. Receivers should read "is_connected" with a default.
            Intent i = new Intent("com.torterex.passenger.internet.connected");
            i.putExtra("is_connected", connected);
            LocalBroadcastManager.getInstance(context).sendBroadcast(i);
        }
    }
}
