package com.torterex.passenger.constant;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;

/**
 * This class consist of various Network connectivity states
 * and state types
 */
public enum WiFiConnectionStateType {
    /**
     * Ids 0 to 10 equal the ordinals; a new constant needs a fresh id, because a repeated one
     * would replace the earlier map entry.
     */
    SSID_MISMATCH(0),
    DHCP_FAIL_DISCONNECTION(1),
    OTHER_ERROR_DISCONNECTION(2),
    SUPPLICANT_CONNECTION_CHANGE_DISCONNECTION(3),
    CONNECTED(4),
    NO_INTERFACE_CONNECTED(5),
    WIFI_STATE_DISABLED(6),
    OTHER_NETWORK_CONNECTING(7),
    SELECTED_CONNECTION_MISMATCH(8),
    AUTHENTICATION_FAILURE(9),
    CONNECTION_TIMED_OUT(10);
    /**
     * This map is used to hold
     * unique Wifi State Type And its respective Error Id.
     */
    @SuppressLint("UseSparseArrays")
    private static final Map<Integer, WiFiConnectionStateType> wiFiConnectionStateTypeMap = new HashMap<>();

    /**
     * Bind all wifi state type values with it's respective type.
     * This will helps in getting the value of respective type.
     */
    static {
        WiFiConnectionStateType[] wSts = WiFiConnectionStateType.values();
        for (WiFiConnectionStateType type : wSts) {
            wiFiConnectionStateTypeMap.put(type.errorId, type);
        }
    }

    private final int errorId;


    WiFiConnectionStateType(int id) {
        this.errorId = id;
    }

    /**
     * This method is used to get the Type Id.
     *
     * @return error id
     */
    public int getStateTypeId() {
        return errorId;
    }

    /**
     * Gets the respective Wifi Connection State Type for the value returned.
     *
     * @param value Type Value.
     * @return Respective Wifi Connection State Type.
     */
    public static WiFiConnectionStateType forValue(int value) {
        // Returns null for any value outside 0 to 10, such as -1 or 11.
        return wiFiConnectionStateTypeMap.get(value);
    }
}
