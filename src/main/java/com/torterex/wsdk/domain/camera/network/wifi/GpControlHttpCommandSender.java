/*
 * Sends control requests to a camera through an injected IHttpClient, and also sends a Wake-on-LAN
 * packet. Replies come back as pass/fail flags or as status-and-body results. Most commands are
 * appended to a base URL under /gp/gpControl/ and go through sendCameraCommandWithResponse, which
 * builds the URL and issues the GET. sendCameraCommand wraps that call and maps any exception to
 * status 500. process hands a command object back to this sender, so the command picks which of
 * these methods to call.
 */
package com.torterex.wsdk.domain.camera.network.wifi;

import android.content.Context;
import android.util.Base64;
import android.util.Pair;

import com.torterex.common.GPStreamUtil;
import com.torterex.common.Log;
import com.torterex.wsdk.domain.camera.HttpResponse;
import com.torterex.wsdk.domain.camera.IHttpClient;
import com.torterex.wsdk.domain.camera.IHttpResponseHandler;
import com.torterex.wsdk.domain.camera.network.WolMagicPacket;
import com.torterex.wsdk.domain.camera.operation.CameraCommandResult;
import com.torterex.wsdk.domain.camera.operation.ICameraCommand;
import com.torterex.wsdk.domain.camera.response.CameraHttpResponse;
import com.torterex.wsdk.domain.camera.response.StatusResponseException;
import com.torterex.wsdk.domain.camera.sender.CommandConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.Locale;

public class GpControlHttpCommandSender extends HttpSenderBase {

    public static final String TAG = GpControlHttpCommandSender.class.getSimpleName();

    private static final int PORT_WOL = 9;

    /**
     * Default limit in milliseconds, used for both connect and read when a caller gives none.
     */
    private static final int TIMEOUT_SETTINGS = 5000;

    private final IHttpClient mClient;
    private final WolMagicPacket mMagicPacket;
    private final String mAddressBase;

    public GpControlHttpCommandSender(Context context, String ipAddress, String macAddress, IHttpClient client) {
        super(context, ipAddress);
        // Commands are resolved against this prefix, which already ends in a slash.
        mAddressBase = "http://" + ipAddress + "/gp/gpControl/";
        mMagicPacket = new WolMagicPacket(macAddress, ipAddress, PORT_WOL);
        mClient = client;
    }

    @Override
    public boolean isCommandSupported(String commandName) {
        return CommandConfig.getWifiSupportedCommands().contains(commandName);
    }

    @Override
    public boolean isCommandAvailable(String commandName) {
        // Availability adds no check beyond support, so any command in the Wi-Fi set from
        // CommandConfig counts as available.
        return isCommandSupported(commandName);
    }

    @Override
    public <T> CameraCommandResult<T> process(ICameraCommand<T> command) {
        // The command drives execution by calling back into this sender's public methods, and
        // builds its own result.
        return command.execute(this);
    }

    public <T> HttpResponse<T> send(String urlFormat, int connectTimeoutMillis, int readTimeoutMillis, IHttpResponseHandler<T> handler)
            throws IOException {
        // urlFormat needs a specifier such as %s where the IP goes, and Locale.US keeps the output
        // the same whatever the device locale.
        String url = String.format(Locale.US, urlFormat, mIpAddress);
        return mClient.send(url, connectTimeoutMillis, readTimeoutMillis, handler);
    }

    public boolean sendCommand(String command, int setting) {
        // The int is joined with a slash, so command "foo" with 3 sends a GET to the base URL plus
        // "foo/3".
        return sendCommandHttpResponse(command, setting).first;
    }

    public boolean sendCommand(String command) {
        return sendCameraCommand(command).first;
    }

    public boolean sendCommandWithTimeout(final String command, final int timeout) {
        return sendCameraCommand(command, timeout).first;
    }

    public CameraHttpResponse sendCommandWithResponse(String command) {
        return sendCommandWithResponse(command, TIMEOUT_SETTINGS);
    }

    public CameraHttpResponse sendCommandWithResponse(String command, int connectAndReadTimeLimitMs) {
        CameraHttpResponse cameraHttpResponse;
        try {
            // A null command arrives here as status 400 with an empty body, not as an exception.
            Pair<byte[], Integer> resp = sendCameraCommandWithResponse(command, connectAndReadTimeLimitMs);
            cameraHttpResponse = new CameraHttpResponse(resp.second.intValue(), resp.first);
        } catch (SocketTimeoutException | ConnectException s){
            cameraHttpResponse = CameraHttpResponse.TIMEOUT;
        } catch (Exception e) {
            cameraHttpResponse = CameraHttpResponse.FAIL;
        }
        return cameraHttpResponse;
    }

    public boolean sendCommand(String command, String param) {
        return sendCommand(command, param, TIMEOUT_SETTINGS);
    }

    public boolean sendCommand(String command, String param, int connectAndReadTimeLimitMs) {
        // param is appended as given, without URL encoding.
        return sendCameraCommand(command + "?p=" + param, connectAndReadTimeLimitMs).first;
    }

    public boolean sendToBoss(String settings) {
        return sendToBoss(settings, TIMEOUT_SETTINGS, TIMEOUT_SETTINGS);
    }

    public boolean sendToBoss(String settings, int connectAndReadTimeLimitMs,
            int readTimeLimitMs) {
        // Only IOException and StatusResponseException turn into false, and any other exception
        // propagates.
        boolean success = true;
        try {
            mClient.sendToBoss(mIpAddress, settings,
                    connectAndReadTimeLimitMs, readTimeLimitMs);
        } catch (IOException | StatusResponseException e) {
            success = false;
            Log.e(TAG, "sendToBoss: error", e);

        }
        return success;
    }

    public Pair<Boolean, Number> sendCommandHttpResponse(String command, int param) {
        return sendCameraCommand(command + "/" + param);
    }

    // Fetches the camera settings
    public HttpResponse<byte[]> fetchSettings() throws IOException {
        // Uses port 8080 and no trailing command path, so it doesn't use mAddressBase.
        String url = "http://" + mIpAddress + ":8080/gp/gpControl";
        return mClient.send(url, TIMEOUT_SETTINGS, TIMEOUT_SETTINGS, new IHttpResponseHandler<byte[]>() {
            @Override
            public byte[] handleResponse(InputStream in) {
                String response = GPStreamUtil.readString(in);
                // A null read gives an empty array, not null. getBytes uses the platform default
                // charset.
                return (response == null) ? new byte[0] : response.getBytes();
            }
        });
    }

    public void sendWolPacket() throws IOException {
        // An IOException from sending propagates, and the returned string is only logged.
        String packetSentTo = mMagicPacket.send();
        Log.d(TAG, "WOL packet sent to: " + packetSentTo);
    }

    public String encodeBytes(byte[] bytes) {
        String res;
        try {
            // Base64 without line breaks, then URL-encoded so '/', '+' and '=' survive in a query
            // string. For example, the single byte 0xFF becomes "/w==" and then "%2Fw%3D%3D".
            res = URLEncoder.encode(Base64.encodeToString(bytes, Base64.NO_WRAP), "UTF-8");
        } catch (java.io.UnsupportedEncodingException uee) {
            res = "";
            com.torterex.common.Log.e(TAG, "couldn't encode byte array to UTF-8 - can't send",
                    uee);
        }
        return res;
    }

    /**
     * Helper methods
     */

    private Pair<Boolean, Number> sendCameraCommand(String command) {
        return sendCameraCommand(command, TIMEOUT_SETTINGS);
    }
    // errors are reported as status 500; logs whether the command passed
    private Pair<Boolean, Number> sendCameraCommand(String command, int timeout) {
        Pair<byte[], Integer> response;
        try {
            response = sendCameraCommandWithResponse(command, timeout);
        } catch (Exception e) {
            Log.d(TAG, "exception sending command: " + command + "\n" + e.toString() + "\n" + e
                    .getMessage());
            // Every exception, timeouts included, becomes status 500, so boolean callers cannot
            // tell an unreachable camera from a server error.
            response = new Pair<>(new byte[0], 500);
        }
        boolean success = passFail(response.second);
        Log.i(TAG, success ? "Success" : "Fail");
        return new Pair<>(success, response.second);
    }

    // a null command yields status 400; transport errors are thrown to the caller
    private Pair<byte[], Integer> sendCameraCommandWithResponse(String command,
            int timeout) throws SocketTimeoutException, ConnectException, Exception {
        Pair<byte[], Integer> response;
        if (command == null) {
            response = new Pair<>(new byte[0], 400);
        } else {
            // Dropping the leading slash avoids a double slash after the base URL: "/a/b" becomes
            // "a/b".
            if (command.startsWith("/")) {
                command = command.substring(1);
            }
            command = mAddressBase + command;
            Log.i(TAG, "Sending GET to: " + command);
            response = mClient.sendGETHttpResponse(command, timeout);
        }
        return response;
    }

    private boolean passFail(Number responseCode) {
        // Integer division keeps only the hundreds digit, so 200 and 299 give 2 and pass, while
        // 199, 300, the 400 for a null command and the 500 for exceptions do not.
        return responseCode.intValue() / 100 == 2;
    }

}
