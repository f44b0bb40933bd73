/*
 * Joins a setting ID and an integer option value into the "ID_value" key form used for camera
 * settings, and accepts the result only if it equals one of the string constants declared below.
 * createKey builds the joined text and runs it through a string switch whose labels are those
 * constants. A match returns the built text, and anything else returns null. The constants fall
 * into groups that share the setting-ID prefix before the underscore, with each option's value
 * after it. There is no state: the method is static and depends only on its two arguments, and the
 * constants are compile-time literals, so a combination is accepted only when it has both a
 * constant and a matching case label.
 */
package com.torterex.wsdk.domain.camera.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Serves only as a holder for static members: nothing here reads or writes instance state, and
 * createKey reads every constant through its case labels, so callers reach everything through the
 * class name.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class CameraSettingOptionEnum {
	// With SOURCE retention the compiler drops this marker, so it adds no check to the class file
	// or at run time. createKey still accepts any int, and only the switch below decides which
	// values succeed. It declares no elements, so it is written bare, as on the parameter below.
	@Retention(RetentionPolicy.SOURCE)
	public @interface Value {}

	/**
	 * @return combined setting ID and value as used by the camera API, or null if the combination is unknown
	 */
	public static String createKey(String settingsId, @Value int value) {
		// Builds the candidate as the decimal setting ID, an underscore and the decimal value.
		// Worked example: settingsId "3" with value 5 gives "3_5", the same text as VIDEO_FPS_60.
		// String concatenation never yields null: a null settingsId becomes the text "null", so
		// "null_5" is built and falls through to the null return instead of throwing. A negative
		// value keeps its sign, so -1 gives "3_-1", which no constant holds.
		final String apiKey = settingsId + "_" + value;
		// A switch on String picks a branch by hashCode and then equals, so only exact text
		// matches. An ID of "03" or " 3" builds "03_5" or " 3_5" and misses. Every label must be a
		// compile-time constant, which is why the constants are final literals. The compiler
		// rejects two labels with equal text, so each constant string must stay unique.
		switch(apiKey) {
			// All labels share one body, so their order, alphabetical by name here, has no effect
			// on the result. A new combination needs both a constant below and a label here; a
			// constant without a label still makes createKey return null. The audio labels cover
			// setting IDs 80 and 81.
			case AUDIO_OPTION_AUTO:
			case AUDIO_OPTION_STEREO_ONLY:
			case AUDIO_OPTION_WIND_ONLY:
			case AUDIO_PROTUNE_OPTION_HIGH:
			case AUDIO_PROTUNE_OPTION_LOW:
			case AUDIO_PROTUNE_OPTION_MID:
			case AUDIO_PROTUNE_OPTION_OFF:
			// The broadcast bit-rate labels take large suffixes: value 1200000 with ID "67" builds
			// "67_1200000". The largest listed, 4000000, is far below Integer.MAX_VALUE, so an int
			// holds every value in this table.
			case BROADCAST_BIT_RATE_1_2_MBPS:
			case BROADCAST_BIT_RATE_1_6_MBPS:
			case BROADCAST_BIT_RATE_1_MBPS:
			case BROADCAST_BIT_RATE_250_KBPS:
			case BROADCAST_BIT_RATE_2_4_MBPS:
			case BROADCAST_BIT_RATE_2_5_MBPS:
			case BROADCAST_BIT_RATE_2_MBPS:
			case BROADCAST_BIT_RATE_400_KBPS:
			case BROADCAST_BIT_RATE_4_MBPS:
			case BROADCAST_BIT_RATE_600_KBPS:
			case BROADCAST_BIT_RATE_700_KBPS:
			case BROADCAST_BIT_RATE_800_KBPS:
			// Current and default broadcast sub-mode use different setting IDs, 71 and 40, with
			// the same suffixes 0 and 1, so the value alone cannot tell which setting a key
			// belongs to.
			case BROADCAST_CURRENT_SUB_MODE_BROADCAST:
			case BROADCAST_CURRENT_SUB_MODE_RECORD_PLUS_BROADCAST:
			case BROADCAST_DEFAULT_SUB_MODE_BROADCAST:
			case BROADCAST_DEFAULT_SUB_MODE_RECORD_PLUS_BROADCAST:
			case BROADCAST_FOV_LINEAR:
			case BROADCAST_FOV_MEDIUM:
			case BROADCAST_FOV_NARROW:
			case BROADCAST_FOV_SUPERVIEW:
			case BROADCAST_FOV_WIDE:
			// The broadcast FPS labels (ID 42) use the same suffix set, 0 to 13, as record FPS
			// (45) and video FPS (3). createKey("42", 13) returns "42_13", while createKey("42",
			// 14) returns null because no label holds it.
			case BROADCAST_FPS_100:
			case BROADCAST_FPS_120:
			case BROADCAST_FPS_12_5:
			case BROADCAST_FPS_15:
			case BROADCAST_FPS_200:
			case BROADCAST_FPS_24:
			case BROADCAST_FPS_240:
			case BROADCAST_FPS_25:
			case BROADCAST_FPS_30:
			case BROADCAST_FPS_48:
			case BROADCAST_FPS_50:
			case BROADCAST_FPS_60:
			case BROADCAST_FPS_80:
			case BROADCAST_FPS_90:
			case BROADCAST_GOP_SIZE_15:
			case BROADCAST_GOP_SIZE_3:
			case BROADCAST_GOP_SIZE_30:
			case BROADCAST_GOP_SIZE_4:
			case BROADCAST_GOP_SIZE_8:
			case BROADCAST_GOP_SIZE_DEFAULT:
			case BROADCAST_IDR_INTERVAL_1:
			case BROADCAST_IDR_INTERVAL_2:
			case BROADCAST_IDR_INTERVAL_4:
			case BROADCAST_IDR_INTERVAL_DEFAULT:
			case BROADCAST_PRIVACY_ASK:
			case BROADCAST_PRIVACY_HIDDEN:
			case BROADCAST_PRIVACY_PUBLIC:
			case BROADCAST_RECORD_FOV_LINEAR:
			case BROADCAST_RECORD_FOV_MEDIUM:
			case BROADCAST_RECORD_FOV_NARROW:
			case BROADCAST_RECORD_FOV_SUPERVIEW:
			case BROADCAST_RECORD_FOV_WIDE:
			case BROADCAST_RECORD_FPS_100:
			case BROADCAST_RECORD_FPS_120:
			case BROADCAST_RECORD_FPS_12_5:
			case BROADCAST_RECORD_FPS_15:
			case BROADCAST_RECORD_FPS_200:
			case BROADCAST_RECORD_FPS_24:
			case BROADCAST_RECORD_FPS_240:
			case BROADCAST_RECORD_FPS_25:
			case BROADCAST_RECORD_FPS_30:
			case BROADCAST_RECORD_FPS_48:
			case BROADCAST_RECORD_FPS_50:
			case BROADCAST_RECORD_FPS_60:
			case BROADCAST_RECORD_FPS_80:
			case BROADCAST_RECORD_FPS_90:
			// Resolution labels exist for three IDs, 44, 41 and 2, each listing every suffix from
			// 0 to 18. A value valid for one of them is valid for the others only because each
			// group lists the full set.
			case BROADCAST_RECORD_RESOLUTION_1080:
			case BROADCAST_RECORD_RESOLUTION_1080_SUPERVIEW:
			case BROADCAST_RECORD_RESOLUTION_1440:
			case BROADCAST_RECORD_RESOLUTION_2_7K:
			case BROADCAST_RECORD_RESOLUTION_2_7K_17BY9:
			case BROADCAST_RECORD_RESOLUTION_2_7K_4BY3:
			case BROADCAST_RECORD_RESOLUTION_2_7K_SUPERVIEW:
			case BROADCAST_RECORD_RESOLUTION_3K_SPH:
			case BROADCAST_RECORD_RESOLUTION_480:
			case BROADCAST_RECORD_RESOLUTION_4K:
			case BROADCAST_RECORD_RESOLUTION_4K_17BY9:
			case BROADCAST_RECORD_RESOLUTION_4K_4BY3:
			case BROADCAST_RECORD_RESOLUTION_4K_SUPERVIEW:
			case BROADCAST_RECORD_RESOLUTION_5_2K_SPH:
			case BROADCAST_RECORD_RESOLUTION_720:
			case BROADCAST_RECORD_RESOLUTION_720_SUPERVIEW:
			case BROADCAST_RECORD_RESOLUTION_960:
			case BROADCAST_RECORD_RESOLUTION_PANO_1BY1:
			case BROADCAST_RECORD_RESOLUTION_WVGA:
			case BROADCAST_RESOLUTION_1080:
			case BROADCAST_RESOLUTION_1080_SUPERVIEW:
			case BROADCAST_RESOLUTION_1440:
			case BROADCAST_RESOLUTION_2_7K:
			case BROADCAST_RESOLUTION_2_7K_17BY9:
			case BROADCAST_RESOLUTION_2_7K_4BY3:
			case BROADCAST_RESOLUTION_2_7K_SUPERVIEW:
			case BROADCAST_RESOLUTION_3K_SPH:
			case BROADCAST_RESOLUTION_480:
			case BROADCAST_RESOLUTION_4K:
			case BROADCAST_RESOLUTION_4K_17BY9:
			case BROADCAST_RESOLUTION_4K_4BY3:
			case BROADCAST_RESOLUTION_4K_SUPERVIEW:
			case BROADCAST_RESOLUTION_5_2K_SPH:
			case BROADCAST_RESOLUTION_720:
			case BROADCAST_RESOLUTION_720_SUPERVIEW:
			case BROADCAST_RESOLUTION_960:
			case BROADCAST_RESOLUTION_PANO_1BY1:
			case BROADCAST_RESOLUTION_WVGA:
			// The window-size labels under ID 47 and under ID 64 cover the same suffixes, 0 to 9,
			// with DEFAULT at 0 in both.
			case BROADCAST_WINDOW_SIZE_240:
			case BROADCAST_WINDOW_SIZE_240_1BY2_SUBSAMPLE:
			case BROADCAST_WINDOW_SIZE_240_3BY4_SUBSAMPLE:
			case BROADCAST_WINDOW_SIZE_480:
			case BROADCAST_WINDOW_SIZE_480_1BY2_SUBSAMPLE:
			case BROADCAST_WINDOW_SIZE_480_3BY4_SUBSAMPLE:
			case BROADCAST_WINDOW_SIZE_720:
			case BROADCAST_WINDOW_SIZE_720_1BY2_SUBSAMPLE:
			case BROADCAST_WINDOW_SIZE_720_3BY4_SUBSAMPLE:
			case BROADCAST_WINDOW_SIZE_DEFAULT:
			// The multi-shot labels start here. Several groups, such as ISO (37) and ISO minimum
			// (76), repeat the same suffixes 0 to 5 under different IDs, so the ID prefix is what
			// keeps their keys apart.
			case MULTI_SHOT_BURST_RATE_10_PHOTOS_1_SECOND:
			case MULTI_SHOT_BURST_RATE_10_PHOTOS_2_SECONDS:
			case MULTI_SHOT_BURST_RATE_10_PHOTOS_3_SECONDS:
			case MULTI_SHOT_BURST_RATE_30_PHOTOS_1_SECOND:
			case MULTI_SHOT_BURST_RATE_30_PHOTOS_2_SECONDS:
			case MULTI_SHOT_BURST_RATE_30_PHOTOS_3_SECONDS:
			case MULTI_SHOT_BURST_RATE_30_PHOTOS_6_SECONDS:
			case MULTI_SHOT_BURST_RATE_3_PHOTOS_1_SECOND:
			case MULTI_SHOT_BURST_RATE_5_PHOTOS_1_SECOND:
			case MULTI_SHOT_BURST_RATE_AUTO:
			case MULTI_SHOT_CURRENT_SUB_MODE_BURST:
			case MULTI_SHOT_CURRENT_SUB_MODE_NIGHT_LAPSE:
			case MULTI_SHOT_CURRENT_SUB_MODE_TIME_LAPSE:
			case MULTI_SHOT_DEFAULT_SUB_MODE_BURST:
			case MULTI_SHOT_DEFAULT_SUB_MODE_NIGHT_LAPSE:
			case MULTI_SHOT_DEFAULT_SUB_MODE_TIME_LAPSE:
			case MULTI_SHOT_EXPOSURE_TIME_10_SECONDS:
			case MULTI_SHOT_EXPOSURE_TIME_15_SECONDS:
			case MULTI_SHOT_EXPOSURE_TIME_20_SECONDS:
			case MULTI_SHOT_EXPOSURE_TIME_2_SECONDS:
			case MULTI_SHOT_EXPOSURE_TIME_30_SECONDS:
			case MULTI_SHOT_EXPOSURE_TIME_5_SECONDS:
			case MULTI_SHOT_EXPOSURE_TIME_AUTO:
			// The night-lapse rate labels (ID 32) use sparse suffixes such as 60, 1800 and 3601
			// rather than a run from 0. A caller passing a list index from 1 to 12 gets null for
			// every index except 4, 5 and 10.
			case MULTI_SHOT_NIGHTLAPSE_RATE_10_SECONDS:
			case MULTI_SHOT_NIGHTLAPSE_RATE_15_SECONDS:
			case MULTI_SHOT_NIGHTLAPSE_RATE_1_MINUTE:
			case MULTI_SHOT_NIGHTLAPSE_RATE_20_SECONDS:
			case MULTI_SHOT_NIGHTLAPSE_RATE_2_MINUTES:
			case MULTI_SHOT_NIGHTLAPSE_RATE_30_MINUTES:
			case MULTI_SHOT_NIGHTLAPSE_RATE_30_SECONDS:
			case MULTI_SHOT_NIGHTLAPSE_RATE_4_SECONDS:
			case MULTI_SHOT_NIGHTLAPSE_RATE_5_MINUTES:
			case MULTI_SHOT_NIGHTLAPSE_RATE_5_SECONDS:
			case MULTI_SHOT_NIGHTLAPSE_RATE_60_MINUTES:
			case MULTI_SHOT_NIGHTLAPSE_RATE_AUTO:
			case MULTI_SHOT_NIGHTLAPSE_RATE_CONTINUOUS:
			case MULTI_SHOT_NIGHTLAPSE_RAW_OFF:
			case MULTI_SHOT_NIGHTLAPSE_RAW_ON:
			case MULTI_SHOT_PROTUNE_COLOR_FLAT:
			case MULTI_SHOT_PROTUNE_COLOR_GOPRO_COLOR:
			case MULTI_SHOT_PROTUNE_EV_0_0:
			case MULTI_SHOT_PROTUNE_EV_0_5:
			case MULTI_SHOT_PROTUNE_EV_1_0:
			case MULTI_SHOT_PROTUNE_EV_1_5:
			case MULTI_SHOT_PROTUNE_EV_2_0:
			case MULTI_SHOT_PROTUNE_EV_MINUS0_5:
			case MULTI_SHOT_PROTUNE_EV_MINUS1_0:
			case MULTI_SHOT_PROTUNE_EV_MINUS1_5:
			case MULTI_SHOT_PROTUNE_EV_MINUS2_0:
			case MULTI_SHOT_PROTUNE_ISO_100:
			case MULTI_SHOT_PROTUNE_ISO_1600:
			case MULTI_SHOT_PROTUNE_ISO_200:
			case MULTI_SHOT_PROTUNE_ISO_3200:
			case MULTI_SHOT_PROTUNE_ISO_400:
			case MULTI_SHOT_PROTUNE_ISO_800:
			case MULTI_SHOT_PROTUNE_ISO_MIN_100:
			case MULTI_SHOT_PROTUNE_ISO_MIN_1600:
			case MULTI_SHOT_PROTUNE_ISO_MIN_200:
			case MULTI_SHOT_PROTUNE_ISO_MIN_3200:
			case MULTI_SHOT_PROTUNE_ISO_MIN_400:
			case MULTI_SHOT_PROTUNE_ISO_MIN_800:
			case MULTI_SHOT_PROTUNE_OFF:
			case MULTI_SHOT_PROTUNE_ON:
			case MULTI_SHOT_PROTUNE_SHARPNESS_HIGH:
			case MULTI_SHOT_PROTUNE_SHARPNESS_LOW:
			case MULTI_SHOT_PROTUNE_SHARPNESS_MEDIUM:
			case MULTI_SHOT_PROTUNE_WHITE_BALANCE_2300K:
			case MULTI_SHOT_PROTUNE_WHITE_BALANCE_2800K:
			case MULTI_SHOT_PROTUNE_WHITE_BALANCE_3000K:
			case MULTI_SHOT_PROTUNE_WHITE_BALANCE_3200K:
			case MULTI_SHOT_PROTUNE_WHITE_BALANCE_4000K:
			case MULTI_SHOT_PROTUNE_WHITE_BALANCE_4500K:
			case MULTI_SHOT_PROTUNE_WHITE_BALANCE_4800K:
			case MULTI_SHOT_PROTUNE_WHITE_BALANCE_5500K:
			case MULTI_SHOT_PROTUNE_WHITE_BALANCE_6000K:
			case MULTI_SHOT_PROTUNE_WHITE_BALANCE_6500K:
			case MULTI_SHOT_PROTUNE_WHITE_BALANCE_AUTO:
			case MULTI_SHOT_PROTUNE_WHITE_BALANCE_NATIVE:
			case MULTI_SHOT_RESOLUTION_10MP_LINEAR:
			case MULTI_SHOT_RESOLUTION_10MP_WIDE:
			case MULTI_SHOT_RESOLUTION_12MP_1BY1_WIDE:
			case MULTI_SHOT_RESOLUTION_12MP_LINEAR:
			case MULTI_SHOT_RESOLUTION_12MP_MEDIUM:
			case MULTI_SHOT_RESOLUTION_12MP_NARROW:
			case MULTI_SHOT_RESOLUTION_12MP_WIDE:
			case MULTI_SHOT_RESOLUTION_5MP_MED:
			case MULTI_SHOT_RESOLUTION_7MP_MED:
			case MULTI_SHOT_RESOLUTION_7MP_WIDE:
			case MULTI_SHOT_RESOLUTION_8MP_WIDE:
			case MULTI_SHOT_SPOT_METER_OFF:
			case MULTI_SHOT_SPOT_METER_ON:
			case MULTI_SHOT_TIMELAPSE_HDR_OFF:
			case MULTI_SHOT_TIMELAPSE_HDR_ON:
			// The time-lapse rate labels (ID 30) also skip numbers. Their suffixes are 0, 1, 2, 5,
			// 10, 30 and 60, so createKey("30", 3) returns null.
			case MULTI_SHOT_TIMELAPSE_RATE_1_PHOTO_0_5_SEC:
			case MULTI_SHOT_TIMELAPSE_RATE_1_PHOTO_10_SEC:
			case MULTI_SHOT_TIMELAPSE_RATE_1_PHOTO_1_SEC:
			case MULTI_SHOT_TIMELAPSE_RATE_1_PHOTO_2_SEC:
			case MULTI_SHOT_TIMELAPSE_RATE_1_PHOTO_30_SEC:
			case MULTI_SHOT_TIMELAPSE_RATE_1_PHOTO_5_SEC:
			case MULTI_SHOT_TIMELAPSE_RATE_1_PHOTO_60_SEC:
			case MULTI_SHOT_TIMELAPSE_RAW_OFF:
			case MULTI_SHOT_TIMELAPSE_RAW_ON:
			case MULTI_SHOT_TIMELAPSE_WDR_OFF:
			case MULTI_SHOT_TIMELAPSE_WDR_ON:
			// The photo labels start here. Continuous rate (ID 18) lists suffixes 0, 1, 2 and 4
			// but not 3, so createKey("18", 3) returns null.
			case PHOTO_CONTINUOUS_RATE_10_FRAMES_SECOND:
			case PHOTO_CONTINUOUS_RATE_3_FRAMES_SECOND:
			case PHOTO_CONTINUOUS_RATE_4_FRAMES_SECOND:
			case PHOTO_CONTINUOUS_RATE_5_FRAMES_SECOND:
			case PHOTO_CURRENT_SUB_MODE_CONTINUOUS:
			case PHOTO_CURRENT_SUB_MODE_NIGHT:
			case PHOTO_CURRENT_SUB_MODE_SINGLE:
			case PHOTO_DEFAULT_SUB_MODE_CONTINUOUS:
			case PHOTO_DEFAULT_SUB_MODE_NIGHT:
			case PHOTO_DEFAULT_SUB_MODE_SINGLE:
			case PHOTO_EXPOSURE_TIME_10_SECONDS:
			case PHOTO_EXPOSURE_TIME_15_SECONDS:
			case PHOTO_EXPOSURE_TIME_20_SECONDS:
			case PHOTO_EXPOSURE_TIME_2_SECONDS:
			case PHOTO_EXPOSURE_TIME_30_SECONDS:
			case PHOTO_EXPOSURE_TIME_5_SECONDS:
			case PHOTO_EXPOSURE_TIME_AUTO:
			case PHOTO_NIGHT_RAW_OFF:
			case PHOTO_NIGHT_RAW_ON:
			case PHOTO_PROTUNE_COLOR_FLAT:
			case PHOTO_PROTUNE_COLOR_GOPRO_COLOR:
			case PHOTO_PROTUNE_EV_0_0:
			case PHOTO_PROTUNE_EV_0_5:
			case PHOTO_PROTUNE_EV_1_0:
			case PHOTO_PROTUNE_EV_1_5:
			case PHOTO_PROTUNE_EV_2_0:
			case PHOTO_PROTUNE_EV_MINUS0_5:
			case PHOTO_PROTUNE_EV_MINUS1_0:
			case PHOTO_PROTUNE_EV_MINUS1_5:
			case PHOTO_PROTUNE_EV_MINUS2_0:
			// Protune exposure time for photo (ID 97) has suffixes 0 to 5. No multi-shot label
			// shares this ID, so createKey("97", n) succeeds only for these six values.
			case PHOTO_PROTUNE_EXPOSURE_TIME_1_1000:
			case PHOTO_PROTUNE_EXPOSURE_TIME_1_125:
			case PHOTO_PROTUNE_EXPOSURE_TIME_1_2000:
			case PHOTO_PROTUNE_EXPOSURE_TIME_1_250:
			case PHOTO_PROTUNE_EXPOSURE_TIME_1_500:
			case PHOTO_PROTUNE_EXPOSURE_TIME_AUTO:
			case PHOTO_PROTUNE_ISO_100:
			case PHOTO_PROTUNE_ISO_1600:
			case PHOTO_PROTUNE_ISO_200:
			case PHOTO_PROTUNE_ISO_3200:
			case PHOTO_PROTUNE_ISO_400:
			case PHOTO_PROTUNE_ISO_800:
			case PHOTO_PROTUNE_ISO_MIN_100:
			case PHOTO_PROTUNE_ISO_MIN_1600:
			case PHOTO_PROTUNE_ISO_MIN_200:
			case PHOTO_PROTUNE_ISO_MIN_3200:
			case PHOTO_PROTUNE_ISO_MIN_400:
			case PHOTO_PROTUNE_ISO_MIN_800:
			case PHOTO_PROTUNE_OFF:
			case PHOTO_PROTUNE_ON:
			case PHOTO_PROTUNE_SHARPNESS_HIGH:
			case PHOTO_PROTUNE_SHARPNESS_LOW:
			case PHOTO_PROTUNE_SHARPNESS_MEDIUM:
			case PHOTO_PROTUNE_WHITE_BALANCE_2300K:
			case PHOTO_PROTUNE_WHITE_BALANCE_2800K:
			case PHOTO_PROTUNE_WHITE_BALANCE_3000K:
			case PHOTO_PROTUNE_WHITE_BALANCE_3200K:
			case PHOTO_PROTUNE_WHITE_BALANCE_4000K:
			case PHOTO_PROTUNE_WHITE_BALANCE_4500K:
			case PHOTO_PROTUNE_WHITE_BALANCE_4800K:
			case PHOTO_PROTUNE_WHITE_BALANCE_5500K:
			case PHOTO_PROTUNE_WHITE_BALANCE_6000K:
			case PHOTO_PROTUNE_WHITE_BALANCE_6500K:
			case PHOTO_PROTUNE_WHITE_BALANCE_AUTO:
			case PHOTO_PROTUNE_WHITE_BALANCE_NATIVE:
			case PHOTO_RESOLUTION_10MP_LINEAR:
			case PHOTO_RESOLUTION_10MP_WIDE:
			case PHOTO_RESOLUTION_12MP_1BY1_WIDE:
			case PHOTO_RESOLUTION_12MP_LINEAR:
			case PHOTO_RESOLUTION_12MP_MEDIUM:
			case PHOTO_RESOLUTION_12MP_NARROW:
			case PHOTO_RESOLUTION_12MP_WIDE:
			case PHOTO_RESOLUTION_5MP_MED:
			case PHOTO_RESOLUTION_7MP_MED:
			case PHOTO_RESOLUTION_7MP_WIDE:
			case PHOTO_RESOLUTION_8MP_WIDE:
			case PHOTO_SINGLE_HDR_OFF:
			case PHOTO_SINGLE_HDR_ON:
			case PHOTO_SINGLE_RAW_OFF:
			case PHOTO_SINGLE_RAW_ON:
			case PHOTO_SINGLE_WDR_OFF:
			case PHOTO_SINGLE_WDR_ON:
			case PHOTO_SPOT_METER_OFF:
			case PHOTO_SPOT_METER_ON:
			// The setup labels start here. They mix small indexes with larger plain numbers: beep
			// volume under ID 87 uses 0, 40, 70 and 100.
			case SETUP_ACC_MIC_MODE_LINE_IN:
			case SETUP_ACC_MIC_MODE_NONE:
			case SETUP_ACC_MIC_MODE_POWERED_MIC:
			case SETUP_ACC_MIC_MODE_POWERED_MICPLUS:
			case SETUP_ACC_MIC_MODE_STANDARD_MIC:
			case SETUP_ACC_MIC_MODE_STANDARD_MICPLUS:
			case SETUP_AUTO_POWER_DOWN_15_MIN:
			case SETUP_AUTO_POWER_DOWN_1_MIN:
			case SETUP_AUTO_POWER_DOWN_2_MIN:
			case SETUP_AUTO_POWER_DOWN_30_MIN:
			case SETUP_AUTO_POWER_DOWN_3_MIN:
			case SETUP_AUTO_POWER_DOWN_5_MIN:
			case SETUP_AUTO_POWER_DOWN_NEVER:
			case SETUP_AUTO_SCREEN_LOCK_15_SECONDS:
			case SETUP_AUTO_SCREEN_LOCK_1_MINUTE:
			case SETUP_AUTO_SCREEN_LOCK_30_SECONDS:
			case SETUP_AUTO_SCREEN_LOCK_5_SECONDS:
			case SETUP_AUTO_SCREEN_LOCK_7_SECONDS:
			case SETUP_AUTO_SCREEN_LOCK_OFF:
			// Beep volume is accepted under both ID 56 and ID 87. The switch has no notion of
			// which one applies, so keys from either group pass.
			case SETUP_BEEP_VOLUME_100P:
			case SETUP_BEEP_VOLUME_70P:
			case SETUP_BEEP_VOLUME_OFF:
			case SETUP_BEEP_VOLUME_V2_HIGH:
			case SETUP_BEEP_VOLUME_V2_LOW:
			case SETUP_BEEP_VOLUME_V2_MEDIUM:
			case SETUP_BEEP_VOLUME_V2_MUTE:
			// Current flat mode (92) and the flat default app mode (89) share suffixes 12 to 21.
			// The SETUP_DEFAULT_APP_MODE names span two IDs, since those under 53 use 0 to 5.
			case SETUP_CURRENT_FLAT_MODE_BURST_PHOTO:
			case SETUP_CURRENT_FLAT_MODE_LOOPING:
			case SETUP_CURRENT_FLAT_MODE_NIGHT_LAPSE_PHOTO:
			case SETUP_CURRENT_FLAT_MODE_NIGHT_PHOTO:
			case SETUP_CURRENT_FLAT_MODE_PHOTO:
			case SETUP_CURRENT_FLAT_MODE_SINGLE_PHOTO:
			case SETUP_CURRENT_FLAT_MODE_TIME_LAPSE_PHOTO:
			case SETUP_CURRENT_FLAT_MODE_TIME_LAPSE_VIDEO:
			case SETUP_CURRENT_FLAT_MODE_VIDEO:
			case SETUP_CURRENT_FLAT_MODE_VIDEO_PLUS_PHOTO:
			case SETUP_DEFAULT_APP_MODE_BROADCAST:
			case SETUP_DEFAULT_APP_MODE_FLAT_BURST_PHOTO:
			case SETUP_DEFAULT_APP_MODE_FLAT_LOOPING:
			case SETUP_DEFAULT_APP_MODE_FLAT_NIGHT_LAPSE_PHOTO:
			case SETUP_DEFAULT_APP_MODE_FLAT_NIGHT_PHOTO:
			case SETUP_DEFAULT_APP_MODE_FLAT_PHOTO:
			case SETUP_DEFAULT_APP_MODE_FLAT_SINGLE_PHOTO:
			case SETUP_DEFAULT_APP_MODE_FLAT_TIME_LAPSE_PHOTO:
			case SETUP_DEFAULT_APP_MODE_FLAT_TIME_LAPSE_VIDEO:
			case SETUP_DEFAULT_APP_MODE_FLAT_VIDEO:
			case SETUP_DEFAULT_APP_MODE_FLAT_VIDEO_PLUS_PHOTO:
			case SETUP_DEFAULT_APP_MODE_MULTIMINUSSHOT:
			case SETUP_DEFAULT_APP_MODE_PHOTO:
			case SETUP_DEFAULT_APP_MODE_PLAYBACK:
			case SETUP_DEFAULT_APP_MODE_SETUP:
			case SETUP_DEFAULT_APP_MODE_VIDEO:
			case SETUP_DIVE_SENSITIVITY_OFF:
			case SETUP_DIVE_SENSITIVITY_ON:
			case SETUP_GPS_OFF:
			case SETUP_GPS_ON:
			case SETUP_LANGUAGE_CHINESE:
			case SETUP_LANGUAGE_ENGLISH:
			case SETUP_LANGUAGE_FRENCH:
			case SETUP_LANGUAGE_GERMAN:
			case SETUP_LANGUAGE_ITALIAN:
			case SETUP_LANGUAGE_JAPANESE:
			case SETUP_LANGUAGE_KOREAN:
			case SETUP_LANGUAGE_PORTUGUESE:
			case SETUP_LANGUAGE_RUSSIAN:
			case SETUP_LANGUAGE_SPANISH:
			// LCD brightness under ID 49 accepts 0, 1, 2 and 100, and under ID 88 it accepts 10 to
			// 100 in steps of ten. So createKey("49", 50) returns null, while createKey("88", 50)
			// returns "88_50".
			case SETUP_LCD_BRIGHTNESS_HIGH:
			case SETUP_LCD_BRIGHTNESS_LOW:
			case SETUP_LCD_BRIGHTNESS_MEDIUM:
			case SETUP_LCD_BRIGHTNESS_ON:
			case SETUP_LCD_BRIGHTNESS_V2_100P:
			case SETUP_LCD_BRIGHTNESS_V2_10P:
			case SETUP_LCD_BRIGHTNESS_V2_20P:
			case SETUP_LCD_BRIGHTNESS_V2_30P:
			case SETUP_LCD_BRIGHTNESS_V2_40P:
			case SETUP_LCD_BRIGHTNESS_V2_50P:
			case SETUP_LCD_BRIGHTNESS_V2_60P:
			case SETUP_LCD_BRIGHTNESS_V2_70P:
			case SETUP_LCD_BRIGHTNESS_V2_80P:
			case SETUP_LCD_BRIGHTNESS_V2_90P:
			case SETUP_LCD_LOCK_OFF:
			case SETUP_LCD_LOCK_ON:
			case SETUP_LCD_OFF:
			case SETUP_LCD_ON:
			case SETUP_LCD_SLEEP_1_MIN:
			case SETUP_LCD_SLEEP_2_MIN:
			case SETUP_LCD_SLEEP_3_MIN:
			case SETUP_LCD_SLEEP_NEVER:
			// LED labels come from ID 55 (0 to 3) and ID 91 (0 to 2), and OFF is 0 in both.
			case SETUP_LED_2:
			case SETUP_LED_4:
			case SETUP_LED_BOTH:
			case SETUP_LED_OFF:
			case SETUP_LED_V2_FRONT_OFF:
			case SETUP_LED_V2_OFF:
			case SETUP_LED_V2_ON:
			case SETUP_LOCAL_VOICE_CONTROL_OFF:
			case SETUP_LOCAL_VOICE_CONTROL_ON:
			case SETUP_ORIENTATION_AUTO:
			case SETUP_ORIENTATION_DOWN:
			case SETUP_ORIENTATION_UP:
			case SETUP_OSD_OFF:
			case SETUP_OSD_ON:
			case SETUP_QUICK_CAPTURE_OFF:
			case SETUP_QUICK_CAPTURE_ON:
			// The stream bit-rate labels (ID 62) repeat the twelve plain-number suffixes of
			// broadcast bit rate (67), from 250000 up to 4000000.
			case SETUP_STREAM_BIT_RATE_1_2_MBPS:
			case SETUP_STREAM_BIT_RATE_1_6_MBPS:
			case SETUP_STREAM_BIT_RATE_1_MBPS:
			case SETUP_STREAM_BIT_RATE_250_KBPS:
			case SETUP_STREAM_BIT_RATE_2_4_MBPS:
			case SETUP_STREAM_BIT_RATE_2_5_MBPS:
			case SETUP_STREAM_BIT_RATE_2_MBPS:
			case SETUP_STREAM_BIT_RATE_400_KBPS:
			case SETUP_STREAM_BIT_RATE_4_MBPS:
			case SETUP_STREAM_BIT_RATE_600_KBPS:
			case SETUP_STREAM_BIT_RATE_700_KBPS:
			case SETUP_STREAM_BIT_RATE_800_KBPS:
			case SETUP_STREAM_GOP_SIZE_15:
			case SETUP_STREAM_GOP_SIZE_3:
			case SETUP_STREAM_GOP_SIZE_30:
			case SETUP_STREAM_GOP_SIZE_4:
			case SETUP_STREAM_GOP_SIZE_8:
			case SETUP_STREAM_GOP_SIZE_DEFAULT:
			case SETUP_STREAM_IDR_INTERVAL_1:
			case SETUP_STREAM_IDR_INTERVAL_2:
			case SETUP_STREAM_IDR_INTERVAL_4:
			case SETUP_STREAM_IDR_INTERVAL_DEFAULT:
			case SETUP_STREAM_WINDOW_SIZE_240:
			case SETUP_STREAM_WINDOW_SIZE_240_1BY2_SUBSAMPLE:
			case SETUP_STREAM_WINDOW_SIZE_240_3BY4_SUBSAMPLE:
			case SETUP_STREAM_WINDOW_SIZE_480:
			case SETUP_STREAM_WINDOW_SIZE_480_1BY2_SUBSAMPLE:
			case SETUP_STREAM_WINDOW_SIZE_480_3BY4_SUBSAMPLE:
			case SETUP_STREAM_WINDOW_SIZE_720:
			case SETUP_STREAM_WINDOW_SIZE_720_1BY2_SUBSAMPLE:
			case SETUP_STREAM_WINDOW_SIZE_720_3BY4_SUBSAMPLE:
			case SETUP_STREAM_WINDOW_SIZE_DEFAULT:
			// Video format (ID 57) has only suffixes 0 and 1; any other value gives null.
			case SETUP_VIDEO_FORMAT_NTSC:
			case SETUP_VIDEO_FORMAT_PAL:
			// Voice-control language (ID 85) covers every suffix from 0 to 12, so createKey("85",
			// 13) is the first value past the end that returns null.
			case SETUP_VOICE_CONTROL_LANGUAGE_CHINESE:
			case SETUP_VOICE_CONTROL_LANGUAGE_ENGLISH_MINUS_AUS:
			case SETUP_VOICE_CONTROL_LANGUAGE_ENGLISH_MINUS_UK:
			case SETUP_VOICE_CONTROL_LANGUAGE_ENGLISH_MINUS_US:
			case SETUP_VOICE_CONTROL_LANGUAGE_FRENCH:
			case SETUP_VOICE_CONTROL_LANGUAGE_GERMAN:
			case SETUP_VOICE_CONTROL_LANGUAGE_ITALIAN:
			case SETUP_VOICE_CONTROL_LANGUAGE_JAPANESE:
			case SETUP_VOICE_CONTROL_LANGUAGE_KOREAN:
			case SETUP_VOICE_CONTROL_LANGUAGE_PORTUGUESE:
			case SETUP_VOICE_CONTROL_LANGUAGE_RUSSIAN:
			case SETUP_VOICE_CONTROL_LANGUAGE_SPANISH:
			case SETUP_VOICE_CONTROL_LANGUAGE_SPANISH_MINUS_NA:
			// Wireless mode (ID 63) lists 0, 1, 2 and 4 but not 3, so createKey("63", 3) returns
			// null.
			case SETUP_WIRELESS_MODE_APP:
			case SETUP_WIRELESS_MODE_OFF:
			case SETUP_WIRELESS_MODE_RC:
			case SETUP_WIRELESS_MODE_SMART:
			// The video labels start here. Default sub-mode uses ID 1 and current sub-mode uses ID
			// 68, with the same suffixes 0 to 3.
			case VIDEO_CURRENT_SUB_MODE_LOOPING:
			case VIDEO_CURRENT_SUB_MODE_TIME_LAPSE_VIDEO:
			case VIDEO_CURRENT_SUB_MODE_VIDEO:
			case VIDEO_CURRENT_SUB_MODE_VIDEO_PLUS_PHOTO:
			case VIDEO_DEFAULT_SUB_MODE_LOOPING:
			case VIDEO_DEFAULT_SUB_MODE_TIME_LAPSE_VIDEO:
			case VIDEO_DEFAULT_SUB_MODE_VIDEO:
			case VIDEO_DEFAULT_SUB_MODE_VIDEO_PLUS_PHOTO:
			case VIDEO_EIS_OFF:
			case VIDEO_EIS_ON:
			// Video exposure time (ID 73) lists every suffix from 0 to 31, so any value in that
			// range is accepted and 32 returns null.
			case VIDEO_EXPOSURE_TIME_1_100:
			case VIDEO_EXPOSURE_TIME_1_120:
			case VIDEO_EXPOSURE_TIME_1_12_5:
			case VIDEO_EXPOSURE_TIME_1_15:
			case VIDEO_EXPOSURE_TIME_1_160:
			case VIDEO_EXPOSURE_TIME_1_1600:
			case VIDEO_EXPOSURE_TIME_1_180:
			case VIDEO_EXPOSURE_TIME_1_192:
			case VIDEO_EXPOSURE_TIME_1_1920:
			case VIDEO_EXPOSURE_TIME_1_200:
			case VIDEO_EXPOSURE_TIME_1_24:
			case VIDEO_EXPOSURE_TIME_1_240:
			case VIDEO_EXPOSURE_TIME_1_25:
			case VIDEO_EXPOSURE_TIME_1_30:
			case VIDEO_EXPOSURE_TIME_1_320:
			case VIDEO_EXPOSURE_TIME_1_3200:
			case VIDEO_EXPOSURE_TIME_1_360:
			case VIDEO_EXPOSURE_TIME_1_384:
			case VIDEO_EXPOSURE_TIME_1_3840:
			case VIDEO_EXPOSURE_TIME_1_400:
			case VIDEO_EXPOSURE_TIME_1_48:
			case VIDEO_EXPOSURE_TIME_1_480:
			case VIDEO_EXPOSURE_TIME_1_50:
			case VIDEO_EXPOSURE_TIME_1_60:
			case VIDEO_EXPOSURE_TIME_1_640:
			case VIDEO_EXPOSURE_TIME_1_720:
			case VIDEO_EXPOSURE_TIME_1_80:
			case VIDEO_EXPOSURE_TIME_1_800:
			case VIDEO_EXPOSURE_TIME_1_90:
			case VIDEO_EXPOSURE_TIME_1_96:
			case VIDEO_EXPOSURE_TIME_1_960:
			case VIDEO_EXPOSURE_TIME_AUTO:
			case VIDEO_FOV_LINEAR:
			case VIDEO_FOV_MEDIUM:
			case VIDEO_FOV_NARROW:
			case VIDEO_FOV_SUPERVIEW:
			case VIDEO_FOV_WIDE:
			case VIDEO_FPS_100:
			case VIDEO_FPS_120:
			case VIDEO_FPS_12_5:
			case VIDEO_FPS_15:
			case VIDEO_FPS_200:
			case VIDEO_FPS_24:
			case VIDEO_FPS_240:
			case VIDEO_FPS_25:
			case VIDEO_FPS_30:
			case VIDEO_FPS_48:
			case VIDEO_FPS_50:
			case VIDEO_FPS_60:
			case VIDEO_FPS_80:
			case VIDEO_FPS_90:
			// Looping (ID 6) accepts 0 to 4, with MAX at 0.
			case VIDEO_LOOPING_120_MINUTES:
			case VIDEO_LOOPING_20_MINUTES:
			case VIDEO_LOOPING_5_MINUTES:
			case VIDEO_LOOPING_60_MINUTES:
			case VIDEO_LOOPING_MAX:
			case VIDEO_LOW_LIGHT_OFF:
			case VIDEO_LOW_LIGHT_ON:
			case VIDEO_NO_AUDIO_OFF:
			case VIDEO_NO_AUDIO_ON:
			case VIDEO_PIV_1_PHOTO_10_SECONDS:
			case VIDEO_PIV_1_PHOTO_30_SECONDS:
			case VIDEO_PIV_1_PHOTO_5_SECONDS:
			case VIDEO_PIV_1_PHOTO_60_SECONDS:
			case VIDEO_PROTUNE_COLOR_FLAT:
			case VIDEO_PROTUNE_COLOR_GOPRO_COLOR:
			case VIDEO_PROTUNE_EV_0_0:
			case VIDEO_PROTUNE_EV_0_5:
			case VIDEO_PROTUNE_EV_1_0:
			case VIDEO_PROTUNE_EV_1_5:
			case VIDEO_PROTUNE_EV_2_0:
			case VIDEO_PROTUNE_EV_MINUS0_5:
			case VIDEO_PROTUNE_EV_MINUS1_0:
			case VIDEO_PROTUNE_EV_MINUS1_5:
			case VIDEO_PROTUNE_EV_MINUS2_0:
			// Video ISO (13) and video ISO minimum (102) accept 0 to 9. That is wider than the
			// photo and multi-shot ISO groups, which stop at 5, so createKey("24", 7) returns null
			// but createKey("13", 7) does not.
			case VIDEO_PROTUNE_ISO_100:
			case VIDEO_PROTUNE_ISO_1000:
			case VIDEO_PROTUNE_ISO_1200:
			case VIDEO_PROTUNE_ISO_1600:
			case VIDEO_PROTUNE_ISO_200:
			case VIDEO_PROTUNE_ISO_3200:
			case VIDEO_PROTUNE_ISO_400:
			case VIDEO_PROTUNE_ISO_6400:
			case VIDEO_PROTUNE_ISO_800:
			case VIDEO_PROTUNE_ISO_AUTO:
			case VIDEO_PROTUNE_ISO_MIN_100:
			case VIDEO_PROTUNE_ISO_MIN_1000:
			case VIDEO_PROTUNE_ISO_MIN_1200:
			case VIDEO_PROTUNE_ISO_MIN_1600:
			case VIDEO_PROTUNE_ISO_MIN_200:
			case VIDEO_PROTUNE_ISO_MIN_3200:
			case VIDEO_PROTUNE_ISO_MIN_400:
			case VIDEO_PROTUNE_ISO_MIN_6400:
			case VIDEO_PROTUNE_ISO_MIN_800:
			case VIDEO_PROTUNE_ISO_MIN_AUTO:
			// ISO mode (ID 74) has only 0 and 1.
			case VIDEO_PROTUNE_ISO_MODE_LOCK:
			case VIDEO_PROTUNE_ISO_MODE_MAX:
			case VIDEO_PROTUNE_OFF:
			case VIDEO_PROTUNE_ON:
			// Video sharpness (ID 14) accepts 0 to 4, two more than photo sharpness (25) and
			// multi-shot sharpness (38), which stop at 2.
			case VIDEO_PROTUNE_SHARPNESS_HIGH:
			case VIDEO_PROTUNE_SHARPNESS_LOW:
			case VIDEO_PROTUNE_SHARPNESS_MEDIUM:
			case VIDEO_PROTUNE_SHARPNESS_OFF:
			case VIDEO_PROTUNE_SHARPNESS_ON:
			case VIDEO_PROTUNE_WHITE_BALANCE_2300K:
			case VIDEO_PROTUNE_WHITE_BALANCE_2800K:
			case VIDEO_PROTUNE_WHITE_BALANCE_3000K:
			case VIDEO_PROTUNE_WHITE_BALANCE_3200K:
			case VIDEO_PROTUNE_WHITE_BALANCE_4000K:
			case VIDEO_PROTUNE_WHITE_BALANCE_4500K:
			case VIDEO_PROTUNE_WHITE_BALANCE_4800K:
			case VIDEO_PROTUNE_WHITE_BALANCE_5500K:
			case VIDEO_PROTUNE_WHITE_BALANCE_6000K:
			case VIDEO_PROTUNE_WHITE_BALANCE_6500K:
			case VIDEO_PROTUNE_WHITE_BALANCE_AUTO:
			case VIDEO_PROTUNE_WHITE_BALANCE_NATIVE:
			// Video resolution (ID 2) lists the same 0 to 18 suffixes as the two broadcast
			// resolution groups.
			case VIDEO_RESOLUTION_1080:
			case VIDEO_RESOLUTION_1080_SUPERVIEW:
			case VIDEO_RESOLUTION_1440:
			case VIDEO_RESOLUTION_2_7K:
			case VIDEO_RESOLUTION_2_7K_17BY9:
			case VIDEO_RESOLUTION_2_7K_4BY3:
			case VIDEO_RESOLUTION_2_7K_SUPERVIEW:
			case VIDEO_RESOLUTION_3K_SPH:
			case VIDEO_RESOLUTION_480:
			case VIDEO_RESOLUTION_4K:
			case VIDEO_RESOLUTION_4K_17BY9:
			case VIDEO_RESOLUTION_4K_4BY3:
			case VIDEO_RESOLUTION_4K_SUPERVIEW:
			case VIDEO_RESOLUTION_5_2K_SPH:
			case VIDEO_RESOLUTION_720:
			case VIDEO_RESOLUTION_720_SUPERVIEW:
			case VIDEO_RESOLUTION_960:
			case VIDEO_RESOLUTION_PANO_1BY1:
			case VIDEO_RESOLUTION_WVGA:
			case VIDEO_SPOT_METER_OFF:
			case VIDEO_SPOT_METER_ON:
			// Video time-lapse rate (ID 5) accepts 0 to 6, with no gaps.
			case VIDEO_TIMELAPSE_RATE_0_5_SECONDS:
			case VIDEO_TIMELAPSE_RATE_10_SECONDS:
			case VIDEO_TIMELAPSE_RATE_1_SECOND:
			case VIDEO_TIMELAPSE_RATE_2_SECONDS:
			case VIDEO_TIMELAPSE_RATE_30_SECONDS:
			case VIDEO_TIMELAPSE_RATE_5_SECONDS:
			case VIDEO_TIMELAPSE_RATE_60_SECONDS:
				// Returns the freshly built string rather than the constant object. The text is
				// equal, but a string built by run-time concatenation is a new object, so callers
				// must compare results with equals and not ==.
				return apiKey;
		}
        // Any text not listed above ends here. That includes keys built from a null ID, a negative
        // value, or an ID whose group exists but lacks that suffix. Null is the only failure
        // signal, so callers must check for it before using the key.
        return null;
	}

	// Setting Value Constants -------------------------------------------------------------------------------------------------------------------------------------------
    public static final String AUDIO_OPTION_AUTO = "80_2";
    // Each constant is the setting ID, an underscore and the option value in decimal, the same
    // shape createKey builds, and constants with a shared prefix belong to one setting. For audio
    // option (ID 80), createKey("80", 0) returns "80_0", the STEREO_ONLY text.
    public static final String AUDIO_OPTION_STEREO_ONLY = "80_0";
    public static final String AUDIO_OPTION_WIND_ONLY = "80_1";
    // Audio protune (ID 81) uses 0 to 3. The constant named OFF holds the highest suffix, 3, so
    // the numbers do not follow the on/off sense of the names.
    public static final String AUDIO_PROTUNE_OPTION_HIGH = "81_2";
    public static final String AUDIO_PROTUNE_OPTION_LOW = "81_0";
    public static final String AUDIO_PROTUNE_OPTION_MID = "81_1";
    public static final String AUDIO_PROTUNE_OPTION_OFF = "81_3";
    // Broadcast bit-rate (ID 67) suffixes are plain integers up to 4000000, not indexes. For
    // example, createKey("67", 1000000) returns "67_1000000", the BROADCAST_BIT_RATE_1_MBPS text.
    // The same twelve suffixes appear under ID 62.
    public static final String BROADCAST_BIT_RATE_1_2_MBPS = "67_1200000";
    public static final String BROADCAST_BIT_RATE_1_6_MBPS = "67_1600000";
    public static final String BROADCAST_BIT_RATE_1_MBPS = "67_1000000";
    public static final String BROADCAST_BIT_RATE_250_KBPS = "67_250000";
    public static final String BROADCAST_BIT_RATE_2_4_MBPS = "67_2400000";
    public static final String BROADCAST_BIT_RATE_2_5_MBPS = "67_2500000";
    public static final String BROADCAST_BIT_RATE_2_MBPS = "67_2000000";
    public static final String BROADCAST_BIT_RATE_400_KBPS = "67_400000";
    public static final String BROADCAST_BIT_RATE_4_MBPS = "67_4000000";
    public static final String BROADCAST_BIT_RATE_600_KBPS = "67_600000";
    public static final String BROADCAST_BIT_RATE_700_KBPS = "67_700000";
    public static final String BROADCAST_BIT_RATE_800_KBPS = "67_800000";
    // Current broadcast sub-mode (71) and the default one (40, next pair) pair the same names with
    // the same suffixes. Converting a key between them changes only the ID prefix.
    public static final String BROADCAST_CURRENT_SUB_MODE_BROADCAST = "71_1";
    public static final String BROADCAST_CURRENT_SUB_MODE_RECORD_PLUS_BROADCAST = "71_0";
    // createKey only checks membership and never which setting the caller meant. A key built with
    // ID 40 instead of 71 still matches a label and is returned.
    public static final String BROADCAST_DEFAULT_SUB_MODE_BROADCAST = "40_1";
    public static final String BROADCAST_DEFAULT_SUB_MODE_RECORD_PLUS_BROADCAST = "40_0";
    // Broadcast FOV (ID 43) uses suffixes 0 to 4, with the same name pairing as VIDEO_FOV under ID
    // 4 and broadcast record FOV under ID 46.
    public static final String BROADCAST_FOV_LINEAR = "43_4";
    public static final String BROADCAST_FOV_MEDIUM = "43_1";
    public static final String BROADCAST_FOV_NARROW = "43_2";
    public static final String BROADCAST_FOV_SUPERVIEW = "43_3";
    public static final String BROADCAST_FOV_WIDE = "43_0";
    // Broadcast FPS (ID 42) suffixes run from 0 to 13 but are not in name order. The constant
    // named 240 holds 0 and the one named 200 holds 13, so sorting by suffix does not sort by the
    // number in the name.
    public static final String BROADCAST_FPS_100 = "42_2";
    public static final String BROADCAST_FPS_120 = "42_1";
    public static final String BROADCAST_FPS_12_5 = "42_12";
    public static final String BROADCAST_FPS_15 = "42_11";
    public static final String BROADCAST_FPS_200 = "42_13";
    public static final String BROADCAST_FPS_24 = "42_10";
    public static final String BROADCAST_FPS_240 = "42_0";
    public static final String BROADCAST_FPS_25 = "42_9";
    public static final String BROADCAST_FPS_30 = "42_8";
    public static final String BROADCAST_FPS_48 = "42_7";
    public static final String BROADCAST_FPS_50 = "42_6";
    public static final String BROADCAST_FPS_60 = "42_5";
    public static final String BROADCAST_FPS_80 = "42_4";
    public static final String BROADCAST_FPS_90 = "42_3";
    // GOP size (ID 65) uses suffixes 0, 3, 4, 8, 15 and 30, with DEFAULT at 0. Values 1, 2 or 5
    // build keys with no label, so createKey returns null for them. ID 60 repeats this list.
    public static final String BROADCAST_GOP_SIZE_15 = "65_15";
    public static final String BROADCAST_GOP_SIZE_3 = "65_3";
    public static final String BROADCAST_GOP_SIZE_30 = "65_30";
    public static final String BROADCAST_GOP_SIZE_4 = "65_4";
    public static final String BROADCAST_GOP_SIZE_8 = "65_8";
    public static final String BROADCAST_GOP_SIZE_DEFAULT = "65_0";
    // IDR interval (ID 66) uses 0, 1, 2 and 4, with DEFAULT at 0, so createKey("66", 3) returns
    // null. ID 61 repeats the list.
    public static final String BROADCAST_IDR_INTERVAL_1 = "66_1";
    public static final String BROADCAST_IDR_INTERVAL_2 = "66_2";
    public static final String BROADCAST_IDR_INTERVAL_4 = "66_4";
    public static final String BROADCAST_IDR_INTERVAL_DEFAULT = "66_0";
    // Privacy (ID 48) uses 0 to 2, with ASK at 0, PUBLIC at 1 and HIDDEN at 2. The alphabetical
    // declaration order is not the suffix order.
    public static final String BROADCAST_PRIVACY_ASK = "48_0";
    public static final String BROADCAST_PRIVACY_HIDDEN = "48_2";
    public static final String BROADCAST_PRIVACY_PUBLIC = "48_1";
    // Broadcast record FOV (ID 46) mirrors BROADCAST_FOV under 43: same suffixes, same name
    // pairing, different prefix.
    public static final String BROADCAST_RECORD_FOV_LINEAR = "46_4";
    public static final String BROADCAST_RECORD_FOV_MEDIUM = "46_1";
    public static final String BROADCAST_RECORD_FOV_NARROW = "46_2";
    public static final String BROADCAST_RECORD_FOV_SUPERVIEW = "46_3";
    public static final String BROADCAST_RECORD_FOV_WIDE = "46_0";
    // Broadcast record FPS (ID 45) copies the 0 to 13 table of BROADCAST_FPS under 42. If one
    // table is edited and the other is not, the two settings accept different values.
    public static final String BROADCAST_RECORD_FPS_100 = "45_2";
    public static final String BROADCAST_RECORD_FPS_120 = "45_1";
    public static final String BROADCAST_RECORD_FPS_12_5 = "45_12";
    public static final String BROADCAST_RECORD_FPS_15 = "45_11";
    public static final String BROADCAST_RECORD_FPS_200 = "45_13";
    public static final String BROADCAST_RECORD_FPS_24 = "45_10";
    public static final String BROADCAST_RECORD_FPS_240 = "45_0";
    public static final String BROADCAST_RECORD_FPS_25 = "45_9";
    public static final String BROADCAST_RECORD_FPS_30 = "45_8";
    public static final String BROADCAST_RECORD_FPS_48 = "45_7";
    public static final String BROADCAST_RECORD_FPS_50 = "45_6";
    public static final String BROADCAST_RECORD_FPS_60 = "45_5";
    public static final String BROADCAST_RECORD_FPS_80 = "45_4";
    public static final String BROADCAST_RECORD_FPS_90 = "45_3";
    // Broadcast record resolution (ID 44) has nineteen suffixes, 0 to 18, with no gaps. 4K_4BY3
    // holds 18 and 480 holds 17, so the suffix order does not follow the name order.
    public static final String BROADCAST_RECORD_RESOLUTION_1080 = "44_9";
    public static final String BROADCAST_RECORD_RESOLUTION_1080_SUPERVIEW = "44_8";
    public static final String BROADCAST_RECORD_RESOLUTION_1440 = "44_7";
    public static final String BROADCAST_RECORD_RESOLUTION_2_7K = "44_4";
    public static final String BROADCAST_RECORD_RESOLUTION_2_7K_17BY9 = "44_3";
    public static final String BROADCAST_RECORD_RESOLUTION_2_7K_4BY3 = "44_6";
    public static final String BROADCAST_RECORD_RESOLUTION_2_7K_SUPERVIEW = "44_5";
    public static final String BROADCAST_RECORD_RESOLUTION_3K_SPH = "44_15";
    public static final String BROADCAST_RECORD_RESOLUTION_480 = "44_17";
    public static final String BROADCAST_RECORD_RESOLUTION_4K = "44_1";
    public static final String BROADCAST_RECORD_RESOLUTION_4K_17BY9 = "44_0";
    public static final String BROADCAST_RECORD_RESOLUTION_4K_4BY3 = "44_18";
    public static final String BROADCAST_RECORD_RESOLUTION_4K_SUPERVIEW = "44_2";
    public static final String BROADCAST_RECORD_RESOLUTION_5_2K_SPH = "44_14";
    public static final String BROADCAST_RECORD_RESOLUTION_720 = "44_12";
    public static final String BROADCAST_RECORD_RESOLUTION_720_SUPERVIEW = "44_11";
    public static final String BROADCAST_RECORD_RESOLUTION_960 = "44_10";
    public static final String BROADCAST_RECORD_RESOLUTION_PANO_1BY1 = "44_16";
    public static final String BROADCAST_RECORD_RESOLUTION_WVGA = "44_13";
    // Broadcast resolution (ID 41) repeats the 0 to 18 table of ID 44 and of VIDEO_RESOLUTION
    // under ID 2, so createKey("41", 19) returns null.
    public static final String BROADCAST_RESOLUTION_1080 = "41_9";
    public static final String BROADCAST_RESOLUTION_1080_SUPERVIEW = "41_8";
    public static final String BROADCAST_RESOLUTION_1440 = "41_7";
    public static final String BROADCAST_RESOLUTION_2_7K = "41_4";
    public static final String BROADCAST_RESOLUTION_2_7K_17BY9 = "41_3";
    public static final String BROADCAST_RESOLUTION_2_7K_4BY3 = "41_6";
    public static final String BROADCAST_RESOLUTION_2_7K_SUPERVIEW = "41_5";
    public static final String BROADCAST_RESOLUTION_3K_SPH = "41_15";
    public static final String BROADCAST_RESOLUTION_480 = "41_17";
    public static final String BROADCAST_RESOLUTION_4K = "41_1";
    public static final String BROADCAST_RESOLUTION_4K_17BY9 = "41_0";
    public static final String BROADCAST_RESOLUTION_4K_4BY3 = "41_18";
    public static final String BROADCAST_RESOLUTION_4K_SUPERVIEW = "41_2";
    public static final String BROADCAST_RESOLUTION_5_2K_SPH = "41_14";
    public static final String BROADCAST_RESOLUTION_720 = "41_12";
    public static final String BROADCAST_RESOLUTION_720_SUPERVIEW = "41_11";
    public static final String BROADCAST_RESOLUTION_960 = "41_10";
    public static final String BROADCAST_RESOLUTION_PANO_1BY1 = "41_16";
    public static final String BROADCAST_RESOLUTION_WVGA = "41_13";
    // Broadcast window size (ID 47) uses 0 to 9, with DEFAULT at 0. For each size the plain entry
    // comes first, then 3BY4, then 1BY2: 240 is 1, 240_3BY4 is 2 and 240_1BY2 is 3.
    public static final String BROADCAST_WINDOW_SIZE_240 = "47_1";
    public static final String BROADCAST_WINDOW_SIZE_240_1BY2_SUBSAMPLE = "47_3";
    public static final String BROADCAST_WINDOW_SIZE_240_3BY4_SUBSAMPLE = "47_2";
    public static final String BROADCAST_WINDOW_SIZE_480 = "47_4";
    public static final String BROADCAST_WINDOW_SIZE_480_1BY2_SUBSAMPLE = "47_6";
    public static final String BROADCAST_WINDOW_SIZE_480_3BY4_SUBSAMPLE = "47_5";
    public static final String BROADCAST_WINDOW_SIZE_720 = "47_7";
    public static final String BROADCAST_WINDOW_SIZE_720_1BY2_SUBSAMPLE = "47_9";
    public static final String BROADCAST_WINDOW_SIZE_720_3BY4_SUBSAMPLE = "47_8";
    public static final String BROADCAST_WINDOW_SIZE_DEFAULT = "47_0";
    // Burst rate (ID 29) runs from 0 to 9, with AUTO at 9, the top of the range, instead of at 0
    // as in several other groups.
    public static final String MULTI_SHOT_BURST_RATE_10_PHOTOS_1_SECOND = "29_2";
    public static final String MULTI_SHOT_BURST_RATE_10_PHOTOS_2_SECONDS = "29_3";
    public static final String MULTI_SHOT_BURST_RATE_10_PHOTOS_3_SECONDS = "29_4";
    public static final String MULTI_SHOT_BURST_RATE_30_PHOTOS_1_SECOND = "29_5";
    public static final String MULTI_SHOT_BURST_RATE_30_PHOTOS_2_SECONDS = "29_6";
    public static final String MULTI_SHOT_BURST_RATE_30_PHOTOS_3_SECONDS = "29_7";
    public static final String MULTI_SHOT_BURST_RATE_30_PHOTOS_6_SECONDS = "29_8";
    public static final String MULTI_SHOT_BURST_RATE_3_PHOTOS_1_SECOND = "29_0";
    public static final String MULTI_SHOT_BURST_RATE_5_PHOTOS_1_SECOND = "29_1";
    public static final String MULTI_SHOT_BURST_RATE_AUTO = "29_9";
    // Multi-shot current sub-mode (ID 70) holds 0 to 2, with BURST at 0 and NIGHT_LAPSE at 2.
    public static final String MULTI_SHOT_CURRENT_SUB_MODE_BURST = "70_0";
    public static final String MULTI_SHOT_CURRENT_SUB_MODE_NIGHT_LAPSE = "70_2";
    public static final String MULTI_SHOT_CURRENT_SUB_MODE_TIME_LAPSE = "70_1";
    // Default multi-shot sub-mode uses ID 27 with the same pairing as ID 70. As with the broadcast
    // pair, only the prefix separates current from default.
    public static final String MULTI_SHOT_DEFAULT_SUB_MODE_BURST = "27_0";
    public static final String MULTI_SHOT_DEFAULT_SUB_MODE_NIGHT_LAPSE = "27_2";
    public static final String MULTI_SHOT_DEFAULT_SUB_MODE_TIME_LAPSE = "27_1";
    // Multi-shot exposure time (ID 31) and photo exposure time (ID 19) share suffixes 0 to 6, with
    // AUTO at 0.
    public static final String MULTI_SHOT_EXPOSURE_TIME_10_SECONDS = "31_3";
    public static final String MULTI_SHOT_EXPOSURE_TIME_15_SECONDS = "31_4";
    public static final String MULTI_SHOT_EXPOSURE_TIME_20_SECONDS = "31_5";
    public static final String MULTI_SHOT_EXPOSURE_TIME_2_SECONDS = "31_1";
    public static final String MULTI_SHOT_EXPOSURE_TIME_30_SECONDS = "31_6";
    public static final String MULTI_SHOT_EXPOSURE_TIME_5_SECONDS = "31_2";
    public static final String MULTI_SHOT_EXPOSURE_TIME_AUTO = "31_0";
    // Night-lapse rate (ID 32) suffixes are whole numbers up to 3601 rather than indexes.
    // CONTINUOUS is 0, AUTO is 3601, and the constant named 1_MINUTE holds 60, so createKey("32",
    // 60) returns "32_60".
    public static final String MULTI_SHOT_NIGHTLAPSE_RATE_10_SECONDS = "32_10";
    public static final String MULTI_SHOT_NIGHTLAPSE_RATE_15_SECONDS = "32_15";
    public static final String MULTI_SHOT_NIGHTLAPSE_RATE_1_MINUTE = "32_60";
    public static final String MULTI_SHOT_NIGHTLAPSE_RATE_20_SECONDS = "32_20";
    public static final String MULTI_SHOT_NIGHTLAPSE_RATE_2_MINUTES = "32_120";
    public static final String MULTI_SHOT_NIGHTLAPSE_RATE_30_MINUTES = "32_1800";
    public static final String MULTI_SHOT_NIGHTLAPSE_RATE_30_SECONDS = "32_30";
    public static final String MULTI_SHOT_NIGHTLAPSE_RATE_4_SECONDS = "32_4";
    public static final String MULTI_SHOT_NIGHTLAPSE_RATE_5_MINUTES = "32_300";
    public static final String MULTI_SHOT_NIGHTLAPSE_RATE_5_SECONDS = "32_5";
    public static final String MULTI_SHOT_NIGHTLAPSE_RATE_60_MINUTES = "32_3600";
    public static final String MULTI_SHOT_NIGHTLAPSE_RATE_AUTO = "32_3601";
    public static final String MULTI_SHOT_NIGHTLAPSE_RATE_CONTINUOUS = "32_0";
    // Night-lapse RAW has its own ID, 99, separate from time-lapse RAW (94) and the photo RAW
    // settings (82, 98). Its only suffixes are 0 and 1.
    public static final String MULTI_SHOT_NIGHTLAPSE_RAW_OFF = "99_0";
    public static final String MULTI_SHOT_NIGHTLAPSE_RAW_ON = "99_1";
    // Multi-shot protune color (ID 36) accepts 0 and 1, matching the photo (23) and video (12)
    // color groups.
    public static final String MULTI_SHOT_PROTUNE_COLOR_FLAT = "36_1";
    public static final String MULTI_SHOT_PROTUNE_COLOR_GOPRO_COLOR = "36_0";
    // Multi-shot EV (ID 39) puts the constant named 2_0 at suffix 0 and counts down to MINUS2_0 at
    // 8, with 0_0 at 4. Photo EV (26) and video EV (15) use the same pairing.
    public static final String MULTI_SHOT_PROTUNE_EV_0_0 = "39_4";
    public static final String MULTI_SHOT_PROTUNE_EV_0_5 = "39_3";
    public static final String MULTI_SHOT_PROTUNE_EV_1_0 = "39_2";
    public static final String MULTI_SHOT_PROTUNE_EV_1_5 = "39_1";
    public static final String MULTI_SHOT_PROTUNE_EV_2_0 = "39_0";
    public static final String MULTI_SHOT_PROTUNE_EV_MINUS0_5 = "39_5";
    public static final String MULTI_SHOT_PROTUNE_EV_MINUS1_0 = "39_6";
    public static final String MULTI_SHOT_PROTUNE_EV_MINUS1_5 = "39_7";
    public static final String MULTI_SHOT_PROTUNE_EV_MINUS2_0 = "39_8";
    // Multi-shot ISO (ID 37) runs from 0 to 5, with 800 at 0 and 3200 at 5, so the suffix is not
    // sorted by the number in the name.
    public static final String MULTI_SHOT_PROTUNE_ISO_100 = "37_3";
    public static final String MULTI_SHOT_PROTUNE_ISO_1600 = "37_4";
    public static final String MULTI_SHOT_PROTUNE_ISO_200 = "37_2";
    public static final String MULTI_SHOT_PROTUNE_ISO_3200 = "37_5";
    public static final String MULTI_SHOT_PROTUNE_ISO_400 = "37_1";
    public static final String MULTI_SHOT_PROTUNE_ISO_800 = "37_0";
    // ISO minimum (ID 76) copies the 0 to 5 pairing of ID 37, so the same int picks the same-named
    // entry in both groups.
    public static final String MULTI_SHOT_PROTUNE_ISO_MIN_100 = "76_3";
    public static final String MULTI_SHOT_PROTUNE_ISO_MIN_1600 = "76_4";
    public static final String MULTI_SHOT_PROTUNE_ISO_MIN_200 = "76_2";
    public static final String MULTI_SHOT_PROTUNE_ISO_MIN_3200 = "76_5";
    public static final String MULTI_SHOT_PROTUNE_ISO_MIN_400 = "76_1";
    public static final String MULTI_SHOT_PROTUNE_ISO_MIN_800 = "76_0";
    // Multi-shot protune on/off is ID 34. The other multi-shot protune groups (35 to 39) are
    // separate IDs, so createKey accepts their keys whatever this switch holds.
    public static final String MULTI_SHOT_PROTUNE_OFF = "34_0";
    public static final String MULTI_SHOT_PROTUNE_ON = "34_1";
    // Sharpness (ID 38) uses 0 to 2, with HIGH at 0. createKey("38", 3) returns null, while the
    // video sharpness group (14) accepts 3 and 4.
    public static final String MULTI_SHOT_PROTUNE_SHARPNESS_HIGH = "38_0";
    public static final String MULTI_SHOT_PROTUNE_SHARPNESS_LOW = "38_2";
    public static final String MULTI_SHOT_PROTUNE_SHARPNESS_MEDIUM = "38_1";
    // White balance (ID 35) uses 0 to 11, with AUTO at 0. The suffixes are not sorted by the
    // kelvin number in the names: 2300K is 8 and 3000K is 1. The photo (22) and video (11) groups
    // repeat the same twelve pairs.
    public static final String MULTI_SHOT_PROTUNE_WHITE_BALANCE_2300K = "35_8";
    public static final String MULTI_SHOT_PROTUNE_WHITE_BALANCE_2800K = "35_9";
    public static final String MULTI_SHOT_PROTUNE_WHITE_BALANCE_3000K = "35_1";
    public static final String MULTI_SHOT_PROTUNE_WHITE_BALANCE_3200K = "35_10";
    public static final String MULTI_SHOT_PROTUNE_WHITE_BALANCE_4000K = "35_5";
    public static final String MULTI_SHOT_PROTUNE_WHITE_BALANCE_4500K = "35_11";
    public static final String MULTI_SHOT_PROTUNE_WHITE_BALANCE_4800K = "35_6";
    public static final String MULTI_SHOT_PROTUNE_WHITE_BALANCE_5500K = "35_2";
    public static final String MULTI_SHOT_PROTUNE_WHITE_BALANCE_6000K = "35_7";
    public static final String MULTI_SHOT_PROTUNE_WHITE_BALANCE_6500K = "35_3";
    public static final String MULTI_SHOT_PROTUNE_WHITE_BALANCE_AUTO = "35_0";
    public static final String MULTI_SHOT_PROTUNE_WHITE_BALANCE_NATIVE = "35_4";
    // Multi-shot resolution (ID 28) lists 0 to 4, 6 and 8 to 12. Suffixes 5 and 7 have no
    // constant, so createKey("28", 5) returns null. Photo resolution (17) has the same gaps.
    public static final String MULTI_SHOT_RESOLUTION_10MP_LINEAR = "28_11";
    public static final String MULTI_SHOT_RESOLUTION_10MP_WIDE = "28_4";
    public static final String MULTI_SHOT_RESOLUTION_12MP_1BY1_WIDE = "28_12";
    public static final String MULTI_SHOT_RESOLUTION_12MP_LINEAR = "28_10";
    public static final String MULTI_SHOT_RESOLUTION_12MP_MEDIUM = "28_8";
    public static final String MULTI_SHOT_RESOLUTION_12MP_NARROW = "28_9";
    public static final String MULTI_SHOT_RESOLUTION_12MP_WIDE = "28_0";
    public static final String MULTI_SHOT_RESOLUTION_5MP_MED = "28_3";
    public static final String MULTI_SHOT_RESOLUTION_7MP_MED = "28_2";
    public static final String MULTI_SHOT_RESOLUTION_7MP_WIDE = "28_1";
    public static final String MULTI_SHOT_RESOLUTION_8MP_WIDE = "28_6";
    // Spot meter on/off is ID 33 here, while photo uses 20 and video uses 9 for the same two
    // suffixes.
    public static final String MULTI_SHOT_SPOT_METER_OFF = "33_0";
    public static final String MULTI_SHOT_SPOT_METER_ON = "33_1";
    // Time-lapse HDR has ID 101 and photo single HDR has ID 100. Three-digit IDs join the same
    // way, so createKey("101", 1) builds "101_1".
    public static final String MULTI_SHOT_TIMELAPSE_HDR_OFF = "101_0";
    public static final String MULTI_SHOT_TIMELAPSE_HDR_ON = "101_1";
    // Time-lapse rate (ID 30) suffixes are 0, 1, 2, 5, 10, 30 and 60. The constant named 0_5_SEC
    // holds 0, so a zero value selects that entry rather than meaning none.
    public static final String MULTI_SHOT_TIMELAPSE_RATE_1_PHOTO_0_5_SEC = "30_0";
    public static final String MULTI_SHOT_TIMELAPSE_RATE_1_PHOTO_10_SEC = "30_10";
    public static final String MULTI_SHOT_TIMELAPSE_RATE_1_PHOTO_1_SEC = "30_1";
    public static final String MULTI_SHOT_TIMELAPSE_RATE_1_PHOTO_2_SEC = "30_2";
    public static final String MULTI_SHOT_TIMELAPSE_RATE_1_PHOTO_30_SEC = "30_30";
    public static final String MULTI_SHOT_TIMELAPSE_RATE_1_PHOTO_5_SEC = "30_5";
    public static final String MULTI_SHOT_TIMELAPSE_RATE_1_PHOTO_60_SEC = "30_60";
    // Time-lapse RAW (ID 94) accepts only 0 and 1. Its ID differs from night-lapse RAW (99), so
    // one value cannot serve both settings without changing the prefix.
    public static final String MULTI_SHOT_TIMELAPSE_RAW_OFF = "94_0";
    public static final String MULTI_SHOT_TIMELAPSE_RAW_ON = "94_1";
    // Time-lapse WDR is ID 93, while photo single WDR uses ID 77 for the same off/on pair.
    public static final String MULTI_SHOT_TIMELAPSE_WDR_OFF = "93_0";
    public static final String MULTI_SHOT_TIMELAPSE_WDR_ON = "93_1";
    // Photo continuous rate (ID 18) uses 0, 1, 2 and 4. The constant named 10_FRAMES holds 2 and
    // 4_FRAMES holds 4, so the suffix does not grow with the number in the name.
    public static final String PHOTO_CONTINUOUS_RATE_10_FRAMES_SECOND = "18_2";
    public static final String PHOTO_CONTINUOUS_RATE_3_FRAMES_SECOND = "18_0";
    public static final String PHOTO_CONTINUOUS_RATE_4_FRAMES_SECOND = "18_4";
    public static final String PHOTO_CONTINUOUS_RATE_5_FRAMES_SECOND = "18_1";
    // Photo current sub-mode (ID 69) and default sub-mode (ID 16) share 0 to 2, with SINGLE at 0
    // and NIGHT at 2.
    public static final String PHOTO_CURRENT_SUB_MODE_CONTINUOUS = "69_1";
    public static final String PHOTO_CURRENT_SUB_MODE_NIGHT = "69_2";
    public static final String PHOTO_CURRENT_SUB_MODE_SINGLE = "69_0";
    public static final String PHOTO_DEFAULT_SUB_MODE_CONTINUOUS = "16_1";
    public static final String PHOTO_DEFAULT_SUB_MODE_NIGHT = "16_2";
    public static final String PHOTO_DEFAULT_SUB_MODE_SINGLE = "16_0";
    // Photo exposure time (ID 19) stops at 6, the constant named 30_SECONDS, so createKey("19", 7)
    // returns null.
    public static final String PHOTO_EXPOSURE_TIME_10_SECONDS = "19_3";
    public static final String PHOTO_EXPOSURE_TIME_15_SECONDS = "19_4";
    public static final String PHOTO_EXPOSURE_TIME_20_SECONDS = "19_5";
    public static final String PHOTO_EXPOSURE_TIME_2_SECONDS = "19_1";
    public static final String PHOTO_EXPOSURE_TIME_30_SECONDS = "19_6";
    public static final String PHOTO_EXPOSURE_TIME_5_SECONDS = "19_2";
    public static final String PHOTO_EXPOSURE_TIME_AUTO = "19_0";
    // Night photo RAW (98) and single photo RAW (82) are distinct IDs, so each must be keyed with
    // its own prefix even though both take 0 and 1.
    public static final String PHOTO_NIGHT_RAW_OFF = "98_0";
    public static final String PHOTO_NIGHT_RAW_ON = "98_1";
    // Photo protune color (ID 23) accepts only 0 and 1, with FLAT at 1.
    public static final String PHOTO_PROTUNE_COLOR_FLAT = "23_1";
    public static final String PHOTO_PROTUNE_COLOR_GOPRO_COLOR = "23_0";
    // Photo EV (ID 26) has the 0 to 8 layout of the other EV groups. createKey("26", 4) returns
    // "26_4", the PHOTO_PROTUNE_EV_0_0 text.
    public static final String PHOTO_PROTUNE_EV_0_0 = "26_4";
    public static final String PHOTO_PROTUNE_EV_0_5 = "26_3";
    public static final String PHOTO_PROTUNE_EV_1_0 = "26_2";
    public static final String PHOTO_PROTUNE_EV_1_5 = "26_1";
    public static final String PHOTO_PROTUNE_EV_2_0 = "26_0";
    public static final String PHOTO_PROTUNE_EV_MINUS0_5 = "26_5";
    public static final String PHOTO_PROTUNE_EV_MINUS1_0 = "26_6";
    public static final String PHOTO_PROTUNE_EV_MINUS1_5 = "26_7";
    public static final String PHOTO_PROTUNE_EV_MINUS2_0 = "26_8";
    // Protune exposure time (ID 97) has AUTO at 0, then 1 to 5, with the 1_1000 entry at 4 and
    // 1_2000 at 5.
    public static final String PHOTO_PROTUNE_EXPOSURE_TIME_1_1000 = "97_4";
    public static final String PHOTO_PROTUNE_EXPOSURE_TIME_1_125 = "97_1";
    public static final String PHOTO_PROTUNE_EXPOSURE_TIME_1_2000 = "97_5";
    public static final String PHOTO_PROTUNE_EXPOSURE_TIME_1_250 = "97_2";
    public static final String PHOTO_PROTUNE_EXPOSURE_TIME_1_500 = "97_3";
    public static final String PHOTO_PROTUNE_EXPOSURE_TIME_AUTO = "97_0";
    // Photo ISO (ID 24) runs from 0 to 5, with 800 at 0, the same pairing as multi-shot ISO under
    // 37.
    public static final String PHOTO_PROTUNE_ISO_100 = "24_3";
    public static final String PHOTO_PROTUNE_ISO_1600 = "24_4";
    public static final String PHOTO_PROTUNE_ISO_200 = "24_2";
    public static final String PHOTO_PROTUNE_ISO_3200 = "24_5";
    public static final String PHOTO_PROTUNE_ISO_400 = "24_1";
    public static final String PHOTO_PROTUNE_ISO_800 = "24_0";
    // Photo ISO minimum (ID 75) mirrors ID 24 suffix for suffix, so createKey("75", 5) returns
    // "75_5", the 3200 entry.
    public static final String PHOTO_PROTUNE_ISO_MIN_100 = "75_3";
    public static final String PHOTO_PROTUNE_ISO_MIN_1600 = "75_4";
    public static final String PHOTO_PROTUNE_ISO_MIN_200 = "75_2";
    public static final String PHOTO_PROTUNE_ISO_MIN_3200 = "75_5";
    public static final String PHOTO_PROTUNE_ISO_MIN_400 = "75_1";
    public static final String PHOTO_PROTUNE_ISO_MIN_800 = "75_0";
    // Photo protune on/off (ID 21) is a separate ID from the photo protune detail groups (22 to
    // 26) and does not affect which of their keys createKey accepts.
    public static final String PHOTO_PROTUNE_OFF = "21_0";
    public static final String PHOTO_PROTUNE_ON = "21_1";
    // Photo sharpness (ID 25) accepts 0 to 2 only, with HIGH at 0 and LOW at 2.
    public static final String PHOTO_PROTUNE_SHARPNESS_HIGH = "25_0";
    public static final String PHOTO_PROTUNE_SHARPNESS_LOW = "25_2";
    public static final String PHOTO_PROTUNE_SHARPNESS_MEDIUM = "25_1";
    // Photo white balance (ID 22) repeats the twelve pairs of ID 35. createKey("22", 11) returns
    // "22_11", the 4500K entry.
    public static final String PHOTO_PROTUNE_WHITE_BALANCE_2300K = "22_8";
    public static final String PHOTO_PROTUNE_WHITE_BALANCE_2800K = "22_9";
    public static final String PHOTO_PROTUNE_WHITE_BALANCE_3000K = "22_1";
    public static final String PHOTO_PROTUNE_WHITE_BALANCE_3200K = "22_10";
    public static final String PHOTO_PROTUNE_WHITE_BALANCE_4000K = "22_5";
    public static final String PHOTO_PROTUNE_WHITE_BALANCE_4500K = "22_11";
    public static final String PHOTO_PROTUNE_WHITE_BALANCE_4800K = "22_6";
    public static final String PHOTO_PROTUNE_WHITE_BALANCE_5500K = "22_2";
    public static final String PHOTO_PROTUNE_WHITE_BALANCE_6000K = "22_7";
    public static final String PHOTO_PROTUNE_WHITE_BALANCE_6500K = "22_3";
    public static final String PHOTO_PROTUNE_WHITE_BALANCE_AUTO = "22_0";
    public static final String PHOTO_PROTUNE_WHITE_BALANCE_NATIVE = "22_4";
    // Photo resolution (ID 17) has the same gaps at 5 and 7 as ID 28. createKey("17", 12) returns
    // "17_12", the 12MP_1BY1_WIDE entry.
    public static final String PHOTO_RESOLUTION_10MP_LINEAR = "17_11";
    public static final String PHOTO_RESOLUTION_10MP_WIDE = "17_4";
    public static final String PHOTO_RESOLUTION_12MP_1BY1_WIDE = "17_12";
    public static final String PHOTO_RESOLUTION_12MP_LINEAR = "17_10";
    public static final String PHOTO_RESOLUTION_12MP_MEDIUM = "17_8";
    public static final String PHOTO_RESOLUTION_12MP_NARROW = "17_9";
    public static final String PHOTO_RESOLUTION_12MP_WIDE = "17_0";
    public static final String PHOTO_RESOLUTION_5MP_MED = "17_3";
    public static final String PHOTO_RESOLUTION_7MP_MED = "17_2";
    public static final String PHOTO_RESOLUTION_7MP_WIDE = "17_1";
    public static final String PHOTO_RESOLUTION_8MP_WIDE = "17_6";
    // Single photo HDR (ID 100) accepts 0 and 1. Its three-digit ID still builds keys such as
    // "100_1" through the same concatenation.
    public static final String PHOTO_SINGLE_HDR_OFF = "100_0";
    public static final String PHOTO_SINGLE_HDR_ON = "100_1";
    // Single photo RAW (ID 82) is separate from night photo RAW (98), even though both use the
    // same off/on suffixes.
    public static final String PHOTO_SINGLE_RAW_OFF = "82_0";
    public static final String PHOTO_SINGLE_RAW_ON = "82_1";
    // Single photo WDR (ID 77) pairs with time-lapse WDR (93) by name but not by ID.
    public static final String PHOTO_SINGLE_WDR_OFF = "77_0";
    public static final String PHOTO_SINGLE_WDR_ON = "77_1";
    // Photo spot meter (ID 20) accepts 0 and 1, the same as IDs 9 and 33.
    public static final String PHOTO_SPOT_METER_OFF = "20_0";
    public static final String PHOTO_SPOT_METER_ON = "20_1";
    // Accessory mic mode (ID 95) runs from 0 to 5, with NONE at 0 and LINE_IN at 5.
    public static final String SETUP_ACC_MIC_MODE_LINE_IN = "95_5";
    public static final String SETUP_ACC_MIC_MODE_NONE = "95_0";
    public static final String SETUP_ACC_MIC_MODE_POWERED_MIC = "95_3";
    public static final String SETUP_ACC_MIC_MODE_POWERED_MICPLUS = "95_4";
    public static final String SETUP_ACC_MIC_MODE_STANDARD_MIC = "95_1";
    public static final String SETUP_ACC_MIC_MODE_STANDARD_MICPLUS = "95_2";
    // Auto power down (ID 59) lists 0 to 4, 6 and 7, with NEVER at 0. Suffix 5 has no constant, so
    // createKey("59", 5) returns null.
    public static final String SETUP_AUTO_POWER_DOWN_15_MIN = "59_6";
    public static final String SETUP_AUTO_POWER_DOWN_1_MIN = "59_1";
    public static final String SETUP_AUTO_POWER_DOWN_2_MIN = "59_2";
    public static final String SETUP_AUTO_POWER_DOWN_30_MIN = "59_7";
    public static final String SETUP_AUTO_POWER_DOWN_3_MIN = "59_3";
    public static final String SETUP_AUTO_POWER_DOWN_5_MIN = "59_4";
    public static final String SETUP_AUTO_POWER_DOWN_NEVER = "59_0";
    // Auto screen lock (ID 103) puts OFF at 3, between 1_MINUTE at 2 and 5_SECONDS at 4, so the
    // order is neither by time nor with off at 0.
    public static final String SETUP_AUTO_SCREEN_LOCK_15_SECONDS = "103_0";
    public static final String SETUP_AUTO_SCREEN_LOCK_1_MINUTE = "103_2";
    public static final String SETUP_AUTO_SCREEN_LOCK_30_SECONDS = "103_1";
    public static final String SETUP_AUTO_SCREEN_LOCK_5_SECONDS = "103_4";
    public static final String SETUP_AUTO_SCREEN_LOCK_7_SECONDS = "103_5";
    public static final String SETUP_AUTO_SCREEN_LOCK_OFF = "103_3";
    // Beep volume has two groups: ID 56 with 0 to 2 and ID 87 with 0, 40, 70 and 100. createKey
    // accepts keys from both and does not choose between them.
    public static final String SETUP_BEEP_VOLUME_100P = "56_0";
    public static final String SETUP_BEEP_VOLUME_70P = "56_1";
    public static final String SETUP_BEEP_VOLUME_OFF = "56_2";
    // Under ID 87 only four values are listed, so createKey("87", 50) returns null even though it
    // lies between LOW at 40 and MEDIUM at 70.
    public static final String SETUP_BEEP_VOLUME_V2_HIGH = "87_100";
    public static final String SETUP_BEEP_VOLUME_V2_LOW = "87_40";
    public static final String SETUP_BEEP_VOLUME_V2_MEDIUM = "87_70";
    public static final String SETUP_BEEP_VOLUME_V2_MUTE = "87_0";
    // Current flat mode (ID 92) uses 12 to 21 rather than starting at 0, so createKey("92", 0)
    // returns null.
    public static final String SETUP_CURRENT_FLAT_MODE_BURST_PHOTO = "92_19";
    public static final String SETUP_CURRENT_FLAT_MODE_LOOPING = "92_15";
    public static final String SETUP_CURRENT_FLAT_MODE_NIGHT_LAPSE_PHOTO = "92_21";
    public static final String SETUP_CURRENT_FLAT_MODE_NIGHT_PHOTO = "92_18";
    public static final String SETUP_CURRENT_FLAT_MODE_PHOTO = "92_17";
    public static final String SETUP_CURRENT_FLAT_MODE_SINGLE_PHOTO = "92_16";
    public static final String SETUP_CURRENT_FLAT_MODE_TIME_LAPSE_PHOTO = "92_20";
    public static final String SETUP_CURRENT_FLAT_MODE_TIME_LAPSE_VIDEO = "92_13";
    public static final String SETUP_CURRENT_FLAT_MODE_VIDEO = "92_12";
    public static final String SETUP_CURRENT_FLAT_MODE_VIDEO_PLUS_PHOTO = "92_14";
    // Default app mode has keys under ID 53 (0 to 5) and under ID 89 (12 to 21). Alphabetical
    // declaration order interleaves the two IDs, so neighbouring lines here do not share a prefix.
    public static final String SETUP_DEFAULT_APP_MODE_BROADCAST = "53_3";
    // The FLAT entries under 89 pair each suffix with the same name as under ID 92; both hold 19
    // for BURST_PHOTO.
    public static final String SETUP_DEFAULT_APP_MODE_FLAT_BURST_PHOTO = "89_19";
    public static final String SETUP_DEFAULT_APP_MODE_FLAT_LOOPING = "89_15";
    public static final String SETUP_DEFAULT_APP_MODE_FLAT_NIGHT_LAPSE_PHOTO = "89_21";
    public static final String SETUP_DEFAULT_APP_MODE_FLAT_NIGHT_PHOTO = "89_18";
    public static final String SETUP_DEFAULT_APP_MODE_FLAT_PHOTO = "89_17";
    public static final String SETUP_DEFAULT_APP_MODE_FLAT_SINGLE_PHOTO = "89_16";
    public static final String SETUP_DEFAULT_APP_MODE_FLAT_TIME_LAPSE_PHOTO = "89_20";
    public static final String SETUP_DEFAULT_APP_MODE_FLAT_TIME_LAPSE_VIDEO = "89_13";
    public static final String SETUP_DEFAULT_APP_MODE_FLAT_VIDEO = "89_12";
    public static final String SETUP_DEFAULT_APP_MODE_FLAT_VIDEO_PLUS_PHOTO = "89_14";
    // MULTIMINUSSHOT is "53_2". With the entries around it, ID 53 covers every suffix from 0 to 5.
    public static final String SETUP_DEFAULT_APP_MODE_MULTIMINUSSHOT = "53_2";
    public static final String SETUP_DEFAULT_APP_MODE_PHOTO = "53_1";
    public static final String SETUP_DEFAULT_APP_MODE_PLAYBACK = "53_4";
    public static final String SETUP_DEFAULT_APP_MODE_SETUP = "53_5";
    public static final String SETUP_DEFAULT_APP_MODE_VIDEO = "53_0";
    // Dive sensitivity (ID 90) accepts only 0 and 1.
    public static final String SETUP_DIVE_SENSITIVITY_OFF = "90_0";
    public static final String SETUP_DIVE_SENSITIVITY_ON = "90_1";
    // GPS (ID 83) accepts only 0 and 1, with OFF at 0.
    public static final String SETUP_GPS_OFF = "83_0";
    public static final String SETUP_GPS_ON = "83_1";
    // Language (ID 84) runs from 0 to 9, with ENGLISH at 0. The names are declared alphabetically,
    // but their suffixes are not in that order.
    public static final String SETUP_LANGUAGE_CHINESE = "84_1";
    public static final String SETUP_LANGUAGE_ENGLISH = "84_0";
    public static final String SETUP_LANGUAGE_FRENCH = "84_6";
    public static final String SETUP_LANGUAGE_GERMAN = "84_2";
    public static final String SETUP_LANGUAGE_ITALIAN = "84_3";
    public static final String SETUP_LANGUAGE_JAPANESE = "84_5";
    public static final String SETUP_LANGUAGE_KOREAN = "84_7";
    public static final String SETUP_LANGUAGE_PORTUGUESE = "84_8";
    public static final String SETUP_LANGUAGE_RUSSIAN = "84_9";
    public static final String SETUP_LANGUAGE_SPANISH = "84_4";
    // LCD brightness under ID 49 holds 0, 1, 2 and 100, with ON at 100, so createKey("49", 3)
    // returns null.
    public static final String SETUP_LCD_BRIGHTNESS_HIGH = "49_0";
    public static final String SETUP_LCD_BRIGHTNESS_LOW = "49_2";
    public static final String SETUP_LCD_BRIGHTNESS_MEDIUM = "49_1";
    public static final String SETUP_LCD_BRIGHTNESS_ON = "49_100";
    // Under ID 88 the suffixes step by ten from 10 to 100, so createKey("88", 45) returns null and
    // createKey("88", 50) returns "88_50".
    public static final String SETUP_LCD_BRIGHTNESS_V2_100P = "88_100";
    public static final String SETUP_LCD_BRIGHTNESS_V2_10P = "88_10";
    public static final String SETUP_LCD_BRIGHTNESS_V2_20P = "88_20";
    public static final String SETUP_LCD_BRIGHTNESS_V2_30P = "88_30";
    public static final String SETUP_LCD_BRIGHTNESS_V2_40P = "88_40";
    public static final String SETUP_LCD_BRIGHTNESS_V2_50P = "88_50";
    public static final String SETUP_LCD_BRIGHTNESS_V2_60P = "88_60";
    public static final String SETUP_LCD_BRIGHTNESS_V2_70P = "88_70";
    public static final String SETUP_LCD_BRIGHTNESS_V2_80P = "88_80";
    public static final String SETUP_LCD_BRIGHTNESS_V2_90P = "88_90";
    // LCD lock (ID 50) accepts 0 and 1 and is a separate ID from LCD on/off (72) and auto screen
    // lock (103).
    public static final String SETUP_LCD_LOCK_OFF = "50_0";
    public static final String SETUP_LCD_LOCK_ON = "50_1";
    // LCD on/off (ID 72) accepts only 0 and 1.
    public static final String SETUP_LCD_OFF = "72_0";
    public static final String SETUP_LCD_ON = "72_1";
    // LCD sleep (ID 51) puts NEVER at 0, then 1, 2 and 3 for the 1_MIN, 2_MIN and 3_MIN constants.
    public static final String SETUP_LCD_SLEEP_1_MIN = "51_1";
    public static final String SETUP_LCD_SLEEP_2_MIN = "51_2";
    public static final String SETUP_LCD_SLEEP_3_MIN = "51_3";
    public static final String SETUP_LCD_SLEEP_NEVER = "51_0";
    // LED under ID 55 holds 0 to 3, and a second LED group under ID 91 holds 0 to 2. OFF is 0 in
    // both.
    public static final String SETUP_LED_2 = "55_1";
    public static final String SETUP_LED_4 = "55_2";
    public static final String SETUP_LED_BOTH = "55_3";
    public static final String SETUP_LED_OFF = "55_0";
    // Under ID 91, FRONT_OFF sits at 1, between OFF at 0 and ON at 2.
    public static final String SETUP_LED_V2_FRONT_OFF = "91_1";
    public static final String SETUP_LED_V2_OFF = "91_0";
    public static final String SETUP_LED_V2_ON = "91_2";
    // Local voice control (ID 86) accepts 0 and 1 and is separate from the voice-control language
    // group under 85.
    public static final String SETUP_LOCAL_VOICE_CONTROL_OFF = "86_0";
    public static final String SETUP_LOCAL_VOICE_CONTROL_ON = "86_1";
    // Orientation (ID 52) has AUTO at 0, UP at 1 and DOWN at 2.
    public static final String SETUP_ORIENTATION_AUTO = "52_0";
    public static final String SETUP_ORIENTATION_DOWN = "52_2";
    public static final String SETUP_ORIENTATION_UP = "52_1";
    // OSD (ID 58) accepts only 0 and 1.
    public static final String SETUP_OSD_OFF = "58_0";
    public static final String SETUP_OSD_ON = "58_1";
    // Quick capture (ID 54) accepts only 0 and 1.
    public static final String SETUP_QUICK_CAPTURE_OFF = "54_0";
    public static final String SETUP_QUICK_CAPTURE_ON = "54_1";
    // Stream bit rate (ID 62) repeats the twelve suffixes of ID 67, so createKey("62", 2500000)
    // returns "62_2500000".
    public static final String SETUP_STREAM_BIT_RATE_1_2_MBPS = "62_1200000";
    public static final String SETUP_STREAM_BIT_RATE_1_6_MBPS = "62_1600000";
    public static final String SETUP_STREAM_BIT_RATE_1_MBPS = "62_1000000";
    public static final String SETUP_STREAM_BIT_RATE_250_KBPS = "62_250000";
    public static final String SETUP_STREAM_BIT_RATE_2_4_MBPS = "62_2400000";
    public static final String SETUP_STREAM_BIT_RATE_2_5_MBPS = "62_2500000";
    public static final String SETUP_STREAM_BIT_RATE_2_MBPS = "62_2000000";
    public static final String SETUP_STREAM_BIT_RATE_400_KBPS = "62_400000";
    public static final String SETUP_STREAM_BIT_RATE_4_MBPS = "62_4000000";
    public static final String SETUP_STREAM_BIT_RATE_600_KBPS = "62_600000";
    public static final String SETUP_STREAM_BIT_RATE_700_KBPS = "62_700000";
    public static final String SETUP_STREAM_BIT_RATE_800_KBPS = "62_800000";
    // Stream GOP size (ID 60) copies the 0, 3, 4, 8, 15, 30 list of ID 65, so values like 5 return
    // null here too.
    public static final String SETUP_STREAM_GOP_SIZE_15 = "60_15";
    public static final String SETUP_STREAM_GOP_SIZE_3 = "60_3";
    public static final String SETUP_STREAM_GOP_SIZE_30 = "60_30";
    public static final String SETUP_STREAM_GOP_SIZE_4 = "60_4";
    public static final String SETUP_STREAM_GOP_SIZE_8 = "60_8";
    public static final String SETUP_STREAM_GOP_SIZE_DEFAULT = "60_0";
    // Stream IDR interval (ID 61) copies ID 66: 0, 1, 2 and 4.
    public static final String SETUP_STREAM_IDR_INTERVAL_1 = "61_1";
    public static final String SETUP_STREAM_IDR_INTERVAL_2 = "61_2";
    public static final String SETUP_STREAM_IDR_INTERVAL_4 = "61_4";
    public static final String SETUP_STREAM_IDR_INTERVAL_DEFAULT = "61_0";
    // Stream window size (ID 64) copies the 0 to 9 layout of ID 47, plain, then 3BY4, then 1BY2
    // for each size.
    public static final String SETUP_STREAM_WINDOW_SIZE_240 = "64_1";
    public static final String SETUP_STREAM_WINDOW_SIZE_240_1BY2_SUBSAMPLE = "64_3";
    public static final String SETUP_STREAM_WINDOW_SIZE_240_3BY4_SUBSAMPLE = "64_2";
    public static final String SETUP_STREAM_WINDOW_SIZE_480 = "64_4";
    public static final String SETUP_STREAM_WINDOW_SIZE_480_1BY2_SUBSAMPLE = "64_6";
    public static final String SETUP_STREAM_WINDOW_SIZE_480_3BY4_SUBSAMPLE = "64_5";
    public static final String SETUP_STREAM_WINDOW_SIZE_720 = "64_7";
    public static final String SETUP_STREAM_WINDOW_SIZE_720_1BY2_SUBSAMPLE = "64_9";
    public static final String SETUP_STREAM_WINDOW_SIZE_720_3BY4_SUBSAMPLE = "64_8";
    public static final String SETUP_STREAM_WINDOW_SIZE_DEFAULT = "64_0";
    // Video format (ID 57) has NTSC at 0 and PAL at 1.
    public static final String SETUP_VIDEO_FORMAT_NTSC = "57_0";
    public static final String SETUP_VIDEO_FORMAT_PAL = "57_1";
    // Voice-control language (ID 85) has ENGLISH_MINUS_US at 0 and RUSSIAN at 12, the highest
    // suffix.
    public static final String SETUP_VOICE_CONTROL_LANGUAGE_CHINESE = "85_8";
    public static final String SETUP_VOICE_CONTROL_LANGUAGE_ENGLISH_MINUS_AUS = "85_2";
    public static final String SETUP_VOICE_CONTROL_LANGUAGE_ENGLISH_MINUS_UK = "85_1";
    public static final String SETUP_VOICE_CONTROL_LANGUAGE_ENGLISH_MINUS_US = "85_0";
    public static final String SETUP_VOICE_CONTROL_LANGUAGE_FRENCH = "85_4";
    public static final String SETUP_VOICE_CONTROL_LANGUAGE_GERMAN = "85_3";
    public static final String SETUP_VOICE_CONTROL_LANGUAGE_ITALIAN = "85_5";
    public static final String SETUP_VOICE_CONTROL_LANGUAGE_JAPANESE = "85_9";
    public static final String SETUP_VOICE_CONTROL_LANGUAGE_KOREAN = "85_10";
    public static final String SETUP_VOICE_CONTROL_LANGUAGE_PORTUGUESE = "85_11";
    public static final String SETUP_VOICE_CONTROL_LANGUAGE_RUSSIAN = "85_12";
    public static final String SETUP_VOICE_CONTROL_LANGUAGE_SPANISH = "85_6";
    public static final String SETUP_VOICE_CONTROL_LANGUAGE_SPANISH_MINUS_NA = "85_7";
    // Wireless mode (ID 63) has OFF at 0 and SMART at 4, with no constant for 3.
    public static final String SETUP_WIRELESS_MODE_APP = "63_1";
    public static final String SETUP_WIRELESS_MODE_OFF = "63_0";
    public static final String SETUP_WIRELESS_MODE_RC = "63_2";
    public static final String SETUP_WIRELESS_MODE_SMART = "63_4";
    // Video current sub-mode (ID 68) has VIDEO at 0 and LOOPING at 3.
    public static final String VIDEO_CURRENT_SUB_MODE_LOOPING = "68_3";
    public static final String VIDEO_CURRENT_SUB_MODE_TIME_LAPSE_VIDEO = "68_1";
    public static final String VIDEO_CURRENT_SUB_MODE_VIDEO = "68_0";
    public static final String VIDEO_CURRENT_SUB_MODE_VIDEO_PLUS_PHOTO = "68_2";
    // Default video sub-mode uses ID 1, the smallest here, so value 0 builds "1_0". An ID passed
    // as "01" would build "01_0" and miss.
    public static final String VIDEO_DEFAULT_SUB_MODE_LOOPING = "1_3";
    public static final String VIDEO_DEFAULT_SUB_MODE_TIME_LAPSE_VIDEO = "1_1";
    public static final String VIDEO_DEFAULT_SUB_MODE_VIDEO = "1_0";
    public static final String VIDEO_DEFAULT_SUB_MODE_VIDEO_PLUS_PHOTO = "1_2";
    // EIS (ID 78) accepts only 0 and 1.
    public static final String VIDEO_EIS_OFF = "78_0";
    public static final String VIDEO_EIS_ON = "78_1";
    // Video exposure time (ID 73) fills every suffix from 0 to 31, with AUTO at 0. The order by
    // suffix does not follow the denominator in the names: 1_1920 holds 24 while 1_1600 holds 29.
    public static final String VIDEO_EXPOSURE_TIME_1_100 = "73_12";
    public static final String VIDEO_EXPOSURE_TIME_1_120 = "73_13";
    public static final String VIDEO_EXPOSURE_TIME_1_12_5 = "73_1";
    public static final String VIDEO_EXPOSURE_TIME_1_15 = "73_2";
    public static final String VIDEO_EXPOSURE_TIME_1_160 = "73_14";
    public static final String VIDEO_EXPOSURE_TIME_1_1600 = "73_29";
    public static final String VIDEO_EXPOSURE_TIME_1_180 = "73_15";
    public static final String VIDEO_EXPOSURE_TIME_1_192 = "73_16";
    public static final String VIDEO_EXPOSURE_TIME_1_1920 = "73_24";
    public static final String VIDEO_EXPOSURE_TIME_1_200 = "73_17";
    public static final String VIDEO_EXPOSURE_TIME_1_24 = "73_3";
    public static final String VIDEO_EXPOSURE_TIME_1_240 = "73_18";
    public static final String VIDEO_EXPOSURE_TIME_1_25 = "73_4";
    public static final String VIDEO_EXPOSURE_TIME_1_30 = "73_5";
    public static final String VIDEO_EXPOSURE_TIME_1_320 = "73_19";
    public static final String VIDEO_EXPOSURE_TIME_1_3200 = "73_30";
    public static final String VIDEO_EXPOSURE_TIME_1_360 = "73_20";
    public static final String VIDEO_EXPOSURE_TIME_1_384 = "73_25";
    public static final String VIDEO_EXPOSURE_TIME_1_3840 = "73_31";
    public static final String VIDEO_EXPOSURE_TIME_1_400 = "73_21";
    public static final String VIDEO_EXPOSURE_TIME_1_48 = "73_6";
    public static final String VIDEO_EXPOSURE_TIME_1_480 = "73_22";
    public static final String VIDEO_EXPOSURE_TIME_1_50 = "73_7";
    public static final String VIDEO_EXPOSURE_TIME_1_60 = "73_8";
    public static final String VIDEO_EXPOSURE_TIME_1_640 = "73_26";
    public static final String VIDEO_EXPOSURE_TIME_1_720 = "73_27";
    public static final String VIDEO_EXPOSURE_TIME_1_80 = "73_9";
    public static final String VIDEO_EXPOSURE_TIME_1_800 = "73_28";
    public static final String VIDEO_EXPOSURE_TIME_1_90 = "73_10";
    public static final String VIDEO_EXPOSURE_TIME_1_96 = "73_11";
    public static final String VIDEO_EXPOSURE_TIME_1_960 = "73_23";
    public static final String VIDEO_EXPOSURE_TIME_AUTO = "73_0";
    // Video FOV (ID 4) accepts 0 to 4, with WIDE at 0 and LINEAR at 4, the pairing repeated by IDs
    // 43 and 46.
    public static final String VIDEO_FOV_LINEAR = "4_4";
    public static final String VIDEO_FOV_MEDIUM = "4_1";
    public static final String VIDEO_FOV_NARROW = "4_2";
    public static final String VIDEO_FOV_SUPERVIEW = "4_3";
    public static final String VIDEO_FOV_WIDE = "4_0";
    // Video FPS (ID 3) holds the 0 to 13 table shared with IDs 42 and 45. createKey("3", 8)
    // returns "3_8", the VIDEO_FPS_30 text.
    public static final String VIDEO_FPS_100 = "3_2";
    public static final String VIDEO_FPS_120 = "3_1";
    public static final String VIDEO_FPS_12_5 = "3_12";
    public static final String VIDEO_FPS_15 = "3_11";
    public static final String VIDEO_FPS_200 = "3_13";
    public static final String VIDEO_FPS_24 = "3_10";
    public static final String VIDEO_FPS_240 = "3_0";
    public static final String VIDEO_FPS_25 = "3_9";
    public static final String VIDEO_FPS_30 = "3_8";
    public static final String VIDEO_FPS_48 = "3_7";
    public static final String VIDEO_FPS_50 = "3_6";
    public static final String VIDEO_FPS_60 = "3_5";
    public static final String VIDEO_FPS_80 = "3_4";
    public static final String VIDEO_FPS_90 = "3_3";
    // Looping (ID 6) puts MAX at 0 and the timed entries at 1 to 4.
    public static final String VIDEO_LOOPING_120_MINUTES = "6_4";
    public static final String VIDEO_LOOPING_20_MINUTES = "6_2";
    public static final String VIDEO_LOOPING_5_MINUTES = "6_1";
    public static final String VIDEO_LOOPING_60_MINUTES = "6_3";
    public static final String VIDEO_LOOPING_MAX = "6_0";
    // Low light (ID 8) accepts only 0 and 1.
    public static final String VIDEO_LOW_LIGHT_OFF = "8_0";
    public static final String VIDEO_LOW_LIGHT_ON = "8_1";
    // No-audio (ID 96) accepts only 0 and 1, with OFF at 0.
    public static final String VIDEO_NO_AUDIO_OFF = "96_0";
    public static final String VIDEO_NO_AUDIO_ON = "96_1";
    // PIV (ID 7) lists suffixes 1 to 4 and has no entry at 0, so createKey("7", 0) returns null.
    public static final String VIDEO_PIV_1_PHOTO_10_SECONDS = "7_2";
    public static final String VIDEO_PIV_1_PHOTO_30_SECONDS = "7_3";
    public static final String VIDEO_PIV_1_PHOTO_5_SECONDS = "7_1";
    public static final String VIDEO_PIV_1_PHOTO_60_SECONDS = "7_4";
    // Video protune color (ID 12) accepts 0 and 1, like IDs 23 and 36.
    public static final String VIDEO_PROTUNE_COLOR_FLAT = "12_1";
    public static final String VIDEO_PROTUNE_COLOR_GOPRO_COLOR = "12_0";
    // Video EV (ID 15) uses the shared EV layout, 2_0 at 0 down to MINUS2_0 at 8.
    public static final String VIDEO_PROTUNE_EV_0_0 = "15_4";
    public static final String VIDEO_PROTUNE_EV_0_5 = "15_3";
    public static final String VIDEO_PROTUNE_EV_1_0 = "15_2";
    public static final String VIDEO_PROTUNE_EV_1_5 = "15_1";
    public static final String VIDEO_PROTUNE_EV_2_0 = "15_0";
    public static final String VIDEO_PROTUNE_EV_MINUS0_5 = "15_5";
    public static final String VIDEO_PROTUNE_EV_MINUS1_0 = "15_6";
    public static final String VIDEO_PROTUNE_EV_MINUS1_5 = "15_7";
    public static final String VIDEO_PROTUNE_EV_MINUS2_0 = "15_8";
    // Video ISO (ID 13) runs from 0 to 9, with 6400 at 0 and AUTO at 9. The same int picks a
    // different-named entry here than in the photo ISO groups, where 0 is 800.
    public static final String VIDEO_PROTUNE_ISO_100 = "13_8";
    public static final String VIDEO_PROTUNE_ISO_1000 = "13_6";
    public static final String VIDEO_PROTUNE_ISO_1200 = "13_5";
    public static final String VIDEO_PROTUNE_ISO_1600 = "13_1";
    public static final String VIDEO_PROTUNE_ISO_200 = "13_7";
    public static final String VIDEO_PROTUNE_ISO_3200 = "13_3";
    public static final String VIDEO_PROTUNE_ISO_400 = "13_2";
    public static final String VIDEO_PROTUNE_ISO_6400 = "13_0";
    public static final String VIDEO_PROTUNE_ISO_800 = "13_4";
    public static final String VIDEO_PROTUNE_ISO_AUTO = "13_9";
    // Video ISO minimum (ID 102) mirrors ID 13 suffix for suffix, including AUTO at 9.
    public static final String VIDEO_PROTUNE_ISO_MIN_100 = "102_8";
    public static final String VIDEO_PROTUNE_ISO_MIN_1000 = "102_6";
    public static final String VIDEO_PROTUNE_ISO_MIN_1200 = "102_5";
    public static final String VIDEO_PROTUNE_ISO_MIN_1600 = "102_1";
    public static final String VIDEO_PROTUNE_ISO_MIN_200 = "102_7";
    public static final String VIDEO_PROTUNE_ISO_MIN_3200 = "102_3";
    public static final String VIDEO_PROTUNE_ISO_MIN_400 = "102_2";
    public static final String VIDEO_PROTUNE_ISO_MIN_6400 = "102_0";
    public static final String VIDEO_PROTUNE_ISO_MIN_800 = "102_4";
    public static final String VIDEO_PROTUNE_ISO_MIN_AUTO = "102_9";
    // ISO mode (ID 74) has MAX at 0 and LOCK at 1.
    public static final String VIDEO_PROTUNE_ISO_MODE_LOCK = "74_1";
    public static final String VIDEO_PROTUNE_ISO_MODE_MAX = "74_0";
    // Video protune on/off (ID 10) accepts only 0 and 1.
    public static final String VIDEO_PROTUNE_OFF = "10_0";
    public static final String VIDEO_PROTUNE_ON = "10_1";
    // Video sharpness (ID 14) accepts 0 to 4: HIGH, MEDIUM and LOW at 0 to 2, then OFF at 3 and ON
    // at 4.
    public static final String VIDEO_PROTUNE_SHARPNESS_HIGH = "14_0";
    public static final String VIDEO_PROTUNE_SHARPNESS_LOW = "14_2";
    public static final String VIDEO_PROTUNE_SHARPNESS_MEDIUM = "14_1";
    public static final String VIDEO_PROTUNE_SHARPNESS_OFF = "14_3";
    public static final String VIDEO_PROTUNE_SHARPNESS_ON = "14_4";
    // Video white balance (ID 11) repeats the twelve pairs of IDs 22 and 35, with AUTO at 0 and
    // 4500K at 11.
    public static final String VIDEO_PROTUNE_WHITE_BALANCE_2300K = "11_8";
    public static final String VIDEO_PROTUNE_WHITE_BALANCE_2800K = "11_9";
    public static final String VIDEO_PROTUNE_WHITE_BALANCE_3000K = "11_1";
    public static final String VIDEO_PROTUNE_WHITE_BALANCE_3200K = "11_10";
    public static final String VIDEO_PROTUNE_WHITE_BALANCE_4000K = "11_5";
    public static final String VIDEO_PROTUNE_WHITE_BALANCE_4500K = "11_11";
    public static final String VIDEO_PROTUNE_WHITE_BALANCE_4800K = "11_6";
    public static final String VIDEO_PROTUNE_WHITE_BALANCE_5500K = "11_2";
    public static final String VIDEO_PROTUNE_WHITE_BALANCE_6000K = "11_7";
    public static final String VIDEO_PROTUNE_WHITE_BALANCE_6500K = "11_3";
    public static final String VIDEO_PROTUNE_WHITE_BALANCE_AUTO = "11_0";
    public static final String VIDEO_PROTUNE_WHITE_BALANCE_NATIVE = "11_4";
    // Video resolution (ID 2) lists every suffix from 0 to 18. createKey("2", 9) returns "2_9",
    // the VIDEO_RESOLUTION_1080 text.
    public static final String VIDEO_RESOLUTION_1080 = "2_9";
    public static final String VIDEO_RESOLUTION_1080_SUPERVIEW = "2_8";
    public static final String VIDEO_RESOLUTION_1440 = "2_7";
    public static final String VIDEO_RESOLUTION_2_7K = "2_4";
    public static final String VIDEO_RESOLUTION_2_7K_17BY9 = "2_3";
    public static final String VIDEO_RESOLUTION_2_7K_4BY3 = "2_6";
    public static final String VIDEO_RESOLUTION_2_7K_SUPERVIEW = "2_5";
    public static final String VIDEO_RESOLUTION_3K_SPH = "2_15";
    public static final String VIDEO_RESOLUTION_480 = "2_17";
    public static final String VIDEO_RESOLUTION_4K = "2_1";
    public static final String VIDEO_RESOLUTION_4K_17BY9 = "2_0";
    public static final String VIDEO_RESOLUTION_4K_4BY3 = "2_18";
    public static final String VIDEO_RESOLUTION_4K_SUPERVIEW = "2_2";
    public static final String VIDEO_RESOLUTION_5_2K_SPH = "2_14";
    public static final String VIDEO_RESOLUTION_720 = "2_12";
    public static final String VIDEO_RESOLUTION_720_SUPERVIEW = "2_11";
    public static final String VIDEO_RESOLUTION_960 = "2_10";
    public static final String VIDEO_RESOLUTION_PANO_1BY1 = "2_16";
    public static final String VIDEO_RESOLUTION_WVGA = "2_13";
    // Video spot meter (ID 9) accepts 0 and 1, the same as IDs 20 and 33.
    public static final String VIDEO_SPOT_METER_OFF = "9_0";
    public static final String VIDEO_SPOT_METER_ON = "9_1";
    // Video time-lapse rate (ID 5) runs from 0 to 6 with no gaps, with 0_5_SECONDS at 0 and
    // 60_SECONDS at 6.
    public static final String VIDEO_TIMELAPSE_RATE_0_5_SECONDS = "5_0";
    public static final String VIDEO_TIMELAPSE_RATE_10_SECONDS = "5_4";
    public static final String VIDEO_TIMELAPSE_RATE_1_SECOND = "5_1";
    public static final String VIDEO_TIMELAPSE_RATE_2_SECONDS = "5_2";
    public static final String VIDEO_TIMELAPSE_RATE_30_SECONDS = "5_5";
    public static final String VIDEO_TIMELAPSE_RATE_5_SECONDS = "5_3";
    public static final String VIDEO_TIMELAPSE_RATE_60_SECONDS = "5_6";
}
