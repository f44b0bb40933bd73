package com.torterex.common;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class GPWifiUtil
{
    /**
     * Utility which converts mac address to standard format and splits
     * in groups of 2. e.g. xx:xx:xx:xx:xx:xx
     *
     * @return string array containing mac address as split characters
     * @throws IllegalArgumentException if mac is invalid.
     */
    public static String[] validateMac(String mac) throws IllegalArgumentException {
        // A null mac throws NullPointerException.
        String macTemp = mac.replace(";", ":");
        String standardMac = "";

        // Any 12 letters or digits get a colon after every pair, so "a1b2c3d4e5f6" becomes
        // "a1:b2:c3:d4:e5:f6". Non-hex letters pass here but fail the next pattern.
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

        Pattern pattern = Pattern.compile("((([0-9a-fA-F]){2}[-:]){5}([0-9a-fA-F]){2})");
        Matcher m = pattern.matcher(standardMac);

        // find searches a substring, so surrounding text is accepted and the first match is used.
        // Mixed ':' and '-' separators also match.
        if (!m.find())
            throw new IllegalArgumentException("Invalid MAC address : " + macTemp);

        // Always yields six two-character groups.
        return m.group().split("(:|-)");
    }
}
