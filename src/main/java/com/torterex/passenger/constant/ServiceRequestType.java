package com.torterex.passenger.constant;

/**
 * This enum class is used to define possible Types of Service Request.
 * Each Type defines a unique number.
 */
public enum ServiceRequestType {

    /**
     * Defines the Type of Service Request as REVOKE_ACCESS.
     */
    REVOKE_ACCESS(0x00),

    /**
     * Defines the Type of Service Request as ACCESS.
     */
    ACCESS(0x01);

    /**
     * This variable is used to hold the Type Value of the enum.
     */
    private final int serviceRequestTypeId;

    /**
     * This is the default Type constructor used to create a {@linkplain ServiceRequestType} object.
     *
     * @param id Type Value.
     */
    ServiceRequestType(int id) {
        // Ids are 0x00 for revoking and 0x01 for requesting access; this enum defines no lookup
        // from an id back to a constant.
        this.serviceRequestTypeId = id;
    }

    /**
     * This method is used to get the Type Id.
     *
     * @return Type Value.
     */
    public int getServiceRequestTypeId() {
        return serviceRequestTypeId;
    }
}
