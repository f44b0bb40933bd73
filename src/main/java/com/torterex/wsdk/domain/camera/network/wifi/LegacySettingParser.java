/*
 * Builds the settings menu of camera models numbered below CameraModel.HERO_4_BACKDOOR from two
 * bundled raw JSON resources, both chosen by model and, for the default case, by firmware version.
 * A "model_*" layout resource lists the groups and their items, and a "filters_*" resource holds a
 * "master_settings" object of setting definitions; the same filters resource also feeds the
 * blacklist parser. getSettingSections opens both streams through getLegacySections, and
 * parseSettingSections first builds a map of settings from the definitions, then walks each
 * group's items, resolving SETTING_REF entries against that map or creating a fresh setting. Empty
 * sections are then dropped and each setting's visibility is initialized. Labels come first from a
 * static key-to-string-resource map filled at class load, then from the JSON "label" field.
 */
package com.torterex.wsdk.domain.camera.network.wifi;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.torterex.common.GPCommon;
import com.torterex.common.GPStreamUtil;
import com.torterex.common.Log;
import com.torterex.wsdk.R;
import com.torterex.wsdk.domain.camera.GpVersion;
import com.torterex.wsdk.domain.camera.constants.CameraModel;
import com.torterex.wsdk.domain.camera.constants.CameraSettingSectionEnum;
import com.torterex.wsdk.domain.camera.setting.ILabelLookup;
import com.torterex.wsdk.domain.camera.setting.model.GoProSetting;
import com.torterex.wsdk.domain.camera.setting.model.GpCommand;
import com.torterex.wsdk.domain.camera.setting.model.SettingBlackList;
import com.torterex.wsdk.domain.camera.setting.model.SettingOption;
import com.torterex.wsdk.domain.camera.setting.model.SettingSection;
import com.torterex.wsdk.domain.camera.setting.model.WidgetType;
import com.torterex.wsdk.domain.camera.setting.parser.ISettingFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LegacySettingParser {

    public static final String TAG = LegacySettingParser.class.getSimpleName();

    /**
     * Keys read from each group and item of the layout JSON, and "master_settings", the object in
     * the filters JSON whose names key the setting definitions.
     */
    private static final String KEY_ITEMS = "items";
    private static final String KEY_ID = "id";
    private static final String KEY_LABEL = "label";
    private static final String KEY_TYPE = "type";
    private static final String KEY_SECTION_SETTINGS = "master_settings";
    private static final String KEY = "key";

    /**
     * Parallel arrays in a setting definition: the option value at index i gets its label from
     * keys[i].
     */
    private static final String KEY_VALUES = "values";
    private static final String KEY_KEYS = "keys";

    /**
     * A definition's "url" becomes both the id and the url of the created setting; a layout item's
     * SETTING_REF names a key under master_settings.
     */
    private static final String KEY_URL = "url";
    private static final String KEY_SETTING_REF = "SETTING_REF";

    private final Context mContext;
    private final GpVersion mVersion;
    private final int mCameraModel;
    /**
     * Per-instance label lookup that resolves a key through mLabelLookup into a localized string
     * using mContext.
     */
    private final ILabelLookup mLookup;

    /**
     * Shared by all instances and filled once by the static initializer; maps setting and section
     * ids to string resource ids.
     */
    private static Map<String, Integer> mLabelLookup = new ArrayMap<>();

    /**
     * Runs once at class load, so the map is complete before any constructor or getLabel call
     * reads it.
     */
    static
    {
        buildLabelLookup();
    }

    /**
     * Only stores its arguments; no resource is opened until getSettingSections or getBlackLists
     * is called.
     */
    public LegacySettingParser(Context context, int cameraModel, GpVersion version) {
        mContext = context;
        mCameraModel = cameraModel;
        mVersion = version;

        mLookup = new ILabelLookup() {
            @Override
            public String getLabel(String key) {
                // Checked first because get returns null for an unknown key, and unboxing that
                // null into int would throw NullPointerException.
                if (mLabelLookup.containsKey(key)){
                    int value = mLabelLookup.get(key);
                    return mContext.getString(value);
                }
                else {
                    return null;
                }
            }

            @Override
            public String getOptionLabel(String key) {
                // Option labels are never localized through this lookup; they come from the "keys"
                // arrays instead.
                return null;
            }
        };
    }

    /**
     * For models at or above CameraModel.HERO_4_BACKDOOR this returns an empty map without
     * touching any resource. Otherwise the filter accepts every setting, so the only sections
     * removed are those whose items list was empty.
     */
    public Map<SettingSection,ArrayList<GoProSetting>> getSettingSections() {
        Map<SettingSection, ArrayList<GoProSetting>> sections = new ArrayMap<>();

// If we're on a legacy camera build the section based on the
// static configuration
        if(mCameraModel < CameraModel.HERO_4_BACKDOOR) {
            sections = getLegacySections(mLookup, new GPCommon.Filter<GoProSetting>() {
                @Override public boolean shouldInclude(GoProSetting object) {
                    return true;
                }
            });

            // Runs after filtering and empty-section removal, so only settings that remain are
            // checked.
            initializeVisibility(sections);
        }

        return sections;
    }

    /**
     * Concatenates the section lists in map iteration order; for a map from getSettingSections
     * that is the group order of the layout JSON, because parseSettingSections fills a
     * LinkedHashMap.
     */
    public List<GoProSetting> getSettingFlatList(Map<SettingSection,ArrayList<GoProSetting>> settings) {
        ArrayList<GoProSetting> result = new ArrayList<GoProSetting>();
        for (ArrayList<GoProSetting> list : settings.values()) {
            result.addAll(list);
        }
        return result;
    }

    private Map<SettingSection,ArrayList<GoProSetting>> getLegacySections(ILabelLookup lookup, GPCommon.Filter<GoProSetting> filter) {
        // An IOException is only printed, leaving a stream null; a null layout stream makes
        // parseSettingSections return an empty map.
        InputStream appJson = null;
        InputStream settingsJson = null;
        try {
            appJson = getJsonAppData();
            settingsJson = getJsonSettingsData();

        } catch (IOException e1) {
            e1.printStackTrace();
        }

        Map<SettingSection, ArrayList<GoProSetting>> sections = this.parseSettingSections(
                appJson, settingsJson, new ISettingFactory<SettingSection,GoProSetting,SettingOption>() {

            // The GoProSetting constructor receives label before url, with 0 as its fourth
            // argument.
            @Override public GoProSetting createSetting(String id, String url, String label) {
                return new GoProSetting(id, label, url, 0);
            }

            // The option copies the setting's operation and is attached to the setting, so options
            // created by parseSetting are already present when setType later runs.
            @Override public SettingOption createOption(GoProSetting setting, int value, String label) {
                SettingOption option = new SettingOption(label, value);
                option.setOperation(setting.getOperation());
                setting.addOption(option);
                return option;
            }

            @Override public GpCommand createCommand(String id, String label, WidgetType type) {
                GpCommand command = new GpCommand(id, label);
                command.setType(type);
                return command;
            }

            // Applies the widget type to the setting and to every option it already holds;
            // parseSection calls this after parseSetting has created the options, so they all get
            // the type.
            @Override public void setType(GoProSetting setting, String type) {
                WidgetType widgetType = WidgetType.valueOfName(type);
                setting.setType(widgetType);
                for (SettingOption option : setting.getOptions()) {
                    option.setType(widgetType);
                }
            }

            @Override public void setDisplayName(GoProSetting setting, String displayName) {
                setting.setDisplayName(displayName);
            }

            // The section identity comes from CameraSettingSectionEnum.toEnum on the group id,
            // with the resolved label.
            @Override public SettingSection createSettingCategory(
                    String id, String label) {
                return new SettingSection(CameraSettingSectionEnum.toEnum(id), label);
            }});

        // Keys are collected and removed after the loop, because removing from the map while
        // iterating its key set would throw ConcurrentModificationException.
        Set<SettingSection> sectionsToRemove = new HashSet<>();

        /*
        * Apply the filter to each section and determine which
        * sections end up empty and need to be hidden.
        */
        for (SettingSection key : sections.keySet()) {
            // Replacing the value of an existing key does not change the map's structure, so this
            // put is allowed during the iteration.
            ArrayList<GoProSetting> updateSection = GPCommon.select(sections.get(key), filter);
            sections.put(key, updateSection);

            if(updateSection.isEmpty())
            {
                // mark for removal
                sectionsToRemove.add(key);
            }
        }

        // remove empty sections
        for(SettingSection sectionToRemove : sectionsToRemove) {
            sections.remove(sectionToRemove);
        }

        return sections;
    }

/**
 * iterate through each of the settings and update their visibility state
 */
    public void initializeVisibility(Map<SettingSection,ArrayList<GoProSetting>> sections) {
        for (ArrayList<GoProSetting> list : sections.values()) {
            for (GoProSetting setting : list) {
                setting.checkVisibility();
            }
        }
    }
    /**
     * Models at or above CameraModel.HERO_4_BACKDOOR get an empty list and no resource is opened.
     */
    public ArrayList<SettingBlackList> getBlackLists() {
        return mCameraModel < CameraModel.HERO_4_BACKDOOR ? getLegacyBlacklists() : new ArrayList<SettingBlackList>();
    }

    /**
     * Reads the same filters resource as getJsonSettingsData; an IOException is only printed and
     * the parser then receives a null stream.
     */
    ArrayList<SettingBlackList> getLegacyBlacklists() {
        InputStream openRawResource = null;
        try {
            openRawResource = getJsonSettingsData();
        } catch (IOException e) {
            e.printStackTrace();
        }
        LegacyBlackListParser blackListParser = new LegacyBlackListParser();
        return blackListParser.parseBlackList(openRawResource);
    }


    /**
     * Returns an empty map when the layout stream is null or cannot be read, and null when the
     * layout JSON fails to parse. Sections keep the order of the layout array.
     */
    public <TSetting, TOption> Map<SettingSection,ArrayList<TSetting>> parseSettingSections(
            InputStream metaStream, InputStream settingsStream, ISettingFactory<SettingSection,TSetting,TOption> factory) {
        Map<SettingSection, ArrayList<TSetting>> sections = new LinkedHashMap<SettingSection, ArrayList<TSetting>>();

        if (metaStream != null) {
            String settingsJsonString = GPStreamUtil.readString(metaStream);
            if (settingsJsonString != null) {
                // The definitions map is built before any group is read, so every SETTING_REF in
                // the layout can be resolved against it.
                Map<String, TSetting> settingMetaData = parseSettings(settingsStream,
                        factory);
                try {
                    JSONArray settingGroups = new JSONArray(settingsJsonString);
                    for (int i = 0; i < settingGroups.length(); i++) {
                        JSONObject settingGroup = settingGroups.optJSONObject(i);
                        if (settingGroup != null) {
                            String id = settingGroup.optString(KEY_ID);
                            if (id != null) {
                                // Label order: mapped string resource for the id, else the group's
                                // "label" field, else the id.
                                String label = getLabel(id, settingGroup);

                                SettingSection category = factory.createSettingCategory(id, label);
                                ArrayList<TSetting> settings = parseSection(settingGroup,
                                        factory, settingMetaData);
                                if(settings != null) {
                                    sections.put(category, settings);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    // One malformed layout document discards every section collected so far and
                    // returns null.
                    Log.w(TAG, "Error loading JsonArray from String");
                    sections = null;
                }
            }
        }
        return sections;
    }

    /**
     * Each item either reuses the definition named by its SETTING_REF, renaming it through
     * setDisplayName, or becomes a new setting whose id and url are both the item's "id". If two
     * items refer to the same key, both list entries are the same object and the later display
     * name wins.
     */
    private <TSettingCategory,TSetting,TOption> ArrayList<TSetting> parseSection(JSONObject jsonSettingGroup, ISettingFactory<TSettingCategory,TSetting,TOption> factory, Map<String, TSetting> settingMetaData) {
        ArrayList<TSetting> settings = new ArrayList<TSetting>();

        JSONArray settingsArray = jsonSettingGroup.optJSONArray(KEY_ITEMS);

        for(int i = 0; i < settingsArray.length(); i++) {
            JSONObject SettingsObject = settingsArray.optJSONObject(i);
            String id = SettingsObject.optString(KEY_SETTING_REF);
            TSetting setting = null;
            if (!TextUtils.isEmpty(id)) {
                setting = settingMetaData.get(id);
                if (setting != null) {
                    factory.setDisplayName(setting, getLabel(id, SettingsObject));
                }
            }
            // Covers both an item without SETTING_REF and one whose reference has no entry in the
            // definitions map.
            if (setting == null) {
                String guid = SettingsObject.optString(KEY_ID);
                setting = factory.createSetting(guid, guid, SettingsObject.optString(KEY_LABEL));
            }

            // The type is optional; when it is missing, the setting keeps whatever type it already
            // had.
            String type = SettingsObject.optString(KEY_TYPE);
            if(!TextUtils.isEmpty(type)) {
                factory.setType(setting, type);
            }
            settings.add(setting);
        }

        return settings;
    }

    /**
     * Every entry of master_settings whose value is an object becomes one setting keyed by its
     * name, and any other entry is skipped. A JSONException is swallowed, so the map holds
     * whatever was parsed before it, and an unreadable stream gives an empty map.
     */
    private <TSettingCategory, TSetting, TOption> Map<String, TSetting> parseSettings(InputStream settingsStream, ISettingFactory<TSettingCategory,TSetting,TOption> factory) {
        Map<String, TSetting> settingMap = new ArrayMap<String, TSetting>();
        String jsonString = GPStreamUtil.readString(settingsStream);
        if (jsonString != null) {
            try {
                JSONObject documentObject = new JSONObject(jsonString);

                JSONObject settings = documentObject.optJSONObject(KEY_SECTION_SETTINGS);
                JSONArray names = settings.names();
                for (int i = 0; i < names.length(); i++) {
                    String key = names.getString(i);
                    JSONObject settingObject = settings.optJSONObject(key);
                    if (settingObject != null) {
                        settingMap.put(key, parseSetting(settingObject, key, factory));
                    }
                }
            } catch (JSONException jsone) {}
        }
        return settingMap;
    }

    /**
     * Builds one setting from a definition, using its "url" for both id and url and getLabel on
     * the definition key for the label. Example: values [0, 1, "x"] with keys ["Off", "On"] gives
     * options (0, "Off") and (1, "On"), while "x" reads as -1 and is skipped.
     */
    private <TSettingCategory, TSetting, TOption> TSetting parseSetting(JSONObject settingObject, String key,ISettingFactory<TSettingCategory, TSetting, TOption> factory) {
        TSetting setting = factory.createSetting(settingObject.optString(KEY_URL), settingObject.optString(KEY_URL), getLabel(key, settingObject));

        JSONArray values = settingObject.optJSONArray(KEY_VALUES);
        if (values != null) {
            JSONArray keys = settingObject.optJSONArray(KEY_KEYS);
            for (int i = 0; i < values.length(); i++) {
                // -1 is the default for a missing or non-integer value, so a literal -1 in the
                // values array is dropped as well.
                int value = values.optInt(i, -1);
                if (value != -1) {
                    // If keys is shorter than values, the later options get an empty label.
                    String label = "";
                    if (keys.length() > i) {
                        label = keys.optString(i);
                    }

                    factory.createOption(setting, value, label);
                }
            }
        }

        return setting;
    }

    /**
     * A key with a string resource in mLabelLookup wins over the JSON. Otherwise the object's
     * "label" field is used as is, and optString yields an empty string rather than null when that
     * field is absent.
     */
    private String getLabel(String key, JSONObject settingObject) {
        String stringId = null;
        if (mLabelLookup != null && mLabelLookup.get(key) != null) {
            stringId = (mContext.getString(mLabelLookup.get(key)));
        } else {
            stringId = settingObject.optString(KEY_LABEL);
        }

        return stringId != null ? (stringId) : key;
    }

    /**
     * The five listed models each have their own filters resource. Any other model is chosen by
     * firmware version: 1.25.0 or later selects the phase2 file, while an earlier or null version
     * selects the base file. Example: version 1.24.0 compares below 1.25.0 and gets
     * filters_indo_bawa.
     */
    private InputStream getJsonSettingsData() throws IOException {
        int resourceId = -1;
        switch (mCameraModel) {
            case CameraModel.HERO_2:
                resourceId = R.raw.filters_hd2;
                break;
            case CameraModel.HERO_3_SHORES:
                resourceId = R.raw.filters_mav_shores;
                break;
            case CameraModel.HERO_3_BLACKS:
                resourceId = R.raw.filters_mav_blacks;
                break;
            case CameraModel.HERO_3_TODOS:
                resourceId = R.raw.filters_mav_todos;
                break;
            case CameraModel.HERO_3_PLUS_ULUWATU:
                resourceId = R.raw.filters_indo_uluwatu;
                break;
            default:
                if (mVersion != null && mVersion.compareTo(new GpVersion(1, 25, 0)) >= 0) {
                    resourceId = R.raw.filters_indo_bawa_phase2;
                } else {
                    resourceId = R.raw.filters_indo_bawa;
                }
                break;
        }

        // The returned stream is owned by the caller.
        return mContext.getResources().openRawResource(resourceId);
    }

    /**
     * The three HERO_3 models share one layout resource. The default case follows the same 1.25.0
     * version split as getJsonSettingsData, and below it shares model_indo with
     * HERO_3_PLUS_ULUWATU.
     */
    private InputStream getJsonAppData() throws IOException {
        int resourceId = -1;
        switch (mCameraModel) {
            case CameraModel.HERO_2:
                resourceId = R.raw.model_hd2;
                break;
            case CameraModel.HERO_3_SHORES:
            case CameraModel.HERO_3_BLACKS:
            case CameraModel.HERO_3_TODOS:
                resourceId = R.raw.model_mav;
                break;
            case CameraModel.HERO_3_PLUS_ULUWATU:
                resourceId = R.raw.model_indo;
                break;
            default:
                if (mVersion != null && mVersion.compareTo(new GpVersion(1, 25, 0)) >= 0) {
                    resourceId = R.raw.model_indo_bawa_phase2;
                } else {
                    resourceId = R.raw.model_indo;
                }
                break;
        }

        return mContext.getResources().openRawResource(resourceId);
    }

    /**
     * Setting ids as they appear in the bundled JSON; they are the keys of mLabelLookup.
     */
    static class CameraSettingKeys {
        public static final String SETTING_ID_PROTUNE_RESET = "CAMERA_RESET_DEFAULT_ADVANCED_SETTINGS_ID";
        public static final String SETTING_ID_BEEPING_SOUND = "CAMERA_BEEPING_SOUND_ID";
        public static final String SETTING_ID_BURST_RATE = "CAMERA_BURST_RATE_ID";
        public static final String SETTING_ID_CONTINUOUS_SHOT = "CAMERA_CONTINUOUS_SHOT_ID";
        public static final String SETTING_ID_DEFAULT_POWER_ON = "CAMERA_DEFAULT_POWER_ON_ID";
        public static final String SETTING_ID_FIELD_OF_VIEW = "CAMERA_FIELD_OF_VIEW_ID";
        public static final String SETTING_ID_FRAME_RATE = "CAMERA_FRAME_RATE_ID";
        public static final String SETTING_ID_LED_BLINKING = "CAMERA_LED_BLINKING_ID";
        public static final String SETTING_ID_LOOPING = "CAMERA_LOOPING_ID";
        public static final String SETTING_ID_PHOTO_RESOLUTION = "CAMERA_PHOTO_RESOLUTION_ID";
        public static final String SETTING_ID_PREVIEW = "CAMERA_PREVIEW_ID";
        public static final String SETTING_ID_PROTUNE = "CAMERA_PROTUNE_ID";
        public static final String SETTING_ID_SPOT_METER = "CAMERA_SPOT_METER_ID";
        public static final String SETTING_ID_TIME_INTERVAL = "CAMERA_TIME_INTERVAL_ID";
        public static final String SETTING_ID_UPSIDE_DOWN_IMAGE_CAPTURE = "CAMERA_UPSIDE_DOWN_IMAGE_CAPTURE_ID";
        public static final String SETTING_ID_VIDEO_PLUS_PHOTO = "CAMERA_VIDEO_PLUS_PHOTO_ID";
        public static final String SETTING_ID_VIDEO_RESOLUTION = "CAMERA_VIDEO_RESOLUTION_ID";
        public static final String SETTING_ID_VIDEO_STANDARD_MODE = "CAMERA_VIDEO_STANDARD_MODE_ID";
        public static final String SETTING_ID_COLOR = "CAMERA_COLOR_ID";
        public static final String SETTING_ID_EXPOSURE_COMPENSATION = "CAMERA_EXPOSURE_COMPENSATION_ID";
        public static final String SETTING_ID_GAIN = "CAMERA_GAIN_ID";
        public static final String SETTING_ID_SHARPNESS = "CAMERA_SHARPNESS_ID";
        public static final String SETTING_ID_WHITE_BALANCE = "CAMERA_WHITE_BALANCE_ID";
        public static final String SETTING_ID_LOCATE = "CAMERA_LOCATE_ID";
        public static final String SETTING_ID_LOW_LIGHT = "CAMERA_LOW_LIGHT_ID";
        public static final String SETTING_ID_DELETE_LAST_FILE_ID = "CAMERA_DELETE_LAST_FILE_ID";
        public static final String SETTING_ID_DELETE_ALL_FILES_ID = "CAMERA_DELETE_ALL_FILES_ID";
        public static final String SETTING_ID_DUAL_HERO_VERSION_ID = "DUAL_CAMERA_VERSION_ID";
    }

    /**
     * Called by the static initializer. Calling it again writes the same pairs, so the contents
     * stay the same. It returns the shared map itself, so a caller that changes the result changes
     * the labels seen by every parser.
     */
    public static Map<String, Integer> buildLabelLookup() {
        mLabelLookup.put(CameraSettingKeys.SETTING_ID_PROTUNE_RESET, R.string.setting_protune_reset);
        mLabelLookup.put(CameraSettingKeys.SETTING_ID_BEEPING_SOUND, R.string.setting_sound);
        mLabelLookup.put(CameraSettingKeys.SETTING_ID_BURST_RATE, R.string.setting_burst_rate);
        mLabelLookup.put(CameraSettingKeys.SETTING_ID_CONTINUOUS_SHOT, R.string.setting_continuous_shot);
        mLabelLookup.put(CameraSettingKeys.SETTING_ID_DEFAULT_POWER_ON, R.string.setting_defaultpower);
        mLabelLookup.put(CameraSettingKeys.SETTING_ID_FIELD_OF_VIEW, R.string.setting_fov);
        mLabelLookup.put(CameraSettingKeys.SETTING_ID_FRAME_RATE, R.string.setting_frame_rate);
        mLabelLookup.put(CameraSettingKeys.SETTING_ID_LED_BLINKING, R.string.setting_led);
        mLabelLookup.put(CameraSettingKeys.SETTING_ID_LOOPING, R.string.setting_looping);
        mLabelLookup.put(CameraSettingKeys.SETTING_ID_PHOTO_RESOLUTION, R.string.setting_photo_resolution);
        mLabelLookup.put(CameraSettingKeys.SETTING_ID_PREVIEW, R.string.setting_preview);
        mLabelLookup.put(CameraSettingKeys.SETTING_ID_PROTUNE, R.string.setting_protune);
        mLabelLookup.put(CameraSettingKeys.SETTING_ID_SPOT_METER, R.string.setting_spotmeter);
        mLabelLookup.put(CameraSettingKeys.SETTING_ID_TIME_INTERVAL, R.string.setting_time_lapse);
        mLabelLookup.put(CameraSettingKeys.SETTING_ID_UPSIDE_DOWN_IMAGE_CAPTURE, R.string.setting_updown);
        mLabelLookup.put(CameraSettingKeys.SETTING_ID_VIDEO_PLUS_PHOTO, R.string.setting_video_photo);
        mLabelLookup.put(CameraSettingKeys.SETTING_ID_VIDEO_RESOLUTION, R.string.setting_video_res);
        mLabelLookup.put(CameraSettingKeys.SETTING_ID_VIDEO_STANDARD_MODE, R.string.setting_ntsc);
        mLabelLookup.put(CameraSettingKeys.SETTING_ID_COLOR, R.string.setting_color);
        mLabelLookup.put(CameraSettingKeys.SETTING_ID_EXPOSURE_COMPENSATION, R.string.setting_exposure_compensation);
        mLabelLookup.put(CameraSettingKeys.SETTING_ID_GAIN, R.string.setting_gain);
        mLabelLookup.put(CameraSettingKeys.SETTING_ID_SHARPNESS, R.string.setting_sharpness);
        mLabelLookup.put(CameraSettingKeys.SETTING_ID_WHITE_BALANCE, R.string.setting_white_balance);
        mLabelLookup.put(CameraSettingKeys.SETTING_ID_LOCATE, R.string.locate_camera);
        mLabelLookup.put(CameraSettingKeys.SETTING_ID_LOW_LIGHT, R.string.setting_low_light);
        mLabelLookup.put(CameraSettingKeys.SETTING_ID_DELETE_LAST_FILE_ID, R.string.delete_last_file);
        mLabelLookup.put(CameraSettingKeys.SETTING_ID_DELETE_ALL_FILES_ID, R.string.delete_all_files_from_sd_card);
        mLabelLookup.put(CameraSettingKeys.SETTING_ID_DUAL_HERO_VERSION_ID, R.string.version);

        // Section Headings
        mLabelLookup.put("GPCAMERA_GROUP_CAMERA_SETTINGS_ID", R.string.section_camera_settings);
        mLabelLookup.put("GPCAMERA_GROUP_CAPTURE_SETTINGS_ID", R.string.section_capture_settings);
        mLabelLookup.put("GPCAMERA_GROUP_ADVANCED_SETTINGS_ID", R.string.section_advanced_settings);
        mLabelLookup.put("GPCAMERA_GROUP_SETUP_ID", R.string.section_setup);
        mLabelLookup.put("GPCAMERA_GROUP_DELETE_ID", R.string.section_delete);
        mLabelLookup.put("GPCAMERA_GROUP_WIFI_NETWORK_ID", R.string.section_wireless_settings);
        mLabelLookup.put("GPCAMERA_GROUP_WIRELESS_CONTROLS", R.string.section_wireless_controls);
        mLabelLookup.put("GPCAMERA_GROUP_CAMERA_STATUS", R.string.section_camera_status);
        mLabelLookup.put("GPCAMERA_GROUP_CAMERA_INFO", R.string.section_camera_info);

        return mLabelLookup;
    }
}
