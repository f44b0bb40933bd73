/*
 * Extends the status parser with the success and valid flags of a chapter deletion reply, read
 * only after a non-negative status has been parsed.
 */
package com.torterex.wsdk.domain.camera.response;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteChapterResponse extends StatusResponseException {

    private static final String KEY_PASS = "success";
    private static final String KEY_VALID = "valid";
    private static final DeleteChapterResponse FAIL = new DeleteChapterResponse(-1, false, true);

    private boolean mPass;
    private boolean mValid;

    public static DeleteChapterResponse createFailedResponse() {
        return FAIL;
    }

    public DeleteChapterResponse() {
        this(-1, false, true);
    }

    public DeleteChapterResponse(int status, boolean pass, boolean valid) {
        super(status);
        mPass = pass;
        mValid = valid;
    }

    /**
     * The superclass's return value is ignored, so this object is always returned; when status
     * stays negative or the JSON is malformed, both flags keep their previous values. Example:
     * {"status":0,"success":1,"valid":0} gives isSuccess true and isValid false.
     */
    @Override
    public DeleteChapterResponse fill(String json) {
        super.fill(json);

        if (getStatus() >= 0) {
            try {
                JSONObject obj = new JSONObject(json);
                mPass = (1 == obj.optInt(KEY_PASS, 0));
                mValid = (1 == obj.optInt(KEY_VALID, 0));
            } catch (JSONException e) {
                // ignore
            }
        }

        return this;
    }

    public boolean isSuccess() {
        return mPass;
    }

    public boolean isValid() {
        return mValid;
    }
}
