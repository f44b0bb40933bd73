package com.torterex.wsdk.domain.camera;

import android.annotation.TargetApi;
import android.net.Network;
import android.os.Build;
import android.util.Pair;

import com.torterex.wsdk.domain.camera.response.StatusResponseException;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Network#getSocketFactory exists only from API 21, hence the target annotation.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class NetworkSocketHttpClient implements IHttpClient {
	private final Socket mStandardSocket;
	private final Socket mLinuxSocket;

	/**
	 * Opens sockets to ports 80 and 8080 on the camera through the given Network, so their traffic
	 * uses that network and not the default one. Both connect at construction, and an IOException
	 * from either aborts creation; the first socket is closed when the second fails.
	 */
	public NetworkSocketHttpClient(Network network, InetAddress cameraAddress) throws IOException {
		mStandardSocket = network.getSocketFactory().createSocket(cameraAddress, 80);
		try {
			mLinuxSocket = network.getSocketFactory().createSocket(cameraAddress, 8080);
		} catch (IOException e) {
			mStandardSocket.close();
			throw e;
		}

	}

	@Override
	public Pair<byte[], Integer> sendGETHttpResponse(String url, int timeoutInMilliseconds) throws ConnectTimeoutException, SocketTimeoutException, Exception {
		return null;
	}

	@Override
	public void sendToBoss(String cameraIpAddress, String urlPath, int timeout, int readTimeoutInMilliseconds) throws IOException, StatusResponseException {

	}

	@Override
	public <T> HttpResponse<T> send(String url, int timeoutMillis, int readTimeout, IHttpResponseHandler<T> responseHandler) throws IOException {
		return null;
	}
}
