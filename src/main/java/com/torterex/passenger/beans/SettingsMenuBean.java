package com.torterex.passenger.beans;

import com.torterex.wsdk.domain.camera.setting.model.SettingOption;
import com.torterex.wsdk.domain.camera.setting.model.WidgetType;

/**
 * This bean is used to hold the setting information, setting key value and setting option id to recognize
 * the setting and its value.
 */
public class SettingsMenuBean {

    /**
     * This holds the setting id.
     */
    private String mSettingsID;

    /**
     * This holds the setting mode.
     */
    private String mModeID;

    /**
     * This holds the setting display name.
     */
    private String mSettingDisplayName;

    /**
     * This holds the setting current option.
     */
    private String mSettingSelectedName;

    /**
     * This holds the current selected setting id.
     */
    private String mSelectedSettingId;

    /**
     * This holds whether the setting is visible or not.
     */
    private boolean mVisible;

    /**
     *
     * This helps to get the information whether the particular options for the setting
     * has to be displayed in toggle, radio, infinite, or discrete form.
     */
    private WidgetType mWidgetType;

    /**
     * Holds the currently selected setting option object.
     */
    private SettingOption settingSelectedOption;

    // Hold the state of the setting if it has the nested settings.
    private boolean isNestedToggleSetting;

    /**
     * @return settings id to understand which setting or mode it corresponds to, interpretation of these
     * are defined in bootstrap document.
     */
    public String getSettingsId() {
        // The setting id, mode id and selected id are independent strings. Nothing here keeps them
        // consistent with each other.
        return mSettingsID;
    }

    /**
     * @param mSettingsId sets settings id for particular item.
     */
    public void setSettingsId(String mSettingsId) {
        this.mSettingsID = mSettingsId;
    }

    /**
     * @return settings mode id.
     */
    public String getModeID() {
        return mModeID;
    }

    /**
     * @param mModeId sets the mode id for particular mode.
     */
    public void setModeID(String mModeId) {
        this.mModeID = mModeId;
    }

    /**
     * @return returns setting display name, used for displaying the name of setting on application.
     */
    public String getSettingDisplayName() {
        return mSettingDisplayName;
    }

    /**
     * @param mSettingDisplayName sets setting name, generally works with index of list setting data,
     *                            because whenever, index to get data from list of setting is available then
     *                            setting display name can be fetched.
     */
    public void setSettingDisplayName(String mSettingDisplayName) {
        this.mSettingDisplayName = mSettingDisplayName;
    }

    /**
     * @return returns current setting selected option's option name.
     */
    public String getSettingSelectedName() {
        // This name and the option from getSettingSelectedOption are set separately. Updating one
        // does not update the other.
        return mSettingSelectedName;
    }

    /**
     * @param mSettingSelectedName sets current option name of the setting.
     */
    public void setSettingSelectedName(String mSettingSelectedName) {
        this.mSettingSelectedName = mSettingSelectedName;
    }

    /**
     * @return returns id of the currently selected setting or modes.
     */
    public String getSelectedSettingID() {
        return mSelectedSettingId;
    }

    /**
     * @param mSelectedSettingID sets the selected setting id.
     */
    public void setSelectedSettingID(String mSelectedSettingID) {
        this.mSelectedSettingId = mSelectedSettingID;
    }

    /**
     * @return whether the setting is visible or not.
     */
    public boolean getVisibility() {
        // Defaults to false, so a bean that never had setVisibility called counts as hidden.
        return mVisible;
    }

    /**
     * @param mVisible sets whether the setting is visible or not.
     */
    public void setVisibility(boolean mVisible) {
        this.mVisible = mVisible;
    }

    /**
     * @return returns the Widget type of the current mode bootstrap document.
     */
    public WidgetType getSettingWidgetType() {
        // May be null until a widget type is set. Callers that pick a toggle, radio, infinite or
        // discrete view from it must handle that case.
        return mWidgetType;
    }

    /**
     * @param widgetType sets widget type of current settings data.
     */
    public void setSettingWidgetType(WidgetType widgetType) {
        this.mWidgetType = widgetType;
    }

    /**
     * @return returns setting option object of currently selected setting
     */
    public SettingOption getSettingSelectedOption() {
        return settingSelectedOption;
    }

    /**
     * @param settingSelectedOption holds the object of currently selected setting.
     */
    public void setSettingSelectedOption(SettingOption settingSelectedOption) {
        // Stores the reference given, with no copy made, so later changes to that option object
        // show through this bean.
        this.settingSelectedOption = settingSelectedOption;
    }

    /**
     * @return returns whether setting has nested settings or not.
     */
    public boolean isNestedToggleSetting() {
        // Defaults to false. The setter uses the name setIsNestedToggleSetting rather than
        // setNestedToggleSetting.
        return isNestedToggleSetting;
    }

    /**
     * @param isNestedToggleSetting sets whether setting has nested setup or not.
     */
    public void setIsNestedToggleSetting(boolean isNestedToggleSetting) {
        this.isNestedToggleSetting = isNestedToggleSetting;
    }

}
