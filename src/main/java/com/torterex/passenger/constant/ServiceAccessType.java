package com.torterex.passenger.constant;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;

/**
 * This enum class is used to define possible Types of Service Access.
 * Each Type defines a unique number.
 */
public enum ServiceAccessType {

    /**
     * Defines the Type of Service Access as OK.
     */
    OK(0x00),

    /**
     * Defines the Type of Service Access as KO.
     */
    KO(0x01),

    /**
     * Defines the Type of Service Access as INVALID.
     */
    INVALID(0x02);

    /**
     * This map is used to hold
     * unique Service Access Type And its respective Type Value.
     */
    @SuppressLint("UseSparseArrays")
    private static final Map<Integer, ServiceAccessType> accessTypeValue = new HashMap<>();

    /**
     * Bind all service type values with it's respective type.
     * This will helps in getting the value of respective type.
     */
    static {
        // Here OK is 0x00 and KO 0x01, the reverse of CommandStatusType, where FAIL is 0x00 and OK
        // 0x01; the two id spaces must not be mixed.
        ServiceAccessType[] sts = ServiceAccessType.values();
        for (ServiceAccessType type : sts) {
            accessTypeValue.put(type.accessTypeId, type);
        }
    }

    /**
     * This variable is used to hold the Type Value of the enum.
     */
    private final int accessTypeId;

    /**
     * This is the default Type constructor used to create a {@linkplain ServiceAccessType} object.
     *
     * @param id Type Value.
     */
    ServiceAccessType(int id) {
        accessTypeId = id;
    }

    /**
     * This method is used to get the Type Id.
     *
     * @return Type Value.
     */
    public int getServiceAccessTypeId() {
        return accessTypeId;
    }

    /**
     * Gets the respective Service Access Type for the value returned.
     *
     * @param value Type Value.
     * @return Respective Service Access Type.
     */
    public static ServiceAccessType forValue(int value) {
        // Returns null for any id other than 0x00 to 0x02.
        return accessTypeValue.get(value);
    }
}
