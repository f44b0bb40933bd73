/*
 * Holds string values recorded alongside analytics events: screen and link names, live-stream
 * enable and disable states, slider and capture labels, swipe directions, and underscore-separated
 * codes for camera modes and sub-modes. As interface fields they are all implicitly public, static
 * and final.
 */
package com.torterex.passenger.appanalytic;

/**
 * @brief The interface will contain the all value related with event.
 */
public interface AnalyticEventValueConstants {

    /*
     * Connection list screen
     */
    String CONNECTION_LIST_SCREEN = "Connection List Screen";

    String GP_PRODUCTS_WEB_LINK = "GoPro products Web-link";

    String LICENSE_AGREEMENT = "License Agreement";
    String PRIVACY_POLICY = "Privacy Policy";
    String CAMERA_SETTINGS = "Camera Settings";

    /*
     * live stream screen
     */
    String LIVE_STREAMING_ENABLED = "enable";
    String LIVE_STREAMING_DISABLED = "disable";

    String SLIDER_VALUE_CHANGED = "Slider Changed";
    String CAPTURE_BUTTON = "Capture";

    /*
     * Camera setting screen
     */

    String SUB_MODE_VIDEO = "1_0";
    String SUB_MODE_VIDEO_PLUS_PHOTO = "1_1";
    String SUB_MODE_VIDEO_TIME_LAPSE = "1_2";
    String SUB_MODE_LOOPING = "1_3";

    String MODE_PHOTO = "53_1";

    String SUB_MODE_PHOTO = "16_0";
    String SUB_MODE_CONTINUOUS_SHOT = "16_1";
    String SUB_MODE_NIGHT = "16_2";

    String MODE_VIDEO = "53_0";

    String MODE_MULTI_SHOT = "53_2";

    String SUB_MODE_BURST = "27_0";
    String SUB_MODE_TIME_LAPSE = "27_1";
    String SUB_MODE_NIGHT_LAPSE = "27_2";

    String SWIPE_UP = "UP";
    String SWIPE_DOWN = "DOWN";

}
