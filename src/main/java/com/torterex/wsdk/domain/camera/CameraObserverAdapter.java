/*
 * Wraps a legacy CameraObserver so it can stand where an ICameraObserver is expected, forwarding
 * each change notification. Equality and hash code come from the wrapped observer, so a new
 * adapter around the same observer equals any earlier adapter of it.
 */
package com.torterex.wsdk.domain.camera;

import android.support.annotation.NonNull;

import com.torterex.wsdk.domain.camera.constants.CameraFields;

import java.util.EnumSet;

/**
 * Adapts a CameraObserver to a ICameraObserver.
 */
class CameraObserverAdapter implements ICameraObserver {
    private final CameraObserver mCameraObserver;

    public CameraObserverAdapter(@NonNull final CameraObserver cameraObserver) {
        mCameraObserver = cameraObserver;
    }

    @Override
    public void onDataChanged(GoProCamera camera, CameraFacade facade, EnumSet<CameraFields> modifiedFields) {
        // The camera and facade arguments are dropped; the wrapped observer receives only the
        // changed fields.
        mCameraObserver.onDataChanged(modifiedFields);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CameraObserverAdapter that = (CameraObserverAdapter) o;

        return mCameraObserver.equals(that.mCameraObserver);

    }

    @Override
    public int hashCode() {
        // Matches equals, which compares only the wrapped observer.
        return mCameraObserver.hashCode();
    }
}
