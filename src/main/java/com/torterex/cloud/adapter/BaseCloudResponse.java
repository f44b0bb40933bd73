/*
 * Holds the HTTP status, the ResultKind and the converted error list shared by the cloud response
 * wrappers. Failure results come through the protected constructor with an explicit status and
 * result. The public constructors mark a response as Success with code 200 and only add any server
 * errors.
 */
package com.torterex.cloud.adapter;

import com.torterex.cloud.adapter.sharedModel.JakartaError;
import com.torterex.cloud.domain.ResultKind;
import com.torterex.cloud.proxy.sharedTypes.ErrorResponse;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseCloudResponse {
    private final int mResponseCode;
    private final ResultKind mResult;
    private final List<JakartaError> mErrorSet = new ArrayList<>();
    public static final int SUCCESS_CODE = 200;
    /**
     * Status code used when no HTTP response exists.
     */
    public static final int EMPTY_RESULT_CODE = -1;


    protected BaseCloudResponse(int httpResponseCode, ResultKind result, ErrorResponse[] errors) {
        mResponseCode = httpResponseCode;
        mResult = result;
        addErrors(errors);
    }

    /** Keeps the check for the http response from being invoked and defaults to success */
    public BaseCloudResponse() {
        // Passes null errors, so the error list starts empty.
        this(null);
    }

    public BaseCloudResponse(ErrorResponse[] errors) {
        this(SUCCESS_CODE, ResultKind.Success, errors);
    }

    public int getResponseCode() {
        return mResponseCode;
    }

    public ResultKind getResult() {
        return mResult;
    }

    private void addErrors(ErrorResponse[] errors) {
        if (errors != null) {
            for (ErrorResponse errorResponse : errors) {
                // Errors are converted in array order; a null array leaves the list empty.
                mErrorSet.add(JakartaError.createJakartaError(errorResponse));
            }
        }
    }

    public List<JakartaError> getErrorSet() {
        // Returns the live list itself, so changes made by callers show up in this response.
        return mErrorSet;
    }
}
