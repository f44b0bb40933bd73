package com.torterex.passenger.camera;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.torterex.passenger.beans.SubSettingsMenuBean;
import com.torterex.wsdk.domain.camera.GoProCamera;
import com.torterex.wsdk.domain.camera.setting.model.SettingOption;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * This class is responsible for creating and updating  generic end-user setting of camera for supported modes such as
 * video, photo, timelapse and multiShot for different types of cameras under same umbrella,
 * each types of different cameras implements CameraData to provide camera specific data as per bootstrap
 * document.
 */
public class GpBaseCameraSettingsCreator {

    /**
     * Tag value of this class.
     */
    private static final String TAG = GpBaseCameraSettingsCreator.class.getSimpleName();

    /**
     * This is static, so it is shared by every instance and every connected camera, and it
     * persists across reconnections. It defaults to 0. There is no synchronization, so reads from
     * another thread may see a stale value.
     */
    private static int spotMeterStatus = 0;

    /**
     * Arrays.asList gives a fixed-size list: add and remove throw UnsupportedOperationException.
     * set still works and changes the one static list shared by all callers.
     */
    public static final List<String> fovSettingOptions = Arrays.asList("4", "17", "28");

    /**
     * The GoPro reference instance for accessing the Camera.
     */
    private GoProCamera goProCamera;

    /**
     * Application context to access methods and data.
     */
    private Context context;

    /**
     * holds object of interface CameraData, which defines set of generic methods which are common to other camera settings creator,
     * every version of camera has its own implementation of CameraData, in order to get or set their specific data of particular camera.
     */
    private CameraData cameraData;

    /**
     * constructor instantiation of parameter GoProCamera type cameraObject,
     * based on the type of camera detection - appropriate hero setting objects will be initiated.
     *
     * @param cameraObject goProCamera object.
     * @param applicationContext Application context to access methods and data
     */
    public GpBaseCameraSettingsCreator(@NonNull GoProCamera cameraObject, @NonNull Context applicationContext) {
        // The constructor only stores references and does not choose a camera implementation.
        // initialize() must run before any delegating method, or cameraData is null and those
        // calls throw NullPointerException.
        goProCamera = cameraObject;
        context = applicationContext;
    }

    /**
     * This is static, so a status set for one camera is still visible after switching to another
     * camera until it is set again.
     */
    public static void setSpotMeterStatus(int status){
        spotMeterStatus = status;
    }

    /**
     * Returns 0 until setSpotMeterStatus has been called in this process.
     */
    public static int getSpotMeterStatus(){
        return spotMeterStatus;
    }

    /**
     * This is used to identify the type of camera which is connected at runtime with the PA,
     * also this helps to create the instance of different types of cameras by passing the PA details
     * so that method per implements the GpBaseCameraSettingsCreator will init camera with available model type.
     */
    public void initialize() {
        //getting the camera model string to recognize the type of camera
        String cameraName = goProCamera.getModelString();
        // This is a substring match, and the first match wins, checked in the order HD4, HD5, HD6.
        // A null model string throws NullPointerException here.
        if (cameraName.contains("HD4")) {
            Log.d(TAG, "Hero 4 camera - initialize to set-get Hero Four camera settings");
            //creates Hero4 implementation class during run time
            cameraData = new GpHeroFourCameraSettingsCreator(goProCamera, context);
        } else if (cameraName.contains("HD5")) {
            Log.d(TAG, "Hero 5 camera - initialize to set-get Hero Five camera settings");
            //creates Hero5 implementation class during run time
            cameraData = new GpHeroFiveCameraSettingsCreator(goProCamera, context);
        } else if (cameraName.contains("HD6")) {
            Log.d(TAG, "Hero 6 camera - initialize to set-get Hero Six camera settings");
            //creates Hero6 implementation class during run time
            cameraData = new GpHeroSixCameraSettingsCreator(goProCamera, context);
        } else {
            // Any model that matches none of the keys gets the Hero Six implementation, so its
            // settings are read and written using that camera's layout.
            Log.d(TAG,"Hero camera version not known - initialize as a default strategy to get Hero Six camera settings");
            //creates Hero6 implementation class during run time
            cameraData = new GpHeroSixCameraSettingsCreator(goProCamera, context);
        }
    }

    /**
     * This can be used to recognize the current camera type when the camera object is passed.
     *
     * @param goProCamera represents GoProCamera sdk object.
     * @return returns the camera name, "HERO X" when the camera version is not known.
     */
    public static String getCameraName(GoProCamera goProCamera) {
        //getting the camera model string to recognize the type of camera
        String modelString = goProCamera.getModelString();
        // For an unknown model this returns "HERO X", even though initialize() uses Hero Six
        // settings for that same model. The two methods need to be changed together if a new key
        // is added.
        String cameraName = "HERO X";
        if (modelString.contains("HD4")) {
            Log.d(TAG, "Hero 4 camera");
            cameraName = "HERO 4";
        } else if (modelString.contains("HD5")) {
            Log.d(TAG, "Hero 5 camera");
            cameraName = "HERO 5";
        } else if (modelString.contains("HD6")) {
            Log.d(TAG,"Hero 6 camera");
            cameraName = "HERO 6";
        }
        return cameraName;
    }

    /**
     * This method creates a map for all supported camera object settings , and this
     * map works to update and get setting values across and populate on user interface, based on users's interaction.
     *
     * @return returns Hashmap of all camera settings corresponding to all camera mode as per camera specific SDK bootstrap document.
     */
    @SuppressWarnings("rawtypes")
    public HashMap<String, LinkedHashMap> createCameraSettingMap() {
        // Every method from here on forwards to the implementation chosen in initialize(). They
        // return whatever that implementation returns and add no checks of their own.
        return cameraData.createCameraSettingMap();
    }

    /**
     * This method creates a list of setting that is used to display submenu items for each settings,
     * for which submenu items are supported through switch_cluster document with current camera configured with PA.
     *
     * @param switchSettingKey Setting key (id) defined in switch_cluster document.
     * @return ArrayList of properties corresponding to a point or settings, each item of returned List contains the
     * information regarding its settings value, and setting option.
     */
    public ArrayList<SubSettingsMenuBean> createSubMenuBean(String switchSettingKey) {
        // The key is passed through unchanged. How an unknown key is handled depends on the
        // selected implementation.
        return cameraData.createSubMenuBean(switchSettingKey);
    }

    /**
     * This method helps to update the current mode and available setting value on local storage such as dropdown or
     * camera advance settings map, to represent the latest available setting for each setting available for current mode
     * in advance camera settings or drop down location.
     *
     * @param switchSettingKey Setting key (id) defined in switch_cluster document,
     *                         to indicate which setting value should be updated on local storage.
     * @param settingOption    setting option (corresponding to setting key) defined in switch_cluster document,
     *                         against same setting id will be set to corresponding setting.
     */
    public void updateSettingKeyValue(String switchSettingKey, SettingOption settingOption) {
        // The camera-specific implementation decides how its local settings maps are updated.
        cameraData.updateSettingKeyValue(switchSettingKey, settingOption);
    }

    /**
     * This is used get video quality and setting value, on main driver screen to represent the status of setting
     * in bottom right side of driver screen.
     *
     * @return returns the text with video quality and current setting value for video quality to display on application.
     */
    public String getCameraSettingsDetails() {
        // The returned text comes from the camera-specific implementation.
        return cameraData.getCameraSettingsDetails();
    }

    /**
     * This method is used to get the setting and its value as per the current mode and its string format list,
     * one for setting and next the selected setting's option.
     *
     * @return returns all settings and its current option for displaying on card in driver map screen.
     */
    public String getCustomisedContentOnCard() {
        return cameraData.getCustomisedContentOnCard();
    }

    /**
     * Every time the current mode key keeps the information of current selected mode such as video, timelapse, photo for
     * Hero6, this method returns the current camera mode digit.
     *
     * @return returns the current selected camera mode digit.
     */
    public String getCurrentModeKey() {
        // The format of the mode key is defined by the camera-specific implementation.
        return cameraData.getCurrentModeKey();
    }

    /**
     * This is the interface that dedicates the abstract method, to represent camera version specific
     * data with the implementation, in order to provide easier integration.
     */
    interface CameraData {
        /**
         * This method creates a map for all supported camera object settings , and this
         * map works to update and get setting values across and populate on user interface, based on users's interaction.
         *
         * @return returns Hashmap of all camera settings corresponding to all camera mode as per camera specific SDK bootstrap document.
         */
        @SuppressWarnings("rawtypes")
        HashMap<String, LinkedHashMap> createCameraSettingMap();

        /**
         * This method creates a list of setting that is used to display submenu items for each settings,
         * for which submenu items are supported through switch_cluster document with current camera configured with PA.
         *
         * @param switchSettingKey Setting key (id) defined in switch_cluster document.
         * @return ArrayList of properties corresponding to a point or settings, each item of returned List contains the
         * information regarding its settings value, and setting option.
         */
        ArrayList<SubSettingsMenuBean> createSubMenuBean(String switchSettingKey);

        /**
         * This method helps to update the current mode and available setting value on local storage such as dropdown or
         * camera advance settings map, to represent the latest available setting for each setting available for current mode
         * in advance camera settings or drop down location.
         *
         * @param switchSettingKey       Setting key (id) defined in switch_cluster document,
         *                               to indicate which setting value should be updated on local storage.
         * @param activeSettingsOptionId setting option (corresponding to setting key) defined in switch_cluster document,
         *                               against same setting id will be set to corresponding setting.
         */
        void updateSettingKeyValue(String switchSettingKey, SettingOption activeSettingsOptionId);

        /**
         * This is used get video quality and setting value, on main driver screen to represent the status of setting
         * in bottom right side of driver screen.
         *
         * @return returns the text with video quality and current setting value for video quality to display on application.
         */
        String getCameraSettingsDetails();

        /**
         * This method is used to get the setting and its value as per the current mode and its string format list,
         * one for setting and next the selected setting's option.
         *
         * @return returns all settings and its current option for displaying on card in driver map screen.
         */
        String getCustomisedContentOnCard();

        /**
         * Every time the current mode key keeps the information of current selected mode such as video, timelapse, photo for
         * Hero6, this method returns the current camera mode digit.
         *
         * @return returns the current selected camera mode digit.
         */
        String getCurrentModeKey();

    }

}
