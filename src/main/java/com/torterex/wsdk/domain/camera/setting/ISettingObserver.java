package com.torterex.wsdk.domain.camera.setting;

import com.torterex.wsdk.domain.camera.setting.model.SettingOption;

import java.util.List;

/**
 * Told when a setting's selected option, options or visibility change; each call carries the new
 * value.
 */
public interface ISettingObserver {

    void onSelectedValueChanged(String key, SettingOption selected);

    void onSettingOptionsChanged(String key, List<SettingOption> options);

    void onEnabledChanged(String key, boolean visible);
}
