/*
 * Turns camera setting identifiers into user-facing text drawn from the app's Android string
 * resources. getLabel maps a bare setting id such as "2" to the name of that setting.
 * getOptionLabel maps an id joined to a value by an underscore, such as "2_1", to the name of that
 * choice. Both methods are plain lookups through one String switch each, and they share only the
 * stored application Context, which resolves each resource at call time. A key that no case lists
 * yields null rather than an exception, while a null key throws, because Java cannot switch on a
 * null String.
 */
package com.torterex.passenger.camera;

import android.content.Context;

import com.torterex.passenger.R;
import com.torterex.wsdk.domain.camera.setting.ILabelLookup;

/**
 * Holds no state besides the context, so one instance can serve any number of lookups from any
 * caller. Nothing is cached between calls: each result comes from a fresh getString call. The two
 * tables are independent and do not cover the same ids. Ids "1", "16", "68" and "69" have option
 * entries but no setting name. Ids "75" and "76" have a setting name but no option entries.
 */
public class CustomCameraSettingStrings implements ILabelLookup {

    /**
     * Stores the application-wide context rather than the one passed in, so this lookup does not
     * keep a shorter-lived component such as an Activity reachable after it ends. It is final and
     * set once, in the constructor.
     */
    private final Context mContext;

    /**
     * The argument must not be null, because getApplicationContext is called on it at once. Any
     * Context belonging to the app works, since only the application context derived from it is
     * kept.
     */
    public CustomCameraSettingStrings(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Returns the display name of a whole setting, or null when keyId is not one of the ids listed
     * below. Matching is exact and case-sensitive on the whole string: "2" yields the
     * video_resolution text, while "02" or "2 " fall through to default and return null. Asking
     * for "1", "16", "68" or "69" also returns null, even though getOptionLabel knows values for
     * those ids.
     */
    @Override
    public String getLabel(String keyId) {

        // Left without an initializer so the compiler checks that every case assigns it before the
        // return. A new case that forgets the assignment fails to compile, instead of returning an
        // unset value.
        String res;
        // A null keyId throws NullPointerException here, because a switch on a String calls
        // hashCode on it. The cases are not in numeric order. Their order has no effect on which
        // one matches, since each case label is distinct.
        switch (keyId) {
            // Each branch resolves a resource id through the stored context's resources. Where the
            // app provides localized alternatives of a string, the variant for the current
            // configuration is returned.
            case "2":
                res = mContext.getString(R.string.video_resolution);
                break;

            case "3":
                res = mContext.getString(R.string.VIDEO_FPS);
                break;

            case "4":
                res = mContext.getString(R.string.VIDEO_FOV);
                break;

            case "5":
                res = mContext.getString(R.string.VIDEO_TIMELAPSE_RATE);
                break;

            case "6":
                res = mContext.getString(R.string.VIDEO_LOOPING);
                break;

            case "7":
                res = mContext.getString(R.string.VIDEO_PIV);
                break;

            case "8":
                res = mContext.getString(R.string.VIDEO_LOW_LIGHT);
                break;

            case "9":
                res = mContext.getString(R.string.VIDEO_SPOT_METER);
                break;

            case "10":
                res = mContext.getString(R.string.VIDEO_PROTUNE);
                break;

            case "11":
                res = mContext.getString(R.string.VIDEO_PROTUNE_WHITE_BALANCE);
                break;

            case "12":
                res = mContext.getString(R.string.VIDEO_PROTUNE_COLOR);
                break;

            case "13":
                res = mContext.getString(R.string.VIDEO_PROTUNE_ISO);
                break;

            case "14":
                res = mContext.getString(R.string.VIDEO_PROTUNE_SHARPNESS);
                break;

            case "15":
                res = mContext.getString(R.string.VIDEO_PROTUNE_EV);
                break;

            case "17":
                res = mContext.getString(R.string.photo_resolution);
                break;

            case "21":
                res = mContext.getString(R.string.PHOTO_PROTUNE);
                break;

            case "22":
                res = mContext.getString(R.string.PHOTO_PROTUNE_WHITE_BALANCE);
                break;

            case "23":
                res = mContext.getString(R.string.PHOTO_PROTUNE_COLOR);
                break;

            case "24":
                res = mContext.getString(R.string.PHOTO_PROTUNE_ISO_MAX);
                break;

            // Sits next to "24" because it returns the minimum counterpart of the maximum resource
            // that "24" returns; the placement is only for reading. Unlike "24", id "75" has no
            // value entries in getOptionLabel, so every "75_" option key returns null.
            case "75":
                res = mContext.getString(R.string.PHOTO_PROTUNE_ISO_MIN);
                break;

            case "25":
                res = mContext.getString(R.string.PHOTO_PROTUNE_SHARPNESS);
                break;

            case "26":
                res = mContext.getString(R.string.PHOTO_PROTUNE_EV);
                break;

            // Ids "20" and "18" appear after "26" although they are smaller; the position has no
            // effect because a String switch matches by value, not by order.
            case "20":
                res = mContext.getString(R.string.PHOTO_SPOT_METER);
                break;

            case "18":
                res = mContext.getString(R.string.photo_continuous_interval);
                break;

            case "28":
                res = mContext.getString(R.string.MULTI_SHOT_RESOLUTION);
                break;

            case "29":
                res = mContext.getString(R.string.MULTI_SHOT_BURST_RATE);
                break;

            case "30":
                res = mContext.getString(R.string.MULTI_SHOT_TIMELAPSE_RATE);
                break;

            case "32":
                res = mContext.getString(R.string.MULTI_SHOT_NIGHTLAPSE_RATE);
                break;

            case "33":
                res = mContext.getString(R.string.multi_shot_spot_meter);
                break;

            case "34":
                res = mContext.getString(R.string.MULTI_SHOT_PROTUNE);
                break;

            case "35":
                res = mContext.getString(R.string.VIDEO_PROTUNE_WHITE_BALANCE);
                break;

            case "36":
                res = mContext.getString(R.string.MULTI_SHOT_PROTUNE_COLOR);
                break;

            case "37":
                res = mContext.getString(R.string.MULTI_SHOT_PROTUNE_ISO_MAX);
                break;

            // The minimum counterpart of "37", placed beside it for reading. It has no entries in
            // getOptionLabel, so a key such as "76_0" returns null there.
            case "76":
                res = mContext.getString(R.string.MULTI_SHOT_PROTUNE_ISO_MIN);
                break;

            case "38":
                res = mContext.getString(R.string.MULTI_SHOT_PROTUNE_SHARPNESS);
                break;

            case "39":
                res = mContext.getString(R.string.MULTI_SHOT_PROTUNE_EV);
                break;

            // Ids "73", "19" and "31" each get their own exposure-time resource. In
            // getOptionLabel, "19" and "31" take values 0 to 6, while "73" has its own range of 0
            // to 23.
            case "73":
                res = mContext.getString(R.string.video_exposure_time);
                break;

            case "19":
                res = mContext.getString(R.string.PHOTO_EXPOSURE_TIME);
                break;

            case "31":
                res = mContext.getString(R.string.multi_shot_exposure_time);
                break;

            case "74":
                res = mContext.getString(R.string.VIDEO_PROTUNE_ISO_MODE);
                break;

            // Two ids share one case, so both return the same photo_single_wdr text. A screen that
            // shows both ids shows identical names, and editing that one string renames both.
            case "77":
            case "93":
                res = mContext.getString(R.string.photo_single_wdr);
                break;

            // Ids "100" and "101" share the camera_setting_hdr text. Their options in
            // getOptionLabel are likewise grouped and map to the shared on/off strings.
            case "100":
            case "101":
                res = mContext.getString(R.string.camera_setting_hdr);
                break;

            // Four ids fall into one case and return the photo_single_raw text. In getOptionLabel
            // the same four ids map value 1 to on and 0 to off, and any other value to null.
            case "82":
            case "98":
            case "99":
            case "94":
                res = mContext.getString(R.string.photo_single_raw);
                break;

            // Reached by any id not listed above, including ids that only getOptionLabel knows,
            // such as "1" or "69".
            default:
                res = null;
                break;
        }


        // The single exit returns either resolved text or null, so a caller that uses the result
        // directly must check it first.
        return res;
    }

    /**
     * Returns the text of one choice for one setting. The key is the setting id, an underscore,
     * then the value id: "3_5" matches the case that returns the video_fps_60 resource. The key
     * must be built in exactly that form, so "3-5" or "3_05" find no case and return null. The
     * value part is matched as text, not parsed, so the values of one setting need not be
     * contiguous or ordered, and large values such as "32_3600" carry no overflow concern.
     */
    @Override
    public String getOptionLabel(String keyIdWithValue) {

        String res;
        // As in getLabel, a null key throws NullPointerException. The compiler rejects duplicate
        // case labels, so each key appears once. When two settings need the same text, each gets
        // its own case pointing at the same resource, as the "1_" and "68_" blocks do.
        switch (keyIdWithValue) {
            // Ids "1" and "68" map values 0 to 3 onto the same four sub-mode resources. Changing
            // one of those strings changes the choices of both settings. Any other value, such as
            // "1_4", returns null.
            case "1_0":
                res = mContext.getString(R.string.video_default_sub_mode_video);
                break;

            case "1_1":
                res = mContext.getString(R.string.video_default_sub_mode_time_lapse_video);
                break;

            case "1_2":
                res = mContext.getString(R.string.video_default_sub_mode_video_plus_photo);
                break;

            case "1_3":
                res = mContext.getString(R.string.video_default_sub_mode_looping);
                break;

            case "68_0":
                res = mContext.getString(R.string.video_default_sub_mode_video);
                break;

            case "68_1":
                res = mContext.getString(R.string.video_default_sub_mode_time_lapse_video);
                break;

            case "68_2":
                res = mContext.getString(R.string.video_default_sub_mode_video_plus_photo);
                break;

            case "68_3":
                res = mContext.getString(R.string.video_default_sub_mode_looping);
                break;

            // The listed resolution values are 1, 2, 4 to 13, and 18. A key such as "2_0", "2_3"
            // or "2_14" matches nothing and returns null. Each listed value has its own resource.
            case "2_2":
                res = mContext.getString(R.string.video_resolution_4k_superview);
                break;

            case "2_1":
                res = mContext.getString(R.string.video_resolution_4k);
                break;

            case "2_18":
                res = mContext.getString(R.string.video_resolution_4k_4_by_3);
                break;

            case "2_5":
                res = mContext.getString(R.string.video_resolution_2_7k_superview);
                break;

            case "2_4":
                res = mContext.getString(R.string.video_resolution_2_7k);
                break;

            case "2_6":
                res = mContext.getString(R.string.video_resolution_2_7k_4by3);
                break;

            case "2_7":
                res = mContext.getString(R.string.video_resolution_1440);
                break;

            case "2_8":
                res = mContext.getString(R.string.video_resolution_1080_s);
                break;

            case "2_11":
                res = mContext.getString(R.string.video_resolution_720_superview);
                break;

            case "2_9":
                res = mContext.getString(R.string.video_resolution_1080);
                break;

            case "2_10":
                res = mContext.getString(R.string.video_resolution_960);
                break;

            case "2_12":
                res = mContext.getString(R.string.video_resolution_720);
                break;

            case "2_13":
                res = mContext.getString(R.string.video_resolution_wvga);
                break;

            // Frame-rate values 0 to 12 are all present, and each maps to a different resource.
            // "3_13" and beyond return null.
            case "3_0":
                res = mContext.getString(R.string.video_fps_240);
                break;

            case "3_1":
                res = mContext.getString(R.string.video_fps_120);
                break;

            case "3_2":
                res = mContext.getString(R.string.video_fps_100);
                break;

            case "3_3":
                res = mContext.getString(R.string.video_fps_90);
                break;

            case "3_4":
                res = mContext.getString(R.string.video_fps_80);
                break;

            case "3_5":
                res = mContext.getString(R.string.video_fps_60);
                break;

            case "3_6":
                res = mContext.getString(R.string.video_fps_50);
                break;

            case "3_7":
                res = mContext.getString(R.string.video_fps_48);
                break;

            case "3_8":
                res = mContext.getString(R.string.video_fps_30);
                break;

            case "3_9":
                res = mContext.getString(R.string.video_fps_25);
                break;

            case "3_10":
                res = mContext.getString(R.string.video_fps_24);
                break;

            case "3_11":
                res = mContext.getString(R.string.video_fps_15);
                break;

            case "3_12":
                res = mContext.getString(R.string.video_fps_12_5);
                break;

            // Field-of-view values 0, 1, 2 and 4 are listed, out of order. "4_3" has no case and
            // returns null.
            case "4_0":
                res = mContext.getString(R.string.video_fov_wide);
                break;

            case "4_2":
                res = mContext.getString(R.string.video_fov_narrow);
                break;

            case "4_1":
                res = mContext.getString(R.string.video_fov_medium);
                break;

            case "4_4":
                res = mContext.getString(R.string.video_fov_linear);
                break;

            // Values 0 to 6 are listed for id "5", each mapped to its own video_timelapse_rate
            // resource.
            case "5_0":
                res = mContext.getString(R.string.video_timelapse_rate_0_5_seconds);
                break;

            case "5_1":
                res = mContext.getString(R.string.video_timelapse_rate_1_seconds);
                break;

            case "5_2":
                res = mContext.getString(R.string.video_timelapse_rate_2_seconds);
                break;

            case "5_3":
                res = mContext.getString(R.string.video_timelapse_rate_5_seconds);
                break;

            case "5_4":
                res = mContext.getString(R.string.video_timelapse_rate_10_seconds);
                break;

            case "5_5":
                res = mContext.getString(R.string.video_timelapse_rate_30_seconds);
                break;

            case "5_6":
                res = mContext.getString(R.string.video_timelapse_rate_60_seconds);
                break;

            // Looping values 0 to 4 are listed. Value 0 maps to video_looping_max, and the rest
            // map to fixed-length resources.
            case "6_0":
                res = mContext.getString(R.string.video_looping_max);
                break;

            case "6_1":
                res = mContext.getString(R.string.video_looping_5_minutes);
                break;

            case "6_2":
                res = mContext.getString(R.string.video_looping_20_minutes);
                break;

            case "6_3":
                res = mContext.getString(R.string.video_looping_60_minutes);
                break;

            case "6_4":
                res = mContext.getString(R.string.video_looping_120_minutes);
                break;

            // Only values 1 to 4 are listed for id "7". "7_0" has no case and returns null.
            case "7_1":
                res = mContext.getString(R.string.video_piv_1_photo_5_seconds);
                break;

            case "7_2":
                res = mContext.getString(R.string.video_piv_1_photo_10_seconds);
                break;

            case "7_3":
                res = mContext.getString(R.string.video_piv_1_photo_30_seconds);
                break;

            case "7_4":
                res = mContext.getString(R.string.video_piv_1_photo_60_seconds);
                break;

            // Ids 8, 9, 10, 20, 21, 33 and 34, and the grouped ids near the end, all reuse
            // camera_setting_on for value 1 and camera_setting_off for value 0. Any other value,
            // such as "8_2", returns null. Editing either shared string changes every one of these
            // switches at once.
            case "8_1":
                res = mContext.getString(R.string.camera_setting_on);
                break;

            case "8_0":
                res = mContext.getString(R.string.camera_setting_off);
                break;

            case "9_1":
                res = mContext.getString(R.string.camera_setting_on);
                break;

            case "9_0":
                res = mContext.getString(R.string.camera_setting_off);
                break;

            case "10_1":
                res = mContext.getString(R.string.camera_setting_on);
                break;

            case "10_0":
                res = mContext.getString(R.string.camera_setting_off);
                break;

            // The cases are listed by the temperature in each resource name, so the value codes
            // read 0, 1, 5, 6, 2, 7, 3, 4. The code is not a rank, so sorting choices by value
            // does not sort them by temperature. Ids "35" and "22" use the same codes with their
            // own resources.
            case "11_0":
                res = mContext.getString(R.string.video_protune_white_balance_auto);
                break;

            case "11_1":
                res = mContext.getString(R.string.video_protune_white_balance_3000k);
                break;

            case "11_5":
                res = mContext.getString(R.string.video_protune_white_balance_4000k);
                break;

            case "11_6":
                res = mContext.getString(R.string.video_protune_white_balance_4800k);
                break;

            case "11_2":
                res = mContext.getString(R.string.video_protune_white_balance_5500k);
                break;

            case "11_7":
                res = mContext.getString(R.string.video_protune_white_balance_6000k);
                break;

            case "11_3":
                res = mContext.getString(R.string.video_protune_white_balance_6500k);
                break;

            case "11_4":
                res = mContext.getString(R.string.video_protune_white_balance_native);
                break;

            // Two color values, 0 and 1, each with its own video resource. Ids "36" and "23"
            // follow the same two codes with separate resources.
            case "12_0":
                res = mContext.getString(R.string.video_protune_color_gopro_color);
                break;

            case "12_1":
                res = mContext.getString(R.string.video_protune_color_flat);
                break;

            // The value order does not follow the figure in each resource name: 0 gives the 6400
            // resource and 2 the 400 one. Sorting by value therefore does not sort by that figure.
            // Values outside 0 to 4 return null.
            case "13_0":
                res = mContext.getString(R.string.video_protune_iso_6400);
                break;

            case "13_1":
                res = mContext.getString(R.string.video_protune_iso_1600);
                break;

            case "13_2":
                res = mContext.getString(R.string.video_protune_iso_400);
                break;

            case "13_3":
                res = mContext.getString(R.string.video_protune_iso_3200);
                break;

            case "13_4":
                res = mContext.getString(R.string.video_protune_iso_800);
                break;

            // Values 0, 1 and 2 map to high, medium and low in that order. Ids "38" and "25" use
            // the same codes with their own resources.
            case "14_0":
                res = mContext.getString(R.string.video_protune_sharpness_high);
                break;

            case "14_1":
                res = mContext.getString(R.string.video_protune_sharpness_medium);
                break;

            case "14_2":
                res = mContext.getString(R.string.video_protune_sharpness_low);
                break;

            // The value codes run opposite to the EV in the resource names. 8 gives the minus 2.0
            // resource, 4 the zero one and 0 the plus 2.0 one, in half steps. Ids "39" and "26"
            // reuse these same video resources with the same codes, so changing one of these
            // strings affects all three settings.
            case "15_8":
                res = mContext.getString(R.string.video_protune_ev_minus2_0);
                break;

            case "15_7":
                res = mContext.getString(R.string.video_protune_ev_minus1_5);
                break;

            case "15_6":
                res = mContext.getString(R.string.video_protune_ev_minus1_0);
                break;

            case "15_5":
                res = mContext.getString(R.string.video_protune_ev_minus0_5);
                break;

            case "15_4":
                res = mContext.getString(R.string.video_protune_ev_0_0);
                break;

            case "15_3":
                res = mContext.getString(R.string.video_protune_ev_0_5);
                break;

            case "15_2":
                res = mContext.getString(R.string.video_protune_ev_1_0);
                break;

            case "15_1":
                res = mContext.getString(R.string.video_protune_ev_1_5);
                break;

            case "15_0":
                res = mContext.getString(R.string.video_protune_ev_2_0);
                break;

            // Values 0 to 23 are each listed once, with 0 mapped to the auto resource. "73_24" or
            // higher returns null. Some resource names here are lowercase and others uppercase;
            // only the constant name differs, not how the lookup works.
            case "73_0":
                res = mContext.getString(R.string.video_exposure_time_auto);
                break;

            case "73_1":
                res = mContext.getString(R.string.video_exposure_time_1_12_5);
                break;

            case "73_2":
                res = mContext.getString(R.string.video_exposure_time_1_15);
                break;

            case "73_3":
                res = mContext.getString(R.string.VIDEO_EXPOSURE_TIME_1_24);
                break;

            case "73_4":
                res = mContext.getString(R.string.VIDEO_EXPOSURE_TIME_1_25);
                break;

            case "73_5":
                res = mContext.getString(R.string.VIDEO_EXPOSURE_TIME_1_30);
                break;

            case "73_6":
                res = mContext.getString(R.string.VIDEO_EXPOSURE_TIME_1_48);
                break;

            case "73_7":
                res = mContext.getString(R.string.VIDEO_EXPOSURE_TIME_1_50);
                break;

            case "73_8":
                res = mContext.getString(R.string.VIDEO_EXPOSURE_TIME_1_60);
                break;

            case "73_9":
                res = mContext.getString(R.string.VIDEO_EXPOSURE_TIME_1_80);
                break;

            case "73_10":
                res = mContext.getString(R.string.VIDEO_EXPOSURE_TIME_1_90);
                break;

            case "73_11":
                res = mContext.getString(R.string.VIDEO_EXPOSURE_TIME_1_96);
                break;

            case "73_12":
                res = mContext.getString(R.string.VIDEO_EXPOSURE_TIME_1_100);
                break;

            case "73_13":
                res = mContext.getString(R.string.VIDEO_EXPOSURE_TIME_1_120);
                break;

            case "73_14":
                res = mContext.getString(R.string.VIDEO_EXPOSURE_TIME_1_160);
                break;

            case "73_15":
                res = mContext.getString(R.string.VIDEO_EXPOSURE_TIME_1_180);
                break;

            case "73_16":
                res = mContext.getString(R.string.VIDEO_EXPOSURE_TIME_1_192);
                break;

            case "73_17":
                res = mContext.getString(R.string.VIDEO_EXPOSURE_TIME_1_200);
                break;

            case "73_18":
                res = mContext.getString(R.string.VIDEO_EXPOSURE_TIME_1_240);
                break;

            case "73_19":
                res = mContext.getString(R.string.VIDEO_EXPOSURE_TIME_1_320);
                break;

            case "73_20":
                res = mContext.getString(R.string.VIDEO_EXPOSURE_TIME_1_360);
                break;

            case "73_21":
                res = mContext.getString(R.string.VIDEO_EXPOSURE_TIME_1_400);
                break;

            case "73_22":
                res = mContext.getString(R.string.VIDEO_EXPOSURE_TIME_1_480);
                break;

            case "73_23":
                res = mContext.getString(R.string.VIDEO_EXPOSURE_TIME_1_960);
                break;

            // Values 0 to 6, with 0 mapped to auto. This is the same shape as id "19" further
            // down, but it resolves multi_shot resources, so the two can carry different text.
            case "31_0":
                res = mContext.getString(R.string.multi_shot_exposure_time_auto);
                break;

            case "31_1":
                res = mContext.getString(R.string.multi_shot_exposure_time_2_seconds);
                break;

            case "31_2":
                res = mContext.getString(R.string.multi_shot_exposure_time_5_seconds);
                break;

            case "31_3":
                res = mContext.getString(R.string.multi_shot_exposure_time_10_seconds);
                break;

            case "31_4":
                res = mContext.getString(R.string.multi_shot_exposure_time_15_seconds);
                break;

            case "31_5":
                res = mContext.getString(R.string.multi_shot_exposure_time_20_seconds);
                break;

            case "31_6":
                res = mContext.getString(R.string.multi_shot_exposure_time_30_seconds);
                break;

            // Returns the same multi_shot_exposure_time_auto text as "31_0". An edit to that
            // string shows in both places. The remaining burst-rate values for id "29" are 0 to 8.
            case "29_9":
                res = mContext.getString(R.string.multi_shot_exposure_time_auto);
                break;

            case "29_0":
                res = mContext.getString(R.string.multi_shot_burst_rate_3_photos_1_second);
                break;

            case "29_1":
                res = mContext.getString(R.string.multi_shot_burst_rate_5_photos_1_second);
                break;

            case "29_2":
                res = mContext.getString(R.string.multi_shot_burst_rate_10_photos_1_second);
                break;

            case "29_3":
                res = mContext.getString(R.string.multi_shot_burst_rate_10_photos_2_seconds);
                break;

            case "29_4":
                res = mContext.getString(R.string.multi_shot_burst_rate_10_photos_3_seconds);
                break;

            case "29_5":
                res = mContext.getString(R.string.multi_shot_burst_rate_30_photos_1_second);
                break;

            case "29_6":
                res = mContext.getString(R.string.multi_shot_burst_rate_30_photos_2_seconds);
                break;

            case "29_7":
                res = mContext.getString(R.string.multi_shot_burst_rate_30_photos_3_seconds);
                break;

            case "29_8":
                res = mContext.getString(R.string.multi_shot_burst_rate_30_photos_6_seconds);
                break;

            // Listed values are 0, 1, 2, 5, 10, 30 and 60. Anything in between, such as "30_3",
            // returns null.
            case "30_0":
                res = mContext.getString(R.string.multi_shot_timelapse_rate_1_photo_0_5_sec);
                break;

            case "30_1":
                res = mContext.getString(R.string.multi_shot_timelapse_rate_1_photo_1_sec);
                break;

            case "30_2":
                res = mContext.getString(R.string.multi_shot_timelapse_rate_1_photo_2_sec);
                break;

            case "30_5":
                res = mContext.getString(R.string.multi_shot_timelapse_rate_1_photo_5_sec);
                break;

            case "30_10":
                res = mContext.getString(R.string.multi_shot_timelapse_rate_1_photo_10_sec);
                break;

            case "30_30":
                res = mContext.getString(R.string.multi_shot_timelapse_rate_1_photo_30_sec);
                break;

            case "30_60":
                res = mContext.getString(R.string.multi_shot_timelapse_rate_1_photo_60_sec);
                break;

            // Listed values are 0, 4, 5, 10, 15, 20, 30, 60, 120, 300, 1800 and 3600. Because the
            // match is on text, the gaps are deliberate entries, and an unlisted value like "32_1"
            // returns null.
            case "32_0":
                res = mContext.getString(R.string.multi_shot_nightlapse_rate_continuous);
                break;

            case "32_4":
                res = mContext.getString(R.string.multi_shot_nightlapse_rate_4_seconds);
                break;

            case "32_5":
                res = mContext.getString(R.string.multi_shot_nightlapse_rate_5_seconds);
                break;

            case "32_10":
                res = mContext.getString(R.string.multi_shot_nightlapse_rate_10_seconds);
                break;

            case "32_15":
                res = mContext.getString(R.string.multi_shot_nightlapse_rate_15_seconds);
                break;

            case "32_20":
                res = mContext.getString(R.string.multi_shot_nightlapse_rate_20_seconds);
                break;

            case "32_30":
                res = mContext.getString(R.string.multi_shot_nightlapse_rate_30_seconds);
                break;

            case "32_60":
                res = mContext.getString(R.string.multi_shot_nightlapse_rate_1_minute);
                break;

            case "32_120":
                res = mContext.getString(R.string.multi_shot_nightlapse_rate_2_minutes);
                break;

            case "32_300":
                res = mContext.getString(R.string.multi_shot_nightlapse_rate_5_minutes);
                break;

            case "32_1800":
                res = mContext.getString(R.string.multi_shot_nightlapse_rate_30_minutes);
                break;

            case "32_3600":
                res = mContext.getString(R.string.multi_shot_nightlapse_rate_60_minutes);
                break;

            // Ids "28" and "17" accept the same value set (0, 1, 2, 3, 8, 9, 10) and resolve each
            // value to the same photo_resolution resource. Editing one of those strings changes
            // both settings. Value 4 to 7 returns null for either id.
            case "28_0":
                res = mContext.getString(R.string.photo_resolution_12mp_wide);
                break;

            case "28_10":
                res = mContext.getString(R.string.photo_resolution_12mp_linear);
                break;

            case "28_8":
                res = mContext.getString(R.string.photo_resolution_12mp_medium);
                break;

            case "28_9":
                res = mContext.getString(R.string.photo_resolution_12mp_narrow);
                break;

            case "28_1":
                res = mContext.getString(R.string.photo_resolution_7mp_wide);
                break;

            case "28_2":
                res = mContext.getString(R.string.photo_resolution_7mp_med);
                break;

            case "28_3":
                res = mContext.getString(R.string.photo_resolution_5mp_med);
                break;

            case "33_1":
                res = mContext.getString(R.string.camera_setting_on);
                break;

            case "33_0":
                res = mContext.getString(R.string.camera_setting_off);
                break;

            case "34_1":
                res = mContext.getString(R.string.camera_setting_on);
                break;

            case "34_0":
                res = mContext.getString(R.string.camera_setting_off);
                break;

            // Uses the white-balance codes of id "11", but with MULTI_SHOT resources, so these
            // texts can differ from the video ones.
            case "35_0":
                res = mContext.getString(R.string.MULTI_SHOT_PROTUNE_WHITE_BALANCE_AUTO);
                break;

            case "35_1":
                res = mContext.getString(R.string.MULTI_SHOT_PROTUNE_WHITE_BALANCE_3000K);
                break;

            case "35_5":
                res = mContext.getString(R.string.MULTI_SHOT_PROTUNE_WHITE_BALANCE_4000K);
                break;

            case "35_6":
                res = mContext.getString(R.string.MULTI_SHOT_PROTUNE_WHITE_BALANCE_4800K);
                break;

            case "35_2":
                res = mContext.getString(R.string.MULTI_SHOT_PROTUNE_WHITE_BALANCE_5500K);
                break;

            case "35_7":
                res = mContext.getString(R.string.MULTI_SHOT_PROTUNE_WHITE_BALANCE_6000K);
                break;

            case "35_3":
                res = mContext.getString(R.string.MULTI_SHOT_PROTUNE_WHITE_BALANCE_6500K);
                break;

            case "35_4":
                res = mContext.getString(R.string.MULTI_SHOT_PROTUNE_WHITE_BALANCE_NATIVE);
                break;

            case "36_0":
                res = mContext.getString(R.string.MULTI_SHOT_PROTUNE_COLOR_GOPRO_COLOR);
                break;

            case "36_1":
                res = mContext.getString(R.string.MULTI_SHOT_PROTUNE_COLOR_FLAT);
                break;

            case "38_0":
                res = mContext.getString(R.string.MULTI_SHOT_PROTUNE_SHARPNESS_HIGH);
                break;

            case "38_1":
                res = mContext.getString(R.string.MULTI_SHOT_PROTUNE_SHARPNESS_MEDIUM);
                break;

            case "38_2":
                res = mContext.getString(R.string.MULTI_SHOT_PROTUNE_SHARPNESS_LOW);
                break;

            case "39_8":
                res = mContext.getString(R.string.video_protune_ev_minus2_0);
                break;

            case "39_7":
                res = mContext.getString(R.string.video_protune_ev_minus1_5);
                break;

            case "39_6":
                res = mContext.getString(R.string.video_protune_ev_minus1_0);
                break;

            case "39_5":
                res = mContext.getString(R.string.video_protune_ev_minus0_5);
                break;

            case "39_4":
                res = mContext.getString(R.string.video_protune_ev_0_0);
                break;

            case "39_3":
                res = mContext.getString(R.string.video_protune_ev_0_5);
                break;

            case "39_2":
                res = mContext.getString(R.string.video_protune_ev_1_0);
                break;

            case "39_1":
                res = mContext.getString(R.string.video_protune_ev_1_5);
                break;

            case "39_0":
                res = mContext.getString(R.string.video_protune_ev_2_0);
                break;

            // ISO values 0 to 3 are listed for id "37". Id "24" uses the same four codes with
            // photo_protune resources. Neither id lists a value 4.
            case "37_0":
                res = mContext.getString(R.string.MULTI_SHOT_PROTUNE_ISO_800);
                break;

            case "37_1":
                res = mContext.getString(R.string.MULTI_SHOT_PROTUNE_ISO_400);
                break;

            case "37_2":
                res = mContext.getString(R.string.MULTI_SHOT_PROTUNE_ISO_200);
                break;

            case "37_3":
                res = mContext.getString(R.string.MULTI_SHOT_PROTUNE_ISO_100);
                break;

            case "24_0":
                res = mContext.getString(R.string.photo_protune_iso_800);
                break;

            case "24_1":
                res = mContext.getString(R.string.photo_protune_iso_400);
                break;

            case "24_2":
                res = mContext.getString(R.string.photo_protune_iso_200);
                break;

            case "24_3":
                res = mContext.getString(R.string.photo_protune_iso_100);
                break;

            // Two values, 0 and 1, each with its own video_protune_iso_mode resource; others
            // return null.
            case "74_0":
                res = mContext.getString(R.string.video_protune_iso_mode_max);
                break;

            case "74_1":
                res = mContext.getString(R.string.video_protune_iso_mode_lock);
                break;

            // Ids "16" and "69" take the same values 0 to 2 but resolve separate resource sets
            // (default versus current). The two lists can therefore hold different text even for
            // the same value.
            case "16_0":
                res = mContext.getString(R.string.photo_default_sub_mode_single);
                break;

            case "16_1":
                res = mContext.getString(R.string.photo_default_sub_mode_continuous);
                break;

            case "16_2":
                res = mContext.getString(R.string.photo_default_sub_mode_night);
                break;

            case "69_0":
                res = mContext.getString(R.string.photo_current_sub_mode_single);
                break;

            case "69_1":
                res = mContext.getString(R.string.photo_current_sub_mode_continuous);
                break;

            case "69_2":
                res = mContext.getString(R.string.photo_current_sub_mode_night);
                break;

            // Three values, 0 to 2, each mapped to its own photo_continuous_rate resource. "18_3"
            // returns null.
            case "18_0":
                res = mContext.getString(R.string.photo_continuous_rate_3_frames_second);
                break;

            case "18_1":
                res = mContext.getString(R.string.photo_continuous_rate_5_frames_second);
                break;

            case "18_2":
                res = mContext.getString(R.string.photo_continuous_rate_10_frames_second);
                break;

            case "17_0":
                res = mContext.getString(R.string.photo_resolution_12mp_wide);
                break;

            case "17_8":
                res = mContext.getString(R.string.photo_resolution_12mp_medium);
                break;

            case "17_10":
                res = mContext.getString(R.string.photo_resolution_12mp_linear);
                break;

            case "17_9":
                res = mContext.getString(R.string.photo_resolution_12mp_narrow);
                break;

            case "17_1":
                res = mContext.getString(R.string.photo_resolution_7mp_wide);
                break;

            case "17_2":
                res = mContext.getString(R.string.photo_resolution_7mp_med);
                break;

            case "17_3":
                res = mContext.getString(R.string.photo_resolution_5mp_med);
                break;

            // Values 0 to 6, with 0 mapped to auto, resolved from PHOTO_EXPOSURE_TIME resources.
            case "19_0":
                res = mContext.getString(R.string.PHOTO_EXPOSURE_TIME_AUTO);
                break;

            case "19_1":
                res = mContext.getString(R.string.PHOTO_EXPOSURE_TIME_2_SECONDS);
                break;

            case "19_2":
                res = mContext.getString(R.string.PHOTO_EXPOSURE_TIME_5_SECONDS);
                break;

            case "19_3":
                res = mContext.getString(R.string.PHOTO_EXPOSURE_TIME_10_SECONDS);
                break;

            case "19_4":
                res = mContext.getString(R.string.PHOTO_EXPOSURE_TIME_15_SECONDS);
                break;

            case "19_5":
                res = mContext.getString(R.string.PHOTO_EXPOSURE_TIME_20_SECONDS);
                break;

            case "19_6":
                res = mContext.getString(R.string.PHOTO_EXPOSURE_TIME_30_SECONDS);
                break;

            case "20_1":
                res = mContext.getString(R.string.camera_setting_on);
                break;

            case "20_0":
                res = mContext.getString(R.string.camera_setting_off);
                break;

            case "21_1":
                res = mContext.getString(R.string.camera_setting_on);
                break;

            case "21_0":
                res = mContext.getString(R.string.camera_setting_off);
                break;

            // Grouped keys share one branch, so "100_1" and "101_1" give identical text. Only
            // values 0 and 1 are listed for these two ids.
            case "100_1":
            case "101_1":
                res = mContext.getString(R.string.camera_setting_on);
                break;

            case "100_0":
            case "101_0":
                res = mContext.getString(R.string.camera_setting_off);
                break;

            // All four ids share the on string for value 1 and the off string for value 0,
            // matching their single shared setting name in getLabel.
            case "82_1":
            case "98_1":
            case "99_1":
            case "94_1":
                res = mContext.getString(R.string.camera_setting_on);
                break;

            case "82_0":
            case "98_0":
            case "99_0":
            case "94_0":
                res = mContext.getString(R.string.camera_setting_off);
                break;

            // Ids "77" and "93" share the on/off strings here, just as they share one setting name
            // in getLabel.
            case "77_1":
            case "93_1":
                res = mContext.getString(R.string.camera_setting_on);
                break;

            case "77_0":
            case "93_0":
                res = mContext.getString(R.string.camera_setting_off);
                break;

            // Uses the same white-balance codes as ids "11" and "35", with PHOTO_PROTUNE
            // resources, so 4 maps to native and 7 to the 6000K resource.
            case "22_0":
                res = mContext.getString(R.string.PHOTO_PROTUNE_WHITE_BALANCE_AUTO);
                break;

            case "22_1":
                res = mContext.getString(R.string.PHOTO_PROTUNE_WHITE_BALANCE_3000K);
                break;

            case "22_5":
                res = mContext.getString(R.string.PHOTO_PROTUNE_WHITE_BALANCE_4000K);
                break;

            case "22_6":
                res = mContext.getString(R.string.PHOTO_PROTUNE_WHITE_BALANCE_4800K);
                break;

            case "22_2":
                res = mContext.getString(R.string.PHOTO_PROTUNE_WHITE_BALANCE_5500K);
                break;

            case "22_7":
                res = mContext.getString(R.string.PHOTO_PROTUNE_WHITE_BALANCE_6000K);
                break;

            case "22_3":
                res = mContext.getString(R.string.PHOTO_PROTUNE_WHITE_BALANCE_6500K);
                break;

            case "22_4":
                res = mContext.getString(R.string.PHOTO_PROTUNE_WHITE_BALANCE_NATIVE);
                break;

            // Two color values, 0 and 1, resolved from PHOTO_PROTUNE resources.
            case "23_0":
                res = mContext.getString(R.string.PHOTO_PROTUNE_COLOR_GOPRO_COLOR);
                break;

            case "23_1":
                res = mContext.getString(R.string.PHOTO_PROTUNE_COLOR_FLAT);
                break;

            // Sharpness codes 0, 1 and 2 map to high, medium and low, as for ids "14" and "38".
            case "25_0":
                res = mContext.getString(R.string.PHOTO_PROTUNE_SHARPNESS_HIGH);
                break;

            case "25_1":
                res = mContext.getString(R.string.PHOTO_PROTUNE_SHARPNESS_MEDIUM);
                break;

            case "25_2":
                res = mContext.getString(R.string.PHOTO_PROTUNE_SHARPNESS_LOW);
                break;

            // Reuses the video EV resources with the same reversed codes as "15" and "39": 8 gives
            // minus 2.0 and 0 gives plus 2.0.
            case "26_8":
                res = mContext.getString(R.string.video_protune_ev_minus2_0);
                break;

            case "26_7":
                res = mContext.getString(R.string.video_protune_ev_minus1_5);
                break;

            case "26_6":
                res = mContext.getString(R.string.video_protune_ev_minus1_0);
                break;

            case "26_5":
                res = mContext.getString(R.string.video_protune_ev_minus0_5);
                break;

            case "26_4":
                res = mContext.getString(R.string.video_protune_ev_0_0);
                break;

            case "26_3":
                res = mContext.getString(R.string.video_protune_ev_0_5);
                break;

            case "26_2":
                res = mContext.getString(R.string.video_protune_ev_1_0);
                break;

            case "26_1":
                res = mContext.getString(R.string.video_protune_ev_1_5);
                break;

            case "26_0":
                res = mContext.getString(R.string.video_protune_ev_2_0);
                break;

            default:
                res = null; // This label was not hard coded in this file
                break;
        }


        // Either resolved text or null; every listed key yields text, and any other key yields
        // null.
        return res;
    }
}
