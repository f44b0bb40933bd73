/*
 * Turns each JSON payload pushed over the async HTTP event connection into camera state changes.
 * onReceive parses the text and runs the inherited power-state, status and settings steps in that
 * order, all writing into one set of changed fields. Observers are notified afterwards in every
 * case, even when parsing throws. Status entries are walked one key at a time by a JSON value
 * parser and handed to the shared status helper.
 */
package com.torterex.wsdk.domain.camera.status;

import android.support.v4.util.ArrayMap;
import android.util.Log;

import com.torterex.wsdk.domain.camera.GoProCamera;
import com.torterex.wsdk.domain.camera.constants.CameraFields;
import com.torterex.wsdk.domain.camera.network.wifi.AsyncHttpStatusUpdater;

import java.util.EnumSet;

import org.json.JSONObject;

/**
 * Implements receiving HTTP JSON status updates via an async HTTP connection
 */
class AsyncHttpStatusUpdateListener extends HttpJsonStatusUpdateListener
                                    implements AsyncHttpStatusUpdater.EventsListener {

    private static final String TAG = AsyncHttpStatusUpdateListener.class.getSimpleName();

    private final GoProCamera mCamera;
    private final StatusUpdateHelper mStatusUpdateHelper;

    AsyncHttpStatusUpdateListener(GoProCamera camera, StatusUpdateHelper statusUpdateHelper) {
        mCamera = camera;
        mStatusUpdateHelper = statusUpdateHelper;
    }

    /**
     * Called when a camera status is received in the update payload via async http event connection.
     *
     * @param jsonPayload
     */
    @Override
    public void onReceive(String  jsonPayload) {
        Log.d(TAG, jsonPayload);

        // The set starts empty and every step below adds to it; because notification sits in
        // finally, fields added before an exception are still reported.
        EnumSet<CameraFields> changedFields = EnumSet.noneOf(CameraFields.class);
        try {
            // Runs before the payload is parsed, so whatever the helper adds here is reported even
            // when the JSON is malformed.
            mStatusUpdateHelper.setAlwaysTrueStaii(changedFields);

            JSONObject responseObj = new JSONObject(jsonPayload);
            updateCameraOnState(mCamera, changedFields, responseObj);
            updateCameraStatus(mStatusUpdateHelper, changedFields, responseObj);
            updateCameraSettings(mCamera, changedFields, responseObj);
        }
        catch (Exception e) {
            Log.e(TAG, "async gpControl status failed, " + e.getMessage());
        }
        finally {
            // Field observers are told only when something changed, while status observers are
            // told after every payload, including a failed one.
            if (changedFields.size() > 0) {
                mCamera.notifyObservers(changedFields);
            }
            mCamera.notifyStatusObservers();
        }
    }

    @Override
    protected void parseCameraStatusUpdate(StatusUpdateHelper statusUpdateHelper,
                                           EnumSet<CameraFields> changedFields,
                                           ArrayMap<String, Number> unprocessedStatusIds,
                                           JSONObject statusObj) {
        // parse() advances to the next key and returns false once the keys run out, so each status
        // key in the object reaches the helper exactly once.
        JsonStatusValueParser parser = new JsonStatusValueParser(statusObj);
        while(parser.parse()) {
            statusUpdateHelper.processCameraStatusUpdate(changedFields,
                    unprocessedStatusIds, parser.getStatusId(), parser);
        }
    }
}
