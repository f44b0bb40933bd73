/*
 * Turns the state of a connected camera into menu data for the settings screen.
 * createCameraSettingMap builds an ordered map of SettingsMenuBean rows for the section matching
 * getCurrentModeKey, and stores it in the inherited modeSettingsHashMap. updateSettingKeyValue
 * later refreshes single rows in that same map, so it needs createCameraSettingMap to have run
 * first. createSubMenuBean builds the option list for one row, with special ordering or
 * relabelling for some setting ids. getCustomisedContentOnCard picks a card text builder from the
 * current mode. The display-name helpers turn modes and mode groups into localized strings.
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
import java.util.Locale;
import java.util.Set;

/**
 * This is Passenger implementation for generating camera settings for GoPro HERO 6 cameras.
 */
final class GpHeroSixCameraSettingsCreator extends GpCameraSettingsDataModel implements GpBaseCameraSettingsCreator.CameraData {
    private static final String TAG = GpHeroSixCameraSettingsCreator.class.getSimpleName();

    /**
     * Creates the settings creator for the given camera.
     * @param goProCamera camera object.
     * @param context context used to resolve display strings.
     */
    GpHeroSixCameraSettingsCreator(@NonNull GoProCamera goProCamera, @NonNull Context context) {
        super(goProCamera, context);
        // Tags the inherited cameraBasicSetting with this camera name; getCameraSettingsDetails
        // later returns that object's toString, so the tag is part of the details text.
        cameraBasicSetting.setCameraName(GpCameraBasicSetting.CameraName.HERO_SIX);
    }


    /**
     * Creating key from mode here for mode group
     * @return key of the settings section for the current mode group
     */
    @Override
    public String getCurrentModeKey() {

        // With no camera there is no mode to read, so the key that matches no section is returned;
        // createCameraSettingMap and createSubMenuBean check the camera earlier, but
        // updateSettingKeyValue uses this key as its map lookup.
        if (goProCamera == null) {
            return "GPCAMERA_GROUP_UNKNOWN";
        }

        CameraModes.ModeGroup currentModeGroup = goProCamera.getModeGroup(goProCamera.getMode());
        Log.d(TAG, " Current mode group is : " + currentModeGroup);
        // Video, Photo and Multishot all share one section key, so switching between these groups
        // still reads the same settings section; every other group falls to the unknown key, and
        // createCameraSettingMap then matches no section.
        switch (currentModeGroup) {
            case Video:
            case Photo:
            case Multishot:
                return "GPCAMERA_GROUP_MODE";
            default:
                return "GPCAMERA_GROUP_UNKNOWN";

        }
    }

    /**
     * Method provides Localized Mode Display name based on Mode
     *
     * @param mode Value of the selected mode.
     * @return String Localized Mode Display name.
     */
    @Override
    protected String getModeLocalizedDisplayName(CameraModes mode) {
        String displayName = null;
        // Each mode is reduced to its group, so every video submode gets the same Video label. A
        // group other than the three listed leaves the name null, and createCameraSettingMap
        // stores that null as the mode row's selected name.
        switch (goProCamera.getModeGroup(mode)) {
            case Video:
                displayName = context.getResources().getString(R.string.video_default_sub_mode_video);
                break;
            case Photo:
                displayName = context.getResources().getString(R.string.photo_default_mode_photo);
                break;
            case Multishot:
                displayName = context.getResources().getString(R.string.multi_shot_default_mode_time_lapse);
                break;
        }
        return displayName;
    }

    /**
     * Method provides Localized Mode Display name based on Mode groups
     *
     * @param modeGroup Value of the selected mode group.
     * @return String Localized Mode Display name.
     */
    @Override
    protected String getModeLocalizedDisplayName(CameraModes.ModeGroup modeGroup) {
        String displayName = null;
        // Gives the same strings as the per-mode overload above; createSubMenuBean uses it to
        // label the three group slots.
        switch (modeGroup) {
            case Video:
                displayName = context.getResources().getString(R.string.video_default_sub_mode_video);
                break;
            case Photo:
                displayName = context.getResources().getString(R.string.photo_default_mode_photo);
                break;
            case Multishot:
                displayName = context.getResources().getString(R.string.multi_shot_default_mode_time_lapse);
                break;
        }
        return displayName;
    }

    /**
     * Method provides submode display name based on mode
     *
     * @param mode Value of the  mode.
     * @return String Localized Sub Mode Display name.
     */
    @Override
    protected String getSubModeLocalizedDisplayName(CameraModes mode) {
        // SelfTimer, Playback, Settings, DualHero and Unknown give null, which is then stored as the
        // submode's selected name.
        String displayName = null;
        switch (mode) {
            case Video:
                displayName = context.getResources().getString(R.string.video_default_sub_mode_video);
                break;
            case VideoPlusPhoto:
                displayName = context.getResources().getString(R.string.video_default_sub_mode_video_plus_photo);
                break;
            case Looping:
                displayName = context.getResources().getString(R.string.video_default_sub_mode_looping);
                break;
            case Photo:
                displayName = context.getResources().getString(R.string.photo_default_mode_photo);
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
                displayName = context.getResources().getString(R.string.multi_shot_default_sub_mode_night_lapse_photo);
                break;
            case TimeLapse:
                displayName = context.getResources().getString(R.string.multi_shot_default_sub_mode_time_lapse_photo);
                break;
            case VideoTimeLapse:
                displayName = context.getResources().getString(R.string.video_default_sub_mode_time_lapse_video);
                break;
        }
        return displayName;
    }

    /**
     * Initializes the Camera Settings hash map by parsing the settings library
     */
    @Override
    public HashMap<String, LinkedHashMap> createCameraSettingMap() {

        // Returns null without a camera, while the normal path returns the shared field, so
        // callers must handle both.
        if (goProCamera == null) {
            return null;
        }

        Collection<SettingSection> settingSectionsList = goProCamera.getSettingsSections();
        for (SettingSection settingSection : settingSectionsList) {
            // The match ignores case and uses getCurrentModeKey; each matching section is rebuilt
            // and replaces its earlier entry under the same section id.
            if (settingSection.getId().equalsIgnoreCase(getCurrentModeKey())) {
                // LinkedHashMap keeps insertion order, so rows appear as mode, submode, the
                // section's visible settings in the library's key order, and then the optional
                // protune reset row.
                LinkedHashMap<String, SettingsMenuBean> modeSettingOptionMap = new LinkedHashMap<>();
                List<String> settingKeysList = settingSection.getSettingKeys();
                CameraModes cameraModes = goProCamera.getMode();
                SettingsMenuBean settingsMenuBean = new SettingsMenuBean();
                // These synthetic ids are not camera setting keys; createSubMenuBean recognises
                // them to list mode groups or submodes instead of looking up a library setting.
                settingsMenuBean.setSettingsId("com.mode.key");
                settingsMenuBean.setSettingDisplayName(context.getResources().getString(R.string.camera_settings_mode_display_name));
                settingsMenuBean.setSettingSelectedName(getModeLocalizedDisplayName(cameraModes));
                settingsMenuBean.setIsNestedToggleSetting(false);
                modeSettingOptionMap.put(settingsMenuBean.getSettingsId(), settingsMenuBean);

                SettingsMenuBean submodeBean = new SettingsMenuBean();
                submodeBean.setSettingDisplayName(context.getResources().getString(R.string.camera_settings_capture_mode_display_name));
                submodeBean.setSettingsId("com.submode.key");
                submodeBean.setSettingSelectedName(getSubModeLocalizedDisplayName(cameraModes));
                submodeBean.setIsNestedToggleSetting(false);
                modeSettingOptionMap.put(submodeBean.getSettingsId(), submodeBean);
                boolean isProtuneOn = false;
                boolean isPhotoProtuneOn = false;
                boolean isMultiShotProtuneOn = false;
                for (String settingId : settingKeysList) {
                    GoProSetting goProSetting = goProCamera.findSetting(settingId);
                    // Null settings and blank keys are skipped entirely, so they also miss both
                    // cameraBasicSetting updates further down.
                    if (goProSetting != null && goProSetting.getKey() != null && !goProSetting.getKey().trim().equalsIgnoreCase("")) {
                        if (goProSetting.isVisible()) {
                            // Skipped ids (78 to 81) continue before any bean is made, which also
                            // skips updateToggleSettingOption for them. An invisible setting, by
                            // contrast, still reaches the toggle update below.
                            if (isGarbageSettings(settingId)) {
                                continue;
                            }
                            //settings 18 and 29 are not listed in photo and night modes
                            if ((cameraModes == CameraModes.Photo || cameraModes == CameraModes.Night) && (settingId.equalsIgnoreCase("18") || settingId.equalsIgnoreCase("29"))) {
                                continue;
                            }
                            settingsMenuBean = new SettingsMenuBean();
                            settingsMenuBean.setSettingsId(settingId);
                            //Custom display name implementation
                            switch (settingId) {
                                case "17":
                                case "28":
                                    settingsMenuBean.setSettingDisplayName(context.getResources().getString(R.string.VIDEO_FOV));
                                    // Shows the selected name with its resolution token and
                                    // slashes removed; for example, "Wide 12MP" is shown as
                                    // "Wide".
                                    String resolutionSelectedName = modifyResolutionSelectedName(goProCamera.findSetting(settingId).getSelectedName());
                                    settingsMenuBean.setSettingSelectedName(resolutionSelectedName);
                                    break;
                                case "8":
                                    settingsMenuBean.setSettingDisplayName(context.getResources().getString(R.string.auto_low_light));
                                    settingsMenuBean.setSettingSelectedName(goProCamera.findSetting(settingId).getSelectedName());
                                    break;
                                case "13":
                                    settingsMenuBean.setSettingDisplayName(context.getResources().getString(R.string.PHOTO_PROTUNE_ISO_MAX));
                                    settingsMenuBean.setSettingSelectedName(goProCamera.findSetting(settingId).getSelectedName());
                                    break;
                                case "102":
                                    settingsMenuBean.setSettingDisplayName(context.getResources().getString(R.string.PHOTO_PROTUNE_ISO_MIN));
                                    settingsMenuBean.setSettingSelectedName(goProCamera.findSetting(settingId).getSelectedName());
                                    break;

                                default:
                                    settingsMenuBean.setSettingDisplayName(goProCamera.findSetting(settingId).getDisplayName());
                                    settingsMenuBean.setSettingSelectedName(goProCamera.findSetting(settingId).getSelectedName());
                                    break;
                            }
                            // Each field is read again through findSetting(settingId) rather than
                            // from goProSetting, so the bean reflects whatever the library returns
                            // at each call.
                            settingsMenuBean.setVisibility(goProCamera.findSetting(settingId).isVisible());
                            settingsMenuBean.setSettingWidgetType(goProCamera.findSetting(settingId).getType());
                            settingsMenuBean.setSettingSelectedOption(goProCamera.findSetting(settingId).getSelectedOption());
                            // isAToggleNest sets the default nesting; the protune checks below can
                            // only switch it to true, never back to false.
                            settingsMenuBean.setIsNestedToggleSetting(isAToggleNest(settingId));
                            //protune settings that are on become nested toggle settings
                            if (settingsMenuBean.getSettingsId().equals("10") && settingsMenuBean.getSettingSelectedName().equalsIgnoreCase(context.getString(R.string.camera_setting_on))) {
                                Log.d(TAG, "is a nested toggle");
                                // This flag records that protune is on; after the loop it adds one
                                // reset row that targets the matching protune section.
                                isProtuneOn = true;
                                settingsMenuBean.setIsNestedToggleSetting(true);
                            } else if (settingsMenuBean.getSettingsId().equals("21") && settingsMenuBean.getSettingSelectedName().equalsIgnoreCase(context.getString(R.string.camera_setting_on))) {
                                Log.d(TAG, "is a nested toggle");
                                isPhotoProtuneOn = true;
                                settingsMenuBean.setIsNestedToggleSetting(true);
                            } else if (settingsMenuBean.getSettingsId().equals("34") && settingsMenuBean.getSettingSelectedName().equalsIgnoreCase(context.getString(R.string.camera_setting_on))) {
                                Log.d(TAG, "is a nested toggle");
                                isMultiShotProtuneOn = true;
                                settingsMenuBean.setIsNestedToggleSetting(true);
                            }
                            modeSettingOptionMap.put(settingId, settingsMenuBean);
                            /**
                             * TODO: This code should be moved to some where better place
                             */
                            cameraBasicSetting.updateCameraSettingOption(goProSetting, goProCamera.getMode());
                        }//check is visible
                        // Sits outside the visibility check, so toggle state is recorded for
                        // hidden settings too.
                        cameraBasicSetting.updateToggleSettingOption(goProSetting, goProCamera.getMode());
                    }//check null for gopro settings
                }

                // The checks run in a set order (video, then photo, then multishot protune), so
                // only one reset row is added, under the shared key "com.protune.reset.key". If
                // video protune is on, the photo and multishot flags are ignored.
                if (isProtuneOn) {
                    SettingsMenuBean protuneReset = new SettingsMenuBean();
                    protuneReset.setSettingDisplayName(context.getString(R.string.camera_setting_protune_display_name));
                    protuneReset.setSettingsId("com.protune.reset.key");
                    protuneReset.setSelectedSettingID("video.protune");
                    protuneReset.setSettingSelectedName(context.getString(R.string.camera_setting_protune_reset_name_value));
                    modeSettingOptionMap.put(protuneReset.getSettingsId(), protuneReset);
                } else if (isPhotoProtuneOn) {
                    SettingsMenuBean protuneReset = new SettingsMenuBean();
                    protuneReset.setSettingDisplayName(context.getString(R.string.camera_setting_protune_display_name));
                    protuneReset.setSettingsId("com.protune.reset.key");
                    protuneReset.setSelectedSettingID("photo.protune");
                    protuneReset.setSettingSelectedName(context.getString(R.string.camera_setting_protune_reset_name_value));

                    modeSettingOptionMap.put(protuneReset.getSettingsId(), protuneReset);
                } else if (isMultiShotProtuneOn) {
                    SettingsMenuBean protuneReset = new SettingsMenuBean();
                    protuneReset.setSettingDisplayName(context.getString(R.string.camera_setting_protune_display_name));
                    protuneReset.setSettingsId("com.protune.reset.key");
                    protuneReset.setSelectedSettingID("multi.shot.protune");
                    protuneReset.setSettingSelectedName(context.getString(R.string.camera_setting_protune_reset_name_value));

                    modeSettingOptionMap.put(protuneReset.getSettingsId(), protuneReset);
                }

                // Stored under the section's own id, so it can be found by the key from
                // getCurrentModeKey as long as the two ids compare equal exactly, as HashMap
                // lookup requires.
                modeSettingsHashMap.put(settingSection.getId(), modeSettingOptionMap);
            }
        }
        return modeSettingsHashMap;
    }

    /**
     * Creates sub menu bean arraylist with setting options
     *
     * @param gp_cameraSetting setting key
     * @return ArrayList of {@link SubSettingsMenuBean} which contains all the setting options
     */
    @Override
    public ArrayList<SubSettingsMenuBean> createSubMenuBean(String gp_cameraSetting) {
        // The selected name is looked up once and copied onto every returned bean, so each entry
        // can be compared with the current choice.
        String selectedSettingOption = findSelectedSettingName(goProCamera, gp_cameraSetting);

        if (gp_cameraSetting.equalsIgnoreCase("com.mode.key")) {
            Set<CameraModes> cameraModesSet = goProCamera.getCameraModes();

            // Three fixed slots hold the groups in the order Video, Photo, Multishot, whatever
            // order the camera reports its modes in. A group the camera lacks leaves its slot as a
            // blank bean. For example, modes that map only to Video and Photo leave slot 2 with
            // nothing set.
            ArrayList<SubSettingsMenuBean> multiViewChildList = new ArrayList<>(3);
            multiViewChildList.add(0, new SubSettingsMenuBean());
            multiViewChildList.add(1, new SubSettingsMenuBean());
            multiViewChildList.add(2, new SubSettingsMenuBean());
            Set<CameraModes.ModeGroup> modeGroupSet = new LinkedHashSet<>();
            for (CameraModes cameraMode : cameraModesSet) {
                modeGroupSet.add(goProCamera.getModeGroup(cameraMode));
            }
            if (modeGroupSet.size() > 0) {
                for (CameraModes.ModeGroup modeGroup : modeGroupSet) {
                    // A group outside the three known ones keeps this fresh bean, which is filled
                    // in and then dropped because it is never added to the list.
                    SubSettingsMenuBean gpCameraSubSettingsMenuBean = new SubSettingsMenuBean();
                    if (modeGroup == CameraModes.ModeGroup.Video) {
                        gpCameraSubSettingsMenuBean = multiViewChildList.get(0);
                    } else if (modeGroup == CameraModes.ModeGroup.Photo) {
                        gpCameraSubSettingsMenuBean = multiViewChildList.get(1);
                    } else if (modeGroup == CameraModes.ModeGroup.Multishot) {
                        gpCameraSubSettingsMenuBean = multiViewChildList.get(2);
                    }

                    gpCameraSubSettingsMenuBean.setDisplayName(getModeLocalizedDisplayName(modeGroup));
                    // The option value is the group enum's name, with 1 passed as the second
                    // argument, so a selection hands back the group name rather than a library
                    // option.
                    gpCameraSubSettingsMenuBean.setSettingOption(new SettingOption(modeGroup.toString(), 1));
                    gpCameraSubSettingsMenuBean.setSelectedSettingName(selectedSettingOption);
                }
            }
            return multiViewChildList;
        } else if (gp_cameraSetting.equalsIgnoreCase("com.submode.key")) {
            Set<CameraModes> cameraModesSet = goProCamera.getCameraModes();
            ArrayList<SubSettingsMenuBean> childList = new ArrayList<>();
            for (CameraModes cameraMode : cameraModesSet) {
                // Lists only the modes in the current mode's group, in the set's iteration order;
                // for example, while in a Photo-group mode only Photo-group modes are offered.
                if (goProCamera.getModeGroup(cameraMode) == goProCamera.getModeGroup(goProCamera.getMode())) {
                    SubSettingsMenuBean gpCameraSubSettingsMenuBean = new SubSettingsMenuBean();
                    gpCameraSubSettingsMenuBean.setDisplayName(getSubModeLocalizedDisplayName(cameraMode));
                    gpCameraSubSettingsMenuBean.setSettingOption(new SettingOption(cameraMode.toString(), 1));
                    gpCameraSubSettingsMenuBean.setSelectedSettingName(selectedSettingOption);
                    childList.add(gpCameraSubSettingsMenuBean);
                }
            }
            return childList;
        } else {
            Collection<SettingSection> settingSectionsList = goProCamera.getSettingsSections();
            for (SettingSection settingSection : settingSectionsList) {
                List<String> settingKeysList = settingSection.getSettingKeys();
                for (String key : settingKeysList) {
                    // The first section that holds the key wins and returns at once; a key found
                    // in no section gives null.
                    if (gp_cameraSetting.equalsIgnoreCase(key)) {
                        //Create sub menu bean for setting options
                        ArrayList<SubSettingsMenuBean> multiViewChildList = new ArrayList<>();
                        ArrayList<SettingOption> gp_SettingOptionsArrayList = goProCamera.findSetting(key).getOptions();
                        if (gp_cameraSetting.equalsIgnoreCase("15") || gp_cameraSetting.equalsIgnoreCase("39") ||
                                gp_cameraSetting.equalsIgnoreCase("26")) {
                            // Ids 15, 39 and 26 go to the inherited getEvCompSortedList, id 2 goes
                            // to sortResolutionSettingOptions, and 17 and 28 get stripped display
                            // names. Each of these paths returns its own list, and the generic
                            // loop below handles every other id.
                            return getEvCompSortedList(gp_SettingOptionsArrayList, selectedSettingOption);
                        } else if (gp_cameraSetting.equalsIgnoreCase("2")) {
                            return sortResolutionSettingOptions(gp_SettingOptionsArrayList, selectedSettingOption);
                        } else if ((gp_cameraSetting.equalsIgnoreCase("17")) || (gp_cameraSetting.equalsIgnoreCase("28"))) {
                            multiViewChildList = modifyResolutionDisplayNameForUx(gp_SettingOptionsArrayList, selectedSettingOption);
                            return multiViewChildList;
                        } else {
                            for (SettingOption gp_settingOption : gp_SettingOptionsArrayList) {
                                SubSettingsMenuBean gpCameraSubSettingsMenuBean = new SubSettingsMenuBean();
                                gpCameraSubSettingsMenuBean.setSettingOption(gp_settingOption);
                                gpCameraSubSettingsMenuBean.setDisplayName(gp_settingOption.getDisplayName());
                                gpCameraSubSettingsMenuBean.setSelectedSettingName(selectedSettingOption);
                                multiViewChildList.add(gpCameraSubSettingsMenuBean);
                            }
                            return multiViewChildList;
                        }
                    }
                }
            }
            return null;
        }
    }


    /***
     * Updates hash map which contains camera setting keys and values
     */
    @Override
    public void updateSettingKeyValue(String gp_cameraSetting, SettingOption settingOption) {
        if (goProCamera != null) {
            // Reads the map built by createCameraSettingMap under the current mode key; if the
            // mode group changed since that build, or the map was never built, the lookup finds
            // nothing and no row is updated.
            LinkedHashMap modeSettingsValueMap = modeSettingsHashMap.get(getCurrentModeKey());
            if (modeSettingsValueMap != null) {
                SettingsMenuBean gpCameraSettingsMenuBean = null;
                Object object = modeSettingsValueMap.get(gp_cameraSetting);

                // The map is a raw type, so the value is checked before the cast; a missing key or
                // a non-bean value leaves the row untouched.
                if (object instanceof SettingsMenuBean) {
                    gpCameraSettingsMenuBean = (SettingsMenuBean) modeSettingsValueMap.get(gp_cameraSetting);
                }
                if (gpCameraSettingsMenuBean != null) {
                    // Unlike createCameraSettingMap, this path does not apply the custom display
                    // names or the stripped resolution names. Updating ids 17, 28, 8, 13 or 102
                    // replaces their labels with the library's display name.
                    gpCameraSettingsMenuBean.setSettingSelectedName(goProCamera.findSetting(gp_cameraSetting).getSelectedName());
                    gpCameraSettingsMenuBean.setVisibility(goProCamera.findSetting(gp_cameraSetting).isVisible());
                    gpCameraSettingsMenuBean.setSettingSelectedOption(settingOption);
                    gpCameraSettingsMenuBean.setSettingDisplayName(goProCamera.findSetting(gp_cameraSetting).getDisplayName());
                    gpCameraSettingsMenuBean.setSettingWidgetType(goProCamera.findSetting(gp_cameraSetting).getType());
                    // This runs after the settingOption assignment above, so the bean ends up
                    // holding the option the camera reports rather than the argument.
                    gpCameraSettingsMenuBean.setSettingSelectedOption(goProCamera.findSetting(gp_cameraSetting).getSelectedOption());
                }
            }
        }
    }
    /**
     * Get the current camera settings values.
     *
     * @return camera setting details as text
     */
    @Override
    public String getCameraSettingsDetails() {
        Log.v(TAG, "camera setting details : " + cameraBasicSetting.toString());
        return cameraBasicSetting.toString();
    }

    /***
     * Create custom string content based on the camera mode for Video, Photo and lapse modes;
     * empty for any other mode
     */
    @Override
    public String getCustomisedContentOnCard() {
        String toastContent = "";
        // A VideoTimeLapse mode in the Multishot group uses the video card text. Other Photo or
        // Multishot modes use the lapse card for NightLapse and TimeLapse and the single-photo
        // card otherwise. Any other group keeps the empty string.
        if (goProCamera.getModeGroup(goProCamera.getMode()) == CameraModes.ModeGroup.Video
                || (goProCamera.getModeGroup(goProCamera.getMode()) == CameraModes.ModeGroup.Multishot && goProCamera.getMode() == CameraModes.VideoTimeLapse)) {
            toastContent = cardContentVideoMode();
        } else if (goProCamera.getModeGroup(goProCamera.getMode()) == CameraModes.ModeGroup.Photo
                || goProCamera.getModeGroup(goProCamera.getMode()) == CameraModes.ModeGroup.Multishot) {
            if (goProCamera.getMode() == CameraModes.NightLapse
                    || goProCamera.getMode() == CameraModes.TimeLapse) {
                toastContent = cardContentPhotoLapseMode();
            } else {
                toastContent = cardContentSinglePhotoMode();
            }
        }
        return toastContent;
    }


    /**
     * settings option which are not required in passenger app
     *
     * @param gpCameraSetting id
     * @return true if garbage setting option else false
     */
    private boolean isGarbageSettings(String gpCameraSetting) {

        boolean contains = false;
        // Returns true only for ids 78, 79, 80 and 81; createCameraSettingMap leaves these out of
        // the menu.
        switch (gpCameraSetting) {
            case "80":
            case "79":
            case "81":
            case "78": {
                contains = true;
                break;
            }
        }
        return contains;
    }

    /**
     * Strips each option's display name, and the selected name too, so both use the same shortened
     * form. For example, options "Wide 12MP" and "Linear 12MP" become "Wide" and "Linear", and a
     * selected "Wide 12MP" becomes "Wide".
     */
    private ArrayList<SubSettingsMenuBean> modifyResolutionDisplayNameForUx(ArrayList<SettingOption> gp_SettingOptionsArrayList, String selectedSettingOption) {
        ArrayList<SubSettingsMenuBean> multiViewChildList = new ArrayList<>();
        for (SettingOption gp_settingOption : gp_SettingOptionsArrayList) {
            SubSettingsMenuBean gpCameraSubSettingsMenuBean = new SubSettingsMenuBean();
            gpCameraSubSettingsMenuBean.setSettingOption(gp_settingOption);
            String selectedDisplayName = modifyResolutionSelectedName(gp_settingOption.getDisplayName());
            gpCameraSubSettingsMenuBean.setDisplayName(selectedDisplayName);
            String selectedName = modifyResolutionSelectedName(selectedSettingOption);
            gpCameraSubSettingsMenuBean.setSelectedSettingName(selectedName);
            multiViewChildList.add(gpCameraSubSettingsMenuBean);
        }
        return multiViewChildList;
    }

    private String modifyResolutionSelectedName(String selectValue) {
        // The Russian branch is chosen when the default locale's language code occurs in RUSSIAN's
        // string form. It matches the 12, 7 and 5 prefixes followed by the escaped letters, and
        // every other locale matches the Latin "MP" tokens.
        if(RUSSIAN.toString().contains(Locale.getDefault().getLanguage())) {
            if(selectValue.contains("12\u041c\u041f")) {
                selectValue = selectValue.replaceAll("12\u041c\u041f", "").trim();
            } else if(selectValue.contains("7\u041c\u041f")){
                selectValue = selectValue.replaceAll("7\u041c\u041f", "").trim();
            } else if(selectValue.contains("5\u041c\u041f")){
                selectValue = selectValue.replaceAll("5\u041c\u041f", "").trim();
            }
        } else {
            // Only the first matching token is removed, tried in the order 12, 7, 5; these
            // patterns contain no regex metacharacters, so replaceAll removes them literally.
            if (selectValue.contains("12MP")) {
                selectValue = selectValue.replaceAll("12MP", "").trim();
            } else if (selectValue.contains("7MP")) {
                selectValue = selectValue.replaceAll("7MP", "").trim();
            } else if (selectValue.contains("5MP")) {
                selectValue = selectValue.replaceAll("5MP", "").trim();

            }
        }
        // Every slash is removed afterwards; for example, "Wide / 12MP" becomes "Wide /" after the
        // token removal and then "Wide" after the slash is removed and the string trimmed.
        selectValue = selectValue.replaceAll("/", "").trim();
        return selectValue;
    }
}
