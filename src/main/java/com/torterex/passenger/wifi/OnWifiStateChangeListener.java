/*
 * Callback that delivers Wi-Fi connection state changes to observers such as GpPilotConnector.
 */
package com.torterex.passenger.wifi;

import com.torterex.passenger.constant.WiFiConnectionStateType;

public interface OnWifiStateChangeListener  extends GPWifiBaseListener
{
    void notifyStateChange(WiFiConnectionStateType stateType);
}
