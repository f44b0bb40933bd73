/*
 * Connects the phone to a camera's Wi-Fi access point, identifies which HTTP protocol the camera
 * speaks, and runs PIN pairing when the camera asks for it. ApScanResult.connect either works on
 * the current network or asks the system to join the SSID, then waits on a latch while a
 * ConnectionMonitor receiver on a private HandlerThread watches supplicant broadcasts. Once the
 * right network is reached, onConnection uses HttpProtocolDecipher to build a command sender and
 * status updater factory. For gpControl cameras, waitForPairing then hands a PairingHelper to the
 * client and blocks until the client answers or cancels.
 */
package com.torterex.wsdk.domain.camera.network.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.torterex.common.GPCommon;
import com.torterex.wsdk.domain.camera.GpNetworkType;
import com.torterex.wsdk.domain.camera.HttpResponse;
import com.torterex.wsdk.domain.camera.IDisconnectionMonitor;
import com.torterex.wsdk.domain.camera.IHttpClient;
import com.torterex.wsdk.domain.camera.SingleConnectionHttpClient;
import com.torterex.wsdk.domain.camera.WifiDisconnectionListener;
import com.torterex.wsdk.domain.camera.connect.model.CameraDefinition;
import com.torterex.wsdk.domain.camera.connect.model.ConnectionResult;
import com.torterex.wsdk.domain.camera.connect.model.GpWifiNetworkConfiguration;
import com.torterex.wsdk.domain.camera.discover.GpConnectionStateEnum;
import com.torterex.wsdk.domain.camera.discover.contract.IConnectable;
import com.torterex.wsdk.domain.camera.discover.contract.IConnectionListener;
import com.torterex.wsdk.domain.camera.discover.contract.IWifiPairingHelper;
import com.torterex.wsdk.domain.camera.network.CameraWifiManager;
import com.torterex.wsdk.domain.camera.network.wifipair.WifiPairingHelper;
import com.torterex.wsdk.domain.camera.operation.ReplayCommand;
import com.torterex.wsdk.domain.camera.operation.control.CameraPowerCommand;
import com.torterex.wsdk.domain.camera.operation.setup.PairingCompleteCommand;
import com.torterex.wsdk.domain.camera.sender.ICameraCommandSender;
import com.torterex.wsdk.domain.camera.status.IStatusUpdater;
import com.torterex.wsdk.domain.camera.status.IStatusUpdaterFactory;
import com.torterex.wsdk.domain.contract.ICameraNetworkMonitor;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Created in response from a wifi scan discovering defined Go-pro Wi-Fi name
 */

public class ApScanResult implements IConnectable {

    /**
     * Chooses between a gpControl sender and a legacy sender by querying the camera's bacpac info,
     * and wraps the winner in a successful ConnectionResult.
     */
    static class HttpProtocolDecipher {

        public HttpProtocolDecipher(String ssid) {

            mSsid = ssid;
        }

        /**
         * Uses the shared SingleConnectionHttpClient.Instance; the other overload takes the client
         * as a parameter so a different one can be supplied.
         */
        public ConnectionResult createHttpCommandSender(
                Context context,
                IDisconnectionMonitor disconnectionMonitor,
                ICameraNetworkMonitor cameraNetworkDetector,
                String ipAddress,
                String macAddress) throws CameraUnresponsiveException {

            return createHttpCommandSender(
                    context,
                    disconnectionMonitor,
                    cameraNetworkDetector,
                    ipAddress,
                    macAddress,
                    SingleConnectionHttpClient.Instance
                    );
        }

        /**
         * Throws CameraUnresponsiveException when no bacpac info can be read, so callers must
         * catch it rather than look for a failed result.
         */
        public ConnectionResult createHttpCommandSender(
                Context context,
                IDisconnectionMonitor disconnectionMonitor,
                ICameraNetworkMonitor cameraNetworkDetector,
                String ipAddress,
                String macAddress,
                IHttpClient httpClient) throws CameraUnresponsiveException {

            // try to power up the camera anyway
            final GpControlHttpCommandSender gpControlCommandSender = new GpControlHttpCommandSender(context, ipAddress, macAddress, httpClient);
            Log.d(TAG, "createHttpCommandSender: sending power on WOL");
            // The power-on is sent before any probing because a sleeping camera may not answer the
            // bacpac query.
            gpControlCommandSender.process(new CameraPowerCommand(true));

            // The legacy sender always uses port 80, and it shares the same HTTP client as the
            // gpControl sender.
            final LegacyCameraCommandSender legacySender = new LegacyCameraCommandSender(context, ipAddress, 80, httpClient);

            // Each time the connection check calls onTimeout, this handler sends power-on again,
            // which gives a slow-waking camera more chances to answer.
            DefaultWifiConnectionCheck.ITimeoutHandler backPackTimeoutHandler = new DefaultWifiConnectionCheck.ITimeoutHandler() {
                @Override
                public void onTimeout() {
                    gpControlCommandSender.process(new CameraPowerCommand(true));
                }
            };
            DefaultWifiConnectionCheck wifiConnectionCheck = new DefaultWifiConnectionCheck(context, ipAddress);
            BackPack bacpacCV = wifiConnectionCheck.tryGetBackPackInfo(legacySender, backPackTimeoutHandler);

            if(bacpacCV == null) {
                Log.d(TAG, "connected to Unknown: bacpac cv was null");
                throw new CameraUnresponsiveException("Camera unresponsive, couldn't determine camera model: bacpac/cv was null");

            } else if(bacpacCV.getModel() >= 10) {
                // Any model of 10 or more is treated as gpControl; for example model 12 takes this
                // branch, while model 5 skips both gpControl checks and becomes legacy.
                Log.d(TAG, "connected to GpControl");
                return createSuccessGpControlResult(
                        context,
                        disconnectionMonitor,
                        cameraNetworkDetector,
                        gpControlCommandSender,
                        ipAddress);

            } else {

                if(bacpacCV.getModel() == 0) {
                    // model 0 may still be a gpControl camera, confirm by fetching its settings
                    try {
                        // A 200 answer means gpControl. Any other code, or an IOException, falls
                        // through to the legacy result.
                        HttpResponse<byte[]> settingsResponse = gpControlCommandSender.fetchSettings();
                        Log.d(TAG, "gpControl response: " + settingsResponse.getResponseCode());
                        if(settingsResponse.getResponseCode() == 200) {
                            return createSuccessGpControlResult(
                                    context,
                                    disconnectionMonitor,
                                    cameraNetworkDetector,
                                    gpControlCommandSender,
                                    ipAddress
                            );
                        }
                    } catch (IOException e) {
                        // ignore, not gpControl!
                    }
                }

                Log.d(TAG, "connected to Legacy, model: " + bacpacCV.getModel());

                // The factory captures legacySender, so status polling runs over the same sender
                // that is placed in the result.
                IStatusUpdaterFactory legacyStatusUpdaterFactory = new IStatusUpdaterFactory() {
                    @Override
                    public IStatusUpdater createStatusUpdater(CameraDefinition cameraDefinition) {
                        return new LegacyHttpStatusUpdater(
                                context,
                                mSsid,
                                disconnectionMonitor,
                                legacySender,
                                true);
                    }
                };

                // Unlike the gpControl path, this result carries no camera network detector.
                return new ConnectionResult.Builder()
                        .setSuccess()
                        .add(GpNetworkType.WIFI, legacySender, legacyStatusUpdaterFactory)
                        .build();
            }

        }

        private ConnectionResult createSuccessGpControlResult(Context context, IDisconnectionMonitor disconnectionMonitor, ICameraNetworkMonitor cameraNetworkDetector, GpControlHttpCommandSender gpControlCommandSender, String ipAddress) {

            // The status updater factory gets the SSID given to the constructor, plus the IP
            // address and monitors for this connection.
            WifiStatusUpdaterFactory wifiStatusUpdaterFactory = new WifiStatusUpdaterFactory(context, mSsid, ipAddress, disconnectionMonitor, cameraNetworkDetector, true);

            return new ConnectionResult.Builder()
                    .setSuccess()
                    .add(GpNetworkType.WIFI, gpControlCommandSender, wifiStatusUpdaterFactory)
                    .build();
        }


        private final String mSsid;

        /**
         * These retry settings are not read by any method in this class.
         */
        private final static int BACPAC_CV_MAX_RETRY = 8;
        private final static int BACPAC_CV_RETRY_BACKOFF = 1000;
    }

    /**
     * Signals that the camera gave no bacpac info, so its model, and with it the protocol to use,
     * is unknown.
     */
    public static class CameraUnresponsiveException extends Exception {
        public CameraUnresponsiveException(String detailMessage) {
            super(detailMessage);
        }
    }


    /**
     * Collects the scan details; any value left unset keeps the default declared at the bottom of
     * the builder.
     */
    public static class Builder {
        public Builder(Context context) {
            this.context = context;
        }
        /**
         * A null address is ignored, so the default camera address stays in place.
         */
        public Builder setIpAddress(String ipAddress) {
            if(ipAddress != null) {
                this.ipAddress = ipAddress;
            }
            return this;
        }
        public Builder setSsid(String ssid) {
            this.ssid = ssid;
            return this;
        }
        public Builder setRssi(int rssi) {
            this.rssi = rssi;
            return this;
        }
        public Builder setDisconnectionMonitor(IDisconnectionMonitor disconnectionMonitor) {
            this.disconnectionMonitor = disconnectionMonitor;
            return this;
        }

        public Builder setCameraNetworkDetector(@NonNull ICameraNetworkMonitor cameraNetworkDetector) {
            this.cameraNetworkDetector = cameraNetworkDetector;
            return this;
        }

        public Builder setMacAddress(String macAddress) {
            this.macAddress = macAddress;
            return this;
        }

        public Builder setConnectOnCurrentNetwork(boolean connectOnCurrentNetwork) {
            this.connectOnCurrentNetwork = connectOnCurrentNetwork;
            return this;
        }

        public ApScanResult build() {
            return new ApScanResult(this);
        }

        private final Context context;
        /**
         * The defaults are the camera's standard address, an empty SSID and MAC, no disconnection
         * monitor, and the EMPTY sentinel for the network monitor; the constructor replaces the
         * last two.
         */
        private String ipAddress = DEFAULT_IP_ADDRESS;
        private String ssid = "";
        private int rssi;
        private IDisconnectionMonitor disconnectionMonitor;
        private ICameraNetworkMonitor cameraNetworkDetector = ICameraNetworkMonitor.EMPTY;
        private String macAddress = "";
        private boolean connectOnCurrentNetwork = false;
    }

    /**
     * Copies the builder values and creates the Wi-Fi, pairing and protocol helpers. A missing
     * disconnection monitor or network monitor is filled in with a Wi-Fi based implementation.
     */
    private ApScanResult(Builder builder) {
        this.mContext = builder.context;
        this.mSsid = builder.ssid;
        this.mIpAddress = builder.ipAddress;
        this.mRssi = builder.rssi;
        // Reduces the RSSI to one of 4 bars, so getSignalLevel returns a value from 0 to 3.
        this.mSignalLevel = WifiManager.calculateSignalLevel(builder.rssi, 4);
        this.mConnectOnCurrentNetwork = builder.connectOnCurrentNetwork;
        this.mWifiManager = new CameraWifiManager(mContext);
        this.mHttpProtocolDecipher = new HttpProtocolDecipher(mSsid);
        this.mWifiPairingHelper = new WifiPairingHelper(mContext);
        this.mMacAddress = builder.macAddress;

        // This connection check is used only for the fallback disconnection listener. The decipher
        // creates its own check for each connect.
        IWifiConnectionCheck connectionCheck = new DefaultWifiConnectionCheck(builder.context, builder.ipAddress);
        mDisconnectionMonitor = builder.disconnectionMonitor != null ?
                builder.disconnectionMonitor : new WifiDisconnectionListener(
                builder.context,
                builder.ssid,
                connectionCheck);

        // The EMPTY sentinel is compared with equals, so only a caller-supplied non-empty monitor
        // is kept.
        mCameraNetworkDetector = ICameraNetworkMonitor.EMPTY.equals(builder.cameraNetworkDetector)
                ? new CameraNetworkMonitorImpl(mContext) : builder.cameraNetworkDetector;
    }

    @Override
    public GpNetworkType getNetworkType() {
        return GpNetworkType.WIFI;
    }

    /**
     * Blocks the calling thread. It can wait up to 45 seconds for the network to join, then for
     * HTTP probing, and then up to three hours for a pairing answer. Callers must not run it on
     * the main thread, since the pairing helper delivers its result there.
     */
    @Override
    public ConnectionResult connect(final IConnectionListener listener) throws InterruptedException {
        ConnectionResult sender;

        // A null current SSID never matches a non-null mSsid. In that case, when the flag is
        // false, the code goes on to request the connection.
        if(mConnectOnCurrentNetwork || TextUtils.equals(mSsid, mWifiManager.getCurrentSsid())) {
            // if we connected from the ScanResultReceiver then we're already on, just complete
            Log.d(TAG, "already connected from scan receiver, skipping to on connect");
            listener.onConnectionStatusChanged(GpConnectionStateEnum.CONNECTING);
            sender = onConnection(listener, null);
        } else {

            // Wi-Fi is switched on first; otherwise the join request below could not succeed.
            mWifiManager.setWifiEnabled(true);

            // The receiver runs on this thread's looper, so broadcasts keep arriving while the
            // calling thread is blocked on the latch.
            final HandlerThread handlerThread = new HandlerThread("gp_connector");
            handlerThread.start();

            try {
                // onCancel, un-register receiver from previous instance
                onCancel(mReceiver);

                // The latch is released exactly once per receiver outcome: by a matching
                // connection with its result, or by an authentication error.
                final CountDownLatch latch = new CountDownLatch(1);
                MySenderCreatedListener onCreatedListener = new MySenderCreatedListener(latch);

                mReceiver = new ConnectionMonitor(listener, onCreatedListener);
                IntentFilter filter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
                filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);

                // Both the network-state and supplicant-state actions are needed. The first
                // reports that the join finished and the second reports wrong-password errors.
                mContext.registerReceiver(mReceiver, filter, null, new Handler(handlerThread.getLooper()));

                // Keeps this value only when the join request itself failed for a network that
                // exists. A request that was accepted but ran out of time changes it to TIMEOUT
                // below.
                int failCode = 3;
                Log.d(TAG, "connecting to: ssid=" + mSsid);

                // If the latch is released, the result built by the receiver thread is returned as
                // it stands, even when it is an error result.
                if(mWifiManager.connectToNetwork(mSsid)) {
                    listener.onConnectionStatusChanged(GpConnectionStateEnum.CONNECTING);
                    if(latch.await(45, TimeUnit.SECONDS)) {
                        return onCreatedListener.getSender();
                    }
                    // The request was accepted, but the receiver did not finish within 45 seconds.
                    failCode = GpConnectionStateEnum.TIMEOUT;
                } else if(!mWifiManager.doesNetworkExist(mSsid)) {
                    // A failed request for a network with no saved configuration means no password
                    // was supplied for it.
                    listener.onConnectionStatusChanged(GpConnectionStateEnum.AUTH_ERROR);
                    return ConnectionResult.createErrorResult(GpConnectionStateEnum.AUTH_ERROR,
                            "Missing password for WiFi network: " + mSsid + ", set with GpConnector#setWifiPassword");
                }
                Log.d(TAG, "failed to request connection to: " + mSsid);
                listener.onConnectionStatusChanged(failCode);
                return ConnectionResult.EMPTY;
            } finally {
                // Runs on every exit from this branch, so the receiver is unregistered and the
                // handler thread stops, even after a timeout or an InterruptedException.
                cancelConnection();
                handlerThread.quit();
            }
        }

        return sender;
    }

    /**
     * Unregisters the pending receiver, so later Wi-Fi broadcasts no longer lead to onConnection.
     * Calling it again is harmless because the field is cleared.
     */
    @Override
    public void cancelConnection() {
        onCancel(mReceiver);
        mReceiver = null;
    }

    @Override
    public String toString() {
        return mSsid + " - " + mMacAddress;
    }

    public String getSsid() {
        return mSsid;
    }

    public String getMacAddress() {
        return mMacAddress;
    }

    public int getRssi() {
        return mRssi;
    }

    public int getSignalLevel() {
        return mSignalLevel;
    }

    /**
     * Does nothing for null; unregistering goes through GPCommon.safeUnregisterReceiver.
     */
    private void onCancel(BroadcastReceiver receiver) {
        if(receiver != null) {
            Log.d(TAG, "APScanResult#onCancel - unregister receiver");
            GPCommon.safeUnregisterReceiver(mContext, receiver);
        }
    }

    /**
     * Runs on the caller's thread on the already-connected path, and on the receiver's handler
     * thread otherwise. It is the shared step that turns a joined network into a ConnectionResult.
     */
    private ConnectionResult onConnection(IConnectionListener listener, BroadcastReceiver receiver) {

        // The receiver is removed first, so a later COMPLETED broadcast cannot start a second
        // probe and pairing while this one runs.
        if(receiver != null) {
            GPCommon.safeUnregisterReceiver(mContext, receiver);
        }

        ConnectionResult result;

        try {
            result = mHttpProtocolDecipher.createHttpCommandSender(
                    mContext,
                    mDisconnectionMonitor,
                    mCameraNetworkDetector,
                    mIpAddress,
                    mMacAddress);
            // A result that is not successful is returned before the sender lookup below, so that
            // lookup only ever sees a successful result.
            if(!result.isSuccess()) {
                return result;
            }
        } catch (CameraUnresponsiveException e) {
            // An unknown camera model is reported as TIMEOUT, carrying the exception's message.
            return ConnectionResult.createErrorResult(GpConnectionStateEnum.TIMEOUT, e.getMessage());
        }

        // Both results built by the decipher register their sender under WIFI, so this lookup
        // finds the sender chosen there.
        ICameraCommandSender sender = (ICameraCommandSender) result.getCommandSenders().get(GpNetworkType.WIFI);

        // Legacy cameras have no pairing step; they get one more power-on and are returned at
        // once.
        if(sender instanceof LegacyCameraCommandSender) {
            sender.process(new CameraPowerCommand(true));
            return result;
        }

        try {

            Log.d(TAG, "connected to gpControl camera, checking for pairing mode...");
            // May block for up to TIMEOUT_PAIRING_RESPONSE_MILLIS while the user types the PIN.
            PairingResponse pair = waitForPairing(listener);

            // Only a successful pairing counts as connected here; a camera not in pairing mode is
            // reported as success. The attempt counter goes back to 1 only on this path.
            if (pair.success) {
                mPairingAttempt.set(1); // re-set attempts for next device
                listener.onConnectionStatusChanged(GpConnectionStateEnum.CONNECTED);
            } else {

                // On failure the successful result is replaced by an error built from the
                // PairingHelper error code.
                switch(pair.error) {
                    case PairingHelper.TIMEOUT:
                        result = ConnectionResult.createErrorResult(GpConnectionStateEnum.WIFI_PAIRING_ERROR, "Timeout while trying to establish secure connection");
                        break;
                    case PairingHelper.SSL_ERROR:
                        result = ConnectionResult.createErrorResult(GpConnectionStateEnum.WIFI_PAIRING_ERROR, "Unable to establish a secure connection to camera");
                        break;
                    case PairingHelper.WRONG_PIN:
                        result = ConnectionResult.createErrorResult(GpConnectionStateEnum.WIFI_PAIRING_WRONG_PIN, "The PIN entered was incorrect");
                        break;
                    default:
                        // Also reached when the client cancelled: cancelPair leaves mError at 0,
                        // and 0 matches none of the cases above.
                        result = ConnectionResult.createErrorResult(0, "");
                        break;
                }
            }
        } catch (InterruptedException e) {
            // Both exceptions replace the result with a TIMEOUT error, so the caller receives a
            // failed ConnectionResult rather than the exception.
            result = ConnectionResult.createErrorResult(GpConnectionStateEnum.TIMEOUT, "Timeout while checking if camera is in pairing mode: " + e.getMessage());
        } catch (NoResponseFromClientException e) {
            result = ConnectionResult.createErrorResult(GpConnectionStateEnum.TIMEOUT, e.getMessage());
        } finally {
            // Runs whatever the pairing outcome. It sends the pairing-complete command with this
            // phone's model name, but only to senders that list the command as supported.
            if(sender.isCommandSupported("GPCAMERA_WIRELESS_PAIRING_COMPLETE")) {
                sender.process(new ReplayCommand<>(new PairingCompleteCommand(true, Build.MODEL), 3));
            }
        }

        return result;
    }

    /**
     * Returns success when the camera is not in pairing mode, and throws
     * NoResponseFromClientException when the client never answers.
     */
    private PairingResponse waitForPairing(IConnectionListener listener) throws InterruptedException, NoResponseFromClientException {
        PairingResponse pair;
        // Probes with the code "0" to learn whether the camera is asking for a PIN at all.
        WifiPairingHelper.WifiPairingResult pairResult = mWifiPairingHelper.pair("0", mMacAddress, mIpAddress);
        Log.d(TAG, "got pair result: " + pairResult.message + ", http status code: " + pairResult.httpStatus);
        if(pairResult.isInPairingMode()) {
            Log.d(TAG, "camera in pairing mode, wait for pair");
            CountDownLatch waitForPair = new CountDownLatch(1);
            PairingHelper clientPairingHelper = new PairingHelper(mWifiPairingHelper, mIpAddress, mMacAddress, waitForPair);
            // getAndIncrement hands the client 1 on the first request and 2 on the next. It goes
            // back to 1 only after a successful pairing.
            listener.onWifiPairingNeeded(clientPairingHelper, mPairingAttempt.getAndIncrement());
            // The latch is released by enterPairingCode's result or by cancelPair;
            // TIMEOUT_PAIRING_RESPONSE_MILLIS is 3 × 3600 × 1000 = 10,800,000 ms.
            if(!waitForPair.await(TIMEOUT_PAIRING_RESPONSE_MILLIS, TimeUnit.MILLISECONDS)) {
                Log.d(TAG, "pairing: no response from client");
                throw new NoResponseFromClientException();
            }
            // Reads the volatile fields that the main thread wrote before it counted down the
            // latch.
            pair = new PairingResponse(clientPairingHelper.isSuccess(), clientPairingHelper.getError());
        } else {
            Log.d(TAG, "not in pairing mode");
            // The NOT_IN_PAIRING_MODE code is carried along but never read, because the success
            // flag skips the error switch.
            pair = new PairingResponse(true, PairingHelper.NOT_IN_PAIRING_MODE);
        }
        return pair;
    }

    /**
     * Links the receiver thread to the thread waiting in connect. The latch's countDown
     * happens-before a successful await, so getSender sees the stored result without volatile.
     */
    static class MySenderCreatedListener implements SenderCreatedListener {

        public MySenderCreatedListener(CountDownLatch latch) {
            this.mLatch = latch;
        }

        /**
         * Stores the result, including error results, before releasing the latch.
         */
        @Override
        public void onSenderCreated(ConnectionResult sender) {
            mSender = sender;
            mLatch.countDown();
        }

        /**
         * Nothing in this class calls onFailed; if it were called, connect would return EMPTY.
         */
        @Override
        public void onFailed() {
            mSender = ConnectionResult.EMPTY;
            mLatch.countDown();
        }

        public ConnectionResult getSender() {
            return mSender;
        }

        /**
         * Starts as EMPTY, so a release without a stored result still returns a non-null result.
         */
        private ConnectionResult mSender = ConnectionResult.EMPTY;
        private final CountDownLatch mLatch;
    }

    /**
     * Holds the pairing outcome as a success flag and one of the PairingHelper error codes.
     */
    static class PairingResponse {
        public PairingResponse(boolean success, int error) {
            this.success = success;
            this.error = error;
        }
        final boolean success;
        final int error;
    }

    /**
     * Given to the client through onWifiPairingNeeded. It sends the PIN the user enters and
     * releases the waiting connect thread once there is an answer.
     */
    static class PairingHelper implements IWifiPairingHelper {

        public PairingHelper(WifiPairingHelper pairingHelper, String ipAddress, String macAddress, CountDownLatch latch) {
            mPairingHelper = pairingHelper;
            mIpAddress = ipAddress;
            mMacAddress = macAddress;
            mLatch = latch;
        }

        /**
         * The pair request runs on the AsyncTask thread pool, and onPostExecute writes the result
         * back on the main thread before releasing the latch.
         */
        @MainThread
        @Override
        public void enterPairingCode(final String pairingCode) {
            Log.d(TAG, "start pairing with code: " + pairingCode);
            new AsyncTask<Void, Void, WifiPairingHelper.WifiPairingResult>() {
                @Override
                protected WifiPairingHelper.WifiPairingResult doInBackground(Void... params) {
                    Log.d(TAG, "send pairing code: " + pairingCode + ", thread: " + Thread.currentThread().getName());
                    // The code is sent together with the camera's MAC and IP address given at
                    // construction.
                    return mPairingHelper.pair(String.valueOf(pairingCode), mMacAddress, mIpAddress);
                }
                @Override
                protected void onPostExecute(WifiPairingHelper.WifiPairingResult wifiPairingResult) {
                    Log.d(TAG, "post execute: " + Thread.currentThread().getName());
                    mSuccess = wifiPairingResult.success;
                    // Failure codes not listed here leave mError as it was, which starts at 0.
                    switch(wifiPairingResult.failureCode) {
                        case WifiPairingHelper.COULD_NOT_ESTABLISH_SECURE_CONNECTION:
                            mError = SSL_ERROR;
                            break;
                        case WifiPairingHelper.SOCKET_TIMEOUT:
                            mError = TIMEOUT;
                            break;
                    }
                    // An invalid PIN overrides any code set by the switch, so a wrong PIN is
                    // always reported as WRONG_PIN.
                    if(wifiPairingResult.isPinInvalid()) {
                        mError = WRONG_PIN;
                    }
                    Log.i(TAG, "pairing result success: " + mSuccess + ", reason: " + mError);
                    // Releasing the latch lets waitForPairing read mSuccess and mError. Both are
                    // written before this call.
                    mLatch.countDown();
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        /**
         * Releases the waiting thread with mSuccess still false, so the attempt counts as a failed
         * pairing.
         */
        @MainThread
        @Override
        public void cancelPair() {
            mCanceled = true;
            mLatch.countDown();
        }

        public boolean isCanceled() {
            return mCanceled;
        }

        public boolean isSuccess() {
            return mSuccess;
        }

        public int getError() {
            return mError;
        }

        /**
         * These are volatile because the main thread writes them and the connect thread reads
         * them.
         */
        private volatile boolean mCanceled;
        private volatile boolean mSuccess;
        private volatile int mError;

        private final String mIpAddress;
        private final WifiPairingHelper mPairingHelper;
        private final String mMacAddress;
        private final CountDownLatch mLatch;

        /**
         * These codes are matched by the switch in onConnection.
         */
        public final static int NOT_IN_PAIRING_MODE = 0;
        public final static int WRONG_PIN = 1;
        public final static int SSL_ERROR = 2;
        public final static int TIMEOUT = 3;

        /**
         * Marker annotation for the error codes, kept only in source.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface PairingError {}
    }

    /**
     * Callback from ConnectionMonitor to the thread blocked in connect; each outcome must release
     * that thread exactly once.
     */
    static interface SenderCreatedListener {
        void onSenderCreated(ConnectionResult sender);
        void onFailed();
    }

    /**
     * Broadcast receiver registered by connect on the private handler thread. It turns Wi-Fi state
     * broadcasts into either a built connection or an authentication error.
     */
    private class ConnectionMonitor extends BroadcastReceiver {
        public ConnectionMonitor(IConnectionListener connectionListener, SenderCreatedListener senderCreatedListener) {
            mSenderCreatedListener = senderCreatedListener;
            mConnectionListener = connectionListener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the WifiInfo supplicant state decides here; the other extra is just logged.
            if(WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                SupplicantState state = intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
                WifiInfo wifiInfo = intent.getParcelableExtra(WifiManager.EXTRA_WIFI_INFO);
                if(wifiInfo == null) {
                    Log.d(TAG, "onReceive: " + intent.getAction() + ": state=" + state + ", supplicate state: null ");
                } else {
                    Log.d(TAG, "onReceive: " + intent.getAction() + ": state=" + state + ", supplicate state: " + wifiInfo.getSupplicantState() + ", ssid:" + wifiInfo.getSSID());
                    // COMPLETED is checked against the current SSID, because the supplicant can
                    // finish on a network other than the requested one.
                    if (wifiInfo.getSupplicantState() == SupplicantState.COMPLETED) {
                        Log.d(TAG, "onReceive: " + intent.getAction() + " connected to: " + mWifiManager.getCurrentSsid() + ", " + wifiInfo.getSSID() + ", requested ssid = " + mSsid);
                        // verify that we're actually connected to the wifi network
                        final String currentSsid = mWifiManager.getCurrentSsid();
                        if (TextUtils.equals(mSsid, currentSsid)) {
                            // Passing this lets onConnection unregister the receiver before it
                            // starts the long probe and pairing work.
                            ConnectionResult sender = onConnection(mConnectionListener, this);
                            mSenderCreatedListener.onSenderCreated(sender);
                        }
                    }
                }
            } else if(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                // Defaults to -1 when the broadcast has no error extra, so the auth check below
                // fails.
                final int error = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, -1);
                SupplicantState newState = intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
                Log.d(TAG, "onReceive: " + intent.getAction() + ": state: " + newState);
                // Reports an authentication error only when the state has changed, so a repeated
                // broadcast with the same state does not report it a second time.
                if(mLastSupplicateState != newState && error == WifiManager.ERROR_AUTHENTICATING) {
                    Log.d(TAG, "mLastSupplicateState: new supplicate state: received auth error broadcast");
                    mConnectionListener.onConnectionStatusChanged(GpConnectionStateEnum.AUTH_ERROR);
                    mSenderCreatedListener.onSenderCreated(ConnectionResult
                            .createErrorResult(GpConnectionStateEnum.AUTH_ERROR, "Received an Auth error trying to connect with the saved password for " + mSsid + ", provide the correct password with GpCameraConnector#setWifiPassword"));
                } else if(mLastSupplicateState == newState) {
                    Log.d(TAG, "onReceive: " + intent.getAction() + ": don't check error, state hasn't really changed");
                }
                // Stored on the enclosing ApScanResult, so the last state persists from one
                // connect call to the next.
                mLastSupplicateState = newState;
            }
        }

        final IConnectionListener mConnectionListener;
        final SenderCreatedListener mSenderCreatedListener;
    }

    /**
     * Raised when the client neither enters a PIN nor cancels within the pairing timeout;
     * onConnection turns it into a TIMEOUT result.
     */
    static class NoResponseFromClientException extends Exception {
        public NoResponseFromClientException() {
            super("Client must provide response within " + TIMEOUT_PAIRING_RESPONSE_MILLIS + " millis. Check IConnectionListener#onWifiPairingNeeded");
        }
    }

    ///////////////////////////////////////////////////////////////////
    //                     Members
    ///////////////////////////////////////////////////////////////////

    private final CameraWifiManager mWifiManager;
    private final Context mContext;
    private final String mSsid;
    private final String mIpAddress;
    private final int mRssi;
    private final int mSignalLevel;
    private final boolean mConnectOnCurrentNetwork;
    private final HttpProtocolDecipher mHttpProtocolDecipher;
    private final WifiPairingHelper mWifiPairingHelper;
    private final String mMacAddress;
    /**
     * Holds the receiver of the connect in progress; cancelConnection unregisters it and sets it
     * back to null.
     */
    private ConnectionMonitor mReceiver;
    private final IDisconnectionMonitor mDisconnectionMonitor;
    private final ICameraNetworkMonitor mCameraNetworkDetector;
    /**
     * The pairing attempt number shown to the client. It starts at 1 and goes back to 1 only after
     * a successful pairing.
     */
    private AtomicInteger mPairingAttempt = new AtomicInteger(1);
    /**
     * Starts as UNINITIALIZED, so the first supplicant broadcast with any other state counts as a
     * change.
     */
    private SupplicantState mLastSupplicateState = SupplicantState.UNINITIALIZED;

    public final static String TAG = ApScanResult.class.getSimpleName();
    /**
     * Wait limit for the client's pairing answer; waitForPairing throws
     * NoResponseFromClientException once it passes.
     */
    private final static long TIMEOUT_PAIRING_RESPONSE_MILLIS = 3 * 3600 * 1000; // 3 hours
    public static final String DEFAULT_IP_ADDRESS = GpWifiNetworkConfiguration.DEFAULT_IP_ADDRESS;
}
