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

    private final String mIpAddress;
    private final String mMacAddress;
    private final String mSsid;
    private final IDisconnectionMonitor mDisconnectionMonitor;
    private final ICameraNetworkMonitor mCameraNetworkDetector;

    private GpWifiNetworkConfiguration(Builder builder) {
        mIpAddress = builder.ipAddress;
        mMacAddress = builder.macAddress;
        mSsid = builder.ssid;
        mDisconnectionMonitor = builder.disconnectionMonitor;
        mCameraNetworkDetector = builder.cameraNetworkDetector;
    }

    public String getIpAddress() {
        return mIpAddress;
    }

    public String getMacAddress() {
        return mMacAddress;
    }

    public String getSsid() {
        return mSsid;
    }

    public IDisconnectionMonitor getDisconnectionMonitor() {
        return mDisconnectionMonitor;
    }

    public ICameraNetworkMonitor getCameraNetworkDetector() {
        return mCameraNetworkDetector;
    }

    public static class Builder {
        private String ipAddress = DEFAULT_IP_ADDRESS;
        private String macAddress = "";
        private String ssid = "";
        private IDisconnectionMonitor disconnectionMonitor;
        private ICameraNetworkMonitor cameraNetworkDetector = ICameraNetworkMonitor.EMPTY;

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
