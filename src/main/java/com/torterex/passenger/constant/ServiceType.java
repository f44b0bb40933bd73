package com.torterex.passenger.constant;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;

/**
 * This enum class is used to define possible Types of Service.
 * Each Type defines a unique number.
 */
public enum ServiceType {

    /**
     * Defines the Type of Service as VIDEO.
     */
    VIDEO(0x00),

    /**
     * Defines the Type of Service as PITCH.
     */
    PITCH(0x01),

    /**
     * Defines the Type of Service as CAMERA AND PITCH.
     */
    CAMERA_AND_PITCH(0x02),

    /**
     * Defines the Type of Service as INVALID SERVICE.
     */
    INVALID(0x03);

    /**
     * This map is used to hold
     * unique Service Type And its respective Type Value.
     */
    @SuppressLint("UseSparseArrays")
    private static final Map<Integer, ServiceType> serviceTypeValue = new HashMap<>();

    /**
     * Bind all service type values with it's respective type.
     * This will helps in getting the value of respective type.
     */
    static {
        // Ids 0x00 to 0x03 are unique; CAMERA_AND_PITCH has its own id 0x02 rather than VIDEO and
        // PITCH combined as bits, since 0x00 | 0x01 is 0x01.
        ServiceType[] sts = ServiceType.values();
        for (ServiceType type : sts) {
            serviceTypeValue.put(type.serviceTypeId, type);
        }
    }

    /**
     * Each enum has a unique number.
     */
    private final int serviceTypeId;

    /**
     * This is the default Type constructor used to create a {@linkplain ServiceType} object.
     *
     * @param id Type Value.
     */
    ServiceType(int id) {
        this.serviceTypeId = id;
    }

    /**
     * This method is used to get the Type Id.
     *
     * @return Type Value.
     */
    public int getServiceTypeId() {
        return serviceTypeId;
    }

    /**
     * Gets the respective Service Type for the value returned.
     *
     * @param value Type Value.
     * @return Respective Service Type.
     */
    public static ServiceType forValue(int value) {
        // Returns null for negative ids or ids above 0x03; INVALID comes back only for 0x03
        // itself.
        return serviceTypeValue.get(value);
    }
}
