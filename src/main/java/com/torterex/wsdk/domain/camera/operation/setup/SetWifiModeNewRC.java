/*
 * Sends the wireless-remote pairing request: a parameterless gpControl command, or the legacy
 * "bacpac/WI" request with value "3" under the two-digit flag. The command holds no state, so both
 * paths send fixed requests every time.
 */
package com.torterex.wsdk.domain.camera.operation.setup;

import com.torterex.wsdk.domain.camera.ParameterFlag;
import com.torterex.wsdk.domain.camera.network.wifi.GpControlHttpCommandSender;
import com.torterex.wsdk.domain.camera.network.wifi.LegacyCameraCommandSender;
import com.torterex.wsdk.domain.camera.operation.CameraCommandBase;
import com.torterex.wsdk.domain.camera.operation.CameraCommandResult;

public class SetWifiModeNewRC extends  CameraCommandBase
{
    private static final String GPCONTROL = "/command/wireless/rc/pair";

    /**
     * No arguments are needed, because both transports send fixed values.
     */
    public SetWifiModeNewRC()
    {
    }
    
    public String getCommandKey()
    {
        return "GPCAMERA_USE_NEW_WIRELESS_REMOTE_ID";
    }
        
    @Override
    public CameraCommandResult execute(GpControlHttpCommandSender sender)
    {
        return new CameraCommandResult<Void>(sender.sendCommand(GPCONTROL));
    }
    
    @Override
    public CameraCommandResult execute(LegacyCameraCommandSender sender)
    {
        return new CameraCommandResult<Void>(sender.sendCommand("bacpac/WI", String.valueOf(3), ParameterFlag.FLAG_TWO_DIGIT));
    }
}
