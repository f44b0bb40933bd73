/*
 * Defines the camera command identifiers as public String constants, plus a static lookup, toEnum,
 * that maps an incoming string back to the matching constant or to the text "UNKNOWN". Each
 * constant is a compile-time constant, so toEnum can use it directly as a case label in a switch
 * on String, and every constant declared here has a case that returns that same constant. No state
 * is kept and no call order is needed, because toEnum depends only on its argument. The nested
 * Value annotation has source-only retention, so it leaves nothing in the compiled classes.
 */
package com.torterex.wsdk.domain.camera.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * String constants for the different types of camera commands.
 */
public class CameraCommandEnum {

    /**
     * Each value is matched in toEnum by exact, case-sensitive string equality, so callers must
     * pass the value text, not the field name. Renaming a field does not change which inputs
     * match, but editing its string does. Every value must differ from the others and from
     * "UNKNOWN". A duplicate value would make two case labels equal, which is a compile error. A
     * value equal to "UNKNOWN" would make a real command indistinguishable from the no-match
     * result.
     */
    public static final String GENERIC = "GPCAMERA_GENERIC";
    public static final String CALIBRATION_FILE_GET = "GPCAMERA_CALIBRATION_FILE_GET";
    public static final String GET_STATUS = "GPCAMERA_GET_STATUS";
    public static final String SESSION_LIST = "GPCAMERA_SESSION_LIST";
    public static final String GET_WIFI_CONFIG = "GPCAMERA_GET_WIFI_CONFIG";
    public static final String SET_WIFI_CONFIG = "GPCAMERA_SET_WIFI_CONFIG";
    /**
     * The _V2, _V3, _V4, _V5, _EX and _LEGACY variants are separate constants with their own
     * strings, not aliases. toEnum returns each one only for its own exact text, so
     * "GPCAMERA_SET_WIFI_CONFIG_V2" yields SET_WIFI_CONFIG_V2 and never SET_WIFI_CONFIG.
     */
    public static final String SET_WIFI_CONFIG_V2 = "GPCAMERA_SET_WIFI_CONFIG_V2";
    public static final String BEACON_SET = "GPCAMERA_BEACON_SET";
    public static final String BEACON_ENABLE = "GPCAMERA_BEACON_ENABLE";
    public static final String BEACON_GET = "GPCAMERA_BEACON_GET";
    public static final String PREVIEW = "GPCAMERA_PREVIEW";
    public static final String PREVIEW_V2 = "GPCAMERA_PREVIEW_V2";
    public static final String PREVIEW_V3 = "GPCAMERA_PREVIEW_V3";
    public static final String PREVIEW_ENABLED = "GPCAMERA_PREVIEW_ENABLED";
    public static final String WIFI_PUSH_NOTIFICATION_ENABLED = "GPCAMERA_WIFI_PUSH_NOTIFICATION_ENABLED";
    public static final String WIFI_RESET_MODULE = "GPCAMERA_WIFI_RESET_MODULE";
    /**
     * These two values are the only ones without the GPCAMERA_ prefix that all the other values
     * share, so input must be the bare text. For example, "GPCAMERA_LOCAL_WIFI" equals no
     * constant, and toEnum returns "UNKNOWN" for it.
     */
    public static final String LOCAL_INIT_CAMERA = "LOCAL_INIT_CAMERA";
    public static final String LOCAL_WIFI = "LOCAL_WIFI";
    public static final String CHANGE_SETTING = "GPCAMERA_CHANGE_SETTING";
    public static final String FACTORY_RESET = "GPCAMERA_FACTORY_RESET";
    public static final String MULTISHOT_PROTUNE_RESET_TO_DEFAULT = "GPCAMERA_MULTISHOT_PROTUNE_RESET_TO_DEFAULT";
    public static final String PHOTO_PROTUNE_RESET_TO_DEFAULT = "GPCAMERA_PHOTO_PROTUNE_RESET_TO_DEFAULT";
    public static final String VIDEO_PROTUNE_RESET_TO_DEFAULT = "GPCAMERA_VIDEO_PROTUNE_RESET_TO_DEFAULT";
    /**
     * The _ID suffix appears on only some names, and where it does, it is part of both the field
     * name and the string. toEnum needs the suffix present: "GPCAMERA_DELETE_ALL_FILES" equals no
     * constant and falls through to "UNKNOWN".
     */
    public static final String DELETE_ALL_FILES_ID = "GPCAMERA_DELETE_ALL_FILES_ID";
    public static final String MEDIA_GET_GLOBAL_GPMF = "GPCAMERA_MEDIA_GET_GLOBAL_GPMF";
    public static final String MEDIA_GET_AUDIO_TRACK = "GPCAMERA_MEDIA_GET_AUDIO_TRACK";
    public static final String MEDIA_GET_TELEMETRY_TRACK = "GPCAMERA_MEDIA_GET_TELEMETRY_TRACK";
    /**
     * The four media-list values share a stem but are compared as whole strings. toEnum has no
     * prefix or partial matching, so "GPCAMERA_MEDIA_LIST_V3" returns "UNKNOWN" even though V2 and
     * V4 both exist.
     */
    public static final String MEDIA_LIST = "GPCAMERA_MEDIA_LIST";
    public static final String MEDIA_LIST_V2 = "GPCAMERA_MEDIA_LIST_V2";
    public static final String MEDIA_LIST_EX = "GPCAMERA_MEDIA_LIST_EX";
    public static final String MEDIA_LIST_V4 = "GPCAMERA_MEDIA_LIST_V4";
    public static final String MEDIA_METADATA = "GPCAMERA_MEDIA_METADATA";
    public static final String MEDIA_METADATA_V4 = "GPCAMERA_MEDIA_METADATA_V4";
    public static final String MEDIA_METADATA_V5 = "GPCAMERA_MEDIA_METADATA_V5";
    public static final String SET_DATE_AND_TIME_ID = "GPCAMERA_SET_DATE_AND_TIME_ID";
    public static final String LOCATE_ID = "GPCAMERA_LOCATE_ID";
    public static final String MODE = "GPCAMERA_MODE";
    public static final String SHUTTER = "GPCAMERA_SHUTTER";
    public static final String SUBMODE = "GPCAMERA_SUBMODE";
    public static final String DIGITAL_ZOOM_SET = "GPCAMERA_DIGITAL_ZOOM_SET";
    public static final String EXPOSURE_SELECT_SET = "GPCAMERA_EXPOSURE_SELECT_SET";
    public static final String EXPOSURE_SELECT_RESET = "GPCAMERA_EXPOSURE_SELECT_RESET";
    public static final String DELETE_FILE_GROUP = "GPCAMERA_DELETE_FILE_GROUP";
    public static final String INFO = "GPCAMERA_INFO";
    public static final String INFO_NAME_ID = "GPCAMERA_INFO_NAME_ID";
    public static final String NETWORK_NAME_ID = "GPCAMERA_NETWORK_NAME_ID";
    public static final String INFO_VERSION_ID = "GPCAMERA_INFO_VERSION_ID";
    public static final String NETWORK_VERSION_ID = "GPCAMERA_NETWORK_VERSION_ID";
    public static final String SDCARD_GET_ID = "GPCAMERA_SDCARD_GET_ID";
    public static final String SDCARD_CAPACITY_ID = "GPCAMERA_SDCARD_CAPACITY_ID";
    public static final String BATTERY_LEVEL_ID = "GPCAMERA_BATTERY_LEVEL_ID";
    public static final String POWER_ID = "GPCAMERA_POWER_ID";
    public static final String APP_POWER_ON_START = "GPCAMERA_APP_POWER_ON_START";
    public static final String SLEEP = "GPCAMERA_SLEEP";
    public static final String TAG_MOMENT = "GPCAMERA_TAG_MOMENT";
    public static final String AP_CONTROL = "GPCAMERA_AP_CONTROL";
    public static final String CANCEL_PAIR_WIRELESS_ID = "GPCAMERA_CANCEL_PAIR_WIRELESS_ID";
    public static final String CANCEL_PAIR_WIRELESS_REMOTE_ID = "GPCAMERA_CANCEL_PAIR_WIRELESS_REMOTE_ID";
    public static final String DELETE_FILE_ID = "GPCAMERA_DELETE_FILE_ID";
    public static final String DELETE_FILE_ID_V2 = "GPCAMERA_DELETE_FILE_ID_V2";
    public static final String DELETE_LAST_FILE_ID = "GPCAMERA_DELETE_LAST_FILE_ID";
    public static final String NETWORK_DELETE_AP = "GPCAMERA_NETWORK_DELETE_AP";
    public static final String NETWORK_GET_CAPABILITIES = "GPCAMERA_NETWORK_GET_CAPABILITIES";
    public static final String NETWORK_CONNECT_EXISTING_AP = "GPCAMERA_NETWORK_CONNECT_EXISTING_AP";
    public static final String NETWORK_CONNECT_NEW_AP = "GPCAMERA_NETWORK_CONNECT_NEW_AP";
    public static final String NETWORK_START_AP_SCAN = "GPCAMERA_NETWORK_START_AP_SCAN";
    public static final String NETWORK_GET_AP_LIST = "GPCAMERA_NETWORK_GET_AP_LIST";
    public static final String MOBILE_OFFLOAD_START = "GPCAMERA_MOBILE_OFFLOAD_START";
    public static final String MOBILE_OFFLOAD_STOP = "GPCAMERA_MOBILE_OFFLOAD_STOP";
    public static final String MOBILE_OFFLOAD_GET_STATE = "GPCAMERA_MOBILE_OFFLOAD_GET_STATE";
    public static final String HILIGHT_ADD_PHOTO_MOMENT = "GPCAMERA_HILIGHT_ADD_PHOTO_MOMENT";
    public static final String HILIGHT_REMOVE_PHOTO_MOMENT = "GPCAMERA_HILIGHT_REMOVE_PHOTO_MOMENT";
    public static final String HILIGHT_ADD_VIDEO_PLAYBACK_MOMENT = "GPCAMERA_HILIGHT_ADD_VIDEO_PLAYBACK_MOMENT";
    public static final String HILIGHT_REMOVE_VIDEO_PLAYBACK_MOMENT = "GPCAMERA_HILIGHT_REMOVE_VIDEO_PLAYBACK_MOMENT";
    public static final String RC_PAIR = "GPCAMERA_RC_PAIR";

    /**
     * Blank lines split the fields into groups only for the reader. Neither toEnum nor anything
     * else in the class depends on grouping or declaration order.
     */
    public static final String ANALYTICS_SET_CLIENT_INFO = "GPCAMERA_ANALYTICS_SET_CLIENT_INFO";
    public static final String ANALYTICS_FILE_GET = "GPCAMERA_ANALYTICS_FILE_GET";
    public static final String ANALYTICS_FILE_CLEAR = "GPCAMERA_ANALYTICS_FILE_CLEAR";

    public static final String WIRELESS_PAIRING_COMPLETE = "GPCAMERA_WIRELESS_PAIRING_COMPLETE";

    /**
     * Each power-policy getter and setter has a _V2 variant whose string differs only by that
     * suffix. Because matching is whole-string, "GPCAMERA_WIRELESS_GET_POWER_POLICY_V2" returns
     * WIRELESS_GET_POWER_POLICY_V2, and the shorter string returns WIRELESS_GET_POWER_POLICY.
     */
    public static final String WIRELESS_SELECT_BAND = "GPCAMERA_WIRELESS_SELECT_BAND";
    public static final String WIRELESS_GET_POWER_POLICY = "GPCAMERA_WIRELESS_GET_POWER_POLICY";
    public static final String WIRELESS_SET_POWER_POLICY = "GPCAMERA_WIRELESS_SET_POWER_POLICY";
    public static final String WIRELESS_GET_POWER_POLICY_V2 = "GPCAMERA_WIRELESS_GET_POWER_POLICY_V2";
    public static final String WIRELESS_SET_POWER_POLICY_V2 = "GPCAMERA_WIRELESS_SET_POWER_POLICY_V2";
    public static final String SSID_LIST = "GPCAMERA_SSID_LIST";
    public static final String SSID_SELECT = "GPCAMERA_SSID_SELECT";
    public static final String SSID_SAVE = "GPCAMERA_SSID_SAVE";
    public static final String SSID_SCAN = "GPCAMERA_SSID_SCAN";
    public static final String SSID_DELETE = "GPCAMERA_SSID_DELETE";
    public static final String SENSOR_PAIR_START = "GPCAMERA_SENSOR_PAIR_START";
    public static final String SENSOR_PAIRING_AVAILABLE = "GPCAMERA_SENSOR_PAIRING_AVAILABLE";
    public static final String SENSOR_PAIR_STOP = "GPCAMERA_SENSOR_PAIR_STOP";
    public static final String SENSOR_GET_PAIR_STATUS = "GPCAMERA_SENSOR_GET_PAIR_STATUS";
    public static final String SENSOR_SET_PAIRING_PHASE = "GPCAMERA_SENSOR_SET_PAIRING_PHASE";
    public static final String SENSOR_SCAN = "GPCAMERA_SENSOR_SCAN";
    public static final String SENSOR_GET_SCAN_RESULTS = "GPCAMERA_SENSOR_GET_SCAN_RESULTS";
    public static final String SENSOR_SET_AUTOCONNECT = "GPCAMERA_SENSOR_SET_AUTOCONNECT";
    public static final String SENSOR_GET_AUTOCONNECT = "GPCAMERA_SENSOR_GET_AUTOCONNECT";
    public static final String SENSOR_WHITELIST = "GPCAMERA_SENSOR_WHITELIST";
    public static final String SENSOR_WHITELIST_DEVICE_INFO = "GPCAMERA_SENSOR_WHITELIST_DEVICE_INFO";
    public static final String SENSOR_WHITELIST_CONFIGURE = "GPCAMERA_SENSOR_WHITELIST_CONFIGURE";
    public static final String SENSOR_WHITELIST_REMOVE = "GPCAMERA_SENSOR_WHITELIST_REMOVE";
    public static final String MEDIA_OFFLOAD_ENABLE = "GPCAMERA_MEDIA_OFFLOAD_ENABLE";
    public static final String MEDIA_OFFLOAD_GET_STATUS = "GPCAMERA_MEDIA_OFFLOAD_GET_STATUS";
    public static final String MEDIA_SELECTIVE_OFFLOAD = "GPCAMERA_MEDIA_SELECTIVE_OFFLOAD";
    /**
     * The four firmware-update values share a prefix, but toEnum treats them as unrelated exact
     * strings. Nothing here checks that they are used in any order.
     */
    public static final String FWUPDATE_DOWNLOAD_START = "GPCAMERA_FWUPDATE_DOWNLOAD_START";
    public static final String FWUPDATE_DOWNLOAD_DONE = "GPCAMERA_FWUPDATE_DOWNLOAD_DONE";
    public static final String FWUPDATE_DOWNLOAD_CANCEL = "GPCAMERA_FWUPDATE_DOWNLOAD_CANCEL";
    public static final String FWUPDATE_DOWNLOAD_FILE = "GPCAMERA_FWUPDATE_DOWNLOAD_FILE";
    public static final String CROSS_CLIENT_SET_AUTH_CODE = "GPCAMERA_CROSS_CLIENT_SET_AUTH_CODE";
    public static final String CROSS_CLIENT_SET_ASSOCIATION_STATE = "GPCAMERA_CROSS_CLIENT_SET_ASSOCIATION_STATE";
    public static final String CROSS_CLIENT_GET_ASSOCIATION_STATE = "GPCAMERA_CROSS_CLIENT_GET_ASSOCIATION_STATE";
    public static final String CROSS_CLIENT_GET_CLIENT_ID = "GPCAMERA_CROSS_CLIENT_GET_CLIENT_ID";
    public static final String MOBILE_OFFLOAD_POWER_ON_START = "GPCAMERA_MOBILE_OFFLOAD_POWER_ON_START";
    public static final String MOBILE_OFFLOAD_NEW_MEDIA_FLAG_CLEAR = "GPCAMERA_MOBILE_OFFLOAD_NEW_MEDIA_FLAG_CLEAR";
    /**
     * PREVIEW_LEGACY is declared away from the other preview constants. Position in the class has
     * no effect on toEnum, which keys only on the string value.
     */
    public static final String PREVIEW_LEGACY = "GPCAMERA_PREVIEW_LEGACY";
    public static final String USE_CURRENT_WIRELESS_REMOTE_ID = "GPCAMERA_USE_CURRENT_WIRELESS_REMOTE_ID";
    public static final String USE_NEW_WIRELESS_REMOTE_ID = "GPCAMERA_USE_NEW_WIRELESS_REMOTE_ID";
    /**
     * This is the last constant. A new constant also needs its own case in toEnum's switch;
     * without one, its text matches nothing and toEnum returns "UNKNOWN" for it.
     */
    public static final String WIFI_BACPAC_BATTERY_LEVEL_ID = "GPCAMERA_WIFI_BACPAC_BATTERY_LEVEL_ID";

    /**
     * RetentionPolicy.SOURCE makes the compiler discard this annotation, so it is absent from
     * class files and cannot be seen through reflection at runtime. It declares no elements and no
     * Target, so it works only as a source-level marker.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Value {
    }

    /**
     * Util method that helps convert constants from Strings
     * to defined Enum types.
     *
     * @param key The String representation of the CameraCommandEnum.
     * @return The matched enum, or "UNKNOWN" if none matches.
     */
    public static String toEnum(String key) {
        // A switch on String compares by content (hash code, then equals), not by reference, so
        // any String with matching characters is accepted. key must not be null: switching on a
        // null String throws NullPointerException before any case is tried. Example:
        // "GPCAMERA_SHUTTER" reaches the SHUTTER case and returns SHUTTER.
        switch (key) {
            // Every case returns at once, so there is no fall-through between cases. Because no
            // two labels are equal, case order never changes the result. On a match, the method
            // returns the constant itself, whose text equals key. For matched input, the call
            // therefore acts as a membership check that also hands back this class's own String
            // instance.
            case ANALYTICS_FILE_CLEAR:
                return ANALYTICS_FILE_CLEAR;
            case ANALYTICS_FILE_GET:
                return ANALYTICS_FILE_GET;
            case ANALYTICS_SET_CLIENT_INFO:
                return ANALYTICS_SET_CLIENT_INFO;
            case APP_POWER_ON_START:
                return APP_POWER_ON_START;
            case AP_CONTROL:
                return AP_CONTROL;
            case BATTERY_LEVEL_ID:
                return BATTERY_LEVEL_ID;
            case BEACON_ENABLE:
                return BEACON_ENABLE;
            case BEACON_GET:
                return BEACON_GET;
            case BEACON_SET:
                return BEACON_SET;
            case CALIBRATION_FILE_GET:
                return CALIBRATION_FILE_GET;
            case CANCEL_PAIR_WIRELESS_ID:
                return CANCEL_PAIR_WIRELESS_ID;
            case CANCEL_PAIR_WIRELESS_REMOTE_ID:
                return CANCEL_PAIR_WIRELESS_REMOTE_ID;
            case CHANGE_SETTING:
                return CHANGE_SETTING;
            case CROSS_CLIENT_GET_ASSOCIATION_STATE:
                return CROSS_CLIENT_GET_ASSOCIATION_STATE;
            case CROSS_CLIENT_GET_CLIENT_ID:
                return CROSS_CLIENT_GET_CLIENT_ID;
            case CROSS_CLIENT_SET_ASSOCIATION_STATE:
                return CROSS_CLIENT_SET_ASSOCIATION_STATE;
            case CROSS_CLIENT_SET_AUTH_CODE:
                return CROSS_CLIENT_SET_AUTH_CODE;
            case DELETE_ALL_FILES_ID:
                return DELETE_ALL_FILES_ID;
            case DELETE_FILE_GROUP:
                return DELETE_FILE_GROUP;
            case DELETE_FILE_ID:
                return DELETE_FILE_ID;
            case DELETE_FILE_ID_V2:
                return DELETE_FILE_ID_V2;
            case DELETE_LAST_FILE_ID:
                return DELETE_LAST_FILE_ID;
            case DIGITAL_ZOOM_SET:
                return DIGITAL_ZOOM_SET;
            case EXPOSURE_SELECT_RESET:
                return EXPOSURE_SELECT_RESET;
            case EXPOSURE_SELECT_SET:
                return EXPOSURE_SELECT_SET;
            case FACTORY_RESET:
                return FACTORY_RESET;
            case FWUPDATE_DOWNLOAD_CANCEL:
                return FWUPDATE_DOWNLOAD_CANCEL;
            case FWUPDATE_DOWNLOAD_DONE:
                return FWUPDATE_DOWNLOAD_DONE;
            case FWUPDATE_DOWNLOAD_FILE:
                return FWUPDATE_DOWNLOAD_FILE;
            case FWUPDATE_DOWNLOAD_START:
                return FWUPDATE_DOWNLOAD_START;
            // GENERIC is an ordinary entry like the others. The switch gives it no catch-all role,
            // and unmatched input does not map to it; that path ends in "UNKNOWN".
            case GENERIC:
                return GENERIC;
            case GET_STATUS:
                return GET_STATUS;
            case GET_WIFI_CONFIG:
                return GET_WIFI_CONFIG;
            case HILIGHT_ADD_PHOTO_MOMENT:
                return HILIGHT_ADD_PHOTO_MOMENT;
            case HILIGHT_ADD_VIDEO_PLAYBACK_MOMENT:
                return HILIGHT_ADD_VIDEO_PLAYBACK_MOMENT;
            case HILIGHT_REMOVE_PHOTO_MOMENT:
                return HILIGHT_REMOVE_PHOTO_MOMENT;
            case HILIGHT_REMOVE_VIDEO_PLAYBACK_MOMENT:
                return HILIGHT_REMOVE_VIDEO_PLAYBACK_MOMENT;
            case INFO:
                return INFO;
            case INFO_NAME_ID:
                return INFO_NAME_ID;
            case INFO_VERSION_ID:
                return INFO_VERSION_ID;
            case LOCATE_ID:
                return LOCATE_ID;
            case MEDIA_GET_AUDIO_TRACK:
                return MEDIA_GET_AUDIO_TRACK;
            case MEDIA_GET_GLOBAL_GPMF:
                return MEDIA_GET_GLOBAL_GPMF;
            case MEDIA_GET_TELEMETRY_TRACK:
                return MEDIA_GET_TELEMETRY_TRACK;
            case MEDIA_LIST:
                return MEDIA_LIST;
            case MEDIA_LIST_EX:
                return MEDIA_LIST_EX;
            case MEDIA_LIST_V2:
                return MEDIA_LIST_V2;
            case MEDIA_LIST_V4:
                return MEDIA_LIST_V4;
            case MEDIA_METADATA:
                return MEDIA_METADATA;
            case MEDIA_METADATA_V4:
                return MEDIA_METADATA_V4;
            case MEDIA_METADATA_V5:
                return MEDIA_METADATA_V5;
            case MEDIA_OFFLOAD_ENABLE:
                return MEDIA_OFFLOAD_ENABLE;
            case MEDIA_OFFLOAD_GET_STATUS:
                return MEDIA_OFFLOAD_GET_STATUS;
            case MEDIA_SELECTIVE_OFFLOAD:
                return MEDIA_SELECTIVE_OFFLOAD;
            case MOBILE_OFFLOAD_GET_STATE:
                return MOBILE_OFFLOAD_GET_STATE;
            case MOBILE_OFFLOAD_NEW_MEDIA_FLAG_CLEAR:
                return MOBILE_OFFLOAD_NEW_MEDIA_FLAG_CLEAR;
            case MOBILE_OFFLOAD_POWER_ON_START:
                return MOBILE_OFFLOAD_POWER_ON_START;
            case MOBILE_OFFLOAD_START:
                return MOBILE_OFFLOAD_START;
            case MOBILE_OFFLOAD_STOP:
                return MOBILE_OFFLOAD_STOP;
            case MODE:
                return MODE;
            case MULTISHOT_PROTUNE_RESET_TO_DEFAULT:
                return MULTISHOT_PROTUNE_RESET_TO_DEFAULT;
            case NETWORK_CONNECT_EXISTING_AP:
                return NETWORK_CONNECT_EXISTING_AP;
            case NETWORK_CONNECT_NEW_AP:
                return NETWORK_CONNECT_NEW_AP;
            case NETWORK_DELETE_AP:
                return NETWORK_DELETE_AP;
            case NETWORK_GET_AP_LIST:
                return NETWORK_GET_AP_LIST;
            case NETWORK_GET_CAPABILITIES:
                return NETWORK_GET_CAPABILITIES;
            case NETWORK_NAME_ID:
                return NETWORK_NAME_ID;
            case NETWORK_START_AP_SCAN:
                return NETWORK_START_AP_SCAN;
            case NETWORK_VERSION_ID:
                return NETWORK_VERSION_ID;
            case PHOTO_PROTUNE_RESET_TO_DEFAULT:
                return PHOTO_PROTUNE_RESET_TO_DEFAULT;
            case POWER_ID:
                return POWER_ID;
            case PREVIEW:
                return PREVIEW;
            case PREVIEW_ENABLED:
                return PREVIEW_ENABLED;
            case PREVIEW_LEGACY:
                return PREVIEW_LEGACY;
            case PREVIEW_V2:
                return PREVIEW_V2;
            case PREVIEW_V3:
                return PREVIEW_V3;
            // The alphabetical run continues here. Keeping that order makes it easier to confirm
            // by eye that each field above has its case. The compiler checks only that labels are
            // distinct constants; it does not check that every constant is covered.
            case RC_PAIR:
                return RC_PAIR;
            case SDCARD_CAPACITY_ID:
                return SDCARD_CAPACITY_ID;
            case SDCARD_GET_ID:
                return SDCARD_GET_ID;
            case SENSOR_GET_AUTOCONNECT:
                return SENSOR_GET_AUTOCONNECT;
            case SENSOR_GET_PAIR_STATUS:
                return SENSOR_GET_PAIR_STATUS;
            case SENSOR_GET_SCAN_RESULTS:
                return SENSOR_GET_SCAN_RESULTS;
            case SENSOR_PAIRING_AVAILABLE:
                return SENSOR_PAIRING_AVAILABLE;
            case SENSOR_PAIR_START:
                return SENSOR_PAIR_START;
            case SENSOR_PAIR_STOP:
                return SENSOR_PAIR_STOP;
            case SENSOR_SCAN:
                return SENSOR_SCAN;
            case SENSOR_SET_AUTOCONNECT:
                return SENSOR_SET_AUTOCONNECT;
            case SENSOR_SET_PAIRING_PHASE:
                return SENSOR_SET_PAIRING_PHASE;
            case SENSOR_WHITELIST:
                return SENSOR_WHITELIST;
            case SENSOR_WHITELIST_CONFIGURE:
                return SENSOR_WHITELIST_CONFIGURE;
            case SENSOR_WHITELIST_DEVICE_INFO:
                return SENSOR_WHITELIST_DEVICE_INFO;
            case SENSOR_WHITELIST_REMOVE:
                return SENSOR_WHITELIST_REMOVE;
            case SESSION_LIST:
                return SESSION_LIST;
            case SET_DATE_AND_TIME_ID:
                return SET_DATE_AND_TIME_ID;
            case SET_WIFI_CONFIG:
                return SET_WIFI_CONFIG;
            case SET_WIFI_CONFIG_V2:
                return SET_WIFI_CONFIG_V2;
            case SHUTTER:
                return SHUTTER;
            case SLEEP:
                return SLEEP;
            case SSID_DELETE:
                return SSID_DELETE;
            case SSID_LIST:
                return SSID_LIST;
            case SSID_SAVE:
                return SSID_SAVE;
            case SSID_SCAN:
                return SSID_SCAN;
            case SSID_SELECT:
                return SSID_SELECT;
            case SUBMODE:
                return SUBMODE;
            case TAG_MOMENT:
                return TAG_MOMENT;
            case USE_CURRENT_WIRELESS_REMOTE_ID:
                return USE_CURRENT_WIRELESS_REMOTE_ID;
            case USE_NEW_WIRELESS_REMOTE_ID:
                return USE_NEW_WIRELESS_REMOTE_ID;
            case VIDEO_PROTUNE_RESET_TO_DEFAULT:
                return VIDEO_PROTUNE_RESET_TO_DEFAULT;
            case WIFI_BACPAC_BATTERY_LEVEL_ID:
                return WIFI_BACPAC_BATTERY_LEVEL_ID;
            case WIFI_PUSH_NOTIFICATION_ENABLED:
                return WIFI_PUSH_NOTIFICATION_ENABLED;
            case WIFI_RESET_MODULE:
                return WIFI_RESET_MODULE;
            case WIRELESS_GET_POWER_POLICY:
                return WIRELESS_GET_POWER_POLICY;
            case WIRELESS_PAIRING_COMPLETE:
                return WIRELESS_PAIRING_COMPLETE;
            case WIRELESS_SELECT_BAND:
                return WIRELESS_SELECT_BAND;
            case WIRELESS_SET_POWER_POLICY:
                return WIRELESS_SET_POWER_POLICY;
            // LOCAL_INIT_CAMERA, the two V2 power-policy cases and LOCAL_WIFI sit after the
            // alphabetical run. Since each case returns immediately and labels are distinct,
            // moving them would not change any result.
            case LOCAL_INIT_CAMERA:
                return LOCAL_INIT_CAMERA;
            case WIRELESS_GET_POWER_POLICY_V2:
                return WIRELESS_GET_POWER_POLICY_V2;
            case WIRELESS_SET_POWER_POLICY_V2:
                return WIRELESS_SET_POWER_POLICY_V2;
            case LOCAL_WIFI:
                return LOCAL_WIFI;
        }
        // This is reached only when key equals none of the case strings. Input that differs in
        // letter case or has extra spaces also ends here: both "gpcamera_shutter" and "
        // GPCAMERA_SHUTTER" return "UNKNOWN". No constant holds this text, so callers must compare
        // the result with "UNKNOWN" by content.
        return "UNKNOWN";
    }

}
