package com.torterex.wsdk.domain.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.torterex.common.GPTextUtil;
import com.torterex.wsdk.R;
import com.torterex.wsdk.domain.camera.constants.CameraFields;
import com.torterex.wsdk.domain.camera.constants.CameraModel;
import com.torterex.wsdk.domain.camera.constants.CameraModes;
import com.torterex.wsdk.domain.camera.setting.model.GoProSetting;

import java.util.EnumSet;
import java.util.Locale;

/**
 * Wraps one GoProCamera and turns its raw state into availability flags and display strings. The
 * three SD-card messages are read once, here in the constructor.
 */
public class CameraFacade {
    public static final String TAG = CameraFacade.class.getSimpleName();
    /**
     * The doubled percent sign prints a literal percent, so a level of 80 becomes "80%".
     */
    static final String FORMAT_CAM_BATTERY = "%d%%";
    static final String FORMAT_CAM_BATTERY_CHARGING = "Charging (%d%%)";
    /**
     * Both numbers are zero-padded to two digits, so a countdown of 7 with 3 photos reads "07 |
     * 03".
     */
    private static final String FORMAT_SELF_TIMER_DYNAMIC = "%02d | %02d";
    private static final String FORMAT_SELF_TIMER_STATIC = "%s | %02d";
    private static final String FORMAT_SELF_TIMER_DYNAMIC_NIGHT_LAPSE = "%s | %02d";
    private static final String FORMAT_VIDEO_REMAINING = "%dH %02d";
    private static final String FORMAT_VIDEO_REMAINING_DETAIL = "%02d:%02d";
    private static final long SD_MISSING = 0xFFFFL;
    private final String mFull;
    private final String mSdError;
    private final String mNoCard;
    private GoProCamera mCamera;
    private Context mContext;
    private CameraBatteryHelper mCameraBatteryHelper;

    public CameraFacade(final Context context, final GoProCamera camera) {
        mCamera = camera;
        // Keeps the application context rather than the caller's, so this object does not hold on
        // to a shorter-lived context such as an activity.
        mContext = context.getApplicationContext();
        mFull = mContext.getString(R.string.sd_card_full);
        mSdError = mContext.getString(R.string.sd_card_error);
        mNoCard = mContext.getString(R.string.no_sd_card);
        mCameraBatteryHelper = new CameraBatteryHelper(camera);
    }

    /**
     * Gets the BacPac version of the DualHero camera.
     *
     * @return the version of the BacPac
     */
    public GpVersion getDualHeroBacPacVersion() {
        return mCamera.getDualHeroBacPacVersion();
    }

    /**
     * Returns true if the shutter is currently on
     *
     * @return true if the shutter is on
     */
    public boolean isShutterOn() {
        return mCamera.isShutterOn();
    }

    /**
     * Get the camera name
     *
     * @return the camera name
     */
    @Deprecated
    public String getCameraName() {
        return mCamera.getName();
    }

    /**
     * Get the BacPac SSID
     *
     * @return the BacPac SSID
     */
    public String getBacPacSSID() {
        return mCamera.getBacPacSSID();
    }

    /**
     * Get the current mode of the camera
     *
     * @return the mode of the camera
     */
    public CameraModes getMode() {
        return mCamera.getMode();
    }

    public boolean isWifiSignalLow() {
        // Levels 0 and 1 both count as a weak signal.
        return mCamera.getWifiLevel() <= 1;
    }

    public boolean isBatteryLow() {
        return isBatteryLow(getCameraBatteryLevel());
    }

    @Deprecated
    public boolean isSecondaryCameraBatteryLow() {
        return isBatteryLow(mCamera.getSecondaryCameraBatteryLevel());
    }

    private boolean isBatteryLow(int batteryLevel) {
        // Only zero or a negative level counts as low. Any positive level, however small, is not
        // low.
        return batteryLevel <= 0;
    }

    public boolean isCameraReadyForPreview() {
        return mCamera.isCommandAvailable("GPCAMERA_PREVIEW_ENABLED")
            && mCamera.isCameraAttached()
            && mCamera.isCameraReady()
            && mCamera.isBOSSReady()
            && mCamera.isCameraOn();
    }

    /**
     * The fine-grained level is used when the camera reports one (any value of 0 or more): 39 is
     * low and 40 is not. A negative value means it is unavailable, so the check falls back to the
     * coarse level, where 0 or 1 is low.
     */
    public boolean isCameraBatteryLowOta() {
        boolean isLow;
        int batteryLevelFineGrain = mCamera.getCameraBatteryLevelFineGrained();
        if (batteryLevelFineGrain >= 0) {
            isLow = batteryLevelFineGrain < 40;
        } else {
            isLow = getCameraBatteryLevel() <= 1;
        }
        return isLow;
    }

    /**
     * Requires the camera to be ready and the card to be present and not full. A busy camera
     * blocks the shutter except in the modes listed at the end.
     */
    public boolean isShutterAvailable() {
        return mCamera != null &&
            mCamera.isCommandAvailable("GPCAMERA_SHUTTER") &&
            mCamera.isCameraAttached() &&
            mCamera.isBOSSReady() &&
            mCamera.isCameraOn() &&
            !isSDFull() &&
            !isSDMissing() && (
            !isCameraBusy() ||
                mCamera.getMode() == CameraModes.SelfTimer ||
                mCamera.getMode() == CameraModes.TimeLapse ||
                mCamera.getMode() == CameraModes.NightLapse ||
                mCamera.getMode() == CameraModes.VideoTimeLapse ||
                mCamera.getMode() == CameraModes.ContinuousShot ||
                mCamera.getMode() == CameraModes.VideoPlusPhoto);
    }

    /**
     * Reports busy only when the camera is busy and the current mode belongs to the Photo or
     * Multishot group. A busy camera in any other group returns false.
     */
    public boolean isCameraBusy() {
        boolean isMultishot = false;
        CameraModes mode = mCamera.getMode();

        CameraModes.ModeGroup modeGroup = mCamera.getModeGroup(mode);
        if (modeGroup == CameraModes.ModeGroup.Multishot || modeGroup == CameraModes.ModeGroup.Photo) {
            isMultishot = true;
        }

        return (mCamera.isCameraBusy() && isMultishot);
    }

    /**
     * Uses the camera's own busy flag rather than isCameraBusy() above, so a busy camera in any
     * mode blocks controls.
     */
    public boolean isControlsAvailable() {
        return mCamera.isCameraAttached() &&
            mCamera.isBOSSReady() &&
            mCamera.isCameraOn() &&
            !mCamera.isShutterOn() &&
            !mCamera.isCameraBusy() &&
            !mCamera.is3dCamerasIncompatible();
    }

    public boolean isMediaAvailable() {
        return isControlsAvailable() && !isSDMissing() &&
            (mCamera.isCommandAvailable("GPCAMERA_MEDIA_LIST") ||
                mCamera.isCommandAvailable("GPCAMERA_MEDIA_LIST_EX"));
    }

    public boolean isHiLightAvailable() {
        return mCamera.isShutterOn() && mCamera.isCommandAvailable("GPCAMERA_TAG_MOMENT");
    }

    public boolean isHiLightDuringPlaybackAvailable() {
        return !mCamera.isShutterOn() && mCamera.isCommandAvailable("GPCAMERA_HILIGHT_ADD_VIDEO_PLAYBACK_MOMENT");
    }

    public boolean isPhotoHiLightAvailable() {
        return !mCamera.isShutterOn() && mCamera.isCommandAvailable("GPCAMERA_HILIGHT_ADD_PHOTO_MOMENT");
    }

    public boolean isOnlyBatteryOrTimeChanged(EnumSet<CameraFields> changedAttributes) {
        // True only when BatteryLevelsAndTime is the sole member of the set. An empty set returns
        // false.
        return changedAttributes.contains(CameraFields.BatteryLevelsAndTime) && changedAttributes.size() == 1;
    }

    public String getVideoWhiteBalanceText() {
        return mCamera.getSettingSelectedText("11");
    }

    public String getPhotoWhiteBalanceText() {
        return mCamera.getSettingSelectedText("22");
    }

    public String getMultiShotWhiteBalanceText() {
        return mCamera.getSettingSelectedText("35");
    }

    /**
     * Returns the major version of the current camera.  E.g. version 2.60 returns 2
     *
     * @return for example for version 2.60, 2 is returned
     */
    public int getCameraMajorVersion() {
        // Returns 0 when the camera has no version object, instead of throwing.
        return mCamera.getCameraVersionObj() == null ? 0 : mCamera.getCameraVersionObj().getMajorVersion();
    }

    /**
     * Returns the minor version of the current camera.  E.g. version 2.60 returns 60
     *
     * @return for example for version 2.60, 60 is returned
     */
    public int getCameraMinorVersion() {
        return mCamera.getCameraVersionObj() == null ? 0 : mCamera.getCameraVersionObj().getMinorVersion();
    }

    /**
     * Get the camera version
     *
     * @return the camera version
     */
    public String getCameraVersion() {
        return mCamera.getCameraVersion();
    }

    /**
     * Get the wifi version
     *
     * @return the wifi version
     */
    public String getBacPacVersion() {
        return mCamera.getWiFiFwVersion();
    }

    /**
     * This method is used to get the Field Of View setting.  If the isCondensed is set
     * the string first letter only is returned.
     *
     * @param isCondensed true to return "W" instead of "Wide"
     * @return the Field of View setting for the camera
     */
    public String getFieldOfViewText(boolean isCondensed) {
        String fov = "";
        GoProSetting setting = mCamera.findSetting("4");
        if (setting != null) {
            fov = setting.getSelectedName();
            // An empty or null name is returned unchanged, because substring(0, 1) would throw on
            // an empty string.
            if (isCondensed && !TextUtils.isEmpty(fov)) {
                fov = fov.substring(0, 1);
            }
        }
        return fov;
    }

    /**
     * Gets the burst rate setting as a string
     *
     * @return the burst rate setting as a string
     */
    public String getBurstRateText() {
        if (mCamera.getModel() == CameraModel.HERO_2) {
            // Return 10/1 for HERO2 even though there is no information about this from the camera
            return "10/1";
        }
        else {
            return mCamera.getSettingSelectedText("29");
        }
    }

    /**
     * Return the frame rate text
     *
     * @return the frame rate text
     */
    public String getFrameRateText() {
        return mCamera.getSettingSelectedText("3");
    }

    /**
     * Method which returns the Video Plus Photo rate as a String
     *
     * @return the Video Plus Photo rate
     */
    public String getVideoPlusPhotoRateText() {
        return mCamera.getSettingSelectedText("7");
    }

    /**
     * Method which returns the video time lapse rate as a String
     *
     * @return the video time lapse rate
     */
    public String getVideoTimelapseRateText() {
        return mCamera.getSettingSelectedText("5");
    }

    /**
     * Get the looping setting of the camera
     *
     * @return the looping setting of the camera
     */
    public String getVideoLoopingText() {
        return mCamera.getSettingSelectedText("6");
    }

    /**
     * Get the text string representing the current resolution
     *
     * @return  the text string representing the current resolution
     */
    public String getPhotoResolutionText() {
        return mCamera.getSettingSelectedText("17");
    }

    public String getContinuousRateText() {
        return mCamera.getSettingSelectedText("18");
    }

    public String getShutterExposureText() {
        return mCamera.getSettingSelectedText("19");
    }

    /**
     * Get the text string representing the current resolution
     *
     * @return  the text string representing the current resolution
     */
    @SuppressLint("WrongConstant")
    public String getVideoResolutionText() {
        if (mCamera.getModel() == CameraModel.HERO_2){
            // Resolution is retrieved here through a combination of 'Resolution' and 'Fov'
            return mCamera.getSettingSelectedText("camera/VR");
        } else {
            return mCamera.getSettingSelectedText("2");
        }
    }

    /**
     * This method is used to get the resolution for Multi Shot
     *
     * @return the Multi Shot resolution
     */
    public String getMultiShotResolutionText() {
        // Falls back to the photo resolution when the camera exposes no "28" setting.
        return mCamera.findSetting("28") != null ?
            mCamera.getSettingSelectedText("28") :
            getPhotoResolutionText();
    }

    /**
     * Get the shutter exposure setting as a String
     *
     * @return the shutter exposure setting as a String
     */
    public String getMultiShotShutterExposureText() {
        return mCamera.getSettingSelectedText("31");
    }

    /**
     * Get the Time Lapse seconds setting of the remote camera
     *
     * @return the Time Lapse setting as the number of seconds
     */
    public String getTimeLapseSeconds() {
        String timeLapse;
        int value = mCamera.getSettingSelectedValue("30");
        // A selected value of 0 is shown as "0.5". Every other value prints as its integer, so 5
        // gives "5".
        if (value == 0) {
            timeLapse = "0.5";
        } else {
            timeLapse = String.valueOf(value);
        }
        return timeLapse;
    }

    public String getTimeLapseText() {
        return mCamera.getSettingSelectedText("30");
    }

    public String getNightLapseText() {
        return mCamera.getSettingSelectedText("32");
    }

    /**
     * An SD error is checked before a missing card, so the error text wins when both are set.
     * Otherwise the remaining video minutes become hours:minutes, so 125 gives "02:05".
     */
    public String getVideosAvailable() {
        String value;
        if (mCamera.isSdError()) {
            value = mSdError;
        } else if (mCamera.isSdMissing()) {
            value = mNoCard;
        } else {
            value = conversionVideo(mCamera.getVideoAvailable(), FORMAT_VIDEO_REMAINING_DETAIL);
        }
        return value;
    }

    public String getVideoDetailsExpanded() {
        String expandedValue = "";
        if (!mCamera.isSdMissing() && !mCamera.isSdError()) {
            // Passing true makes the timer text always include hours, whatever its length.
            expandedValue = getCountDownTimerAsString(true) + " / " + getVideosAvailableDetail();
        }
        return expandedValue;
    }

    public String getVideosAvailableDetail() {
        return getVideosAvailableDetail(mCamera.getPhotosAvailable(), mCamera.getVideoAvailable());
    }

    @Deprecated
    public String getSecondaryVideosAvailableDetail() {
        return getVideosAvailableDetail(mCamera.getSecondaryCameraAvailablePhotoCount(),
            mCamera.getSecondaryCameraAvailableVideoMinutes());
    }

    /**
     * When the card is present and both remaining counts are zero, this shows "00:00" instead of
     * formatting the minutes.
     */
    private String getVideosAvailableDetail(long photosAvailable, long videoAvailable) {
        String value;
        if (isSDFull(photosAvailable, videoAvailable)) {
            value = "00:00";
        } else {
            value = conversionVideo(videoAvailable, FORMAT_VIDEO_REMAINING_DETAIL);
        }

        return value;
    }

    public String getPhotosAvailable() {
        String value;
        if (mCamera.isSdError()) {
            value = mSdError;
        } else if (mCamera.isSdMissing()) {
            value = mNoCard;
        } else {
            value = String.valueOf(mCamera.getPhotosAvailable());
        }
        return value;
    }

    public String getPhotosAvailableDetail() {
        return getPhotosAvailableDetail(mCamera.getPhotosAvailable(), mCamera.getVideoAvailable());
    }

    /**
     * There is no missing-card branch here. With no card, isSDFull is false, so the raw count is
     * printed.
     */
    private String getPhotosAvailableDetail(long photosAvailable, long videosAvailable) {
        String value;
        if (mCamera.isSdError()) {
            value = mSdError;
        } else if (isSDFull(photosAvailable, videosAvailable)) {
            value = mFull;
        } else {
            value = String.valueOf(photosAvailable);
        }
        return value;
    }


    public String getPhotosOnCard() {
        return getPhotosOnCard(mCamera.getPhotosOnCard());
    }

    private String getPhotosOnCard(long photosOnCard) {
        return onSDCard(photosOnCard);
    }

    public String getVideosOnCard() {
        return getVideosOnCard(mCamera.getVideoOnCard());
    }

    private String getVideosOnCard(long vidoesOnCard) {
        return onSDCard(vidoesOnCard);
    }

    /**
     * Uses the same priority as the other card texts: error first, then missing card, then the
     * count.
     */
    private String onSDCard(long value) {
        String sv;
        if (mCamera.isSdError()) {
            sv = mSdError;
        } else if (mCamera.isSdMissing()) {
            sv = mNoCard;
        } else {
            sv =  String.valueOf(value);
        }
        return sv;
    }

    /**
     * Returns true if the SD card is missing in the camera.
     *
     * @return true if the SD card is missing in the camera otherwise false.
     */
    public boolean isSDMissing() {
        return mCamera.isSdMissing();
    }

    /**
     * Check if the camera is full
     *
     * @return true if the camera media is full otherwise false
     */
    public boolean isSDFull() {
        return mCamera.isSdFull();
    }

    /**
     * Returns whether or not the camera is on.
     *
     * @return true if the camera is on otherwise false.
     */
    public boolean isCameraOn() {
        return mCamera.isCameraOn();
    }

    private boolean isSDFull(long photosAvailable, long videosAvailable) {
        // Full means a card is present and both remaining counts are exactly zero, so a missing
        // card is never full. This differs from isSDFull(), which asks the camera directly.
        return !mCamera.isSdMissing() && photosAvailable == 0 && videosAvailable == 0;
    }

    @Deprecated
    public boolean is3dReady() {
        return mCamera.is3dReady();
    }

    public String getContentOnCard() {
        String sv;
        if (mCamera.isSdError()) {
            sv =  mSdError;
        } else {
            sv = getContentOnCard(mCamera.getMode(), mCamera.getVideoOnCard(), mCamera.getPhotosOnCard(),
            mCamera.getPhotosAvailable(), mCamera.getVideoAvailable());
        }
        return sv;
    }

    @Deprecated
    public String getContentOnCardSecondary() {
        // In DualHero mode the secondary camera is treated as being in Photo mode. Video and photo
        // counts are passed in that order, matching getContentOnCard's parameters.
        return getContentOnCard(mCamera.getMode() == CameraModes.DualHero ? CameraModes.Photo : mCamera.getMode(),
            mCamera.getSecondaryCameraStoredVideoCount(), mCamera.getSecondaryCameraStoredPhotoCount(),
            mCamera.getSecondaryCameraAvailablePhotoCount(),
            mCamera.getSecondaryCameraAvailableVideoMinutes());
    }

    /**
     * Starts from the full-card notice or the photo count, then lets the mode override it. The
     * parameter order (videos before photos) is the reverse of getContentOnCardDetail.
     */
    private String getContentOnCard(CameraModes cameraMode, long vidoesOnCard, long photosOnCard,
        long photosAvailable, long videosAvailable) {

        String sv;
        if (isSDFull(photosAvailable, videosAvailable)) {
            sv = mFull;
        } else {
            sv = getPhotosOnCard(photosOnCard);
        }

        switch (cameraMode) {
            case Photo:
            case ContinuousShot:
            case Night:
            case Burst:
                // do nothing
            break;

            case Video:
            case DualHero:
            case VideoPlusPhoto:
            case VideoTimeLapse:
            case Looping:
                // While not recording, video modes show the video count. While recording, they
                // show the timer text built from the playback position.
                if (!mCamera.isShutterOn()) {
                    // if not recording
                    sv = isSDFull(photosAvailable, videosAvailable) ? mFull : getVideosOnCard(vidoesOnCard);
                } else {
                    // get the camera time for recording size
                    sv = getCountDownTimerAsString();
                }
                break;

            case SelfTimer:
                if (mCamera.isShutterOn()) {
                    sv = String.valueOf(getCountDownTimer());
                }
                break;

            case TimeLapse:
                if (mCamera.isShutterOn()) {
                    // A time-lapse value of 2 or less shows the interval as fixed text, with 0
                    // shown as "0.5". Longer intervals show the live countdown, for example "07 |
                    // 12".
                    if (mCamera.getSettingSelectedValue("30") <= 2) {
                        sv = String.format(Locale.US, FORMAT_SELF_TIMER_STATIC, getTimeLapseSeconds(),
                            photosOnCard);
                    } else {
                        sv = String.format(Locale.US, FORMAT_SELF_TIMER_DYNAMIC,
                            getCountDownTimer(), photosOnCard);
                    }
                }
                break;
            case NightLapse:
                if (mCamera.isShutterOn()) {
                    // The night-lapse countdown is rendered as a duration that always includes
                    // minutes, followed by the photo count.
                    sv = String.format(Locale.US, FORMAT_SELF_TIMER_DYNAMIC_NIGHT_LAPSE,
                        GPTextUtil
                            .getDurationString(getCountDownTimer(), GPTextUtil.TimeFormat.ALWAYS_INCLUDE_MINUTES),
                        photosOnCard);
                }
                break;

            // Settings mode blanks the text, even when the card is full.
            case Settings:
                sv= "";
                break;

            // Any other mode keeps the starting value.
            default:
                break;
        }
        return sv;
    }

    /**
     * Get the details of the content that is on the card
     *
     * @return the details of the content that is on the card
     */
    public String getContentOnCardExpanded() {
        return getContentOnCardDetail(mCamera.getMode(), mCamera.getPhotosOnCard(), mCamera.getVideoOnCard(),
            mCamera.getPhotosAvailable(), mCamera.getVideoAvailable());
    }

    @Deprecated
    public String getSecondaryContentOnCardExpanded() {
        return getContentOnCardDetail(mCamera.getMode() == CameraModes.DualHero ? CameraModes.Photo : mCamera.getMode(),
            mCamera.getSecondaryCameraStoredPhotoCount(), mCamera.getSecondaryCameraStoredVideoCount(),
            mCamera.getSecondaryCameraAvailablePhotoCount(),
            mCamera.getSecondaryCameraAvailableVideoMinutes());
    }

    private String getContentOnCardDetail(CameraModes cameraMode, long photosOnCard, long videosOnCard,
        long photosAvailable, long videosAvailable) {
        String value;

        // Error, missing card and full card are checked in that order. Each replaces the whole
        // text, and the mode switch below is skipped.
        if (mCamera.isSdError()) {
            value = mSdError;
        } else if (isSDMissing()) {
            value = mNoCard;
        } else if (isSDFull(photosAvailable, videosAvailable)) {
            value = mFull;
        } else {
            // The default text is "photos on card / photos available", for example "12 / 340".
            value =
            getPhotosOnCard(photosOnCard) + " / " + getPhotosAvailableDetail(photosAvailable, videosAvailable);

            switch (cameraMode) {
                case DualHero:
                case Video:
                case Looping:
                case VideoPlusPhoto:
                case VideoTimeLapse:
                    // Video modes replace the photo text with the video count alone.
                    value = getVideosOnCard(videosOnCard);
                    break;

                case TimeLapse:
                    if (mCamera.isShutterOn()) {
                        if (mCamera.getSettingSelectedValue("30") <= 2) {
                            value = String.format(Locale.US, FORMAT_SELF_TIMER_STATIC,
                                getTimeLapseSeconds(), photosOnCard);
                        } else {
                            value = String.format(Locale.US, FORMAT_SELF_TIMER_DYNAMIC, getCountDownTimer(),
                                photosOnCard);
                        }
                    }
                    break;

                case NightLapse:
                    if (mCamera.isShutterOn()) {
                        value = String.format(Locale.US, FORMAT_SELF_TIMER_DYNAMIC_NIGHT_LAPSE,
                            GPTextUtil
                                .getDurationString(getCountDownTimer(), GPTextUtil.TimeFormat.ALWAYS_INCLUDE_MINUTES),
                            photosOnCard);
                    }
                    break;

                case Night:
                case ContinuousShot:
                case Photo:
                case Burst:
                    // value was already set at the top of this function
                    break;

                case Settings:
                    value = "";
                    break;

                default:
                    if (mCamera.isShutterOn()) {
                        if (mCamera.isShutterOn()) {
                            value = String.valueOf(getCountDownTimer());
                        }
                    }
                    break;
            }

        }
        return value;
    }

    public int getCameraBatteryLevel() {
        return mCamera.getCameraBatteryLevel();
    }

    public int getCameraBatteryLevelPercent() {
        return mCameraBatteryHelper.getCameraBatteryLevelPercentage();
    }

    public boolean isCameraCharging() {
        return mCameraBatteryHelper.isCharging();
    }

    public String getCameraBatteryText() {
        String batteryText;

        // Model 1 decodes its raw level. Other models ask the battery helper, and a negative
        // percentage from it is shown as unknown.
        if (mCamera.getModel() == CameraModel.HERO_2) {
            batteryText = getCameraBatteryTextHero2();
        } else {
            boolean isCharging = isCameraCharging();
            if (isCharging) {
                batteryText = mContext.getString(R.string.charging);
            } else {
                int batterylevel = mCameraBatteryHelper.getCameraBatteryLevelPercentage();
                if (batterylevel >= 0) {
                    batteryText = String.format(Locale.US, FORMAT_CAM_BATTERY, batterylevel);
                } else {
                    batteryText = mContext.getString(R.string.unknown);
                }
            }
        }

        return batteryText;
    }

    private String getCameraBatteryTextHero2() {
        int level = mCamera.getCameraBatteryLevelRaw();
        String batteryText;

        // The high bit of the raw level is set while the camera is charging
        if ((level & 0x80) != 0) {
            // Clears the charging bit to leave the percentage: a raw value of 0x80 | 50 gives
            // "Charging (50%)".
            level &= 0x7F;
            batteryText = String.format(Locale.US, FORMAT_CAM_BATTERY_CHARGING, level);
        } else {
            batteryText = String.format(Locale.US, FORMAT_CAM_BATTERY, level);
        }

        return batteryText;
    }

    /**
     * Method used to retrieve the Battery level of the Wifi remote control as a String that is suitable
     * for display.
     *
     * @return the battery level of the remote control as a String, or external power status
     */
    public String getBacPacBatteryText() {
        int battery = mCamera.getBacPacBatteryLevel();
        String txt;
        // Both 255 and 253 show charging, and 254 shows camera power. Every other value is printed
        // as a percent.
        if (battery == 255 || battery == 253) {
            txt = mContext.getString(R.string.charging);
        } else if (battery == 254) {
            txt = "Using Camera Power";
        } else {
            txt = battery + "%";
        }
        return txt;
    }

    /**
     * Reads the multi-shot countdown. This is a different source from getCountDownTimerAsString,
     * which reads the playback position.
     */
    private int getCountDownTimer() {
        return mCamera.getMultiShotCountdown();
    }

    public String getCountDownTimerAsString() {
        return getCountDownTimerAsString(false);
    }

    public String getCountDownTimerAsString(boolean forceHours) {
        String countDownTimerAsString;
        int countdown = mCamera.getPlayBackPosition();
        // Under 3600 seconds, the text uses the minutes format unless forceHours is set. At 3600
        // or above, hours are always included.
        if (countdown < 3600 && !forceHours) {
            countDownTimerAsString = GPTextUtil.getDurationString(countdown, GPTextUtil.TimeFormat.ALWAYS_INCLUDE_MINUTES);
        } else {
            countDownTimerAsString = GPTextUtil.getDurationString(countdown,  GPTextUtil.TimeFormat.ALWAYS_INCLUDE_HOURS);
        }
        return countDownTimerAsString;
    }

    private String conversionVideo(long remaining, String strFormat) {
        String value = "";
        try {
            // split minutes into hours and minutes
            int hr = (int) remaining / 60;
            int min = (int) remaining % 60;
            value = String.format(Locale.US, strFormat, hr, min);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Gets the remaining SD card space.
     *
     * @return the remaining SD card space in bytes.
     */
    public long getFreeSpaceBytes() {
        // The camera reports space in units of 1024 bytes. The long multiplier keeps the product
        // in long arithmetic.
        return mCamera.getRemainingSpace() * 1024L;
    }
}
