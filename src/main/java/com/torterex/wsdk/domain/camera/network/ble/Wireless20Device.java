/*
 * Keeps one camera link over Bluetooth LE, from scanning and pairing through connect retries to
 * reconnecting after a drop. connect and reconnect both run tryConnect. On its first call, init
 * starts a private handler thread and registers BleDeviceConnectionListener for BleDevice state
 * broadcasts. tryConnect then enables Bluetooth, scans if no device is known, pairs, and retries
 * connectOnce, which checks GATT services, enables notifications and sends a test command.
 * Disconnect broadcasts reach onDisconnected, which either reports the drop or posts a reconnect
 * to the handler thread. Listener callbacks are posted to that thread and de-duplicated through
 * mLastNotificationType. finish is one-way: afterwards connects return an error and GATT requests
 * are refused.
 */
package com.torterex.wsdk.domain.camera.network.ble;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.torterex.common.GpRetryCounter;
import com.torterex.wsdk.domain.camera.CameraCollection;
import com.torterex.wsdk.domain.camera.GoProCamera;
import com.torterex.wsdk.domain.camera.GpNetworkType;
import com.torterex.wsdk.domain.camera.IDisconnectionMonitor;
import com.torterex.wsdk.domain.camera.connect.ConnectionSetupLog;
import com.torterex.wsdk.domain.camera.connect.model.ConnectionResult;
import com.torterex.wsdk.domain.camera.discover.GpConnectionStateEnum;
import com.torterex.wsdk.domain.camera.discover.contract.IConnectionListener;
import com.torterex.wsdk.domain.camera.network.CameraWifiManager;
import com.torterex.wsdk.domain.camera.operation.CameraCommandResult;
import com.torterex.wsdk.domain.camera.operation.setting.GetWifiConfigCommand;
import com.torterex.wsdk.domain.camera.operation.setting.model.WifiConfig;
import com.torterex.wsdk.domain.camera.operation.setup.CameraInfoCommand;
import com.torterex.wsdk.domain.camera.operation.setup.PairingCompleteCommand;
import com.torterex.wsdk.domain.camera.operation.setup.model.CameraHardwareInfo;
import com.torterex.wsdk.domain.camera.status.GoProInternalActions;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Wireless20 Device. Represents a camera over BLE
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public class Wireless20Device {

    private static final String TAG = Wireless20Device.class.getSimpleName();
    /**
     * Because this is a compile-time true, debugLogV always writes its verbose line; debugLogW
     * logs regardless of it.
     */
    private static final boolean DEBUG_LOG_CONNECTION = true;

    /**
     * Values held in mLastNotificationType. Each notify method swaps in its own value and posts to
     * listeners only if the previous value differed, so a repeated state is announced once.
     * UNKNOWN is the start value, so the first notification of any kind always passes.
     */
    private static final int NOTIFICATION_TYPE_UNKNOWN = -1;
    private static final int NOTIFICATION_TYPE_CONNECTED = 2;
    private static final int NOTIFICATION_TYPE_DISCONNECTED_RETRYING = 1;
    private static final int NOTIFICATION_TYPE_DISCONNECTED = 0;

    /**
     * Results of pairIfNeeded that tryConnect switches on. Only PAIR_SUCCESS_NEW can trigger the
     * post-pairing Bluetooth restart. Both it and a caller-side pairing mode lead to
     * sendPairingComplete after connecting.
     */
    private static final int PAIR_FAILED = -1;
    private static final int PAIR_SUCCESS_ALREADY_PAIRED = 1;
    private static final int PAIR_SUCCESS_NEW = 2;

    /**
     * Inert placeholder built by the private no-argument constructor. It starts finished, so
     * tryConnect returns error 21, GATT requests are refused, and finish and disconnect do
     * nothing. That keeps its null context and null broadcast manager from ever being used.
     */
    public static final Wireless20Device EMPTY = new Wireless20Device();

    private final Context mContext;
    private final LocalBroadcastManager mLocalBroadcastManager;

    /**
     * Both are null until init runs on the first tryConnect. The notify methods and the reconnect
     * path post to this handler, so they rely on init having run.
     */
    private Handler mExecutionHandler;
    private HandlerThread mExecutionThread;

    /**
     * The scan constructor sets the filter and leaves mDevice null; the device constructor does
     * the reverse. findDeviceOnce overwrites mDevice and mBleDevice with the scan result, and
     * mBleDevice stays BleDevice.EMPTY until a device is known.
     */
    private IBleDeviceFilter mIBleDeviceFilter;
    private BluetoothDevice mDevice;
    private BleDevice mBleDevice;

    /**
     * When true, connect in pairing mode also reads the camera's Wi-Fi config and hardware info,
     * and stores the Wi-Fi credentials on the phone.
     */
    private final boolean mSetupWifiConfig;
    private final BleDeviceConnectionListener mBleDeviceConnectionListener;
    /**
     * A copy-on-write list, so the runnables posted by the notify methods iterate a snapshot while
     * other threads add or remove listeners. finish clears it.
     */
    private final List<IWireless20DeviceConnectionListener> mConnectionListeners;
    private final IDisconnectionMonitor mDisconnectionMonitor;

    /**
     * Service and characteristic pairs that tryEnableNotifications walks in order, stopping at the
     * first one that fails.
     */
    private final List<Pair<UUID, UUID>> mSupportedNotificationCharacteristics;

    private final AtomicInteger mLastNotificationType;
    private final AtomicBoolean mIsInitialized;
    /**
     * Only finish sets this, using compareAndSet from false to true; nothing resets it. Once true,
     * connects, requests and disconnects are refused or ignored.
     */
    private final AtomicBoolean mIsFinished;
    /**
     * Never null: a null argument is replaced by the default settings built in the shared
     * constructor.
     */
    private final BleConnectionSettings mConnectionSettings;

    /**
     * Written by each checkServicesAndCharacteristics call. It is cleared at the start of the
     * check, so a failed check leaves it false.
     */
    private boolean mApServiceAvailable;


    /**
     * Used only for EMPTY. Every collaborator is null or a placeholder, and mIsFinished starts
     * true so no method reaches them.
     */
    private Wireless20Device() {
        mContext = null;
        mLocalBroadcastManager = null;

        mExecutionHandler = null;
        mExecutionThread = null;

        mBleDeviceConnectionListener = null;
        mConnectionListeners = new CopyOnWriteArrayList<>();
        mDisconnectionMonitor = IDisconnectionMonitor.EMPTY;
        mBleDevice = BleDevice.EMPTY;

        mSupportedNotificationCharacteristics = createSupportedNotificationCharacteristics();

        mLastNotificationType = new AtomicInteger(NOTIFICATION_TYPE_UNKNOWN);

        mSetupWifiConfig = false;
        mIsInitialized = new AtomicBoolean(false);
        mIsFinished = new AtomicBoolean(true);

        mApServiceAvailable = false;
        mConnectionSettings = BleConnectionSettings.Builder.createDefault().build();
    }

    /*package*/ Handler getExecutionHandler() {
        // Returns null before the first tryConnect, because init creates the handler lazily.
        return mExecutionHandler;
    }

    /**
     * Builds four pairs: three response characteristics on the CP service and one on the CM
     * service. The list order is the order in which notifications are enabled.
     */
    private List<Pair<UUID, UUID>> createSupportedNotificationCharacteristics() {
        List<Pair<UUID, UUID>> supportedNotificationCharacteristics = new ArrayList<>();
        supportedNotificationCharacteristics.add(
                new Pair<>(
                        BleConstants.BleServices.GoProCP.getUuid(),
                        BleConstants.GoProCpChars.CommandResponse.getUuid()));
        supportedNotificationCharacteristics.add(
                new Pair<>(
                        BleConstants.BleServices.GoProCP.getUuid(),
                        BleConstants.GoProCpChars.QueryResponse.getUuid()));
        supportedNotificationCharacteristics.add(
                new Pair<>(
                        BleConstants.BleServices.GoProCP.getUuid(),
                        BleConstants.GoProCpChars.SetSettingResponse.getUuid()));
        supportedNotificationCharacteristics.add(
                new Pair<>(
                        BleConstants.BleServices.GoProCM.getUuid(),
                        BleConstants.GoProCmChars.CommandResponse.getUuid()));
        return supportedNotificationCharacteristics;
    }

    /*package*/ Wireless20Device(@NonNull Context context, @NonNull IBleDeviceFilter bleDeviceScanFilter,
                                 boolean setupWifiConfig, IDisconnectionMonitor disconnectionMonitor,
                                 BleConnectionSettings connectionSettings) {
        // Scan-based constructor: no device is known yet, so mBleDevice stays EMPTY until
        // findDeviceIfNeeded finds a camera matching the filter.
        this(context, setupWifiConfig, disconnectionMonitor, connectionSettings);
        mIBleDeviceFilter = bleDeviceScanFilter;
        mDevice = null;
    }

    /*package*/ Wireless20Device(@NonNull Context context, @NonNull BluetoothDevice device,
                                 boolean setupWifiConfig, IDisconnectionMonitor disconnectionMonitor,
                                 BleConnectionSettings connectionSettings) {
        // Device-based constructor. The delegated constructor first sets mBleDevice to EMPTY, and
        // it is replaced here. Because mDevice is non-null, findDeviceIfNeeded skips scanning.
        this(context, setupWifiConfig, disconnectionMonitor, connectionSettings);
        mIBleDeviceFilter = null;
        mDevice = device;
        mBleDevice = new BleDevice(context, mDevice);
    }

    /**
     * Shared setup. mContext is assigned first because createDefaultDisconnectionMonitor, called a
     * few lines later, reads it. At that point the broadcast manager and the receiver are not yet
     * assigned.
     */
    private Wireless20Device(@NonNull Context context, boolean setupWifiConfig,
                             IDisconnectionMonitor disconnectionMonitor,
                             BleConnectionSettings connectionSettings) {

        // Keeps the application context rather than the caller's context for the life of this
        // object.
        mContext = context.getApplicationContext();
        mConnectionSettings = connectionSettings != null ?
                connectionSettings :
                BleConnectionSettings.Builder.createDefault().build();
        mSetupWifiConfig = setupWifiConfig;
        mDisconnectionMonitor = disconnectionMonitor != null ? disconnectionMonitor : createDefaultDisconnectionMonitor();
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        mBleDeviceConnectionListener = new BleDeviceConnectionListener();
        mConnectionListeners = new CopyOnWriteArrayList<>();
        mLastNotificationType = new AtomicInteger(NOTIFICATION_TYPE_UNKNOWN);
        mSupportedNotificationCharacteristics = createSupportedNotificationCharacteristics();

        mBleDevice = BleDevice.EMPTY;
        mIsInitialized = new AtomicBoolean(false);
        // Real instances start unfinished, unlike EMPTY, so the first tryConnect is allowed.
        mIsFinished = new AtomicBoolean(false);
    }

    public void addConnectionListener(IWireless20DeviceConnectionListener listener) {
        // The lock makes the contains check and the add one step, so two threads adding the same
        // listener cannot both add it. Removal needs no lock on the copy-on-write list.
        synchronized (mConnectionListeners) {
            if (!mConnectionListeners.contains(listener)) {
                mConnectionListeners.add(listener);
            }
        }
    }

    public void removeConnectionListener(IWireless20DeviceConnectionListener listener) {
        mConnectionListeners.remove(listener);
    }

    public void addCharacteristicListener(IBleDeviceCharacteristicListener listener) {
        // The listener goes to whichever BleDevice is current. findDeviceOnce later replaces
        // mBleDevice with a new object and does not move listeners to it.
        mBleDevice.addCharacteristicListener(listener);
    }

    public void removeCharacteristicListener(IBleDeviceCharacteristicListener listener) {
        mBleDevice.removeCharacteristicListener(listener);
    }

    /**
     * If actually known to be connected
     *
     * @return true if connected
     */
    public boolean isConnected() {
        // Reflects the underlying BleDevice; for a scan-based instance before a camera is found
        // this asks BleDevice.EMPTY.
        return mBleDevice.isConnected();
    }

    @NonNull
    public IDisconnectionMonitor getDisconnectionMonitor() {
        return mDisconnectionMonitor;
    }

    /**
     * Gets the bluetooth hardware address for this camera or null if not available.
     * @return the bluetooth hardware address or null if not available.
     */
    @Nullable
    public String getBluetoothAddress() {
        // Null for a scan-based instance until findDeviceOnce finds a device, and again if a later
        // scan fails.
        return mDevice == null ? null : mDevice.getAddress();
    }

    /**
     * Gets the bluetooth name for this camera or null when not set.
     * @return the bluetooth name or null when not set.
     */
    @Nullable
    public String getBluetoothName() {
        return mDevice == null ? null : mDevice.getName();
    }

    /**
     * Runs tryConnect, then builds the client-facing result. On failure it reports state 20 to the
     * listener and returns an error result. On success it builds a result holding a BLE command
     * sender and status updater factory bound to this device. The optional Wi-Fi step needs both
     * the config and the camera info; if either is missing it disconnects and returns an error. A
     * successful connect reports state 2.
     */
    public ConnectionResult connect(boolean isInPairingMode, boolean isWakeConnect,
                                    IConnectionListener connectionChangedListener) throws InterruptedException {

        debugLogV("connect", "isInPairingMode=" + isInPairingMode + ", mSetupWifiConfig= " + mSetupWifiConfig);
        ConnectionSetupLog.Builder connectionSetupLog = new ConnectionSetupLog.Builder().setStart("CONNECT");
        connectionSetupLog.addEvent("BLE_SET_CONNECTION_SETTINGS", true, mConnectionSettings.Name);
        ConnectionResult connectionResult;
        BleConnectionStatus bleResult = tryConnect(isInPairingMode, isWakeConnect, connectionSetupLog);

        if (!bleResult.isSuccess()) {
            connectionSetupLog.setEnd(GpConnectionStateEnum.toString(GpConnectionStateEnum.CONNECT_FAILED));
            // The listener is told first, then the setup log is broadcast, then the error result
            // is returned.
            notifyConnectionState(connectionChangedListener, 20);
            sendConnectionSetupLog(connectionSetupLog.create());

            // The message is the error-code string, a colon, the error-code string again, and then
            // the debug message.
            connectionResult = new ConnectionResult.Builder()
                    .setError(
                            20,
                            bleResult.getErrorCodeString()
                                    + ": "
                                    + bleResult.getErrorCodeString()
                                    + bleResult.getDebugMessage()
                    ).build();
        } else {
            BleCommandSender bleCommandSender = new BleCommandSender(this);
            BleStatusUpdaterFactory bleStatusUpdaterFactory = new BleStatusUpdaterFactory(
                    mContext, this, mDisconnectionMonitor, true);

            ConnectionResult.Builder connectionResultBuilder = new ConnectionResult.Builder()
                    .add(GpNetworkType.BLE, bleCommandSender, bleStatusUpdaterFactory)
                    .setSuccess();

            if (mSetupWifiConfig && isInPairingMode) {
                WifiConfig wifiConfig = getWifiConfig(bleCommandSender, connectionSetupLog);
                CameraHardwareInfo cameraInfo = getCameraInfo(bleCommandSender, connectionSetupLog);

                // Both reads are required. If either returned null the link is dropped, but the
                // object is not finished, so a later connect may still be tried.
                if (wifiConfig == null || cameraInfo == null) {
                    connectionSetupLog.setEnd(GpConnectionStateEnum.toString(GpConnectionStateEnum.CONNECT_FAILED));
                    notifyConnectionState(connectionChangedListener, 20);
                    sendConnectionSetupLog(connectionSetupLog.create());
                    mBleDevice.disconnect(mConnectionSettings.DisconnectTimeoutMs);
                    return ConnectionResult.createErrorResult(20,
                            "Error getting WIFI config and camera info");
                } else {
                    // The boolean from updateWifiCredentials is not checked; a failure to store
                    // the credentials shows only as a failed event in the setup log.
                    updateWifiCredentials(wifiConfig.Ssid, wifiConfig.Pwd, connectionSetupLog);
                }
            }
            connectionSetupLog.setEnd(GpConnectionStateEnum.toString(GpConnectionStateEnum.CONNECTED));
            notifyConnectionState(connectionChangedListener, 2);
            // Marking the state CONNECTED here means a later notifyDeviceConnected sees no change
            // and posts nothing. IWireless20DeviceConnectionListener instances are therefore not
            // called by connect itself.
            mLastNotificationType.set(NOTIFICATION_TYPE_CONNECTED);

            sendConnectionSetupLog(connectionSetupLog.create());
            connectionResult = connectionResultBuilder.build();
        }
        return connectionResult;
    }

    /**
     * Same connection sequence as connect, but pairing mode and wake connect are off. The
     * pairing-complete command is sent only if pairIfNeeded had to pair anew. notifyConnected is
     * passed on to onConnected.
     */
    public BleConnectionStatus reconnect(boolean notifyConnected) throws InterruptedException {
        debugLogV("reconnect", "");
        ConnectionSetupLog.Builder connectionSetupLog = new ConnectionSetupLog.Builder().setStart("RECONNECT");
        connectionSetupLog.addEvent("BLE_SET_CONNECTION_SETTINGS", true, mConnectionSettings.Name);
        BleConnectionStatus bleResult = tryConnect(false, false, connectionSetupLog);

        if (bleResult.isSuccess()) {
            connectionSetupLog.setEnd(GpConnectionStateEnum.toString(GpConnectionStateEnum.CONNECTED));
            onConnected(notifyConnected);
        } else {
            connectionSetupLog.setEnd(GpConnectionStateEnum.toString(GpConnectionStateEnum.CONNECT_FAILED));
        }

        sendConnectionSetupLog(connectionSetupLog.create());
        return bleResult;
    }

    /**
     * Order matters: finished check, one-time init, Bluetooth on, find device, pair, connect with
     * retries, then pairing complete. Each failing step returns its own error, and later steps are
     * skipped.
     */
    private BleConnectionStatus tryConnect(boolean isInPairingMode, boolean isWakeConnect,
                                           ConnectionSetupLog.Builder connectionSetupLog)
            throws InterruptedException {

        BleConnectionStatus connectionResult;
        boolean isFinished = mIsFinished.get();
        debugLogV("tryConnect:", this + ":isFinished=" + isFinished);
        // Checked before init, so a finished object never recreates the handler thread or
        // re-registers the receiver.
        if (isFinished) {
            connectionResult = BleConnectionStatus.Builder.createError(21, "finished already called");

        } else {
            init();
            if (!turnOnBluetoothIfNeeded(connectionSetupLog)) {
                connectionResult = BleConnectionStatus.Builder.createError(BleErrorEnum.BLE_NOT_AVAILABLE, "Unable to turn on Bluetooth");

            } else if (!findDeviceIfNeeded(connectionSetupLog)) {
                connectionResult = BleConnectionStatus.Builder.createError(BleErrorEnum.CAMERA_NOT_FOUND, "Unable to find camera");

            } else {
                int pairingResult = pairIfNeeded(connectionSetupLog);
                switch (pairingResult) {
                    case PAIR_FAILED:
                        connectionResult = BleConnectionStatus.Builder.createError(BleErrorEnum.CONNECT_ERROR_PAIRING, "Pairing Error");
                        return connectionResult;

                    // After the optional restart this case falls through into default, so a new
                    // pairing continues to the connect loop.
                    case PAIR_SUCCESS_NEW:
                        // The restart is skipped while another camera is BLE-connected, matching
                        // the rule in pairIfNeeded. A failed restart ends the attempt with a
                        // pairing error.
                        if (mConnectionSettings.PairingCompleteRestartBluetooth &&
                                !hasBleConnectedCamera()) {

                            if (mConnectionSettings.PairingCompleteRestartBluetoothWaitMs > 0) {
                                Thread.sleep(mConnectionSettings.PairingCompleteRestartBluetoothWaitMs);
                            }

                            boolean restartSuccess = restartBluetooth(connectionSetupLog);
                            if (!restartSuccess) {
                                connectionResult = BleConnectionStatus.Builder.createError(BleErrorEnum.CONNECT_ERROR_PAIRING,
                                        "Pairing Error: Bluetooth Restart failed");
                                return connectionResult;
                            }
                        }
                    default:
                        // do nothing.
                }

                // The loop's only exit is hasMoreWork returning false; each pass reports its
                // outcome through setSuccess. Retries are bounded by ConnectRetries.
                GpRetryCounter connectRetries = new GpRetryCounter(mConnectionSettings.ConnectRetries);
                int connectInternalErrorRestarts = 0;
                // Returned as is if the counter allows no attempt at all.
                connectionResult = BleConnectionStatus.UNKNOWN_ERROR;

                while (connectRetries.hasMoreWork()) {

                    // if this is a retry, then it is not a wake connect.
                    if (mConnectionSettings.ConnectRetryWaitMs > 0 && connectRetries.getRetryCount() > 0) {
                        Thread.sleep(mConnectionSettings.ConnectRetryWaitMs);
                    }

                    // Only attempt zero of a wake connect uses WakeConnectTimeoutMs. For example,
                    // with isWakeConnect true, attempt 0 uses the wake timeout and attempts 1, 2
                    // and so on use ConnectTimeoutMs. With isWakeConnect false, every attempt uses
                    // ConnectTimeoutMs.
                    boolean wakeConnectFirstAttempt = isWakeConnect && connectRetries.getRetryCount() == 0;
                    debugLogV("tryConnect()", "#" + connectRetries.getExecutionCount() +
                            ": wakeConnectFirstAttempt=" + wakeConnectFirstAttempt);

                    // try to connect.
                    connectionResult = connectOnce(connectionSetupLog,
                            wakeConnectFirstAttempt
                                    ? mConnectionSettings.WakeConnectTimeoutMs
                                    : mConnectionSettings.ConnectTimeoutMs);
                    connectRetries.setSuccess(connectionResult.isSuccess());

                    Log.d(TAG, "connect error = " + connectionResult.getErrorCodeString() + "(" + connectionResult.getErrorCode() + ")");
                    Log.d(TAG, "connect system error = " + connectionResult.getSystemErrorCodeString() + "(" + connectionResult.getSystemErrorCode() + ")");
                    Log.d(TAG, "debug message = " + connectionResult.getDebugMessage());

                    // handle stack restart on internal errors.
                    if (!connectionResult.isSuccess() &&
                            BleErrorEnum.isFatalStackError(connectionResult.getSystemErrorCode()) &&
                            connectInternalErrorRestarts < mConnectionSettings.ConnectInternalStackErrorRestarts &&
                            !hasBleConnectedCamera()) {
                        Log.e(TAG, "Restarting bluetooth due to stack error: attempt#" + connectInternalErrorRestarts);
                        restartBluetooth(connectionSetupLog);
                        connectInternalErrorRestarts++;
                    }
                }

                // we are connected.
                if (connectionResult.isSuccess()) {

                    // A pairing-complete failure replaces the successful connect status with its
                    // error, and that method has already disconnected.
                    if (isInPairingMode || pairingResult == PAIR_SUCCESS_NEW) {
                        connectionResult = sendPairingComplete(connectionSetupLog);
                    } // else, connected successfully
                }
            }

        }
        return connectionResult;
    }

    @NonNull
    private BleConnectionStatus connectOnce(ConnectionSetupLog.Builder connectionSetupLog, int connectTimeoutMs)
            throws InterruptedException {

        // Each check after the raw connect disconnects on failure, so the next retry in tryConnect
        // starts from a disconnected link. Failures after connect carry code 20 but keep the
        // connect step's system error code.
        BleConnectionStatus connectionState = mBleDevice.connect(connectTimeoutMs);
        BleConnectionStatus status;
        if (!connectionState.isSuccess()) {
            connectionSetupLog.addEvent("BLE_CONNECT", connectionState.getErrorCodeString(),
                    connectionState.getSystemErrorCodeString());
            // Keeps both the BleDevice error code and its system error code. tryConnect reads the
            // system code to decide on a stack restart.
            status = BleConnectionStatus.Builder.createError(
                    connectionState.getErrorCode(), connectionState.getSystemErrorCode(), "unable to connect to remote device");

        } else {
            connectionSetupLog.addEvent("BLE_CONNECT", true, "");

            boolean success = checkServicesAndCharacteristics(mBleDevice, connectionSetupLog);
            if (!success) {
                mBleDevice.disconnect(mConnectionSettings.DisconnectTimeoutMs);
                status = BleConnectionStatus.Builder.createError(
                        20, connectionState.getSystemErrorCode(),
                        "services and characteristic check failed");

            } else {
                success = enableNotifications(connectionSetupLog);
                if (!success) {
                    mBleDevice.disconnect(mConnectionSettings.DisconnectTimeoutMs);
                    status = BleConnectionStatus.Builder.createError(
                            20, connectionState.getSystemErrorCode(),
                            "enable notifications failed");

                } else {
                    // The test command is sent twice, and success needs both round trips to pass.
                    // A failure in either pass disconnects and returns the same message.
                    success = testConnection(connectionSetupLog);
                    if (!success) {
                        mBleDevice.disconnect(mConnectionSettings.DisconnectTimeoutMs);
                        status = BleConnectionStatus.Builder.createError(
                                20, connectionState.getSystemErrorCode(),
                                "connection testConnection failed");

                    } else {
                        success = testConnection(connectionSetupLog);
                        if (!success) {
                            mBleDevice.disconnect(mConnectionSettings.DisconnectTimeoutMs);
                            status = BleConnectionStatus.Builder.createError(
                                    20, connectionState.getSystemErrorCode(),
                                    "connection testConnection failed");

                        } else {
                            status = BleConnectionStatus.SUCCESS;
                        }
                    }
                }
            }
        }
        return status;
    }

    /**
     * Sends the pairing-complete command through a fresh command sender bound to this device,
     * passing the phone model name. On failure it disconnects and returns code 20 with the
     * command's error message.
     */
    private BleConnectionStatus sendPairingComplete(ConnectionSetupLog.Builder connectionSetupLog) {
        BleCommandSender pairingCompleteSender = new BleCommandSender(this);
        PairingCompleteCommand cmd = new PairingCompleteCommand(true, Build.MODEL);

        CameraCommandResult<byte[]> cmdResult = pairingCompleteSender.process(cmd);
        connectionSetupLog.addEvent("BLE_PAIRING_COMPLETE",
                cmdResult.isSuccess(), cmdResult.getErrorMessage());

        BleConnectionStatus status;
        if (!cmdResult.isSuccess()) {
            mBleDevice.disconnect(mConnectionSettings.DisconnectTimeoutMs);
            status = new BleConnectionStatus.Builder()
                    .setError(20, cmdResult.getErrorMessage())
                    .build();
        } else {
            status = BleConnectionStatus.SUCCESS;
        }
        return status;
    }

    /**
     * Ignored after finish. Disconnecting does not finish the object, so a later connect or
     * reconnect is still allowed.
     */
    public void disconnect(int timeoutMs) {
        if (!mIsFinished.get()) {
            mBleDevice.disconnect(timeoutMs);
        }
    }

    public void disconnect() {
        if (!mIsFinished.get()) {
            mBleDevice.disconnect();
        }
    }

    /**
     * Runs once: compareAndSet lets only the first caller in. Listeners are cleared first, so
     * posted runnables that have not yet started iterate an empty list. The receiver is
     * unregistered so no further onDisconnected calls arrive. The thread's looper is quit last,
     * and pending posted runnables are then dropped.
     */
    public void finish() {
        if (mIsFinished.compareAndSet(false, true)) {
            debugLogV("finish", this + ": isFinished=" + mIsFinished.get());
            mConnectionListeners.clear();
            mLocalBroadcastManager.unregisterReceiver(mBleDeviceConnectionListener);
            if (mBleDevice != null) {
                mBleDevice.finish();
            }
            if (mDisconnectionMonitor != null) {
                mDisconnectionMonitor.stop();
            }
            if (mExecutionThread != null && mExecutionThread.isAlive()) {
                mExecutionThread.quit();
            }
        }
    }

    @NonNull
    public BleGattResult executeRequestAndWait(@NonNull BleGattRequest request) {
        BleGattResult result;
        if (mIsFinished.get()) {
            String errorMsg = "Wireless20Device already finished";
            Log.w(TAG, "executeRequestAndWait: " + errorMsg);
            result = new BleGattResult.Builder<>()
                    .setError(BleErrorEnum.RESOURCES_FINISHED, errorMsg)
                    .build();
        } else {
            result = mBleDevice.executeRequestAndWait(request);
        }
        return result;
    }

    /**
     * Non-blocking variant. After finish only a warning is logged and the request is not executed.
     */
    public void executeRequest(@NonNull BleGattRequest request) {
        if (mIsFinished.get()) {
            Log.w(TAG, "executeRequestAndWait: Wireless20Device already finished");
        } else {
            mBleDevice.executeRequest(request);
        }
    }

    /**
     * The lock and compareAndSet make only the first call do the work. It creates the handler
     * thread used for listener callbacks and reconnects, listens for BleDevice state-change
     * intents, and starts the disconnection monitor. finish never resets mIsInitialized.
     */
    private void init() {

        synchronized (mIsInitialized) {
            if (mIsInitialized.compareAndSet(false, true)) {
                // setup the thread and process for calls from the callback objects on non-UI threads
                mExecutionThread = new HandlerThread("Wireless20ExecutionThread");
                mExecutionThread.start();
                mExecutionHandler = new Handler(mExecutionThread.getLooper());
                mLocalBroadcastManager.registerReceiver(mBleDeviceConnectionListener,
                        BleDevice.createStateChangeIntentFilter());
                if (mDisconnectionMonitor != null) {
                    mDisconnectionMonitor.start();
                }
            }
        }
    }

    private boolean turnOnBluetoothIfNeeded(ConnectionSetupLog.Builder connectionSetupLog) {
        // A short-lived enabler: it waits up to BleEnableTimeoutMs for Bluetooth to be on, then is
        // finished. Only the boolean outcome is logged.
        BluetoothEnabler bluetoothEnabler = BluetoothEnabler.create(mContext, null);
        boolean enabled = bluetoothEnabler.enableAndWait(mConnectionSettings.BleEnableTimeoutMs);
        bluetoothEnabler.finish();
        connectionSetupLog.addEvent("BLE_ENABLE", enabled, "");
        return enabled;
    }

    /**
     * Scans only when no device is known yet. After a failed scan it may restart Bluetooth once,
     * then scans a second time whether or not the restart happened or succeeded. For example, with
     * ReconnectBluetoothRestarts at 0 it scans, fails, and scans again without a restart.
     */
    private boolean findDeviceIfNeeded(ConnectionSetupLog.Builder connectionSetupLog) {
        boolean found = true;
        if (mDevice == null) {
            BleDeviceScannerHelper scanner = new BleDeviceScannerHelper();
            found = findDeviceOnce(scanner, connectionSetupLog);
            if (!found) {

                boolean canRestart = mConnectionSettings.ReconnectBluetoothRestarts >= 1
                        && !hasBleConnectedCamera();
                if (canRestart) {
                    restartBluetooth(connectionSetupLog);
                }
                found = findDeviceOnce(scanner, connectionSetupLog);
            }
        }
        return found;
    }

    private boolean findDeviceOnce(BleDeviceScannerHelper scanner, ConnectionSetupLog.Builder connectionSetupLog) {
        boolean found = true;
        // mDevice is overwritten even when the scan finds nothing, so a failed scan leaves it null
        // and the next tryConnect scans again.
        mDevice = scanner.scanForDevice(mContext, mIBleDeviceFilter, mConnectionSettings.ConnectScanTimeoutMs).getBluetoothDevice();
        if (mDevice != null) {
            // Replaces the previous BleDevice object with one for the found device, so later GATT
            // calls go to the new object.
            mBleDevice = new BleDevice(mContext.getApplicationContext(), mDevice);
            connectionSetupLog.addEvent("BLE_FIND_CAMERA", true, "");
        } else {

            connectionSetupLog.addEvent("BLE_FIND_CAMERA", false, "");
            debugLogW("findDeviceIfNeeded", "Camera not found with BLE");
            found = false;
        }
        return found;
    }

    /*package*/ boolean hasBleConnectedCamera() {
        // True when any BLE-connected camera in the collection has an address different from this
        // device's. For example, a collection holding only this camera gives false, and one
        // holding a second camera gives true. A connected camera whose address is null also counts
        // as different, giving true.
        List<GoProCamera> bleConnectedCameras = CameraCollection
                .getInstance()
                .getConnectedCameras(GpNetworkType.BLE);

        for (GoProCamera bleConnectedCamera : bleConnectedCameras) {
            String btAddress = bleConnectedCamera.getBluetoothAddress();
            if (!mBleDevice.getBluetoothAddress().equals(btAddress)) {
                Log.d(TAG, "hasBleConnectedCamera: true: " + btAddress);
                return true;
            }
        }

        Log.d(TAG, "hasBleConnectedCamera: false");
        return false;
    }

    /**
     * Skips pairing when already bonded unless ForcePairing is set. Otherwise it runs pairing
     * attempts inside an outer loop that may restart Bluetooth between rounds. The result is
     * PAIR_SUCCESS_NEW only if the last round's pairing counter ended in success.
     */
    private int pairIfNeeded(ConnectionSetupLog.Builder connectionSetupLog) {
        int result = PAIR_FAILED;

        BlePairingHelper pairingHelper = new BlePairingHelper.Builder(mContext, mDevice)
                .setForcePairing(mConnectionSettings.ForcePairing)
                .setPairingTimeoutMs(mConnectionSettings.PairingTimeoutMs)
                .build();

        if (pairingHelper.isPaired() && !mConnectionSettings.ForcePairing) {
            // skip pairing as it is already paired
            result = PAIR_SUCCESS_ALREADY_PAIRED;
        } else {
            // no Bluetooth restarts while another camera is connected over BLE
            int btRestarts = !hasBleConnectedCamera()
                    ? mConnectionSettings.PairingBluetoothRestarts
                    : 0;

            GpRetryCounter btRestartCounter = new GpRetryCounter(btRestarts);
            // This counter is declared outside the restart loop so its outcome can be read after
            // it, and it is renewed after each successful Bluetooth restart.
            GpRetryCounter pairingRetryCounter = new GpRetryCounter(mConnectionSettings.PairingRetries);

            while (btRestartCounter.hasMoreWork()) {

                // only on 2nd pass through
                if (btRestartCounter.getRetryCount() >= 1) {
                    // A failed restart returns PAIR_FAILED at once, because result still holds its
                    // initial value.
                    boolean success = restartBluetooth(connectionSetupLog);
                    if (!success) {
                        return result;
                    }
                    // A fresh counter gives each round after a restart the full PairingRetries
                    // budget again.
                    pairingRetryCounter = new GpRetryCounter(mConnectionSettings.PairingRetries);
                }

                while (pairingRetryCounter.hasMoreWork()) {
                    // Each attempt's outcome goes to the counter. Success and failure are both
                    // logged, and a failure carries the helper's error code plus any details.
                    pairingRetryCounter.setSuccess(pairingHelper.pair());
                    if (pairingRetryCounter.isSuccess()) {
                        connectionSetupLog.addEvent("BLE_PAIRING", true, "");
                    } else {
                        String errorCodeStr = pairingHelper.getErrorCodeString();
                        String errorDetails = pairingHelper.getErrorDetails();
                        if (!TextUtils.isEmpty(errorDetails)) {
                            errorCodeStr += " " + errorDetails;
                        }
                        connectionSetupLog.addEvent("BLE_PAIRING", false, errorCodeStr);
                    }
                }

                // The outer loop decides on a further round from the bond state reported by the
                // helper, not from the pairing counter.
                btRestartCounter.setSuccess(pairingHelper.isPaired());
            }

            // Read from the last round's counter, so pairing that succeeds only after a restart is
            // still reported as PAIR_SUCCESS_NEW.
            result = (pairingRetryCounter.isSuccess())
                    ? PAIR_SUCCESS_NEW
                    : PAIR_FAILED;

        }
        return result;
    }

    private boolean restartBluetooth(ConnectionSetupLog.Builder connectionSetupLog) {
        BluetoothEnabler bluetoothEnabler = BluetoothEnabler.create(mContext, null);
        // Allows twice the enable timeout for the off-and-on cycle; for example, a
        // BleEnableTimeoutMs of 5000 gives 10000 ms.
        boolean btRestarted = bluetoothEnabler.restartBluetooth(mConnectionSettings.BleEnableTimeoutMs * 2);
        connectionSetupLog.addEvent("BLE_RESTART", btRestarted, "");
        bluetoothEnabler.finish();
        return btRestarted;
    }

    /**
     * Requires the CP service with six characteristics and the CM service with two. The first
     * missing one is logged and false is returned. The AP service is optional: it sets
     * mApServiceAvailable, which is true only when the service and all three of its
     * characteristics exist, but never causes failure.
     */
    private boolean checkServicesAndCharacteristics(@NonNull BleDevice bleDevice, ConnectionSetupLog.Builder connectionSetupLog) {
        boolean success = false;
        String errorEvent = "BLE_LOAD_SVC_CHAR";
        mApServiceAvailable = false;

        BluetoothGatt gatt = bleDevice.getGatt();
        // No GATT object means nothing can be checked, so the check fails without reading any
        // service.
        if (gatt == null) {
            connectionSetupLog.addEvent(errorEvent, false, "BLE Gatt not available");
        } else {
            BluetoothGattService cpService = gatt.getService(BleConstants.BleServices.GoProCP.getUuid());
            if (cpService == null) {
                connectionSetupLog.addEvent(errorEvent, false, "CP service not available");
            } else if (cpService.getCharacteristic(BleConstants.GoProCpChars.Command.getUuid()) == null) {
                connectionSetupLog.addEvent(errorEvent, false, "CP cmd characteristic not available");
            } else if (cpService.getCharacteristic(BleConstants.GoProCpChars.CommandResponse.getUuid()) == null) {
                connectionSetupLog.addEvent(errorEvent, false, "CP cmd response characteristic not available");
            } else if (cpService.getCharacteristic(BleConstants.GoProCpChars.QueryRequest.getUuid()) == null) {
                connectionSetupLog.addEvent(errorEvent, false, "CP query characteristic not available");
            } else if (cpService.getCharacteristic(BleConstants.GoProCpChars.QueryResponse.getUuid()) == null) {
                connectionSetupLog.addEvent(errorEvent, false, "CP query response characteristic not available");
            } else if (cpService.getCharacteristic(BleConstants.GoProCpChars.SetSetting.getUuid()) == null) {
                connectionSetupLog.addEvent(errorEvent, false, "CP setting characteristic not available");
            } else if (cpService.getCharacteristic(BleConstants.GoProCpChars.SetSettingResponse.getUuid()) == null) {
                connectionSetupLog.addEvent(errorEvent, false, "CP setting response characteristic not available");
            } else {
                BluetoothGattService cmService = gatt.getService(BleConstants.BleServices.GoProCM.getUuid());
                if (cmService == null) {
                    connectionSetupLog.addEvent(errorEvent, false, "CM service not available");
                } else if (cmService.getCharacteristic(BleConstants.GoProCmChars.Command.getUuid()) == null) {
                    connectionSetupLog.addEvent(errorEvent, false, "CM cmd characteristic not available");
                } else if (cmService.getCharacteristic(BleConstants.GoProCmChars.CommandResponse.getUuid()) == null) {
                    connectionSetupLog.addEvent(errorEvent, false, "CM cmd response characteristic not available");
                } else {
                    // Each missing AP characteristic is logged separately, and any one of them
                    // makes the AP service count as unavailable.
                    boolean apServiceAvailable = true;
                    BluetoothGattService apService = gatt.getService(BleConstants.BleServices.GoProAP.getUuid());

                    // AP support is optional
                    if (apService == null) {
                        Log.w(TAG, "checkServicesAndCharacteristics: AP Service does not exist");
                        apServiceAvailable = false;
                    } else {

                        if (apService.getCharacteristic(BleConstants.GoProAPChars.SSID.getUuid()) == null) {
                            debugLogW("checkServicesAndCharacteristics", "AP SSID characteristic not exist");
                            apServiceAvailable = false;
                        }

                        if (apService.getCharacteristic(BleConstants.GoProAPChars.Password.getUuid()) == null) {
                            debugLogW("checkServicesAndCharacteristics", "AP credential characteristic not exist");
                            apServiceAvailable = false;
                        }

                        if (apService.getCharacteristic(BleConstants.GoProAPChars.Switch.getUuid()) == null) {
                            debugLogW("checkServicesAndCharacteristics", "AP switch characteristic not exist");
                            apServiceAvailable = false;
                        }
                    }

                    mApServiceAvailable = apServiceAvailable;
                    success = true;
                    debugLogV("checkServicesAndCharacteristics", "all services characteristics. "
                            + "ApService available=" + mApServiceAvailable);
                    connectionSetupLog.addEvent("BLE_LOAD_SVC_CHAR", true, "");
                }
            }
        }
        return success;
    }

    private boolean enableNotifications(ConnectionSetupLog.Builder connectionSetupLog) throws InterruptedException {
        boolean enabled = false;
        // Up to three full passes. Each pass starts again from the first pair, so pairs enabled in
        // an earlier pass are enabled again. Each failed pass adds its own failure event to the
        // setup log.
        for (int attempt = 0; attempt < 3; attempt++) {
            BleGattResult gattResult = tryEnableNotifications(connectionSetupLog);
            if (gattResult.isSuccess()) {
                enabled = true;
                break;
            }
        }
        return enabled;
    }

    @NonNull
    private BleGattResult tryEnableNotifications(ConnectionSetupLog.Builder connectionSetupLog) throws InterruptedException {
        BleGattResult result;

        for (Pair<UUID, UUID> serviceAndCharacteristic : mSupportedNotificationCharacteristics) {
            UUID serviceUuid = serviceAndCharacteristic.first;
            UUID characteristicUuid = serviceAndCharacteristic.second;

            if (!mBleDevice.hasCharacteristic(serviceUuid, characteristicUuid)) {
                debugLogW("enableCharacteristicNotifications",
                        "skipping service/characteristic:" + serviceUuid + "/" + characteristicUuid);
            } else {
                BleGattSetCharacteristicNotificationRequest request =
                        new BleGattSetCharacteristicNotificationRequest(BleConfig.getEnableNotificationWaitMs());
                request.setNotificationState(
                        serviceUuid, characteristicUuid,
                        BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);

                result = mBleDevice.executeRequestAndWait(request);

                if (!result.isSuccess()) {
                    debugLogW("enableCharacteristicNotifications",
                            "unable to enable notification for service/characteristic:" + serviceUuid + "/" +
                                    characteristicUuid + ", errorCode=" + result.getErrorCode() + ", errorMessage=" +
                                    result.getErrorMessage());
                    connectionSetupLog.addEvent("BLE_ENABLE_NOTIFY",
                            BleErrorEnum.getErrorString(result.getErrorCode()),
                            result.getErrorMessage());

                    return result;
                }
            }
        }
        connectionSetupLog.addEvent("BLE_ENABLE_NOTIFY", true, "");
        result = new BleGattResult.Builder<>().setResult(true, 0, "", null).build();
        return result;
    }

    /**
     * One-byte command payload sent by testConnection.
     */
    private static final byte[] TEST_CONNECTION_COMMAND_GET_SETTINGS_JSON_VERSION = new byte[] { 0x3a };

    /**
     * Encodes the one-byte command into a packet and writes it to the CP command characteristic.
     * It then waits for a reply on the CP command-response characteristic, matched by the legacy
     * packet counter rather than by feature and command id. Only the success of the GATT exchange
     * is used; the reply's contents are not examined.
     */
    private boolean testConnection(ConnectionSetupLog.Builder connectionSetupLog) throws InterruptedException {

        BlePacket requestPacket = new BlePacket.Encoder(false)
                .setMaxPacketLength(BlePacket.Encoder.DEFAULT_MAX_PACKET_LENGTH_BYTES)
                .setData(TEST_CONNECTION_COMMAND_GET_SETTINGS_JSON_VERSION)
                .encode();

        BleGattWriteAndGetResultRequest request = new BleGattWriteAndGetResultRequest.Builder()
                .setRequestType("GetSettingsJsonVersion")
                .setUUIDs(
                        BleConstants.BleServices.GoProCP.getUuid(),
                        BleConstants.GoProCpChars.Command.getUuid(),
                        BleConstants.GoProCpChars.CommandResponse.getUuid())
                .setPacket(requestPacket)
                .setResponseUsesFeatureAndCommandId(false, 0, 0)
                .setResponseUsesLegacyPacketCounter(true)
                .build();

        BleGattResult<BlePacket> gattResult = mBleDevice.executeRequestAndWait(request);
        if (gattResult.isSuccess()) {
            connectionSetupLog.addEvent("BLE_TEST_CONNECTION", true, "");
        } else {
            connectionSetupLog.addEvent("BLE_TEST_CONNECTION",
                    BleErrorEnum.getErrorString(gattResult.getErrorCode()), gattResult.getErrorMessage());
        }
        debugLogV("testConnect", "result =" + gattResult.isSuccess());
        return gattResult.isSuccess();
    }

    /**
     * Skips the notification only when the caller declined it and finish has run. In every other
     * case it calls notifyDeviceConnected, which still de-duplicates.
     */
    private void onConnected(boolean sendNotify) {

        if (!sendNotify && mIsFinished.get()) {
            // finished and not asked to notify: skip.
            debugLogV("onConnected", "sendNotify=" + sendNotify + ", mIsFinished=" + mIsFinished.get());

        } else {
            // either we're not finished or we are being asked to notify.
            notifyDeviceConnected();
        }
    }

    /**
     * Runs on the thread that delivers the state broadcast. After finish the event is ignored. A
     * disconnect started by the remote side or locally is reported with no retry, as is any
     * disconnect when RetryOnDisconnect is false. For other reasons, listeners are told the link
     * is retrying and a reconnect is posted to the execution thread, because tryConnect blocks on
     * sleeps and waits.
     */
    private void onDisconnected(final boolean disconnectRequested, final int disconnectReason) {
        if (mIsFinished.get()) {
            // we've already called finish().  Ignore.
            Log.w(TAG, "onDisconnected: already finished. Ignoring disconnect event");
        } else if (BleGattStatusCodeEnum.isDisconnectedByRemote(disconnectReason)
                || BleGattStatusCodeEnum.isDisconnectedLocally(disconnectReason)) {
            debugLogV("onDisconnected", "reason=" +
                    BleGattStatusCodeEnum.getDisconnectedStatusString(disconnectReason)
                    + ". Disconnect was local or remote initiated. Will not attempt to reconnect.");
            notifyDisconnected(disconnectReason);
        } else {
            if (!mConnectionSettings.RetryOnDisconnect) {
                Log.d(TAG, "onDisconnected: client requested no retry on disconnect. Skipping retry.");
                notifyDisconnected(disconnectReason);
            } else {
                // Schedule command to run to reconnect on BLE command execution thread.
                debugLogW("onDisconnected", "reason="
                        + disconnectReason + ": attempting to reconnect to camera ");
                notifyDeviceDisconnectedRetrying(disconnectReason);

                // Reconnects without pairing mode or wake timeout. On success, onConnected may
                // already have set CONNECTED, so this second notifyDeviceConnected only resends
                // the power-state broadcast. A failed or interrupted reconnect reports the
                // original disconnect reason.
                mExecutionHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            BleConnectionStatus result = reconnect(false);

                            if (result.isSuccess()) {
                                // connected.  Send connection status changed notification.
                                debugLogV("onDisconnected", "reconnect succeeded");
                                notifyDeviceConnected();
                            } else {
                                debugLogW("onDisconnected", "reconnect failed");
                                notifyDisconnected(disconnectReason);
                            }
                        } catch (InterruptedException ie) {
                            debugLogW("onDisconnected", "reconnect failed", ie);
                            notifyDisconnected(disconnectReason);
                        }
                    }
                });
            }
        }
    }

    /**
     * Receives BleDevice state-change intents through the local broadcast manager registered in
     * init. It acts only on intents for this object's device that report a disconnection;
     * connected events are ignored.
     */
    private class BleDeviceConnectionListener extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            debugLogV("BleDeviceConnListener", "onReceive: " + Thread.currentThread().getName() + ", device: " + (device != null ? device.getName() : ""));
            // Compares with the current mDevice, which is null before a scan-based instance finds
            // its camera, so such events are dropped until then.
            if (device != null && device.equals(mDevice)) {
                boolean connected = intent.getBooleanExtra("CONNECTED", false);
                if (!connected) {
                    boolean disconnectRequested =
                            intent.getBooleanExtra("DISCONNECT_REQUESTED", false);
                    int disconnectReason =
                            intent.getIntExtra("DISCONNECT_REASON", -1);
                    onDisconnected(disconnectRequested, disconnectReason);
                }
            }
        }
    }

    /**
     * Client exceptions are caught and logged, so a faulty listener cannot stop connect from
     * returning its result.
     */
    private void notifyConnectionState(@Nullable final IConnectionListener connectionChangedListener,
                                       final int newState) {
        if (connectionChangedListener != null) {
            try {
                connectionChangedListener.onConnectionStatusChanged(newState);
            } catch (Throwable t) {
                debugLogW("notifyConnectionState", "error calling client change listener", t);
            }
        }
    }

    /**
     * The power-on broadcast is sent on every call, but listener callbacks are posted only on a
     * change to CONNECTED. Each listener runs in its own try block on the execution thread, so one
     * failure does not skip the rest.
     */
    private void notifyDeviceConnected() {
        boolean shouldNotify = mLastNotificationType.getAndSet(NOTIFICATION_TYPE_CONNECTED)
                != NOTIFICATION_TYPE_CONNECTED;
        debugLogV("notifyDeviceConnected", "shouldNotify= " + shouldNotify);
        GoProInternalActions.sendPowerStateChange(mContext, true);

        if (shouldNotify) {
            mExecutionHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (final IWireless20DeviceConnectionListener connectionListener : mConnectionListeners) {
                        if (connectionListener != null) {
                            try {
                                debugLogV("onConnected", " calling listener " + connectionListener);
                                connectionListener.onDeviceConnected(Wireless20Device.this);
                            } catch (Throwable t) {
                                debugLogW("onConnected", "error calling client listener:onDeviceConnected()", t);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Same de-duplication and posting as notifyDeviceConnected, but for the retrying state, which
     * is set before the reconnect is posted.
     */
    private void notifyDeviceDisconnectedRetrying(final int disconnectReason) {
        boolean shouldNotify = mLastNotificationType.getAndSet(NOTIFICATION_TYPE_DISCONNECTED_RETRYING)
                != NOTIFICATION_TYPE_DISCONNECTED_RETRYING;
        debugLogV("notifyDeviceDisconnectedRetrying", "shouldNotify=" + shouldNotify);

        if (shouldNotify) {
            mExecutionHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (final IWireless20DeviceConnectionListener connectionListener : mConnectionListeners) {
                        if (connectionListener != null) {
                            try {
                                connectionListener.onDeviceDisconnectedRetrying(Wireless20Device.this, disconnectReason);
                            } catch (Throwable t) {
                                debugLogW("notifyDeviceDisconnectedRetrying", "error calling IWireless20DeviceConnectionListener.onDeviceDisconnectedRetrying()", t);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * A remote-initiated disconnect sends a scanning broadcast carrying the device address and a
     * power-off broadcast, and calls no listeners. The state is still set to DISCONNECTED, so a
     * following disconnect for another reason also posts nothing until some other state is set in
     * between.
     */
    private void notifyDisconnected(final int disconnectReason) {
        boolean shouldNotify = mLastNotificationType.getAndSet(NOTIFICATION_TYPE_DISCONNECTED)
                != NOTIFICATION_TYPE_DISCONNECTED;
        debugLogV("notifyDisconnected", "shouldNotify=" + shouldNotify);

        if (BleGattStatusCodeEnum.isDisconnectedByRemote(disconnectReason)) {
            Log.d(TAG, "notifyDisconnected: Camera power is off. Sending broadcast...");
            Intent bleScan = new Intent("gopro.intent.action.SCANNING_BLE_NETWORK");
            bleScan.putExtra("ble_mac", mBleDevice.getBluetoothAddress());
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(bleScan);
            GoProInternalActions.sendPowerStateChange(mContext, false);
        } else {

            if (shouldNotify) {
                mExecutionHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (final IWireless20DeviceConnectionListener connectionListener : mConnectionListeners) {
                            if (connectionListener != null) {
                                try {
                                    connectionListener.onDeviceDisconnected(Wireless20Device.this, disconnectReason);
                                } catch (Throwable t) {
                                    debugLogW("notifyDisconnected", "error calling client callback listener", t);
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Returns null when the command is not supported, with no setup-log event, or when the command
     * fails, which is logged. connect treats null as a failed connection.
     */
    private WifiConfig getWifiConfig(BleCommandSender bleCommandSender,
                                     ConnectionSetupLog.Builder connectionSetupLog)
            throws InterruptedException {
        WifiConfig config = null;

        if (!bleCommandSender.isCommandSupported("GPCAMERA_GET_WIFI_CONFIG")) {
            debugLogW("getWifiConfig", "command not supported");

        } else {
            CameraCommandResult<WifiConfig> wifiConfigResult =
                    bleCommandSender.process(new GetWifiConfigCommand());
            connectionSetupLog.addEvent("BLE_GET_WIFI_CONFIG",
                    wifiConfigResult.isSuccess(), wifiConfigResult.getErrorMessage());

            if (wifiConfigResult.isSuccess()) {
                config = wifiConfigResult.getData();
            }
        }

        return config;
    }

    /**
     * Always logs the outcome. It returns the data on success and null otherwise, and connect
     * treats null as failure.
     */
    private CameraHardwareInfo getCameraInfo(BleCommandSender bleCommandSender,
                                             ConnectionSetupLog.Builder connectionSetupLog) {
        CameraInfoCommand cameraInfoCommand = new CameraInfoCommand();
        CameraCommandResult<CameraHardwareInfo> cameraInfoResult =
                bleCommandSender.process(cameraInfoCommand);

        connectionSetupLog.addEvent("BLE_GET_CAMERA_INFO",
                cameraInfoResult.isSuccess(), cameraInfoResult.getErrorMessage());

        return cameraInfoResult.isSuccess() ? cameraInfoResult.getData() : null;
    }

    private boolean updateWifiCredentials(String ssid, String pwd, ConnectionSetupLog.Builder connectionSetupLog) {
        CameraWifiManager cameraWifiManager = new CameraWifiManager(mContext);
        // The password is passed first and the SSID second, in that argument order. The outcome is
        // logged, and the boolean is returned to connect, which does not check it.
        boolean success = cameraWifiManager.addNetworkConfig(pwd, ssid);
        connectionSetupLog.addEvent("BLE_SET_WIFI_CONFIG", success, "");
        return success;
    }

    /*package*/ BleConnectionSettings getConnectionSettings() {
        return mConnectionSettings;
    }

    /**
     * Called from the constructor, so the monitor receives this before the broadcast manager, the
     * receiver and the listener list are assigned.
     */
    private IDisconnectionMonitor createDefaultDisconnectionMonitor() {
        Wireless20DeviceConnectionListener disconnectMonitor =
                new Wireless20DeviceConnectionListener(mContext);
        disconnectMonitor.setDevice(this);
        return disconnectMonitor;
    }

    /**
     * Returns true if the AP service is available
     */
    public boolean isApServiceAvailable() {
        // Reflects the most recent service check; false before any connect and after a failed
        // check.
        return mApServiceAvailable;
    }

    /**
     * Broadcasts the log through the context, then writes a framed, human-readable copy to logcat,
     * labelled with the device's Bluetooth name.
     */
    private void sendConnectionSetupLog(ConnectionSetupLog connectionSetupLog) {
        connectionSetupLog.sendBroadcast(mContext);
        debugLogV("", "==========ConnectionSetupLog: " + getBluetoothName() + "====================");
        debugLogV("", connectionSetupLog == null ? "" : connectionSetupLog.toLogString());
        debugLogV("", "==========================================================");
    }

    private void debugLogW(String subject, String message) {
        // Warning helpers that always log, with the device folded into the message by BleConfig.
        Log.w(TAG, BleConfig.getDebugLogMessage(mDevice, subject, message));
    }

    private void debugLogW(String subject, String message, Throwable t) {
        Log.w(TAG, BleConfig.getDebugLogMessage(mDevice, subject, message), t);
    }

    private void debugLogV(String subject, String message) {
        // Verbose helper, gated by DEBUG_LOG_CONNECTION.
        if (DEBUG_LOG_CONNECTION) {
            Log.v(TAG, BleConfig.getDebugLogMessage(mDevice, subject, message));
        }
    }
}
