package com.torterex.wsdk.domain.camera.status;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;

import com.torterex.common.GPCollectionUtils;
import com.torterex.wsdk.domain.camera.CameraCollection;
import com.torterex.wsdk.domain.camera.GoProCamera;
import com.torterex.wsdk.domain.camera.GpNetworkType;
import com.torterex.wsdk.domain.camera.connect.ConnectionSettings;
import com.torterex.wsdk.domain.camera.network.CameraNetworkStatusReceiver;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Manages a collection of {@link IStatusUpdater}s and their various network and connection states.
 * <p/>
 * Status registrations are routed to the highest priority connected updater which supports the status, and are
 * moved between updaters as networks connect and disconnect.
 */
public class StatusUpdaterManager implements IStatusUpdater, IRadioInfoState {
    ///////// Member Variables ////////

    public static final String TAG = StatusUpdaterManager.class.getSimpleName();

    /**
     * Default network priority order
     */
    private static final GpNetworkType[] DEFAULT_NETWORK_PRIORITY_ORDER = new GpNetworkType[] {
        GpNetworkType.WIFI, GpNetworkType.BLE
        };

    /**
     * All registrations must go through {@link #register(GpNetworkType, ICameraStatusCommand)} so that this
     * collection is up-to-date.
     * <p/>
     * This maps the StatusId to a Registration object to track where they are registered
     */
    private final ConcurrentHashMap<Integer, Registration> mRegisteredWith = new ConcurrentHashMap<>();

    private final Context mContext;

    /**
     * The name of the camera being managed by this class
     */
    private final String mCameraName;

    /**
     * For broadcasting network state event changes
     */
    private final LocalBroadcastManager mBroadcaster;

    /**
     * For tracking if the last network event was the same as the most recent as to not flood broadcast events when the
     * same state has been broadcast.
     */
    private final ArrayMap<GpNetworkType, Integer> mLastRadioStateEvent;

    /**
     * The order in which networks are preferred for status registrations
     */
    private final GpNetworkType[] mDefaultNetworkPriorityOrder;

    /**
     * Stores references to all supported status updaters. This member is immutable after construction
     */
    private final Map<GpNetworkType, IStatusUpdater> mUpdaters;

    /**
     * All network updaters which are connected
     */
    private final ConcurrentHashMap<GpNetworkType, IStatusUpdater> mConnectedUpdaters;

    /**
     * All supported network states that should be monitored
     */
    private final IRadioInfoState mRadioInfoStates;

    private final ConnectionSettings mConnectionSettings;

    /**
     * Monitors network state changes and then delegates to appropriate network state change method.
     */
    private final BroadcastReceiver mNetworkStatusReceiver;

    ///////// Lifecycle Management /////////

    /**
     * Network state changes are received as local broadcasts and dispatched to
     * {@link #onNetworkConnected(GpNetworkType, String)},
     * {@link #onNetworkDisconnected(GpNetworkType, String)}
     * or {@link #onNetworkScanning(GpNetworkType, String)}
     *
     * @param updaters All updaters, this list supports updaters for all {@link GpNetworkType#values()}
     * @param defaultNetworkPriorityOrder how to prioritize the usage of the provided updaters
     */
    public StatusUpdaterManager(final Context context,
                                final String cameraGuid,
                                final Map<GpNetworkType, IStatusUpdater> updaters,
                                final GpNetworkType[] defaultNetworkPriorityOrder,
                                final EnumSet<GpNetworkType> initiallyConnectedNetworks,
                                final ConnectionSettings connectionSettings) {

        // Holding the application context rather than the caller's keeps an Activity or Service
        // from being retained for the manager's lifetime.
        mContext = context.getApplicationContext();
        GoProCamera gpCamera = CameraCollection.getInstance().get(cameraGuid);
        // An unknown camera and a camera with a null name both become "", so the external events
        // always carry a non-null name.
        String cameraName = gpCamera != null ? gpCamera.getName() : "";
        if (cameraName == null) {
            cameraName = "";
        }
        mCameraName = cameraName;
        mBroadcaster = LocalBroadcastManager.getInstance(context);
        mLastRadioStateEvent = new ArrayMap<>();
        // -1 matches none of the radio states (1 scanning, 2 connected, 3 disconnected), so the
        // first event for each network is always broadcast. Only BLE and WIFI are seeded, so only
        // they may be passed to sendNetworkStateChangeEvent.
        mLastRadioStateEvent.put(GpNetworkType.BLE, -1);
        mLastRadioStateEvent.put(GpNetworkType.WIFI, -1);

        // A null or empty order falls back to WIFI before BLE. Networks left out of the order
        // never receive status registrations.
        if (null == defaultNetworkPriorityOrder || defaultNetworkPriorityOrder.length <= 0) {
            mDefaultNetworkPriorityOrder = DEFAULT_NETWORK_PRIORITY_ORDER;
        } else {
            mDefaultNetworkPriorityOrder = defaultNetworkPriorityOrder;
        }

        // Wrapped so that this class cannot add or remove updaters after construction.
        mUpdaters = Collections.unmodifiableMap(GPCollectionUtils.newArrayMap(updaters));
        mConnectedUpdaters = new ConcurrentHashMap<>();
        // The supported radios are exactly the updater keys. EnumSet.copyOf throws on an empty
        // non-EnumSet collection, so at least one updater is required.
        mRadioInfoStates = new RadioInfoState(EnumSet.copyOf(updaters.keySet()));

        // These networks are marked connected without broadcasting;
        // sendEventForInitiallyConnectedNetworks sends the events later. Each listed network needs
        // an updater, because ConcurrentHashMap rejects null values.
        for (GpNetworkType networkType : initiallyConnectedNetworks) {
            IStatusUpdater updater = updaters.get(networkType);
            mConnectedUpdaters.put(networkType, updater);
            mRadioInfoStates.setRadioEnabled(networkType, true);
            setRadioState(networkType, 2);
        }

        mConnectionSettings = connectionSettings;
        // The receiver is registered last, after every field it reads has been set.
        mNetworkStatusReceiver = new NetworkStateChangeReceiver();
        mBroadcaster.registerReceiver(mNetworkStatusReceiver,
                                      new IntentFilter("gopro.intent.internal.action.RADIO_STATE_CHANGED"));
    }

    public StatusUpdaterManager(final Context context,
                                final String cameraGuid,
                                final Map<GpNetworkType, IStatusUpdater> updaters,
                                final EnumSet<GpNetworkType> initiallyConnectedNetworks,
                                final ConnectionSettings connectionSettings) {
        // Uses the WIFI-then-BLE default order.
        this(context,
             cameraGuid,
             updaters,
             DEFAULT_NETWORK_PRIORITY_ORDER,
             initiallyConnectedNetworks,
             connectionSettings);
    }

    /**
     * Batch sends all the radio events which were considered to be already initially connected upon construction
     */
    public void sendEventForInitiallyConnectedNetworks() {
        // Only radios in state 2 that have an updater are announced. Repeats are suppressed, so
        // calling this twice broadcasts at most once per network.
        final EnumSet<GpNetworkType> supportedNetworks = mRadioInfoStates.getSupportedRadios();
        for (GpNetworkType networkType : supportedNetworks) {
            final GpRadioInfo radioInfo = mRadioInfoStates.getRadioInfo(networkType);
            final IStatusUpdater updater = mUpdaters.get(networkType);
            if ((radioInfo != null) && (radioInfo.getRadioState() == 2) && (updater != null)) {
                final String networkId = updater.getNetworkId();
                Log.v(TAG, "sendEventForInitiallyConnectedNetworks: " + networkType + "/" + networkId);

                sendNetworkStateChangeEvent(networkType, 2, networkId);
            }
        }
    }

    ////////// Request Status Update Management////////////

    /**
     * Registers a status command {@link ICameraStatusCommand}
     * <p/>
     * The registration keeps track of what network the status command was registered with when it is registered so
     * that a status command will deregister from the correct network if it is ever re-registered <i>after</i> a network
     * has changed.
     */
    @Override
    public void registerStatus(final ICameraStatusCommand statusCommand) {

        int statusId = statusCommand.getStatusId();
        // This is UNKNOWN when no connected updater supports the status. The registration is still
        // recorded, so a later connect can move it to a real network.
        GpNetworkType shouldRegisterWith = shouldBeRegisteredWith(statusId);
        Registration currentRegistration = mRegisteredWith.get(statusId);

        if (null == currentRegistration) {

            Log.d(TAG, "registering for status on: " + shouldRegisterWith);
            register(shouldRegisterWith, statusCommand);

        } else {

            GpNetworkType currentlyRegisteredWith = currentRegistration.mNetworkType;

            // For when re-registering is absolutely needed
            if (currentlyRegisteredWith != shouldRegisterWith) {

                Log.d(TAG, "unregistering for status on: " + currentlyRegisteredWith + ", re-registering with: "
                                     + shouldRegisterWith);
                // Unregister runs first. It removes the map entry only for the old network, and
                // register then records the new one.
                unregister(currentlyRegisteredWith, statusCommand);
                register(shouldRegisterWith, statusCommand);

            } else {

                Log.d(TAG, "already registered for this status on: " + shouldRegisterWith);
            }
        }
    }

    /**
     * Unregisters a {@link ICameraStatusCommand} from the updater it is registered with
     *
     * @param cameraStatusCommand {@link ICameraStatusCommand#getStatusId()} must be unique amongst all statuses that
     *                            are requested
     */
    @Override
    public void unregisterStatus(final ICameraStatusCommand cameraStatusCommand, final boolean stopMonitorOnEmptyRegister) {
        // Statuses that were never registered are ignored.
        if (mRegisteredWith.containsKey(cameraStatusCommand.getStatusId())) {
            Registration current = mRegisteredWith.get(cameraStatusCommand.getStatusId());
            unregister(current.mNetworkType, current.mCameraStatusCommand);
        }
    }

    /**
     * @return whether at least one enabled updater supports a given status id
     */
    @Override
    public boolean supportsStatus(int statusId) {
        // Disabled radios are skipped even if their updater supports the status. Connection state
        // is not considered.
        for (final GpNetworkType networkType : mUpdaters.keySet()) {
            if (!mRadioInfoStates.getRadioInfo(networkType).isEnabled()) {
                continue;
            }
            final IStatusUpdater updater = mUpdaters.get(networkType);
            final boolean supportsStatus = updater.supportsStatus(statusId);
            if (supportsStatus) {
                return true;
            }
        }
        return false;
    }

    ////////////////// Network Connection Management ///////////////////////////

    /**
     * Not supported; the individual updaters establish their own connections
     */
    @Override
    public void connect() {
        throw new UnsupportedOperationException("not supported from manager, relies on specific implementations to connect");
    }

    /**
     * Not supported; this manager does not know about network ids, only the individual updaters do
     */
    @Override
    public String getNetworkId() {
        throw new UnsupportedOperationException("not supported from manager, relies on specific implementations to know network ids");
    }

    ///////////////// State tracking of what networks are supported (enabled), connected and scanning //////////////////////////

    /**
     * Disconnects from all networks and unregisters all statuses
     */
    @Override
    public void disconnect() {
        Log.v(TAG, "SUM: disconnect");
        // This is captured before the states are reset, because afterwards no radio reads as
        // connected. The external disconnected event is sent only if one was connected.
        final boolean hadConnectedRadio = hasConnectedNetwork();

        // The receiver is unregistered before the updaters are told to disconnect, so later
        // radio-state broadcasts are no longer dispatched here.
        setAllNetworkStatesToDisconnected();
        for (IStatusUpdater updater : mUpdaters.values()) {
            updater.disconnect();
        }

        if (hadConnectedRadio) {
            GoProInternalActions.sendExternalCameraDisconnectedEvent(mContext, mCameraName);
        }
    }

    /**
     * Unregisters all statuses and then finishes all updaters
     */
    @Override
    public void finish() {
        Log.v(TAG, "SUM: finish");
        final boolean hadConnectedRadio = hasConnectedNetwork();

        setAllNetworkStatesToDisconnected();
        for (IStatusUpdater updater : mUpdaters.values()) {
            updater.finish();
        }

        if (hadConnectedRadio) {
            GoProInternalActions.sendExternalCameraDisconnectedEvent(mContext, mCameraName);
        }
    }

    private void setAllNetworkStatesToDisconnected() {

        // From this point on, no broadcast can reach onNetworkConnected, onNetworkDisconnected or
        // onNetworkScanning for this manager.
        mBroadcaster.unregisterReceiver(mNetworkStatusReceiver);

        // Because disconnects and finishes are final in terms of leaving networks, all networks go
        // to the disconnected state
        for (final GpNetworkType networkType : GpNetworkType.values()) {
            unregisterAllStatusForNetwork(networkType);
            setRadioState(networkType, 3);
        }
    }

    private boolean hasConnectedNetwork() {
        boolean hasConnected = false;
        for (final GpNetworkType networkType : GpNetworkType.values()) {
            int radioState = getRadioInfo(networkType).getRadioState();
            // 2 is the connected state.
            if (2 == radioState) {
                hasConnected = true;
                break;
            }
        }
        return hasConnected;
    }

    @Override
    public EnumSet<GpNetworkType> getSupportedRadios() {
        return mRadioInfoStates.getSupportedRadios();
    }

    @Override
    public GpRadioInfo getRadioInfo(final GpNetworkType networkType) {
        return mRadioInfoStates.getRadioInfo(networkType);
    }

    @Override
    public boolean setRadioEnabled(final GpNetworkType networkType, final boolean isEnabled) {
        boolean stateChange = mRadioInfoStates.setRadioEnabled(networkType, isEnabled);

        // special case for BLE
        if (networkType == GpNetworkType.BLE && isEnabled && !stateChange
                && mRadioInfoStates.getRadioInfo(networkType).getRadioState() == 1) {
            Log.v(TAG, "setRadioEnabled: reconnecting BLE radio while it is scanning...");
            stateChange = true;
        }

        Log.v(TAG, "setRadioEnabled: networkType=" + networkType + ", isEnabled=" + isEnabled + ", stateChanged=" + stateChange);
        if (stateChange) {
            final IStatusUpdater updater = mUpdaters.get(networkType);
            // Enabling only starts the connection; the connected state arrives later as a
            // broadcast. Disabling broadcasts state 3 at once, reading the network id before the
            // updater disconnects.
            if (isEnabled) {
                updater.connect();
            } else {
                setRadioState(networkType, 3);
                sendNetworkStateChangeEvent(networkType, 3, updater.getNetworkId());
                updater.disconnect();
            }
        }
        return stateChange;
    }

    ///////// Helper Methods ////////

    /**
     * Only network events for a known updater whose current network id matches are handled
     */
    private boolean shouldHandleNetworkEvent(GpNetworkType networkType, String networkId) {
        // Events for another camera's network id, or for a network with no updater, are dropped.
        // TextUtils.equals treats two nulls as equal.
        return mUpdaters.containsKey(networkType) && TextUtils.equals(mUpdaters.get(networkType).getNetworkId(),
                                                                      networkId);
    }

    private void setRadioState(final GpNetworkType networkType, final int value) {
        getRadioInfo(networkType).setRadioState(value);
    }

    private void register(final GpNetworkType networkType, final ICameraStatusCommand statusCommand) {
        // UNKNOWN has no updater, so the registration is only recorded, waiting for a network.
        if (networkType != GpNetworkType.UNKNOWN) {
            mUpdaters.get(networkType).registerStatus(statusCommand);
        }
        Log.v(TAG, "register " + networkType + ", " + statusCommand.getStatusId());
        mRegisteredWith.put(statusCommand.getStatusId(), new Registration(statusCommand, networkType));
    }

    private void unregister(final GpNetworkType networkType, final ICameraStatusCommand cameraStatusCommand) {
        if (networkType != GpNetworkType.UNKNOWN) {

            // Don't let the updater stop its connection monitor on an empty registry while its radio is scanning
            boolean isScanning = getRadioInfo(networkType).getRadioState() == 1;
            mUpdaters.get(networkType).unregisterStatus(cameraStatusCommand, isScanning ? false : true);
        }
        Registration current = mRegisteredWith.get(cameraStatusCommand.getStatusId());
        if (null != current) {
            // The entry is removed only when it records this same network. Unregistering from a
            // network the status has since moved away from leaves the newer registration intact.
            if (current.mNetworkType == networkType) {
                mRegisteredWith.remove(cameraStatusCommand.getStatusId());
            }
        }
    }

    private GpNetworkType shouldBeRegisteredWith(final int statusId) {
        final GpNetworkType shouldBeRegisteredWith;
        // The first network in priority order that is connected and supports the status wins.
        // Example: with WIFI and BLE both connected and supporting it, WIFI is chosen; after WIFI
        // disconnects, BLE is.
        if (mConnectedUpdaters.isEmpty()) {
            shouldBeRegisteredWith = GpNetworkType.UNKNOWN;
        } else {
            LOOP:
            {

                for (GpNetworkType networkType : mDefaultNetworkPriorityOrder) {
                    if (mConnectedUpdaters.containsKey(networkType)) {
                        final IStatusUpdater updater = mConnectedUpdaters.get(networkType);
                        if (updater.supportsStatus(statusId)) {
                            shouldBeRegisteredWith = networkType;
                            break LOOP;
                        }
                    }
                }
                shouldBeRegisteredWith = GpNetworkType.UNKNOWN;
            }
        }
        return shouldBeRegisteredWith;
    }

    ///////////////// State changes //////////////////

    private void onConnectedUpdatersChanged() {
        Log.v(TAG, "onConnectedUpdatersChanged: number of registrations: " + mRegisteredWith.size());

        // ConcurrentHashMap iteration tolerates the removals and puts done by unregister and
        // register inside this loop.
        for (int status : mRegisteredWith.keySet()) {
            final GpNetworkType shouldBeRegisteredWith = shouldBeRegisteredWith(status);
            final Registration currentRegistration = mRegisteredWith.get(status);
            if (shouldBeRegisteredWith != currentRegistration.mNetworkType) {
                Log.v(TAG, "onConnectedUpdatersChanged: currently registered to " + currentRegistration.mNetworkType + " but should be using: " + shouldBeRegisteredWith);
                unregister(currentRegistration.mNetworkType, currentRegistration.mCameraStatusCommand);
                register(shouldBeRegisteredWith, currentRegistration.mCameraStatusCommand);
            } else {
                Log.v(TAG, "onConnectedUpdatersChanged: already using right network: " + shouldBeRegisteredWith);
            }
        }
    }

    /**
     * An updater indicates a network type and network id on which the connection was established
     */
    private void onNetworkConnected(final GpNetworkType networkType, String networkId) {

        Log.d(TAG, "onNetworkConnected: networkType/networkID=" + networkType + "/" + networkId);
        // The order is: mark connected, reroute registrations, then broadcast, so listeners see
        // statuses already moved to the new network.
        mConnectedUpdaters.put(networkType, mUpdaters.get(networkType));
        setRadioState(networkType, 2);
        onConnectedUpdatersChanged();

        sendNetworkStateChangeEvent(networkType, 2, networkId);
    }

    private void onNetworkScanning(final GpNetworkType networkType, String networkId) {

        Log.d(TAG, "onNetworkScanning:  networkType/networkID=" + networkType + "/" + networkId);
        setRadioState(networkType, 1);
        sendNetworkStateChangeEvent(networkType, 1, networkId);
    }

    /**
     * An updater indicates a network type and network id on which the disconnect occurred
     */
    private void onNetworkDisconnected(GpNetworkType networkType, String networkId) {

        Log.d(TAG, "onNetworkDisconnected:  networkType/networkID=" + networkType + "/" + networkId);
        setRadioState(networkType, 3);
        sendNetworkStateChangeEvent(networkType, 3, networkId);

        // When the last network drops, the method returns here with no rerouting and no retry.
        // Registrations keep their recorded network.
        synchronized (mConnectedUpdaters) {
            mConnectedUpdaters.remove(networkType);
            if (mConnectedUpdaters.isEmpty()) {
                Log.d(TAG, "onNetworkDisconnected: TOTALLY DISCONNECTED ON ALL NETWORKS");
                mBroadcaster.sendBroadcast(new Intent("gopro.intent.action.DISCONNECTED_ALL"));
                return;
            }
        }

        // Statuses are rerouted away from the lost network before any retry is attempted.
        onConnectedUpdatersChanged();


        if (shouldRetryDisconnectedNetwork(networkType)) {

            // A retry reports scanning (1) before connect() is called, so listeners never see it
            // as connected in between.
            setRadioState(networkType, 1);

            IStatusUpdater updater = mUpdaters.get(networkType);
            sendNetworkStateChangeEvent(networkType, 1, networkId);
            updater.connect();

            unregisterAllStatusForNetwork(networkType);
        } else {

            unregisterAllStatusForNetwork(networkType);
        }
    }

    /**
     * Check {@link ConnectionSettings} to see if the network type should be retried upon a disconnect
     */
    private boolean shouldRetryDisconnectedNetwork(final GpNetworkType networkType) {
        // Only BLE consults ConnectionSettings. Every other enabled network is always retried.
        boolean retryOnDisconnect = true;

        // A disabled radio is never retried, whatever the settings say.
        if (!mRadioInfoStates.getRadioInfo(networkType).isEnabled()) {
            Log.d(TAG, "shouldRetryDisconnectedNetwork: " + networkType + ": false. Network is disabled");
            return false;
        }

        switch (networkType) {
        case BLE:
            retryOnDisconnect = mConnectionSettings.BleConnectionSettings.RetryOnDisconnect;
            break;
        }
        Log.d(TAG, "shouldRetryDisconnectedNetwork: " + networkType + ": " + retryOnDisconnect);
        return retryOnDisconnect;
    }

    private void unregisterAllStatusForNetwork(final GpNetworkType networkType) {
        if (mUpdaters.containsKey(networkType)) {
            for (Registration registration : mRegisteredWith.values()) {
                unregister(networkType, registration.mCameraStatusCommand);
            }
        }
    }

    private void sendNetworkStateChangeEvent(final GpNetworkType networkType, final int radioState, String networkId) {
        final int lastRadioState = mLastRadioStateEvent.get(networkType);
        // Both the local broadcast and the external event are skipped for a repeated state.
        if (lastRadioState == radioState) {
            Log.d(TAG, "sendNetworkStateChangeEvent: network state same as previous. Skipping broadcast of " + networkType + "/" + toRadioStateDebugString(radioState));
        } else {
            Log.d(TAG, "sendNetworkStateChangeEvent: sending network state change:" + networkType + "/" + toRadioStateDebugString(radioState));
            mLastRadioStateEvent.put(networkType, radioState);
            final Intent event = CameraNetworkStatusReceiver.createNetworkBroadcast(networkType, radioState, networkId);
            mBroadcaster.sendBroadcast(event);

            GoProInternalActions.sendExternalCameraStateEvent(mContext, mCameraName, networkType, radioState);
        }
    }

    private String toRadioStateDebugString(int radioState) {
        final String debugString;
        switch (radioState) {
        case 2:
            debugString = "CONNECTED";
            break;
        case 3:
            debugString = "DISCONNECTED";
            break;
        case 1:
            debugString = "SCANNING";
            break;
        default:
            debugString = "UNKNOWN";
            break;
        }
        return debugString;
    }

    //////////////// Helper Objects /////////////

    private static class Registration {
        /**
         * Records which network a status was sent to, so it can be unregistered from that same
         * updater after routing changes.
         */
        public final ICameraStatusCommand mCameraStatusCommand;
        public final GpNetworkType mNetworkType;

        private Registration(final ICameraStatusCommand statusCommand, final GpNetworkType networkType) {
            mCameraStatusCommand = statusCommand;
            mNetworkType = networkType;
        }
    }

    /**
     * Simply delegates a network state to the appropriate network callback method
     */
    private class NetworkStateChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();
            if ("gopro.intent.internal.action.RADIO_STATE_CHANGED".equals(action)) {

                final GpNetworkType networkType;
                try {
                     // Unrecognised network type names are logged and the event is dropped.
                     networkType = GpNetworkType.valueOf(intent.getStringExtra("network_type"));
                } catch (IllegalArgumentException ie){
                    Log.w(TAG, "NetworkStateChangeReceiver: error", ie);
                    return;
                }

                final String networkId = intent.getStringExtra("network_id");
                // A missing radio state becomes -1, which matches no case below and is ignored.
                final int radioState = intent.getIntExtra("radio_state", -1);

                if (!shouldHandleNetworkEvent(networkType, networkId)) {
                    Log.w(TAG, "NetworkStateChangeReceiver: ignoring state change for networkType/networkId: " + networkType + "/" + networkId);
                } else {

                    Log.d(TAG, "NetworkStateChangeReceiver: networkType/networkId/radioState: " + networkType + "/" + networkId + "/" + toRadioStateDebugString(radioState));

                    switch (radioState) {
                    case 2:
                        onNetworkConnected(networkType, networkId);
                        break;
                    case 3:
                        onNetworkDisconnected(networkType, networkId);
                        break;
                    case 1:
                        onNetworkScanning(networkType, networkId);
                        break;
                    }
                }
            }
        }
    }
}
