/*
 * Base for mode-specific settings models that turn camera settings into menu beans and
 * control-panel text. Subclasses supply the current mode key and the localized mode and submode
 * names, which findSelectedSettingName uses for the two mode keys. Option lists are sorted either
 * by the number in their display name (exposure compensation) or by a fixed order of option values
 * (resolution), then wrapped in SubSettingsMenuBean objects that all carry the same selected name.
 * The cardContent methods read counters from a CameraFacade built in the constructor and format
 * them per mode, mostly returning an empty string when there is nothing to show.
 */
package com.torterex.passenger.camera;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.torterex.passenger.R;
import com.torterex.passenger.beans.SettingsMenuBean;
import com.torterex.passenger.beans.SubSettingsMenuBean;
import com.torterex.wsdk.domain.camera.CameraFacade;
import com.torterex.wsdk.domain.camera.GoProCamera;
import com.torterex.wsdk.domain.camera.constants.CameraModes;
import com.torterex.wsdk.domain.camera.setting.model.GoProSetting;
import com.torterex.wsdk.domain.camera.setting.model.SettingOption;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

abstract class GpCameraSettingsDataModel {
    private static final String TAG = "~CameraSettingsModel";
    /**
     * Display order for resolution options, by option value; sortResolutionSettingOptions emits
     * options in this order and drops any value the camera does not offer.
     */
    private static final int[] resolutionArray = {1, 18, 2, 4, 5, 6, 7, 9, 8, 10, 12, 11, 13, 17};
    protected Context context;
    GpCameraBasicSetting cameraBasicSetting;
    GoProCamera goProCamera;
    HashMap<String, LinkedHashMap> modeSettingsHashMap = new HashMap<>();
    /**
     * Each megapixel prefix is kept in both Latin and Cyrillic lettering.
     */
    static final String SEVEN_MP_PREFIX = "7MP";
    static final String SEVEN_MP_RUSSIAN_PREFIX = "7МП";
    static final String FIVE_MP_PREFIX = "5MP";
    static final String FIVE_MP_RUSSIAN_PREFIX = "5МП";
    static final String TWELVE_MP_PREFIX = "12MP";
    static final String TWELVE_MP_RUSSIAN_PREFIX = "12МП";
    /**
     * Unlike SPANISH and PORTUGUESE this field is not private, so other classes in the package can
     * read it; all three feed the decimal-comma check in EvCompComparator.
     */
    final Locale RUSSIAN = new Locale("ru", "RU");
    private final Locale SPANISH = new Locale("es", "ES");
    private final Locale PORTUGUESE = new Locale("pt", "PT");
    private CameraFacade cameraFacade;

    GpCameraSettingsDataModel(@NonNull GoProCamera camera, @NonNull Context context) {
        this.goProCamera = camera;
        // The facade is built once from the same camera and context and is the source of every
        // card-content value read below.
        cameraFacade = new CameraFacade(context, camera);
        this.context = context;
        this.cameraBasicSetting = new GpCameraBasicSetting(context);
    }

    /**
     * mode keys
     **/
    protected abstract String getCurrentModeKey();

    /**
     * Helper methods
     */

    String findSelectedSettingName(@NonNull GoProCamera mGoProCamera, @NonNull String settingId) {
        String selectedSettingName;
        // The two mode keys are matched case-insensitively and resolved through the subclass's
        // localized names; any other id must name a setting on the camera, whose current selection
        // name is returned.
        if (settingId.equalsIgnoreCase("com.mode.key")) {
            //returns the name of the currently selected ModeGroup
            selectedSettingName = getModeLocalizedDisplayName(mGoProCamera.getModeGroup(mGoProCamera.getMode()));
        } else if (settingId.equalsIgnoreCase("com.submode.key")) {
            // Must know which sub-option is currently selected so the submenu-item can be highlighted with orange color
            selectedSettingName = getSubModeLocalizedDisplayName(mGoProCamera.getMode());
        } else {
            selectedSettingName = mGoProCamera.findSetting(settingId).getSelectedName();
        }
        return selectedSettingName;
    }

    /**
     * Returns true only for the listed keys, compared as exact strings, so any other form of a key
     * falls to the default false.
     */
    boolean isAToggleNest(String setting) {
        boolean isToggleNest;
        switch (setting) {
            case "11":
            case "12":
            case "13":
            case "14":
            case "15":
            case "73":
            case "74":
            case "22":
            case "23":
            case "24":
            case "75":
            case "25":
            case "26":
            case "35":
            case "36":
            case "37":
            case "76":
            case "38":
            case "39":
                isToggleNest = true;
                Log.d(TAG, "is a nested toggle");
                break;
            default:
                isToggleNest = false;
                Log.d(TAG, "is not a nested toggle");
                break;
        }
        return isToggleNest;
    }

    /**
     * Orders options by their display names read as numbers, largest first: "1.0", "0", "-1.0"
     * stay in that order whatever order they arrive in.
     */
    private class EvCompComparator implements Comparator<SettingOption> {
        @Override
        public int compare(SettingOption o1, SettingOption o2) {
            float opt1 = 0;
            float opt2 = 0;
            String str1 = o1.getDisplayName();
            String str2 = o2.getDisplayName();
            // Each check asks whether the default language code, such as "fr", appears inside a
            // locale string such as "fr_FR"; for these languages a name like "-0,5" becomes "-0.5"
            // before parsing, and a bare "0" goes through "0,0" to "0.0".
            if (Locale.FRANCE.toString().contains(Locale.getDefault().getLanguage()) || Locale.GERMANY.toString().contains(Locale.getDefault().getLanguage()) || Locale.ITALY.toString().contains(Locale.getDefault().getLanguage()) || SPANISH.toString().contains(Locale.getDefault().getLanguage()) || RUSSIAN.toString().contains(Locale.getDefault().getLanguage()) || PORTUGUESE.toString().contains(Locale.getDefault().getLanguage())) {
                if (str1.equals("0")) {
                    str1 = "0,0";
                }
                if (str2.equals("0")) {
                    str2 = "0,0";
                }
                str1 = str1.replace(",", ".");
                str2 = str2.replace(",", ".");
            }
            // If parsing fails the error is logged and any value not yet parsed stays 0, so such
            // an option sorts as zero.
            try {
                opt1 = Float.parseFloat(str1);
                opt2 = Float.parseFloat(str2);
            } catch (NumberFormatException e) {
                Log.e(TAG, e.getMessage());
            }
            // Returns -1 when the first value is larger, which puts larger values first; equal
            // values give 1.
            return opt1 - opt2 > 0 ? -1 : 1;
        }
    }

    /**
     * Sorts the caller's list in place before wrapping, so the caller also sees the new order.
     */
    ArrayList<SubSettingsMenuBean> getEvCompSortedList(ArrayList<SettingOption> settingOptionArrayList, String selectedValue) {
        Collections.sort(settingOptionArrayList, new EvCompComparator());
        ArrayList<SubSettingsMenuBean> tempList = new ArrayList<>();
        for (SettingOption settingOption : settingOptionArrayList) {
            SubSettingsMenuBean menuBean = new SubSettingsMenuBean();
            menuBean.setDisplayName(settingOption.getDisplayName());
            menuBean.setSettingOption(settingOption);
            // Every bean gets the same selected value rather than a per-option flag.
            menuBean.setSelectedSettingName(selectedValue);
            tempList.add(menuBean);
        }
        return tempList;
    }

    ///////////////////RESOLUTION MENU///////////////////////////

    ArrayList<SubSettingsMenuBean> sortResolutionSettingOptions(List<SettingOption> soArrayList, String selectedValue) {

        ArrayList<SubSettingsMenuBean> tempList = new ArrayList<>();
        // Sorting ascending by value is what lets binarySearch find options; this also reorders
        // the caller's list.
        Collections.sort(soArrayList, new ResolutionValuesComparator());
        // Output follows resolutionArray order, not value order: if values 1, 2 and 18 are offered
        // they come out as 1, 18, 2.
        for (int x : resolutionArray) {
            // end is inclusive, so it is size minus 1; an empty list gives end -1 and the search
            // returns -1 at once.
            int i = binarySearch(soArrayList, 0, soArrayList.size() - 1, x);
            if (i != -1) {
                SubSettingsMenuBean menuBean = new SubSettingsMenuBean();
                menuBean.setDisplayName(soArrayList.get(i).getDisplayName());
                menuBean.setSettingOption(soArrayList.get(i));
                menuBean.setSelectedSettingName(selectedValue);
                tempList.add(menuBean);
            }
        }
        return tempList;
    }

    //returns the location of the option with the given value in the sorted list, or -1
    private int binarySearch(List<SettingOption> input, int start, int end, int key) {
        int middle;
        if (end >= start) {
            // Taking start plus half the span keeps the midpoint from overflowing as start + end
            // could.
            middle = start + (end - start) / 2;
            if (input.get(middle).getValue() == key) {
                return middle;
            }
            if (input.get(middle).getValue() > key) {
                return binarySearch(input, start, middle - 1, key);
            }
            return binarySearch(input, middle + 1, end, key);
        }
        return -1;
    }

    /**
     * Ascending by value, smaller first, as binarySearch expects.
     */
    private class ResolutionValuesComparator implements Comparator<SettingOption> {
        @Override
        public int compare(SettingOption o1, SettingOption o2) {
            return  ((o2.getValue()) - (o1.getValue())) > 0 ? -1 : 1;
        }
    }

    private String getCounterValue(int photoStored, int photoAvailable) {
        Log.i(TAG, " goProCamera.isSdFull = " + goProCamera.isSdFull());
        // A full SD card or a negative reported count shows 0 available; stored 12 with available
        // -1 fills the resource format with 12 and 0.
        int counterIntValue = (goProCamera.isSdFull() || photoAvailable < 0) ? 0 : photoAvailable;
        String STORED_X_OF_Y_INTEGER_FORMAT = context.getResources().getString(R.string.x_of_y_integer);
        return String.format(STORED_X_OF_Y_INTEGER_FORMAT, photoStored, counterIntValue);
    }


    ///////////////CONTROL PANEL/////////////////////////
///Timer in Video Mode
    String cardContentVideoMode() {
        String updatedTime = "";

        String timeValue = cameraFacade.getContentOnCard();
        Log.i(TAG, "getContentOnCard = " + timeValue);
        int hr = 0;
        int min = 0;
        int sec = 0;

        // Two parts are read as minutes and seconds, three as hours, minutes and seconds; any
        // other count leaves all at 0 and yields "00:00".
        String[] valuesArray = timeValue.split(":");
        int len = valuesArray.length;

        if (len == 2) {
            min = Integer.parseInt(valuesArray[0]);
            sec = Integer.parseInt(valuesArray[1]);

        } else if (len == 3) {
            hr = Integer.parseInt(valuesArray[0]);
            min = Integer.parseInt(valuesArray[1]);
            sec = Integer.parseInt(valuesArray[2]);

        }
        // Hours appear only when nonzero, so "00:12:30" becomes "12:30" and "1:05:03" becomes
        // "01:05:03"; Locale.ENGLISH keeps the digits ASCII.
        if (hr > 0) {
            updatedTime = String.format(Locale.ENGLISH, "%02d:%02d:%02d", hr, min, sec);
        } else {
            updatedTime = String.format(Locale.ENGLISH, "%02d:%02d", min, sec);
        }
        return updatedTime;
    }

///Timer in Burst Mode AND Counter in Burst Mode
    String cardContentContinuousShotMode() {
        String updatedTime = "";
        String timeValue = cameraFacade.getContentOnCard();
        Log.i(TAG, "getContentOnCard = " + timeValue);
        // Null content or content equal to the default timer string from resources returns an
        // empty string.
        if (timeValue != null && !timeValue.equalsIgnoreCase(context.getResources().getString(R.string.default_timer_value))) {
            updatedTime = timeValue;
            try {
                // The available count is parsed before the mode check, so a non-numeric count
                // clears the text even outside continuous-shot mode.
                int photoAvailable = Integer.parseInt(cameraFacade.getPhotosAvailable());
                if (goProCamera.getMode() == CameraModes.ContinuousShot && cameraFacade.getPhotosAvailable() != null) {
                    // For example "00:10" with 250 shots available gives "00:10 | 250".
                    updatedTime = timeValue + " | " + photoAvailable;
                }
                Log.i(TAG, "photoAvailable = " + photoAvailable + " camera.isSdFull()=" + goProCamera.isSdFull());

                // A full card or no remaining shots hides the text entirely, discarding the timer
                // as well.
                if (goProCamera.isSdFull() || photoAvailable <= 0) {
                    updatedTime = "";
                }
            } catch (NumberFormatException e) {
                Log.e(TAG, " updateTextView NumberFormatException = " + e.getMessage());
                updatedTime = "";
            }
        }
        return updatedTime;
    }

/////Timer in Time Lapse Mode //////
    String cardContentPhotoLapseMode() {
        String updatedTime = "";
        String timeValue = cameraFacade.getContentOnCard();
        Log.i(TAG, "Actual getContentOnCard = " + ((timeValue != null) ? timeValue : "(null)"));

        if (timeValue != null) {
            // only show the card content when it carries the "|" separated counter
            if (timeValue.contains("|")) {
                Log.i(TAG, "Wanted getContentOnCard = " + cameraFacade.getContentOnCard());
                // The content is fetched a second time here, so the returned text is the facade's
                // newest value rather than the one just checked.
                updatedTime = cameraFacade.getContentOnCard();
            }
        }
        return updatedTime;
    }

//////Counter in Photo Mode////////
    String cardContentSinglePhotoMode() {
        String updatedTime = "";
        // If either count fails to parse the result stays empty instead of showing a partial
        // counter.
        try {
            int photoStored = Integer.parseInt(cameraFacade.getPhotosOnCard());
            int photoAvailable = Integer.parseInt(cameraFacade.getPhotosAvailable());
            updatedTime = getCounterValue(photoStored, photoAvailable);

        } catch (NumberFormatException e) {
            Log.e(TAG, "NumberFormatException = " + e.getMessage());
        }
        return updatedTime;
    }

    /**
     * Copies key, name, selection, widget type and selected option from the setting, always marks
     * the bean visible, and takes the nested-toggle flag from isAToggleNest.
     */
    SettingsMenuBean makeTimeLapseRateBean(GoProSetting setting) {
        SettingsMenuBean obj = new SettingsMenuBean();
        obj.setSettingsId(setting.getKey());
        obj.setSettingDisplayName(setting.getDisplayName());
        String selectedSubmenuString = setting.getSelectedName();
        obj.setSettingSelectedName(selectedSubmenuString);
        obj.setVisibility(true);
        obj.setSettingWidgetType(setting.getType());
        obj.setSettingSelectedOption(setting.getSelectedOption());
        obj.setIsNestedToggleSetting(isAToggleNest(setting.getKey()));
        return obj;
    }

    /**
     * One overload takes an exact mode and one a mode group; findSelectedSettingName uses the
     * group form for the mode key and getSubModeLocalizedDisplayName for the submode key.
     */
    protected abstract String getModeLocalizedDisplayName(CameraModes mode);
    protected abstract String getModeLocalizedDisplayName(CameraModes.ModeGroup modeGroupValue);
    protected abstract String getSubModeLocalizedDisplayName(CameraModes mode);
}
