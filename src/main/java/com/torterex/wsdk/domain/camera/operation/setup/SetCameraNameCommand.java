/*
 * Sets the camera's name, and only the legacy transport supports it, since the gpControl path
 * always returns FAIL. The name is length-checked, encoded by GPTextUtil.encodeValue and prefixed
 * with its length before it goes out under "camera/CN".
 */
package com.torterex.wsdk.domain.camera.operation.setup;

import com.torterex.common.GPTextUtil;
import com.torterex.wsdk.domain.camera.ParameterFlag;
import com.torterex.wsdk.domain.camera.network.wifi.GpControlHttpCommandSender;
import com.torterex.wsdk.domain.camera.network.wifi.LegacyCameraCommandSender;
import com.torterex.wsdk.domain.camera.operation.CameraCommandBase;
import com.torterex.wsdk.domain.camera.operation.CameraCommandResult;

import java.util.Locale;

public class SetCameraNameCommand extends CameraCommandBase
{

   private final String mName;

    public SetCameraNameCommand(String name)
    {
        mName = name;
    }
        
    public String getCommandKey()
    {
        return "GPCAMERA_INFO_NAME_ID";
    }
    
    @Override
    public CameraCommandResult execute(GpControlHttpCommandSender sender)
    {
        return CameraCommandResult.FAIL;//no gpControl command
    }
    @Override
    public CameraCommandResult execute(LegacyCameraCommandSender sender)
    {
        boolean success = false;
        CameraCommandResult<Void> result = null;
        // Accepts names of 1 to 31 characters, counted as Java chars before encoding; a null name
        // throws here instead of producing a failed result.
        if(mName.length() <= 31 && mName.length() != 0)
        {
            String encodedName = GPTextUtil.encodeValue(mName);
            //the length of the value is sent as a hex prefix before the encoded name.
            String encodedNameWithLength = "%" + String.format(Locale.ENGLISH, "%02x", mName.length()) +encodedName;
            success = sender.sendCommand("camera/CN", encodedNameWithLength , ParameterFlag.FLAG_NONE);
            result = new CameraCommandResult<Void>(success);
        }
        else
        {
            result = CameraCommandResult.FAIL;//name is empty or too long
        }
        return result;
    }
}
