package com.torterex.passenger.beans;

import com.torterex.wsdk.domain.camera.setting.model.SettingOption;

/**
 * This bean represents the data corresponding to setting key and current setting
 * key's option, this helps to put all nested setting key option values together in one object.
 */
public class SubSettingsMenuBean {

    /**
     * setting display name represents the nested setting name.
     */
    private String selectedSettingName;

    /**
     * Nested setting's current option.
     */
    private String displayName;

    /**
     * This is setting option represents the nested setting's option object, which holds the information
     * of setting's option id, type, values and supported parameter for setting option.
     */
    private SettingOption settingOption;

    /**
     * @return settings display name for nested setting
     */
    public String getSelectedSettingName() {
        // All three fields are set independently and default to null. Nothing keeps the display
        // strings in step with the option object.
        return selectedSettingName;
    }

    /**
     * @param selectedSettingName holds the displayed name of nested setting.
     */
    public void setSelectedSettingName(String selectedSettingName) {
        this.selectedSettingName = selectedSettingName;
    }

    /**
     * @return returns current nested setting's option.
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * @param displayName sets setting option display name for nested setting.
     */
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * @return returns the object of setting option for the current nested setting.
     */
    public SettingOption getSettingOption() {
        // Returns the reference stored by setSettingOption, or null if it was never set.
        return settingOption;
    }

    /**
     * @param settingOption represents the nested setting option object.
     */
    public void setSettingOption(SettingOption settingOption) {
        this.settingOption = settingOption;
    }
}
