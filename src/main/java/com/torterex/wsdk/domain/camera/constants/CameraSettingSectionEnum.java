/*
 * String constants for camera setting section groups, with a normalizer that maps an incoming
 * section string back to one of them. The nested Value annotation has source retention only, so it
 * is discarded at compile time and has no effect at runtime.
 */
package com.torterex.wsdk.domain.camera.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Enumerations for camera settings section groups.
 *
 */
public class CameraSettingSectionEnum {

    /**
     * Not a case label in toEnum, so the input "UNKNOWN" reaches the default branch and still
     * yields this same value.
     */
    public static final String UNKNOWN = "UNKNOWN";
    public static final String AUDIO_OPTION = "GPCAMERA_AUDIO_OPTION";
    public static final String BROADCAST_SETTINGS = "GPCAMERA_GROUP_BROADCAST";
    public static final String CAMERA_INFO = "GPCAMERA_GROUP_CAMERA_INFO";
    public static final String CAMERA_STATUS = "GPCAMERA_GROUP_CAMERA_STATUS";
    public static final String CONNECTIONS = "GPCAMERA_GROUP_CONNECTIONS";
    public static final String DELETE = "GPCAMERA_GROUP_DELETE_ID";
    public static final String MODE_SETTINGS = "GPCAMERA_GROUP_MODE";
    public static final String MULTISHOT_SETTINGS = "GPCAMERA_GROUP_MULTI_SHOT";
    public static final String PHOTO_SETTINGS = "GPCAMERA_GROUP_PHOTO";
    public static final String SETUP = "GPCAMERA_GROUP_SETUP";
    public static final String VIDEO_SETTINGS = "GPCAMERA_GROUP_VIDEO";
    public static final String WIRELESS_CONTROLS = "GPCAMERA_GROUP_WIRELESS_CONTROLS";

    /**
     * Mapping of string values to enum; unmatched values map to {@link #UNKNOWN}.
     */
    public static String toEnum(String section) {
        String result;
        // Switching on a String calls hashCode on it, so a null section throws
        // NullPointerException. The match is exact and case-sensitive: "GPCAMERA_GROUP_VIDEO"
        // gives VIDEO_SETTINGS, but "gpcamera_group_video" gives UNKNOWN.
        switch(section) {
            case AUDIO_OPTION:
                result = AUDIO_OPTION;
                break;
            case BROADCAST_SETTINGS:
                result = BROADCAST_SETTINGS;
                break;
            case CAMERA_INFO:
                result = CAMERA_INFO;
                break;
            case CAMERA_STATUS:
                result = CAMERA_STATUS;
                break;
            case CONNECTIONS:
                result = CONNECTIONS;
                break;
            case DELETE:
                result = DELETE;
                break;
            case MODE_SETTINGS:
                result = MODE_SETTINGS;
                break;
            case MULTISHOT_SETTINGS:
                result = MULTISHOT_SETTINGS;
                break;
            case PHOTO_SETTINGS:
                result = PHOTO_SETTINGS;
                break;
            case SETUP:
                result = SETUP;
                break;
            case VIDEO_SETTINGS:
                result = VIDEO_SETTINGS;
                break;
            case WIRELESS_CONTROLS:
                result = WIRELESS_CONTROLS;
                break;
            default:
                result = UNKNOWN;
                break;
        }
        // Each branch assigns the constant itself, so the returned reference is always one of this
        // class's interned literals.
        return result;
    }

    /**
     * Annotation for section value options.
     *
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Value
    {
    }

}
