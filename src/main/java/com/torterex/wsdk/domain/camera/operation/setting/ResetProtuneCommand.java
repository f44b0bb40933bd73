/*
 * Resets the Protune settings of one capture mode group (photo, video or multishot) to defaults,
 * using a different request per transport. Over HTTP the mode selects one of three gpcontrol
 * command paths, and the legacy path sends the same fixed key and value whatever the mode. Over
 * BLE the mode maps to a byte that is sent as a camera control command together with the reply
 * expected back.
 */
package com.torterex.wsdk.domain.camera.operation.setting;

import com.torterex.wsdk.domain.camera.constants.CameraModes;
import com.torterex.wsdk.domain.camera.network.ble.BleCommandSender;
import com.torterex.wsdk.domain.camera.network.wifi.GpControlHttpCommandSender;
import com.torterex.wsdk.domain.camera.network.wifi.LegacyCameraCommandSender;
import com.torterex.wsdk.domain.camera.operation.CameraCommandBase;
import com.torterex.wsdk.domain.camera.operation.CameraCommandResult;
import com.torterex.wsdk.domain.camera.operation.CommandUtils;

/**
 *  Reset a camera Protune config to default settings
 *
 */
public class ResetProtuneCommand extends CameraCommandBase {
    private static final String GPCONTROL_VIDEO = "/command/video/protune/reset";
    private static final String GPCONTROL_MULTISHOT = "/command/multi_shot/protune/reset";
    private static final String GPCONTROL_PHOTO = "/command/photo/protune/reset";
    private final CameraModes.ModeGroup mMode;

    @Override
    public String getCommandKey() {
        return "GPCAMERA_VIDEO_PROTUNE_RESET_TO_DEFAULT";
    }

    public ResetProtuneCommand(CameraModes.ModeGroup mode){
        mMode = mode;
    }

    @Override
    public CameraCommandResult execute(GpControlHttpCommandSender sender) {
        String resetCommand=null;
        switch(mMode) {
            case Photo:
                resetCommand = GPCONTROL_PHOTO;
                break;
            case Video:
                resetCommand = GPCONTROL_VIDEO;
                break;
            case Multishot:
                resetCommand = GPCONTROL_MULTISHOT;
                break;

        }
        return new CameraCommandResult<>(sender.sendCommand(resetCommand));
    }

    @Override
    public CameraCommandResult execute(LegacyCameraCommandSender sender) {
        return new CameraCommandResult<>(sender.sendCommand("camera/PT", 2));
    }

    @Override
    public CameraCommandResult<Void> execute(BleCommandSender sender) {

        byte resetProtuneValue = getBleResetProtuneValue();
        CameraCommandResult result;
        // getBleResetProtuneValue yields -1 for any mode group outside the three handled ones;
        // that casts to a negative byte, so an error result naming the mode is returned and
        // nothing is sent.
        if(resetProtuneValue < 0) {
            result = new CameraCommandResult("Invalid Protune Mode to reset: " + mMode);
        }else{

            // For Video the byte is 10, giving command {10, 1, 1} and expected response {10, 0};
            // both arrays and the mode-specific error key are handed to
            // CommandUtils.sendCameraControlCommand.
            byte[] commandValue = {resetProtuneValue,1,1};
            byte[] expectedResponseValue = {resetProtuneValue, 0};
            String errorMessageKey = getCommandKey() + " " + mMode.toString();
            result = CommandUtils.sendCameraControlCommand(sender, getCommandKey(), commandValue, expectedResponseValue, errorMessageKey);
        }
        return result;

    }

    private byte getBleResetProtuneValue() {
        int resetValue;
        switch(mMode){

            case Photo:
                resetValue = 11;
                break;
            case Video:
                resetValue = 10;
                break;
            case Multishot:
                resetValue = 12;
                break;
            default:
                resetValue = -1;
                break;
        }
        // Every value here fits in a signed byte, so the cast keeps it unchanged, including -1.
        return (byte)resetValue;
    }
}
