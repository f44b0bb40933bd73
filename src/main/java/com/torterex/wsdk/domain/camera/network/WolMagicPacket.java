package com.torterex.wsdk.domain.camera.network;

import com.torterex.common.GPWifiUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * A wake-on-LAN packet: 6 bytes of 0xFF, then the 6-byte MAC address 16 times, sent over UDP.
 * The MAC is read only when sending, so a missing or bad one fails send(), not the constructor.
 */
public class WolMagicPacket {

    private static final int MAC_LENGTH = 6;
    private static final int MAC_REPEAT = 16;

    private final String mMacAddress;
    private final String mIpAddress;
    private final int mPort;

    public WolMagicPacket(String macAddress, String ipAddress, int port) {
        mMacAddress = macAddress;
        mIpAddress = ipAddress;
        mPort = port;
    }

    /**
     * @return where the packet went, as "ip:port"
     */
    public String send() throws IOException {
        byte[] mac = parseMac(mMacAddress);
        byte[] bytes = new byte[MAC_LENGTH * (MAC_REPEAT + 1)];
        for (int i = 0; i < MAC_LENGTH; i++) {
            bytes[i] = (byte) 0xFF;
        }
        for (int i = MAC_LENGTH; i < bytes.length; i += MAC_LENGTH) {
            System.arraycopy(mac, 0, bytes, i, MAC_LENGTH);
        }
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.send(new DatagramPacket(bytes, bytes.length, InetAddress.getByName(mIpAddress), mPort));
        }
        return mIpAddress + ":" + mPort;
    }

    /** "d8:96:85:01:02:0a", "d8-96-…" or, as the camera reports its ap_mac, "d8968501020a". */
    private static byte[] parseMac(String macAddress) throws IOException {
        String[] parts;
        try {
            parts = GPWifiUtil.validateMac(macAddress == null ? "" : macAddress);
        } catch (IllegalArgumentException e) {
            throw new IOException("invalid MAC address: " + macAddress, e);
        }
        byte[] mac = new byte[MAC_LENGTH];
        for (int i = 0; i < MAC_LENGTH; i++) {
            mac[i] = (byte) Integer.parseInt(parts[i], 16);
        }
        return mac;
    }
}
