/*
 * Session callbacks: the session ending, a service type with its access type, a gimbal update by
 * integer id, and device info as product id, version and string.
 */
package com.torterex.passenger.listener;

import com.torterex.passenger.constant.ServiceAccessType;
import com.torterex.passenger.constant.ServiceType;

public interface SessionStateListener {
    void onSessionEnd();
    void onServiceUpdateReceived(ServiceType serviceType, ServiceAccessType serviceAccessType);
    void onGimbalValuesUpdated(int id);
    void onDeviceInfoResponseReceived(int productId, int productVersion, String productString);
}
