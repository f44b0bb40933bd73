/*
 * Answers whether photo-plus-video and continuous-shot modes are in effect on a camera, and
 * exposes the camera's setting sections, flat list and black lists. Each mode test needs its
 * setting's selected value above 0 and no black list blocking its feature. Each getter builds a
 * fresh LegacySettingParser from the context and the camera's model and version.
 */
package com.torterex.wsdk.domain.camera;

import android.content.Context;

import com.torterex.wsdk.domain.camera.network.wifi.LegacySettingParser;
import com.torterex.wsdk.domain.camera.setting.model.GoProSetting;
import com.torterex.wsdk.domain.camera.setting.model.SettingBlackList;
import com.torterex.wsdk.domain.camera.setting.model.SettingSection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingHelper {

    private final Context mContext;
    private final GoProCamera mCamera;

    public SettingHelper(Context context, GoProCamera camera) {
        mCamera = camera;
        mContext = context;
    }


    /**
     * Delegates to the static form, which takes black lists from the camera's filters.
     */
    public boolean isPhotoPlusVideoEnabled(List<SettingBlackList> blacklist) {
        return isPhotoPlusVideoEnabled(mCamera);
    }

    public static boolean isPhotoPlusVideoEnabled(GoProCamera camera) {
        // Setting id "7" must be selected above 0 and operation "camera/PN" must not be blocked;
        // the && skips the black list scan when the value is 0 or below.
        return camera.getSettingSelectedValue("7") > 0 && isFeatureAllowed(camera, "camera/PN");
    }

    public boolean isContinuousShotEnabled(List<SettingBlackList> blacklist) {
        return isContinuousShotEnabled(mCamera);
    }

    public static boolean isContinuousShotEnabled(GoProCamera camera) {
        return (camera.getSettingSelectedValue("18") > 0) && isFeatureAllowed(camera, "camera/CS");
    }

    // A feature is blocked when any black list affecting it applies to the current settings and statuses.
    private static boolean isFeatureAllowed(GoProCamera camera, String operation) {
        HashMap<String, Number> settingValues = camera.getExtendedSettings();
        HashMap<String, Number> statusValues = camera.getStatuses();
        List<SettingBlackList> blackLists = camera.getFilters();
        // An empty filter list leaves every feature allowed, and the first matching black list
        // ends the scan.
        for (SettingBlackList settingBlackList : blackLists) {
            if (
                    settingBlackList.isAffecting(operation)
                            && settingBlackList.isValidFor(settingValues, statusValues)) {
                return false;
            }
        }
        return true;
    }

    public Map<SettingSection, ArrayList<GoProSetting>> getSettingSections() {
        // No parser is cached, so each call parses again.
        return new LegacySettingParser(mContext, mCamera.getModel(), mCamera.getCameraVersionObj()).getSettingSections();
    }

    public Collection<GoProSetting> getSettingFlatList(Map<SettingSection, ArrayList<GoProSetting>> sections) {
        return new LegacySettingParser(mContext, mCamera.getModel(), mCamera.getCameraVersionObj()).getSettingFlatList(sections);
    }

    public ArrayList<SettingBlackList> getBlackLists() {
        return new LegacySettingParser(mContext, mCamera.getModel(), mCamera.getCameraVersionObj()).getBlackLists();
    }

}
