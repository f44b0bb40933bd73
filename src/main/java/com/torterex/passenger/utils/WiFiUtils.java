/*
 * Keeps the SSID and BSSID of the network the app selected and of the one it is connected to, in
 * four static fields, and reads the live connection through WifiManager. createWifiConfiguration
 * records the selected SSID while building a WifiConfiguration. getConnectedIPAddress reads the
 * current SSID and BSSID, records them as connected, and returns the DHCP server address.
 * resetSsidState clears all four fields. The class also checks MAC address strings.
 */
package com.torterex.passenger.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;
import android.widget.Toast;

import com.torterex.common.GPWifiUtil;
import com.torterex.passenger.R;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WiFiUtils {

    private static String connectedNetworkSSID = null;

    private static String connectedNetworkBSSID = null;

    private static String selectedNetworkSSID = null;

    private static String selectedNetworkBSSID = null;

    public static void putConnectedNetworkSSID(String ssid) {
        connectedNetworkSSID = ssid;
    }

    public static String getConnectedNetworkSSID() {
        return connectedNetworkSSID;
    }

    public static void putSelectedNetworkSSID(String ssid) {
        selectedNetworkSSID = ssid;
    }

    public static String getSelectedNetworkSSID() {
        return selectedNetworkSSID;
    }

    public static void putConnectedNetworkBSSID(String bssid) {
        connectedNetworkBSSID = bssid;
    }

    public static String getConnectedNetworkBSSID() {
        return connectedNetworkBSSID;
    }

    public static void putSelectedNetworkBSSID(String bssid) {
        selectedNetworkBSSID = bssid;
    }

    public static String getSelectedNetworkBSSID() {
        return selectedNetworkBSSID;
    }

    /**
     * Stores ssID as the selected SSID and wraps it in double quotes, as WifiConfiguration expects
     * for a text SSID. The bssID goes into the configuration but is not stored in the static
     * fields.
     */
    public static WifiConfiguration createWifiConfiguration(String ssID, String bssID, boolean passwordRequired) {
        WifiConfiguration wifiConfiguration = new WifiConfiguration();

        putSelectedNetworkSSID(ssID);
        wifiConfiguration.SSID = String.format("\"%s\"", getSelectedNetworkSSID());
        wifiConfiguration.BSSID = String.format("%s", bssID);
        wifiConfiguration.priority = 1000;

        // The branches differ only in status, key management, auth algorithms and the WPA protocol
        // bit.
        if (passwordRequired) {
            wifiConfiguration.status = WifiConfiguration.Status.ENABLED;
            wifiConfiguration.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
            wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            wifiConfiguration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
        } else {
            wifiConfiguration.status = WifiConfiguration.Status.DISABLED;
            wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            wifiConfiguration.allowedAuthAlgorithms.clear();
        }

        // Applied in both cases, so even an open network lists RSN, CCMP and TKIP pairwise ciphers
        // and these four group ciphers.
        wifiConfiguration.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
        wifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
        wifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);

        wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
        wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
        wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
        wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);

        return wifiConfiguration;
    }

    /**
     * Returns null when getCurrentSSID finds no usable SSID, or after a toast if the address
     * cannot be built. Otherwise it records the SSID and BSSID as connected and returns the DHCP
     * server address as a dotted string.
     */
    public static String getConnectedIPAddress(Context context) {

        String ssid;
        String bssid;

        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        ssid = getCurrentSSID(wifi);
        bssid = getCurrentMACAddress(wifi);

        if (ssid != null) {
            DhcpInfo dhcp = wifi.getDhcpInfo();

            putConnectedNetworkSSID(ssid);
            putConnectedNetworkBSSID(bssid);

            // DHCP server address of the connected network
            byte[] ipAddress = {(byte) (dhcp.serverAddress & 0xFF), (byte) ((dhcp.serverAddress >> 8) & 0xFF), (byte) ((dhcp.serverAddress >> 16) & 0xFF), (byte) ((dhcp.serverAddress >> 24) & 0xFF)};

            try {
                InetAddress myAddr = InetAddress.getByAddress(ipAddress);
                String inetAddr = myAddr + "";
                return inetAddr.replaceAll("/", "");
            } catch (UnknownHostException e) {
                Toast.makeText(context, context.getResources().getString(R.string.error_message_getting_ip_address), Toast.LENGTH_SHORT).show();
            }
        }

        return null;
    }

    /**
     * Strips the double quotes the platform puts around a text SSID, so a reported "Cafe" in
     * quotes becomes Cafe. Gives null with no connection info, when the StringUtils check fails,
     * or for either placeholder value checked below.
     */
    public static String getCurrentSSID(WifiManager wifi) {
        String ssidResult = null;
        WifiInfo connectionInfo = wifi.getConnectionInfo();

        if (connectionInfo != null) {

            String SSID = connectionInfo.getSSID();

            if (StringUtils.IsNotNullOrEmpty(SSID)) {
                if (!SSID.equals("<unknown ssid>")) {
                    if (!SSID.equals("0x")) {
                        ssidResult = SSID.replace("\"", "");
                    } else {
                        Log.i("WifiReceiver", "INVALID SSID");
                        ssidResult = null;
                    }
                } else {
                    Log.i("WifiReceiver", "INVALID SSID");
                    ssidResult = null;
                }
            }
        }

        return ssidResult;
    }


    /**
     * Returns the connected access point's BSSID, or null without connection info.
     */
    public static String getCurrentMACAddress(WifiManager wifi) {

        WifiInfo connectionInfo = wifi.getConnectionInfo();

        if (connectionInfo == null) return null;

        return connectionInfo.getBSSID();
    }


    /**
     * After this, every getter here returns null until set again.
     */
    public static void resetSsidState() {
        connectedNetworkBSSID = null;
        connectedNetworkSSID = null;
        selectedNetworkSSID = null;
        selectedNetworkBSSID = null;
    }

    /**
     * Utility which converts mac address to standard format and splits
     * in groups of 2. e.g. xx:xx:xx:xx:xx:xx
     *
     * @return string array containing mac address as split characters
     * @throws IllegalArgumentException if mac is invalid.
     */
    @SuppressLint("AndroidWarningId")
    public static String[] validateMac(String mac) throws IllegalArgumentException {
        return GPWifiUtil.validateMac(mac);
    }


    /**
     * Utility which converts mac address to standard format
     * (e.g. xx:xx:xx:xx:xx:xx) and checks whether it is a valid mac address.
     *
     * @return true if a valid mac address is found, false otherwise
     */
    public static boolean isMacValid(String mac) {
        // Semicolons become colons first, so "A1;B2;C3;D4;E5;F6" is judged as "A1:B2:C3:D4:E5:F6".
        // A null mac throws here.
        String macTemp = mac.replace(";", ":");
        String standardMac = "";

        // Twelve letters or digits with no separators get a colon before each pair after the
        // first, so "A1B2C3D4E5F6" becomes "A1:B2:C3:D4:E5:F6". Non-hex letters pass this step but
        // fail the pattern.
        if (macTemp.matches("([a-zA-Z0-9]){12}")) { // mac string without :
            for (int i = 0; i < macTemp.length(); i++) {
                if (i > 1 && i % 2 == 0) {
                    standardMac += ":";
                }
                standardMac += macTemp.charAt(i);
            }
        } else {
            standardMac = macTemp;
        }

        // Six hex pairs joined by '-' or ':', which may be mixed. find accepts such a run anywhere
        // in the string, so text around it still gives true.
        Pattern pattern = Pattern.compile("((([0-9a-fA-F]){2}[-:]){5}([0-9a-fA-F]){2})");
        Matcher m = pattern.matcher(standardMac);

        return m.find();
    }

}
