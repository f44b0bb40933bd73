/*
 * Switches the camera to a specific mode by turning the CameraModes value into numbers before
 * sending. The older link asks its own sender for a single mode number. HTTP and BLE instead use
 * the injected ICameraModeMapper to get a mode and submode pair. A negative number means the
 * camera does not support that mode, and the command then returns an error result without sending
 * anything.
 */
package com.torterex.wsdk.domain.camera.operation.control;

import android.util.Pair;

import com.torterex.wsdk.domain.camera.ICameraModeMapper;
import com.torterex.wsdk.domain.camera.constants.CameraModes;
import com.torterex.wsdk.domain.camera.network.ble.BleCommandSender;
import com.torterex.wsdk.domain.camera.network.wifi.GpControlHttpCommandSender;
import com.torterex.wsdk.domain.camera.network.wifi.LegacyCameraCommandSender;
import com.torterex.wsdk.domain.camera.operation.CameraCommandBase;
import com.torterex.wsdk.domain.camera.operation.CameraCommandResult;
import com.torterex.wsdk.domain.camera.operation.CommandUtils;

public class ChangeModeCommand extends CameraCommandBase<Void> {
    private static final String TAG = ChangeModeCommand.class.getSimpleName();
    private static final String GPCONTROL = "/command/sub_mode";
    private final CameraModes mMode;
    private final ICameraModeMapper mCameraModeMapper;

    public ChangeModeCommand(final ICameraModeMapper cameraModeMapper, CameraModes mode) {
        mMode = mode;
        mCameraModeMapper = cameraModeMapper;
    }

    @Override
    public String getCommandKey() {
        return "GPCAMERA_SUBMODE";
    }

    @Override
    public CameraCommandResult<Void> execute(LegacyCameraCommandSender sender) {
        // A negative value from the sender marks the mode as unsupported on this camera.
        int mode = sender.getModeValue(mMode);
        if (mode < 0)
            return createInvalidInputResponse();
        return new CameraCommandResult(sender.sendCommand("camera/CM", mode));
    }

    @Override
    public CameraCommandResult<Void> execute(GpControlHttpCommandSender sender) {
        // The mapper's Pair holds the mode in first and the submode in second; both are unboxed to
        // int here.
        Pair<Integer, Integer> modePair = mCameraModeMapper.getModeValue(mMode);
        int mode = modePair.first;
        int submode = modePair.second;

        if ((mode < 0) || (submode < 0))
            return createInvalidInputResponse();

        // With mode 1 and submode 2, for example, the path becomes
        // "/command/sub_mode?mode=1&sub_mode=2".
        String commandStr = GPCONTROL + "?mode=" + mode + "&sub_mode=" + submode;
        return new CameraCommandResult(sender.sendCommand(commandStr));
    }

    @Override
    public CameraCommandResult<Void> execute(BleCommandSender sender) {
        Pair<Integer, Integer> modePair = mCameraModeMapper.getModeValue(mMode);
        int mode = modePair.first;
        int submode = modePair.second;
        CameraCommandResult commandResult;

        if ((mode < 0) || (submode < 0))
            commandResult = createInvalidInputResponse();
        else {
            // Each number is cast to one byte. Mode 1 and submode 2 give {0x03, 0x01, 0x01, 0x01,
            // 0x02}, and the expected reply is the leading 0x03 followed by 0.
            byte[] commandValue = {0x03, 0x01, (byte)mode, 0x01, (byte)submode};
            byte[] expectedResultValue = {0x03, (byte) 0};
            String errorMessageKey = getCommandKey() + " " + mMode.toString();
            commandResult = CommandUtils.sendCameraControlCommand(sender, getCommandKey(), commandValue, expectedResultValue, errorMessageKey);
        }
        return commandResult;
    }

    /**
     * Shared failure for all three overloads; the message names the requested mode through its
     * toString.
     */
    private CameraCommandResult<Void> createInvalidInputResponse() {
        return new CameraCommandResult("Invalid command input. " + mMode + " is not supported on this camera");
    }
}
