package com.torterex.wsdk.domain.camera.features;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.UiThread;
import android.support.v4.util.ArrayMap;

import com.torterex.common.SafeStateObservable;
import com.torterex.wsdk.domain.camera.GoProCamera;
import com.torterex.wsdk.domain.camera.constants.CameraFields;
import com.torterex.wsdk.domain.camera.features.contract.CameraFeature;

import java.util.EnumSet;

/**
 * Tracks the exposure_select feature state. This will track:
 * <p>
 * METERING (65), EXPOSURE_CONTROL (66) and YUV_RANGE (67) status that forms the basis of the
 * {@link ExposureSelectFeature} and notify the listener when the state has been changed.
 * <p>
 * All the status fields must hold a valid value before the status listeners are notified. This is tracked in
 * {@link ExposureSelectFeature#mState} for all the status we are interested in, and whenever a status update
 * changes any of these status, the status listeners will be notified.
 */
public class ExposureSelectFeature extends CameraFeature {
    public interface IExposureSelectListener {
        @UiThread
        void onExposureSelectionChanged(int metering, int exposureControl, int yuvRange);
    }
    private static final String TAG = ExposureSelectFeature.class.getSimpleName();

    private final Handler MainThreadHandler = new Handler(Looper.getMainLooper());

    private final SafeStateObservable<IExposureSelectListener> mObservable = new SafeStateObservable<>();
    /**
     * Keys are the status ids "65", "66" and "67". Each starts at -1, so isStateValid stays false
     * until all three have reported a non-negative value.
     */
    private final ArrayMap<String, Integer> mState = new ArrayMap<>();

    // acts as a flag for whether an update is required or not.
    private volatile boolean mNeedsToNotify = false;

    /**
     * This is created only from {@link CameraFeatureManager}. The app should use that class to create a
     * supported feature.
     *
     * @param camera
     */
    ExposureSelectFeature(GoProCamera camera) {
        super(camera);

        // always initialize all the tracked statuses to invalid value first
        mState.put("65", -1);
        mState.put("66", -1);
        mState.put("67", -1);
    }

    @Override
    public boolean isFeatureSupported() {
        // Always supported, so CameraFeatureManager keeps it for every camera.
        return true;
    }

    @Override
    protected boolean supportsStatus(String statusId) {
        switch (statusId) {
            case "65":
            case "66":
            case "67":
                return true;
        }

        return false;
    }

    /**
     * Handles status updates of the following statuses:
     * <p>
     * metering: 65, exposure_control: 66, yuv_range: 67
     *
     * @param name                        of the status field
     * @param value                       of the status field
     * @param changedCameraFieldsToUpdate indicating which field needs to be updated
     * @return true if the {@link ExposureSelectFeature#mState} has changed.
     */
    @Override
    protected boolean onStatusChanged(String name, int value, EnumSet<CameraFields> changedCameraFieldsToUpdate) {
        boolean stateChanged = false;
        // name must be one of the three tracked ids, which supportsStatus limits it to. An
        // untracked id would return null here and unboxing would throw NullPointerException.
        if (mState.get(name) != value) {
            mState.put(name, value);
            // Stays set until a notify pass finds the state valid, so changes made before all
            // three statuses arrive are not lost.
            mNeedsToNotify = true;
            stateChanged = true;
        }

        return stateChanged;

    }

    public void registerObserver(IExposureSelectListener listener) {
        mObservable.registerObserver(listener);

        // immediately return state upon registration
        if (isStateValid()) {
            // A new observer gets the current state at once only when all three values are known;
            // otherwise its first callback comes from notifyStatusObservers.
            notifyObserver(listener);
        }
    }

    public void unregisterObserver(IExposureSelectListener listener) {
        mObservable.unregisterObserver(listener);
    }

    @Override
    public void notifyStatusObservers() {
        // only update if needed
        if (mNeedsToNotify) {
            // reset after we've updated
            if (isStateValid()) {
                // The flag is cleared only after valid state has been sent; while any value is
                // still -1 the update stays pending.
                for (IExposureSelectListener listener : mObservable.getObservers()) {
                    notifyObserver(listener);
                }
                mNeedsToNotify = false;
            }
        }
    }

    private void notifyObserver(final IExposureSelectListener listener) {
        // Values are read when the runnable runs, not when it is posted, so a listener may receive
        // values newer than the change that triggered the post.
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onExposureSelectionChanged(
                        mState.get("65"),
                        mState.get("66"),
                        mState.get("67"));
            }
        });
    }

    private boolean isStateValid() {
        for (Integer value : mState.values()) {
            // Any negative value, including the initial -1, counts as not yet received.
            if (value < 0) {
                return false;
            }
        }

        return true;
    }
}
