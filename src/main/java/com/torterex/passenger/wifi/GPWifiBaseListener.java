package com.torterex.passenger.wifi;

/**
 * Marker type shared by the Wi-Fi listener interfaces; it declares no methods.
 */
public interface GPWifiBaseListener
{
    // base interface extended by the wifi listener interfaces
}
