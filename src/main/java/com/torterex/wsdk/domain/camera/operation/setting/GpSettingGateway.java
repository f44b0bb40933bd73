package com.torterex.wsdk.domain.camera.operation.setting;

import com.torterex.wsdk.domain.camera.constants.CameraModes;
import com.torterex.wsdk.domain.camera.operation.CameraCommandResult;
import com.torterex.wsdk.domain.camera.sender.ICameraCommandSender;
import com.torterex.wsdk.domain.camera.setting.model.SettingOption;

/**
 * A gateway for camera settings.
 */
public class GpSettingGateway {

    private final ICameraCommandSender mSender;

    public GpSettingGateway(ICameraCommandSender sender){
        this.mSender = sender;
    }

    /**
     * Change a camera setting.
     * @param setting The {@link SettingOption} to change.
     *
     * @return         True on success, false on failure.
     **/
    public boolean setSetting(SettingOption setting){
        // Drops the error message; use setSettingWithResponse when the reason for failure matters.
        return setSettingWithResponse(setting).isSuccess();
    }


    /**
     * The option's operation is used as the key without adding a prefix.
     */
    public CameraCommandResult setSettingWithResponse(SettingOption setting){
        return mSender.process(new ChangeSettingCommand(setting));
    }

    /**
     * Change a camera setting.
     *
     * @param settingId Setting identifier(gpcontrol) to change.
     * @param optionValue setting value to change.
     *
     * @return         CameraCommandResult instance.
     **/
    public CameraCommandResult setSettingWithResponse(String settingId, int optionValue){
        // Builds the key from the raw id, e.g. settingId "2" with optionValue 9 sends key
        // "/setting/2" with value 9.
        String operation = "/setting/"+settingId;
        ChangeSettingCommand cmd = new ChangeSettingCommand(operation, optionValue);
        return mSender.process(cmd);
    }

    public boolean resetProtuneToDefault(CameraModes.ModeGroup modeGroup){
        return mSender.process(new ResetProtuneCommand(modeGroup)).isSuccess();
    }

}
