/*
 * Groups legacy camera modes into mode groups for ICameraModeMapper. The other three mapper
 * methods always throw UnsupportedOperationException, because on the legacy path
 * LegacyHttpStatusUpdater.parseMode turns raw mode numbers into modes itself.
 */
package com.torterex.wsdk.domain.camera.network.wifi;

import android.util.Pair;

import com.torterex.wsdk.domain.camera.ICameraModeMapper;
import com.torterex.wsdk.domain.camera.constants.CameraModes;

class LegacyModeMapper implements ICameraModeMapper
{
    /**
     * Callers reaching this mapper through the interface must call only getModeGroup; the three
     * value-mapping methods throw on every call.
     */
    @Override
    public CameraModes readModeFromValues(int fieldValue, int modeValue)
    {
        throw new UnsupportedOperationException("Legacy protocol doesn't use the mapper for parsing modes");
    }

    @Override
    public int getGroupValue(CameraModes.ModeGroup modeGroup)
    {
        throw new UnsupportedOperationException("Legacy protocol doesn't use the mapper for group value");
    }

    @Override
    public Pair<Integer, Integer> getModeValue(CameraModes selectedMode)
    {
        throw new UnsupportedOperationException("Legacy protocol doesn't use the mapper for mode value");
    }

    @Override
    public CameraModes.ModeGroup getModeGroup(CameraModes mode)
    {
        CameraModes.ModeGroup group;
        // Covers modes that parseMode never produces too, such as Looping or NightLapse, so it
        // also serves modes set elsewhere. DualHero, Unknown and any unlisted mode give None;
        // Burst, for example, gives Multishot.
        switch (mode)
        {
            case Video:
            case VideoPlusPhoto:
            case VideoTimeLapse:
            case Looping:
                group = CameraModes.ModeGroup.Video;
                break;
            case Photo:
            case ContinuousShot:
            case Night:
            case SelfTimer:
                group = CameraModes.ModeGroup.Photo;
                break;
            case Burst:
            case TimeLapse:
            case NightLapse:
                group = CameraModes.ModeGroup.Multishot;
                break;
            case Settings:
                group = CameraModes.ModeGroup.Setup;
                break;
            case Playback:
                group = CameraModes.ModeGroup.Playback;
                break;
            case DualHero:
            case Unknown:
            default:
                group = CameraModes.ModeGroup.None;
                break;
        }
        return group;
    }
}
