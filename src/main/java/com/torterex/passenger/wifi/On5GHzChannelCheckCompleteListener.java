package com.torterex.passenger.wifi;

/**
 * Receives the outcome of a 5 GHz channel check as one boolean.
 */
public interface On5GHzChannelCheckCompleteListener extends GPWifiBaseListener
{
    // called when the check for a 5 GHz channel completes
    void on5GHzChannelCheckComplete(boolean is5GhzChannelFound);
}
