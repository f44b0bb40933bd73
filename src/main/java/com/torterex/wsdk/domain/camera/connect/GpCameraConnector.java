/*
 * Turns a connection request into a ready-to-use camera object. It picks one connectable from the
 * request (BLE before Wi-Fi) and lets it connect, with progress reported to the caller's listener
 * on the main thread. It then runs an init command over the resulting sender to get the camera
 * definition. From that definition it builds per-network command senders and status updaters,
 * adding the other radio's pair when the camera supports it, and wraps them in the two managers.
 * Finally it builds and registers the camera, sends setup events, and returns a response holding
 * either the camera or a failure status and message.
 */
package com.torterex.wsdk.domain.camera.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.support.v4.util.ArrayMap;
import android.util.Log;

import com.torterex.common.GPByteUtils;
import com.torterex.common.GPCommon;
import com.torterex.common.GPTextUtil;
import com.torterex.common.contract.IFunc;
import com.torterex.wsdk.domain.camera.CameraCollection;
import com.torterex.wsdk.domain.camera.GoProCamera;
import com.torterex.wsdk.domain.camera.GpNetworkType;
import com.torterex.wsdk.domain.camera.IDisconnectionMonitor;
import com.torterex.wsdk.domain.camera.SingleConnectionHttpClient;
import com.torterex.wsdk.domain.camera.WifiDisconnectionListener;
import com.torterex.wsdk.domain.camera.connect.model.CameraDefinition;
import com.torterex.wsdk.domain.camera.connect.model.ConnectionResult;
import com.torterex.wsdk.domain.camera.connect.model.GpConnectionRequest;
import com.torterex.wsdk.domain.camera.connect.model.GpConnectionResponse;
import com.torterex.wsdk.domain.camera.connect.model.GpWifiNetworkConfiguration;
import com.torterex.wsdk.domain.camera.discover.contract.IConnectable;
import com.torterex.wsdk.domain.camera.discover.contract.IConnectionListener;
import com.torterex.wsdk.domain.camera.discover.contract.IWifiPairingHelper;
import com.torterex.wsdk.domain.camera.network.CameraWifiManager;
import com.torterex.wsdk.domain.camera.network.ble.BleCommandSender;
import com.torterex.wsdk.domain.camera.network.ble.BleStatusUpdaterFactory;
import com.torterex.wsdk.domain.camera.network.ble.BluetoothEnabler;
import com.torterex.wsdk.domain.camera.network.ble.Wireless20Device;
import com.torterex.wsdk.domain.camera.network.ble.Wireless20DeviceConnectionListener;
import com.torterex.wsdk.domain.camera.network.ble.Wireless20DeviceFactory;
import com.torterex.wsdk.domain.camera.network.wifi.ApScanResult;
import com.torterex.wsdk.domain.camera.network.wifi.CameraNetworkMonitorImpl;
import com.torterex.wsdk.domain.camera.network.wifi.DefaultWifiConnectionCheck;
import com.torterex.wsdk.domain.camera.network.wifi.GpControlHttpCommandSender;
import com.torterex.wsdk.domain.camera.network.wifi.IWifiConnectionCheck;
import com.torterex.wsdk.domain.camera.network.wifi.LegacyCameraCommandSender;
import com.torterex.wsdk.domain.camera.network.wifi.WifiStatusUpdaterFactory;
import com.torterex.wsdk.domain.camera.operation.CameraCommandResult;
import com.torterex.wsdk.domain.camera.operation.ICameraCommand;
import com.torterex.wsdk.domain.camera.operation.internal.analytics.SetClientInfoCommand;
import com.torterex.wsdk.domain.camera.operation.setup.AppPowerOnStartEventCommand;
import com.torterex.wsdk.domain.camera.operation.setup.model.CameraHardwareInfo;
import com.torterex.wsdk.domain.camera.sender.CommandSenderManager;
import com.torterex.wsdk.domain.camera.sender.ICameraCommandSender;
import com.torterex.wsdk.domain.camera.setting.ILabelLookup;
import com.torterex.wsdk.domain.camera.status.IStatusUpdater;
import com.torterex.wsdk.domain.camera.status.StatusUpdaterManager;
import com.torterex.wsdk.domain.contract.ICameraNetworkMonitor;
import com.torterex.wsdk.internal.GpConfiguration;

import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

/**
 * The main point of interaction with cameras.
 * Responsible for establishing connection with cameras ready for control/command,
 * and enabling status updates together with reasonable settings around these.
 *
 */
public class GpCameraConnector {

    public static final String TAG = GpCameraConnector.class.getSimpleName();

    /**
     * Application context taken from the constructor argument; every helper, sender, updater and
     * camera built during a connection receives it.
     */
    private final Context mContext;
    /**
     * Supplies the current SSID and MAC address, edits saved network configs for setWifiPassword,
     * and gives the current Wi-Fi MAC when a BLE device is built from scratch.
     */
    private final CameraWifiManager mWifiManager;
    /**
     * Executed once per successful connection to produce a fresh init command; the connected
     * sender processes it to yield the camera definition.
     */
    private final IFunc<? extends ICameraCommand<CameraDefinition>> mInitCameraCommandFactory;

    /**
     * Constructs an instance.
     *
     * @param context the application context
     */
    public GpCameraConnector(Context context) {
        // Delegates with the empty label lookup so callers that pass none still get a lookup
        // object.
        this(context, ILabelLookup.EMPTY);
    }


    /**
     * Constructs an instance.
     *
     * @param context the application context
     * @param labelLookup an implementation of {@link ILabelLookup}
     */
    public GpCameraConnector(Context context, @Nullable final ILabelLookup labelLookup) {
        // Builds the default factory from the application context, so each connection creates an
        // InitCameraCommand bound to this label lookup.
        this(
                context,
                createInitCameraCommandFactory(context.getApplicationContext(), labelLookup)
        );
    }

    /**
     * The returned factory captures the context and lookup and makes a new InitCameraCommand on
     * every execute call instead of sharing one instance.
     */
    private static IFunc<InitCameraCommand> createInitCameraCommandFactory(final Context appContext, @Nullable final ILabelLookup labelLookup) {
        return new IFunc<InitCameraCommand>() {
            @Override
            public InitCameraCommand execute() {
                return new InitCameraCommand(appContext, labelLookup);
            }
        };
    }

    /**
     * Constructs an instance with a custom factory for the camera init command.
     */
    /*package*/ GpCameraConnector(Context context, @NonNull IFunc<? extends ICameraCommand<CameraDefinition>> initCameraCommandFactory) {
        // Normalising to the application context here covers the package-private path as well as
        // the public constructors that delegate to it.
        mContext = context.getApplicationContext();
        mWifiManager = new CameraWifiManager(mContext);
        mInitCameraCommandFactory = initCameraCommandFactory;
    }

    /**
     * Connects to a camera on the current Wi-Fi network.  Blocks the calling thread so should only be called from a background thread.
     *
     * @param listener listener of this connection process
     * @return a result of the connection operation
     */
    @WorkerThread
    @NonNull
    public GpConnectionResponse connectOnCurrentWifiNetwork(@NonNull IConnectionListener listener) throws InterruptedException {
        // Describes the network the device is joined to right now, using the SSID and MAC address
        // from the Wi-Fi manager, and forwards to the configuration overload.
        return connectOnCurrentWifiNetwork(
                new GpWifiNetworkConfiguration.Builder()
                        .setMacAddress(mWifiManager.getCurrentMacAddress())
                        .setSsid(mWifiManager.getCurrentSsid())
                        .build(),
                listener
        );
    }

    /**
     * Connects to a camera on the current Wi-Fi network.  Blocks the calling thread so should only be called from a background thread.
     *
     * @param listener listener of this connection process
     * @return a result of the connection operation
     */
    @WorkerThread
    @NonNull
    public GpConnectionResponse connectOnCurrentWifiNetwork(
            @NonNull GpWifiNetworkConfiguration networkConfiguration,
            @NonNull final IConnectionListener listener
    ) throws InterruptedException {
        final ICameraNetworkMonitor cameraNetworkMonitor;
        // A configuration whose detector is the EMPTY marker gets a fresh monitor; otherwise the
        // caller's detector is used both in the request and for the camera created on success.
        if (ICameraNetworkMonitor.EMPTY.equals(networkConfiguration.getCameraNetworkDetector())) {
            cameraNetworkMonitor = new CameraNetworkMonitorImpl(mContext);
        } else {
            cameraNetworkMonitor = networkConfiguration.getCameraNetworkDetector();
        }

        final ApScanResult apScanResult = new ApScanResult.Builder(mContext)
                .setIpAddress(networkConfiguration.getIpAddress())
                .setMacAddress(networkConfiguration.getMacAddress())
                .setSsid(networkConfiguration.getSsid())
                .setDisconnectionMonitor(networkConfiguration.getDisconnectionMonitor())
                .setCameraNetworkDetector(cameraNetworkMonitor)
                .setConnectOnCurrentNetwork(true)
                .build();

        // Restricts the request to Wi-Fi and attaches the given configuration and monitor before
        // the shared connect path runs.
        final GpConnectionRequest request = new GpConnectionRequest(mContext, EnumSet.of(GpNetworkType.WIFI), null);
        request.setWifi(networkConfiguration, true, cameraNetworkMonitor);

        return connect(request, listener, cameraNetworkMonitor);
    }

    /**
     * Connects according to the request.  Blocks the calling thread so should only be called from a background thread.
     *
     * @param listener listener of this connection process
     * @return a result of the connection operation
     */
    @WorkerThread
    @NonNull
    public GpConnectionResponse connect(GpConnectionRequest request, @NonNull IConnectionListener listener) throws InterruptedException {
        // Public requests get a fresh network monitor each call, and it becomes the monitor of the
        // camera created on success.
        return connect(request, listener, new CameraNetworkMonitorImpl(mContext));
    }

    @WorkerThread
    @NonNull
    private GpConnectionResponse connect(@NonNull GpConnectionRequest request, @NonNull final IConnectionListener listener, @NonNull ICameraNetworkMonitor networkMonitor) throws InterruptedException {
        GpConnectionResponse response;

        // Callbacks are delivered on the main thread
        final IConnectionListener handlerListener = new HandlerListener(new Handler(Looper.getMainLooper()), listener);

        // Only one connectable is used per call. BLE wins when both the request's network types
        // and its connectables include it; Wi-Fi is next under the same two conditions. Example:
        // types {WIFI, BLE} with only a Wi-Fi connectable skips BLE and connects over Wi-Fi.
        try {
            EnumSet<GpNetworkType> requestedConnectedNetworks = request.getNetworkTypes();
            Map<GpNetworkType, IConnectable> connectableMap = toMap(request.getConnectables());

            if (requestedConnectedNetworks.contains(GpNetworkType.BLE) && connectableMap.containsKey(GpNetworkType.BLE)) {
                response = createResponse(
                        connectableMap.get(GpNetworkType.BLE),
                        request,
                        networkMonitor,
                        handlerListener);
            } else if (requestedConnectedNetworks.contains(GpNetworkType.WIFI) && connectableMap.containsKey(GpNetworkType.WIFI)) {
                response = createResponse(
                        connectableMap.get(GpNetworkType.WIFI),
                        request,
                        networkMonitor,
                        handlerListener);
            } else {
                // Reached when neither branch matched, e.g. types {BLE} with only a Wi-Fi
                // connectable gives "Requested connection using BLE but camera only supports
                // networks: WIFI" with status 0.
                String error = "Requested connection using " + printSet(requestedConnectedNetworks)
                        + " but camera only supports networks: "
                        + printSet(connectableMap.keySet());
                response = new GpConnectionResponse(false, 0, error, request);
            }
        } catch (CameraNotInitializedException e) {
            Log.w(TAG, "camera not added...error");
            response = new GpConnectionResponse(false, 0, e.getMessage(), request);
        }

        return response;
    }

    /**
     * Joins the enum names with ", ", e.g. a set of WIFI and BLE prints as "WIFI, BLE" in the
     * set's own iteration order.
     */
    private static String printSet(Set<GpNetworkType> set) {
        return GPTextUtil.join(set, new GPCommon.IPrintDelegate<GpNetworkType>() {
            @Override
            public String print(GpNetworkType o) {
                return String.valueOf(o);
            }
        }, ", ");
    }

    /**
     * Cancels the attempt to connect. No guarantees that any work associated with the connection process will stop.
     */
    public GpConnectionResponse cancelConnect(GpConnectionRequest request, @NonNull IConnectionListener listener) {
        // Each connectable in the request is asked to cancel; the returned response reports
        // success with status 0 whatever the connectables do with it.
        for (IConnectable connectable : request.getConnectables()) {
            connectable.cancelConnection();
        }
        return new GpConnectionResponse(true, 0, null, request);
    }

    /**
     * Configures the specified SSID with the appropriate password to allow connecting
     * @param ssid the name of the network
     * @param password the password that will allow the device to join the network
     */
    public void setWifiPassword(String ssid, String password) {
        // Removing every saved config for the SSID first keeps the new password from sitting
        // beside an older entry for the same network name.
        mWifiManager.removeAllNetworkConfigs(ssid);
        mWifiManager.addNetworkConfig(password, ssid);
    }

    /**
     * A later connectable with the same network type overwrites an earlier one, so the map holds
     * at most one connectable per type.
     */
    private static Map<GpNetworkType, IConnectable> toMap(Iterable<? extends IConnectable> connectables) {
        Map<GpNetworkType, IConnectable> result = new ArrayMap<>();
        for (IConnectable connectable : connectables) {
            result.put(connectable.getNetworkType(), connectable);
        }
        return result;
    }

    /**
     * Runs the connectable's blocking connect and, on success, builds the camera around the sender
     * for the connected network type. The result's senders and updaters are copied into new maps,
     * so entries for the other radio can be added without touching the result's own maps.
     */
    private GpConnectionResponse createResponse(@NonNull IConnectable connectable, @NonNull GpConnectionRequest request,
                                                @NonNull ICameraNetworkMonitor networkMonitor,
                                                @NonNull IConnectionListener listener) throws InterruptedException, CameraNotInitializedException {

        GpConnectionResponse response;
        Log.d(TAG, "connecting to: " + connectable.toString());
        GpNetworkType networkType = connectable.getNetworkType();

        // Blocks until the connectable finishes; progress reaches the caller through the
        // main-thread listener wrapper.
        ConnectionResult connectionResult = connectable.connect(listener);

        // A failed connection keeps its status and message in the response, and no camera is
        // created.
        if (!connectionResult.isSuccess()) {
            response = fromErrorResult(connectionResult, request);
        } else {
            // Sender for the network just connected; the init command runs over this one.
            ICameraCommandSender sender = connectionResult.getCommandSenders().get(networkType);
            Log.d(TAG, "connected, we've figured out camera protocol and handled pairing - " + (sender != ICameraCommandSender.EMPTY) + ", on thread: " + Thread.currentThread().getName());
            // Throws CameraNotInitializedException when the init command fails, which connect
            // turns into a failed response.
            CameraDefinition cameraDefinition = getCommandDefinition(sender);

            Map<GpNetworkType, ICameraCommandSender> senders = new ArrayMap<>();
            senders.putAll(connectionResult.getCommandSenders());

            Map<GpNetworkType, IStatusUpdater> updaters = new ArrayMap<>();
            // Status updaters are created from the definition, so this step has to come after the
            // init command.
            updaters.putAll(connectionResult.getStatusUpdaters(cameraDefinition));

            // Three exclusive cases: a legacy sender only gets the model number; a Wi-Fi link on a
            // device with BLE support, to a camera listing BLE commands, gets a BLE sender and
            // updater; a BLE link gets a Wi-Fi sender and updater. A Wi-Fi link matching none
            // keeps only what the connection result supplied.
            if (sender instanceof LegacyCameraCommandSender) {
                ((LegacyCameraCommandSender) sender).setModelNumber(cameraDefinition.getCameraInfo().getModelNumber());
            } else if (networkType == GpNetworkType.WIFI && BluetoothEnabler.isBleSupported() && !cameraDefinition.getSupportedCommands(GpNetworkType.BLE).isEmpty()) {
                Wireless20Device device;
                // Rebuilt from the request because the map made in connect is not passed down.
                Map<GpNetworkType, IConnectable> connectableMap = toMap(request.getConnectables());

                IConnectable bleConnectable = connectableMap.get(GpNetworkType.BLE);
                if (bleConnectable != null) {
                    // The request already carries a BLE connectable, so reuse it
                    Log.d(TAG, "createResponse WIFI: create BLE command sender/updater from ConnectRequest");
                    // Any BLE connectable carried in the request must be a Wireless20DeviceFactory
                    // for this cast to succeed.
                    device = ((Wireless20DeviceFactory)bleConnectable).create();
                } else {
                    // No BLE connectable in the request: open a BLE connection from scratch
                    Log.d(TAG, "createResponse WIFI: create BLE command sender/updater from scratch");
                    // The listener and the device each need the other, so the listener is created
                    // first and handed the device once create returns.
                    final Wireless20DeviceConnectionListener disconnectMonitor = new Wireless20DeviceConnectionListener(mContext);
                    // Built for a camera neither in pairing mode nor being set up for Wi-Fi, tied
                    // to the MAC address of the current Wi-Fi network.
                    device = new Wireless20DeviceFactory(mContext)
                            .setCameraWifiMacAddress(mWifiManager.getCurrentMacAddress())
                            .setCameraIsInPairingMode(false)
                            .setSetupWifiConfig(false)
                            .setDisconnectionMonitor(disconnectMonitor)
                            .create();
                    disconnectMonitor.setDevice(device);
                }

                // Add the BLE command sender/status updater to the maps used by CommandSenderManager and StatusUpdaterManager.
                final BleStatusUpdaterFactory bleStatusUpdaterFactory = new BleStatusUpdaterFactory(mContext, device, device.getDisconnectionMonitor(), false /* isConnected */);

                // The BLE factory is told the link is not connected; BLE is switched on below only
                // if the request's network types include it.
                updaters.put(GpNetworkType.BLE, bleStatusUpdaterFactory.createStatusUpdater(cameraDefinition));
                senders.put(GpNetworkType.BLE, new BleCommandSender(device));

            } else if (networkType == GpNetworkType.BLE) {

                CameraHardwareInfo cameraInfo = cameraDefinition.getCameraInfo();
                // The camera's own access point SSID and MAC come from the hardware info read by
                // the init command, so the Wi-Fi side is set up without any scan.
                String ssid = cameraInfo.ApSsid;

                // hard-coded part of the code in order to create a command sender and status updater...
                String ipAddress = GpWifiNetworkConfiguration.DEFAULT_IP_ADDRESS;
                // The Wi-Fi side uses the default IP address from the network configuration class;
                // the connection check watches that address and the disconnection listener watches
                // the SSID through it.
                IWifiConnectionCheck connectionCheck = new DefaultWifiConnectionCheck(mContext, ipAddress);
                IDisconnectionMonitor disconnectionMonitor = new WifiDisconnectionListener(mContext, ssid, connectionCheck);
                ICameraNetworkMonitor cameraNetworkMonitor = new CameraNetworkMonitorImpl(mContext);
                String wifiMacAddress = cameraInfo.ApMacAddress;
                Log.d(TAG, "wifiMacAddress = " + wifiMacAddress);
                // Sends over the shared single-connection HTTP client instance.
                GpControlHttpCommandSender wifiSender = new GpControlHttpCommandSender(mContext, ipAddress, wifiMacAddress, SingleConnectionHttpClient.Instance);
                // Also created as not connected; Wi-Fi is enabled below only if the request asked
                // for it.
                WifiStatusUpdaterFactory wifiStatusUpdaterFactory =
                        new WifiStatusUpdaterFactory(mContext,
                                ssid,
                                ipAddress,
                                disconnectionMonitor,
                                cameraNetworkMonitor,
                                false /* isConnected */
                        );
                senders.put(GpNetworkType.WIFI, wifiSender);
                updaters.put(GpNetworkType.WIFI, wifiStatusUpdaterFactory.createStatusUpdater(cameraDefinition));
            }

            // Only the network just connected counts as initially connected, e.g. a BLE link gives
            // {BLE} even though a Wi-Fi updater was added.
            final StatusUpdaterManager sum = new StatusUpdaterManager(
                    mContext,
                    cameraDefinition.getCameraGuid(),
                    updaters,
                    request.getDefaultNetworkPriorityOrder(),
                    EnumSet.of(networkType),
                    request.getConnectionSettings());

            // Receives both command sets from the definition, including any Wi-Fi override made by
            // the init command, plus the status updater manager.
            CommandSenderManager csm = new CommandSenderManager(
                    mContext,
                    senders,
                    request.getDefaultNetworkPriorityOrder(),
                    cameraDefinition.getSupportedCommands(GpNetworkType.BLE),
                    cameraDefinition.getSupportedCommands(GpNetworkType.WIFI),
                    sum);

            // Each radio in the request's network types is enabled, including one not connected
            // yet; a radio added above that the request did not name is not enabled here.
            for (GpNetworkType current : request.getNetworkTypes()) {
                sum.setRadioEnabled(current, true);
            }

            Log.d(TAG, "creating camera");
            // The status updater manager fills two constructor slots of the camera.
            final GoProCamera camera = new GoProCamera(mContext, csm, sum, sum, cameraDefinition, networkMonitor);
            // Registered before any setup command is sent; failures in those commands are only
            // logged and do not remove the camera.
            CameraCollection.getInstance().add(camera);

            // Runs once the camera exists and the requested radios are enabled.
            sum.sendEventForInitiallyConnectedNetworks();

            // do not send this event if not an app connect request
            if (!request.isAppConnectRequest()) {
                Log.d(TAG, "is not app connect request: not sending app connect event");
            } else {
                sendAppConnectEvent(camera);
            }

            // tell camera this integrator info of this connecting client application
            setClientInfoForAnalytics(camera);

            Log.d(TAG, "camera added, returning");
            // Success response carrying the camera; failed setup events do not change it.
            response = new GpConnectionResponse(
                    camera,
                    request
            );
        }

        return response;
    }

    /**
     * Copies the failed connection's status and message into the response.
     */
    private GpConnectionResponse fromErrorResult(ConnectionResult result, GpConnectionRequest request) {
        return new GpConnectionResponse(false, result.getStatus(), result.getMessage(), request);
    }

    /**
     * Creates a fresh command from the factory and runs it through the sender; any failure becomes
     * CameraNotInitializedException with a fixed message.
     */
    private CameraDefinition getCommandDefinition(ICameraCommandSender sender) throws CameraNotInitializedException {
        CameraCommandResult<CameraDefinition> cameraResultTmp = sender.process(mInitCameraCommandFactory.execute());
        if (!cameraResultTmp.isSuccess()) {
            throw new CameraNotInitializedException("Unknown error");
        }
        return cameraResultTmp.getData();
    }

    private void sendAppConnectEvent(final GoProCamera camera) {
        Log.d(TAG, "sendAppConnectEvent");
        AppPowerOnStartEventCommand cmd = new AppPowerOnStartEventCommand();
        // Skipped with a warning when the camera does not list the command; a failed send is
        // logged and never stops the connection.
        if (!camera.isCommandAvailable(cmd.getCommandKey())) {
            Log.w(TAG, "sendAppConnectEvent: command not available on this camera");
        } else {
            CameraCommandResult result = camera.process(cmd);

            if (!result.isSuccess()) {
                Log.w(TAG, "sendAppConnectEvent: error: " + result.getErrorMessage());
            }
        }
    }

    private void setClientInfoForAnalytics(final GoProCamera camera) {
        // Only third-party apps report client info; for any other app nothing is sent.
        final boolean isAppThirdParty = GpConfiguration.getInstance().isAppThirdParty(mContext.getApplicationContext());
        Log.d(TAG, "setClientInfoForAnalytics, isAppThirdParty: " + isAppThirdParty);
        if(isAppThirdParty){
            // Send custom info. Guids are left empty, and only third party pkg name is tracked :
            final byte[] emptyGuuid = GPByteUtils.EMPTY_BYTES;
            // The byte argument is zero and the GUID is the empty byte array, so the package name
            // is the only client detail sent.
            final SetClientInfoCommand clientInfoCommand = new SetClientInfoCommand((byte)0, emptyGuuid, isAppThirdParty, mContext.getApplicationContext().getPackageName());
            CameraCommandResult result = camera.process(clientInfoCommand);
            if (!result.isSuccess()) {
                Log.w(TAG, "setClientInfoForAnalytics: error: " + result.getErrorMessage());
            }
        }
    }

    /**
     * Forwards each callback by posting it to the handler, so the wrapped listener runs on that
     * handler's thread (the main looper in connect) in posting order.
     */
    static class HandlerListener implements IConnectionListener {

        final Handler mHandler;
        final IConnectionListener mListener;

        public HandlerListener(Handler handler, IConnectionListener listener) {
            mHandler = handler;
            mListener = listener;
        }

        @Override
        public void onConnectionStatusChanged(final int status) {
            // The runnable captures the arguments, so the listener sees the values from this call
            // even when it runs later.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onConnectionStatusChanged(status);
                }
            });
        }

        @Override
        public void onWifiPairingNeeded(final IWifiPairingHelper pairingHelper, final int attempt) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onWifiPairingNeeded(pairingHelper, attempt);
                }
            });
        }

        /**
         * Two wrappers are equal when both handlers and both wrapped listeners are equal; a null
         * field matches only null.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            HandlerListener that = (HandlerListener) o;

            if (mHandler != null ? !mHandler.equals(that.mHandler) : that.mHandler != null)
                return false;
            return !(mListener != null ? !mListener.equals(that.mListener) : that.mListener != null);
        }

        @Override
        public int hashCode() {
            // Combines the same two fields used by equals with the usual factor 31, counting null
            // as 0.
            int result = mHandler != null ? mHandler.hashCode() : 0;
            result = 31 * result + (mListener != null ? mListener.hashCode() : 0);
            return result;
        }
    }

    /**
     * Checked exception signalling that the init command returned a failure.
     */
    static class CameraNotInitializedException extends Exception {
        public CameraNotInitializedException(String detailMessage) {
            super(detailMessage);
        }
    }
}
