/*
 * Builds the settings menu data for a HERO_FIVE camera from the live state of a GoProCamera, and
 * answers later queries against that data. createCameraSettingMap turns the settings section for
 * the current mode group into an ordered map of SettingsMenuBean entries. It stores that map in
 * the inherited modeSettingsHashMap and pushes each setting into the inherited cameraBasicSetting
 * along the way. Two modes, VideoTimeLapse and Burst, are diverted to helpers that borrow another
 * group's setting keys and file their map under another group's key. createSubMenuBean,
 * updateSettingKeyValue and the card and label methods then read the camera again, and
 * updateSettingKeyValue edits beans already stored in modeSettingsHashMap.
 */
package com.torterex.passenger.camera;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.torterex.passenger.R;
import com.torterex.passenger.beans.SettingsMenuBean;
import com.torterex.passenger.beans.SubSettingsMenuBean;
import com.torterex.wsdk.domain.camera.GoProCamera;
import com.torterex.wsdk.domain.camera.constants.CameraModes;
import com.torterex.wsdk.domain.camera.setting.model.GoProSetting;
import com.torterex.wsdk.domain.camera.setting.model.SettingOption;
import com.torterex.wsdk.domain.camera.setting.model.SettingSection;
import com.torterex.wsdk.domain.camera.setting.model.WidgetType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The Class creates the settings for the Hero Five camera
 */

final class GpHeroFiveCameraSettingsCreator extends GpCameraSettingsDataModel implements GpBaseCameraSettingsCreator.CameraData {
    private final static String TAG = GpHeroFiveCameraSettingsCreator.class.getSimpleName();

    /**
     * Tags the shared cameraBasicSetting with the HERO_FIVE camera name once, before any setting
     * options are written into it by the builder methods.
     */
    GpHeroFiveCameraSettingsCreator(@NonNull GoProCamera cameraState, @NonNull Context context) {
        super(cameraState, context);
        cameraBasicSetting.setCameraName(GpCameraBasicSetting.CameraName.HERO_FIVE);
    }

    /**
     * Returns null when there is no camera; otherwise returns modeSettingsHashMap, which is shared
     * state, so maps filed by earlier calls for other groups stay in it. Only sections whose id
     * matches getCurrentModeKey() ignoring case are built. The per-group map is a LinkedHashMap,
     * so insertion order is menu order: mode bean, sub-mode bean, then the section's settings in
     * key-list order, then at most one protune reset bean.
     */
    @Override
    public HashMap<String, LinkedHashMap> createCameraSettingMap() {
        if (goProCamera != null) {
            Collection<SettingSection> settingSectionsList = goProCamera.getSettingsSections();
            for (SettingSection sectionObject : settingSectionsList) {
                if (sectionObject.getId().equalsIgnoreCase(getCurrentModeKey())) {
                    // A new map is built per matching section, so a rebuild replaces the stored
                    // map for that group rather than merging into it.
                    LinkedHashMap<String, SettingsMenuBean> menuBeanHashMap = new LinkedHashMap<String, SettingsMenuBean>();
                    List<String> settingKeysList = sectionObject.getSettingKeys();
                    CameraModes cameraModes = goProCamera.getMode();
                    //MODE BEAN
                    SettingsMenuBean modeBean = new SettingsMenuBean();
                    // "com.mode.key" and "com.submode.key" are pseudo keys with no camera setting
                    // behind them; createSubMenuBean and findSelectedSettingName recognise them by
                    // these exact strings, ignoring case.
                    modeBean.setSettingsId("com.mode.key");
                    modeBean.setSettingDisplayName(context.getResources().getString(R.string.camera_settings_mode_display_name));
                    modeBean.setSettingSelectedName(getModeLocalizedDisplayName(cameraModes));
                    modeBean.setIsNestedToggleSetting(false);
                    menuBeanHashMap.put(modeBean.getSettingsId(), modeBean);

                    //SUB MODE BEAN
                    SettingsMenuBean subModeBean = new SettingsMenuBean();
                    subModeBean.setSettingDisplayName(context.getResources().getString(R.string.camera_settings_capture_mode_display_name));
                    subModeBean.setSettingsId("com.submode.key");
                    subModeBean.setSettingSelectedName(getSubModeLocalizedDisplayName(cameraModes));
                    subModeBean.setIsNestedToggleSetting(false);
                    menuBeanHashMap.put(subModeBean.getSettingsId(), subModeBean);
                    //creating protune reset bean for multi_shots and video
                    if (cameraModes == CameraModes.VideoTimeLapse) {
                        generateVideoTimeLapseBeanForMultiShot(menuBeanHashMap);
                        return modeSettingsHashMap;
                    } else if (cameraModes == CameraModes.Burst) {
                        generateBurstBeanForPhoto(menuBeanHashMap);
                        return modeSettingsHashMap;
                    }
                    // Each flag is set only when the matching protune setting ("10", "21" or "34")
                    // is visible and its selected name equals the localized "on" string ignoring
                    // case.
                    boolean isVideoProtuneOn = false;
                    boolean isPhotoProtuneOn = false;
                    boolean isMultiShotProtuneOn = false;
                    // Stays "" unless key "30" is met in TimeLapse mode with a selected option, so
                    // the key "76" override below needs "30" to come earlier in the section's key
                    // list.
                    String timeLapsePhotoIntervalValue = "";
                    //END, MODE BEAN
                    for (String SettingKey : settingKeysList) {
                        GoProSetting SettingValue = goProCamera.findSetting(SettingKey);
                        if ((SettingValue != null) && (SettingValue.getKey() != null)) {
                            // Settings with a null or blank key are dropped before either
                            // cameraBasicSetting update, so they reach neither the menu nor the
                            // basic settings.
                            if (!SettingValue.getKey().trim().equalsIgnoreCase("")) {
                                //Invisible Settings will be ignored
                                if (SettingValue.isVisible()) {
                                    // The continue also skips updateToggleSettingOption at the end
                                    // of the loop body, so keys 78 to 81 never reach
                                    // cameraBasicSetting.
                                    if (isGarbageSettings(SettingKey)) {
                                        continue;
                                    }
                                    // In Photo and Night modes keys "18" and "29" are left out
                                    // entirely, again bypassing both cameraBasicSetting updates.
                                    if ((cameraModes == CameraModes.Photo || cameraModes == CameraModes.Night)
                                            && (SettingKey.equalsIgnoreCase("18") || SettingKey.equalsIgnoreCase("29"))) {
                                        continue;
                                    }
                                    if (cameraModes == CameraModes.TimeLapse && SettingKey.equalsIgnoreCase("30")) {
                                        if (SettingValue.getSelectedOption() != null) {
                                            // Joins key and option value with an underscore; for a
                                            // selected option value of 1 this gives "30_1", which
                                            // is one of the two values tested at key "76".
                                            timeLapsePhotoIntervalValue = SettingValue.getKey() + "_"
                                                    + SettingValue.getSelectedOption().getValue();
                                        }
                                    }
                                    SettingsMenuBean settingsMenuBean = new SettingsMenuBean();
                                    settingsMenuBean.setSettingsId(SettingKey);
                                    // Keys "17" and "28" get the VIDEO_FOV label, and their
                                    // selected name passes through modifyResolutionSelectedName so
                                    // that it matches the option names that createSubMenuBean
                                    // shows for these keys.
                                    if (SettingKey.equalsIgnoreCase("17") ||
                                            SettingKey.equalsIgnoreCase("28")) {
                                        settingsMenuBean.setSettingDisplayName(context.getResources().getString(R.string.VIDEO_FOV));
                                        settingsMenuBean.setSettingSelectedName(modifyResolutionSelectedName(goProCamera.findSetting(SettingKey).getSelectedName()));
                                    }
                                    else if (SettingKey.equalsIgnoreCase("8")) {
                                        settingsMenuBean.setSettingDisplayName(context.getResources().getString(R.string.auto_low_light));
                                        settingsMenuBean.setSettingSelectedName(goProCamera.findSetting(SettingKey).getSelectedName());
                                    } else {
                                        settingsMenuBean.setSettingDisplayName(goProCamera.findSetting(SettingKey).getDisplayName());
                                        settingsMenuBean.setSettingSelectedName(goProCamera.findSetting(SettingKey).getSelectedName());
                                    }
                                    // The repeated findSetting(SettingKey) calls look up the same
                                    // key as SettingValue.
                                    settingsMenuBean.setVisibility(goProCamera.findSetting(SettingKey).isVisible());
                                    settingsMenuBean.setSettingWidgetType(goProCamera.findSetting(SettingKey).getType());
                                    settingsMenuBean.setSettingSelectedOption(goProCamera.findSetting(SettingKey).getSelectedOption());
                                    // isAToggleNest gives the default; the protune checks below
                                    // can only raise this flag to true, never clear it.
                                    settingsMenuBean.setIsNestedToggleSetting(isAToggleNest(SettingKey));
                                    // When the interval recorded from key "30" is "30_0" or
                                    // "30_1", key "76" shows the not-applicable text and is typed
                                    // as a Toggle widget, replacing the camera's own name and
                                    // type.
                                    if (SettingKey.equalsIgnoreCase("76")) {
                                        if((timeLapsePhotoIntervalValue.equalsIgnoreCase("30_0")) ||(timeLapsePhotoIntervalValue.equalsIgnoreCase("30_1"))) {
                                            settingsMenuBean.setSettingSelectedName(context.getResources().getString(R.string.item_not_applicable));
                                            settingsMenuBean.setSettingWidgetType(WidgetType.Toggle);
                                        }
                                    }
                                    // Protune settings that are on become nested toggles and raise
                                    // their flag. The comparison uses the selected name, so it
                                    // depends on the camera's name matching the localized
                                    // camera_setting_on string.
                                    if (settingsMenuBean.getSettingsId().equals("10")) {
                                        if (settingsMenuBean.getSettingSelectedName().equalsIgnoreCase(context.getString(R.string.camera_setting_on))) {
                                            Log.d(TAG, "is a nested toggle");
                                            isVideoProtuneOn = true;
                                            settingsMenuBean.setIsNestedToggleSetting(true);
                                        }
                                    } else if (settingsMenuBean.getSettingsId().equals("21")) {
                                        if (settingsMenuBean.getSettingSelectedName().equalsIgnoreCase(context.getString(R.string.camera_setting_on))) {
                                            Log.d(TAG, "is a nested toggle");
                                            isPhotoProtuneOn = true;
                                            settingsMenuBean.setIsNestedToggleSetting(true);
                                        }
                                    } else if (settingsMenuBean.getSettingsId().equals("34")) {
                                        if (settingsMenuBean.getSettingSelectedName().equalsIgnoreCase(context.getString(R.string.camera_setting_on))) {
                                            Log.d(TAG, "is a nested toggle");
                                            isMultiShotProtuneOn = true;
                                            settingsMenuBean.setIsNestedToggleSetting(true);
                                        }
                                    }
                                    // A key repeated in the list replaces the earlier bean but
                                    // keeps its original place in the LinkedHashMap, and both
                                    // cameraBasicSetting updates run again.
                                    menuBeanHashMap.put(SettingKey, settingsMenuBean);
                                    cameraBasicSetting.updateCameraSettingOption(SettingValue, goProCamera.getMode());
                                }
                                // Runs for invisible settings as well, so cameraBasicSetting
                                // receives toggle state for settings that never appear in the
                                // menu.
                                cameraBasicSetting.updateToggleSettingOption(SettingValue, goProCamera.getMode());
                            }
                        }
                    }
                    //CHECK FOR PROTUNE ON
                    if (isVideoProtuneOn) {
                        SettingsMenuBean protuneResetBean = new SettingsMenuBean();
                        protuneResetBean.setSettingDisplayName(context.getString(R.string.camera_setting_protune_display_name));
                        protuneResetBean.setSettingsId("com.protune.reset.key");
                        protuneResetBean.setSelectedSettingID("video.protune");
                        protuneResetBean.setSettingSelectedName(context.getString(R.string.camera_setting_protune_reset_name_value));
                        menuBeanHashMap.put(protuneResetBean.getSettingsId(), protuneResetBean);
                    } else if (isPhotoProtuneOn) {
                        SettingsMenuBean protuneResetBean = new SettingsMenuBean();
                        protuneResetBean.setSettingDisplayName(context.getString(R.string.camera_setting_protune_display_name));
                        protuneResetBean.setSettingsId("com.protune.reset.key");
                        protuneResetBean.setSelectedSettingID("photo.protune");
                        protuneResetBean.setSettingSelectedName(context.getString(R.string.camera_setting_protune_reset_name_value));
                        menuBeanHashMap.put(protuneResetBean.getSettingsId(), protuneResetBean);
                    } else if (isMultiShotProtuneOn) {
                        SettingsMenuBean protuneResetBean = new SettingsMenuBean();
                        protuneResetBean.setSettingDisplayName(context.getString(R.string.camera_setting_protune_display_name));
                        protuneResetBean.setSettingsId("com.protune.reset.key");
                        protuneResetBean.setSelectedSettingID("multi.shot.protune");
                        protuneResetBean.setSettingSelectedName(context.getString(R.string.camera_setting_protune_reset_name_value));
                        menuBeanHashMap.put(protuneResetBean.getSettingsId(), protuneResetBean);
                    }
                    // Filed under the section's own id, not under getCurrentModeKey(), so the
                    // stored key keeps the camera's casing.
                    modeSettingsHashMap.put(sectionObject.getId(), menuBeanHashMap);
                }
            }
        } else {
            // A null camera yields null here, not the shared map, so callers must handle both.
            return null;
        }
        return modeSettingsHashMap;
    }

    /**
     * Adds the Burst menu to the caller's map, which already holds the mode and sub-mode beans. It
     * uses the settings of the "GPCAMERA_GROUP_MULTI_SHOT" section, but files the finished map
     * under "GPCAMERA_GROUP_PHOTO".
     */
    private void generateBurstBeanForPhoto(LinkedHashMap<String, SettingsMenuBean> menuBeanHashMap) {
        Collection<SettingSection> settingSectionsList = goProCamera.getSettingsSections();
        for (SettingSection sectionObject : settingSectionsList) {
            if (sectionObject.getId().equalsIgnoreCase("GPCAMERA_GROUP_MULTI_SHOT")) {
                // Key "29" is forced to the front. addAll at index 1 inserts the section's keys
                // after it, so a section list ["28","34"] becomes ["29","28","34"]. If the section
                // also lists "29", it is processed twice and its menu entry stays first.
                List<String> settingKeysList = new ArrayList<>();
                settingKeysList.add("29");
                settingKeysList.addAll(1, sectionObject.getSettingKeys());
                boolean isMultiShotProtuneOn = false;
                for (String SettingKey : settingKeysList) {
                    GoProSetting SettingValue = goProCamera.findSetting(SettingKey);
                    if ((SettingValue != null) && (SettingValue.getKey() != null)) {
                        if (!SettingValue.getKey().trim().equalsIgnoreCase("")) {
                            //Invisible Settings will be ignored
                            if (SettingValue.isVisible()) {
                                // As in the main builder, garbage keys skip both
                                // cameraBasicSetting updates, and there is no Photo or Night
                                // exclusion here, so "29" is kept.
                                if (isGarbageSettings(SettingKey)) {
                                    continue;
                                }
                                SettingsMenuBean settingsMenuBean = new SettingsMenuBean();
                                settingsMenuBean.setSettingsId(SettingKey);
                                // Only "28" gets the field-of-view label and the stripped
                                // resolution name here; "17" is not handled in this path.
                                if (SettingKey.equalsIgnoreCase("28")) {
                                    settingsMenuBean.setSettingDisplayName(context.getResources().getString(R.string.VIDEO_FOV));
                                    settingsMenuBean.setSettingSelectedName(modifyResolutionSelectedName(goProCamera.findSetting(SettingKey).getSelectedName()));
                                } else {
                                    settingsMenuBean.setSettingDisplayName(goProCamera.findSetting(SettingKey).getDisplayName());
                                    settingsMenuBean.setSettingSelectedName(goProCamera.findSetting(SettingKey).getSelectedName());
                                }
                                settingsMenuBean.setVisibility(goProCamera.findSetting(SettingKey).isVisible());
                                settingsMenuBean.setSettingWidgetType(goProCamera.findSetting(SettingKey).getType());
                                settingsMenuBean.setSettingSelectedOption(goProCamera.findSetting(SettingKey).getSelectedOption());
                                settingsMenuBean.setIsNestedToggleSetting(isAToggleNest(SettingKey));
                                // Multi shot protune turned on becomes a nested toggle
                                if (settingsMenuBean.getSettingsId().equals("34")) {
                                    if (settingsMenuBean.getSettingSelectedName().equalsIgnoreCase(context.getString(R.string.camera_setting_on))) {
                                        Log.d(TAG, "is a nested toggle");
                                        isMultiShotProtuneOn = true;
                                        settingsMenuBean.setIsNestedToggleSetting(true);
                                    }
                                }
                                menuBeanHashMap.put(SettingKey, settingsMenuBean);
                                cameraBasicSetting.updateCameraSettingOption(SettingValue, goProCamera.getMode());
                            }
                            cameraBasicSetting.updateToggleSettingOption(SettingValue, goProCamera.getMode());
                        }
                    }
                }
                //CHECK FOR PROTUNE ON
                if (isMultiShotProtuneOn) {
                    SettingsMenuBean protuneResetBean = new SettingsMenuBean();
                    protuneResetBean.setSettingDisplayName(context.getString(R.string.camera_setting_protune_display_name));
                    protuneResetBean.setSettingsId("com.protune.reset.key");
                    protuneResetBean.setSelectedSettingID("multi.shot.protune");
                    protuneResetBean.setSettingSelectedName(context.getString(R.string.camera_setting_protune_reset_name_value));
                    menuBeanHashMap.put(protuneResetBean.getSettingsId(), protuneResetBean);
                }
                // Stored under the photo group key, whatever the camera's section ids are, and
                // replaces any map already filed there.
                modeSettingsHashMap.put("GPCAMERA_GROUP_PHOTO", menuBeanHashMap);
            }
        }
    }

    /**
     * Builds the VideoTimeLapse menu in the caller's map. The time-lapse rate setting "5" comes
     * right after the mode and sub-mode beans, followed by the "GPCAMERA_GROUP_VIDEO" section's
     * settings, and the whole map is filed under "GPCAMERA_GROUP_MULTI_SHOT".
     */
    private void generateVideoTimeLapseBeanForMultiShot(LinkedHashMap<String, SettingsMenuBean> menuBeanHashMap) {
        Collection<SettingSection> settingSectionsList = goProCamera.getSettingsSections();
        // The rate bean is added without the null, blank-key, visibility or garbage checks used
        // for section keys. If the video section also lists "5", a later put replaces this bean
        // but keeps its slot.
        GoProSetting timeLapseRateSetting = goProCamera.findSetting("5");
        menuBeanHashMap.put("5", makeTimeLapseRateBean(timeLapseRateSetting));
        cameraBasicSetting.updateCameraSettingOption(timeLapseRateSetting, goProCamera.getMode());
        for (SettingSection sectionObject : settingSectionsList) {
            // The section id is matched ignoring case, but the map is always filed under the fixed
            // upper-case key below.
            if (sectionObject.getId().equalsIgnoreCase("GPCAMERA_GROUP_VIDEO")) {
                boolean isVideoProtuneOn = false;
                List<String> settingKeysList = sectionObject.getSettingKeys();
                for (String SettingKey : settingKeysList) {
                    GoProSetting SettingValue = goProCamera.findSetting(SettingKey);
                    if ((SettingValue != null) && (SettingValue.getKey() != null)) {
                        if (!SettingValue.getKey().trim().equalsIgnoreCase("")) {
                            if (SettingValue.isVisible()) {
                                if (isGarbageSettings(SettingKey)) {
                                    continue;
                                }
                                SettingsMenuBean settingsMenuBean = new SettingsMenuBean();
                                settingsMenuBean.setSettingsId(SettingKey);
                                // No field-of-view relabelling or resolution stripping is applied
                                // in this path, so keys "17" and "28" show the camera's raw names.
                                settingsMenuBean.setSettingDisplayName(goProCamera.findSetting(SettingKey).getDisplayName());
                                String selectedSubmenuString = goProCamera.findSetting(SettingKey).getSelectedName();
                                settingsMenuBean.setSettingSelectedName(selectedSubmenuString);
                                settingsMenuBean.setVisibility(goProCamera.findSetting(SettingKey).isVisible());
                                settingsMenuBean.setSettingWidgetType(goProCamera.findSetting(SettingKey).getType());
                                settingsMenuBean.setSettingSelectedOption(goProCamera.findSetting(SettingKey).getSelectedOption());
                                settingsMenuBean.setIsNestedToggleSetting(isAToggleNest(SettingKey));
                                // Video protune turned on becomes a nested toggle
                                if (settingsMenuBean.getSettingsId().equals("10")) {
                                    if (settingsMenuBean.getSettingSelectedName().equalsIgnoreCase(context.getString(R.string.camera_setting_on))) {
                                        Log.d(TAG, "is a nested toggle");
                                        isVideoProtuneOn = true;
                                        settingsMenuBean.setIsNestedToggleSetting(true);
                                    }
                                }
                                menuBeanHashMap.put(SettingKey, settingsMenuBean);
                                cameraBasicSetting.updateCameraSettingOption(SettingValue, goProCamera.getMode());
                            }
                            cameraBasicSetting.updateToggleSettingOption(SettingValue, goProCamera.getMode());
                        }
                    }
                }//For Each setting over
                //CHECK FOR PROTUNE ON
                if (isVideoProtuneOn) {
                    SettingsMenuBean protuneResetBean = new SettingsMenuBean();
                    protuneResetBean.setSettingDisplayName(context.getString(R.string.camera_setting_protune_display_name));
                    protuneResetBean.setSettingsId("com.protune.reset.key");
                    protuneResetBean.setSelectedSettingID("video.protune");
                    protuneResetBean.setSettingSelectedName(context.getString(R.string.camera_setting_protune_reset_name_value));
                    menuBeanHashMap.put(protuneResetBean.getSettingsId(), protuneResetBean);
                }
                // Overwrites any multi-shot map from an earlier build.
                modeSettingsHashMap.put("GPCAMERA_GROUP_MULTI_SHOT", menuBeanHashMap);
            } //check for the video settings only
        } //For each section over
    }

    /**
     * Keys "78" through "81" are always dropped from every menu. The switch compares exact
     * strings, so the match is case-sensitive, unlike most key checks in this class.
     */
    private boolean isGarbageSettings(String settingKey) {
        switch (settingKey) {
            case "80":
                return true;
            case "79":
                return true;
            case "81":
                return true;
            case "78":
                return true;
            default:
                return false;
        }
    }

    /**
     * Returns the option list for one menu row. Mode and sub-mode pseudo keys are built from the
     * camera's mode set. Any other key is looked up in the first section that lists it. The result
     * is null when a regular key appears in no section.
     */
    @Override
    public ArrayList<SubSettingsMenuBean> createSubMenuBean(String settingKey) {
        // Computed before branching, so every returned bean carries the currently selected name
        // for comparison in the UI.
        String selectedSettingName = findSelectedSettingName(goProCamera, settingKey);
        ArrayList<SubSettingsMenuBean> subSettingsMenuBean = null;
        if (settingKey.equalsIgnoreCase("com.mode.key")) {
            Set<CameraModes> cameraModes = goProCamera.getCameraModes();
            //Sending Mode objects in a fixed order. This order is matched with the UI
            subSettingsMenuBean = new ArrayList<>(3);
            subSettingsMenuBean.add(0, new SubSettingsMenuBean());
            subSettingsMenuBean.add(1, new SubSettingsMenuBean());
            subSettingsMenuBean.add(2, new SubSettingsMenuBean());

            // Collapses modes to their groups, so several video sub-modes fill the Video slot
            // once.
            Set<CameraModes.ModeGroup> uniqueModeGroup = new LinkedHashSet<>();
            for (CameraModes modeObject : cameraModes) {
                uniqueModeGroup.add(goProCamera.getModeGroup(modeObject));
            }
            if (uniqueModeGroup.size() > 0) {
                Iterator<CameraModes.ModeGroup> SectionValues = uniqueModeGroup.iterator();
                while (SectionValues.hasNext()) {
                    CameraModes.ModeGroup modeObject = SectionValues.next();
                    // A group other than the three listed fills a fresh bean that is never added
                    // to the list, so its data is discarded.
                    SubSettingsMenuBean settingMenuObject = new SubSettingsMenuBean();
                    if (modeObject == CameraModes.ModeGroup.Video) {
                        settingMenuObject = subSettingsMenuBean.get(0);
                    } else if (modeObject == CameraModes.ModeGroup.Photo) {
                        settingMenuObject = subSettingsMenuBean.get(1);
                    } else if (modeObject == CameraModes.ModeGroup.Multishot) {
                        settingMenuObject = subSettingsMenuBean.get(2);
                    }
                    settingMenuObject.setDisplayName(getModeLocalizedDisplayName(modeObject));
                    // The option value is the group's toString() with a fixed second argument of
                    // 1, so a chosen row identifies its group by that name.
                    settingMenuObject.setSettingOption(new SettingOption(modeObject.toString(), 1));
                    settingMenuObject.setSelectedSettingName(selectedSettingName);
                }
            }
        } else if (settingKey.equalsIgnoreCase("com.submode.key")) {
            Set<CameraModes> cameraModes = goProCamera.getCameraModes();
            subSettingsMenuBean = new ArrayList<>();
            for (CameraModes modeobject : cameraModes) {
                // Only sub-modes in the same group as the current mode are listed, in the
                // iteration order of getCameraModes().
                if (goProCamera.getModeGroup(modeobject) == goProCamera.getModeGroup(goProCamera.getMode())) {
                    SubSettingsMenuBean settingMenuObject = new SubSettingsMenuBean();
                    settingMenuObject.setDisplayName(getSubModeLocalizedDisplayName(modeobject));
                    settingMenuObject.setSettingOption(new SettingOption(modeobject.toString(), 1));
                    settingMenuObject.setSelectedSettingName(selectedSettingName);
                    subSettingsMenuBean.add(settingMenuObject);
                }
            }
        } else {
            Collection<SettingSection> settingSectionsList = goProCamera.getSettingsSections();
            // The label lets the inner match break out of both loops, so the key is taken from the
            // first section that lists it.
            loop:
            for (SettingSection sectionObject : settingSectionsList) {
                List<String> settingKeysList = sectionObject.getSettingKeys();
                for (String SettingKey : settingKeysList) {
                    if (settingKey.equalsIgnoreCase(SettingKey)) {
                        subSettingsMenuBean = new ArrayList<>();
                        ArrayList<SettingOption> subSettingsList = goProCamera.findSetting(SettingKey).getOptions();
                        // Keys "15", "39" and "26" are sorted by getEvCompSortedList, and key "2"
                        // by sortResolutionSettingOptions. Keys "17" and "28" have their megapixel
                        // text stripped. Each of these returns directly, skipping the plain option
                        // list below.
                        if (settingKey.equalsIgnoreCase("15")
                                || settingKey.equalsIgnoreCase("39")
                                || settingKey.equalsIgnoreCase("26")) {
                            return getEvCompSortedList(subSettingsList, selectedSettingName);
                        } else if (settingKey.equalsIgnoreCase("2")) {
                            return sortResolutionSettingOptions(subSettingsList, selectedSettingName);
                        } else if (settingKey.equalsIgnoreCase("17") || settingKey.equalsIgnoreCase("28")) {
                            return modifyResolutionDisplayNameForUx(subSettingsList, selectedSettingName);
                        }
                        // Options are listed in the camera's own order with their unmodified
                        // display names.
                        for (SettingOption subSettingValue : subSettingsList) {
                            SubSettingsMenuBean settingMenuObject = new SubSettingsMenuBean();
                            settingMenuObject.setSettingOption(subSettingValue);
                            settingMenuObject.setDisplayName(subSettingValue.getDisplayName());
                            settingMenuObject.setSelectedSettingName(selectedSettingName);
                            subSettingsMenuBean.add(settingMenuObject);
                        }
                        break loop;
                    }
                }
            }
        }
        // Null here means no section listed the key.
        return subSettingsMenuBean;
    }

    // removes the megapixel size from resolution names
    private ArrayList<SubSettingsMenuBean> modifyResolutionDisplayNameForUx(ArrayList<SettingOption> subSettingsList, String selectedSettingName) {
        // Strips both each option name and the selected name with the same method, so the UI's
        // comparison between the selected name and each option still matches after stripping.
        ArrayList<SubSettingsMenuBean> subSettingsMenuBean = new ArrayList<>();
        for (SettingOption subSettingValue : subSettingsList) {
            SubSettingsMenuBean settingMenuObject = new SubSettingsMenuBean();
            settingMenuObject.setSettingOption(subSettingValue);
            settingMenuObject.setDisplayName(modifyResolutionSelectedName(subSettingValue.getDisplayName()));
            settingMenuObject.setSelectedSettingName(modifyResolutionSelectedName(selectedSettingName));
            subSettingsMenuBean.add(settingMenuObject);
        }
        return subSettingsMenuBean;
    }

    /**
     * When the default locale's language code is a substring of RUSSIAN.toString(), the escaped
     * Russian forms are checked; otherwise the Latin "12MP", "7MP" and "5MP" are checked, in that
     * order. Only the first size found is removed, then every "/" is removed and the ends are
     * trimmed. For example, "Wide / 12MP" becomes "Wide /" and then "Wide".
     */
    private String modifyResolutionSelectedName(String selectedSettingName) {
        //removes 12MP, 7MP, 5MP and slashes
        if (RUSSIAN.toString().contains(Locale.getDefault().getLanguage())) {
            if (selectedSettingName.contains("12\u041c\u041f")) {
                selectedSettingName = selectedSettingName.replaceAll("12\u041c\u041f", "").trim();
            } else if (selectedSettingName.contains("7\u041c\u041f")) {
                selectedSettingName = selectedSettingName.replaceAll("7\u041c\u041f", "").trim();
            } else if (selectedSettingName.contains("5\u041c\u041f")) {
                selectedSettingName = selectedSettingName.replaceAll("5\u041c\u041f", "").trim();
            }
        } else {
            if (selectedSettingName.contains("12MP")) {
                selectedSettingName = selectedSettingName.replaceAll("12MP", "").trim();
            } else if (selectedSettingName.contains("7MP")) {
                selectedSettingName = selectedSettingName.replaceAll("7MP", "").trim();
            } else if (selectedSettingName.contains("5MP")) {
                selectedSettingName = selectedSettingName.replaceAll("5MP", "").trim();
            }
        }
        // replaceAll treats its first argument as a regex; "/" and the size strings have no
        // special characters, so they match literally.
        return selectedSettingName.replaceAll("/", "").trim();
    }

    /**
     * Refreshes an existing bean in the current group's map from the camera. Nothing happens when
     * the camera is null, no map is stored for getCurrentModeKey(), or the key has no bean. Keys
     * are looked up exactly here, not ignoring case.
     */
    @Override
    public void updateSettingKeyValue(String settingKey, SettingOption settingOption) {
        if (goProCamera != null) {
            // The lookup uses getCurrentModeKey(), so it finds only maps filed under the current
            // group's key; maps that the Burst and VideoTimeLapse helpers filed under a fixed key
            // are found only when that key matches.
            LinkedHashMap settingsMap = modeSettingsHashMap.get(getCurrentModeKey());
            if (settingsMap != null) {
                SettingsMenuBean settingValue = null;
                if (settingsMap.get(settingKey) instanceof SettingsMenuBean)
                    settingValue = (SettingsMenuBean) settingsMap.get(settingKey);

                if (settingValue != null) {
                    // Values are copied as the camera reports them. The field-of-view and
                    // auto-low-light labels, the stripped resolution names, the key "76" override
                    // and the protune nested flag from createCameraSettingMap are not reapplied.
                    settingValue.setSettingSelectedName(goProCamera.findSetting(settingKey).getSelectedName());
                    settingValue.setVisibility(goProCamera.findSetting(settingKey).isVisible());
                    settingValue.setSettingSelectedOption(settingOption);
                    settingValue.setSettingDisplayName(goProCamera.findSetting(settingKey).getDisplayName());
                    settingValue.setSettingWidgetType(goProCamera.findSetting(settingKey).getType());
                    // This second call runs after the one using the settingOption argument, so the
                    // camera's selected option is the value that remains.
                    settingValue.setSettingSelectedOption(goProCamera.findSetting(settingKey).getSelectedOption());
                }
            }
        }
    }

    /**
     * Logs and returns the text form of the shared cameraBasicSetting filled during menu building,
     * so it reflects only the settings pushed by the latest builds.
     */
    @Override
    public String getCameraSettingsDetails() {
        Log.v(TAG, "camera setting details : " + cameraBasicSetting.toString());
        return cameraBasicSetting.toString();
    }

    /**
     * Maps the current mode's group to the section-id strings used as keys in modeSettingsHashMap.
     * A null camera or any other group gives "GPCAMERA_GROUP_UNKNOWN", which no builder in this
     * class files a map under.
     */
    @Override
    public String getCurrentModeKey() {
        if (goProCamera == null) {
            return "GPCAMERA_GROUP_UNKNOWN";
        } else {
            CameraModes.ModeGroup modeGroup = goProCamera.getModeGroup(goProCamera.getMode());
            Log.d(TAG, " Current mode group is : " + modeGroup);
            switch (modeGroup) {
                case Video:
                    return "GPCAMERA_GROUP_VIDEO";
                case Photo:
                    return "GPCAMERA_GROUP_PHOTO";
                case Multishot:
                    return "GPCAMERA_GROUP_MULTI_SHOT";
                default:
                    return "GPCAMERA_GROUP_UNKNOWN";
            }
        }
    }

    /**
     * Resolves the mode's group, then returns that group's localized label; any group outside
     * Video, Photo and Multishot gives null.
     */
    @Override
    protected String getModeLocalizedDisplayName(CameraModes cameraModes) {
        String localizedDisplayName = null;
        CameraModes.ModeGroup modeGroup = goProCamera.getModeGroup(cameraModes);
        switch (modeGroup) {
            case Video:
                localizedDisplayName = context.getResources().getString(R.string.video_default_sub_mode_video);
                break;
            case Photo:
                localizedDisplayName = context.getResources().getString(R.string.photo_default_mode_photo);
                break;
            case Multishot:
                localizedDisplayName = context.getResources().getString(R.string.multi_shot_default_mode_time_lapse);
                break;
        }
        return localizedDisplayName;
    }

    /**
     * Same labels as the CameraModes overload, but takes the group directly. createSubMenuBean
     * uses it to label its fixed slots, and findSelectedSettingName uses it for the current group.
     */
    @Override
    protected String getModeLocalizedDisplayName(CameraModes.ModeGroup cameraModes) {
        String localizedDisplayName = null;
        switch (cameraModes) {
            case Video:
                localizedDisplayName = context.getResources().getString(R.string.video_default_sub_mode_video);
                break;
            case Photo:
                localizedDisplayName = context.getResources().getString(R.string.photo_default_mode_photo);
                break;
            case Multishot:
                localizedDisplayName = context.getResources().getString(R.string.multi_shot_default_mode_time_lapse);
                break;
        }
        return localizedDisplayName;
    }

    /**
     * Gives each sub-mode its own localized label. Video and Photo reuse the same strings as their
     * group labels, so those sub-mode rows and mode rows show identical names.
     */
    @Override
    protected String getSubModeLocalizedDisplayName(CameraModes cameraModes) {
        // SelfTimer, Playback, Settings, DualHero and Unknown yield null.
        switch (cameraModes) {
            case Video:
                return context.getResources().getString(R.string.video_default_sub_mode_video);
            case VideoPlusPhoto:
                return context.getResources().getString(R.string.video_default_sub_mode_video_plus_photo);
            case Looping:
                return context.getResources().getString(R.string.video_default_sub_mode_looping);
            case Photo:
                return context.getResources().getString(R.string.photo_default_mode_photo);
            case Night:
                return context.getResources().getString(R.string.photo_default_sub_mode_night);
            case ContinuousShot:
                return context.getResources().getString(R.string.photo_default_sub_mode_continuous);
            case Burst:
                return context.getResources().getString(R.string.multi_shot_default_sub_mode_burst);
            case VideoTimeLapse:
                return context.getResources().getString(R.string.video_default_sub_mode_time_lapse_video);
            case NightLapse:
                return context.getResources().getString(R.string.multi_shot_default_sub_mode_night_lapse_photo);
            case TimeLapse:
                return context.getResources().getString(R.string.multi_shot_default_sub_mode_time_lapse_photo);
            default:
                return null;
        }
    }

    /**
     * Dispatches on the two pseudo keys, ignoring case, and otherwise reads the camera setting's
     * selected name, so a regular key must name an existing setting.
     */
    @Override
    protected String findSelectedSettingName(@NonNull GoProCamera mGoProCamera, @NonNull String settingKey) {
        return (settingKey.equalsIgnoreCase("com.mode.key")) ? getModeLocalizedDisplayName(mGoProCamera.getModeGroup(mGoProCamera.getMode())) :
                ((settingKey.equalsIgnoreCase("com.submode.key")) ? getSubModeLocalizedDisplayName(mGoProCamera.getMode()) :
                        mGoProCamera.findSetting(settingKey).getSelectedName());
    }

    /**
     * Picks the summary card text for the current mode. This call checks the camera without a null
     * guard, unlike most methods here.
     */
    @Override
    public String getCustomisedContentOnCard() {
        // VideoTimeLapse is tested first, so although it sits in the Multishot group it gets the
        // video card, not one of the photo cards below.
        if ((goProCamera.getModeGroup(goProCamera.getMode()) == CameraModes.ModeGroup.Video)
                || ((goProCamera.getModeGroup(goProCamera.getMode()) == CameraModes.ModeGroup.Multishot) && (goProCamera.getMode() == CameraModes.VideoTimeLapse)))
            return cardContentVideoMode();
        else if ((goProCamera.getModeGroup(goProCamera.getMode()) == CameraModes.ModeGroup.Photo)
                || (goProCamera.getModeGroup(goProCamera.getMode()) == CameraModes.ModeGroup.Multishot)) {
            // Among photo and remaining multi-shot modes, only NightLapse and TimeLapse use the
            // lapse card; Burst, Photo, Night and ContinuousShot fall to the single-photo card.
            if ((goProCamera.getMode() == CameraModes.NightLapse) || (goProCamera.getMode() == CameraModes.TimeLapse)) {
                return cardContentPhotoLapseMode();
            } else {
                return cardContentSinglePhotoMode();
            }
        }
        // Any other group, such as one getCurrentModeKey maps to "GPCAMERA_GROUP_UNKNOWN", gives
        // an empty string rather than null.
        return "";
    }

}
