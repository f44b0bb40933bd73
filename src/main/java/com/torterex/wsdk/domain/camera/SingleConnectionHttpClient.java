package com.torterex.wsdk.domain.camera;

import android.text.TextUtils;
import android.util.Pair;

import com.torterex.common.GPStreamUtil;
import com.torterex.common.Log;
import com.torterex.wsdk.domain.camera.response.StatusResponseException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;

import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Http client backed by a single shared connection for GET requests.
 */
public enum SingleConnectionHttpClient implements IHttpClient {
    /**
     * Single enum instance, so every caller shares mClient and its one pooled connection. A
     * timeout change made through it holds only for the request that set it.
     */
    Instance;


    public static final String TAG = SingleConnectionHttpClient.class.getSimpleName();

    /**
     * Port 80 becomes the default for "http" URLs handed to mClient that name no port.
     */
    private final DefaultHttpClient mClient = newInstance(80);


    /**
     * @param url the full url (including query parameters if desired) to call.
     */
    @Override
    public <T> HttpResponse<T> send(String url, int connectTimeoutMillis, int readTimeoutMillis,
                                    IHttpResponseHandler<T> responseHandler) throws IOException {
        // Uses its own HttpURLConnection, not mClient, so the pool limit and shared timeouts of
        // mClient do not apply here.
        HttpURLConnection conn = null;

        Log.i(TAG, "Sending GET to: " + url);
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.addRequestProperty("Cache-Control", "no-cache");

            conn.setConnectTimeout(connectTimeoutMillis);
            conn.setReadTimeout(readTimeoutMillis);

            int responseCode = conn.getResponseCode();
            Log.i(TAG, "response code: " + responseCode);

            // only 2xx responses allow parsing
            if (responseCode > 0 && responseCode / 100 == 2) {
                T retval = responseHandler.handleResponse(conn.getInputStream());
                return new HttpResponse<>(responseCode, retval);
            }
            return new HttpResponse<>(responseCode, null);
        } finally {
            // Always disconnect, whether the handler succeeds or throws.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Same as {@link #sendGETHttpResponse(String)} but with a custom timeout for this request.
     * The timeout is reset to the default of 5000 ms afterwards.
     *
     * @param timeoutMillis passing in 0 here will result in a Infinite wait
     */
    @Override
    public final synchronized Pair<byte[], Integer> sendGETHttpResponse(String path, int timeoutMillis) throws Exception {
        // 5000 is the value newInstance sets, so only a different timeout needs to be applied and
        // then undone. The params object is shared, so the method is synchronized to keep other
        // requests on mClient from running while it is changed.
        if (timeoutMillis != IHttpClient.DEFAULT_TIMEOUT) {
            // If timeout is 0 this will result in an infinite wait
            HttpParams params = mClient.getParams();
            HttpConnectionParams.setConnectionTimeout(params, timeoutMillis);
            HttpConnectionParams.setSoTimeout(params, timeoutMillis);
            mClient.setParams(params);
        }
        try {
            return sendGETHttpResponse(path);
        } finally {
            // Restoring in finally keeps a failed or timed-out request from leaving the custom
            // timeout on the shared client.
            if (timeoutMillis != IHttpClient.DEFAULT_TIMEOUT) {
                HttpParams params = mClient.getParams();
                HttpConnectionParams.setConnectionTimeout(params, IHttpClient.DEFAULT_TIMEOUT);
                HttpConnectionParams.setSoTimeout(params, IHttpClient.DEFAULT_TIMEOUT);
                mClient.setParams(params);
            }

        }

    }

    private final Pair<byte[], Integer> sendGETHttpResponse(String path) throws ConnectTimeoutException, SocketTimeoutException, Exception {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        InputStream entityInputStream = null;
        byte[] byteArray = new byte[0];
        int statusCode;
        try {
            System.setProperty("http.keepAlive", "true");
            final HttpGet httpGet = new HttpGet(path);
            final org.apache.http.HttpResponse response = mClient.execute(httpGet);

            statusCode = response.getStatusLine().getStatusCode();
            // Aborting hands the single pooled connection back. An unread response left open would
            // hold it, and the next request would wait for a free connection.
            if ((statusCode / 100) != 2) {
                GPStreamUtil.closeQuietly(baos);
                httpGet.abort();
                return new Pair<byte[], Integer>(byteArray, statusCode);
            }

            // getContentLength is -1 when the length is unknown. For a known length the buffer
            // matches the body, so a 300-byte body is read into a 300-byte buffer.
            int bufferSize = (int) response.getEntity().getContentLength();
            if (bufferSize <= 0) {
                bufferSize = 4096; //default buffer size
            }

            entityInputStream = response.getEntity().getContent();
            byte[] buffer = new byte[bufferSize];
            int bytesRead;
            // Reading to end of stream and then closing it lets the connection go back to the pool
            // for reuse.
            while ((bytesRead = entityInputStream.read(buffer, 0, buffer.length)) != -1) {
                baos.write(buffer, 0, bytesRead);
            }
            baos.flush();
            byteArray = baos.toByteArray();
        } catch (ConnectTimeoutException e) {
            throw e;
        } catch (SocketTimeoutException e) {
            throw e;
        } catch (SocketException e) {
            // A SocketException whose message has "ETIMEDOUT" becomes a SocketTimeoutException, so
            // callers can treat it as a timeout. Any other one, or one with an empty message,
            // becomes a plain Exception carrying only the message.
            String eMsg = e.getMessage();
            if (TextUtils.isEmpty(eMsg) || !eMsg.contains("ETIMEDOUT")) {
                throw new Exception(eMsg);
            }
            throw new SocketTimeoutException(e.getMessage());
        } catch (Exception e) {
            throw e;
        } finally {
            GPStreamUtil.closeQuietly(entityInputStream);
            GPStreamUtil.closeQuietly(baos);
        }
        // statusCode is always set here, because every path that fails before assigning it throws.
        return new Pair<byte[], Integer>(byteArray, statusCode);
    }

    /**
     * Sends a GET to port 8080 of the given address and checks the status in the response body.
     *
     * @throws StatusResponseException if the response status is not 0
     */
    @Override
    public void sendToBoss(String ipAddress, String urlPath, int timeoutMillisConnect, int timeoutMillisRead) throws IOException, StatusResponseException {
        HttpURLConnection conn = null;
        try {
            final String url = "http://" + ipAddress + ":8080" + urlPath;
            Log.i(TAG, "sendGpExec " + url);

            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.addRequestProperty("Cache-Control", "no-cache");
            conn.setConnectTimeout(timeoutMillisConnect);
            conn.setReadTimeout(timeoutMillisRead);

            int responseCode = conn.getResponseCode();
            // Only codes of 400 and above are rejected. Any other code, including 3xx, has its
            // body parsed for a status.
            if (responseCode >= 400) {
                throw new IOException("sendGET HTTP error " + responseCode);
            }
            // The parsed body is itself the exception object, so a non-zero status is thrown with
            // its contents.
            StatusResponseException response = new StatusResponseException().fill(GPStreamUtil.readString(conn.getInputStream()));
            if (response.getStatus() != 0) {
                Log.e(TAG, "gpExec error status " + response.getStatus());
                throw response;
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    // used to create the only instance of the connection manager.
    public static DefaultHttpClient newInstance(int port) {

        HttpParams params = new BasicHttpParams();

        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, "ISO-8859-1");
        HttpProtocolParams.setUseExpectContinue(params, true);
        // With stale checking off, no check runs before a pooled connection is reused. A
        // connection the server has closed shows up as an I/O error on the next request.
        HttpConnectionParams.setStaleCheckingEnabled(params, false);
        HttpConnectionParams.setConnectionTimeout(params, IHttpClient.DEFAULT_TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, IHttpClient.DEFAULT_TIMEOUT);
        HttpConnectionParams.setSocketBufferSize(params, 8192);

        // Register the plain http scheme on the given port.
        SchemeRegistry schReg = new SchemeRegistry();
        schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), port));

        // Only one connection in total, so requests through mClient run one at a time.
        ConnManagerParams.setMaxTotalConnections(params, 1);
        ThreadSafeClientConnManager conMgr = new ThreadSafeClientConnManager(params, schReg);
        DefaultHttpClient client = new DefaultHttpClient(conMgr, params);
        return client;
    }

}
