/*
 * Periodically reports whether the camera is reachable, using a java.util.Timer that fires first
 * after 10 seconds and then every 15 seconds. The reachability flag is set from outside through
 * setCameraReachability; each tick only logs the camera's state and passes the last flag to the
 * callback, on the timer's own thread. stopPolling cancels the timer, clears the flag and drops
 * the camera reference, so setGoProCamera must be called again before a restart for the state
 * logging to resume.
 */
package com.torterex.passenger.camera;

import android.util.Log;

import com.torterex.wsdk.domain.camera.GoProCamera;

import java.util.Timer;
import java.util.TimerTask;

public class GpCameraSettingsPollTask {

    private static final String TAG = GpCameraSettingsPollTask.class.getSimpleName();
    private static final long POLL_TIMER_INITIAL_DELAY = 10 * 1000L;
    private static final long POLL_TIMER_INTERVAL = 15 * 1000L;
    /**
     * Volatile because the timer thread reads these flags while other threads write them.
     */
    private volatile boolean isPolling;
    private volatile boolean isCameraReachable;
    private GoProCamera goProCamera;
    private Timer               pollTimer;
    private PollTimerTask       pollTimerTask;
    private GpCameraSettingsPollTask.PollResultsCallback pollResultsCallback;

    public void setGoProCamera(GoProCamera goProCamera) {
        this.goProCamera = goProCamera;
    }

    public GpCameraSettingsPollTask(GpCameraSettingsPollTask.PollResultsCallback callback) {
        isPolling = false;
        pollResultsCallback = callback;
    }

    public void startPolling() {
        Log.d(TAG, "polling started");
        // Initialize the pollTimer
        pollTimer = new Timer();
        pollTimerTask = new GpCameraSettingsPollTask.PollTimerTask();
        // Trigger the PollTimerTask to notify the current camera status.
        pollTimer.schedule(pollTimerTask, POLL_TIMER_INITIAL_DELAY, POLL_TIMER_INTERVAL);
        isPolling = true;
    }

    public boolean isPolling() {
        return isPolling;
    }

    public void stopPolling() {
        // Reachability is reset so a later restart reports false until setCameraReachability is
        // called again.
        isCameraReachable = false;
        isPolling = false;
        if (pollTimerTask != null) {
            pollTimerTask.cancel();
        }
        if(pollTimer != null) {
            pollTimer.cancel();
            // purge removes the cancelled task from the timer's queue.
            pollTimer.purge();
        }
        resetPollingState();
        Log.d(TAG, "polling stopped");
    }

    private void resetPollingState() {
        this.pollTimerTask = null;
        this.pollTimer     = null;
        this.goProCamera   = null;
    }

    public synchronized void setCameraReachability(boolean cameraReachability) {
        Log.d(TAG, "polling - is camera reachable - " + cameraReachability);
        this.isCameraReachable = cameraReachability;
    }

    private boolean isCameraReachable() {
        return this.isCameraReachable;
    }

    public interface PollResultsCallback {
        void getCameraPollStatus(boolean isReachable);
    }

    private class PollTimerTask extends TimerTask {

        @Override
        public void run() {
            // Copied to a local because stopPolling may null the field from another thread during
            // a run.
            GoProCamera camera = goProCamera;
            if (camera != null) {
                Log.d(TAG, "Camera state [Attached:" + camera.isCameraAttached() + ", Ready:" + camera.isCameraReady() + ", PoweredOn:" + camera.isCameraOn() + ", Busy:" + camera.isCameraBusy() + "]");
            }
            // A tick already running when stopPolling is called sees isPolling false and reports
            // nothing.
            if (isPolling) {
                pollResultsCallback.getCameraPollStatus(isCameraReachable());
            }
        }
    }

}
