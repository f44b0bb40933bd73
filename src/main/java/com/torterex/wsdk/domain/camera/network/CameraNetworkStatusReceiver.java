package com.torterex.wsdk.domain.camera.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.torterex.wsdk.domain.camera.GpNetworkType;

/**
 * Parent class which extends BroadcastReceiver for the purposes of handling various camera network states
 * and events.
 */
public abstract class CameraNetworkStatusReceiver extends BroadcastReceiver
{
    public static final String TAG = CameraNetworkStatusReceiver.class.getSimpleName();
    /**
     * Compile-time constant true, so every received event is logged along with its network id.
     */
    private static final boolean DEBUG_EVENT = true;

    public static IntentFilter createFilter() {
        // Lists the six actions onReceive handles. A receiver registered with this filter never
        // gets an action that is left out here.
        IntentFilter filter = new IntentFilter("gopro.intent.action.DISCONNECTED_WIFI");
        filter.addAction("gopro.intent.action.CONNECTED_WIFI");
        filter.addAction("gopro.intent.action.SCANNING_WIFI_NETWORK");
        filter.addAction("gopro.intent.action.DISCONNECTED_BLE");
        filter.addAction("gopro.intent.action.SCANNING_BLE_NETWORK");
        filter.addAction("gopro.intent.action.CONNECTED_BLE");
        return filter;
    }

    /**
     * macAddr becomes the SSID extra for WIFI and the MAC extra for BLE. CameraStatus uses the
     * same 1/2/3 codes as the two builders below.
     */
    public static Intent createNetworkBroadcast(GpNetworkType networkType, int CameraStatus, String macAddr) {
        Intent intent;
        switch (networkType) {
            case BLE:
                intent = createBleBroadcast(CameraStatus, macAddr);
                break;
            case WIFI:
                intent = createWifiBroadcast(CameraStatus, macAddr);
                break;
            default:
                // Other network types get an empty action and no extra, which matches none of the
                // actions in createFilter.
                intent = new Intent("");
                break;
        }
        return intent;
    }

    public static Intent createWifiBroadcast(int cameraStatus, String ssid) {
        // A status other than 1, 2 or 3 keeps this empty action, so the intent matches none of the
        // actions in createFilter.
        String Action = "";
        // 1 = scanning, 2 = connected, 3 = disconnected
        switch (cameraStatus) {
            case 1:
                Action = "gopro.intent.action.SCANNING_WIFI_NETWORK";
                break;
            case 2:
                Action = "gopro.intent.action.CONNECTED_WIFI";
                break;
            case 3:
                Action = "gopro.intent.action.DISCONNECTED_WIFI";
                break;
        }
        Intent intent = new Intent(Action);
        // This key must match the one onReceive reads for the three WIFI actions.
        intent.putExtra("wifi_ssid", ssid);
        return intent;
    }

    public static Intent createBleBroadcast(int cameraStatus, String macAddress) {
        // A status other than 1, 2 or 3 leaves the action null.
        String Action = null;
        // 1 = scanning, 2 = connected, 3 = disconnected
        switch (cameraStatus) {
            case 1:
                Action = "gopro.intent.action.SCANNING_BLE_NETWORK";
                break;
            case 2:
                Action = "gopro.intent.action.CONNECTED_BLE";
                break;
            case 3:
                Action = "gopro.intent.action.DISCONNECTED_BLE";
                break;
        }
        Intent intent = new Intent(Action);
        // This key must match the one onReceive reads for the three BLE actions.
        intent.putExtra("ble_mac", macAddress);
        return intent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String intentAction = intent.getAction();
        String networkId;
        // Actions other than the six below are ignored. networkId is null when the sender left out
        // the extra, and it is passed on unchanged.
        switch (intentAction) {
            case "gopro.intent.action.SCANNING_WIFI_NETWORK":
                networkId = intent.getStringExtra("wifi_ssid");
                if (DEBUG_EVENT) {
                    Log.d(TAG, this + ": scanning for WIFI " + networkId);
                }
                // Both scanning callbacks have empty defaults, so subclasses only have to
                // implement the connect and disconnect callbacks.
                onWifiScanning(networkId);
                break;
            case "gopro.intent.action.CONNECTED_WIFI":
                networkId = intent.getStringExtra("wifi_ssid");
                if (DEBUG_EVENT) {
                    Log.d(TAG, this + ": connected for WIFI " + networkId);
                }
                onWifiConnected(networkId);
                break;
            case "gopro.intent.action.DISCONNECTED_WIFI":
                networkId = intent.getStringExtra("wifi_ssid");
                if (DEBUG_EVENT) {
                    Log.d(TAG, this + ": disconnected for WIFI " + networkId);
                }
                onWifiDisconnected(networkId);
                break;
            case "gopro.intent.action.SCANNING_BLE_NETWORK":
                networkId = intent.getStringExtra("ble_mac");
                if (DEBUG_EVENT) {
                    Log.d(TAG, this + ": scanning for BLE " + networkId);
                }
                onBleScanning(networkId);
                break;
            case "gopro.intent.action.CONNECTED_BLE":
                networkId = intent.getStringExtra("ble_mac");
                if (DEBUG_EVENT) {
                    Log.d(TAG, this + ": connected for BLE " + networkId);
                }
                onBleConnected(networkId);
                break;
            case "gopro.intent.action.DISCONNECTED_BLE":
                networkId = intent.getStringExtra("ble_mac");
                if (DEBUG_EVENT) {
                    Log.d(TAG, this + ": disconnected for BLE " + networkId);
                }
                onBleDisconnected(networkId);
                break;
        }
    }

    /**
     * Callback to inform the receiver that a WIFI network connection has been initiated for the specified network.
     *
     * @param ssid The networkSSID/ID that the connection was initiated for.
     */
    protected void onWifiScanning(String ssid) {
    }

    /**
     * Callback to inform the receiver that a WIFI network connection has been established for the specified network.
     *
     * @param ssid The networkSSID/ID of the camera that has been connected.
     */
    protected abstract void onWifiConnected(String ssid);

    /**
     * Callback to inform the receiver that a WIFI network connection has been lost for the specified network.
     *
     * @param ssid The networkSSID/ID of the camera that was disconnected from.
     */
    protected abstract void onWifiDisconnected(String ssid);

    /**
     * Callback to inform the receiver that a BLE network connection has been initiated for the specified camera.
     *
     * @param bleMacAddress The bluetooth mac address of the camera that was requested to be connected.
     */
    protected void onBleScanning(String bleMacAddress) {
    }

    /**
     * Callback to inform the receiver that a BLE network connection has been established for the specified camera.
     *
     * @param btAddr The bluetooth mac address of the camera that has been connected.
     */
    protected abstract void onBleConnected(String btAddr);

    /**
     * Callback to inform the receiver that a BLE network connection has been lost for the specified camera.
     *
     * @param btAddr The bluetooth mac address of the camera that was disconnected from.
     */
    protected abstract void onBleDisconnected(String btAddr);
}
