/*
 * Immutable value object carrying a device's identity and firmware details for provisioning. It
 * can only be created through its nested Builder, which takes the serial number up front and lets
 * the other fields be set in any order before build copies them in.
 */
package com.torterex.cloud.pendingCleanup.adapter.deviceManagerService.model;

public class DeviceInfo
{
    private final String mWifiMacAddress;
    private final String mEthernetMacAddress;
    private final String mModelName;
    private final String mSerialNumber;
    private final String mFwVersion;
    private final String mFwChecksum;
    private final String mDeviceToken;

    /**
     * Copies the builder's current values, so later setter calls on the same builder do not change
     * an instance already built.
     */
    private DeviceInfo(Builder builder)
    {
        mWifiMacAddress = builder.wifiMacAddress;
        mEthernetMacAddress = builder.ethernetMacAddress;
        mModelName = builder.modelName;
        mSerialNumber = builder.serialNumber;
        mFwVersion = builder.fwVersion;
        mFwChecksum = builder.fwChecksum;
        mDeviceToken = builder.deviceToken;
    }


    public String getWifiMacAddress()
    {
        return mWifiMacAddress;
    }

    public String getEthernetMacAddress()
    {
        return mEthernetMacAddress;
    }

    public String getModelName()
    {
        return mModelName;
    }

    public String getSerialNumber()
    {
        return mSerialNumber;
    }

    public String getFwVersion()
    {
        return mFwVersion;
    }

    public String getFwChecksum()
    {
        return mFwChecksum;
    }


    public String getDeviceToken()
    {
        return mDeviceToken;
    }

    public static class Builder
    {
        private String wifiMacAddress;
        private String ethernetMacAddress;
        private String modelName;
        private String serialNumber;
        private String fwVersion;
        private String fwChecksum;
        private String deviceToken;

        /**
         * The serial number is the only value taken by the constructor and has no setter, so it is
         * fixed for every DeviceInfo this builder produces; it is not checked for null.
         */
        public Builder(String serialNumber)
        {
            this.serialNumber = serialNumber;
        }

        /**
         * Each setter returns the builder so calls can be chained; a field never set stays null in
         * the built object.
         */
        public Builder setWifiMacAddress(String wifiMacAddress)
        {
            this.wifiMacAddress = wifiMacAddress;
            return this;
        }

        public Builder setEthernetMacAddress(String ethernetMacAddress)
        {
            this.ethernetMacAddress = ethernetMacAddress;
            return this;
        }

        public Builder setModelName(String modelName)
        {
            this.modelName = modelName;
            return this;
        }

        public Builder setFwVersion(String fwVersion)
        {
            this.fwVersion = fwVersion;
            return this;
        }

        public Builder setFwChecksum(String fwChecksum)
        {
            this.fwChecksum = fwChecksum;
            return this;
        }

        public Builder setDeviceToken(String deviceToken)
        {
            this.deviceToken = deviceToken;
            return this;
        }

        /**
         * Can be called more than once; each call yields a separate DeviceInfo holding the values
         * set so far.
         */
        public DeviceInfo build()
        {
            return new DeviceInfo(this);
        }
    }
}
