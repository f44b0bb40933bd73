/*
 * Wraps the legacy status updater as a Callable so it can be scheduled; each call() hands one
 * state fetch for the camera to the updater given by setUpdater, which must be set before the
 * first call.
 */
package com.torterex.wsdk.domain.camera.status;

import com.torterex.wsdk.domain.camera.GoProCamera;
import com.torterex.wsdk.domain.camera.network.wifi.LegacyHttpStatusUpdater;

import java.util.concurrent.Callable;

class UpdateStatusLegacy implements Callable<Void> {
    private final GoProCamera mCamera;
    private LegacyHttpStatusUpdater mUpdater;
    
    UpdateStatusLegacy(GoProCamera camera) {
        mCamera = camera;
    }

    public void setUpdater(LegacyHttpStatusUpdater updater) {
        mUpdater = updater;
    }

    @Override
    public Void call() throws Exception {
        mUpdater.fetchState(mCamera);
        return null;
    }
}
