/*
 * Switches the camera's WiFi access point on or off. It decorates a ChangeWifiModeCommand built
 * with 0, which handles the gpControl path when turning the AP off. The BLE path here sends its
 * own three-byte control payload instead.
 */
package com.torterex.wsdk.domain.camera.operation.setup;

import com.torterex.wsdk.domain.camera.network.ble.BleCommandSender;
import com.torterex.wsdk.domain.camera.network.wifi.GpControlHttpCommandSender;
import com.torterex.wsdk.domain.camera.operation.CameraCommandDecorator;
import com.torterex.wsdk.domain.camera.operation.CameraCommandResult;
import com.torterex.wsdk.domain.camera.operation.CommandUtils;

public class SetWifiApStateCommand extends CameraCommandDecorator<Void>
{
    private final boolean mPowerOn;

    public SetWifiApStateCommand(boolean powerOn)
    {
        super(new ChangeWifiModeCommand(0));
        
        mPowerOn = powerOn;
    }
        
    public String getCommandKey()
    {
        return "GPCAMERA_AP_CONTROL";
    }
    
    /**
     * When powerOn is true nothing is sent, and the result is built from the message string alone.
     */
    @Override
    public CameraCommandResult<Void> execute(GpControlHttpCommandSender sender)
    {
        // the AP can only be turned off over WiFi, through the wrapped wifi mode command
        return mPowerOn ? new CameraCommandResult<Void>("can't turn AP on using WiFi...") : super.execute(sender);
    }
    
    public CameraCommandResult<Void> execute(BleCommandSender sender)
    {
        // The payload is 0x17, 0x01, then 0x01 for on or 0x00 for off, and the reply must be 0x17,
        // 0x00.
        byte[] commandValue = new byte[] { (byte) 0x17, (byte) 0x01, (byte) (mPowerOn == false ? 0x00 : 0x01) };
                
        byte[] responseValue = new byte[] { (byte) 0x17, (byte) 0x00 };
        String errorMessageKey = getCommandKey() + " on= " + mPowerOn ;
        return CommandUtils.sendCameraControlCommand(sender, getCommandKey(), commandValue, responseValue, errorMessageKey);
    }

}
