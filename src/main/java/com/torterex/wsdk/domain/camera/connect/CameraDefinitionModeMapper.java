/*
 * Answers mode lookups for one camera definition from tables copied out of parsed settings:
 * forward from a mode group or mode to the camera's numeric values, backward from a (group value,
 * mode value) pair to a mode, and from a mode to its group. Unknown inputs get fixed defaults
 * rather than null.
 */
package com.torterex.wsdk.domain.camera.connect;

import android.util.Pair;

import com.torterex.wsdk.domain.camera.ICameraModeMapper;
import com.torterex.wsdk.domain.camera.constants.CameraModes;
import com.torterex.wsdk.domain.camera.setting.parser.SettingParser;

import java.util.HashMap;
import java.util.Map;

class CameraDefinitionModeMapper implements ICameraModeMapper
{

    // Mode Groups are a set of multiple modes that compete against each other.
    // e.g. photo, video, playback
    private final Map<CameraModes.ModeGroup, Integer> mModeGroupToValueMap = new HashMap<>();

    /**
     * Mode to its (group value, mode value) pair, the inverse of mValuesToModeMap.
     */
    private final Map<CameraModes, Pair<Integer, Integer>> mModeToValueMap = new HashMap<>();

    // Reverse lookup from (group value, mode value) to mode.
    private final HashMap<Pair<Integer, Integer>, CameraModes> mValuesToModeMap = new HashMap<>();

    private final HashMap<CameraModes, CameraModes.ModeGroup> mModeToGroupMap = new HashMap<>();

    /**
     * putAll copies the entries when the mapper is built, so later changes to the settings maps do
     * not reach it.
     */
    CameraDefinitionModeMapper(SettingParser.SettingParseResults settings) {
        mModeGroupToValueMap.putAll(settings.ModeGroupToValueMap);
        mModeToValueMap.putAll(settings.ModeToValueMap);
        mValuesToModeMap.putAll(settings.ValuesToModeMap);
        mModeToGroupMap.putAll(settings.ModeToGroupMap);
    }

    @Override
    public CameraModes readModeFromValues(int modeGroupValue, int modeValue)
    {
        // Pair compares by content, so a newly built pair finds the stored key; (1, 0) returns the
        // mode parsed for that pair, otherwise Unknown.
        Pair<Integer, Integer> values = new Pair<>(modeGroupValue, modeValue);
        if (mValuesToModeMap.containsKey(values)) {
            return mValuesToModeMap.get(values);
        } else {
            return CameraModes.Unknown;
        }
    }

    @Override
    public int getGroupValue(CameraModes.ModeGroup modeGroup)
    {
        // -1 means the group has no value in these settings.
        return (mModeGroupToValueMap.containsKey(modeGroup)) ? mModeGroupToValueMap.get(modeGroup) : -1;
    }

    @Override
    public Pair<Integer, Integer> getModeValue(CameraModes mode) {
        return (mModeToValueMap.containsKey(mode)) ? mModeToValueMap.get(mode) :
                new Pair<>(-1, -1);
    }

    @Override
    public CameraModes.ModeGroup getModeGroup(CameraModes mode) {
        return (mModeToGroupMap.containsKey(mode)) ? mModeToGroupMap.get(mode) :
                CameraModes.ModeGroup.None;
    }
}
