package com.torterex.wsdk.domain.camera.connect.model;

import com.torterex.wsdk.domain.camera.IDisconnectionMonitor;
import com.torterex.wsdk.domain.contract.ICameraNetworkMonitor;

/**
 * What a Wi-Fi connection needs to know about the camera's network. The IP address is the
 * camera's default one.
 */
public class GpWifiNetworkConfiguration {

    /**
     * The camera's address: system property "wsdk.camera.ip", read once; 10.5.5.9 by default.
     */
    public static final String DEFAULT_IP_ADDRESS = System.getProperty("wsdk.camera.ip", "10.5.5.9");

    private final String mMacAddress;
    private final String mSsid;

    private GpWifiNetworkConfiguration(Builder builder) {
        mMacAddress = builder.macAddress;
        mSsid = builder.ssid;
    }

    public String getIpAddress() {
        return DEFAULT_IP_ADDRESS;
    }

    public String getMacAddress() {
        return mMacAddress;
    }

    public String getSsid() {
        return mSsid;
    }

    /** None is given. */
    public IDisconnectionMonitor getDisconnectionMonitor() {
        return null;
    }

    /** None of its own: the connector makes the default one. */
    public ICameraNetworkMonitor getCameraNetworkDetector() {
        return ICameraNetworkMonitor.EMPTY;
    }

    public static class Builder {
        private String macAddress = "";
        private String ssid = "";

        public Builder setMacAddress(String macAddress) {
            this.macAddress = macAddress;
            return this;
        }

        public Builder setSsid(String ssid) {
            this.ssid = ssid;
            return this;
        }

        public GpWifiNetworkConfiguration build() {
            return new GpWifiNetworkConfiguration(this);
        }
    }
}
