/*
 * Pairs an HTTP status code with raw response bytes; FAIL and TIMEOUT are shared empty-body
 * sentinels.
 */
package com.torterex.wsdk.domain.camera.response;

import java.net.HttpURLConnection;

public class CameraHttpResponse {

    public static final CameraHttpResponse FAIL = new CameraHttpResponse(0, new byte[0]);
    public static final CameraHttpResponse TIMEOUT = new CameraHttpResponse(-1, new byte[0]);

    private final int mStatusCode;
    private final byte[] mResponse;

    public CameraHttpResponse(int statusCode, byte[] response) {
        mStatusCode = statusCode;
        mResponse = response;
    }

    public boolean isSuccess() {
        // Keeps the status class via integer division: any 2xx succeeds; FAIL and TIMEOUT (0, -1)
        // divide to 0 and fail.
        return (mStatusCode / 100) == (HttpURLConnection.HTTP_OK / 100);
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public byte[] getResponse() {
        return mResponse;
    }
}
