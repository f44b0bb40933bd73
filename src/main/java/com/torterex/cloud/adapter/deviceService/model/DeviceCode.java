package com.torterex.cloud.adapter.deviceService.model;

/**
 * Represents a device code obtained from the device service, with its timeout
 */
public class DeviceCode {
    private String mCode;
    private int mTimeoutInSeconds;

    /**
     * The ttl value is stored as the timeout in seconds, with no range check.
     */
    public DeviceCode(String code, int ttl) {
        mCode = code;
        mTimeoutInSeconds = ttl;
    }

    public String getCode() {
        return mCode;
    }

    public int getTimeoutInSeconds() {
        return mTimeoutInSeconds;
    }
}
