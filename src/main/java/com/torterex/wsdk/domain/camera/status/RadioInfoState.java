/*
 * Keeps one GpRadioInfo per supported network type, created from the set given to the constructor,
 * and lets callers list the radios, read their info and turn them on or off. The set of keys never
 * changes after construction. A type outside it reads as GpRadioInfo.UNKNOWN, and a change to it
 * returns false without touching anything.
 */
package com.torterex.wsdk.domain.camera.status;

import android.support.v4.util.ArrayMap;

import com.torterex.wsdk.domain.camera.GpNetworkType;

import java.util.EnumSet;
import java.util.Map;

public class RadioInfoState implements IRadioInfoState {

    private final Map<GpNetworkType, GpRadioInfo> mRadioInfo = new ArrayMap<GpNetworkType, GpRadioInfo>();

    public RadioInfoState(EnumSet<GpNetworkType> supportedRadioTypes) {
        for (GpNetworkType t : supportedRadioTypes) {
            mRadioInfo.put(t, new GpRadioInfo(t));
        }
    }

    @Override
    public EnumSet<GpNetworkType> getSupportedRadios() {
        // Each call returns a fresh EnumSet, so a caller may change it without affecting the map.
        EnumSet<GpNetworkType> radios = EnumSet.noneOf(GpNetworkType.class);
        radios.addAll(mRadioInfo.keySet());
        return radios;
    }

    @Override
    public GpRadioInfo getRadioInfo(GpNetworkType networkType) {
        if (!mRadioInfo.containsKey(networkType)) {
            return GpRadioInfo.UNKNOWN;
        }

        return mRadioInfo.get(networkType);
    }

    @Override
    public boolean setRadioEnabled(GpNetworkType type, boolean enabled) {
        if (mRadioInfo.containsKey(type)) {
            // The result is whatever the radio's own setIsEnabled reports.
            return mRadioInfo.get(type).setIsEnabled(enabled);
        }
        return false;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (GpNetworkType t : mRadioInfo.keySet()) {
            sb.append(t).append(" - ").append(mRadioInfo.get(t).isEnabled()).append("\n");
        }
        return sb.toString();
    }
}
