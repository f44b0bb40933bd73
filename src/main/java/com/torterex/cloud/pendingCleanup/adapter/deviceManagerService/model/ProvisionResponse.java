/*
 * Immutable pair of the device id and device token returned by provisioning, stored exactly as
 * received and possibly null.
 */
package com.torterex.cloud.pendingCleanup.adapter.deviceManagerService.model;

public class ProvisionResponse
{
    private final String mDeviceId;
    private final String mDeviceToken;

    public ProvisionResponse(String deviceId, String deviceToken)
    {
        mDeviceId = deviceId;
        mDeviceToken = deviceToken;
    }

    public String getDeviceId()
    {
        return mDeviceId;
    }

    public String getDeviceToken()
    {
        return mDeviceToken;
    }
}
