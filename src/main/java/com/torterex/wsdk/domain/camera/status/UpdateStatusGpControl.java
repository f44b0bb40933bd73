/*
 * Polls the camera's HTTP status page once per call(), parses the JSON reply into power state,
 * status values and settings, and notifies the camera's observers of each field that changed.
 * setUpdater must run before call(), since the updater supplies the HTTP client, receives the poll
 * interval carried by status 60 and answers whether the current network is a camera. A counter
 * kept across calls tracks back-to-back socket timeouts; any response resets it, and a third
 * timeout in a row on a camera network marks the camera as off.
 */
package com.torterex.wsdk.domain.camera.status;

import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.util.Pair;

import com.torterex.wsdk.domain.camera.GoProCamera;
import com.torterex.wsdk.domain.camera.constants.CameraFields;
import com.torterex.wsdk.domain.camera.network.wifi.GpControlHttpStatusUpdater;
import com.torterex.wsdk.internal.GpConfiguration;

import java.net.SocketTimeoutException;
import java.util.EnumSet;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

class UpdateStatusGpControl extends HttpJsonStatusUpdateListener implements Callable<Void> {
    private static final String TAG = UpdateStatusGpControl.class.getSimpleName();

    /**
     * Takes the camera IP as its first format argument; a statusUrl passed to the other
     * constructor must do the same, because call() formats it with getIpAddress().
     */
    private static final String GPCONTROL_STATUS_URL = "http://%1$s:8080/gp/gpControl/status";

    private final AtomicInteger mSequentialStatusTimeouts = new AtomicInteger(0);
    private GpControlHttpStatusUpdater mUpdater;
    private final GoProCamera mCamera;
    private final StatusUpdateHelper mStatusUpdateHelper;
    private final String mStatusUrl;
    private final int mPollingIntervalOverrideMs;

    /**
     * Number of timeouts from gpControl's status page needed before the camera is reported as off.
     */
    private static final int SEQUENTIAL_STATUS_TIMEOUT_LIMIT = 3;

    UpdateStatusGpControl(GoProCamera camera, StatusUpdateHelper helper, String statusUrl) {
        mCamera = camera;
        mStatusUpdateHelper = helper;
        mStatusUrl = statusUrl;
        // A positive configured value replaces whatever interval the camera reports in status 60;
        // zero or a negative value leaves the camera's own value in use.
        mPollingIntervalOverrideMs = GpConfiguration.getInstance().getWifiStatusUpdaterPollingInterval();
    }
    
    UpdateStatusGpControl(GoProCamera camera, StatusUpdateHelper helper) {
        this(camera, helper, GPCONTROL_STATUS_URL);
    }
    
    public void setUpdater(GpControlHttpStatusUpdater updater) {
        mUpdater = updater;
    }

    @Override
    public Void call() throws Exception {
        EnumSet<CameraFields> changedFields = EnumSet.noneOf(CameraFields.class);
        try {
            final String resolvedStatusUrl = String.format(Locale.US, mStatusUrl, mCamera.getIpAddress());
            // Waits up to 5000 ms; a SocketTimeoutException skips all parsing and goes to
            // handleTimeout, while any other failure is only logged.
            Pair<byte[], Integer> result = mUpdater.getIHttpClient().sendGETHttpResponse(resolvedStatusUrl, 5000);
            // Reset as soon as a response arrives and before parsing, so a reply with unparseable
            // JSON still ends a timeout streak.
            mSequentialStatusTimeouts.set(0);

            // mark the always-true statuses as changed before parsing
            mStatusUpdateHelper.setAlwaysTrueStaii(changedFields);

            final JSONObject responseObj = new JSONObject(new String(result.first));

            updateCameraOnState(mCamera, changedFields, responseObj);

            // parse out all status updates
            updateCameraStatus(mStatusUpdateHelper, changedFields, responseObj);

            // parse out all setting changes
            updateCameraSettings(mCamera, changedFields, responseObj);
        }
        catch (SocketTimeoutException e) {
            handleTimeout(mCamera);
        }
        catch (Exception e) {
            Log.v(TAG, "gpControl status failed, " + e.getMessage(), e);
        }
        finally {
            // Runs in finally, so status observers hear about every poll, failed ones included,
            // while field observers hear only when at least one field changed.
            if (changedFields.size() > 0) {
                mCamera.notifyObservers(changedFields);
            }
            mCamera.notifyStatusObservers();
        }
        return null;
    }

    @Override
    protected void parseCameraStatusUpdate(StatusUpdateHelper helper, EnumSet<CameraFields> fieldsChanged,
            ArrayMap<String, Number> prevStatus, JSONObject json) {
        String name;
        JsonStatusValueParser valueParser = new JsonStatusValueParser(json);

        while (valueParser.parse()) {
            name = valueParser.getStatusId();
            // status 60 carries the polling interval
            if ("60".equals(name) && (mUpdater != null)) {
                // if we have been configured to override the polling interval with an instance constant
                if (mPollingIntervalOverrideMs > 0) {
                    mUpdater.setPollInterval(mPollingIntervalOverrideMs);
                    continue;
                }

                int pollingInterval = valueParser.getInt(0);
                mUpdater.setPollInterval(pollingInterval);
                continue;
            }

            // Every status id other than 60 goes to the helper, together with the previous values
            // in prevStatus.
            helper.processCameraStatusUpdate(fieldsChanged, prevStatus, valueParser.getStatusId(), valueParser);
        }
    }


    private void handleTimeout(GoProCamera camera) {
        // The network check runs only once the streak reaches 3, and the counter keeps rising past
        // the limit, so each later timeout checks again; CameraPower is reported only when the
        // camera was on, so observers hear it once per switch to off.
        if ((mSequentialStatusTimeouts.incrementAndGet() >= SEQUENTIAL_STATUS_TIMEOUT_LIMIT) && mUpdater.isCurrentNetworkACamera()) {
            final EnumSet<CameraFields> changedFields = EnumSet.noneOf(CameraFields.class);
            // report the camera as off
            if (camera.isCameraOn()) {
                camera.setCameraOn(false);
                changedFields.add(CameraFields.CameraPower);
            }

            if (changedFields.size() > 0) camera.notifyObservers(EnumSet.of(CameraFields.CameraPower));
        }
    }
}
