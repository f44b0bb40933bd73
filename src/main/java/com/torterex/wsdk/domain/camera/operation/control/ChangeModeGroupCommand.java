/*
 * Switches the camera to a mode group rather than a single mode, using the injected
 * ICameraModeMapper to turn the group into a number. Over HTTP the number is sent as the argument
 * of "/command/mode". Over BLE it is packed into a three-byte control command. The older link
 * always returns an unsupported-operation error. A negative group number stops both sending paths
 * and returns an invalid-input result naming the group.
 */
package com.torterex.wsdk.domain.camera.operation.control;

import android.support.annotation.NonNull;

import com.torterex.wsdk.domain.camera.ICameraModeMapper;
import com.torterex.wsdk.domain.camera.constants.CameraModes;
import com.torterex.wsdk.domain.camera.network.ble.BleCommandSender;
import com.torterex.wsdk.domain.camera.network.wifi.GpControlHttpCommandSender;
import com.torterex.wsdk.domain.camera.network.wifi.LegacyCameraCommandSender;
import com.torterex.wsdk.domain.camera.operation.CameraCommandBase;
import com.torterex.wsdk.domain.camera.operation.CameraCommandResult;
import com.torterex.wsdk.domain.camera.operation.CommandUtils;

public class ChangeModeGroupCommand extends CameraCommandBase<Void> {
    private final String GPCONTROL = "/command/mode";
    private final CameraModes.ModeGroup mGroup;
    private final ICameraModeMapper mCameraModeMapper;

    public ChangeModeGroupCommand(final ICameraModeMapper cameraModeMapper, final CameraModes.ModeGroup groupMode) {
        this.mCameraModeMapper = cameraModeMapper;
        this.mGroup = groupMode;
    }

    @Override
    public String getCommandKey() {
        return "GPCAMERA_MODE";
    }

    @Override
    public CameraCommandResult<Void> execute(GpControlHttpCommandSender sender) {
        // A negative value from the mapper means the group is not available on this camera.
        int group = mCameraModeMapper.getGroupValue(mGroup);
        if (group < 0) {
            return createInvalidInputResponse();
        }
        // The group goes as a separate string argument; group 2, for example, is sent as
        // "/command/mode" with "2", and the two-argument sendCommand overload combines them.
        return new CameraCommandResult(sender.sendCommand(GPCONTROL, String.valueOf(group)));
    }

    @Override
    public CameraCommandResult<Void> execute(LegacyCameraCommandSender sender) {
        // Nothing is sent on this link; the command fails for every group.
        return new CameraCommandResult<>("Unsupported operation on Hero 3+ and older cameras");
    }

    @Override
    public CameraCommandResult<Void> execute(BleCommandSender sender) {
        CameraCommandResult commandResult;
        int group = mCameraModeMapper.getGroupValue(mGroup);
        if (group < 0)
            commandResult = createInvalidInputResponse();
        else {
            // For group 2 the bytes are {0x02, 0x01, 0x02}, and the expected reply is the leading
            // 0x02 followed by 0.
            byte[] commandValue = {0x02, 0x01, (byte) group};
            byte[] expectedResultValue = {0x02, 0};
            String errorMessageKey = getCommandKey() + " group=" + mGroup.toString();
            commandResult = CommandUtils.sendCameraControlCommand(sender, getCommandKey(), commandValue, expectedResultValue, errorMessageKey);
        }
        return commandResult;
    }

    @NonNull
    private CameraCommandResult<Void> createInvalidInputResponse() {
        return new CameraCommandResult<>("Invalid command input. " + mGroup + " is not supported on this camera");
    }
}
