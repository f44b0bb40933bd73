/*
 * Tags a moment on the camera, either with the HTTP request "/command/storage/tag_moment" or with
 * the one-byte BLE control command 0x18. Both paths report success or failure through a
 * CameraCommandResult.
 */
package com.torterex.wsdk.domain.camera.operation.control;

import com.torterex.wsdk.domain.camera.network.ble.BleCommandSender;
import com.torterex.wsdk.domain.camera.network.wifi.GpControlHttpCommandSender;
import com.torterex.wsdk.domain.camera.operation.CameraCommandBase;
import com.torterex.wsdk.domain.camera.operation.CameraCommandResult;
import com.torterex.wsdk.domain.camera.operation.CommandUtils;

public class HiLightMomentCommand extends CameraCommandBase {
    private static final String GPCONTROL = "/command/storage/tag_moment";

    @Override
    public String getCommandKey() {
        return "GPCAMERA_TAG_MOMENT";
    }

    @Override
    public CameraCommandResult<Void> execute(GpControlHttpCommandSender sender) {
        return new CameraCommandResult(sender.sendCommand(GPCONTROL));
    }
    
    @Override
    public CameraCommandResult<Void> execute(BleCommandSender sender) {
        // The expected BLE reply is the same 0x18 byte followed by 0, and the bare command key
        // doubles as the error key.
        byte[] commandValue = {0x18};
        byte[] expectedResultValue = {0x18, 0};
        String errorMessageKey = getCommandKey();
        return CommandUtils.sendCameraControlCommand(sender, getCommandKey(), commandValue, expectedResultValue, errorMessageKey);
    }
}
