package com.torterex.passenger.constant;

import android.annotation.SuppressLint;

/**
 * This Interface Class is used to hold public
 * constants used in Passenger app.
 */
public interface AppConstant {
    long SPLASH_SCREEN_DURARTION = 3000L;
    /**
     * Message codes 1 to 8 below share their values with other int constants in this interface (1,
     * 2, 3, 5, 6, 7 and 8 all recur), so a code is unambiguous only within the group its receiver
     * expects.
     */
    int MSG_SHOW_HOME_VIEW = 1;
    int MSG_LAUNCH_WIFI_FRAGMENT = 2;
    int MSG_LAUNCH_HOW_TO_CONNECT_FRAGMENT = 3;
    int MSG_LAUNCH_NO_CONNECTION_FRAGMENT = 4;
    int MSG_LAUNCH_HOME_MENU_ACTIVITY = 5;
    int MSG_CLOSE_OPEN_FRAGMENTS = 6;
    /**
     * Written in hex but equal to 8, the same value as HANDLE_CONNECTION_LOST_ERROR_STATE.
     */
    int FROM_MENU_ITEM = 0x08;
    /**
     * Declared after FROM_MENU_ITEM but numbered 7, so the message codes run 1 to 8 without a gap.
     */
    int MSG_POP_BACK_STACK_IMMEDIATE = 7;
    int HANDLE_CONNECTION_LOST_ERROR_STATE = 8;
    int USER_INITIATED_FROM_HTC_TO_UTC = 5;
    int BACK_PRESSED = 0;
    int PILOT_CONNECTION_TIMED_OUT = 2;
    String VIDEO = "video";
    String PHOTO = "photo";
    String TIMELAPSE = "timelapse";
    String LOOPING = "looping";
    String VIDEOTIMELAPSE = "videotimelapse";
    String VIDEOPLUSPHOTO = "videoplusphoto";
    String NIGHT = "night";
    String NIGHTLAPSE = "nightlapse";
    String CONTINUOUSSHOT = "continuousshot";
    String MULTISHOT = "multishot";
    String BURST = "burst";
    String HERO_FIVE = "HD5";
    String HERO_FOUR = "HD4";
    String HERO_SIX = "HD6";
    String HERO_OTHER_CAMERA = "HERO X";

    String HERO_FIVE_NAME = "HERO 5";
    String HERO_FOUR_NAME = "HERO 4";
    String HERO_SIX_NAME = "HERO 6";
    int MSG_WHAT = 4609089;
    String IS_CONNECTED = "is_connected";
    //Index ranges of the status and count fields in a response
    int RESPONSE_STATUS_START_INDEX_INCLUSIVE = 0;
    /**
     * Status covers indices 0 and 1 (end exclusive) and count covers 2 and 3; count starts where
     * status ends, so a response needs at least 4 entries to hold both fields.
     */
    int RESPONSE_STATUS_END_INDEX_EXCLUSIVE = 2;
    int RESPONSE_COUNT_START_INDEX_INCLUSIVE = 2;
    int RESPONSE_COUNT_END_INDEX_EXCLUSIVE = 4;

    String HOW_TO_CONNECT_FRAGMENT = "HowToConnectFragment";
    String MENU_FRAGMENT_TAG = "MenuFragment";
    String CAMERA_SETTINGS_MODE_FRAGMENT_TAG = "CameraSettingsModeFragment";
    String CAMERA_SETTINGS_SUB_MODE_FRAGMENT_TAG = "CameraSettingsSubModeFragment";
    String CAMERA_SETTINGS_DIGITAL_ZOOM_FRAGMENT_TAG = "GpCameraDigitalZoomFragment";

    String NO_CONNECTION_FRAGMENT = "NoConnectionFragment";
    String LIVE_VIDEO_PREVIEW_FRAGMENT = "LiveVideoPreviewFragment";
    /**
     * Key to save the connection state in a saved instance Bundle
     */
    String CONNECTION_STATUS_KEY = "connection_status";

    String SELECTED_SSID_KEY = "selected_ssid";
    /**
     * Tags used for identifying hardware Id and SSID parsed from scan Wifi details String
     */
    String UNKNOWN_SSID_ONE = "<unknown ssid>";
    String UNKNOWN_SSID_TWO = "0x";
    String MULTICAST_BSSID = "00:00:00:00:00:00";
    String EULA_GOPRO_LINK = "https://vendor.example/legal/mobileeula";
    /**
     * URL of the shop page
     */
    String SHOP_GOPRO_LINK = "https://shop.vendor.example/";
    String TERMS_OF_USE_GOPRO_LINK = "https://vendor.example/legal/terms";
    String SHOP_FRAGMENT_TAG = "ShopFragment";
    String PRIVACY_POLICY_GOPRO_LINK = "https://vendor.example/legal/privacy-policy?embedded=1";
    String CAMERA_MODE_KEY = "com.mode.key";
    String CAMERA_SUBMODE_KEY = "com.submode.key";
    String SUB_SETTINGS_KEY = "com.subsetting.key";
    String EXTRA_SETTING_KEY = "setting_key";
    String HAS_BACK_ICON_KEY = "has_back_icon";
    String PROTUNE_PHOTO = "photo.protune";
    String PROTUNE_VIDEO = "video.protune";
    String PROTUNE_MULTI_SHOT = "multi.shot.protune";
    String INPUT_PASSWORD_FRAGMENT = "InputPasswordFragment";
    /**
     * TAG to define the Wifi Fragment.
     */
    String WIFI_FRAGMENT_TAG = "GpWifiFragment";
    String WIFI_CAPABILITY_WPA = "WPA";
    String USER_AGENT_HEADER = "Karma v1.0; Passenger";
    /**
     * Default value for TCP Port
     */
    int DEFAULT_TCP_PORT = 51090;
    /**
     * This is used to indicate the response value while processing camera commands.
     */
    int ACK = 0;
    /**
     * This is used to indicate the response value while processing camera commands.
     */
    int NAK = 1;

    /**
     * This is used to define the kind of response that we expect from the server
     * or error cases of NO_RESOURCE
     */
    int NO_RESOURCE = 0;
    /**
     * These are the server types: STAG SERVER, PROD SERVER and QA SERVER
     */
    int STAG_SERVER = 0;
    /**
     * Server selectors are 0, 1 and 2; an int left at its Java default of 0 equals STAG_SERVER.
     */
    int PRODUCTION_SERVER = 1;
    int QA_SERVER = 2;

    /**
     * Length of an empty payload
     */
    int ZERO_DATA_LENGTH = 0;
    /**
     * Defines the timeout time for the LTP request.
     */
    int LTP_REQUEST_TIMEOUT = 4;
    /**
     * Key to identify the selected menu item
     */
    String MENU_ID = "menu_id";
    String MENU_NAME_KEY = "menu_name";
    /**
     * Tags used for identifying the menu opened from app
     */
    String ABOUT_ITEM = "about_item";
    String CONNECT_WIFI = "connect_item";
    String LICENSE_INFO = "license_info";
    String TERMS_OF_USE = "terms_of_use";
    String APPLICATION_PACKAGE_NAME = "application_package_name";

    String KEY_HEIGHT_UNIT = "key_height_unit";
    String KEY_SPEED_UNIT = "key_speed_unit";
    String BIND_UTC_WITH_HTC = "bind_utc_with_htc";

    String PROTUNE_RESET_KEY = "com.protune.reset.key";

    /**
     * Default unit strings, paired by name with KEY_HEIGHT_UNIT and KEY_SPEED_UNIT.
     */
    String DEFAULT_HEIGHT_UNIT = "FT";
    String DEFAULT_SPEED_UNIT = "MPH";

    /**
     * Define the default value in case the command fails
     */
    int NOTHING = 0;

    String PASENGER_INTERNAL_VERSION = "PAA.01.02.02.00";
    /**
     * HTML page start and end used to wrap styled content
     */
    String HTML_START_TAG = "<html>" +
            "<head>" +
            "<style>" +
            "@font-face {" +
            "font-family: 'CustomFont';" +
            "src: url('file:///android_asset/font/ProximaNova-Reg.otf');" +
            "}" +
            "body {" +
            "color: white; font-size: 14px; text-shadow: 0px 2px #000000;" +
            "font-family:CustomFont;" +
            "margin: 0px; padding: 0px" +
            "}" +
            "a { color: inherit; } " +
            "ul li { color: #009fdf; }" +
            "li span {" +
            "color: white;" +
            "}" +
            "</style>" +
            "</head>" +
            "<body>";
    /**
     * Closes the body and html elements opened by HTML_START_TAG, so the two must wrap content as
     * a pair.
     */
    String HTML_END_TAG = "</body></html>";
    String SHOP_ITEM = "shop_item";
    String CARE_ITEM = "care_item";
    long MENU_ANIMATION_TIME = 350;
    int MDNS_DISCOVERY_FAILED = 3;
    int MDNS_DISCOVERY_TIMEOUT_TIME = 10000;
    String INTERNET_CONNECTED_EVENT = "com.torterex.passenger.internet.connected";
    String MENU_ITEM_NEGATIVE_AREA = "NegativeAreaMenuItem";
    /**
     * Maximum time to establish a connection to the Network
     */
    int WIFI_TIMEOUT_TIME = 20000;
    String NEW_CONNECTION = "new_connection";
    String AUTHENTICATION_FAILURE = "authentication_failure";
    String DISCOVERED_SERVICES_PARCELED_OBJECT_KEY = "com.torterex.passenger.services.discovered";
    /**
     * Default timeout to define no response from Camera
     */
    int TCP_REQUEST_TIME_OUT = 20000;
    String GOPRO_CARE_LINK = "https://shop.vendor.example/care";
    long SERVICE_ACCESS_DURATION = 1000L;
    /**
     * Compatibility flag to launch dialog asking user for connection as the servives
     * of camera has been lost
     */
    int SEARCHING_FOR_PILOT_COMPAT_DEFAULT_BEHAVIOR=0;
    /**
     * Only 0 and 1 are defined, with 0 as the default behaviour.
     */
    int SEARCHING_FOR_PILOT_COMPAT_DO_SHOW_DIALOG_BEHAVIOR=1;
    /**
     * Application Settings Static Keys.
     */
    String PASSENGER_SHARED_PREF = "passenger_shared_pref";
    String METADATA_TIME_IN_MILLIS = "metadata_time_in_millis";

    /**
     * LICENSE INFORMATION
     */
    String LICENSE_FRAG_TAG = "license_frag";
    String POLICY_FRAG_TAG = "policy_frag";
    String PRIVACY_POLICY = "privacy_policy_info";
    /**
     * Defines the unknown Setting Section
     */
    String SETTING_SECTION_ID_UNKNOWN = "GPCAMERA_GROUP_UNKNOWN";
    /**
     * Setting Sections Ids
     */
    String SETTING_SECTION_ID_VIDEO = "GPCAMERA_GROUP_VIDEO";
    String SETTING_SECTION_ID_PHOTO = "GPCAMERA_GROUP_PHOTO";
    String SETTING_SECTION_ID_MULTI_SHOT = "GPCAMERA_GROUP_MULTI_SHOT";
    String SETTING_SECTION_ID_MODE = "GPCAMERA_GROUP_MODE";
    /**
     * Support page URL
     */
    String GOPRO_SUPPORT_URL = "http://vendor.example/SUPPORT";
    /**
     * Codes 10 to 18 continue the message numbering after 9; HOME_TO_FLIGHT_ANIM_DURATION sits
     * among them but is a duration, not a code.
     */
    int PREPARE_PREVIEW_WINDOW = 10;

    int MSG_POP_BACK_STACK = 11;

    int CAMERA_NOT_RESPONDING = 12;

    int LOADING_PREVIEW_TOAST = 13;

    int HOME_TO_FLIGHT_ANIM_DURATION = 200;

    int SEARCHING_FOR_KARMA_TOAST = 14;

    int CAMERA_BUSY_TOAST = 15;

    int NO_TOAST = 16;

    int INITIATE_SEARCH_FOR_PILOTS = 17;
    int OPEN_PASSWORD_FRAGMENT = 18;
    /**
     * Delays in milliseconds before a custom toast message is dismissed
     */
    int CUSTOM_ALERT_DISMISS_TIME_FOR_NOTIFICATION = 3000;
    /**
     * 120000 ms is two minutes, forty times the 3000 ms notification delay.
     */
    int CUSTOM_ALERT_DISMISS_TIME_FOR_SEARCHING = 120000;
    /**
     * Minimum number of password characters for WPA Network security
     */
    int WIFI_PASSWORD_MIN_CHARACTERS = 8;
    /**
     * Maximum number of password characters for WPA Network security
     */
    int WIFI_PASSWORD_MAX_CHARACTERS = 32;
    /**
     * Defines that multiple pilots wifi located
     */
    int MORE_THAN_ONE_PILOT_FOUND = 6;
    /**
     * Defines that there are no pilots wifi located
     */
    int NO_PILOT_WIFI_FOUND = 1;
    /**
     * Represents the carousel animation direction from left to right
     */
    int MENU_DIRECTION_LEFT_TO_RIGHT = 1001;
    /**
     * Represents the carousel animation direction from right to left
     */
    int MENU_DIRECTION_RIGHT_TO_LEFT = 1002;

    String PASSWORD_ACTION = "is_password_available";
    String PASSWORD_KEY = "connect_with_this_password";
    int PILOT_ENDED_THE_SESSION = 9;
    int PASSWORD_ENTERED = 1;
    int BATTERY_LOW_RANGE = 19;
    int BATTERY_MAX_RANGE = 30;
    /**
     * Log task codes 231 to 233 lie well above the message codes 1 to 18; finalize is 231,
     * compress 232 and prune 233, whatever the declaration order.
     */
    int PRUNE_LOG = 233;
    int FINALIZE_LOG = 231;
    int COMPRESS_LOG = 232;

    int PASSWORD_NEEDED = 7;
    /**
     * Suppresses the lint warning for a hard-coded /data/data path; the path embeds the package
     * name, so renaming the package means changing both paths.
     */
    @SuppressLint("SdCardPath")
    String ANALYTIC_LOG_DIRECTORY_PATH = "/data/data/com.torterex.passenger/files/";
    @SuppressLint("SdCardPath")
    String ANALYTIC_COMPRESS_LOG_FILE_PATTERN = "/data/data/com.torterex.passenger/files/%1$s_E513_APP.gz";
    /**
     * Positional argument %1$s takes the base name: formatting with "session" gives
     * "session_E513_APP.log" here and ".../files/session_E513_APP.gz" for the compressed pattern.
     */
    String ANALYTIC_LOG_FILE_PATTERN = "%1$s_E513_APP.log";
    String DB_MANAGER_LOG_EVENT = "com.torterex.passenger.START_UPLOADING_TASK";
    String BROADCAST_MAX_FILE_SIZE_EVENT = "com.torterex.passenger.uploadlogservice.event";
    String ACTION_CONNECTIVITY_CHANGE = "com.torterex.passenger.CONNECTIVITY_CHANGE_POST_LOLLIPOP";
}
