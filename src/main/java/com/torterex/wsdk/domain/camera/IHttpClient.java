/*
 * Abstracts the HTTP calls made to the camera: a raw GET returning bytes paired with an integer, a
 * typed request whose body is built by a response handler, and a sendToBoss call that returns
 * nothing and reports trouble only by throwing.
 */
package com.torterex.wsdk.domain.camera;

import android.util.Pair;

import com.torterex.wsdk.domain.camera.response.StatusResponseException;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

public interface IHttpClient {

	int DEFAULT_TIMEOUT = 5000;
	int DEFAULT_CAMERA_SERVICE_TIMEOUT = 5000;

	Pair<byte[], Integer> sendGETHttpResponse(String url, int timeoutInMilliseconds) throws ConnectTimeoutException, SocketTimeoutException, Exception;

	<T> HttpResponse<T> send(String url, int timeoutMillis, int readTimeout, IHttpResponseHandler<T> responseHandler) throws IOException ;

	void sendToBoss(String cameraIpAddress, String urlPath, int timeout, int readTimeoutInMilliseconds) throws IOException, StatusResponseException;


}
