/*
 * Describes a camera command with a key, a display name, input limits and the network types it can
 * be sent over. The length limits and validation regex are stored and returned as given; nothing
 * in this class checks input against them.
 */
package com.torterex.wsdk.domain.camera.setting.model;

import com.torterex.wsdk.domain.camera.GpNetworkType;
import com.torterex.wsdk.domain.camera.setting.ISettingObserver;

public class GpCommand extends GpCommandBase {
    /**
     * Starts empty, which isNetworkTypeSupported treats as Wi-Fi only.
     */
    private GpNetworkType[] mNetworkTypes = new GpNetworkType[0];
    private final String mKey;
    private int mMinLength;
    private int mMaxLength;
    private String mValidationRegex;

    public GpCommand(String key, String displayName) {
        super(displayName);
        mKey = key;
    }

    @Override
    public String toString() {
        return getDisplayName();
    }

    @Override
    public void notifyVisibilityChanged() {
        for (ISettingObserver mObserver : mObservers) {
        }
    }

    public String getKey() {
        return mKey;
    }

    public int getMinLength() {
        return mMinLength;
    }

    public void setMinLength(int minLength) {
        mMinLength = minLength;
    }

    public int getMaxLength() {
        return mMaxLength;
    }

    public void setMaxLength(int maxLength) {
        mMaxLength = maxLength;
    }

    public String getValidationRegex() {
        return mValidationRegex;
    }

    public void setValidationRegex(String validationRegex) {
        mValidationRegex = validationRegex;
    }

    public GpNetworkType[] getNetworkTypes() {
        return mNetworkTypes;
    }

    /**
     * With a non-empty list, returns true only if the type is listed; with a null or empty list,
     * only WIFI is supported. Example: the list [WIFI] rejects every other type, and an empty list
     * gives the same answers.
     */
    public boolean isNetworkTypeSupported(GpNetworkType networkType) {
        if (mNetworkTypes != null && mNetworkTypes.length != 0) {
            for (GpNetworkType n : mNetworkTypes) {
                if (n == networkType) {
                    return true;
                }
            }
            return false;
        } else {
            return networkType == GpNetworkType.WIFI;
        }
    }

    public void setNetworkTypes(GpNetworkType[] networkTypes) {
        mNetworkTypes = networkTypes;
    }
}
