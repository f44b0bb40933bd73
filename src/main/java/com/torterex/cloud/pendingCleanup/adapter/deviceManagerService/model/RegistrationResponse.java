/*
 * Immutable result of a device registration, holding the user id, device id and device name taken
 * from the server reply without change.
 */
package com.torterex.cloud.pendingCleanup.adapter.deviceManagerService.model;

public class RegistrationResponse
{
    private final String mGoProUserId;
    private final String mDeviceId;
    private final String mDeviceName;

    public RegistrationResponse(String goProUserId, String deviceId, String deviceName)
    {
        mGoProUserId = goProUserId;
        mDeviceId = deviceId;
        mDeviceName = deviceName;

    }

    public String getGoProUserId()
    {
        return mGoProUserId;
    }

    public String getDeviceId()
    {
        return mDeviceId;
    }

    public String getDeviceName()
    {
        return mDeviceName;
    }
}
