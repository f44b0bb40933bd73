/*
 * Turns the camera's locate feature on or off over gpControl, legacy HTTP or BLE. Both HTTP paths
 * send the flag as 1 or 0, the legacy one with the two-digit parameter flag. BLE sends a
 * three-byte payload and lets CommandUtils compare the reply with the expected bytes.
 */
package com.torterex.wsdk.domain.camera.operation.setup;

import com.torterex.wsdk.domain.camera.ParameterFlag;
import com.torterex.wsdk.domain.camera.network.ble.BleCommandSender;
import com.torterex.wsdk.domain.camera.network.wifi.GpControlHttpCommandSender;
import com.torterex.wsdk.domain.camera.network.wifi.LegacyCameraCommandSender;
import com.torterex.wsdk.domain.camera.operation.CameraCommandBase;
import com.torterex.wsdk.domain.camera.operation.CameraCommandResult;
import com.torterex.wsdk.domain.camera.operation.CommandUtils;

class SetLocateOnCommand extends CameraCommandBase
{
    private final boolean mOn;
    
    public SetLocateOnCommand(boolean on)
    {
        mOn = on;
    }

    private static final String GPCONTROL = "/command/system/locate";
    
    public String getCommandKey()
    {
        return "GPCAMERA_LOCATE_ID";
    }

    @Override
    public CameraCommandResult execute(GpControlHttpCommandSender sender)
    {
        return new CameraCommandResult<Void>(sender.sendCommand(GPCONTROL, String.valueOf(fromBoolean(mOn))));
    }
    
    @Override
    public CameraCommandResult execute(LegacyCameraCommandSender sender)
    {
        return new CameraCommandResult<Void>(sender.sendCommand("camera/LL", String.valueOf(fromBoolean(mOn)), ParameterFlag.FLAG_TWO_DIGIT));
    }    
    @Override
    public CameraCommandResult<Void> execute(BleCommandSender sender)
    {
        // The payload is 0x16, then 0x01, then 0x01 for on or 0x00 for off; the expected response
        // is 0x16 followed by 0x00.
        byte[] commandValue = new byte[] { (byte) 0x16, (byte) 0x01, (byte) (mOn == false ? 0x00 : 0x01) };
        byte[] responseValue = new byte[] { (byte) 0x16, (byte) 0x00 };
        // The requested state goes into the error key, so a failure message shows whether on or
        // off was asked for.
        String errorMessageKey = getCommandKey() + " on= " + mOn ;
        return CommandUtils.sendCameraControlCommand(sender, getCommandKey(), commandValue, responseValue, errorMessageKey);
    }

    private int fromBoolean(boolean locateOn)
    {
        return locateOn ? 1 : 0;
    }
}
