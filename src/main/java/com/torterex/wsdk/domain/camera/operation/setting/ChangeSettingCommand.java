/*
 * Carries one setting change, a key string plus an integer value, to the camera over whichever
 * transport the sender dispatches to. The HTTP and legacy paths hand the pair straight to their
 * sender, while the BLE path first turns it into a byte payload. GpSettingGateway creates it
 * either from a SettingOption or from a key of the form /setting/<id>.
 */
package com.torterex.wsdk.domain.camera.operation.setting;

import com.torterex.wsdk.domain.camera.network.ble.BleCommandSender;
import com.torterex.wsdk.domain.camera.network.wifi.GpControlHttpCommandSender;
import com.torterex.wsdk.domain.camera.network.wifi.LegacyCameraCommandSender;
import com.torterex.wsdk.domain.camera.operation.CameraCommandBase;
import com.torterex.wsdk.domain.camera.operation.CameraCommandResult;
import com.torterex.wsdk.domain.camera.setting.model.SettingOption;

/**
 * Change a setting on the camera
 */
public class ChangeSettingCommand extends CameraCommandBase<Void> {
    private final String mSettingKey;
    private final int mSettingValue;

    @Override
    public String getCommandKey() {
        return "GPCAMERA_CHANGE_SETTING";
    }

    public ChangeSettingCommand(SettingOption option){
        // The option's operation string serves as the setting key for every transport.
        this(option.getOperation(), option.getValue());
    }

    public ChangeSettingCommand(String settingKey, int settingValue){
        mSettingKey = settingKey;
        mSettingValue = settingValue;
    }

    @Override
    public CameraCommandResult<Void> execute(GpControlHttpCommandSender sender) {
        return new CameraCommandResult<>(sender.sendCommand(mSettingKey, mSettingValue));
    }

    @Override
    public CameraCommandResult<Void> execute(LegacyCameraCommandSender sender) {
        return new CameraCommandResult<>(sender.sendCommand(mSettingKey, mSettingValue));
    }

    @Override
    public CameraCommandResult<Void> execute(BleCommandSender sender) {
        byte[] settingValue = BleCommandSender.getSettingCommandValue(mSettingKey, mSettingValue);
        // A null payload from getSettingCommandValue means the key/value pair has no BLE encoding,
        // so the shared FAIL result is returned and sendSetSetting is never called.
        return settingValue == null ? CameraCommandResult.FAIL : new CameraCommandResult<>(sender.sendSetSetting(settingValue));
    }
}
