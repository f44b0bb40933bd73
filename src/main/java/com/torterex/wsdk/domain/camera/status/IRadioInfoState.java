/*
 * Exposes which radios a camera supports, per-network radio info and a way to turn a radio on or
 * off, plus an EMPTY implementation that supports nothing and turns down every change.
 */
package com.torterex.wsdk.domain.camera.status;

import com.torterex.wsdk.domain.camera.GpNetworkType;

import java.util.EnumSet;

/**
 * A snapshot state of a camera's radio info.
 */
public interface IRadioInfoState {
    public EnumSet<GpNetworkType> getSupportedRadios();

    public GpRadioInfo getRadioInfo(GpNetworkType networkType);

    boolean setRadioEnabled(GpNetworkType type, boolean enabled);

    public static final IRadioInfoState EMPTY = new IRadioInfoState() {
        @Override
        public EnumSet<GpNetworkType> getSupportedRadios() {
            return EnumSet.noneOf(GpNetworkType.class);
        }

        @Override
        public GpRadioInfo getRadioInfo(GpNetworkType networkType) {
            // EMPTY builds a new info object on every call, so a change made to one result is not
            // seen by the next call.
            return new GpRadioInfo(networkType);
        }

        @Override
        public boolean setRadioEnabled(GpNetworkType type, boolean enabled) {
            return false;
        }
    };
}
