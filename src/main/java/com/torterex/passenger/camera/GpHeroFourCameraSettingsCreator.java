/*
 * Builds the HERO FOUR settings menu model from a connected GoProCamera and keeps it in the
 * inherited modeSettingsHashMap, keyed by setting-section id. createCameraSettingMap fills that
 * map for the section matching the camera's current mode group: a mode row and a sub mode row come
 * first, then one SettingsMenuBean per usable setting key, then a Protune reset row when a Protune
 * toggle is on. It also records each setting in the shared cameraBasicSetting model.
 * createSubMenuBean returns the option list for one row. updateSettingKeyValue refreshes an
 * existing row from the camera, so it only has an effect after createCameraSettingMap has built
 * the current mode's map.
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

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Creates model for HERO FOUR cameras.
 */
final class GpHeroFourCameraSettingsCreator extends GpCameraSettingsDataModel implements GpBaseCameraSettingsCreator.CameraData {

    /**
     * Log tag taken from the simple class name.
     */
    private static final String TAG = GpHeroFourCameraSettingsCreator.class.getSimpleName();

    /**
     * Constructor
     *
     * @param goProCamera connected GoProCamera
     * @param context     UI context
     */
    GpHeroFourCameraSettingsCreator(@NonNull GoProCamera goProCamera, @NonNull Context context) {
        super(goProCamera, context);
        // Uses cameraBasicSetting right after super returns, so the superclass must already have
        // created it; this marks the shared model as belonging to a HERO FOUR camera.
        cameraBasicSetting.setCameraName(GpCameraBasicSetting.CameraName.HERO_FOUR);
    }

    /**
     * Only the section whose id equals getCurrentModeKey is rebuilt; maps stored for other modes
     * by earlier calls stay in modeSettingsHashMap untouched.
     */
    @Override
    public HashMap<String, LinkedHashMap> createCameraSettingMap() {

        // With no camera this returns null rather than an empty map, so callers must check for
        // null.
        if (goProCamera == null) {
            return null;
        }
        final Collection<SettingSection> settingSectionsList = goProCamera.getSettingsSections();
        //each setting section represents a mode e.g. video, photo.
        for (SettingSection s : settingSectionsList) {
            //only the section matching the current mode group is built.
            if (s.getId().equalsIgnoreCase(getCurrentModeKey())) {
                // Insertion order is kept, so the menu order is mode row, sub mode row, settings
                // in the section's key order, then the Protune reset row.
                LinkedHashMap<String, SettingsMenuBean> menuBeanHashMap = new LinkedHashMap<>();
                //setting keys for the templates used in getting the right item.
                final List<String> settingKeysList = s.getSettingKeys();

                //insert modes at section 0 & sub mode at section 1
                final CameraModes cameraModes = goProCamera.getMode();
                SettingsMenuBean settingsMenuBean = new SettingsMenuBean();
                // Synthetic id that createSubMenuBean recognises to list mode groups instead of a
                // camera setting's options.
                settingsMenuBean.setSettingsId("com.mode.key");
                settingsMenuBean.setSettingDisplayName(context.getResources().getString(R.string.camera_settings_mode_display_name));
                settingsMenuBean.setSettingSelectedName(getModeLocalizedDisplayName(cameraModes));
                settingsMenuBean.setIsNestedToggleSetting(false);
                menuBeanHashMap.put(settingsMenuBean.getSettingsId(), settingsMenuBean);

                SettingsMenuBean settingsMenuBeanSubMode = new SettingsMenuBean();
                settingsMenuBeanSubMode.setSettingDisplayName(context.getResources().getString(R.string.camera_settings_capture_mode_display_name));
                // Synthetic id that createSubMenuBean recognises to list the sub modes of the
                // current group.
                settingsMenuBeanSubMode.setSettingsId("com.submode.key");
                settingsMenuBeanSubMode.setSettingSelectedName(getSubModeLocalizedDisplayName(cameraModes));
                settingsMenuBeanSubMode.setIsNestedToggleSetting(false);
                menuBeanHashMap.put(settingsMenuBeanSubMode.getSettingsId(), settingsMenuBeanSubMode);

                //we create beans for all the keys
                boolean videoProTune = false;
                // At most one reset row is added: if several flags end up true, the else-if chain
                // below prefers video over photo over multishot.
                boolean photoProTune = false;
                boolean multishotProTune = false;

                for (String key : settingKeysList) {
                    //key is the setting id

                    //this is the setting object from GoProCamera
                    final GoProSetting goProSetting;
                    // Keys listed by a section may have no setting on the camera; those are
                    // skipped and get no row.
                    goProSetting = goProCamera.findSetting(key);

                    if (goProSetting == null) {
                        continue;
                    }

                    if (goProSetting.getKey() == null) {
                        continue;
                    }
                    // A key that is empty or only whitespace is skipped too, so every row id is
                    // non-blank.
                    if (goProSetting.getKey().trim().equalsIgnoreCase("")) {
                        continue;
                    }

                    // Hidden settings get no row, except key "8". All hidden settings still reach
                    // updateToggleSettingOption below, unless they are skipped first.
                    if (!goProSetting.isVisible()) {
                        // low light setting is shown as not applicable while hidden, except in video time lapse
                        if (goProSetting.getKey().trim().equalsIgnoreCase("8") && !goProSetting.isVisible()) {
                            // In VideoTimeLapse a hidden "8" is skipped entirely, so it gets no
                            // row and is also never passed to updateToggleSettingOption.
                            if (goProCamera.getMode() == CameraModes.VideoTimeLapse) {
                                continue;
                            }

                            // The row shows the localized not-applicable text instead of the
                            // camera's selected name, and its visibility is copied from the
                            // camera, which is false here.
                            SettingsMenuBean menuBean = new SettingsMenuBean();
                            menuBean.setSettingsId(key);
                            menuBean.setSettingDisplayName(goProCamera.findSetting(key).getDisplayName());
                            menuBean.setSettingSelectedName(context.getResources().getString(R.string.item_not_applicable));
                            menuBean.setVisibility(goProCamera.findSetting(key).isVisible());
                            menuBean.setSettingWidgetType(goProCamera.findSetting(key).getType());
                            menuBean.setSettingSelectedOption(goProCamera.findSetting(key).getSelectedOption());
                            menuBeanHashMap.put(key, menuBean);
                        }
                        // capture it in the model it is not applicable/not visible.
                        cameraBasicSetting.updateToggleSettingOption(goProSetting, goProCamera.getMode());
                        // This continue also skips the updateToggleSettingOption call at the
                        // loop's end, so a hidden setting is recorded exactly once, by the call
                        // just above.
                        continue;
                    } else {
                        // Visible setting: every field is read again from the camera by key, and
                        // the selected name is shown as the camera reports it.
                        SettingsMenuBean menuBean = new SettingsMenuBean();
                        menuBean.setSettingsId(key);
                        menuBean.setSettingDisplayName(goProCamera.findSetting(key).getDisplayName());
                        String selectedName = goProCamera.findSetting(key).getSelectedName();
                        menuBean.setSettingSelectedName(selectedName);
                        menuBean.setVisibility(goProCamera.findSetting(key).isVisible());
                        menuBean.setSettingWidgetType(goProCamera.findSetting(key).getType());
                        menuBean.setSettingSelectedOption(goProCamera.findSetting(key).getSelectedOption());

                        // checking for video, photo and multi shot Protune keys
                        menuBean.setIsNestedToggleSetting(isAToggleNest(key));
                        // Keys "10", "21" and "34" count as Protune toggles only when the selected
                        // name matches the app's localized "on" string, ignoring case. The match
                        // therefore relies on the camera's name and that resource text agreeing. A
                        // match forces the nested-toggle flag to true, overriding isAToggleNest.
                        if (menuBean.getSettingsId().equals("10") &&
                                menuBean.getSettingSelectedName().equalsIgnoreCase(context.getString(R.string.camera_setting_on))) {
                            Log.d(TAG, "is a nested toggle");
                            videoProTune = true;
                            menuBean.setIsNestedToggleSetting(true);
                        } else if (menuBean.getSettingsId().equals("21") &&
                                menuBean.getSettingSelectedName().equalsIgnoreCase(context.getString(R.string.camera_setting_on))) {
                            Log.d(TAG, "is a nested toggle");
                            photoProTune = true;
                            menuBean.setIsNestedToggleSetting(true);
                        } else if (menuBean.getSettingsId().equals("34") &&
                                menuBean.getSettingSelectedName().equalsIgnoreCase(context.getString(R.string.camera_setting_on))) {
                            Log.d(TAG, "is a nested toggle");
                            multishotProTune = true;
                            menuBean.setIsNestedToggleSetting(true);
                        }
                        // If a section lists a key twice, the later bean replaces the earlier one
                        // but keeps the earlier position, because LinkedHashMap keeps the first
                        // insertion order.
                        menuBeanHashMap.put(key, menuBean);
                        // capture it in the model as it is available and has a real value.
                        cameraBasicSetting.updateCameraSettingOption(goProSetting, goProCamera.getMode());
                    }
                    //record the toggle setting state in the model
                    cameraBasicSetting.updateToggleSettingOption(goProSetting, goProCamera.getMode());
                }
                // The reset row has no visibility or widget type set; its selected setting id
                // tells which Protune group it resets.
                if (videoProTune) {
                    final SettingsMenuBean settingsMenuBeanProTuneReset = new SettingsMenuBean();
                    settingsMenuBeanProTuneReset.setSettingDisplayName(context.getString(R.string.camera_setting_protune_display_name));
                    settingsMenuBeanProTuneReset.setSettingsId("com.protune.reset.key");
                    settingsMenuBeanProTuneReset.setSelectedSettingID("video.protune");
                    settingsMenuBeanProTuneReset.setSettingSelectedName(context.getString(R.string.camera_setting_protune_reset_name_value));
                    menuBeanHashMap.put(settingsMenuBeanProTuneReset.getSettingsId(), settingsMenuBeanProTuneReset);
                } else if (photoProTune) {
                    final SettingsMenuBean settingsMenuBeanProTuneReset = new SettingsMenuBean();
                    settingsMenuBeanProTuneReset.setSettingDisplayName(context.getString(R.string.camera_setting_protune_display_name));
                    settingsMenuBeanProTuneReset.setSettingsId("com.protune.reset.key");
                    settingsMenuBeanProTuneReset.setSelectedSettingID("photo.protune");
                    settingsMenuBeanProTuneReset.setSettingSelectedName(context.getString(R.string.camera_setting_protune_reset_name_value));
                    menuBeanHashMap.put(settingsMenuBeanProTuneReset.getSettingsId(), settingsMenuBeanProTuneReset);
                } else if (multishotProTune) {
                    final SettingsMenuBean settingsMenuBeanProTuneReset = new SettingsMenuBean();
                    settingsMenuBeanProTuneReset.setSettingDisplayName(context.getString(R.string.camera_setting_protune_display_name));
                    settingsMenuBeanProTuneReset.setSettingsId("com.protune.reset.key");
                    settingsMenuBeanProTuneReset.setSelectedSettingID("multi.shot.protune");
                    settingsMenuBeanProTuneReset.setSettingSelectedName(context.getString(R.string.camera_setting_protune_reset_name_value));
                    menuBeanHashMap.put(settingsMenuBeanProTuneReset.getSettingsId(), settingsMenuBeanProTuneReset);
                }
                // Replaces any map stored earlier for this section id.
                modeSettingsHashMap.put(s.getId(), menuBeanHashMap);
            }
        }
        // Returns the shared map itself, which may also hold maps for other modes built on earlier
        // calls.
        return modeSettingsHashMap;
    }

    /**
     * This function returns the sub setting list options for the setting key passed to it
     *
     * @param settingKey the setting id, or the mode / sub mode key
     * @return a list of the sorted sub-setting options depending upon what setting key it is.
     */
    @Override
    public ArrayList<SubSettingsMenuBean> createSubMenuBean(String settingKey) {
        ArrayList<SubSettingsMenuBean> subMenuBeanList;
        // The selected name is looked up before branching, and every returned bean carries it so
        // the list can mark its current choice. settingKey must not be null, since the branches
        // call equalsIgnoreCase on it.
        String selectedName = findSelectedSettingName(goProCamera, settingKey);
        //condition for mode settings key
        if (settingKey.equalsIgnoreCase("com.mode.key")) {
            final Set<CameraModes> modes = goProCamera.getCameraModes();
            subMenuBeanList = new ArrayList<>();
            //get unique mode groups
            Set<CameraModes.ModeGroup> modesGroups = new LinkedHashSet<>();

            // The LinkedHashSet removes duplicate groups and keeps first-seen order. For example,
            // modes Video, VideoTimeLapse, Photo yield the groups Video, Photo.
            for (CameraModes m : modes) {
                modesGroups.add(goProCamera.getModeGroup(m));
            }

            // With no modes the list is returned empty, not null.
            if (modesGroups.size() > 0) {
                for (CameraModes.ModeGroup mode : modesGroups) {
                    SubSettingsMenuBean subSettingsMenuBean = new SubSettingsMenuBean();
                    subSettingsMenuBean.setDisplayName(getModeLocalizedDisplayName(mode));
                    subSettingsMenuBean.setSelectedSettingName(selectedName);
                    // Each entry's option value is the group's enum name with value 1, and its
                    // display name is the group's default localized name.
                    subSettingsMenuBean.setSettingOption(new SettingOption(mode.toString(), 1));
                    subMenuBeanList.add(subSettingsMenuBean);
                }
            }
        }
        //condition for sub mode settings key
        else if (settingKey.equalsIgnoreCase("com.submode.key")) {
            final Set<CameraModes> modes = goProCamera.getCameraModes();
            subMenuBeanList = new ArrayList<>();
            //ensuring that this list is created everytime a setting sub menu is created, this is to avoid overwrites.
            ArrayList<SubSettingsMenuBean> subMenuBeanArrayList = new ArrayList<>(4);
            // Four fixed slots give video sub modes a set order: Video, time lapse, video plus
            // photo, looping. Slots for modes the camera does not list stay as blank beans in the
            // returned list.
            subMenuBeanArrayList.add(0, new SubSettingsMenuBean());
            subMenuBeanArrayList.add(1, new SubSettingsMenuBean());
            subMenuBeanArrayList.add(2, new SubSettingsMenuBean());
            subMenuBeanArrayList.add(3, new SubSettingsMenuBean());

            // The fixed slot layout is used only when the current mode belongs to the Video group.
            if (CameraModes.ModeGroup.Video == goProCamera.getModeGroup(goProCamera.getMode())) {
                for (CameraModes m : modes) {
                    SubSettingsMenuBean subSettingsMenuBean = new SubSettingsMenuBean();
                    if (goProCamera.getModeGroup(m) == CameraModes.ModeGroup.Video) {
                        String mode = m.toString().toLowerCase();
                        // video sub modes are kept in a fixed order
                        switch (mode) {
                            case "video":
                                subSettingsMenuBean = subMenuBeanArrayList.get(0);
                                break;
                            case "videotimelapse":
                                subSettingsMenuBean = subMenuBeanArrayList.get(1);
                                break;
                            case "videoplusphoto":
                                subSettingsMenuBean = subMenuBeanArrayList.get(2);
                                break;
                            case "looping":
                                subSettingsMenuBean = subMenuBeanArrayList.get(3);
                                break;
                        }
                        subSettingsMenuBean.setDisplayName(getSubModeLocalizedDisplayName(m));
                        subSettingsMenuBean.setSettingOption(new SettingOption(m.toString(), 1));
                        subSettingsMenuBean.setSelectedSettingName(selectedName);
                    }
                }
                subMenuBeanList = subMenuBeanArrayList;
            } else {
                // For Photo and Multishot, the sub modes of the current group are listed in the
                // order the camera's mode set iterates.
                for (CameraModes m : modes) {
                    if (goProCamera.getModeGroup(m) == goProCamera.getModeGroup(goProCamera.getMode())) {
                        SubSettingsMenuBean subSettingsMenuBean = new SubSettingsMenuBean();
                        subSettingsMenuBean.setDisplayName(getSubModeLocalizedDisplayName(m));
                        subSettingsMenuBean.setSettingOption(new SettingOption(m.toString(), 1));
                        subSettingsMenuBean.setSelectedSettingName(selectedName);
                        subMenuBeanList.add(subSettingsMenuBean);
                    }
                }

            }
        }

        //condition for all other settings
        else {
            // Every section is searched, not just the current mode's, and the first section
            // listing the key decides the result.
            for (SettingSection s : goProCamera.getSettingsSections()) {
                List<String> strings = s.getSettingKeys();
                for (String key : strings) {
                    if (settingKey.equalsIgnoreCase(key)) {
                        subMenuBeanList = new ArrayList<>();

                        ArrayList<SettingOption> optionArrayList = goProCamera.findSetting(key).getOptions();
                        // EV comp settings are sorted separately
                        if (settingKey.equalsIgnoreCase("15") || settingKey.equalsIgnoreCase("39") || settingKey.equalsIgnoreCase("26")) {
                            return getEvCompSortedList(optionArrayList, selectedName);
                        }

                        // resolution setting
                        if (settingKey.equalsIgnoreCase("2")) {
                            // Key "2" is ordered by sortResolutionSettingOptions.
                            return sortResolutionSettingOptions(optionArrayList, selectedName);
                        }

                        // Any other key lists its options in the order the camera returns them,
                        // using each option's own display name.
                        for (SettingOption option : optionArrayList) {
                            SubSettingsMenuBean subSettingsMenuBean = new SubSettingsMenuBean();
                            subSettingsMenuBean.setSettingOption(option);
                            subSettingsMenuBean.setDisplayName(option.getDisplayName());
                            subSettingsMenuBean.setSelectedSettingName(selectedName);
                            subMenuBeanList.add(subSettingsMenuBean);
                        }
                        return subMenuBeanList;
                    }
                }
            }

            // A key found in no section yields null, unlike the empty list the mode branches can
            // return.
            subMenuBeanList = null;
        }
        return subMenuBeanList;
    }

    /**
     * Updates value w.r.t setting key
     */
    @Override
    public void updateSettingKeyValue(String settingKey, SettingOption settingOption) {

        // With no camera this does nothing.
        if (goProCamera == null) {
            return;
        }
        // Only the current mode's map is searched, so nothing changes if createCameraSettingMap
        // has not built it yet.
        final LinkedHashMap menuBeanHashMap = modeSettingsHashMap.get(getCurrentModeKey());
        if (menuBeanHashMap != null) {
            final SettingsMenuBean menuBeanItem;
            // The instanceof test also covers a key with no row, because null is never an
            // instance.
            if (menuBeanHashMap.get(settingKey) instanceof SettingsMenuBean) {
                menuBeanItem = (SettingsMenuBean) menuBeanHashMap.get(settingKey);
            } else {
                menuBeanItem = null;
            }

            if (menuBeanItem != null) {
                // Each field is read again from the camera, so the row shows the camera's state
                // after the change, not just the option passed in.
                menuBeanItem.setSettingSelectedName(goProCamera.findSetting(settingKey).getSelectedName());
                menuBeanItem.setVisibility(goProCamera.findSetting(settingKey).isVisible());
                menuBeanItem.setSettingSelectedOption(settingOption);
                menuBeanItem.setSettingDisplayName(goProCamera.findSetting(settingKey).getDisplayName());
                menuBeanItem.setSettingWidgetType(goProCamera.findSetting(settingKey).getType());
                // The bean ends up holding the camera's own selected option, replacing the
                // settingOption argument set a few lines above.
                menuBeanItem.setSettingSelectedOption(goProCamera.findSetting(settingKey).getSelectedOption());
            }
        }
    }

    /**
     * Returns selected camera setting details in String format
     *
     * @return selected camera setting details
     */
    @Override
    public String getCameraSettingsDetails() {
        // The details string is the shared basic setting model's toString.
        Log.v(TAG, "camera setting details : " + cameraBasicSetting.toString());
        return cameraBasicSetting.toString();
    }

    /**
     * This function gets the mode key currently selected on the camera
     *
     * @return key of the current mode group, matching the setting section ids.
     */
    @Override
    public String getCurrentModeKey() {
        // Without a camera the unknown group key is returned.
        if (goProCamera == null) {
            return "GPCAMERA_GROUP_UNKNOWN";
        } else {
            // Any mode group other than Video, Photo or Multishot also gives the unknown key,
            // which createCameraSettingMap compares against section ids.
            String modeKey = "GPCAMERA_GROUP_UNKNOWN";
            CameraModes.ModeGroup mode = goProCamera.getModeGroup(goProCamera.getMode());
            Log.d(TAG, " Current mode group is : " + mode);
            switch (mode) {
                case Video:
                    modeKey = "GPCAMERA_GROUP_VIDEO";
                    break;
                case Photo:
                    modeKey = "GPCAMERA_GROUP_PHOTO";
                    break;
                case Multishot:
                    modeKey = "GPCAMERA_GROUP_MULTI_SHOT";
                    break;
            }
            return modeKey;
        }
    }

    /**
     * The name comes from the mode's group, not the mode itself; for example, VideoTimeLapse maps
     * to the Video group's default name. Groups outside the three cases give null.
     */
    @Override
    protected String getModeLocalizedDisplayName(CameraModes name) {
        String displayName = null;
        switch (goProCamera.getModeGroup(name)) {
            case Video:
                displayName = context.getResources().getString(R.string.video_default_sub_mode_video);
                break;
            case Photo:
                displayName = context.getResources().getString(R.string.photo_default_mode_photo);
                break;
            case Multishot:
                displayName = context.getResources().getString(R.string.multi_shot_default_mode_burst);
                break;
        }
        return displayName;
    }

    /**
     * Same mapping as the overload above, but the group is given directly; other groups give null.
     */
    @Override
    protected String getModeLocalizedDisplayName(CameraModes.ModeGroup groupName) {
        String displayName = null;
        switch (groupName) {
            case Video:
                displayName = context.getResources().getString(R.string.video_default_sub_mode_video);
                break;
            case Photo:
                displayName = context.getResources().getString(R.string.photo_default_mode_photo);
                break;
            case Multishot:
                displayName = context.getResources().getString(R.string.multi_shot_default_mode_burst);
                break;
        }
        return displayName;
    }

    /**
     * Maps each listed sub mode to its localized name; any mode not listed here returns null.
     */
    @Override
    protected String getSubModeLocalizedDisplayName(CameraModes mode) {
        String displayName = null;
        switch (mode) {
            case Video:
                displayName = context.getResources().getString(R.string.video_default_sub_mode_video);
                break;
            case VideoTimeLapse:
                displayName = context.getResources().getString(R.string.video_default_sub_mode_time_lapse_video);
                break;
            case VideoPlusPhoto:
                displayName = context.getResources().getString(R.string.video_default_sub_mode_video_plus_photo);
                break;
            case Looping:
                displayName = context.getResources().getString(R.string.video_default_sub_mode_looping);
                break;
            case Photo:
                displayName = context.getResources().getString(R.string.photo_default_sub_mode_single);
                break;
            case Night:
                displayName = context.getResources().getString(R.string.photo_default_sub_mode_night);
                break;
            case ContinuousShot:
                displayName = context.getResources().getString(R.string.photo_default_sub_mode_continuous);
                break;
            case Burst:
                displayName = context.getResources().getString(R.string.multi_shot_default_sub_mode_burst);
                break;
            case NightLapse:
                displayName = context.getResources().getString(R.string.multi_shot_default_sub_mode_night_lapse);
                break;
            case TimeLapse:
                displayName = context.getResources().getString(R.string.multi_shot_default_sub_mode_time_lapse);
                break;
        }
        return displayName;
    }

    /**
     * Checks the camera's mode and sets appropriate content on the card.
     *
     * @return String to be displayed on card.
     */
    @Override
    public String getCustomisedContentOnCard() {
        // The empty string is returned when the current mode is in none of the three groups.
        String contentToUse = "";
        if (goProCamera.getModeGroup(goProCamera.getMode()) == CameraModes.ModeGroup.Video) {
            contentToUse = cardContentVideoMode();
        } else if (goProCamera.getModeGroup(goProCamera.getMode()) == CameraModes.ModeGroup.Photo || goProCamera.getModeGroup(goProCamera.getMode()) == CameraModes.ModeGroup.Multishot) {
            // Photo and Multishot share this branch: continuous shot, the two lapse modes, and
            // everything else each get their own card text.
            if (goProCamera.getMode() == CameraModes.ContinuousShot) {
                contentToUse = cardContentContinuousShotMode();
            } else if (goProCamera.getMode() == CameraModes.NightLapse || goProCamera.getMode() == CameraModes.TimeLapse) {
                contentToUse = cardContentPhotoLapseMode();
            } else {
                contentToUse = cardContentSinglePhotoMode();
            }
        }
        return contentToUse;
    }
}
