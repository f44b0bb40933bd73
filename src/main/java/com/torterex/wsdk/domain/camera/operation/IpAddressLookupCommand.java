/*
 * Reports the IP address held by whichever Wi-Fi sender is passed, under the LOCAL_WIFI key.
 */
package com.torterex.wsdk.domain.camera.operation;

import com.torterex.wsdk.domain.camera.network.wifi.GpControlHttpCommandSender;
import com.torterex.wsdk.domain.camera.network.wifi.LegacyCameraCommandSender;

public class IpAddressLookupCommand
        extends CameraCommandBase<String>
{
    @Override
    public String getCommandKey()
    {
        return "LOCAL_WIFI";
    }

    @Override
    public CameraCommandResult<String> execute(LegacyCameraCommandSender commandSender)
    {
        String ipAddress = commandSender.getIpAddress();
        // Always reports success, even if the sender returns no address.
        return new CameraCommandResult<String>(true, ipAddress);
    }

    @Override
    public CameraCommandResult<String> execute(GpControlHttpCommandSender commandSender)
    {
        String ipAddress = commandSender.getIpAddress();
        return new CameraCommandResult<String>(true, ipAddress);
    }
}
