package com.torterex.wsdk.domain.camera.operation.setting.model;

/**
 * Wrapper class for holding WifiConfig.
 */
public class WifiConfig {
    /**
     * IpAddress is always this fixed value, whatever SSID and password are given.
     */
    private static final String INVALID_IP = "10.5.5.9";
    public final String Ssid;
    public final String Pwd;
    public final String IpAddress;

    /**
     * Shared instance with empty SSID and password.
     */
    public static final WifiConfig EMPTY = new WifiConfig("", "");

    public WifiConfig(String ssid, String pwd){
        this.Ssid = ssid;
        this.Pwd = pwd;
        this.IpAddress = INVALID_IP;

    }
}
