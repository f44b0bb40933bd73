/*
 * Represents one rule that hides option values of some settings while given setting and status
 * values hold. Each condition maps a key to its allowed values. The rule applies only when every
 * conditioned key is present and its value is among the allowed ones. syncBlackLists pushes the
 * hidden values into a GoProSetting under this rule's id, or withdraws them once the conditions
 * stop holding.
 */
package com.torterex.wsdk.domain.camera.setting.model;

import android.support.v4.util.ArrayMap;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.UUID;

public class SettingBlackList {
    private static final String TAG = SettingBlackList.class.getSimpleName();
    private int mId;
    private ArrayMap<String, HashSet<Integer>> mSettingConditions = new ArrayMap<String, HashSet<Integer>>();
    private ArrayMap<String, HashSet<Integer>> mStatusConditions = new ArrayMap<String, HashSet<Integer>>();
    private ArrayMap<String, ArrayList<Integer>> mAffected = new ArrayMap<String, ArrayList<Integer>>();

    public SettingBlackList() {
        // Taken from the hash of a random UUID; it keys this rule's entry in each GoProSetting's
        // blacklist map.
        mId = UUID.randomUUID().hashCode();
    }

    /**
     * Does nothing for settings the rule does not name. Example: with conditions {a: {1, 2}} and
     * affected {b: [5]}, settingValues {a: 2} gives the setting keyed b the list [5] under this
     * id, and {a: 3} removes that entry.
     */
    public void syncBlackLists(GoProSetting setting,
                               Map<String, Number> settingValues,
                               Map<String, Number> statusValues) {
        final String operation = setting.getKey();
        if (isAffecting(operation)) {
            if (isValidFor(settingValues, statusValues)) {
                setting.setOptionBlackList(getId(), getBlackListFor(operation));
            } else {
                setting.removeFromBlackList(getId());
            }
        }
    }

    public boolean isAffecting(String operation) {
        return mAffected.containsKey(operation);
    }

    /**
     * Keys combine with AND and the values within a key with OR, so a rule with no conditions is
     * valid for any input. A condition key that is missing from its map fails the check.
     */
    public boolean isValidFor(Map<String, Number> settingsMap, Map<String, Number> statusMap) {
        for (String settingCondition : mSettingConditions.keySet()) {
            if (!settingsMap.containsKey(settingCondition))
                return false;
            HashSet<Integer> conditionHash = mSettingConditions.get(settingCondition);
            if (!conditionHash.contains(settingsMap.get(settingCondition).intValue()))
                return false;
        }
        for (String statusCondition : mStatusConditions.keySet()) {
            if (!statusMap.containsKey(statusCondition))
                return false;
            HashSet<Integer> conditionHash = mStatusConditions.get(statusCondition);
            if (!conditionHash.contains(statusMap.get(statusCondition).intValue()))
                return false;
        }
        return true;
    }

    /**
     * Returns the stored list itself, so the same instance ends up in the GoProSetting; an unknown
     * operation gets a new empty list.
     */
    public ArrayList<Integer> getBlackListFor(String operation) {
        if (mAffected.containsKey(operation))
            return mAffected.get(operation);
        return new ArrayList<Integer>();
    }

    public void addSettingCondition(String operation, int value) {
        HashSet<Integer> conditionHash = mSettingConditions.get(operation);
        if (conditionHash == null) {
            conditionHash = new HashSet<Integer>();
            mSettingConditions.put(operation, conditionHash);
        }
        conditionHash.add(value);
    }

    public void addStatusCondition(String operation, int value) {
        HashSet<Integer> conditionHash = mStatusConditions.get(operation);
        if (conditionHash == null) {
            conditionHash = new HashSet<Integer>();
            mStatusConditions.put(operation, conditionHash);
        }
        conditionHash.add(value);
    }

    /**
     * Replaces any list already stored for the operation, whereas the single-value overload
     * appends to it.
     */
    public void addAffected(String operation, ArrayList<Integer> blackValues) {
        mAffected.put(operation, blackValues);
    }

    public void addAffected(String operation, int blackValue) {
        if (!mAffected.containsKey(operation))
            mAffected.put(operation, new ArrayList<Integer>());
        mAffected.get(operation).add(blackValue);
    }

    public int getId() {
        return mId;
    }

    /**
     * These getters return the internal maps, so changes made through them alter the rule.
     */
    public Map<String, HashSet<Integer>> getSettingConditions() {
        return mSettingConditions;
    }

    public Map<String, HashSet<Integer>> getStatusConditions() {
        return mStatusConditions;
    }

    public Map<String, ArrayList<Integer>> getAffected() {
        return mAffected;
    }
}
