/*
 * Pairs the app with a camera over Wi-Fi in three exchanges. First, an HTTPS request to gpPair
 * with c=start returns a JSON password. Next, a plain HTTP request to port 8080 sends that
 * password; if it is accepted, the password is stored through Hero4PasswordProvider under the
 * serial number. Last, a second gpPair request with c=finish completes pairing. The TLS socket
 * factory is built on the first pair call from a bundled BKS keystore and cached for later calls.
 * The outcome travels back in a Parcelable WifiPairingResult, and every call blocks on network
 * I/O.
 */
package com.torterex.wsdk.domain.camera.network.wifipair;

import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.torterex.common.Log;
import com.torterex.wsdk.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.KeyStore;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class WifiPairingHelper {
    /**
     * Failure code meaning no local failure was recorded; every new WifiPairingResult starts with
     * it.
     */
    public static final int NOT_SET = -1;

    private static final String QUERY_C = "c=";
    private static final String QUERY_PIN = "pin=";
    private static final String QUERY_MODE = "mode=";
    private static final String MODE_WIFI_PAIR = "0";

    /**
     * %1$s takes the camera host; buildUrl then appends the command, pin and mode as a query
     * string.
     */
    private static final String GP_PAIR_URL = "https://%1$s/gpPair";
    private static final String CAMERA_STATUS_URL = "http://%1$s:8080/gp/gpCamera?cmd=cv";

    /**
     * Local failure codes for WifiPairingResult.failureCode, kept apart from the httpStatus field.
     */
    public static final int COULD_NOT_ESTABLISH_SECURE_CONNECTION = 101;
    public static final int SOCKET_TIMEOUT = 102;


    private static final String COMMAND_FINISH = "finish";
    private static final String COMMAND_START = "start";
    private static final String KEYSTORE_PASSWORD = "KEYSTORE_PASSWORD_PLACEHOLDER";
    public static final String TAG = WifiPairingHelper.class.getSimpleName();

    /**
     * Outcome of one pair attempt. success becomes true only when the finish request returns 2xx.
     * httpStatus stays 0 when no response code was read, as when the socket factory or the
     * connection could not be created.
     */
    public static class WifiPairingResult implements Parcelable {
        public boolean success;
        public int httpStatus;
        public int failureCode;
        public String message;

        public WifiPairingResult () {
            failureCode = NOT_SET;
        }

        /**
         * Reads the fields in the order writeToParcel writes them, so the two must change
         * together.
         */
        private WifiPairingResult (Parcel in) {
            success = in.readByte() != 0;
            httpStatus = in.readInt();
            failureCode = in.readInt();
            message = in.readString();
        }

        /**
         * Both this and isPinInvalid read a 401 status. pair also sets 401 when the connection
         * reports no authentication challenges.
         */
        public boolean isInPairingMode() {
            return httpStatus == HttpURLConnection.HTTP_UNAUTHORIZED;
        }

        public boolean isPinInvalid() {
            return httpStatus == HttpURLConnection.HTTP_UNAUTHORIZED;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // The boolean travels as a single byte, 1 or 0.
            out.writeByte((byte) (success ? 1 : 0));
            out.writeInt(httpStatus);
            out.writeInt(failureCode);
            out.writeString(message);
        }

        public static final Creator<WifiPairingResult> CREATOR = new Creator<WifiPairingResult>() {
            @Override
            public WifiPairingResult createFromParcel(Parcel in) {
                return new WifiPairingResult(in);
            }

            @Override
            public WifiPairingResult[] newArray(int size) {
                return new WifiPairingResult[size];
            }
        };
    }

    /**
     * Built on the first pair call and reused afterwards. If building fails it stays null, and the
     * next pair call tries again.
     */
    private SSLSocketFactory mSslSocketFactory = null;
    private final Context mContext;

    public WifiPairingHelper (Context c) {
        mContext = c;
    }

    /**
     * Runs the start, verify and finish requests in that order, and stops at the first non-2xx
     * answer. The password is saved before the finish request, so it stays stored even if finish
     * then fails. Both connections are disconnected in the finally block, whatever the outcome.
     */
    @SuppressWarnings("ThrowFromFinallyBlock")
    public WifiPairingResult pair(String pin, String serialNumber, final String myHostName) {
        WifiPairingResult pairingResult = new WifiPairingResult();
        // set SSL Socket Factory
        if (mSslSocketFactory == null) {
            mSslSocketFactory = getSSLSocketFactory();
            if (mSslSocketFactory == null) {
                Log.d(TAG, "Could not create the SSL socket factory, fail gracefully.");
                pairingResult.success = false;
                pairingResult.message = "Could not initialize SSL Socket Factory.";
                pairingResult.failureCode = COULD_NOT_ESTABLISH_SECURE_CONNECTION;
                return pairingResult;
            }
        }

        // start the connection for the pair pin, mode wifi
        String urlStart = buildUrl(COMMAND_START, pin, myHostName);
        // Null here means the URL could not be opened as an HTTPS connection; no request has been
        // sent yet.
        HttpsURLConnection connection = getHttpsURLConnection(urlStart, mSslSocketFactory, myHostName);
        if (connection == null) {
            Log.d(TAG, "Connection was null.");
            pairingResult.success = false;
            pairingResult.message = "Could not establish connection to the camera.";
            pairingResult.failureCode = COULD_NOT_ESTABLISH_SECURE_CONNECTION;
        } else {
            HttpURLConnection digestConnection = null;
            InputStream errorStream;
            BufferedReader reader;
            try {
                Log.d(TAG, "Getting Response Code.");
                int responseCode = connection.getResponseCode();
                Log.d(TAG, "Checking Response Code.");
                // Integer division groups statuses by class: 200 and 204 both give 2, while 401
                // gives 4.
                if ((responseCode / 100) == 2) {
                    Log.d(TAG, "Getting InputStream.");
                    InputStream responseStream = connection.getInputStream();
                    reader = new BufferedReader(new InputStreamReader(responseStream));

                    Gson gson = new Gson();
                    // Gson fills the fields by their serialized names; only password is read from
                    // the result.
                    GpPairSslResponse gpResponse = gson.fromJson(reader, GpPairSslResponse.class);
                    reader.close();
                    Log.d(TAG, "Call to " + urlStart + " succeeded.\n\n");

                    // verify the new password with a digest-authorized request
                    final String password = gpResponse.password;
                    String urlCameraVersion = buildCameraStatusUrl(myHostName);

                    // The password is tested against the status endpoint on port 8080 over plain
                    // HTTP, not through the TLS factory.
                    digestConnection = getHttpURLConnectionWithDigest(urlCameraVersion, password);
                    responseCode = digestConnection.getResponseCode();
                    if ((responseCode / 100) == 2) {
                        InputStream inputStream = digestConnection.getInputStream();
                        Log.d(TAG, "Password verified. (" + urlCameraVersion + ").\n\n");

                        // the digest password was verified, save locally.
                        Hero4PasswordProvider passwordProvider = new Hero4PasswordProvider(mContext);
                        passwordProvider.putPassword(serialNumber, password);

                        String urlFinish = buildUrl(COMMAND_FINISH, pin, myHostName);
                        // The start connection is closed before the variable is reused. The
                        // finally block then closes whichever connection the variable holds last.
                        connection.disconnect();
                        connection = getHttpsURLConnection(urlFinish, mSslSocketFactory, myHostName);

                        responseCode = connection.getResponseCode();
                        if ((responseCode / 100) == 2) {
                            inputStream = connection.getInputStream();
                            pairingResult.success = true;
                            pairingResult.httpStatus = responseCode;
                            pairingResult.message = mContext.getString(R.string.pairing_message_success);
                        } else {
                            pairingResult.httpStatus = responseCode;
                            Log.d(TAG, "Getting ErrorStream.");
                            errorStream = connection.getErrorStream();
                            // Same status mapping as for the start request. 401 gives the
                            // invalid-pin message, 403 gives not-in-pairing-mode, and 500 uses the
                            // camera's JSON error text. Any other status names the finish URL.
                            switch (responseCode) {
                                case HttpURLConnection.HTTP_UNAUTHORIZED:
                                    pairingResult.message = mContext.getString(R.string.pairing_message_error_invalid_pin);
                                    break;
                                case HttpURLConnection.HTTP_FORBIDDEN:
                                    pairingResult.message = mContext.getString(R.string.pairing_message_error_camera_not_in_pairing_mode);
                                    break;
                                case HttpURLConnection.HTTP_INTERNAL_ERROR:
                                    reader = new BufferedReader(new InputStreamReader(errorStream));
                                    gson = new Gson();
                                    GpPairError gpError = gson.fromJson(reader, GpPairError.class);

                                    reader.close();
                                    pairingResult.message = gpError.message;
                                    break;
                                default:
                                    pairingResult.message = "Pairing failed. \nURL: " + urlFinish;
                            }
                        }
                    } else {
                        // A non-2xx answer from the status endpoint records its status and names
                        // that URL in the message; nothing is saved and finish is not sent.
                        pairingResult.httpStatus = responseCode;
                        pairingResult.message = mContext.getString(R.string.pairing_message_error_pairing_failed) + "\nURL: "
                                + urlCameraVersion;
                    }

                } else {
                    pairingResult.httpStatus = responseCode;
                    Log.d(TAG, "Getting ErrorStream.");
                    errorStream = connection.getErrorStream();
                    switch (responseCode) {
                        case HttpURLConnection.HTTP_UNAUTHORIZED:
                            pairingResult.message = mContext.getString(R.string.pairing_message_error_invalid_pin);
                            break;
                        case HttpURLConnection.HTTP_FORBIDDEN:
                            pairingResult.message = mContext.getString(R.string.pairing_message_error_camera_not_in_pairing_mode);
                            break;
                        // A 500 answer carries a JSON body, and its message field becomes the
                        // message shown to the user.
                        case HttpURLConnection.HTTP_INTERNAL_ERROR:
                            reader = new BufferedReader(new InputStreamReader(errorStream));
                            Gson gson = new Gson();
                            GpPairError gpError = gson.fromJson(reader, GpPairError.class);

                            reader.close();
                            pairingResult.message = gpError.message;
                            break;
                        default:
                            pairingResult.message = mContext.getString(R.string.pairing_message_error_pairing_failed) + "\nURL: "
                                    + urlStart;
                    }
                }
            } catch (SocketTimeoutException ste) {
                pairingResult.failureCode = SOCKET_TIMEOUT;
                ste.printStackTrace();
            } catch (IOException e) {
                // An IOException whose message mentions missing authentication challenges is
                // treated as a 401 answer, which isInPairingMode and isPinInvalid then report. Any
                // other IOException, including one with a null message, sets a generic message
                // instead.
                if (e.getMessage() == null || !e.getMessage().contains("No authentication challenges found")) {
                    pairingResult.message = "IOException thrown.";
                    e.printStackTrace();
                } else {
                    pairingResult.httpStatus = HttpURLConnection.HTTP_UNAUTHORIZED;
                }
            } catch (JsonSyntaxException e) {
                pairingResult.message = "JsonSyntaxException thrown.";
                e.printStackTrace();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
                if (digestConnection != null) {
                    digestConnection.disconnect();
                }
            }
        }
        return pairingResult;
    }

    /**
     * Builds, without sending, an HTTPS connection with 5-second connect and read timeouts, a
     * no-cache header and the pairing socket factory. Any exception gives null, including the
     * failed cast when the URI is not HTTPS.
     */
    private HttpsURLConnection getHttpsURLConnection(final String uri, SSLSocketFactory sslSocketFactory, final String myHostName) {
        HttpsURLConnection connection = null;
        try {
            URL url = new URL(uri);
            connection = (HttpsURLConnection) url.openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.addRequestProperty("Cache-Control", "no-cache");
            connection.setSSLSocketFactory(sslSocketFactory);
            // A host equal to the caller's camera host passes verification by exact string match.
            // Any other host goes to the platform's default verifier.
            connection.setHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    if (hostname.equals(myHostName)) {
                        return true;
                    } else {
                        HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
                        return hv.verify(hostname, session);
                    }
                }
            });


        } catch (Exception e) {
            connection = null;
        }

        return connection;
    }

    /**
     * Builds a plain HTTP connection with the same timeouts and header, and puts the password in
     * as the value of the named request property. The request is only sent when the caller reads
     * the response code. Any exception gives null.
     */
    private HttpURLConnection getHttpURLConnectionWithDigest (final String uri, String password) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(uri);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.addRequestProperty("Cache-Control", "no-cache");
            connection.setRequestProperty("Authorization: Digest", password);
        } catch (Exception e) {
            connection = null;
        }

        return connection;
    }

    /**
     * Base step in milliseconds for the growing wait between keystore load attempts.
     */
    private static final int RETRY_DELAY = 100;

    /**
     * Loads the bundled keystore, feeds it to a TrustManagerFactory and builds a TLS context from
     * those trust managers, with no key managers and the default random source. Returns null on
     * any failure, which pair turns into COULD_NOT_ESTABLISH_SECURE_CONNECTION.
     */
    private SSLSocketFactory getSSLSocketFactory() {
        SSLSocketFactory sslSocketFactoryHandle = null;
        try {

            KeyStore trusted = KeyStore.getInstance("BKS");
            boolean keyLoadedSuccessfully = false;

            final int toTry = 5;
            int numofTries = 0;


            while (!keyLoadedSuccessfully) {
                InputStream inputStream;
                // Devices below API level 17 open one raw keystore resource and later ones open
                // the other; both are loaded with the same password.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    Log.d("KeystoreVersion", "Using version 146");
                    inputStream = mContext.getResources().openRawResource(R.raw.hero4keystore_146);
                } else {
                    Log.d("KeystoreVersion", "Using version 150");
                    inputStream = mContext.getResources().openRawResource(R.raw.hero4keystore_150);
                }
                try {
                    trusted.load(inputStream, KEYSTORE_PASSWORD.toCharArray());
                    keyLoadedSuccessfully = true;
                } catch (Exception e) {
                    // Up to six attempts in all: the first plus five retries, sleeping 100, 200,
                    // 300, 400 and 500 ms in between. The sixth failure is rethrown to the outer
                    // catch.
                    if (numofTries >= toTry) {
                        throw e;
                    }
                    numofTries++;
                    Thread.sleep(numofTries * RETRY_DELAY);
                }finally {
                    // The resource is reopened on every pass, so each attempt closes its own
                    // stream.
                    if (inputStream != null) {
                        inputStream.close();
                    }
                }
            }

            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(trusted);


            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, tmf.getTrustManagers(), null);

            sslSocketFactoryHandle = context.getSocketFactory();
        } catch (Exception e) {
            // factory stays null, the caller reports the failure
        }

        return sslSocketFactoryHandle;
    }

    private String buildUrl (String command, String pin, String uri) {
        StringBuilder parameter = new StringBuilder();
        parameter.append(QUERY_C).append(command).append("&");
        parameter.append(QUERY_PIN).append(pin).append("&");
        parameter.append(QUERY_MODE).append(MODE_WIFI_PAIR);

        String result = String.format(Locale.ENGLISH, GP_PAIR_URL, uri);
        result += "?" + parameter;

        return result;
    }

    private String buildCameraStatusUrl (String hostname) {
        return String.format(Locale.ENGLISH, CAMERA_STATUS_URL, hostname);
    }


    /**
     * Shape of the JSON body sent with a 500 answer; pair reads only message.
     */
    private static class GpPairError {
        @SerializedName("message")
        public String message;
    }

    /**
     * Shape of the JSON body of a 2xx start answer; pair reads only password.
     */
    private static class GpPairSslResponse {
        @SerializedName("username")
        public String username;

        @SerializedName("realm")
        public String realm;

        @SerializedName("password")
        public String password;
    }






}
