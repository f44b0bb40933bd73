package com.torterex.wsdk.domain.camera.features;

import android.util.Log;

import com.torterex.wsdk.domain.camera.GoProCamera;
import com.torterex.wsdk.domain.camera.constants.CameraFields;
import com.torterex.wsdk.domain.camera.features.contract.CameraFeature;

import java.util.EnumSet;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Drives the camera's preview-supported flag from status 55 (stream supported) and status 8
 * (busy). A stream-supported report that arrives while the camera is busy is held back until busy
 * clears or until the limit below is reached.
 */
class PreviewFeature extends CameraFeature {
    private final String TAG = PreviewFeature.class.getSimpleName();
    private static final boolean DEBUG_LOG = true;
    /**
     * Example: status 55 reports 1 three times in a row while busy. The first two reports only set
     * the wait flag, and the third enables preview anyway.
     */
    private static final int SEQUENTIAL_STREAM_SUPPORTED_LIMIT = 3;

    /**
     * Counts stream-supported reports since the last report of 0. It keeps growing past the limit,
     * so after the third report every later positive report enables preview immediately.
     */
    private final AtomicInteger mSequentialStreamSupported = new AtomicInteger(0);
    private final AtomicBoolean mWaitingForNotBusyStatus = new AtomicBoolean(false);

    /**
     * Creates a {@link PreviewFeature} for the camera specified.
     *
     * @param camera
     */
    PreviewFeature(GoProCamera camera) {
        super(camera);
    }

    @Override
    public boolean isFeatureSupported() {
        return mCamera.isCommandSupported("GPCAMERA_PREVIEW")
                || mCamera.isCommandSupported("GPCAMERA_PREVIEW_ENABLED");
    }

    @Override
    protected boolean supportsStatus(String statusKey) {
        switch (statusKey) {
            case "8":
            case "55":
                return true;
        }

        return false;
    }

    @Override
    protected boolean onStatusChanged(String statusKey, int value, EnumSet<CameraFields> changedCameraFieldsToUpdate) {
        boolean result = false;

        switch (statusKey) {
            // camera busy status
            case "8":
                // Any value above 0 counts as true; 0 and negatives count as false.
                result = processCameraBusy(value > 0, changedCameraFieldsToUpdate);
                break;
            // preview stream supported status
            case "55":
                result = processStatusStreamSupported(value > 0, changedCameraFieldsToUpdate);
                break;
        }

        return result;
    }

    private boolean processStatusStreamSupported(boolean streamSupported, EnumSet<CameraFields> changedCameraFields) {
        boolean result = false;
        if (DEBUG_LOG) Log.d(TAG, "processStatusStreamSupported: streamSupported = " + streamSupported);
        // A report of 0 disables preview immediately whatever the busy state, and it is the only
        // place the counter resets.
        if (!streamSupported) {
            // reset the counter and disabled state because the stream is no longer available.
            mSequentialStreamSupported.set(0);

            // it no longer matters if we were waiting for not busy status
            clearBusyWaitingFlag();

            result = setPreviewSupportedFlag(false, changedCameraFields);
        } else {
            // once the stream has been reported as supported SEQUENTIAL_STREAM_SUPPORTED_LIMIT times in a row, preview
            // is enabled regardless of the busy state. Note: this is cleared when the stream becomes inactive.
            boolean sequentialStreamSupportedLimitReached = false;
            // Increment happens before the comparison, so the third consecutive report reaches the
            // limit of 3.
            if (mSequentialStreamSupported.incrementAndGet() >= SEQUENTIAL_STREAM_SUPPORTED_LIMIT) {
                sequentialStreamSupportedLimitReached = true;
            }

            if (sequentialStreamSupportedLimitReached) {
                // enable preview even if the camera still reports busy
                clearBusyWaitingFlag();
                if (DEBUG_LOG) Log.d(TAG, "processStatusStreamSupported: sequentialStreamSupportedLimitReached = true: setting preview supported=true");
                result = setPreviewSupportedFlag(true, changedCameraFields);
            } else if (!mCamera.isCameraBusy()) {
                // message came in at a time where the camera is not busy.
                clearBusyWaitingFlag();
                if (DEBUG_LOG) Log.d(TAG, "processStatusStreamSupported: camera not busy: setting preview supported=true");
                result = setPreviewSupportedFlag(true, changedCameraFields);
            } else {
                // might be transitional so wait until the camera is not busy before setting the preview stream support
                // back to true
                mWaitingForNotBusyStatus.set(true);
                if (DEBUG_LOG) Log.d(TAG, "processStatusStreamSupported: camera BUSY: waiting for not busy status..., " +
                        "mSequentialStreamSupported=" + mSequentialStreamSupported.get() + ", " +
                        "mWaitingForNotBusyStatus=" + mWaitingForNotBusyStatus.get());
            }
        }

        return result;
    }

    private void clearBusyWaitingFlag() {
        mWaitingForNotBusyStatus.set(false);
    }

    private boolean processCameraBusy(boolean isBusy, EnumSet<CameraFields> changedFields) {
        boolean result = false;
        // Busy reports matter only while an enable is pending from processStatusStreamSupported;
        // otherwise they change nothing.
        if (!mWaitingForNotBusyStatus.get()) {
            if (DEBUG_LOG) Log.d(TAG, "processCameraBusy: isBusy = " + isBusy + ", mWaitingForNotBusyStatus=false...ignoring");
        } else if (isBusy) {
            if (DEBUG_LOG) Log.d(TAG, "processCameraBusy: isBusy = true..ignoring");
        } else {
            if (DEBUG_LOG) Log.d(TAG, "processCameraBusy: isBusy = false, mWaitingForNotBusyStatus=true...Setting preview supported = true");
            // just waiting for that message to arrive
            mWaitingForNotBusyStatus.set(false);
            // Completes the deferred enable that was held back while the camera reported busy.
            result = setPreviewSupportedFlag(true, changedFields);
        }

        return result;
    }

    private boolean setPreviewSupportedFlag(boolean isPreviewSupported, EnumSet<CameraFields> changedFields) {
        boolean result;
        // state changed
        if (mCamera.isPreviewSupported() != isPreviewSupported) {
            // The camera is updated and fields are marked only when the flag actually flips, so
            // repeated reports return false and add nothing.
            mCamera.setPreviewSupported(isPreviewSupported);

            // mark all of these fields as changed regardless of the camera type (BLE or WiFi) so both update
            changedFields.add(CameraFields.CameraPower);
            // changedFields is the caller's set and is filled in place.
            changedFields.add(CameraFields.General);
            changedFields.add(CameraFields.GeneralExtended);

            if (DEBUG_LOG) {
                Log.d(TAG, "setPreviewSupportedFlag: state changed: isPreviewSupported = " +
                        isPreviewSupported +  ", " +
                        "changedFields=" + changedFields + ", " +
                        "mSequentialStreamSupported=" + mSequentialStreamSupported.get() + ", " +
                        "mWaitingForNotBusyStatus=" + mWaitingForNotBusyStatus.get());
            }

            result = true;
        } // state did not changed
        else {
            if (DEBUG_LOG)
                Log.d(TAG, "setPreviewSupportedFlag: state NOT changed: isPreviewSupported = " + isPreviewSupported);
            result = false;
        }

        return result;
    }
}
