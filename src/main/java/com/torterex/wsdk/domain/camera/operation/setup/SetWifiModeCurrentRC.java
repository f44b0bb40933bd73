/*
 * Command that sets the camera's Wi-Fi mode to the current remote. It builds either a gpControl
 * path or a legacy bacpac/WI request; over BLE it falls back to the base class's not-supported
 * result.
 */
package com.torterex.wsdk.domain.camera.operation.setup;

import com.torterex.wsdk.domain.camera.ParameterFlag;
import com.torterex.wsdk.domain.camera.network.wifi.GpControlHttpCommandSender;
import com.torterex.wsdk.domain.camera.network.wifi.LegacyCameraCommandSender;
import com.torterex.wsdk.domain.camera.operation.CameraCommandBase;
import com.torterex.wsdk.domain.camera.operation.CameraCommandResult;

/**
 * Sets the Wi-Fi mode to the current remote: wireless mode 2 on both transports.
 */
public class SetWifiModeCurrentRC extends CameraCommandBase
{
    private static final String GPCONTROL = "/setting/63/2";

    public String getCommandKey()
    {
        return "GPCAMERA_USE_CURRENT_WIRELESS_REMOTE_ID";
    }

    @Override
    public CameraCommandResult execute(GpControlHttpCommandSender sender)
    {
        // The sender's result is wrapped with a Void payload, so no data is read from the reply.
        return new CameraCommandResult<Void>(sender.sendCommand(GPCONTROL));
    }

    @Override
    public CameraCommandResult execute(LegacyCameraCommandSender sender)
    {
        // FLAG_TWO_DIGIT writes 2 as one percent-encoded byte, so the parameter goes out as "%02".
        return new CameraCommandResult<Void>(sender.sendCommand("bacpac/WI", String.valueOf(2), ParameterFlag.FLAG_TWO_DIGIT));
    }
}
