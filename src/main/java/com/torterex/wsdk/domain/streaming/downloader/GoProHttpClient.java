package com.torterex.wsdk.domain.streaming.downloader;

import com.torterex.wsdk.domain.camera.SingleConnectionHttpClient;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The camera's single-connection HTTP client, for a given port.
 */
class GoProHttpClient {
    static DefaultHttpClient newInstance(int port) {
        return SingleConnectionHttpClient.newInstance(port);
    }
}
