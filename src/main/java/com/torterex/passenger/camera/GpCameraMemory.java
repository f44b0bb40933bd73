package com.torterex.passenger.camera;

import com.torterex.wsdk.domain.camera.GoProCamera;

/**
 * This class manages the memory status of camera such as checking the local memory
 * and how much video length camera can record.
 */
public class GpCameraMemory {

    /**
     * Looping corresponding setting id corresponding to 5 minutes.
     */
    private static final int VIDEO_LOOPING_5_MINUTES = 6;

    /**
     * Looping corresponding setting id corresponding to 20 minutes.
     */
    private static final int VIDEO_LOOPING_20_MINUTES = 25;

    /**
     * Looping corresponding setting id corresponding to 60 minutes.
     */
    private static final int VIDEO_LOOPING_60_MINUTES = 65;

    /**
     * Looping corresponding setting id corresponding to maximum looping length supported.
     */
    private static final int VIDEO_LOOPING_120_MINUTES = 125;

    /**
     * Looping corresponding setting id corresponding to maximum supported setting id for any recording device
     * without changing from setting (2).
     */
    private static final int VIDEO_LOOPING_MAX = 20;


    /**
     * This method used to get the camera available local storage, and based on estimated video file size, and length the
     * other part of the camera looping video option can be enabled or disabled on runtime.
     *
     * @param goProCamera   The GoPro reference instance for accessing the Camera info.
     * @param selectedValue Selected option value for setting.
     * @return returns if the camera can record video for the particular selected item.
     */
    public static boolean canChangeLoopingInterval(GoProCamera goProCamera, String selectedValue) {
        // A null camera always gives false, so the interval cannot be changed while no camera is
        // connected.
        if (goProCamera != null) {
            long totalLengthInMinutes = goProCamera.getVideoAvailable();
            // The comparison is inclusive. For example, "6_2" needs 25 minutes: 25 minutes
            // available returns true, and 24 returns false.
            if (getLoopingIntervalTimeInMinutes(selectedValue) <= totalLengthInMinutes) {
                return true;
            }
        }
        return false;
    }

    /**
     * This method used to get the integer  value for  the passed setting corresponding to video looping duration setting key value,
     * In order to help to find out the duration value in minutes, how much duration needs to be checked that enough looping exist in
     * storage.
     *
     * @param settingId setting id coming from camera config document, the interpretation of these settings is unique
     *                  to the hero6, so might require mapping to display on application in generic way.
     * @return returns looping duration based on the looping setting id.
     */
    private static int getLoopingIntervalTimeInMinutes(String settingId) {
        int loopingAvailable;
        // Switching on a null String throws NullPointerException, so selectedValue must not be
        // null.
        switch (settingId) {
            // The required minutes are 6, 25, 65 and 125 for "6_1" to "6_4", each a little above
            // the length its constant name gives.
            case "6_1":
                loopingAvailable = VIDEO_LOOPING_5_MINUTES;
                break;
            case "6_2":
                loopingAvailable = VIDEO_LOOPING_20_MINUTES;
                break;
            case "6_3":
                loopingAvailable = VIDEO_LOOPING_60_MINUTES;
                break;
            case "6_4":
                loopingAvailable = VIDEO_LOOPING_120_MINUTES;
                break;
            default:
                // Any other key, including one not listed here, requires 20 minutes of available
                // video.
                loopingAvailable = VIDEO_LOOPING_MAX;
                break;
        }
        return loopingAvailable;
    }

}
