package com.torterex.passenger.constant;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;

/**
 * Class contains the Status Code of the different Error
 * <p>
 */
public enum JCSErrorEnum {

    /**
     * User isn't logged in
     */
    USER_NOT_LOGIN(101),

    /**
     * Device token missing from Request
     */
    DEVICE_TOKEN_MISSING(102),

    /**
     * Account of user exist with this token
     */
    ALREADY_LOGIN(103),

    /**
     * Login failed due to some error
     */
    LOGIN_FAILED(104),

    /**
     * Resources already exist
     */
    ALREADY_EXIST(105),

    /**
     * Request failed
     */
    FAILED(106),

    /**
     * Unauthorized Device to access
     */
    UNAUTHORISED_ACCESS(107),

    /**
     * No device found with this token
     */
    NO_SLAVE_EXIST(108),

    /**
     * No network available
     */
    NO_INTERNET(109);

    /**
     * This map is used to hold
     * unique error type And its respective Type Value.
     */
    @SuppressLint("UseSparseArrays")
    private static final Map<Integer, JCSErrorEnum> jcsErrorByValue = new HashMap<>();
    /**
     * Bind all error type values with it's respective type.
     * This will helps in getting the value of respective type.
     */
    static {
        // Codes 101 to 109 are contiguous and unique; a duplicate would replace the earlier entry
        // in the map.
        JCSErrorEnum[] jcsees = JCSErrorEnum.values();
        for (JCSErrorEnum type : jcsees) {
            jcsErrorByValue.put(type.getValue(), type);
        }
    }

    /**
     * This variable is used to hold the Type Value of the enum.
     */
    private final int value;

    JCSErrorEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Gets the respective error type for the value returned.
     *
     * @param value Type Value.
     * @return Respective error type.
     */

    public static JCSErrorEnum forValue(int value) {
        // Returns null for any code outside 101 to 109, such as 100 or 110; there is no fallback
        // constant.
        return jcsErrorByValue.get(value);
    }
}
