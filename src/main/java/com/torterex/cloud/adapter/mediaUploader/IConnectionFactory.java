/*
 * Creates an HttpURLConnection for a request URL string, throwing IOException if that fails.
 */
package com.torterex.cloud.adapter.mediaUploader;

import android.support.annotation.NonNull;

import java.io.IOException;
import java.net.HttpURLConnection;

public interface IConnectionFactory {
    HttpURLConnection createConnection(@NonNull final String urlRequest) throws IOException;
}
