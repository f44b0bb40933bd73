package com.torterex.wsdk.domain.camera.discover.contract;

import android.support.annotation.UiThread;

import com.torterex.wsdk.domain.camera.discover.GpCameraDiscoverer;

import java.util.List;

/**
 * This is called every time the set of discovered items changes.
 */
public interface IDiscoveryListener<T> {
    /**
     * Called when the set of discovered items changes.
     *
     * @param cameraDiscoverer
     * @param records
     */
    @UiThread
    void onDiscoveredRecordsChanged(GpCameraDiscoverer cameraDiscoverer, List<T> records);
}
