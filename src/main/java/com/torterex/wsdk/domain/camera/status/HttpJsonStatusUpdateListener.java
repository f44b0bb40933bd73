/*
 * Holds the shared parsing steps for a JSON status response, reading power state, status values
 * and settings from three top-level objects. Subclasses call the three update methods, each of
 * which adds changed fields to a caller-owned set, and supply parseCameraStatusUpdate to decide
 * how status entries are walked. JsonStatusValueParser is the nested cursor that walks a status
 * object one key at a time.
 */
package com.torterex.wsdk.domain.camera.status;

import android.support.v4.util.ArrayMap;

import com.torterex.common.Log;
import com.torterex.wsdk.domain.camera.GoProCamera;
import com.torterex.wsdk.domain.camera.constants.CameraFields;

import java.util.EnumSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base class for receiving HTTP JSON status updates
 */
abstract class HttpJsonStatusUpdateListener {

    private static final String TAG = HttpJsonStatusUpdateListener.class.getSimpleName();

    private static final String KEY_STATE = "state";

    private static final String KEY_SHUTDOWN = "shutdown_pending";

    private static final String KEY_STATUS = "status";

    private static final String KEY_SETTINGS = "settings";

    /**
     * Only a true shutdown-pending flag changes anything; a missing state object or a false flag
     * leaves the camera and the set untouched, so this never turns the camera back on.
     */
    void updateCameraOnState(GoProCamera camera, EnumSet<CameraFields> changedFields, JSONObject responseObj) throws
            JSONException {
        JSONObject state = responseObj.optJSONObject(KEY_STATE);
        if (state != null) {
            boolean shutdown = state.optBoolean(KEY_SHUTDOWN);
            if (shutdown) {
                camera.setCameraOn(false);
                changedFields.add(CameraFields.CameraPower);
            }
        }
    }

    void updateCameraStatus(StatusUpdateHelper statusUpdateHelper,
                            EnumSet<CameraFields> changedFields,
                            JSONObject responseObj)
    {
        ArrayMap<String, Number> unprocessedStatusIds = new ArrayMap<>();
        JSONObject status = responseObj.optJSONObject(KEY_STATUS);
        // A response without a status object is only logged and raises no exception.
        if (status == null) {
            Log.v(TAG, "Status not found");
        } else {
            parseCameraStatusUpdate(statusUpdateHelper, changedFields, unprocessedStatusIds, status);
        }
    }

    protected abstract void parseCameraStatusUpdate(StatusUpdateHelper statusUpdateHelper,
                                                    EnumSet<CameraFields> changedFields,
                                                    ArrayMap<String, Number> unprocessedStatusIds,
                                                    JSONObject status);

    void updateCameraSettings(GoProCamera camera, EnumSet<CameraFields> changedFields, JSONObject responseObj) throws
            Exception {
        ArrayMap<String, Number> settings = new ArrayMap<>();
        JSONObject settingsObj = responseObj.optJSONObject(KEY_SETTINGS);
        if (settingsObj == null) {
            Log.v(TAG, "Settings not found");
        } else {
            JSONArray names = settingsObj.names();
            // names() returns null for an empty object, which is treated as zero settings.
            int length = names == null ? 0 : names.length();
            for (int i = 0; i < length; i++) {
                String name = names.getString(i);
                // A value that cannot be read as an int falls back to 0, e.g. {"2": 9, "3": "x"}
                // stores 2→9 and 3→0.
                settings.put(name, settingsObj.optInt(name, 0));
            }
        }
        // Runs even when the settings object is absent, passing an empty map.
        if (camera.updateSettings(settings, changedFields)) {
            changedFields.add(CameraFields.General);
            changedFields.add(CameraFields.GeneralExtended);
        }
    }

    /**
     * The cursor starts at -1, so the first parse() moves it to index 0, and parse() must be
     * called before any getter.
     */
    static class JsonStatusValueParser implements StandardStatusCommand.IStatusValueParser {

        private final JSONObject mStatus;
        private int mCurrentIndex;

        JsonStatusValueParser(JSONObject status) {
            mStatus = status;
            mCurrentIndex = -1;
        }

        @Override
        public boolean parse() {
            mCurrentIndex++;
            // An empty object has null names, so parse() returns false on the first call.
            return mStatus.names() != null && mCurrentIndex < mStatus.names().length();
        }

        @Override
        public String getStatusId() {
            String statusId;
            try {
                // Calling this before the first parse() or after parse() returned false makes the
                // lookup throw, which is logged and turned into an empty id.
                statusId = mStatus.names().getString(mCurrentIndex);
            } catch (JSONException je) {
                android.util.Log.e(TAG, "getStatusId(): error", je);
                statusId = "";
            }
            return statusId;
        }

        @Override
        public int getInt(int defaultValue) {
            // Each getter looks up the value by the current key, so a missing or unconvertible
            // value yields the caller's default.
            return mStatus.optInt(getStatusId(), defaultValue);
        }

        @Override
        public String getString(String defaultValue) {
            return mStatus.optString(getStatusId(), defaultValue);
        }

        @Override
        public long getLong(long defaultValue) {
            return mStatus.optLong(getStatusId(), defaultValue);
        }
    }
}
