/*
 * Represents one selectable value of a setting, with a display name, an integer value, an owning
 * operation, a widget type and a precedence.
 */
package com.torterex.wsdk.domain.camera.setting.model;

import com.torterex.wsdk.domain.contract.IPickerOption;

public class SettingOption implements IPickerOption {
    private int mPrecedence;
    private String mDisplayName;
    private int mValue;
    private String mOperation;
    private WidgetType mType;

    /**
     * The default option has an empty name and the value -1.
     */
    public SettingOption() {
        this("", -1);
    }

    public SettingOption(String displayName, int value) {
        this(displayName, value, null);
    }

    public SettingOption(String displayName, int value, String operation) {
        mDisplayName = displayName;
        mValue = value;
        mOperation = operation;
        mType = WidgetType.Select;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public void setDisplayName(String displayName) {
        mDisplayName = displayName;
    }

    @Override
    public int getValue() {
        return mValue;
    }

    public void setValue(int value) {
        mValue = value;
    }

    public WidgetType getType() {
        return mType;
    }

    public void setType(WidgetType type) {
        mType = type;
    }

    public int getPrecedence() {
        return mPrecedence;
    }

    public void setPrecedence(int precedence) {
        mPrecedence = precedence;
    }

    public String getOperation() {
        return mOperation;
    }

    public void setOperation(String operation) {
        mOperation = operation;
    }

    @Override
    public String toString() {
        return mDisplayName;
    }

    /**
     * Hash and equality use only operation and value, so options that differ only in name, type or
     * precedence are equal. Example: a null operation with value 9 hashes to 31 * (31 * 1 + 0) + 9
     * = 970.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((mOperation == null) ? 0 : mOperation.hashCode());
        result = prime * result + mValue;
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
        SettingOption other = (SettingOption) obj;
        if (mOperation == null) {
            if (other.mOperation != null)
                return false;
        } else if (!mOperation.equals(other.mOperation))
            return false;
        if (mValue != other.mValue)
            return false;
        return true;
    }
}
