/*
 * Pairs an HTTP status code with a typed body.
 */
package com.torterex.wsdk.domain.camera;

public class HttpResponse<T> {

    public static HttpResponse FAIL = new HttpResponse(-1, null);

    private final int mResponseCode;
    private final T mBody;

    public HttpResponse(int responseCode, T body) {
        this.mResponseCode = responseCode;
        this.mBody = body;
    }

    public boolean isSuccess() {
        // Integer division keeps only the hundreds digit: 204 gives 2 and succeeds, while 302
        // gives 3 and FAIL's -1 gives 0.
        return mResponseCode / 100 == 2;
    }

    public int getResponseCode() {
        return mResponseCode;
    }

    public T getBody() {
        return mBody;
    }
}
