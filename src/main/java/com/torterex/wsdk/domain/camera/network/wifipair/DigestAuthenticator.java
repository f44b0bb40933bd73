/*
 * Opens a plain HTTP connection to a URI and returns it only when the server answers 401
 * Unauthorized, so the caller can carry on with a digest challenge. Any other answer, or any
 * exception, gives null. A private helper returns the first word of an authentication header.
 */
package com.torterex.wsdk.domain.camera.network.wifipair;

import java.net.HttpURLConnection;
import java.net.URL;

class DigestAuthenticator {
  private static final String HEADER_WWW_AUTHENTICATE = "WWW-Authenticate";
  private static final int DIGEST_TIMEOUT = 2000;

  public HttpURLConnection getHttpURLConnectionWithDigestAuth(final String uri, String id, String password) {
    HttpURLConnection connection = null;
    HttpURLConnection result = null;
    try {
      // Perform the first request to acquire the challenge.
      URL url = new URL(uri);
      connection = (HttpURLConnection) url.openConnection();
      connection.setConnectTimeout(DIGEST_TIMEOUT);
      // Reading the response code sends the request. For a non-401 answer the input stream is
      // opened, which can throw for error statuses and so leaves the result null.
      if (connection.getResponseCode() != HttpURLConnection.HTTP_UNAUTHORIZED) {
        connection.getInputStream();
      }
      if (connection.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
        // Digest authentication required, read the challenge header
        connection.getHeaderField(HEADER_WWW_AUTHENTICATE);

        result = connection;
      }
    } catch (Exception e) {
      // no connection available, result stays null
    } finally {
      // A connection is closed here only when it is not returned; a returned connection belongs to
      // the caller, who must disconnect it.
      if (result == null && connection != null) {
        connection.disconnect();
      }
    }
    return result;
  }

  private String getChallenge(String authHeader) {
    authHeader = authHeader.trim();

    // The header is trimmed first, so "Digest realm=x" gives "Digest"; a header with no inner
    // space gives null.
    int x = authHeader.indexOf(' ');
    String method = null;
    if (x >= 0) {
      method = authHeader.substring(0, x).trim();
      String remaining = authHeader.substring(x + 1);
    }

    return method;
  }



}
