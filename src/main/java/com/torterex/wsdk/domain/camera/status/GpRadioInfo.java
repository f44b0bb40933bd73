/*
 * Holds one network type with its last radio state and an enabled flag, readable from any thread.
 * The radio state starts at -1 and is guarded by the object's lock, while the enabled flag lives
 * in an AtomicBoolean. The setters are package-private, so only this package changes them.
 */
package com.torterex.wsdk.domain.camera.status;

import com.torterex.wsdk.domain.camera.GpNetworkType;

import java.util.concurrent.atomic.AtomicBoolean;

public class GpRadioInfo {

    public final static GpRadioInfo UNKNOWN = new GpRadioInfo(GpNetworkType.UNKNOWN);

    private final AtomicBoolean mIsEnabled = new AtomicBoolean();
    private GpNetworkType mNetworkType;
    private int mRadioState;

    public GpRadioInfo(GpNetworkType networkType) {
        this.mNetworkType = networkType;
        this.mRadioState = -1;
        this.mIsEnabled.set(false);
    }
    
    public GpNetworkType getNetworkType() {
        return mNetworkType;
    }
    
    public synchronized int getRadioState() {
        return mRadioState;
    }

    public boolean isEnabled() {
        return mIsEnabled.get();
    }
    
    synchronized void setRadioState(int radioState) {
        mRadioState = radioState;
    }
    
    boolean setIsEnabled(boolean isEnabled) {
        // Returns true only when the flag actually flips: setting true over false gives true, and
        // repeating the same call gives false.
        return mIsEnabled.getAndSet(isEnabled) != isEnabled;
    }
}
