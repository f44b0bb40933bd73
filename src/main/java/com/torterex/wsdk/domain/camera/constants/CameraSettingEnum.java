/*
 * Maps numeric setting identifiers, held as the decimal strings "1" to "103", to readable names.
 * Each public constant holds one identifier. toEnum turns an incoming identifier back into the
 * name of the constant that holds it, such as "2" to "VIDEO_RESOLUTION". The constants also serve
 * as the case labels of that switch, so both must be edited together: a constant with no case maps
 * to UNKNOWN. Nothing here keeps shared state, so calls need no particular order.
 */
package com.torterex.wsdk.domain.camera.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * All members are static, so an instance would carry no state.
 */
public class CameraSettingEnum {

    /**
     * Identifiers are strings and toEnum matches them exactly, so "1" matches here but "01" or "
     * 1" does not. Values run without gaps from "1" through "103".
     */
    public static final String VIDEO_DEFAULT_SUB_MODE = "1";
    public static final String VIDEO_RESOLUTION = "2";
    public static final String VIDEO_FPS = "3";
    public static final String VIDEO_FOV = "4";
    public static final String VIDEO_TIMELAPSE_RATE = "5";
    public static final String VIDEO_LOOPING = "6";
    public static final String VIDEO_PIV = "7";
    public static final String VIDEO_LOW_LIGHT = "8";
    public static final String VIDEO_SPOT_METER = "9";
    public static final String VIDEO_PROTUNE = "10";
    /**
     * The Protune sub-settings repeat per mode in the same order (white balance, color, ISO,
     * sharpness, EV): video uses 11 to 15, photo 22 to 26 and multi-shot 35 to 39.
     */
    public static final String VIDEO_PROTUNE_WHITE_BALANCE = "11";
    public static final String VIDEO_PROTUNE_COLOR = "12";
    public static final String VIDEO_PROTUNE_ISO = "13";
    public static final String VIDEO_PROTUNE_SHARPNESS = "14";
    public static final String VIDEO_PROTUNE_EV = "15";
    public static final String PHOTO_DEFAULT_SUB_MODE = "16";
    public static final String PHOTO_RESOLUTION = "17";
    public static final String PHOTO_CONTINUOUS_RATE = "18";
    /**
     * Exposure-time identifiers recur per mode: photo 19, multi-shot 31 and video 73, plus a
     * separate Protune photo exposure time at 97.
     */
    public static final String PHOTO_EXPOSURE_TIME = "19";
    public static final String PHOTO_SPOT_METER = "20";
    public static final String PHOTO_PROTUNE = "21";
    public static final String PHOTO_PROTUNE_WHITE_BALANCE = "22";
    public static final String PHOTO_PROTUNE_COLOR = "23";
    public static final String PHOTO_PROTUNE_ISO = "24";
    public static final String PHOTO_PROTUNE_SHARPNESS = "25";
    public static final String PHOTO_PROTUNE_EV = "26";
    /**
     * The multi-shot run 27 to 39 follows the photo run 16 to 26 in shape: default sub mode,
     * resolution, rate settings, exposure, spot meter, then Protune.
     */
    public static final String MULTI_SHOT_DEFAULT_SUB_MODE = "27";
    public static final String MULTI_SHOT_RESOLUTION = "28";
    public static final String MULTI_SHOT_BURST_RATE = "29";
    public static final String MULTI_SHOT_TIMELAPSE_RATE = "30";
    public static final String MULTI_SHOT_EXPOSURE_TIME = "31";
    public static final String MULTI_SHOT_NIGHTLAPSE_RATE = "32";
    public static final String MULTI_SHOT_SPOT_METER = "33";
    public static final String MULTI_SHOT_PROTUNE = "34";
    public static final String MULTI_SHOT_PROTUNE_WHITE_BALANCE = "35";
    public static final String MULTI_SHOT_PROTUNE_COLOR = "36";
    public static final String MULTI_SHOT_PROTUNE_ISO = "37";
    public static final String MULTI_SHOT_PROTUNE_SHARPNESS = "38";
    public static final String MULTI_SHOT_PROTUNE_EV = "39";
    /**
     * Broadcast identifiers 40 to 48 follow the multi-shot run directly. More broadcast
     * identifiers come later at 65 to 67 and 71, so a mode's settings are not one contiguous
     * range.
     */
    public static final String BROADCAST_DEFAULT_SUB_MODE = "40";
    public static final String BROADCAST_RESOLUTION = "41";
    public static final String BROADCAST_FPS = "42";
    public static final String BROADCAST_FOV = "43";
    public static final String BROADCAST_RECORD_RESOLUTION = "44";
    public static final String BROADCAST_RECORD_FPS = "45";
    public static final String BROADCAST_RECORD_FOV = "46";
    public static final String BROADCAST_WINDOW_SIZE = "47";
    public static final String BROADCAST_PRIVACY = "48";
    /**
     * Setup identifiers start at 49 but reappear later (72, 83 to 92, 95, 103), so code must not
     * infer a setting's group from a numeric range.
     */
    public static final String SETUP_LCD_BRIGHTNESS = "49";
    public static final String SETUP_LCD_LOCK = "50";
    public static final String SETUP_LCD_SLEEP = "51";
    public static final String SETUP_ORIENTATION = "52";
    public static final String SETUP_DEFAULT_APP_MODE = "53";
    public static final String SETUP_QUICK_CAPTURE = "54";
    public static final String SETUP_LED = "55";
    public static final String SETUP_BEEP_VOLUME = "56";
    public static final String SETUP_VIDEO_FORMAT = "57";
    public static final String SETUP_OSD = "58";
    public static final String SETUP_AUTO_POWER_DOWN = "59";
    /**
     * The stream settings 60 to 62 and 64 have broadcast counterparts at 65 to 67 with distinct
     * identifiers, and toEnum gives each identifier its own name.
     */
    public static final String SETUP_STREAM_GOP_SIZE = "60";
    public static final String SETUP_STREAM_IDR_INTERVAL = "61";
    public static final String SETUP_STREAM_BIT_RATE = "62";
    /**
     * Wireless mode (63) sits between stream bit rate (62) and stream window size (64).
     * Declaration order follows identifier value, not group.
     */
    public static final String SETUP_WIRELESS_MODE = "63";
    public static final String SETUP_STREAM_WINDOW_SIZE = "64";
    public static final String BROADCAST_GOP_SIZE = "65";
    public static final String BROADCAST_IDR_INTERVAL = "66";
    public static final String BROADCAST_BIT_RATE = "67";

    //Current sub mode settings
    public static final String VIDEO_CURRENT_SUB_MODE = "68";
    /**
     * Like VIDEO_CURRENT_SUB_MODE just above, each mode has a current-sub-mode identifier (68 to
     * 71) that pairs with its default-sub-mode identifier (1, 16, 27, 40).
     */
    public static final String PHOTO_CURRENT_SUB_MODE = "69";
    public static final String MULTI_SHOT_CURRENT_SUB_MODE = "70";
    public static final String BROADCAST_CURRENT_SUB_MODE = "71";

    /**
     * From 72 on, identifiers are appended whatever their mode, so video, photo, multi-shot and
     * setup settings alternate; the switch in toEnum regroups them by mode.
     */
    public static final String SETUP_LCD = "72";
    public static final String VIDEO_EXPOSURE_TIME = "73";
    public static final String VIDEO_PROTUNE_ISO_MODE = "74";
    /**
     * ISO minimum settings exist for photo (75), multi-shot (76) and video (102), at different
     * points in the numbering.
     */
    public static final String PHOTO_PROTUNE_ISO_MIN = "75";
    public static final String MULTI_SHOT_PROTUNE_ISO_MIN = "76";
    public static final String PHOTO_SINGLE_WDR = "77";
    public static final String VIDEO_EIS = "78";

    /* Audio settings */
    public static final String AUDIO_PROTUNE = "79";
    /**
     * Audio identifiers 79 to 81 form their own group in toEnum rather than sitting under video.
     */
    public static final String AUDIO_OPTION = "80";
    public static final String AUDIO_PROTUNE_OPTION = "81";

    public static final String PHOTO_SINGLE_RAW = "82";
    public static final String SETUP_GPS = "83";
    public static final String SETUP_LANGUAGE = "84";
    public static final String SETUP_VOICE_CONTROL_LANGUAGE = "85";
    public static final String SETUP_LOCAL_VOICE_CONTROL = "86";
    /**
     * The _V2 and _FLAT identifiers (87, 88, 89, 91) are separate from the settings with the same
     * base names (56, 49, 53, 55). Each resolves to its own name, and neither replaces the other
     * in toEnum.
     */
    public static final String SETUP_BEEP_VOLUME_V2 = "87";
    public static final String SETUP_LCD_BRIGHTNESS_V2 = "88";
    public static final String SETUP_DEFAULT_APP_MODE_FLAT = "89";
    public static final String SETUP_DIVE_SENSITIVITY = "90";
    public static final String SETUP_LED_V2 = "91";
    public static final String SETUP_CURRENT_FLAT_MODE = "92";
    public static final String MULTI_SHOT_TIMELAPSE_WDR = "93";
    /**
     * Raw options are spread across single photo (82), multi-shot time lapse (94), night photo
     * (98) and night lapse (99).
     */
    public static final String MULTI_SHOT_TIMELAPSE_RAW = "94";
    public static final String SETUP_ACC_MIC_MODE = "95";
    public static final String VIDEO_NO_AUDIO = "96";
    public static final String PHOTO_PROTUNE_EXPOSURE_TIME = "97";
    public static final String PHOTO_NIGHT_RAW = "98";
    public static final String MULTI_SHOT_NIGHTLAPSE_RAW = "99";
    public static final String PHOTO_SINGLE_HDR = "100";
    public static final String MULTI_SHOT_TIMELAPSE_HDR = "101";
    public static final String VIDEO_PROTUNE_ISO_MIN = "102";
    /**
     * Highest identifier in use. A new setting takes "104" and also needs a case in toEnum, or it
     * will map to UNKNOWN.
     */
    public static final String SETUP_AUTO_SCREEN_LOCK = "103";

    /**
     * A unknown setting qualifier.  Do not persist!
     */
    public static final String UNKNOWN = "UNKNOWN";

    /**
     * Annotation used to indicate that the retrieved setting enum value is well defined.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Value {}

	/**
     * Converts the raw core setting to a enum string representation.
     * 
     * @param setting The value as defined in the protocol
     * @return {@link #UNKNOWN} if a unknown value.  SETTING NAME otherwise.
     */
    public static @Value String toEnum(String setting) {
        // The variable is declared final with no initializer, so definite-assignment rules force
        // every branch of the switch, including default, to assign it exactly once. A case that
        // forgets to assign, or falls through into another case's assignment, fails to compile.
        // The @Value annotation has source retention and is dropped by the compiler, so it adds no
        // runtime check.
        final @Value String enumString;

        // A String switch compares with equals after a hash match, so the lookup is exact and
        // case-sensitive. A null setting throws NullPointerException here instead of reaching
        // default. Case labels must be distinct compile-time constants, so giving two constants
        // the same identifier would stop this class compiling.
        switch (setting) {

            //Video
            case VIDEO_DEFAULT_SUB_MODE:
                // The returned names are literals, not read from the field: toEnum("1") gives
                // "VIDEO_DEFAULT_SUB_MODE" because that literal is written here. Renaming the
                // field would leave the output unchanged.
                enumString = "VIDEO_DEFAULT_SUB_MODE";
                break;
            // Cases are grouped by mode rather than by identifier, so "68" sits next to "1". The
            // order of case labels has no effect on which one matches.
            case VIDEO_CURRENT_SUB_MODE:
                enumString = "VIDEO_CURRENT_SUB_MODE";
                break;
            case VIDEO_RESOLUTION:
                enumString = "VIDEO_RESOLUTION";
                break;
            case VIDEO_FPS:
                enumString = "VIDEO_FPS";
                break;
            case VIDEO_FOV:
                enumString = "VIDEO_FOV";
                break;
            case VIDEO_TIMELAPSE_RATE:
                enumString = "VIDEO_TIMELAPSE_RATE";
                break;
            case VIDEO_LOOPING:
                enumString = "VIDEO_LOOPING";
                break;
            case VIDEO_PIV:
                enumString = "VIDEO_PIV";
                break;
            case VIDEO_LOW_LIGHT:
                enumString = "VIDEO_LOW_LIGHT";
                break;
            case VIDEO_SPOT_METER:
                enumString = "VIDEO_SPOT_METER";
                break;
            case VIDEO_PROTUNE:
                enumString = "VIDEO_PROTUNE";
                break;
            case VIDEO_PROTUNE_WHITE_BALANCE:
                enumString = "VIDEO_PROTUNE_WHITE_BALANCE";
                break;
            case VIDEO_PROTUNE_COLOR:
                enumString = "VIDEO_PROTUNE_COLOR";
                break;
            case VIDEO_PROTUNE_ISO:
                enumString = "VIDEO_PROTUNE_ISO";
                break;
            case VIDEO_PROTUNE_SHARPNESS:
                enumString = "VIDEO_PROTUNE_SHARPNESS";
                break;
            case VIDEO_PROTUNE_EV:
                enumString = "VIDEO_PROTUNE_EV";
                break;
            // Later video identifiers 73, 74, 78, 96 and 102 are placed after the Protune cases.
            // Each needs its case here so it does not fall to UNKNOWN.
            case VIDEO_EXPOSURE_TIME:
                enumString = "VIDEO_EXPOSURE_TIME";
                break;
            case VIDEO_PROTUNE_ISO_MODE:
                enumString = "VIDEO_PROTUNE_ISO_MODE";
                break;
            case VIDEO_EIS:
                enumString = "VIDEO_EIS";
                break;
            case VIDEO_NO_AUDIO:
                enumString = "VIDEO_NO_AUDIO";
                break;
            case VIDEO_PROTUNE_ISO_MIN:
                enumString = "VIDEO_PROTUNE_ISO_MIN";
                break;

            //Photo
            case PHOTO_DEFAULT_SUB_MODE:
                // The photo block covers 16 to 26 and the later identifiers 69, 75, 77, 82, 97, 98
                // and 100; for example toEnum("17") returns "PHOTO_RESOLUTION".
                enumString = "PHOTO_DEFAULT_SUB_MODE";
                break;
            case PHOTO_CURRENT_SUB_MODE:
                enumString = "PHOTO_CURRENT_SUB_MODE";
                break;
            case PHOTO_RESOLUTION:
                enumString = "PHOTO_RESOLUTION";
                break;
            case PHOTO_CONTINUOUS_RATE:
                enumString = "PHOTO_CONTINUOUS_RATE";
                break;
            case PHOTO_EXPOSURE_TIME:
                enumString = "PHOTO_EXPOSURE_TIME";
                break;
            case PHOTO_SPOT_METER:
                enumString = "PHOTO_SPOT_METER";
                break;
            case PHOTO_PROTUNE:
                enumString = "PHOTO_PROTUNE";
                break;
            case PHOTO_PROTUNE_WHITE_BALANCE:
                enumString = "PHOTO_PROTUNE_WHITE_BALANCE";
                break;
            case PHOTO_PROTUNE_COLOR:
                enumString = "PHOTO_PROTUNE_COLOR";
                break;
            case PHOTO_PROTUNE_ISO:
                enumString = "PHOTO_PROTUNE_ISO";
                break;
            case PHOTO_PROTUNE_SHARPNESS:
                enumString = "PHOTO_PROTUNE_SHARPNESS";
                break;
            case PHOTO_PROTUNE_EV:
                enumString = "PHOTO_PROTUNE_EV";
                break;
            case PHOTO_PROTUNE_EXPOSURE_TIME:
                enumString = "PHOTO_PROTUNE_EXPOSURE_TIME";
                break;
            case PHOTO_PROTUNE_ISO_MIN:
                enumString = "PHOTO_PROTUNE_ISO_MIN";
                break;
            case PHOTO_SINGLE_WDR:
                enumString = "PHOTO_SINGLE_WDR";
                break;
            case PHOTO_SINGLE_RAW:
                enumString = "PHOTO_SINGLE_RAW";
                break;
            case PHOTO_NIGHT_RAW:
                enumString = "PHOTO_NIGHT_RAW";
                break;
            case PHOTO_SINGLE_HDR:
                enumString = "PHOTO_SINGLE_HDR";
                break;

            //Multishot
            case MULTI_SHOT_DEFAULT_SUB_MODE:
                // The multi-shot block covers 27 to 39, 70, 76, 93, 94, 99 and 101; for example
                // toEnum("29") returns "MULTI_SHOT_BURST_RATE".
                enumString = "MULTI_SHOT_DEFAULT_SUB_MODE";
                break;
            case MULTI_SHOT_CURRENT_SUB_MODE:
                enumString = "MULTI_SHOT_CURRENT_SUB_MODE";
                break;
            case MULTI_SHOT_RESOLUTION:
                enumString = "MULTI_SHOT_RESOLUTION";
                break;
            case MULTI_SHOT_BURST_RATE:
                enumString = "MULTI_SHOT_BURST_RATE";
                break;
            case MULTI_SHOT_TIMELAPSE_RATE:
                enumString = "MULTI_SHOT_TIMELAPSE_RATE";
                break;
            case MULTI_SHOT_EXPOSURE_TIME:
                enumString = "MULTI_SHOT_EXPOSURE_TIME";
                break;
            case MULTI_SHOT_NIGHTLAPSE_RATE:
                enumString = "MULTI_SHOT_NIGHTLAPSE_RATE";
                break;
            case MULTI_SHOT_SPOT_METER:
                enumString = "MULTI_SHOT_SPOT_METER";
                break;
            case MULTI_SHOT_PROTUNE:
                enumString = "MULTI_SHOT_PROTUNE";
                break;
            case MULTI_SHOT_PROTUNE_WHITE_BALANCE:
                enumString = "MULTI_SHOT_PROTUNE_WHITE_BALANCE";
                break;
            case MULTI_SHOT_PROTUNE_COLOR:
                enumString = "MULTI_SHOT_PROTUNE_COLOR";
                break;
            case MULTI_SHOT_PROTUNE_ISO:
                enumString = "MULTI_SHOT_PROTUNE_ISO";
                break;
            case MULTI_SHOT_PROTUNE_SHARPNESS:
                enumString = "MULTI_SHOT_PROTUNE_SHARPNESS";
                break;
            case MULTI_SHOT_PROTUNE_EV:
                enumString = "MULTI_SHOT_PROTUNE_EV";
                break;
            case MULTI_SHOT_PROTUNE_ISO_MIN:
                enumString = "MULTI_SHOT_PROTUNE_ISO_MIN";
                break;
            case MULTI_SHOT_TIMELAPSE_WDR:
                enumString = "MULTI_SHOT_TIMELAPSE_WDR";
                break;
            case MULTI_SHOT_TIMELAPSE_RAW:
                enumString = "MULTI_SHOT_TIMELAPSE_RAW";
                break;
            case MULTI_SHOT_NIGHTLAPSE_RAW:
                enumString = "MULTI_SHOT_NIGHTLAPSE_RAW";
                break;
            case MULTI_SHOT_TIMELAPSE_HDR:
                enumString = "MULTI_SHOT_TIMELAPSE_HDR";
                break;

            //Broadcast
            case BROADCAST_DEFAULT_SUB_MODE:
                // The broadcast block covers 40 to 48, 65 to 67 and 71, gathering identifiers that
                // are far apart in the numbering.
                enumString = "BROADCAST_DEFAULT_SUB_MODE";
                break;
            case BROADCAST_CURRENT_SUB_MODE:
                enumString = "BROADCAST_CURRENT_SUB_MODE";
                break;
            case BROADCAST_RESOLUTION:
                enumString = "BROADCAST_RESOLUTION";
                break;
            case BROADCAST_FPS:
                enumString = "BROADCAST_FPS";
                break;
            case BROADCAST_FOV:
                enumString = "BROADCAST_FOV";
                break;
            case BROADCAST_RECORD_RESOLUTION:
                enumString = "BROADCAST_RECORD_RESOLUTION";
                break;
            case BROADCAST_RECORD_FPS:
                enumString = "BROADCAST_RECORD_FPS";
                break;
            case BROADCAST_RECORD_FOV:
                enumString = "BROADCAST_RECORD_FOV";
                break;
            case BROADCAST_WINDOW_SIZE:
                enumString = "BROADCAST_WINDOW_SIZE";
                break;
            case BROADCAST_PRIVACY:
                enumString = "BROADCAST_PRIVACY";
                break;
            case BROADCAST_GOP_SIZE:
                enumString = "BROADCAST_GOP_SIZE";
                break;
            case BROADCAST_IDR_INTERVAL:
                enumString = "BROADCAST_IDR_INTERVAL";
                break;
            case BROADCAST_BIT_RATE:
                enumString = "BROADCAST_BIT_RATE";
                break;

            //Setup
            case SETUP_LCD:
                // SETUP_LCD ("72") is listed first even though its identifier is higher than the
                // first setup run of 49 to 64. As in the other blocks, listing order does not
                // affect matching.
                enumString = "SETUP_LCD";
                break;
            case SETUP_LCD_BRIGHTNESS:
                enumString = "SETUP_LCD_BRIGHTNESS";
                break;
            case SETUP_LCD_LOCK:
                enumString = "SETUP_LCD_LOCK";
                break;
            case SETUP_LCD_SLEEP:
                enumString = "SETUP_LCD_SLEEP";
                break;
            case SETUP_ORIENTATION:
                enumString = "SETUP_ORIENTATION";
                break;
            case SETUP_DEFAULT_APP_MODE:
                enumString = "SETUP_DEFAULT_APP_MODE";
                break;
            case SETUP_QUICK_CAPTURE:
                enumString = "SETUP_QUICK_CAPTURE";
                break;
            case SETUP_LED:
                enumString = "SETUP_LED";
                break;
            case SETUP_BEEP_VOLUME:
                enumString = "SETUP_BEEP_VOLUME";
                break;
            case SETUP_VIDEO_FORMAT:
                enumString = "SETUP_VIDEO_FORMAT";
                break;
            case SETUP_OSD:
                enumString = "SETUP_OSD";
                break;
            case SETUP_AUTO_POWER_DOWN:
                enumString = "SETUP_AUTO_POWER_DOWN";
                break;
            case SETUP_STREAM_GOP_SIZE:
                enumString = "SETUP_STREAM_GOP_SIZE";
                break;
            case SETUP_STREAM_IDR_INTERVAL:
                enumString = "SETUP_STREAM_IDR_INTERVAL";
                break;
            case SETUP_STREAM_BIT_RATE:
                enumString = "SETUP_STREAM_BIT_RATE";
                break;
            // SETUP_STREAM_WINDOW_SIZE (64) is listed before SETUP_WIRELESS_MODE (63), and each
            // still matches only its own identifier.
            case SETUP_STREAM_WINDOW_SIZE:
                enumString = "SETUP_STREAM_WINDOW_SIZE";
                break;
            case SETUP_WIRELESS_MODE:
                enumString = "SETUP_WIRELESS_MODE";
                break;
            case SETUP_GPS:
                enumString = "SETUP_GPS";
                break;
            case SETUP_LANGUAGE:
                enumString = "SETUP_LANGUAGE";
                break;
            case SETUP_VOICE_CONTROL_LANGUAGE:
                enumString = "SETUP_VOICE_CONTROL_LANGUAGE";
                break;
            case SETUP_LOCAL_VOICE_CONTROL:
                enumString = "SETUP_LOCAL_VOICE_CONTROL";
                break;
            // The _V2 cases return their own names, so "87" yields "SETUP_BEEP_VOLUME_V2", not
            // "SETUP_BEEP_VOLUME".
            case SETUP_BEEP_VOLUME_V2:
                enumString = "SETUP_BEEP_VOLUME_V2";
                break;
            case SETUP_LCD_BRIGHTNESS_V2:
                enumString = "SETUP_LCD_BRIGHTNESS_V2";
                break;
            case SETUP_DEFAULT_APP_MODE_FLAT:
                enumString = "SETUP_DEFAULT_APP_MODE_FLAT";
                break;
            case SETUP_DIVE_SENSITIVITY:
                enumString = "SETUP_DIVE_SENSITIVITY";
                break;
            case SETUP_LED_V2:
                enumString = "SETUP_LED_V2";
                break;
            case SETUP_CURRENT_FLAT_MODE:
                enumString = "SETUP_CURRENT_FLAT_MODE";
                break;
            case SETUP_ACC_MIC_MODE:
                enumString = "SETUP_ACC_MIC_MODE";
                break;
            case SETUP_AUTO_SCREEN_LOCK:
                enumString = "SETUP_AUTO_SCREEN_LOCK";
                break;

            //Audio
            case AUDIO_PROTUNE:
                // The audio block covers 79 to 81. With it, every identifier from "1" to "103" has
                // exactly one case.
                enumString = "AUDIO_PROTUNE";
                break;
            case AUDIO_OPTION:
                enumString = "AUDIO_OPTION";
                break;
            case AUDIO_PROTUNE_OPTION:
                enumString = "AUDIO_PROTUNE_OPTION";
                break;

            // Anything else lands here: an identifier above 103 such as "104", text like "02" or "
            // 2", the empty string, and the string "UNKNOWN" itself, which has no case of its own.
            default:
                // Reusing the UNKNOWN constant lets callers compare the result with UNKNOWN using
                // equals to tell an unrecognised identifier from a known one.
                enumString = UNKNOWN;
                break;
        }
        // Every path reaches this single return with enumString set and not null, since each case
        // and default assigns a literal or a constant.
        return enumString;
    }
}
