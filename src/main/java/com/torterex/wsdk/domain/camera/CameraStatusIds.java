package com.torterex.wsdk.domain.camera;

/**
 * Status ids as the decimal strings used for keys in the status map, which GoProCamera#getStatuses
 * keys by String. Sections group ids by topic, not by number, so ids run out of order. Check every
 * section before adding one: each id must stay unique, or two constants would read the same
 * status.
 */
public class CameraStatusIds {
	public static final String UNKNOWN_STATUS = "";
	//region System Statuses Section
	public static final String SYSTEM_INTERNAL_BATTERY_PRESENT = "1";  // OFF/ON/CHARGING
	public static final String SYSTEM_INTERNAL_BATTERY_LEVEL = "2";  // 0, 1, 2, 3, 4
	public static final String SYSTEM_EXTERNAL_BATTERY_PRESENT = "3";  // 0, 2 (smart) 1, 3  (normal)
	public static final String SYSTEM_EXTERNAL_BATTERY_LEVEL = "4";  // 0, 1, 2, 3, 4
	public static final String SYSTEM_SYSTEM_HOT = "6";  // 0, 1
	public static final String SYSTEM_QUICK_CAPTURE_ACTIVE = "9";  // 0, 1
	public static final String SYSTEM_ENCODING_ACTIVE = "10";		// 0, 1
	public static final String SYSTEM_LCD_LOCK_ACTIVE = "11";		// 0, 1
	public static final String SYSTEM_INTERNAL_BATTERY_PERCENTAGE = "70";	  // (0-100)
	public static final String SYSTEM_NEXT_POLL_MSEC = "60";
	public static final String SYSTEM_SYSTEM_BUSY = "8";
	public static final String SYSTEM_IN_CONTEXTUAL_MENU = "63";
	public static final String SYSTEM_CURRENT_TIME_MSEC = "57";
	public static final String SYSTEM_GPS_STATUS = "68";					 // 0, 1, 2
	public static final String SYSTEM_ANALYTICS_READY = "61";			   // 0, 1
	public static final String SYSTEM_ANALYTICS_SIZE = "62";			   // 0xFFFF
	public static final String SYSTEM_CAMERA_LOCATE_ACTIVE = "45";		 // 0 | 1
	public static final String SYSTEM_ACC_MIC_STATUS = "74";					//0, 1, 2 (OK, ACC_ONLY, ACC_N_MIC)
	public static final String SYSTEM_FIRST_TIME_USE = "79";						//0, 1, 2 (On, Off, False)
	public static final String SYSTEM_MOBILE_FRIENDLY_VIDEO = "78";		 //0, 1
	/**
	 * Read as a level from 0 (no zoom) to 100 (maximum), not as an on/off flag like the entries
	 * above it.
	 */
	public static final String SYSTEM_DIGITAL_ZOOM_ACTIVE = "77";			     //0 is inactive; 100 is max zoom
	//endregion

	//region Photo Statuses Section
	public static final String PHOTO_PHOTO_PROTUNE_DEFAULT = "47"; //0 | 1
	//endregion

	//region Multi Shot Statuses Section
	public static final String MULTI_SHOT_MULTI_SHOT_PROTUNE_DEFAULT = "48";  //0 | 1
	public static final String MULTI_SHOT_MULTI_SHOT_COUNT_DOWN = "49";       //  0-30
	//endregion

	//region Video Statuses Section
	public static final String VIDEO_VIDEO_PROTUNE_DEFAULT = "46";
	/**
	 * Counts seconds of the current recording; 90 means 1 min 30 s.
	 */
	public static final String VIDEO_VIDEO_PROGRESS_COUNTER = "13";   // seconds
	//endregion

	//region Broadcast Statuses Section
	public static final String BROADCAST_BROADCAST_PROGRESS_COUNTER = "14"; //seconds
	public static final String BROADCAST_BROADCAST_VIEWERS_COUNT = "15"; //number of viewers
	public static final String BROADCAST_BROADCAST_BSTATUS = "16"; // 0, 1
	//endregion

	//region Preview Statuses Section
	public static final String STREAM_ENABLE = "32";
	public static final String STREAM_SUPPORTED = "55";
	/**
	 * Only 0 has its own meaning; every listed variant is some positive value, so test for > 0 to
	 * mean "any exposure selection active".
	 */
	public static final String LIVEVIEW_EXPOSURE_SELECT_TYPE = "65"; // 0 -> None
	// >0 -> auto exposure lock||exposure select mode
	// >0 -> auto exposure lock||matrix metering
	// >0 -> auto exposure lock||spot metering
	// >0 -> Auto Exposure Lock
	public static final String LIVEVIEW_EXPOSURE_SELECT_X = "66"; //percentage from left or right edge
	public static final String LIVEVIEW_EXPOSURE_SELECT_Y = "67"; //percentage from top or bottom edge
	//endregion

	//region Storage Statuses Section
	public static final String STORAGE_SD_STATUS = "33"; //  0 | 1 | 2 if there is an or storage present

	public static final String STORAGE_REMAINING_PHOTOS = "34"; //max allowed remaining photos
	public static final String STORAGE_REMAINING_VIDEO_TIME = "35"; //remaining recording time
	public static final String STORAGE_REMAINING_TIMELAPSE_TIME = "64"; //remaining recording time of timelapse video
	/**
	 * In kilobytes: 1048576 is 1024 × 1024 KB, that is 1 GiB.
	 */
	public static final String STORAGE_REMAINING_SPACE = "54"; // in KB

	/**
	 * These four counts fit in 16 bits, so 65535 (0xFFFF) is the largest value they can hold.
	 */
	public static final String STORAGE_NUM_GROUP_PHOTOS = "36";  //number of photo groups (0 - 0xFFFF)
	public static final String STORAGE_NUM_GROUP_VIDEOS = "37";  //number of video groups (0 - 0xFFFF)
	public static final String STORAGE_NUM_TOTAL_PHOTOS = "38"; // total number of photos on sdcard (0 - 0xFFFF)
	public static final String STORAGE_NUM_TOTAL_VIDEOS = "39"; // total number of videos on sdcard (0 - 0xFFFF)

	public static final String STORAGE_NUM_HILIGHTS = "58"; // total number of hilights tagged on the file
	public static final String STORAGE_LAST_HILIGHT_TIME_MSEC = "59"; // last hilight tagged time

	/**
	 * Values 0 to 5 map to the card states listed; 1 is the only state listed as OK.
	 */
	public static final String STORAGE_SEC_SD_STATUS = "80"; // 0:SD Card Full | 1:SD Card OK | 2:SD Card Removed | 3:SD Card Format Error | 4:SD Card Busy | 5:SD Card SwissCheese
	//endregion

	//region Setup Statuses Section
	public static final String SETUP_DATE_TIME = "40"; // 0 | 1 | 2
	//endregion

	//region Firmware Update Statuses Section
	public static final String FWUPDATE_OTA_STATUS = "41"; // 0 | 1 | 2
	public static final String FWUPDATE_DOWNLOAD_CANCEL_REQUEST_PENDING = "42"; // True: host has requested the camera cancel the download 0,1
	//endregion

	//region App Info Statuses Section
	public static final String APP_MODE = "43"; // BIT0: GoPro App Attached. BIT1: Capture Schedule Pending. 0 | 1 | 2
	public static final String APP_SUB_MODE = "44"; // app sub mode. See Protune enums
	public static final String APP_VIDEO_SELECTED_FLATMODE = "71";
	public static final String APP_PHOTO_SELECTED_FLATMODE = "72";
	public static final String APP_TIMELAPSE_SELECTED_FLATMODE = "73";
	public static final String APP_DIGITAL_ZOOM = "75";
	//endregion

	//region Wifi Statuses Section
	public static final String WIRELESS_WIFI_BARS = "56";
	//endregion

	//region Wireless Statuses Section
	public static final String WIRELESS_PAIRING = "28";
	public static final String WIRELESS_WLAN_SSID = "29";
	public static final String WIRELESS_REMOTE_CONTROL_VERSION = "26";
	public static final String WIRELESS_REMOTE_CONTROL_CONNECTED = "27";
	public static final String WIRELESS_PROVISION_STATUS = "24";
	public static final String WIRELESS_SCAN_STATUS_SCAN_TIME_MSEC = "23";
	public static final String WIRELESS_SCAN_STATUS_STATE = "22";
	public static final String WIRELESS_PAIR_STATUS_PAIR_TIME = "21";
	public static final String WIRELESS_PAIR_STATUS_TYPE = "20";
	public static final String WIRELESS_PAIR_STATUS_STATE = "19";
	public static final String WIRELESS_ENABLE = "17";
	public static final String WIRELESS_WIRELESS_BAND = "76"; 				   //2.4 or 5GHz
	public static final String WIRELESS_AP_STATE = "69";                       //0, 1
	public static final String WIRELESS_AP_SSID = "30";
	public static final String WIRELESS_APP_COUNT = "31";          //Number of wifi apps

	//endregion
}
