/*
 * Models one camera setting: its options, the currently selected option, a free-text selected
 * value for read-only settings, and option blacklists stored per rule. SettingBlackList sets and
 * removes the blacklists by rule id. getOptions hides every blacklisted value, and the result
 * decides visibility in checkVisibility. Selection and option changes are pushed to registered
 * ISettingObserver instances together with this setting's key.
 */
package com.torterex.wsdk.domain.camera.setting.model;

import android.text.TextUtils;
import android.util.SparseArray;

import com.torterex.wsdk.domain.camera.setting.ISettingObserver;

import java.util.ArrayList;
import java.util.List;

public class GoProSetting extends GpCommandBase {

    /**
     * Keyed by blacklist rule id; each entry holds the option values that rule currently hides,
     * and getOptions filters out the union of all entries.
     */
    private SparseArray<ArrayList<Integer>> mBlackList = new SparseArray<ArrayList<Integer>>();
    protected String mOperation;
    protected ArrayList<SettingOption> mOptions = new ArrayList<SettingOption>();
    protected SettingOption mSelected;
    /**
     * Text value used instead of mSelected when the setting is Readonly and has no options.
     */
    protected String mSelectedString;
    private final String mKey;

    public GoProSetting(String key, String displayName, String operation, int precedence) {
        super(displayName);
        mOperation = operation;
        mKey = key;
        mPrecedence = precedence;
    }

    public void notifySelectedChanged() {
        for (ISettingObserver mObserver : mObservers) {
            mObserver.onSelectedValueChanged(mKey, mSelected);
        }
    }

    @Override
    public void notifyVisibilityChanged() {
        for (ISettingObserver mObserver : mObservers) {
            mObserver.onEnabledChanged(mKey, isVisible());
        }
    }

    public void notifyOptionsChanged() {
        List<SettingOption> options = getOptions();
        for (ISettingObserver mObserver : mObservers) {
            mObserver.onSettingOptionsChanged(mKey, options);
        }
    }

    public String getKey() {
        return mKey;
    }

    public SettingOption getSelectedOption() {
        return mSelected;
    }

    /**
     * Returns the free-text value for a Readonly setting with no options, otherwise the selected
     * option's name; in both cases an absent value becomes an empty string.
     */
    public String getSelectedName() {
        if (mType == WidgetType.Readonly && mOptions.size() == 0) {
            return mSelectedString == null
                    ? ""
                    : mSelectedString;
        }
        return mSelected == null
                ? ""
                : mSelected.getDisplayName();
    }

    /**
     * -1 means nothing is selected.
     */
    public int getSelectedValue() {
        return mSelected == null
                ? -1
                : mSelected.getValue();
    }

    /**
     * Notifies only when the text actually changes; TextUtils.equals treats two nulls as equal.
     */
    public void setSelectedValue(String value) {
        if (!TextUtils.equals(mSelectedString, value)) {
            mSelectedString = value;
            notifySelectedChanged();
        }
    }

    /**
     * Looks the value up among all options, blacklisted ones included, and selects the match. If
     * nothing matches and the setting has options, the selection stays as it was and no one is
     * notified. If the setting has no options, observers are still notified, with the unchanged
     * and possibly null selection.
     */
    public void setSelectedValue(int value) {
        if (mSelected != null && mSelected.getValue() == value)
            return;
        SettingOption newSelectedValue = null;
        for (SettingOption option : mOptions) {
            if (option.getValue() == value) {
                newSelectedValue = option;
                break;
            }
        }
        if (newSelectedValue != null) {
            setSelected(newSelectedValue);
        } else {
            if (mOptions.isEmpty()) {
                notifySelectedChanged();
            }
        }
    }

    /**
     * Identity check: observers fire only when a different option instance becomes selected.
     */
    private void setSelected(SettingOption selected) {
        if (selected == mSelected)
            return;
        mSelected = selected;

        notifySelectedChanged();
    }

    /**
     * Builds a new list on each call and keeps declaration order. Example: options 1, 2, 3, with
     * one rule hiding 2 and another hiding 3, give [1].
     */
    public ArrayList<SettingOption> getOptions() {
        ArrayList<SettingOption> result = new ArrayList<SettingOption>();
        ArrayList<Integer> blackValues = getOptionBlackList();
        for (SettingOption option : mOptions) {
            if (!blackValues.contains(option.getValue())) {
                result.add(option);
            }
        }
        return result;
    }

    public SettingOption findOption(int value) {
        for (SettingOption option : mOptions) {
            if (option.getValue() == value) {
                return option;
            }
        }
        return null;
    }

    public void addOption(SettingOption option) {
        mOptions.add(option);
    }

    /**
     * Concatenates the lists of all rules, so a value hidden by two rules appears twice; the
     * contains checks in getOptions still work.
     */
    public ArrayList<Integer> getOptionBlackList() {
        ArrayList<Integer> result = new ArrayList<Integer>();
        for (int i = 0; i < mBlackList.size(); ++i)
            result.addAll(mBlackList.valueAt(i));
        return result;
    }

    void removeFromBlackList(int id) {
        mBlackList.remove(id);
    }

    void setOptionBlackList(int id, ArrayList<Integer> optionBlackList) {
        mBlackList.put(id, optionBlackList);
    }

    /**
     * A Webview setting stays visible even with no options; any other type is visible only while
     * at least one option survives the blacklist.
     */
    public void checkVisibility() {
        setVisibility(mType == WidgetType.Webview || getOptions().size() > 0);

    }

    @Override
    public String toString() {
        return mDisplayName;
    }

    public String getOperation() {
        return mOperation;
    }

    public void setOperation(String operation) {
        mOperation = operation;
    }

}
