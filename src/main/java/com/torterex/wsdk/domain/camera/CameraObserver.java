package com.torterex.wsdk.domain.camera;

import com.torterex.wsdk.domain.camera.constants.CameraFields;

import java.util.EnumSet;

/**
 * CameraObserver interface which defines what implementing classes should
 * override.<br>
 * <br>
 *
 * This interface is used to get an update of all camera property changes.
 */
@Deprecated
public interface CameraObserver {
    /**
     * Called when camera data has changed.
     *
     * @param fieldsChanged the fields that changed
     */
    void onDataChanged(EnumSet<CameraFields> fieldsChanged);
}
