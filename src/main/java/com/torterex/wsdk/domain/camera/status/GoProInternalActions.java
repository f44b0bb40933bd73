/*
 * Sends and reads in-process broadcasts about camera power and radio state through
 * LocalBroadcastManager. Senders build an intent from an action constant plus extras, and
 * receivers read the same extras back with the matching keys, as isPowerOn does for power state.
 * The action and extra names are package-private constants, so senders and receivers in this
 * package share one spelling.
 */
package com.torterex.wsdk.domain.camera.status;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;

import com.torterex.wsdk.domain.camera.GpNetworkType;

public class GoProInternalActions {

    /**
     * Receivers of this action find the network type as its toString text, the network id and the
     * radio state int under the three keys below.
     */
    static final String ACTION_RADIO_STATE_CHANGED = "gopro.intent.internal.action.RADIO_STATE_CHANGED";
    static final String EXTRA_NETWORK_TYPE = "network_type";
    static final String EXTRA_NETWORK_ID = "network_id";
    static final String EXTRA_RADIO_STATE = "radio_state";

    /**
     * A power intent carries a single boolean under the key below, which isPowerOn reads back.
     */
    static final String ACTION_CAMERA_POWER_STATE_CHANGED = "gopro.intent.internal.action.POWER_STATE_CHANGED";
    static final String EXTRA_IS_POWER_ON = "is_power_on";

    ////////////////////////////////////////////////////////////////////////////////////////////////////

    private static final String ACTION_CAMERA_STATUS_PREFIX_EXTERNAL = "gopro.intent.action.evt.";
    /**
     * Both external actions are the shared prefix followed by an event name.
     */
    static final String EXTRA_CAMERA_NAME = "CAMERA_NAME";
    static final String EXTERNAL_ACTION_RADIO_STATE_CHANGED = ACTION_CAMERA_STATUS_PREFIX_EXTERNAL + "RADIO_STATE_CHANGED";
    static final String EXTERNAL_ACTION_CAMERA_DISCONNECTED = ACTION_CAMERA_STATUS_PREFIX_EXTERNAL + "DISCONNECTED_ALL";

    /**
     * Broadcasts a local camera power state change event
     */
    public static void sendPowerStateChange(Context context, boolean isPowerOn) {
        // Send local broadcast event
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        // Local broadcasts stay inside this app's process, so only receivers registered with the
        // same LocalBroadcastManager instance see the event.
        Intent broadcastEvent = new Intent(ACTION_CAMERA_POWER_STATE_CHANGED);
        broadcastEvent.putExtra(EXTRA_IS_POWER_ON, isPowerOn);
        localBroadcastManager.sendBroadcast(broadcastEvent);
    }

    /**
     * Broadcasts a local action event when the radio state changes
     */
    public static void sendNetworkStateChange(Context context, GpNetworkType networkType, String networkId, int radioState) {
        // Send local broadcast event
        final LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        Intent radioStateChangedIntent = new Intent(ACTION_RADIO_STATE_CHANGED);
        // networkType must be non-null because toString is called on it; receivers get its text
        // form, not the enum value.
        radioStateChangedIntent.putExtra(EXTRA_NETWORK_TYPE, networkType.toString());
        radioStateChangedIntent.putExtra(EXTRA_NETWORK_ID, networkId);
        radioStateChangedIntent.putExtra(EXTRA_RADIO_STATE, radioState);
        localBroadcastManager.sendBroadcast(radioStateChangedIntent);
    }

    public static void sendExternalCameraStateEvent(Context context,
                                                    String cameraName,
                                                    GpNetworkType networkType,
                                                    int radioState)
    {
    }

    public static void sendExternalCameraDisconnectedEvent(Context context, String cameraName) {
    }
    ////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Checks internal broadcast event intents to determine if the camera is powered on
     */
    public static boolean isPowerOn(@NonNull Intent broadcastIntent) {
        // A missing extra yields false, so an intent carrying a different action reads as powered
        // off.
        return broadcastIntent.getBooleanExtra(GoProInternalActions.EXTRA_IS_POWER_ON, false);
    }
}
