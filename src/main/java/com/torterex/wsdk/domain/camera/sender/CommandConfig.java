/*
 * Keeps two fixed sets of command names, one for commands that may go over Bluetooth LE and one
 * for commands that may go over Wi-Fi, so a caller can test a name against the channel it plans to
 * use. Both sets are built once, when the class is first initialized, by the two static blocks in
 * textual order, and never change afterwards. The getters hand out the same set object on every
 * call, so callers share one instance and need no setup call first. Many names appear in both
 * sets, and a name that appears in neither is not supported on either channel.
 */
package com.torterex.wsdk.domain.camera.sender;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Holds the read-only sets of command names supported over BLE and over Wi-Fi.
 */
public class CommandConfig {
    /**
     * Assigned exactly once, by the first static block, to a read-only view of a HashSet that no
     * other code can reach. Lookups are exact and case-sensitive, so "GPCAMERA_SHUTTER" is found
     * but "gpcamera_shutter" is not.
     */
    private static final Set<String> mSupportedCommandsBle;
    /**
     * Assigned exactly once, by the second static block, in the same way as the BLE set. Class
     * initialization finishes before any thread can read either field, so the sets can be read
     * from several threads without extra locking.
     */
    private static final Set<String> mSupportedCommandsWifi;

    static {
        // Filled in a local variable and published only after every add has run, so no caller can
        // see a half-built set. Adding a name twice would change nothing because a HashSet keeps
        // one copy, and the order of the adds has no effect on iteration order.
        Set<String> supportedCommandsBle = new HashSet<>();
        supportedCommandsBle.add("GPCAMERA_ANALYTICS_SET_CLIENT_INFO");
        supportedCommandsBle.add("GPCAMERA_APP_POWER_ON_START");
        supportedCommandsBle.add("GPCAMERA_AP_CONTROL");
        supportedCommandsBle.add("GPCAMERA_BATTERY_LEVEL_ID");
        supportedCommandsBle.add("GPCAMERA_CHANGE_SETTING");
        supportedCommandsBle.add("GPCAMERA_CROSS_CLIENT_GET_ASSOCIATION_STATE");
        supportedCommandsBle.add("GPCAMERA_CROSS_CLIENT_GET_CLIENT_ID");
        supportedCommandsBle.add("GPCAMERA_CROSS_CLIENT_SET_ASSOCIATION_STATE");
        supportedCommandsBle.add("GPCAMERA_CROSS_CLIENT_SET_AUTH_CODE");
        supportedCommandsBle.add("GPCAMERA_GET_STATUS");
        supportedCommandsBle.add("GPCAMERA_GET_WIFI_CONFIG");
        supportedCommandsBle.add("GPCAMERA_INFO");
        supportedCommandsBle.add("GPCAMERA_INFO_VERSION_ID");
        supportedCommandsBle.add("GPCAMERA_LOCATE_ID");
        supportedCommandsBle.add("GPCAMERA_MEDIA_OFFLOAD_ENABLE");
        supportedCommandsBle.add("GPCAMERA_MEDIA_OFFLOAD_GET_STATUS");
        supportedCommandsBle.add("GPCAMERA_MEDIA_SELECTIVE_OFFLOAD");
        supportedCommandsBle.add("GPCAMERA_MODE");
        supportedCommandsBle.add("GPCAMERA_MULTISHOT_PROTUNE_RESET_TO_DEFAULT");
        // These network entries for joining, deleting and scanning access points are in the BLE
        // set only; the Wi-Fi set has its own SSID entries instead, so a check for
        // GPCAMERA_NETWORK_START_AP_SCAN passes for BLE and fails for Wi-Fi.
        supportedCommandsBle.add("GPCAMERA_NETWORK_CONNECT_EXISTING_AP");
        supportedCommandsBle.add("GPCAMERA_NETWORK_CONNECT_NEW_AP");
        supportedCommandsBle.add("GPCAMERA_NETWORK_DELETE_AP");
        supportedCommandsBle.add("GPCAMERA_NETWORK_GET_AP_LIST");
        supportedCommandsBle.add("GPCAMERA_NETWORK_GET_CAPABILITIES");
        supportedCommandsBle.add("GPCAMERA_NETWORK_START_AP_SCAN");
        supportedCommandsBle.add("GPCAMERA_NETWORK_VERSION_ID");
        supportedCommandsBle.add("GPCAMERA_PHOTO_PROTUNE_RESET_TO_DEFAULT");
        supportedCommandsBle.add("GPCAMERA_POWER_ID");
        supportedCommandsBle.add("GPCAMERA_SDCARD_CAPACITY_ID");
        supportedCommandsBle.add("GPCAMERA_SET_DATE_AND_TIME_ID");
        supportedCommandsBle.add("GPCAMERA_SHUTTER");
        supportedCommandsBle.add("GPCAMERA_SLEEP");
        supportedCommandsBle.add("GPCAMERA_SUBMODE");
        supportedCommandsBle.add("GPCAMERA_TAG_MOMENT");
        supportedCommandsBle.add("GPCAMERA_VIDEO_PROTUNE_RESET_TO_DEFAULT");
        supportedCommandsBle.add("GPCAMERA_WIRELESS_GET_POWER_POLICY");
        supportedCommandsBle.add("GPCAMERA_WIRELESS_GET_POWER_POLICY_V2");
        supportedCommandsBle.add("GPCAMERA_WIRELESS_PAIRING_COMPLETE");
        supportedCommandsBle.add("GPCAMERA_WIRELESS_SELECT_BAND");
        supportedCommandsBle.add("GPCAMERA_WIRELESS_SET_POWER_POLICY");
        supportedCommandsBle.add("GPCAMERA_WIRELESS_SET_POWER_POLICY_V2");
        // Names starting with LOCAL_ are kept in the same sets as the camera commands, so a
        // membership check treats them exactly like any other command name.
        supportedCommandsBle.add("LOCAL_INIT_CAMERA");

        // The unmodifiable wrapper makes add, remove and clear on the returned set throw
        // UnsupportedOperationException. The underlying HashSet is referenced only by the local
        // variable, which goes out of scope here, so the contents stay fixed for the life of the
        // class.
        mSupportedCommandsBle= Collections.unmodifiableSet(supportedCommandsBle);
    }

    static {
        // Built the same way as the BLE set, but in a separate block that runs after the first
        // one. Neither block reads the other's field, so swapping their order would not change
        // either result.
        Set<String> supportedCommandsWifi = new HashSet<>();
        supportedCommandsWifi.add("GPCAMERA_ANALYTICS_FILE_CLEAR");
        supportedCommandsWifi.add("GPCAMERA_ANALYTICS_FILE_GET");
        supportedCommandsWifi.add("GPCAMERA_ANALYTICS_SET_CLIENT_INFO");
        supportedCommandsWifi.add("GPCAMERA_APP_POWER_ON_START");
        supportedCommandsWifi.add("GPCAMERA_BATTERY_LEVEL_ID");
        supportedCommandsWifi.add("GPCAMERA_CALIBRATION_FILE_GET");
        supportedCommandsWifi.add("GPCAMERA_CANCEL_PAIR_WIRELESS_ID");
        supportedCommandsWifi.add("GPCAMERA_CANCEL_PAIR_WIRELESS_REMOTE_ID");
        supportedCommandsWifi.add("GPCAMERA_CHANGE_SETTING");
        supportedCommandsWifi.add("GPCAMERA_DELETE_ALL_FILES_ID");
        supportedCommandsWifi.add("GPCAMERA_DELETE_FILE_GROUP");
        supportedCommandsWifi.add("GPCAMERA_DELETE_FILE_ID");
        supportedCommandsWifi.add("GPCAMERA_DELETE_FILE_ID_V2");
        supportedCommandsWifi.add("GPCAMERA_DELETE_LAST_FILE_ID");
        supportedCommandsWifi.add("GPCAMERA_DIGITAL_ZOOM_SET");
        supportedCommandsWifi.add("GPCAMERA_EXPOSURE_SELECT_RESET");
        supportedCommandsWifi.add("GPCAMERA_EXPOSURE_SELECT_SET");
        supportedCommandsWifi.add("GPCAMERA_FACTORY_RESET");
        supportedCommandsWifi.add("GPCAMERA_FWUPDATE_DOWNLOAD_CANCEL");
        supportedCommandsWifi.add("GPCAMERA_FWUPDATE_DOWNLOAD_DONE");
        supportedCommandsWifi.add("GPCAMERA_FWUPDATE_DOWNLOAD_FILE");
        supportedCommandsWifi.add("GPCAMERA_FWUPDATE_DOWNLOAD_START");
        supportedCommandsWifi.add("GPCAMERA_GENERIC");
        supportedCommandsWifi.add("GPCAMERA_GET_WIFI_CONFIG");
        supportedCommandsWifi.add("GPCAMERA_HILIGHT_ADD_PHOTO_MOMENT");
        supportedCommandsWifi.add("GPCAMERA_HILIGHT_ADD_VIDEO_PLAYBACK_MOMENT");
        supportedCommandsWifi.add("GPCAMERA_HILIGHT_REMOVE_PHOTO_MOMENT");
        supportedCommandsWifi.add("GPCAMERA_HILIGHT_REMOVE_VIDEO_PLAYBACK_MOMENT");
        supportedCommandsWifi.add("GPCAMERA_INFO");
        supportedCommandsWifi.add("GPCAMERA_INFO_NAME_ID");
        supportedCommandsWifi.add("GPCAMERA_INFO_VERSION_ID");
        supportedCommandsWifi.add("GPCAMERA_LOCATE_ID");
        supportedCommandsWifi.add("GPCAMERA_MEDIA_GET_AUDIO_TRACK");
        supportedCommandsWifi.add("GPCAMERA_MEDIA_GET_GLOBAL_GPMF");
        supportedCommandsWifi.add("GPCAMERA_MEDIA_GET_TELEMETRY_TRACK");
        supportedCommandsWifi.add("GPCAMERA_MEDIA_LIST");
        supportedCommandsWifi.add("GPCAMERA_MEDIA_LIST_EX");
        supportedCommandsWifi.add("GPCAMERA_MEDIA_LIST_V2");
        supportedCommandsWifi.add("GPCAMERA_MEDIA_LIST_V4");
        supportedCommandsWifi.add("GPCAMERA_MEDIA_METADATA");
        supportedCommandsWifi.add("GPCAMERA_MEDIA_METADATA_V4");
        supportedCommandsWifi.add("GPCAMERA_MEDIA_METADATA_V5");
        supportedCommandsWifi.add("GPCAMERA_MEDIA_SELECTIVE_OFFLOAD");
        supportedCommandsWifi.add("GPCAMERA_MOBILE_OFFLOAD_GET_STATE");
        supportedCommandsWifi.add("GPCAMERA_MOBILE_OFFLOAD_NEW_MEDIA_FLAG_CLEAR");
        supportedCommandsWifi.add("GPCAMERA_MOBILE_OFFLOAD_POWER_ON_START");
        supportedCommandsWifi.add("GPCAMERA_MOBILE_OFFLOAD_START");
        supportedCommandsWifi.add("GPCAMERA_MOBILE_OFFLOAD_STOP");
        supportedCommandsWifi.add("GPCAMERA_MODE");
        supportedCommandsWifi.add("GPCAMERA_MULTISHOT_PROTUNE_RESET_TO_DEFAULT");
        supportedCommandsWifi.add("GPCAMERA_NETWORK_NAME_ID");
        supportedCommandsWifi.add("GPCAMERA_NETWORK_VERSION_ID");
        supportedCommandsWifi.add("GPCAMERA_PHOTO_PROTUNE_RESET_TO_DEFAULT");
        supportedCommandsWifi.add("GPCAMERA_POWER_ID");
        // The preview entries are present only in this set. For example, "GPCAMERA_PREVIEW" is in
        // the Wi-Fi set but not in the BLE set, while "GPCAMERA_SHUTTER" is in both.
        supportedCommandsWifi.add("GPCAMERA_PREVIEW");
        supportedCommandsWifi.add("GPCAMERA_PREVIEW_ENABLED");
        supportedCommandsWifi.add("GPCAMERA_PREVIEW_LEGACY");
        supportedCommandsWifi.add("GPCAMERA_PREVIEW_V2");
        supportedCommandsWifi.add("GPCAMERA_PREVIEW_V3");
        supportedCommandsWifi.add("GPCAMERA_RC_PAIR");
        supportedCommandsWifi.add("GPCAMERA_SDCARD_CAPACITY_ID");
        supportedCommandsWifi.add("GPCAMERA_SDCARD_GET_ID");
        supportedCommandsWifi.add("GPCAMERA_SENSOR_GET_AUTOCONNECT");
        supportedCommandsWifi.add("GPCAMERA_SENSOR_GET_PAIR_STATUS");
        supportedCommandsWifi.add("GPCAMERA_SENSOR_GET_SCAN_RESULTS");
        supportedCommandsWifi.add("GPCAMERA_SENSOR_PAIRING_AVAILABLE");
        supportedCommandsWifi.add("GPCAMERA_SENSOR_PAIR_START");
        supportedCommandsWifi.add("GPCAMERA_SENSOR_PAIR_STOP");
        supportedCommandsWifi.add("GPCAMERA_SENSOR_SCAN");
        supportedCommandsWifi.add("GPCAMERA_SENSOR_SET_AUTOCONNECT");
        supportedCommandsWifi.add("GPCAMERA_SENSOR_SET_PAIRING_PHASE");
        supportedCommandsWifi.add("GPCAMERA_SENSOR_WHITELIST");
        supportedCommandsWifi.add("GPCAMERA_SENSOR_WHITELIST_CONFIGURE");
        supportedCommandsWifi.add("GPCAMERA_SENSOR_WHITELIST_DEVICE_INFO");
        supportedCommandsWifi.add("GPCAMERA_SENSOR_WHITELIST_REMOVE");
        supportedCommandsWifi.add("GPCAMERA_SESSION_LIST");
        supportedCommandsWifi.add("GPCAMERA_SET_DATE_AND_TIME_ID");
        supportedCommandsWifi.add("GPCAMERA_SET_WIFI_CONFIG");
        supportedCommandsWifi.add("GPCAMERA_SET_WIFI_CONFIG_V2");
        supportedCommandsWifi.add("GPCAMERA_SHUTTER");
        supportedCommandsWifi.add("GPCAMERA_SLEEP");
        supportedCommandsWifi.add("GPCAMERA_SSID_DELETE");
        supportedCommandsWifi.add("GPCAMERA_SSID_LIST");
        supportedCommandsWifi.add("GPCAMERA_SSID_SAVE");
        supportedCommandsWifi.add("GPCAMERA_SSID_SCAN");
        supportedCommandsWifi.add("GPCAMERA_SSID_SELECT");
        supportedCommandsWifi.add("GPCAMERA_SUBMODE");
        supportedCommandsWifi.add("GPCAMERA_TAG_MOMENT");
        supportedCommandsWifi.add("GPCAMERA_USE_CURRENT_WIRELESS_REMOTE_ID");
        supportedCommandsWifi.add("GPCAMERA_USE_NEW_WIRELESS_REMOTE_ID");
        supportedCommandsWifi.add("GPCAMERA_VIDEO_PROTUNE_RESET_TO_DEFAULT");
        supportedCommandsWifi.add("GPCAMERA_WIFI_BACPAC_BATTERY_LEVEL_ID");
        supportedCommandsWifi.add("GPCAMERA_WIFI_RESET_MODULE");
        supportedCommandsWifi.add("GPCAMERA_WIRELESS_GET_POWER_POLICY");
        supportedCommandsWifi.add("GPCAMERA_WIRELESS_GET_POWER_POLICY_V2");
        supportedCommandsWifi.add("GPCAMERA_WIRELESS_PAIRING_COMPLETE");
        supportedCommandsWifi.add("GPCAMERA_WIRELESS_SELECT_BAND");
        supportedCommandsWifi.add("GPCAMERA_WIRELESS_SET_POWER_POLICY");
        supportedCommandsWifi.add("GPCAMERA_WIRELESS_SET_POWER_POLICY_V2");
        supportedCommandsWifi.add("LOCAL_INIT_CAMERA");
        // LOCAL_WIFI is the one LOCAL_ name found only in this set, whereas LOCAL_INIT_CAMERA is
        // in both sets.
        supportedCommandsWifi.add("LOCAL_WIFI");

        // Same wrapping as for the BLE set. Callers that need a modifiable set must copy this one
        // into a new collection rather than change it in place.
        mSupportedCommandsWifi= Collections.unmodifiableSet(supportedCommandsWifi);
    }

    /**
     * Returns the shared read-only BLE set, the same object on every call, rather than a fresh
     * copy. Testing a name is a single contains call on the returned set, which runs in constant
     * time on average.
     */
    public static Set<String> getBleSupportedCommands() {
        return mSupportedCommandsBle;
    }

    /**
     * Returns the shared read-only Wi-Fi set, the same object on every call. To find the names
     * that work on both channels, copy one set and call retainAll with the other, because calling
     * retainAll on either returned set would throw.
     */
    public static Set<String> getWifiSupportedCommands() {
        return mSupportedCommandsWifi;
    }
}
