/*
 * Resets the camera's WiFi module, but only the legacy HTTP transport sends anything. The
 * gpControl path reports success at once without contacting the camera, so callers on that
 * transport see success with no effect on the camera.
 */
package com.torterex.wsdk.domain.camera.operation.setup;

import com.torterex.wsdk.domain.camera.network.wifi.GpControlHttpCommandSender;
import com.torterex.wsdk.domain.camera.network.wifi.LegacyCameraCommandSender;
import com.torterex.wsdk.domain.camera.operation.CameraCommandBase;
import com.torterex.wsdk.domain.camera.operation.CameraCommandResult;

public class ResetWifiModuleCommand extends CameraCommandBase
{
    private static final String LEGACY = "bacpac/RS";
    
    public String getCommandKey()
    {
        return "GPCAMERA_WIFI_RESET_MODULE";
        
    }
   
    @Override
    public CameraCommandResult execute(GpControlHttpCommandSender sender)
    {
        return new CameraCommandResult<Void>(true);//no gpControl command
    }
    
    @Override
    public CameraCommandResult execute(LegacyCameraCommandSender sender)
    {
        // The legacy request carries only the path, with no parameter value and no formatting
        // flag.
        return new CameraCommandResult<Void>(sender.sendCommand(LEGACY));
    }
}
