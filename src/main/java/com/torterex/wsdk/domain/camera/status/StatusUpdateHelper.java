/*
 * Applies camera status notifications to a GoProCamera and records which CameraFields groups
 * changed. processCameraStatusUpdate handles one status id with its parser. Id "40" is read as a
 * time string. Every other id is read as a number, which a switch copies into the camera; the id
 * and value then also go to the camera's updateStatusField, and ids that neither step claims are
 * put in the caller's unprocessed map. Ids 43 and 44 share state: the group value stored from 43
 * is combined with 44's value to pick the mode. setAlwaysTrueStaii forces the readiness and power
 * flags, and parseDateTime turns the camera's time string into a Date.
 */
package com.torterex.wsdk.domain.camera.status;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.torterex.wsdk.domain.camera.GoProCamera;
import com.torterex.wsdk.domain.camera.ICameraModeMapper;
import com.torterex.wsdk.domain.camera.constants.CameraFields;
import com.torterex.wsdk.domain.camera.constants.CameraFwupdateOtaStatus;
import com.torterex.wsdk.domain.camera.constants.CameraModel;
import com.torterex.wsdk.domain.camera.constants.CameraModes;
import com.torterex.wsdk.domain.camera.constants.SdCardStatus;

import java.util.Calendar;
import java.util.Date;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

class StatusUpdateHelper
{
    private final static String TAG = StatusUpdateHelper.class.getSimpleName();
    private final static boolean DEBUG_LOG = false;
    /**
     * Initial value of mCameraTime, so the first time string that differs from it is applied and
     * flags BatteryLevelsAndTime.
     */
    private final static String CAMERA_TIME_DEFAULT_VALUE = "%00%00%00%00%00%00";

    private final GoProCamera mCamera;
    private final ICameraModeMapper mCameraModeMapper;
    /**
     * Last value received for status id 43; id 44 reads it to resolve the mode, so it must hold
     * the group before 44 gives a meaningful result.
     */
    private final AtomicInteger mModeGroupValue;
    /**
     * Raw time string last seen for id 40, compared as text so the Date is only reparsed when the
     * string changes.
     */
    private final AtomicReference<String> mCameraTime;

    public StatusUpdateHelper(@NonNull GoProCamera camera, @NonNull ICameraModeMapper modeMapper)
    {
        this.mCamera = camera;
        this.mCameraModeMapper = modeMapper;

        // -1 for default for "modeGroupValue"
        mModeGroupValue = new AtomicInteger(-1);

        mCameraTime = new AtomicReference<String>(CAMERA_TIME_DEFAULT_VALUE);
    }

    /**
     * Set elements of the camera's status that are true by definition.
     */
    public void setAlwaysTrueStaii(EnumSet<CameraFields> changedFields)
    {
        // Each flag is set, and its field added, only when it was false, so calling this again on
        // an already updated camera leaves changedFields as it was.
        if (!mCamera.isCameraReady())
        {
            mCamera.setCameraReady(true);
            changedFields.add(CameraFields.CameraReady);
        }

        if (!mCamera.isBOSSReady())
        {
            mCamera.setBOSSReady(true);
            changedFields.add(CameraFields.CameraReady);
        }

        if (!mCamera.isCameraAttached())
        {
            mCamera.setCameraAttached(true);
            changedFields.add(CameraFields.CameraPower);
        }

        if (!mCamera.isCameraOn())
        {
            mCamera.setCameraOn(true);
            changedFields.add(CameraFields.CameraPower);
        }

        // Preview flags are written through setBooleanSetting and add no changed field.
        if (!mCamera.isPreviewAvailable())
        {
            mCamera.setBooleanSetting("is_preview_available", true);
        }

        if (!mCamera.isPreviewOn())
        {
            mCamera.setBooleanSetting("is_preview_active", true);
        }

        // Looping is the one flag forced off here, and only that change flags GeneralExtended.
        if (mCamera.isLoopingOn())
        {
            mCamera.setIsLoopingOn(false);
            changedFields.add(CameraFields.GeneralExtended);
        }
    }

    /**
     * Processes a status update notification based on the parsed status value. Status ids that are not handled
     * are stored in {@code unprocessedListHolder}.
     */
    public void processCameraStatusUpdate(EnumSet<CameraFields> generalChangedFields, Map<String, Number> unprocessedListHolder, String statusId, StandardStatusCommand.IStatusValueParser parser)
    {
        // Becomes true when either the switch or updateStatusField handles the id; otherwise the
        // id and its value go to unprocessedListHolder.
        boolean processed = false;

        // Start as changed only if both the general and extended fields were already flagged
        boolean generalAndExtendedChanged = (generalChangedFields.contains(CameraFields.General) && generalChangedFields.contains(CameraFields.GeneralExtended));
        // Id 40 is handled apart: it is read as a string, never reaches updateStatusField and is
        // never put in unprocessedListHolder.
        if ("40".equals(statusId))
        {
            String time = parser.getString(statusId);
            String currentCameraTime = mCameraTime.get();
            // A changed string is stored before it is parsed, so a string that parseDateTime can't
            // split (giving null) is still remembered and isn't parsed again until it changes.
            if (!TextUtils.equals(currentCameraTime, time))
            {
                mCameraTime.set(time);
                mCamera.setCameraTime(parseDateTime(time));
                generalChangedFields.add(CameraFields.BatteryLevelsAndTime);
            }
        } else
        {
            // Every other id reads an int first; the cases that hold counts or sizes reread the
            // value with getLong.
            int value = parser.getInt(0);

            boolean x;

            switch (statusId)
            {
                case "8":
                    // Boolean ids treat any positive value as on, e.g. 2 gives true while 0 or -1
                    // give false; x keeps the result so it is compared and stored without
                    // recomputing.
                    if (mCamera.isCameraBusy() != (x = (value > 0)))
                    {
                        mCamera.setCameraBusy(x);
                        generalAndExtendedChanged = true;
                    }
                    processed = true;
                    break;
                case "10":
                    if (mCamera.isShutterOn() != (x = (value > 0)))
                    {
                        mCamera.setShutterOn(x);
                        generalAndExtendedChanged = true;
                    }
                    processed = true;
                    break;
                case "38":
                    long photosOnCard = parser.getLong(0);
                    if (mCamera.getPhotosOnCard() != photosOnCard)
                    {
                        mCamera.setPhotosOnCard(photosOnCard);
                        generalAndExtendedChanged = true;
                    }
                    processed = true;
                    break;
                case "39":
                    long videoOnCard = parser.getLong(0);
                    if (mCamera.getVideoOnCard() != videoOnCard)
                    {
                        mCamera.setVideoOnCard(videoOnCard);
                        generalAndExtendedChanged = true;
                    }
                    processed = true;
                    break;
                case "34":
                    long photosAvailable = parser.getLong(0);
                    if (mCamera.getPhotosAvailable() != photosAvailable)
                    {
                        mCamera.setPhotosAvailable(photosAvailable);
                        generalAndExtendedChanged = true;
                    }
                    processed = true;
                    break;
                case "35":
                    // Divided by 60 with integer division, e.g. 3599 gives 59 and 3600 gives 60,
                    // and the quotient is what gets compared and stored.
                    long totalVideoDuration = parser.getLong(0) / 60;
                    if (mCamera.getVideoAvailable() != totalVideoDuration)
                    {
                        mCamera.setVideoAvailable(totalVideoDuration);
                        generalAndExtendedChanged = true;
                    }
                    processed = true;
                    break;
                case "13":
                    long playBackPosition = parser.getLong(0);
                    // The getter is compared with the value cast to int, while the setter receives
                    // the full long.
                    if (mCamera.getPlayBackPosition() != (int) playBackPosition)
                    {
                        mCamera.setPlayBackPosition(playBackPosition);
                        generalAndExtendedChanged = true;
                    }
                    processed = true;
                    break;
                case "43":
                    // A new group value rebuilds the mode from it plus the second element of the
                    // pair the mapper gives for the current mode, so that part of the mode is
                    // carried over.
                    if (value != mModeGroupValue.get())
                    {
                        mModeGroupValue.set(value);
                        Pair<Integer, Integer> values = mCameraModeMapper.getModeValue(mCamera.getMode());
                        mCamera.setMode(mCameraModeMapper.readModeFromValues(value, values.second));
                        generalChangedFields.add(CameraFields.Mode);
                        generalAndExtendedChanged = true;
                    }
                    processed = true;
                    break;
                case "44":
                    // Combines the group value last stored by id 43 with this value. Unlike id 43,
                    // a mode change here flags only Mode, not General and GeneralExtended.
                    CameraModes mode = mCameraModeMapper.readModeFromValues(mModeGroupValue.get(), value);
                    if (mCamera.getMode() != mode)
                    {
                        mCamera.setMode(mode);
                        generalChangedFields.add(CameraFields.Mode);
                    }
                    processed = true;
                    break;
                case "2":
                    // Both battery ids flag only BatteryLevelsAndTime, not the General fields.
                    if (mCamera.getCameraBatteryLevelRaw() != value)
                    {
                        mCamera.setCameraBatteryLevel(value);
                        generalChangedFields.add(CameraFields.BatteryLevelsAndTime);
                    }
                    processed = true;
                    break;
                case "70":
                    if (mCamera.getCameraBatteryLevelFineGrained() != value)
                    {
                        mCamera.setCameraBatteryLevelFineGrained(value);
                        generalChangedFields.add(CameraFields.BatteryLevelsAndTime);
                    }
                    processed = true;
                    break;
                case "45":
                    if (mCamera.isLocateOn() != (x = (value > 0)))
                    {
                        mCamera.setLocateOn(x);
                        generalAndExtendedChanged = true;
                    }
                    processed = true;
                    break;
                case "46":
                    if (mCamera.isProtuneDefaultVideo() != (x = (value > 0)))
                    {
                        mCamera.setIsProtuneDefaultVideo(x);
                        generalAndExtendedChanged = true;
                    }
                    processed = true;
                    break;
                case "47":
                    if (mCamera.isProtuneDefaultPhoto() != (x = (value > 0)))
                    {
                        mCamera.setIsProtuneDefaultPhoto(x);
                        generalAndExtendedChanged = true;
                    }
                    processed = true;
                    break;
                case "48":
                    if (mCamera.isProtuneDefaultMultishot() != (x = (value > 0)))
                    {
                        mCamera.setIsProtuneDefaultMultishot(x);
                        generalAndExtendedChanged = true;
                    }
                    processed = true;
                    break;
                case "49":
                    long multiShotCountdown = parser.getLong(0);
                    if (mCamera.getMultiShotCountdown() != (int) multiShotCountdown)
                    {
                        mCamera.setMultiShotCountdown(multiShotCountdown);
                        generalAndExtendedChanged = true;
                    }
                    processed = true;
                    break;
                case "54":
                    // The value is scaled by fixSpaceAvailableIfNeeded before the comparison, so
                    // the stored space and the comparison both use the scaled value.
                    long spaceAvailable = parser.getLong(-1);
                    spaceAvailable = fixSpaceAvailableIfNeeded(spaceAvailable);
                    if (mCamera.getRemainingSpace() != spaceAvailable)
                    {
                        mCamera.setRemainingSpace(spaceAvailable);
                        generalAndExtendedChanged = true;
                    }
                    processed = true;
                    break;
                case "19":
                    // The setter itself reports whether the state changed, and that result decides
                    // the flag.
                    if (mCamera.setWirelessPairStatusState(value))
                    {
                        generalAndExtendedChanged = true;
                    }
                    processed = true;
                    break;
                case "20":
                    if (mCamera.setWirelessPairStatusType(value))
                    {
                        generalAndExtendedChanged = true;
                    }
                    processed = true;
                    break;
                case "61":
                    // Analytics readiness flags ServiceStatusUpdated instead of the General
                    // fields.
                    if (mCamera.setAnalyticsReady(value))
                    {
                        generalChangedFields.add(CameraFields.ServiceStatusUpdated);
                    }
                    processed = true;
                    break;
                case "62":
                    // Acknowledged, but no camera state is updated
                    processed = true;
                    break;
                case "29":
                    if (mCamera.setWlanSSID(parser.getString(statusId)))
                    {
                        generalAndExtendedChanged = true;
                    }
                    processed = true;
                    break;
                case "33":
                    // The SD card ids store the status and flag the General fields on every
                    // notice, even when the status is unchanged.
                    SdCardStatus sdCardStatus = SdCardStatus.fromValue(value);
                    Log.d(TAG, "processCameraStatusUpdate: STORAGE_SD_STATUS: " + value + " / " + sdCardStatus);
                    mCamera.setSdCardStatus(sdCardStatus);
                    generalAndExtendedChanged = true;
                    processed = true;
                    break;
                case "80":
                    SdCardStatus secondarySdCardStatus = SdCardStatus.fromValue(value);
                    Log.d(TAG, "processCameraStatusUpdate: STORAGE_SEC_SD_STATUS: " + value + " / " + secondarySdCardStatus);
                    mCamera.setSecondarySdCardStatus(secondarySdCardStatus);
                    generalAndExtendedChanged = true;
                    processed = true;
                    break;
                case "41":
                    // OTA mode is on only while the value equals the SMARTY_DOWNLOADING status
                    // value; any other value turns it off.
                    if (mCamera.isInOtaMode() != (x = (value == CameraFwupdateOtaStatus.SMARTY_DOWNLOADING.value())))
                    {
                        mCamera.setIsInOtaMode(x);
                        generalAndExtendedChanged = true;
                    }
                    processed = true;
                    break;
                case "42":
                    // Any non-zero value means the OTA was cancelled
                    if (value > 0)
                    {
                        generalChangedFields.add(CameraFields.OtaCancelled);
                    }
                    processed = true;
                    break;

                // Ids not listed are left unprocessed here but may still be claimed by
                // updateStatusField below.
                default:
            }

            // Adding to an EnumSet is idempotent, so flags that were already present on entry stay
            // as they were.
            if (generalAndExtendedChanged)
            {
                // Update "General" fields and GeneralExtended
                generalChangedFields.add(CameraFields.General);
                generalChangedFields.add(CameraFields.GeneralExtended);
            }

            // Every numeric id, handled by the switch or not, is also offered to the camera, which
            // may add to generalChangedFields itself; a true result marks the id processed.
            if ((mCamera.updateStatusField(statusId, value, generalChangedFields)))
            {
                processed = true;
            }

            if (!processed)
            {
                // The value is stored boxed as an Integer under its id, and a repeated id replaces
                // the earlier entry.
                unprocessedListHolder.put(statusId, value);
            }
        }
    }

    /**
     * Returns the reported value unchanged except for HERO_4_ROCKY_POINT, where it is divided with
     * integer division, e.g. 5000999 becomes 5000.
     */
    private long fixSpaceAvailableIfNeeded(long spaceAvailable)
    {
        // Model 16 reports the remaining space scaled up by 1000
        if (mCamera != null && mCamera.getModel() == CameraModel.HERO_4_ROCKY_POINT)
        {
            spaceAvailable = spaceAvailable/1000;
        }

        return spaceAvailable;
    }

    /**
     * Parses a string of six %-prefixed hex fields (years after 2000, month, day, hour, minute,
     * second) into a Date in the default time zone; returns null when the split doesn't give seven
     * parts.
     */
    public static Date parseDateTime(String rawDateTimeString)
    {
        // Split the date and time into string parts
        String[] textParts = TextUtils.split(rawDateTimeString, "%");
        // The leading '%' leaves an empty first part, so a well-formed string gives seven parts
        // and index 0 is skipped; a non-hex field makes Integer.parseInt throw
        // NumberFormatException.
        if (textParts != null && textParts.length == 7)
        {
            // Parse the integer values
            int month = Integer.parseInt(textParts[2], 16);
            // Calendar months start at 0, so 1-based months drop by one while 0 stays 0. Example:
            // "%10%03%0F%0C%1E%05" gives year 0x10+2000 = 2016, month 3 becomes 2 (March), day 15,
            // time 12:30:05.
            if (month >= 1) month--;

            // Setup the calendar
            Calendar cal = Calendar.getInstance();
            // getInstance starts from the current time, so fields not set here, such as
            // milliseconds, keep their current values.
            cal.set(Calendar.YEAR, Integer.parseInt(textParts[1], 16) + 2000);
            cal.set(Calendar.MONTH, month);
            cal.set(Calendar.DATE, Integer.parseInt(textParts[3], 16));
            cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(textParts[4], 16));
            cal.set(Calendar.MINUTE, Integer.parseInt(textParts[5], 16));
            cal.set(Calendar.SECOND, Integer.parseInt(textParts[6], 16));

            // Return date
            return cal.getTime();
        }

        // If we couldn't parse it, return null
        return null;
    }
}
