package com.torterex.wsdk.domain.camera;

import java.io.InputStream;

/**
 * Turns the body of a successful (2xx) HTTP response into a result.
 *
 * @param <T> The result type.
 */
public interface IHttpResponseHandler<T> {

    T handleResponse(InputStream in);
}
