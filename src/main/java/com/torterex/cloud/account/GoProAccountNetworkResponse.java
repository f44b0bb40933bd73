/*
 * Pairs a parsed response body with the URL, reason and status copied from the Retrofit Response
 * at construction, so that Response must not be null.
 */
package com.torterex.cloud.account;

import retrofit.client.Response;

public class GoProAccountNetworkResponse<T> {

    private T mResponseObject;
    private String mUrl;
    private String mReason;
    private int mStatus;

    public GoProAccountNetworkResponse(T responseObject, Response response) {
        mResponseObject = responseObject;
        mUrl = response.getUrl();
        mReason = response.getReason();
        mStatus = response.getStatus();
    }

    public T getResponseObject() {
        return mResponseObject;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getReason() {
        return mReason;
    }

    public int getStatus() {
        return mStatus;
    }
}
