/*
 * Carries the code, description, id and reason of an error response as plain fields:
 * createJakartaError copies them from an ErrorResponse, and the getters return them unchanged.
 */
package com.torterex.cloud.adapter.sharedModel;

import com.torterex.cloud.proxy.sharedTypes.ErrorResponse;

/**
 * Common abstracted error response from Jakarta.
 */
public class JakartaError {
    private int mCode;
    private String mDescription;
    private String mId;
    private String mReason;

    public JakartaError(int code, String description, String id, String reason) {
        mCode = code;
        mDescription = description;
        mId = id;
        mReason = reason;
    }

    /**
     * Dereferences errorResponse without a check, so a null argument throws NullPointerException.
     */
    public static JakartaError createJakartaError(ErrorResponse errorResponse) {
        return new JakartaError(errorResponse.code, errorResponse.description, errorResponse.id, errorResponse.reason);
    }

    public int getCode() {
        return mCode;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getId() {
        return mId;
    }

    public String getReason() {
        return mReason;
    }
}
