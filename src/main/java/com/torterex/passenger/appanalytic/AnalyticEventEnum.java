/*
 * Gives each analytics event a fixed integer id, grouped by home, live-stream and camera-settings
 * screens, and offers a reverse lookup from id back to the constant. A static map is filled once
 * when the class loads, after all constants exist, so forValue is a single hash lookup.
 */
package com.torterex.passenger.appanalytic;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;

public enum AnalyticEventEnum {

    /*
     * event id for home screen
     */

    HOME_NAVIGATION_SWIPE_EVENT(1001),
    HOME_MENU_CLICK_CONNECT_EVENT(1002),
    HOME_MENU_CLICK_SHOP_EVENT(1003),
    HOME_MENU_CLICK_ABOUT_EVENT(1004),

    /*
     * event id for live streaming screen
     */
    FLIGHT_HUD_CAMERA_SETTINGS_TAP_EVENT(1005),
    FLIGHT_HUD_CAPTURE_BUTTON_TAP_EVENT(1006),
    FLIGHT_HUD_GIMBAL_SLIDER_MOVE_EVENT(1007),
    FLIGHT_FUD_LIVE_STREAMING_ACCESS_EVENT(1008),

    /*
     * event id for camera settings screen
     */
    CAMERA_SETTINGS_MODE(1009),
    CAMERA_PHOTO_SETTINGS_SUBMODE(1010),
    CAMERA_PHOTO_SETTINGS_SUBMODE_CONTINUOUS_INTERVAL(1011),
    CAMERA_PHOTO_SETTINGS_SHUTTER_SUBMODE_NIGHT(1012),
    CAMERA_PHOTO_SETTINGS_MEGA_PIXEL(1013),
    CAMERA_PHOTO_SETTINGS_SPOT_METER(1014),
    CAMERA_PHOTO_SETTINGS_PROTUNE(1015),
    CAMERA_PHOTO_SETTINGS_WHITE_BALANCE(1016),
    CAMERA_PHOTO_SETTINGS_COLOR(1017),
    CAMERA_PHOTO_SETTINGS_ISO_LIMIT(1018),
    CAMERA_PHOTO_SETTINGS_SHARPNESS(1019),
    CAMERA_PHOTO_SETTINGS_EV_COMP(1020),

    CAMERA_VIDEO_SETTINGS_SUBMODE(1021),
    CAMERA_VIDEO_SETTINGS_RESOLUTION(1022),
    CAMERA_VIDEO_SETTINGS_FPS(1023),
    CAMERA_VIDEO_SETTINGS_FOV(1024),
    CAMERA_VIDEO_SETTINGS_LOW_LIGHT(1025),
    CAMERA_VIDEO_SETTINGS_SPOT_METER(1026),
    CAMERA_VIDEO_SETTINGS_PROTUNE(1027),
    CAMERA_VIDEO_SETTINGS_WHITE_BALANCE(1028),
    CAMERA_VIDEO_SETTINGS_COLOR(1029),
    CAMERA_VIDEO_SETTINGS_ISO_LIMIT(1030),
    CAMERA_VIDEO_SETTINGS_SHARPNESS(1031),
    CAMERA_VIDEO_SETTINGS_T_LAPSE_VIDEO_INTERVAL(1032),
    CAMERA_VIDEO_SETTINGS_T_LAPSE_VIDEO_RESOLUTION(1033),
    CAMERA_VIDEO_SETTINGS_VIDEO_PLUS_PHOTO_INTERVAL(1034),
    CAMERA_VIDEO_SETTINGS_VIDEO_PLUS_PHOTO_RESOLUTION(1035),
    CAMERA_VIDEO_SETTINGS_LOOPING_INTERVAL(1036),
    CAMERA_VIDEO_SETTINGS_VIDEO_PLUS_PHOTO_FPS(1037),

    CAMERA_MULTI_SHOT_SETTINGS_SUBMODE(1038),
    CAMERA_MULTI_SHOT_SETTINGS_BURST_RATE(1039),
    CAMERA_MULTI_SHOT_SETTINGS_T_LAPSE_RATE(1040),
    CAMERA_MULTI_SHOT_SETTINGS_NIGHT_LAPSE_RATE(1041),
    CAMERA_MULTI_SHOT_SETTINGS_NIGHT_LAPSE_SHUTTER(1042),
    CAMERA_MULTI_SHOT_SETTINGS_MEGA_PIXEL(1043),
    CAMERA_MULTI_SHOT_SETTINGS_SPOT_METER(1044),
    CAMERA_MULTI_SHOT_SETTINGS_PROTUNE(1045),
    CAMERA_MULTI_SHOT_SETTINGS_WHITE_BALANCE(1046),
    CAMERA_MULTI_SHOT_SETTINGS_COLOR(1047),
    CAMERA_MULTI_SHOT_SETTINGS_SHARPNESS(1048),
    CAMERA_MULTI_SHOT_SETTINGS_EV_COMP(1049),
    CAMERA_MULTI_SHOT_SETTINGS_ISO_LIMIT(1050);

    /**
     * Lint's SparseArray suggestion is suppressed; keys are boxed Integers in a plain HashMap.
     */
    @SuppressLint("UseSparseArrays")
    private static final Map<Integer, AnalyticEventEnum> eventEnumHashMap = new HashMap<>();

    static {
        // Ids run from 1001 to 1050 with no repeats; a duplicate id would overwrite the earlier
        // constant here, and forValue would return only the later one.
        for (AnalyticEventEnum type : AnalyticEventEnum.values()) {
            eventEnumHashMap.put(type.getValue(), type);
        }
    }

    private final int value;

    /**
     * Each constant keeps its id unchanged for its lifetime, and getValue returns it as is.
     */
    AnalyticEventEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static AnalyticEventEnum forValue(int value) {
        // Returns null for any id that has no constant, for example 999 or 1051.
        return eventEnumHashMap.get(value);
    }

}
