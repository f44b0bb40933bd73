/*
 * Groups setting keys and command keys under a section id and label; keys are appended in order
 * and may repeat.
 */
package com.torterex.wsdk.domain.camera.setting.model;

import java.util.ArrayList;
import java.util.List;

public class SettingSection {
    private final String mId;
    private final String mLabel;
    private final List<String> mCommandKeys = new ArrayList<>();
    private final List<String> mSettingKeys = new ArrayList<>();

    public SettingSection(String id, String label) {
        mId = id;
        mLabel = label;
    }

    public String getId() {
        return mId;
    }

    public String getLabel() {
        return mLabel;
    }

    @Override
    public String toString() {
        return mLabel;
    }

    /**
     * Returns a copy, so callers cannot change the section's list; keys can be added only through
     * the add methods.
     */
    public List<String> getCommandKeys() {
        return new ArrayList<>(mCommandKeys);
    }

    public List<String> getSettingKeys() {
        return new ArrayList<>(mSettingKeys);
    }

    public void addCommandKey(String commandKey){
        mCommandKeys.add(commandKey);
    }

    public void addSettingKey(String settingKey){
        mSettingKeys.add(settingKey);
    }

    /**
     * Equality and hash use only id and label, so two sections with the same id and label but
     * different keys are equal. Example: a null id and null label hash to 31 * (31 * 1 + 0) + 0 =
     * 961.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((mId == null) ? 0 : mId.hashCode());
        result = prime * result + ((mLabel == null) ? 0 : mLabel.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        SettingSection other = (SettingSection) obj;
        if (mId == null) {
            if (other.mId != null)
                return false;
        } else if (!mId.equals(other.mId))
            return false;
        if (mLabel == null) {
            if (other.mLabel != null)
                return false;
        } else if (!mLabel.equals(other.mLabel))
            return false;
        return true;
    }
}
