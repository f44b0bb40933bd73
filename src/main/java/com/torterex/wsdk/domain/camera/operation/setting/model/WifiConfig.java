/*
 * Immutable holder for an access point's SSID and password, as read by GetWifiConfigCommand;
 * IpAddress is always set to the default IP constant from GpWifiNetworkConfiguration.
 */
package com.torterex.wsdk.domain.camera.operation.setting.model;

import com.torterex.wsdk.domain.camera.connect.model.GpWifiNetworkConfiguration;

/**
 * Wrapper class for holding WifiConfig.
 */
public class WifiConfig {
    private static final String INVALID_IP = GpWifiNetworkConfiguration.DEFAULT_IP_ADDRESS;
    public final String Ssid;
    public final String Pwd;
    public final String IpAddress;

    public static final WifiConfig EMPTY = new WifiConfig("", "");

    public WifiConfig(String ssid, String pwd){
        this.Ssid = ssid;
        this.Pwd = pwd;
        this.IpAddress = INVALID_IP;

    }
}
