package com.torterex.wsdk.domain.camera.features.contract;

import com.torterex.wsdk.domain.camera.GoProCamera;
import com.torterex.wsdk.domain.camera.constants.CameraFields;

import java.util.EnumSet;

/**
 * Base class for all the camera features.
 */
public abstract class CameraFeature
{
    /**
     * May be null for features whose overrides never query the camera, as with
     * ZoomFeature.ZOOM_FEATURE_NOT_SUPPORTED.
     */
    protected final GoProCamera mCamera;

    public CameraFeature(GoProCamera camera) {
        mCamera = camera;
    }

    public String getFeatureName() {
        // Uses the runtime class, so each subclass reports its own name without overriding this.
        return getClass().getSimpleName();
    }

    /**
     * Returns true if the feature is supported on the GoProCamera, otherwise false.
     */
    public abstract boolean isFeatureSupported();

    /**
     * Returns true if this feature observes camera status changes.
     */
    public boolean observesStatusChanges() {
        // Defaults to true. Override to return false for features that take no part in status
        // updates.
        return true;
    }

    /**
     * Returns true if this feature is interested in a particular status change
     */
    protected abstract boolean supportsStatus(String statusKey);

    /**
     * Callback that is called when a new status has been received from the camera.
     *
     * @param statusKey              Key for the camera state returned by the camera.
     * @param value                  New status value set on the camera.
     * @param cameraChangedFieldsToUpdate reference for what fields need to be updated (as a result of this status change).
     * @return True if this feature will take ownership of this status change, false otherwise.
     */
    protected abstract boolean onStatusChanged(String statusKey, int value, EnumSet<CameraFields> cameraChangedFieldsToUpdate);

    /**
     * Forwards a status change to onStatusChanged if this feature supports the status key.
     */
    public final boolean processStatusChanged(String cameraStatusKey, int value, EnumSet<CameraFields> cameraChangedFieldsToUpdate) {
        // onStatusChanged only ever sees keys that supportsStatus accepts. Any other key returns
        // false, meaning this feature does not take ownership of it.
        return !supportsStatus(cameraStatusKey) ? false : onStatusChanged(cameraStatusKey, value, cameraChangedFieldsToUpdate);
    }

    /**
     * Callback that lets features manage listener notifications of changes to its various fields in one place.
     */
    public void notifyStatusObservers() {

    }
}
