/*
 * Immutable input for device registration, holding the device id passed as the call's identifier
 * and the name to send. It is built through its Builder, where both fields are optional and
 * default to null.
 */
package com.torterex.cloud.pendingCleanup.adapter.deviceManagerService.model;

public class RegistrationInfo
{
    private final String mDeviceName;
    private final String mDeviceId;

    private RegistrationInfo(Builder builder)
    {
        mDeviceId = builder.deviceId;
        mDeviceName = builder.deviceName;
    }


    public String getDeviceName()
    {
        return mDeviceName;
    }

    public String getDeviceId()
    {
        return mDeviceId;
    }


    public static class Builder
    {
        private String deviceName;
        private String deviceId;

        public Builder setDeviceName(String deviceName)
        {
            this.deviceName = deviceName;
            return this;
        }

        public Builder setDeviceId(String deviceId)
        {
            this.deviceId = deviceId;
            return this;
        }

        /**
         * Creates a new instance from the builder's current values on each call.
         */
        public RegistrationInfo build()
        {
            return new RegistrationInfo(this);
        }
    }
}
