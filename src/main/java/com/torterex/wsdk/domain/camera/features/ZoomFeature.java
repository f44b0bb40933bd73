/*
 * Tracks a camera's digital zoom from status updates and lets callers request a new zoom level.
 * The base class's processStatusChanged sends keys "77" and "75" through supportsStatus to
 * onStatusChanged. That method updates mZoomActive or mZoomLevel only when the value differs, then
 * notifies the single registered listener. changeZoomLevel sends a SetDigitalZoomCommand through
 * the camera and changes no local field itself. ZOOM_FEATURE_NOT_SUPPORTED is used when there is
 * no camera and answers every call with fixed defaults.
 */
package com.torterex.wsdk.domain.camera.features;

import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.util.Log;

import com.torterex.wsdk.domain.camera.GoProCamera;
import com.torterex.wsdk.domain.camera.constants.CameraFields;
import com.torterex.wsdk.domain.camera.features.contract.CameraFeature;
import com.torterex.wsdk.domain.camera.operation.CameraCommandResult;
import com.torterex.wsdk.domain.camera.operation.control.SetDigitalZoomCommand;

import java.util.EnumSet;

/**
 * This class represents the zoom feature.
 */
public class ZoomFeature extends CameraFeature
{
    private static final String TAG = ZoomFeature.class.getSimpleName();
    private boolean mZoomActive;
    private int mZoomLevel;
    /**
     * Starts as the no-op EMPTY listener, so callbacks never need a null check; only one listener
     * is held at a time.
     */
    private ZoomUpdateListener mZoomUpdateListener = ZoomUpdateListener.EMPTY;

    /**
     * Built with a null camera, so every overridden method returns a constant and never touches
     * mCamera.
     */
    public static final ZoomFeature ZOOM_FEATURE_NOT_SUPPORTED = new ZoomFeature(null) {
        @Override
        public boolean isFeatureSupported() {
            return false;
        }

        @Override
        public void registerListener(@NonNull ZoomUpdateListener l) {
        }

        @Override
        public void unregisterListener(@NonNull ZoomUpdateListener l) {

        }

        @Override
        public int getCurrentZoomLevel() {
            return 0;
        }

        @Override
        public boolean isZoomActive() {
            return false;
        }

        @Override
        public CameraCommandResult<Void> changeZoomLevel(int zoomLevel) {
            return new CameraCommandResult<Void>(false);
        }

        @Override
        protected boolean supportsStatus(String statusKey) {
            return false;
        }

        @Override
        protected boolean onStatusChanged(String statusKey, int value, EnumSet<CameraFields> cameraChangedFieldsToUpdate) {
            return false;
        }
    };

    ZoomFeature(GoProCamera camera) {
        super(camera);
    }

    @Override
    public boolean isFeatureSupported() {
        // Support depends on whether the camera accepts the digital zoom set command;
        // registration, unregistration and changeZoomLevel all check this.
        return mCamera.isCommandSupported("GPCAMERA_DIGITAL_ZOOM_SET");
    }

    @Override
    protected boolean supportsStatus(String statusKey) {
        // "77" is the zoom active status, "75" the zoom level status
        return statusKey.equals("77")
                || statusKey.equals("75");
    }

    @Override
    protected boolean onStatusChanged(String statusKey, int value, EnumSet<CameraFields> cameraChangedFieldsToUpdate) {
        // Starts true; only an unrecognised key returns false, telling the caller this feature did
        // not take ownership of the status.
        boolean statusWasHandled = true;
        switch (statusKey) {
            case "77": // zoom active
                // Any positive value means active, so 2 gives true and 0 gives false.
                boolean zoomActive = (value > 0);
                // Notifies only on a real change, so repeated identical statuses are ignored.
                if (this.isZoomActive() != zoomActive) {
                    this.onZoomActiveChanged(zoomActive);
                }
                break;
            case "75": // zoom level
                // mZoomLevel starts at 0, so a first status of 0 produces no callback.
                if (this.getCurrentZoomLevel() != value) {
                    this.onZoomLevelChanged(value);
                }
                break;
            default:
                statusWasHandled = false;
                break;
        }
        return statusWasHandled;
    }

    /**
     * Registers a zoomUpdateListener
     */
    public void registerListener(@NonNull ZoomUpdateListener l) {
        // On an unsupported camera the listener is silently dropped, and a new registration
        // replaces any earlier listener.
        if (isFeatureSupported()) {
            mZoomUpdateListener = l;
        }
    }

    /**
     * Unregisters a zoomUpdateListener
     */
    public void unregisterListener(@NonNull ZoomUpdateListener l) {
        // Compares by reference, so passing a different listener leaves the current one
        // registered.
        if (isFeatureSupported() && l == mZoomUpdateListener) {
            mZoomUpdateListener = ZoomUpdateListener.EMPTY;
        }
    }

    /**
     * Performs a changeZoomLevel operation with the desired zoom level
     */
    @WorkerThread
    public CameraCommandResult<Void> changeZoomLevel(int zoomLevel) {
        if (!isFeatureSupported()) {
            // Returns a failed result without contacting the camera.
            return new CameraCommandResult<>(false, null, "Zoom feature not supported");
        }
        return mCamera.process(new SetDigitalZoomCommand(zoomLevel));
    }

    /**
     * Called when mZoomLevel property changes, triggers the callback associated with onZoomLevelChanged
     */
    void onZoomLevelChanged(int level) {
        Log.d(TAG, "onZoomLevelChanged old: " + mZoomLevel + ", new: " + level);
        // The field is set before the callback, so a listener that reads getCurrentZoomLevel sees
        // the new value.
        mZoomLevel = level;
        mZoomUpdateListener.onZoomLevelChanged(level);
    }

    /**
     * Called when mZoomActive property changes, triggers the callback associated with onZoomActiveChanged
     */
    void onZoomActiveChanged(boolean active) {
        Log.d(TAG, "onZoomActiveChanged old: " + mZoomActive + ", new: " + active);
        // Set before notifying, so isZoomActive already reflects the new state inside the
        // callback.
        mZoomActive = active;
        mZoomUpdateListener.onZoomActiveChanged(active);
    }

    /**
     * Returns the current zoom level
     */
    public int getCurrentZoomLevel() {
        return mZoomLevel;
    }

    /**
     * Returns information on if the zoom is currently active
     */
    public boolean isZoomActive() {
        return mZoomActive;
    }

    /**
     * The {@link com.torterex.wsdk.domain.camera.features.ZoomFeature} will trigger these callbacks
     * when the properties associated with the listener methods change.
     */
    public interface ZoomUpdateListener {
        /**
         * No-op listener that unregisterListener restores, so the feature always holds a listener.
         */
        ZoomUpdateListener EMPTY = new ZoomUpdateListener() {
            @Override
            public void onZoomActiveChanged(boolean isZoomActive) {

            }

            @Override
            public void onZoomLevelChanged(int level) {

            }
        };

        /**
         * Called when the camera's zoomActive mode changes.
         */
        void onZoomActiveChanged(boolean isZoomActive);

        /**
         * Called when the camera's zoom level changes
         */
        void onZoomLevelChanged(int level);
    }
}
