package com.torterex.wsdk.domain.camera.network.wifi;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;
import android.util.Log;
import android.util.Pair;
import android.util.SparseIntArray;

import com.torterex.common.GPHttpUtil;
import com.torterex.wsdk.domain.camera.GpNetworkType;
import com.torterex.wsdk.domain.camera.IDisconnectionMonitor;
import com.torterex.wsdk.domain.camera.IHttpClient;
import com.torterex.wsdk.domain.camera.status.ICameraStatusCommand;
import com.torterex.wsdk.domain.camera.status.StatusUpdaterBase;
import com.torterex.wsdk.domain.camera.status.SupportedStatusProvider;
import com.torterex.wsdk.domain.contract.ICameraNetworkMonitor;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.Socket;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Status updater that uses HTTP notifications in order to get status updates from a camera.
 */
public class AsyncHttpStatusUpdater extends StatusUpdaterBase {

    private static final String TAG = AsyncHttpStatusUpdater.class.getSimpleName();
    private static final int ASYNC_NOTIFICATION_HTTP_PORT = 8081;
    /**
     * Sent as the status query parameter of the notifications request.
     */
    static final int NOTIFY_OFF = 0;
    static final int NOTIFY_ON = 1;

    private final String mNetworkIdentifier;
    private final String mHostIpAddress;
    private final IHttpClient mHttpClient;
    private final ICameraNetworkMonitor mCameraNetworkDetector;
    private final SparseIntArray mSupportedStatuses;

    private Socket mSocket;
    private EventsListener mListener;

    CallableTaskFactory mTaskFactory;
    /**
     * Single-thread executors run tasks in submission order. The socket is opened before
     * registration, and notifications are disabled before the socket is closed and the command
     * unregistered.
     */
    final ExecutorService mRegistrationExecutor = Executors.newSingleThreadExecutor();
    /**
     * This executor is kept separate because the listener task blocks reading for as long as the
     * socket stays open.
     */
    final ExecutorService mStatusEventListenerExecutor = Executors.newSingleThreadExecutor();

    /**
     * Base constructor
     *
     * @param context                   The context to be used by the updater
     * @param ssid                      The identifier to reference this updater
     * @param hostAddress               The IP address of the camera
     * @param disconnectionMonitor      The monitor used to detect camera disconnections
     * @param cameraNetworkDetector     The monitor used to verify camera connectivity
     * @param httpClient                The http client used by this updater
     * @param isConnected               The connection state handed to the base updater
     */
    public AsyncHttpStatusUpdater(Context context,
                                  String ssid,
                                  String hostAddress,
                                  IDisconnectionMonitor disconnectionMonitor,
                                  ICameraNetworkMonitor cameraNetworkDetector,
                                  @NonNull IHttpClient httpClient,
                                  boolean isConnected) {
        super(context, disconnectionMonitor, GpNetworkType.WIFI, ssid, isConnected);
        mNetworkIdentifier = ssid;
        mHostIpAddress = hostAddress;
        mHttpClient = httpClient;
        mCameraNetworkDetector = cameraNetworkDetector;
        mSupportedStatuses = SupportedStatusProvider.createGpControlHttpSupportedStatus();
        inject();
    }

    /**
     * Called from the constructor. Overriding it lets a different task factory be used.
     */
    @VisibleForTesting
    void inject(){
        mTaskFactory = new CallableTaskFactory();
    }

    @Override
    protected void doStart() {
        // nothing to do here
    }

    @Override
    protected void doStop() {
        // nothing to do here
    }

    @Override
    public void registerStatus(ICameraStatusCommand statusCommand) {

        // open the socket to be used for notifications, unless one is already open
        if (mSocket == null || mSocket.isClosed()) {
            Future<Socket> future = mRegistrationExecutor.submit(mTaskFactory.getOpenSocketTask(mHostIpAddress));
            try {
                // get() blocks the caller until the connect attempt ends. A ConnectException arrives
                // wrapped in an ExecutionException, and mSocket then keeps its previous value.
                mSocket = future.get();
                Log.d(TAG, "registerStatus socket obtained, socket=" + mSocket);
            }
            catch (Exception e) {
                Log.d(TAG, "problem getting socket during registration", e);
            }
        }
        // Registration is submitted whether or not a socket was obtained, and nothing waits for it
        // to finish.
        mRegistrationExecutor.submit(mTaskFactory.getRegisterUpdaterTask(statusCommand, this));
    }

    @Override
    public void unregisterStatus(ICameraStatusCommand statusCommand, boolean stopMonitorOnEmptyRegister) {
        Log.d(TAG, "unregisterStatus");

        // disable the notification events
        Future<Integer> rspFuture = mRegistrationExecutor.submit(mTaskFactory.getStartNotifyingTask(mHttpClient, mHostIpAddress, NOTIFY_OFF));
        try{
            // Blocks until the notify-off request returns, so the close below is queued only after
            // that request has completed.
            Integer notifyRsp = rspFuture.get();
            if (GPHttpUtil.isSuccess(notifyRsp)) {
                Log.d(TAG, "status events notification disabled");
            }
        }
        catch (Exception e) {
            Log.d(TAG, "problem getting responseFuture for notify off: ", e);
        }

        //close the socket
        mRegistrationExecutor.submit(mTaskFactory.getCloseSocketTask(mSocket));
        mSocket = null;

        //unregister
        mRegistrationExecutor.submit(mTaskFactory.getUnregisterUpdaterTask(statusCommand, this));
    }

    @Override
    public boolean supportsStatus(int statusId) {
        // Ids mapped to -1 count as unsupported, the same as absent ids.
        return mSupportedStatuses.get(statusId, -1) != -1;
    }

    @Override
    public String getNetworkId() {
        return mNetworkIdentifier;
    }

    @Override
    public void finish() {
        Log.d(TAG, "finish");
        // shutdownNow() interrupts running tasks and discards queued ones that have not started.
        super.disconnect();

        //ensure the async service is shutdown
        mRegistrationExecutor.shutdownNow();
        mStatusEventListenerExecutor.shutdownNow();
    }

    /**
     * Asynchronously (in a separate thread) initiate listening on the notification socket that is opened during
     * registration of status values.
     * @param listener the listener for received events
     */
    public void setListener(@NonNull EventsListener listener) {
        // mSocket is set only by a successful registerStatus, so this must be called after
        // registration.
        if (mSocket == null) {
            Log.w(TAG, "Can't listen for events before the notification socket is opened");
        } else {
            mListener = listener;
            //start the status notifications receiver task
            mStatusEventListenerExecutor.submit(mTaskFactory.getStatusEventsListenerTask(mSocket, mListener));
            //start receiving the status notifications
            mRegistrationExecutor.submit(mTaskFactory.getStartNotifyingTask(mHttpClient, mHostIpAddress, NOTIFY_ON));
        }
    }

    /**
     * A simple callback interface for supplying status events as they are received
     */
    public interface EventsListener {
        /**
         * Callback for supplying status events
         * @param data The data for the received json status event
         */
        void onReceive(String data);
    }

    /**
     * Thread for opening a socket to receive status notifications
     */
    static class OpenSocketTask implements Callable<Socket> {

        private final String mHostIpAddress;

        OpenSocketTask(String hostIpAddress) {
            mHostIpAddress = hostIpAddress;
        }

        @Override
        public Socket call() throws Exception {
            Socket s;
            //throws java.net.ConnectException: failed to connect to /<ip> (port <x>)
            s = new Socket(mHostIpAddress, ASYNC_NOTIFICATION_HTTP_PORT);
            Log.d(TAG, "socket created, s=" + s);
            return s;
        }
    }

    /**
     * Thread for closing the socket to be used for receiving status notifications
     */
    static class CloseSocketTask implements Callable<Void> {
        private Socket mSocket;
        CloseSocketTask(Socket socketToClose) {
            mSocket = socketToClose;
        }

        @Override
        public Void call() throws Exception {
            Log.d(TAG, "closing socket=" + mSocket);
            // Null when no socket was opened during registration.
            if (mSocket != null) {
                mSocket.close();
            }

            return null;
        }
    }

    /**
     * Thread for initiating registering status values
     */
    static class RegisterUpdaterTask implements Callable<Void> {
        private final ICameraStatusCommand mCameraStatusCommand;
        private final AsyncHttpStatusUpdater mAsyncHttpStatusUpdater;

        RegisterUpdaterTask(ICameraStatusCommand cameraStatusCommand, AsyncHttpStatusUpdater statusUpdater) {
            mCameraStatusCommand = cameraStatusCommand;
            mAsyncHttpStatusUpdater = statusUpdater;
        }

        @Override
        public Void call() throws Exception {
            mCameraStatusCommand.register(mAsyncHttpStatusUpdater);
            return null;
        }
    }

    /**
     * Thread for initiating unregistering of status values
     */
    static class UnregisterUpdaterTask implements Callable<Void> {
        private final ICameraStatusCommand mCameraStatusCommand;
        private final AsyncHttpStatusUpdater mAsyncHttpStatusUpdater;

        UnregisterUpdaterTask(ICameraStatusCommand cameraStatusCommand, AsyncHttpStatusUpdater asyncHttpStatusUpdater) {
            mCameraStatusCommand = cameraStatusCommand;
            mAsyncHttpStatusUpdater = asyncHttpStatusUpdater;
        }

        @Override
        public Void call() throws Exception {
            mCameraStatusCommand.unregister(mAsyncHttpStatusUpdater);
            return null;
        }
    }

    /**
     * Thread for enabling or disabling status notifications
     */
    static class StartNotifyingTask implements Callable<Integer> {
        private final IHttpClient mHttpClient;
        private final String mHostIpAddress;
        private final int mNotificationStatus;

        StartNotifyingTask(IHttpClient httpClient, String hostIpAddress, int notificationStatus) {
           mHttpClient = httpClient;
           mHostIpAddress = hostIpAddress;
           mNotificationStatus = notificationStatus;
        }

        @Override
        public Integer call() throws Exception {
            // Stays 0 when the request throws, so callers get a plain code instead of an
            // exception.
            int rsp = 0;
            String strStatusUpd = "http://%s/gp/gpControl/notifications?status=%d";
            String absUrl = String.format(Locale.getDefault(), strStatusUpd, mHostIpAddress, mNotificationStatus);
            try {
                Pair<byte[], Integer> response = mHttpClient.sendGETHttpResponse(absUrl, 5000);
                rsp = response.second;
                Log.d(TAG, "rsp for " + absUrl + ": " + rsp);

            }
            catch (Exception e) {
                Log.d(TAG, "exception sending notification: ", e);
            }
            return rsp;
        }
    }

    /**
     * Thread for listening to status notifications over the opened socket
     */
    static class StatusEventsListenerTask implements Callable<Void> {
        private final Socket mSocket;
        private final EventsListener mListener;

        StatusEventsListenerTask(Socket socket, @NonNull EventsListener listener) {
            mSocket = socket;
            mListener = listener;
        }

        @Override
        public Void call() throws Exception{
            InputStream instream;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int chunkLength;
            byte[] buffer;

            // Each outer pass blocks in read() until data arrives, then keeps reading while
            // available() reports more bytes. Whatever has been gathered when no more bytes are
            // ready counts as one message.
            while (!mSocket.isClosed()) {
                instream = mSocket.getInputStream();
                // Messages longer than 2048 bytes arrive over several reads and are appended to
                // baos.
                buffer = new byte[2048];

                do {
                    chunkLength = instream.read(buffer);
                    // -1 marks end of stream. The bytes gathered so far are still passed to the
                    // listener below.
                    if(chunkLength == -1) {
                        break;
                    }
                    baos.write(buffer, 0, chunkLength);

                } while(instream.available() > 0);

                // toString() decodes the bytes with the platform default charset.
                mListener.onReceive(getJsonPayload(baos.toString()));
                // Cleared so that the next message does not include this one.
                baos.reset();
                if (chunkLength == -1) {
                    break;
                }
            }
            return null;
        }

        private String getJsonPayload(String restHeader) {
            // Runs of CR and LF count as one break, so blank lines produce no tokens.
            String[] tokens = restHeader.split("[\\r\\n]+");
            StringBuilder sb = new StringBuilder();
            // Token 0, the first line, is skipped. Lines are then joined without separators until
            // a line that is a substring of "LENGTH:". For example,
            // "HDR\r\n{\"a\":\r\n1}\r\nLENGTH:\r\n9" gives "{\"a\":1}".
            for(int i = 1; i < tokens.length && !"LENGTH:".contains(tokens[i]); i++) {
                sb.append(tokens[i]);
            }
            return sb.toString();
        }

    }

    /**
     * Creates the callable tasks used by the updater
     */
    static class CallableTaskFactory {

        Callable<Socket> getOpenSocketTask(String hostIpAddress) {
            return new OpenSocketTask(hostIpAddress);
        }

        Callable<Void> getCloseSocketTask(Socket socketToClose) {
            return new CloseSocketTask(socketToClose);
        }

        Callable<Void> getRegisterUpdaterTask(ICameraStatusCommand cameraStatusCommand, AsyncHttpStatusUpdater statusUpdater) {
            return new RegisterUpdaterTask(cameraStatusCommand, statusUpdater);
        }

        Callable<Void> getUnregisterUpdaterTask(ICameraStatusCommand cameraStatusCommand, AsyncHttpStatusUpdater statusUpdater) {
            return new UnregisterUpdaterTask(cameraStatusCommand, statusUpdater);
        }

        Callable<Integer> getStartNotifyingTask(IHttpClient httpClient, String hostIpAddress, int notificationStatus) {
            return new StartNotifyingTask(httpClient, hostIpAddress, notificationStatus);
        }

        Callable<Void> getStatusEventsListenerTask(Socket socket, @NonNull EventsListener listener) {
            return new StatusEventsListenerTask(socket, listener);
        }
    }
}
