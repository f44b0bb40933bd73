/*
 * A fake HTTP client for the sender tests that records each GET in order and answers it with
 * status 200. The other two request methods throw, so any use of them fails the test.
 */
package com.torterex.wsdk.domain.camera.network.wifi;

import android.util.Pair;

import com.torterex.wsdk.domain.camera.HttpResponse;
import com.torterex.wsdk.domain.camera.IHttpClient;
import com.torterex.wsdk.domain.camera.IHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

/** Answers every GET with 200 and the given body (the token reply for /bacpac/sd), and keeps the URLs. */
class RecordingHttpClient implements IHttpClient {
    final List<String> urls = new ArrayList<>();
    byte[] body = {0};

    @Override
    public Pair<byte[], Integer> sendGETHttpResponse(String url, int timeoutInMilliseconds) {
        urls.add(url);
        // The {0, 1, 'k'} reply is what yields the t=k token in the legacy command URLs. Every
        // other path gets the field body, which tests swap between calls.
        return new Pair<>(url.contains("/bacpac/sd") ? new byte[] {0, 1, 'k'} : body, 200);
    }

    @Override
    public <T> HttpResponse<T> send(String url, int timeoutMillis, int readTimeout, IHttpResponseHandler<T> handler) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void sendToBoss(String cameraIpAddress, String urlPath, int timeout, int readTimeout) {
        throw new UnsupportedOperationException();
    }
}
