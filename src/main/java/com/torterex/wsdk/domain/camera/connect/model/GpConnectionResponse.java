/*
 * Reports the outcome of a GpConnectionRequest back to the caller, keeping the request itself
 * alongside either a connected camera or a failure status and message.
 */
package com.torterex.wsdk.domain.camera.connect.model;

import android.support.annotation.NonNull;

import com.torterex.wsdk.domain.camera.GoProCamera;
import com.torterex.wsdk.domain.camera.discover.GpConnectionStateEnum;

public class GpConnectionResponse {
    private final GoProCamera mCamera;
    private final int mStatus;
    private final String mErrorMessage;
    private final boolean mSuccess;
    private final GpConnectionRequest mRequest;

    /**
     * Used for outcomes without a camera: getCamera() returns null, and the success flag and
     * status come from the caller.
     */
    public GpConnectionResponse(boolean success, int errorStatus, String errorMessage, @NonNull GpConnectionRequest
            request) {
        mSuccess = success;
        mStatus = errorStatus;
        mErrorMessage = errorMessage;
        mCamera = null;
        mRequest = request;
    }

    /**
     * On the success path the status is fixed to CONNECTED and the error message is null.
     */
    public GpConnectionResponse(GoProCamera connectedCamera, @NonNull GpConnectionRequest request) {
        mCamera = connectedCamera;
        mStatus = GpConnectionStateEnum.CONNECTED;
        mErrorMessage = null;
        mSuccess = true;
        mRequest = request;
    }

    public GpConnectionRequest getRequest() {
        return mRequest;
    }

    public boolean isSuccess() {
        return mSuccess;
    }

    public GoProCamera getCamera() {
        return mCamera;
    }

    public int getStatus() {
        return mStatus;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

}
