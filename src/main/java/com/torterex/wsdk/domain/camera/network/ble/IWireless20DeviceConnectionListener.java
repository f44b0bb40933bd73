package com.torterex.wsdk.domain.camera.network.ble;

/**
 * Connection state of a {@link Wireless20Device}.
 */
public interface IWireless20DeviceConnectionListener {
    void onDeviceConnected(Wireless20Device device);

    void onDeviceDisconnected(Wireless20Device device, int disconnectReason);

    /**
     * The link dropped and the device is trying to reconnect.
     */
    void onDeviceDisconnectedRetrying(Wireless20Device device, int disconnectReason);
}
