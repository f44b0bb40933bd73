/*
 * An exception that carries a status code parsed from the "status" key of a JSON reply; its
 * message is fixed at construction and fill does not update it.
 */
package com.torterex.wsdk.domain.camera.response;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusResponseException extends Exception {

    private static final long serialVersionUID = 4835353218066770058L;
    private static final String KEY_STATUS = "status";
    private static final StatusResponseException FAIL = new StatusResponseException(-1);

    private int mStatus;

    public static StatusResponseException createFailedResponse() {
        return FAIL;
    }

    public StatusResponseException() {
        this(-1);
    }

    public StatusResponseException(int status) {
        super("status: " + status);
        mStatus = status;
    }

    /**
     * Null input sets the status to -1 and a missing key gives -1, both returning this; malformed
     * JSON leaves this unchanged and returns the shared FAIL instance instead.
     */
    public StatusResponseException fill(String json) {
        StatusResponseException response = this;
        StatusResponseException failed = createFailedResponse();
        if (json == null) {
            mStatus = -1;
        } else {
            try {
                mStatus = new JSONObject(json).optInt(KEY_STATUS, -1);
            } catch (JSONException e) {
                response = failed;
            }
        }

        return response;
    }

    public int getStatus() {
        return mStatus;
    }
}
