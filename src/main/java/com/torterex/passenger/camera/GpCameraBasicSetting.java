/*
 * Turns selected camera setting options into a one-line summary made of setting values and
 * indicator image tags. A caller feeds options through updateCameraSettingOption and
 * updateToggleSettingOption, and each call records the current camera mode. saveCurrentOption maps
 * each key and value pair to a localized resource string in a value field. saveCurrentToggleOption
 * sets or clears indicator tags, and the rules depend on that mode. toString then joins the fields
 * that the current mode and camera name choose. Fields are never reset, so each one keeps its last
 * written value across calls and mode changes.
 */
package com.torterex.passenger.camera;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.torterex.passenger.R;
import com.torterex.passenger.utils.StringUtils;
import com.torterex.wsdk.domain.camera.constants.CameraModes;
import com.torterex.wsdk.domain.camera.setting.model.GoProSetting;

import java.util.Locale;

/**
 * Holds the latest display strings for one camera. No method in this class returns a field on its
 * own: values go into the fields through the two update methods and come out only as the joined
 * text from toString.
 */
class GpCameraBasicSetting {

    /**
     * Starting value for every field below, and the marker for "nothing to show". Formatting an
     * empty field adds no characters, so an unset field drops out of the joined text and leaves
     * only its " | " separator.
     */
    private static final String EMPTY_STRING = "";
    /**
     * Used only to load resource strings in saveCurrentOption. It is kept for the life of this
     * object.
     */
    private Context context;
    /**
     * Written only by key "2" options. Shown in the Video, VideoPlusPhoto, Looping and
     * VideoTimeLapse summaries.
     */
    private String resolutionValue = EMPTY_STRING;
    /**
     * Written only by key "3" options. Shown in the Video, VideoPlusPhoto and Looping summaries.
     */
    private String fpsValue = EMPTY_STRING;
    /**
     * Written by key "4" and also by keys "17" and "28", which set megaPixelValue at the same
     * time. Whichever of these keys arrives last decides the shown value.
     */
    private String fovValue = EMPTY_STRING;
    /**
     * Shared by keys "5", "6", "7", "30" and "32", so the last of them to be saved wins. It is
     * shown for VideoPlusPhoto, Looping, TimeLapse, VideoTimeLapse and NightLapse.
     */
    private String intervalValue = EMPTY_STRING;
    /**
     * Set only by keys "17" and "28", each always paired with a fovValue write.
     */
    private String megaPixelValue = EMPTY_STRING;
    /**
     * Shared by keys "19" and "31", both of which map option values 0 to 6 to the same exposure
     * strings. Shown for Night and NightLapse.
     */
    private String shutterValue = EMPTY_STRING;
    /**
     * Shared by keys "18" and "29". Shown for Burst and ContinuousShot.
     */
    private String rateValue = EMPTY_STRING;
    /**
     * Each indicator field holds either EMPTY_STRING or one image tag that has a space on each
     * side. Because of those spaces, tags joined with "%s%s" come out separated by single spaces
     * and need no extra separators.
     */
    private String protuneIndValue = EMPTY_STRING;
    private String lowLightIndValue = EMPTY_STRING;
    private String wdrIndValue = EMPTY_STRING;
    private String hdrIndValue = EMPTY_STRING;
    private String rawIndValue = EMPTY_STRING;
    private String spotMeterIndValue = EMPTY_STRING;
    /**
     * Set by both update methods just before they save an option. It must be set before
     * saveCurrentToggleOption runs, because that method switches on it. While it is null, toString
     * returns an empty string.
     */
    private CameraModes currentCameraMode;
    /**
     * Read only by getIndicatorString, and only for the VideoPlusPhoto, Looping, Photo,
     * ContinuousShot, TimeLapse and VideoTimeLapse modes. Switching on it while it is null throws
     * NullPointerException, so call setCameraName before toString in those modes.
     */
    private CameraName cameraName;

    /**
     * Only stores the context. Every value and indicator field starts empty, and the mode stays
     * null until the first accepted update.
     */
    GpCameraBasicSetting(Context context) {
        this.context = context;
    }

    /**
     * May be called at any time. It changes only which indicator fields toString joins, not the
     * stored values, so calling it again simply reshapes the next summary.
     */
    void setCameraName(CameraName cameraName) {
        this.cameraName = cameraName;
    }

    /**
     * Entry point for options that carry a value, such as resolution, frame rate or interval.
     * Options whose key or value is not in saveCurrentOption's table change nothing except the
     * stored mode.
     */
    void updateCameraSettingOption(@NonNull GoProSetting goProSetting, @NonNull CameraModes currentCameraMode) {

        // Checks both the key and the selected option, because saveCurrentOption builds its lookup
        // string from both. A null option would throw there. An empty key makes the call a full
        // no-op, and the stored mode is left unchanged too.
        if (StringUtils.IsNotNullOrEmpty(goProSetting.getKey()) && goProSetting.getSelectedOption() != null) {
            // The mode is recorded even though saveCurrentOption does not read it, so the next
            // toString formats for this mode.
            this.currentCameraMode = currentCameraMode;
            saveCurrentOption(goProSetting);
        }
    }

    /**
     * Entry point for on/off settings. The caller's mode picks which keys count and which
     * indicator field each key drives. The same key can mean different things in different modes,
     * for example "33" in Burst against Video.
     */
    void updateToggleSettingOption(@NonNull GoProSetting goProSetting, @NonNull CameraModes currentCameraMode) {
        // Same guard as updateCameraSettingOption. The selected option must be non-null even when
        // the setting is hidden and its value is ignored.
        if (StringUtils.IsNotNullOrEmpty(goProSetting.getKey()) && goProSetting.getSelectedOption() != null) {
            // Assigned before the save call because saveCurrentToggleOption switches on this
            // field. Reversing the two lines would apply the previous call's mode.
            this.currentCameraMode = currentCameraMode;
            saveCurrentToggleOption(goProSetting);
        }
    }

    /**
     * Works in two steps inside each mode group. First the key, or key plus "_" plus value, maps
     * to a local index. Then the index chooses a single field write. Index numbers mean different
     * things in each branch. For example, Video visible 0 turns protune on, but Video hidden 0
     * clears low light. A visible setting with value 1 sets its tag, and value 0 clears it. A
     * hidden setting clears its tag whatever its value.
     */
    private void saveCurrentToggleOption(GoProSetting goProSetting) {

        // -1 matches no case in the second switches, so an unlisted key, or a value other than 0
        // or 1, leaves every indicator as it was.
        int switchCase = -1;
        switch (currentCameraMode) {
            // These four modes share one table. Key "8" drives lowLightIndValue, "9" drives
            // spotMeterIndValue and "10" drives protuneIndValue.
            case Video:
            case VideoPlusPhoto:
            case Looping:
            case VideoTimeLapse:
                // A hidden setting is treated as off, so its indicator disappears from the summary
                // even if the last visible value was 1.
                if (goProSetting.isVisible()) {
                    // Example: key "8" with value 1 gives "8_1", so the index becomes 2 and
                    // lowLightIndValue gets the ind_ll tag. "8_0" gives index 5, which clears the
                    // tag again.
                    switch ((goProSetting.getKey() + "_" + goProSetting.getSelectedOption().getValue())) {
                        case "8_0": {
                            switchCase = 5;
                            break;
                        }
                        case "8_1": {
                            switchCase = 2;
                            break;
                        }
                        case "9_0": {
                            switchCase = 4;
                            break;
                        }
                        case "9_1": {
                            switchCase = 1;
                            break;
                        }
                        case "10_0": {
                            switchCase = 3;
                            break;
                        }
                        case "10_1": {
                            switchCase = 0;
                            break;
                        }
                        default: {
                            break;
                        }
                    }

                    // Indexes 0 to 2 set tags and 3 to 5 clear the same three fields, in that
                    // order.
                    switch (switchCase) {
                        case 0: {
                            protuneIndValue = " [img src=ind_pt/] ";
                            break;
                        }
                        case 1: {
                            spotMeterIndValue = " [img src=ind_spot/] ";
                            break;
                        }
                        case 2: {
                            lowLightIndValue = " [img src=ind_ll/] ";
                            break;
                        }
                        case 3: {
                            protuneIndValue = EMPTY_STRING;
                            break;
                        }
                        case 4: {
                            spotMeterIndValue = EMPTY_STRING;
                            break;
                        }
                        case 5: {
                            lowLightIndValue = EMPTY_STRING;
                            break;
                        }
                        default: {
                            break;
                        }
                    }

                } else {
                    // Only the key is matched here, since a hidden setting clears its indicator
                    // without looking at the value.
                    switch (goProSetting.getKey()) {
                        case "8": {
                            switchCase = 0;
                            break;
                        }
                        case "9": {
                            switchCase = 2;
                            break;
                        }
                        case "10": {
                            switchCase = 1;
                            break;
                        }
                        default: {
                            break;
                        }
                    }

                    // Example: a hidden key "10" gives index 1 and empties protuneIndValue.
                    switch (switchCase) {
                        case 0: {
                            lowLightIndValue = EMPTY_STRING;
                            break;
                        }
                        case 1: {
                            protuneIndValue = EMPTY_STRING;
                            break;
                        }
                        case 2: {
                            spotMeterIndValue = EMPTY_STRING;
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                }
                break;
            // Photo and ContinuousShot share one table. Key "20" drives spot meter, "21" protune,
            // "77" WDR, "82" RAW and "100" HDR.
            case Photo:
            case ContinuousShot:
                if (goProSetting.isVisible()) {
                    // Example: "77_1" gives index 3 and sets the ind_wdr tag. "77_0" gives index 8
                    // and clears it. Any other value of key "77" leaves the index at -1.
                    switch ((goProSetting.getKey() + "_" + goProSetting.getSelectedOption().getValue())) {
                        case "20_0": {
                            switchCase = 6;
                            break;
                        }
                        case "20_1": {
                            switchCase = 1;
                            break;
                        }
                        case "21_0": {
                            switchCase = 5;
                            break;
                        }
                        case "21_1": {
                            switchCase = 0;
                            break;
                        }
                        case "77_0": {
                            switchCase = 8;
                            break;
                        }
                        case "77_1": {
                            switchCase = 3;
                            break;
                        }
                        case "82_0": {
                            switchCase = 7;
                            break;
                        }
                        case "82_1": {
                            switchCase = 2;
                            break;
                        }
                        case "100_0": {
                            switchCase = 9;
                            break;
                        }
                        case "100_1": {
                            switchCase = 4;
                            break;
                        }
                        default: {
                            break;
                        }
                    }

                    // Indexes 0 to 4 set the five tags and indexes 5 to 9 clear them, in the same
                    // field order.
                    switch (switchCase) {
                        case 0: {
                            protuneIndValue = " [img src=ind_pt/] ";
                            break;
                        }
                        case 1: {
                            spotMeterIndValue = " [img src=ind_spot/] ";
                            break;
                        }
                        case 2: {
                            rawIndValue = " [img src=ind_raw/] ";
                            break;
                        }
                        case 3: {
                            wdrIndValue = " [img src=ind_wdr/] ";
                            break;
                        }
                        case 4: {
                            hdrIndValue = " [img src=ind_hdr/] ";
                            break;
                        }
                        case 5: {
                            protuneIndValue = EMPTY_STRING;
                            break;
                        }
                        case 6: {
                            spotMeterIndValue = EMPTY_STRING;
                            break;
                        }
                        case 7: {
                            rawIndValue = EMPTY_STRING;
                            break;
                        }
                        case 8: {
                            wdrIndValue = EMPTY_STRING;
                            break;
                        }
                        case 9: {
                            hdrIndValue = EMPTY_STRING;
                            break;
                        }
                        default: {
                            break;
                        }
                    }

                } else {
                    // Hidden keys clear their fields. Example: "100" gives index 2, which empties
                    // hdrIndValue.
                    switch (goProSetting.getKey()) {
                        case "20": {
                            switchCase = 4;
                            break;
                        }
                        case "21": {
                            switchCase = 0;
                            break;
                        }
                        case "77": {
                            switchCase = 1;
                            break;
                        }
                        case "82": {
                            switchCase = 3;
                            break;
                        }
                        case "100": {
                            switchCase = 2;
                            break;
                        }
                        default: {
                            break;
                        }
                    }

                    switch (switchCase) {
                        case 0: {
                            protuneIndValue = EMPTY_STRING;
                            break;
                        }
                        case 1: {
                            wdrIndValue = EMPTY_STRING;
                            break;
                        }
                        case 2: {
                            hdrIndValue = EMPTY_STRING;
                            break;
                        }
                        case 3: {
                            rawIndValue = EMPTY_STRING;
                            break;
                        }
                        case 4: {
                            spotMeterIndValue = EMPTY_STRING;
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                }
                break;
            // Night uses keys "20" and "21" as Photo does, plus "98" for RAW. It has no WDR or HDR
            // entries.
            case Night:
                if (goProSetting.isVisible()) {
                    // Example: "98_1" gives index 2 and sets the ind_raw tag. "98_0" gives index 5
                    // and clears it.
                    switch ((goProSetting.getKey() + "_" + goProSetting.getSelectedOption().getValue())) {
                        case "20_0": {
                            switchCase = 4;
                            break;
                        }
                        case "20_1": {
                            switchCase = 1;
                            break;
                        }
                        case "21_0": {
                            switchCase = 3;
                            break;
                        }
                        case "21_1": {
                            switchCase = 0;
                            break;
                        }
                        case "98_0": {
                            switchCase = 5;
                            break;
                        }
                        case "98_1": {
                            switchCase = 2;
                            break;
                        }
                        default: {
                            break;
                        }
                    }

                    // Indexes 0 to 2 set protune, spot meter and RAW, and indexes 3 to 5 clear
                    // them.
                    switch (switchCase) {
                        case 0: {
                            protuneIndValue = " [img src=ind_pt/] ";
                            break;
                        }
                        case 1: {
                            spotMeterIndValue = " [img src=ind_spot/] ";
                            break;
                        }
                        case 2: {
                            rawIndValue = " [img src=ind_raw/] ";
                            break;
                        }
                        case 3: {
                            protuneIndValue = EMPTY_STRING;
                            break;
                        }
                        case 4: {
                            spotMeterIndValue = EMPTY_STRING;
                            break;
                        }
                        case 5: {
                            rawIndValue = EMPTY_STRING;
                            break;
                        }
                        default: {
                            break;
                        }
                    }


                } else {
                    // Example: a hidden key "98" gives index 1 and empties rawIndValue.
                    switch (goProSetting.getKey()) {
                        case "20": {
                            switchCase = 2;
                            break;
                        }
                        case "21": {
                            switchCase = 0;
                            break;
                        }
                        case "98": {
                            switchCase = 1;
                            break;
                        }
                        default: {
                            break;
                        }
                    }

                    switch (switchCase) {
                        case 0: {
                            protuneIndValue = EMPTY_STRING;
                            break;
                        }
                        case 1: {
                            rawIndValue = EMPTY_STRING;
                            break;
                        }
                        case 2: {
                            spotMeterIndValue = EMPTY_STRING;
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                }
                break;
            // Burst maps key "33" to spot meter and "34" to protune. No other key changes anything
            // in this mode.
            case Burst:
                if (goProSetting.isVisible()) {
                    // Example: "34_1" gives index 0 and sets the protune tag. "33_0" gives index 3
                    // and clears spot meter.
                    switch ((goProSetting.getKey() + "_" + goProSetting.getSelectedOption().getValue())) {
                        case "33_0": {
                            switchCase = 3;
                            break;
                        }
                        case "33_1": {
                            switchCase = 1;
                            break;
                        }
                        case "34_0": {
                            switchCase = 2;
                            break;
                        }
                        case "34_1": {
                            switchCase = 0;
                            break;
                        }
                        default: {
                            break;
                        }
                    }

                    switch (switchCase) {
                        case 0: {
                            protuneIndValue = " [img src=ind_pt/] ";
                            break;
                        }
                        case 1: {
                            spotMeterIndValue = " [img src=ind_spot/] ";
                            break;
                        }
                        case 2: {
                            protuneIndValue = EMPTY_STRING;
                            break;
                        }
                        case 3: {
                            spotMeterIndValue = EMPTY_STRING;
                            break;
                        }
                        default: {
                            break;
                        }
                    }


                } else {
                    // Example: a hidden key "33" gives index 1 and clears spotMeterIndValue.
                    switch (goProSetting.getKey()) {
                        case "33": {
                            switchCase = 1;
                            break;
                        }
                        case "34": {
                            switchCase = 0;
                            break;
                        }
                        default: {
                            break;
                        }
                    }

                    switch (switchCase) {
                        case 0: {
                            protuneIndValue = EMPTY_STRING;
                            break;
                        }
                        case 1: {
                            spotMeterIndValue = EMPTY_STRING;
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                }
                break;
            // TimeLapse uses keys "33" and "34" as Burst does, plus "93" for WDR, "94" for RAW and
            // "101" for HDR.
            case TimeLapse:
                if (goProSetting.isVisible()) {
                    // Example: "101_1" gives index 4 and sets the ind_hdr tag. "101_0" gives index
                    // 9 and clears it.
                    switch ((goProSetting.getKey() + "_" + goProSetting.getSelectedOption().getValue())) {
                        case "33_0": {
                            switchCase = 6;
                            break;
                        }
                        case "33_1": {
                            switchCase = 1;
                            break;
                        }
                        case "34_0": {
                            switchCase = 5;
                            break;
                        }
                        case "34_1": {
                            switchCase = 0;
                            break;
                        }
                        case "93_0": {
                            switchCase = 8;
                            break;
                        }
                        case "93_1": {
                            switchCase = 3;
                            break;
                        }
                        case "94_0": {
                            switchCase = 7;
                            break;
                        }
                        case "94_1": {
                            switchCase = 2;
                            break;
                        }
                        case "101_0": {
                            switchCase = 9;
                            break;
                        }
                        case "101_1": {
                            switchCase = 4;
                            break;
                        }
                        default: {
                            break;
                        }
                    }

                    // Indexes 0 to 4 set tags and indexes 5 to 9 clear the same fields in the same
                    // order. The layout matches the Photo branch, but with different keys.
                    switch (switchCase) {
                        case 0: {
                            protuneIndValue = " [img src=ind_pt/] ";
                            break;
                        }
                        case 1: {
                            spotMeterIndValue = " [img src=ind_spot/] ";
                            break;
                        }
                        case 2: {
                            rawIndValue = " [img src=ind_raw/] ";
                            break;
                        }
                        case 3: {
                            wdrIndValue = " [img src=ind_wdr/] ";
                            break;
                        }
                        case 4: {
                            hdrIndValue = " [img src=ind_hdr/] ";
                            break;
                        }
                        case 5: {
                            protuneIndValue = EMPTY_STRING;
                            break;
                        }
                        case 6: {
                            spotMeterIndValue = EMPTY_STRING;
                            break;
                        }
                        case 7: {
                            rawIndValue = EMPTY_STRING;
                            break;
                        }
                        case 8: {
                            wdrIndValue = EMPTY_STRING;
                            break;
                        }
                        case 9: {
                            hdrIndValue = EMPTY_STRING;
                            break;
                        }
                        default: {
                            break;
                        }
                    }

                } else {
                    // Example: a hidden key "94" gives index 3 and empties rawIndValue.
                    switch (goProSetting.getKey()) {
                        case "33": {
                            switchCase = 4;
                            break;
                        }
                        case "34": {
                            switchCase = 0;
                            break;
                        }
                        case "93": {
                            switchCase = 1;
                            break;
                        }
                        case "94": {
                            switchCase = 3;
                            break;
                        }
                        case "101": {
                            switchCase = 2;
                            break;
                        }
                        default: {
                            break;
                        }
                    }

                    switch (switchCase) {
                        case 0: {
                            protuneIndValue = EMPTY_STRING;
                            break;
                        }
                        case 1: {
                            wdrIndValue = EMPTY_STRING;
                            break;
                        }
                        case 2: {
                            hdrIndValue = EMPTY_STRING;
                            break;
                        }
                        case 3: {
                            rawIndValue = EMPTY_STRING;
                            break;
                        }
                        case 4: {
                            spotMeterIndValue = EMPTY_STRING;
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                }
                break;

            // NightLapse uses keys "33" and "34" like TimeLapse, plus "99" for RAW.
            case NightLapse:
                if (goProSetting.isVisible()) {
                    // Example: "99_1" gives index 2 and sets the ind_raw tag. "34_0" gives index 3
                    // and clears protune.
                    switch ((goProSetting.getKey() + "_" + goProSetting.getSelectedOption().getValue())) {
                        case "33_0": {
                            switchCase = 4;
                            break;
                        }
                        case "33_1": {
                            switchCase = 1;
                            break;
                        }
                        case "34_0": {
                            switchCase = 3;
                            break;
                        }
                        case "34_1": {
                            switchCase = 0;
                            break;
                        }
                        case "99_0": {
                            switchCase = 5;
                            break;
                        }
                        case "99_1": {
                            switchCase = 2;
                            break;
                        }
                        default: {
                            break;
                        }
                    }

                    // Indexes 0 to 2 set protune, spot meter and RAW, and indexes 3 to 5 clear
                    // them.
                    switch (switchCase) {
                        case 0: {
                            protuneIndValue = " [img src=ind_pt/] ";
                            break;
                        }
                        case 1: {
                            spotMeterIndValue = " [img src=ind_spot/] ";
                            break;
                        }
                        case 2: {
                            rawIndValue = " [img src=ind_raw/] ";
                            break;
                        }
                        case 3: {
                            protuneIndValue = EMPTY_STRING;
                            break;
                        }
                        case 4: {
                            spotMeterIndValue = EMPTY_STRING;
                            break;
                        }
                        case 5: {
                            rawIndValue = EMPTY_STRING;
                            break;
                        }
                        default: {
                            break;
                        }
                    }


                } else {
                    // Example: a hidden key "99" gives index 1 and clears rawIndValue.
                    switch (goProSetting.getKey()) {
                        case "33": {
                            switchCase = 2;
                            break;
                        }
                        case "34": {
                            switchCase = 0;
                            break;
                        }
                        case "99": {
                            switchCase = 1;
                            break;
                        }
                        default: {
                            break;
                        }
                    }

                    switch (switchCase) {
                        case 0: {
                            protuneIndValue = EMPTY_STRING;
                            break;
                        }
                        case 1: {
                            rawIndValue = EMPTY_STRING;
                            break;
                        }
                        case 2: {
                            spotMeterIndValue = EMPTY_STRING;
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                }
                break;
            // Modes not listed above change no indicator. They only log the key and the current
            // state of all six indicator fields.
            default: {
                Log.d("DebugGCBS", "key : " + goProSetting.getKey() + " protune : " + protuneIndValue +
                        " spotmeter : " + spotMeterIndValue + " hdr : " + hdrIndValue + " wdr : " + wdrIndValue + " raw : " + rawIndValue + " lowlight: " + lowLightIndValue);
            }

        }
    }

    /**
     * Does one lookup on key + "_" + selected value, and writes a resource string into the field
     * that belongs to that key. Pairs with no case, such as "2_3" or a key that is not listed,
     * fall through silently and keep the old value. The mode is not checked, so any listed key
     * updates its field in any mode.
     */
    private void saveCurrentOption(GoProSetting goProSetting) {
        // The option value is joined as text, so it must match the listed case spellings exactly.
        // Example: key "3" with value 8 gives "3_8", which loads gp_camera_fps_30.
        switch ((goProSetting.getKey() + "_" + goProSetting.getSelectedOption().getValue())) {
            // Key "2" values are not in order. For example, "2_18" and "2_1" both map to 4K
            // variants, so a new option needs its exact value added here.
            case "2_1":
                resolutionValue = context.getResources().getString(R.string.gp_camera_resolution_4k);
                break;
            case "2_18":
                resolutionValue = context.getResources().getString(R.string.gp_camera_resolution_4k_4_by_3);
                break;
            case "2_2":
                resolutionValue = context.getResources().getString(R.string.gp_camera_resolution_4k_superview);
                break;
            case "2_4":
                resolutionValue = context.getResources().getString(R.string.gp_camera_resolution_2_7k);
                break;
            case "2_6":
                resolutionValue = context.getResources().getString(R.string.gp_camera_resolution_2_7k_4by3);
                break;
            case "2_5":
                resolutionValue = context.getResources().getString(R.string.gp_camera_resolution_2_7k_superview);
                break;
            case "2_7":
                resolutionValue = context.getResources().getString(R.string.gp_camera_resolution_1440);
                break;
            case "2_9":
                resolutionValue = context.getResources().getString(R.string.gp_camera_resolution_1080);
                break;
            case "2_8":
                resolutionValue = context.getResources().getString(R.string.gp_camera_resolution_1080_superview);
                break;
            case "2_10":
                resolutionValue = context.getResources().getString(R.string.gp_camera_resolution_960);
                break;
            case "2_12":
                resolutionValue = context.getResources().getString(R.string.gp_camera_resolution_720);
                break;
            case "2_11":
                resolutionValue = context.getResources().getString(R.string.gp_camera_resolution_720_superview);
                break;
            case "2_17":
                resolutionValue = context.getResources().getString(R.string.gp_camera_resolution_480);
                break;
            case "2_13":
                resolutionValue = context.getResources().getString(R.string.gp_camera_resolution_wvga);
                break;

            // Frame rate values count down as the rate goes up: "3_0" is 240 and "3_12" is 12.5,
            // while "3_13" (200) breaks that pattern.
            case "3_12":
                fpsValue = context.getResources().getString(R.string.gp_camera_fps_12_5);
                break;
            case "3_11":
                fpsValue = context.getResources().getString(R.string.gp_camera_fps_15);
                break;
            case "3_10":
                fpsValue = context.getResources().getString(R.string.gp_camera_fps_24);
                break;
            case "3_9":
                fpsValue = context.getResources().getString(R.string.gp_camera_fps_25);
                break;
            case "3_8":
                fpsValue = context.getResources().getString(R.string.gp_camera_fps_30);
                break;
            case "3_7":
                fpsValue = context.getResources().getString(R.string.gp_camera_fps_48);
                break;
            case "3_6":
                fpsValue = context.getResources().getString(R.string.gp_camera_fps_50);
                break;
            case "3_5":
                fpsValue = context.getResources().getString(R.string.gp_camera_fps_60);
                break;
            case "3_4":
                fpsValue = context.getResources().getString(R.string.gp_camera_fps_80);
                break;
            case "3_3":
                fpsValue = context.getResources().getString(R.string.gp_camera_fps_90);
                break;
            case "3_2":
                fpsValue = context.getResources().getString(R.string.gp_camera_fps_100);
                break;
            case "3_1":
                fpsValue = context.getResources().getString(R.string.gp_camera_fps_120);
                break;
            case "3_13":
                fpsValue = context.getResources().getString(R.string.gp_camera_fps_200);
                break;
            case "3_0":
                fpsValue = context.getResources().getString(R.string.gp_camera_fps_240);
                break;

            // Example: "4_4" gives the linear resource string, and it replaces any field of view
            // that keys "17" or "28" wrote earlier.
            case "4_0":
                fovValue = context.getResources().getString(R.string.gp_camera_fov_wide);
                break;
            case "4_1":
                fovValue = context.getResources().getString(R.string.gp_camera_fov_medium);
                break;
            case "4_2":
                fovValue = context.getResources().getString(R.string.gp_camera_fov_narrow);
                break;
            case "4_4":
                fovValue = context.getResources().getString(R.string.gp_camera_fov_linear);
                break;
            case "4_3":
                fovValue = context.getResources().getString(R.string.gp_camera_fov_superview);
                break;

            // Each key "17" option sets both megapixels and field of view in one step. Example:
            // "17_9" gives 12MP with narrow.
            case "17_0":
                megaPixelValue = context.getResources().getString(R.string.gp_camera_mega_pixel_12mp);
                fovValue = context.getResources().getString(R.string.gp_camera_fov_wide);
                break;
            case "17_8":
                megaPixelValue = context.getResources().getString(R.string.gp_camera_mega_pixel_12mp);
                fovValue = context.getResources().getString(R.string.gp_camera_fov_medium);
                break;
            case "17_10":
                megaPixelValue = context.getResources().getString(R.string.gp_camera_mega_pixel_12mp);
                fovValue = context.getResources().getString(R.string.gp_camera_fov_linear);
                break;
            case "17_9":
                megaPixelValue = context.getResources().getString(R.string.gp_camera_mega_pixel_12mp);
                fovValue = context.getResources().getString(R.string.gp_camera_fov_narrow);
                break;
            case "17_4":
                megaPixelValue = context.getResources().getString(R.string.gp_camera_mega_pixel_10mp);
                fovValue = context.getResources().getString(R.string.gp_camera_fov_wide);
                break;
            case "17_11":
                megaPixelValue = context.getResources().getString(R.string.gp_camera_mega_pixel_10mp);
                fovValue = context.getResources().getString(R.string.gp_camera_fov_linear);
                break;
            case "17_6":
                megaPixelValue = context.getResources().getString(R.string.gp_camera_mega_pixel_8mp);
                fovValue = context.getResources().getString(R.string.gp_camera_fov_wide);
                break;
            case "17_1":
                megaPixelValue = context.getResources().getString(R.string.gp_camera_mega_pixel_7mp);
                fovValue = context.getResources().getString(R.string.gp_camera_fov_wide);
                break;
            case "17_2":
                megaPixelValue = context.getResources().getString(R.string.gp_camera_mega_pixel_7mp);
                fovValue = context.getResources().getString(R.string.gp_camera_fov_medium);
                break;
            case "17_3":
                megaPixelValue = context.getResources().getString(R.string.gp_camera_mega_pixel_5mp);
                fovValue = context.getResources().getString(R.string.gp_camera_fov_medium);
                break;


            // Key "28" uses the same value-to-string table as key "17", case for case. Both keys
            // write the same two fields, so the later call wins.
            case "28_0":
                megaPixelValue = context.getResources().getString(R.string.gp_camera_mega_pixel_12mp);
                fovValue = context.getResources().getString(R.string.gp_camera_fov_wide);
                break;
            case "28_8":
                megaPixelValue = context.getResources().getString(R.string.gp_camera_mega_pixel_12mp);
                fovValue = context.getResources().getString(R.string.gp_camera_fov_medium);
                break;
            case "28_10":
                megaPixelValue = context.getResources().getString(R.string.gp_camera_mega_pixel_12mp);
                fovValue = context.getResources().getString(R.string.gp_camera_fov_linear);
                break;
            case "28_9":
                megaPixelValue = context.getResources().getString(R.string.gp_camera_mega_pixel_12mp);
                fovValue = context.getResources().getString(R.string.gp_camera_fov_narrow);
                break;
            case "28_4":
                megaPixelValue = context.getResources().getString(R.string.gp_camera_mega_pixel_10mp);
                fovValue = context.getResources().getString(R.string.gp_camera_fov_wide);
                break;
            case "28_11":
                megaPixelValue = context.getResources().getString(R.string.gp_camera_mega_pixel_10mp);
                fovValue = context.getResources().getString(R.string.gp_camera_fov_linear);
                break;
            case "28_6":
                megaPixelValue = context.getResources().getString(R.string.gp_camera_mega_pixel_8mp);
                fovValue = context.getResources().getString(R.string.gp_camera_fov_wide);
                break;
            case "28_1":
                megaPixelValue = context.getResources().getString(R.string.gp_camera_mega_pixel_7mp);
                fovValue = context.getResources().getString(R.string.gp_camera_fov_wide);
                break;
            case "28_2":
                megaPixelValue = context.getResources().getString(R.string.gp_camera_mega_pixel_7mp);
                fovValue = context.getResources().getString(R.string.gp_camera_fov_medium);
                break;
            case "28_3":
                megaPixelValue = context.getResources().getString(R.string.gp_camera_mega_pixel_5mp);
                fovValue = context.getResources().getString(R.string.gp_camera_fov_medium);
                break;

            // Keys "7" and "6" both store into intervalValue, so the summary shows whichever of
            // them was saved most recently.
            case "7_1":
                intervalValue = context.getResources().getString(R.string.gp_camera_piv_1_photo_5_seconds);
                break;
            case "7_2":
                intervalValue = context.getResources().getString(R.string.gp_camera_piv_1_photo_10_seconds);
                break;
            case "7_3":
                intervalValue = context.getResources().getString(R.string.gp_camera_piv_1_photo_30_seconds);
                break;
            case "7_4":
                intervalValue = context.getResources().getString(R.string.gp_camera_piv_1_photo_60_seconds);
                break;
            case "6_1":
                intervalValue = context.getResources().getString(R.string.gp_camera_looping_5_minutes);
                break;
            case "6_2":
                intervalValue = context.getResources().getString(R.string.gp_camera_looping_20_minutes);
                break;
            case "6_3":
                intervalValue = context.getResources().getString(R.string.gp_camera_looping_60_minutes);
                break;
            case "6_4":
                intervalValue = context.getResources().getString(R.string.gp_camera_looping_120_minutes);
                break;
            case "6_0":
                intervalValue = context.getResources().getString(R.string.gp_camera_looping_max);
                break;
            // Key "5" values run 0 to 6. Key "30" reaches the same strings through values that
            // match the second counts, such as "30_10" for 10 seconds.
            case "5_0":
                intervalValue = context.getResources().getString(R.string.gp_camera_time_lapse_rate_1_photo_0_5_sec);
                break;
            case "5_1":
                intervalValue = context.getResources().getString(R.string.gp_camera_time_lapse_rate_1_photo_1_sec);
                break;
            case "5_2":
                intervalValue = context.getResources().getString(R.string.gp_camera_time_lapse_rate_1_photo_2_sec);
                break;
            case "5_3":
                intervalValue = context.getResources().getString(R.string.gp_camera_time_lapse_rate_1_photo_5_sec);
                break;
            case "5_4":
                intervalValue = context.getResources().getString(R.string.gp_camera_time_lapse_rate_1_photo_10_sec);
                break;
            case "5_5":
                intervalValue = context.getResources().getString(R.string.gp_camera_time_lapse_rate_1_photo_30_sec);
                break;
            case "5_6":
                intervalValue = context.getResources().getString(R.string.gp_camera_time_lapse_rate_1_photo_60_sec);
                break;
            // Example: "30_5" and "5_3" both load the same resource,
            // gp_camera_time_lapse_rate_1_photo_5_sec.
            case "30_0":
                intervalValue = context.getResources().getString(R.string.gp_camera_time_lapse_rate_1_photo_0_5_sec);
                break;
            case "30_1":
                intervalValue = context.getResources().getString(R.string.gp_camera_time_lapse_rate_1_photo_1_sec);
                break;
            case "30_2":
                intervalValue = context.getResources().getString(R.string.gp_camera_time_lapse_rate_1_photo_2_sec);
                break;
            case "30_5":
                intervalValue = context.getResources().getString(R.string.gp_camera_time_lapse_rate_1_photo_5_sec);
                break;
            case "30_10":
                intervalValue = context.getResources().getString(R.string.gp_camera_time_lapse_rate_1_photo_10_sec);
                break;
            case "30_30":
                intervalValue = context.getResources().getString(R.string.gp_camera_time_lapse_rate_1_photo_30_sec);
                break;
            case "30_60":
                intervalValue = context.getResources().getString(R.string.gp_camera_time_lapse_rate_1_photo_60_sec);
                break;
            // Key "32" values are matched as whole numbers of seconds. Example: "32_300" loads the
            // 5 minute string.
            case "32_4":
                intervalValue = context.getResources().getString(R.string.gp_camera_night_lapse_rate_4_seconds);
                break;
            case "32_5":
                intervalValue = context.getResources().getString(R.string.gp_camera_night_lapse_rate_5_seconds);
                break;
            case "32_10":
                intervalValue = context.getResources().getString(R.string.gp_camera_night_lapse_rate_10_seconds);
                break;
            case "32_15":
                intervalValue = context.getResources().getString(R.string.gp_camera_night_lapse_rate_15_seconds);
                break;
            case "32_20":
                intervalValue = context.getResources().getString(R.string.gp_camera_night_lapse_rate_20_seconds);
                break;
            case "32_30":
                intervalValue = context.getResources().getString(R.string.gp_camera_night_lapse_rate_30_seconds);
                break;
            case "32_60":
                intervalValue = context.getResources().getString(R.string.gp_camera_night_lapse_rate_1_minute);
                break;
            case "32_120":
                intervalValue = context.getResources().getString(R.string.gp_camera_night_lapse_rate_2_minutes);
                break;
            case "32_300":
                intervalValue = context.getResources().getString(R.string.gp_camera_night_lapse_rate_5_minutes);
                break;
            case "32_1800":
                intervalValue = context.getResources().getString(R.string.gp_camera_night_lapse_rate_30_minutes);
                break;
            case "32_3600":
                intervalValue = context.getResources().getString(R.string.gp_camera_night_lapse_rate_60_minutes);
                break;
            // 3601 and 0 are special values. They load the auto and continuous strings rather than
            // a time.
            case "32_3601":
                intervalValue = context.getResources().getString(R.string.gp_camera_night_lapse_rate_auto);
                break;
            case "32_0":
                intervalValue = context.getResources().getString(R.string.gp_camera_night_lapse_rate_continuous);
                break;

            // Keys "31" and "19" map values 0 to 6 to the same seven exposure resource strings and
            // share shutterValue.
            case "31_0":
                shutterValue = context.getResources().getString(R.string.gp_camera_exposure_auto);
                break;
            case "31_1":
                shutterValue = context.getResources().getString(R.string.gp_camera_exposure_2_seconds);
                break;
            case "31_2":
                shutterValue = context.getResources().getString(R.string.gp_camera_exposure_5_seconds);
                break;
            case "31_3":
                shutterValue = context.getResources().getString(R.string.gp_camera_exposure_10_seconds);
                break;
            case "31_4":
                shutterValue = context.getResources().getString(R.string.gp_camera_exposure_15_seconds);
                break;
            case "31_5":
                shutterValue = context.getResources().getString(R.string.gp_camera_exposure_20_seconds);
                break;
            case "31_6":
                shutterValue = context.getResources().getString(R.string.gp_camera_exposure_30_seconds);
                break;
            case "19_0":
                shutterValue = context.getResources().getString(R.string.gp_camera_exposure_auto);
                break;
            case "19_1":
                shutterValue = context.getResources().getString(R.string.gp_camera_exposure_2_seconds);
                break;
            case "19_2":
                shutterValue = context.getResources().getString(R.string.gp_camera_exposure_5_seconds);
                break;
            case "19_3":
                shutterValue = context.getResources().getString(R.string.gp_camera_exposure_10_seconds);
                break;
            case "19_4":
                shutterValue = context.getResources().getString(R.string.gp_camera_exposure_15_seconds);
                break;
            case "19_5":
                shutterValue = context.getResources().getString(R.string.gp_camera_exposure_20_seconds);
                break;
            case "19_6":
                shutterValue = context.getResources().getString(R.string.gp_camera_exposure_30_seconds);
                break;

            // Key "29" values 0 to 8 each load one frames resource string, where the name gives
            // the seconds first and the frame count second.
            case "29_0":
                rateValue = context.getResources().getString(R.string.gp_camera_frames_1sec_3);
                break;
            case "29_1":
                rateValue = context.getResources().getString(R.string.gp_camera_frames_1sec_5);
                break;
            case "29_2":
                rateValue = context.getResources().getString(R.string.gp_camera_frames_1sec_10);
                break;
            case "29_3":
                rateValue = context.getResources().getString(R.string.gp_camera_frames_2sec_10);
                break;
            case "29_4":
                rateValue = context.getResources().getString(R.string.gp_camera_frames_3sec_10);
                break;
            case "29_5":
                rateValue = context.getResources().getString(R.string.gp_camera_frames_1sec_30);
                break;
            case "29_6":
                rateValue = context.getResources().getString(R.string.gp_camera_frames_2sec_30);
                break;
            case "29_7":
                rateValue = context.getResources().getString(R.string.gp_camera_frames_3sec_30);
                break;
            case "29_8":
                rateValue = context.getResources().getString(R.string.gp_camera_frames_6sec_30);
                break;
            // Key "18" is not in order: value 4 loads the 4 frames string, placed between values 0
            // and 1.
            case "18_0":
                rateValue = context.getResources().getString(R.string.gp_camera_frames_1sec_3);
                break;
            case "18_4":
                rateValue = context.getResources().getString(R.string.gp_camera_frames_1sec_4);
                break;
            case "18_1":
                rateValue = context.getResources().getString(R.string.gp_camera_frames_1sec_5);
                break;
            case "18_2":
                rateValue = context.getResources().getString(R.string.gp_camera_frames_1sec_10);
                break;
        }
    }

    /**
     * Builds the summary from the current mode's setting fields. When that mode has any indicator
     * tags, they are added after a " |  " separator (two spaces). Example: in Video with only
     * protune on, the result is the setting text, then " |  ", then "[img src=ind_pt/]". The tag
     * is trimmed at its outer edges but keeps its inner space.
     */
    @Override
    public String toString() {
        // Returns an empty string until an update call with a valid key and option has stored a
        // mode.
        if (currentCameraMode == null) {
            return EMPTY_STRING;
        }
        // Trimmed below, so an empty last field leaves a bare " |" at the end. Example: Video with
        // no field of view saved gives "res | fps |", with res and fps being the stored strings.
        String cameraSettingDetails = getCameraSettingString(currentCameraMode);
        String cameraIndicatorDetails = getIndicatorString(currentCameraMode);
        String tempString;

        // Indicator strings with content are never blank, because every tag holds non-space text.
        // This check therefore shows the separator exactly when at least one joined tag is set.
        if (StringUtils.IsNotNullOrEmpty(cameraIndicatorDetails))
            tempString = String.format(Locale.getDefault(), "%s |  %s", cameraSettingDetails.trim(), cameraIndicatorDetails.trim());
        else
            tempString = cameraSettingDetails.trim();

        return tempString;
    }


    /**
     * Picks which value fields make up the summary for a mode. Modes not listed return an empty
     * string. Empty fields still keep their " | " separators, so the field count stays fixed per
     * mode.
     */
    private String getCameraSettingString(CameraModes cameraModes) {
        String setting = EMPTY_STRING;
        switch (cameraModes) {
            // Example: Video with the resource strings for 1080, 30 and wide gives those three
            // strings joined by " | ".
            case Video:
                setting = String.format(Locale.getDefault(), "%s | %s | %s", resolutionValue, fpsValue, fovValue);
                break;
            // VideoPlusPhoto and Looping share the same layout. intervalValue may come from key
            // "6" or key "7", whichever was saved last.
            case VideoPlusPhoto:
            case Looping:
                setting = String.format(Locale.getDefault(), "%s | %s | %s | %s", resolutionValue, fpsValue, intervalValue, fovValue);
                break;
            // ContinuousShot and Burst show the same three fields.
            case ContinuousShot:
                setting = String.format(Locale.getDefault(), "%s | %s | %s", megaPixelValue, rateValue, fovValue);
                break;
            // Night shows shutter in the middle position, where Burst shows rate.
            case Night:
                setting = String.format(Locale.getDefault(), "%s | %s | %s", megaPixelValue, shutterValue, fovValue);
                break;
            // Photo is the only mode with two fields.
            case Photo:
                setting = String.format(Locale.getDefault(), "%s | %s", megaPixelValue, fovValue);
                break;
            case Burst:
                setting = String.format(Locale.getDefault(), "%s | %s | %s", megaPixelValue, rateValue, fovValue);
                break;
            case TimeLapse:
                setting = String.format(Locale.getDefault(), "%s | %s | %s", megaPixelValue, intervalValue, fovValue);
                break;
            // VideoTimeLapse is the only video mode that does not show fpsValue.
            case VideoTimeLapse:
                setting = String.format(Locale.getDefault(), "%s | %s | %s", resolutionValue, intervalValue, fovValue);
                break;
            // NightLapse is the only photo mode with four fields: megapixels, shutter, interval
            // and field of view.
            case NightLapse:
                setting = String.format(Locale.getDefault(), "%s | %s | %s | %s", megaPixelValue, shutterValue, intervalValue, fovValue);
                break;
        }
        return setting;
    }

    /**
     * Joins indicator tags that depend on the mode and, for some modes, on cameraName. Each tag
     * keeps its surrounding spaces here, and toString trims only the outer ones. Example: protune
     * and spot meter both on in Burst gives " [img src=ind_pt/]  [img src=ind_spot/] ". A set
     * field that a mode or camera does not join stays stored but does not show.
     */
    private String getIndicatorString(CameraModes cameraModes) {
        String indicatorString = EMPTY_STRING;
        switch (cameraModes) {
            // Video is the only mode that joins lowLightIndValue together with protune. It does
            // not read cameraName.
            case Video: {
                indicatorString = String.format(Locale.getDefault(), "%s%s%s", protuneIndValue, spotMeterIndValue, lowLightIndValue);
                break;
            }
            case VideoPlusPhoto:
            case Looping: {
                // HERO_FOUR adds low light after spot meter. HERO_FIVE and HERO_SIX show spot
                // meter alone. protuneIndValue is never shown in these two modes, even when it is
                // set.
                switch (cameraName) {
                    case HERO_FOUR: {
                        indicatorString = String.format(Locale.getDefault(), "%s%s", spotMeterIndValue, lowLightIndValue);
                        break;
                    }
                    case HERO_FIVE:
                    case HERO_SIX: {
                        indicatorString = String.format(Locale.getDefault(), "%s", spotMeterIndValue);
                        break;
                    }
                }
                break;
            }
            case Photo:
            case ContinuousShot: {
                // The camera decides which extra tags appear after protune and spot meter: none
                // for HERO_FOUR, WDR for HERO_FIVE and HDR for HERO_SIX. The two later cameras
                // also add RAW.
                switch (cameraName) {
                    case HERO_FOUR: {
                        indicatorString = String.format(Locale.getDefault(), "%s%s", protuneIndValue, spotMeterIndValue);
                        break;
                    }
                    case HERO_FIVE: {
                        indicatorString = String.format(Locale.getDefault(), "%s%s%s%s", protuneIndValue, spotMeterIndValue, wdrIndValue, rawIndValue);
                        break;
                    }
                    case HERO_SIX: {
                        indicatorString = String.format(Locale.getDefault(), "%s%s%s%s", protuneIndValue, spotMeterIndValue, hdrIndValue, rawIndValue);
                        break;
                    }
                    default: {
                        indicatorString = String.format(Locale.getDefault(), "%s%s%s", protuneIndValue, spotMeterIndValue, rawIndValue);
                        break;
                    }
                }
                break;
            }
            // Night and NightLapse join the same three tags for every camera and do not read
            // cameraName.
            case Night:
            case NightLapse: {
                indicatorString = String.format(Locale.getDefault(), "%s%s%s", protuneIndValue, spotMeterIndValue, rawIndValue);
                break;
            }
            // Burst shows only protune and spot meter and does not read cameraName.
            case Burst: {
                indicatorString = String.format(Locale.getDefault(), "%s%s", protuneIndValue, spotMeterIndValue);
                break;
            }
            // Uses the same per-camera tag choice as Photo and ContinuousShot.
            case TimeLapse: {
                switch (cameraName) {
                    case HERO_FOUR: {
                        indicatorString = String.format(Locale.getDefault(), "%s%s", protuneIndValue, spotMeterIndValue);
                        break;
                    }
                    case HERO_FIVE: {
                        indicatorString = String.format(Locale.getDefault(), "%s%s%s%s", protuneIndValue, spotMeterIndValue, wdrIndValue, rawIndValue);
                        break;
                    }
                    case HERO_SIX: {
                        indicatorString = String.format(Locale.getDefault(), "%s%s%s%s", protuneIndValue, spotMeterIndValue, hdrIndValue, rawIndValue);
                        break;
                    }
                    default: {
                        indicatorString = String.format(Locale.getDefault(), "%s%s%s", protuneIndValue, spotMeterIndValue, rawIndValue);
                        break;
                    }
                }
                break;
            }
            // For HERO_FOUR no indicator appears at all, so toString shows only the setting
            // fields. The other two cameras show spot meter alone.
            case VideoTimeLapse: {
                switch (cameraName) {
                    case HERO_FOUR: {
                        indicatorString = EMPTY_STRING;
                        break;
                    }
                    case HERO_FIVE:
                    case HERO_SIX: {
                        indicatorString = String.format(Locale.getDefault(), "%s", spotMeterIndValue);
                        break;
                    }
                }
                break;
            }
        }
        // Remains EMPTY_STRING for modes not listed above. toString then leaves out the " |  "
        // part.
        return indicatorString;
    }

    /**
     * Has exactly three constants. The inner switches on cameraName handle every one of them.
     */
    enum CameraName {
        HERO_FOUR, HERO_FIVE, HERO_SIX
    }

}
