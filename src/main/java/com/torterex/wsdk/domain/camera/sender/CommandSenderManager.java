/*
 * Routes camera commands to one of several per-network senders, keyed by network type, and keeps
 * listeners told which commands can currently be sent. A sender is picked only when it is
 * registered, the camera's supported set for that network lists the command, the sender itself
 * supports it and the network's radio is enabled with state 2. process walks the priority order
 * and uses the first such sender, while power-on commands may go over both WIFI and BLE. Network
 * connect and disconnect broadcasts restart or finish the matching sender and then broadcast the
 * union of available commands. finish must be called to unregister the receiver the constructor
 * registers.
 */
package com.torterex.wsdk.domain.camera.sender;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.ArrayMap;
import android.util.Log;

import com.torterex.wsdk.domain.camera.GpNetworkType;
import com.torterex.wsdk.domain.camera.network.CameraNetworkStatusReceiver;
import com.torterex.wsdk.domain.camera.operation.CameraCommandResult;
import com.torterex.wsdk.domain.camera.operation.ICameraCommand;
import com.torterex.wsdk.domain.camera.operation.control.CameraPowerCommand;
import com.torterex.wsdk.domain.camera.status.GpRadioInfo;
import com.torterex.wsdk.domain.camera.status.IRadioInfoState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A composite command service that routes commands to the appropriate {@link ICameraCommandSender}
 * given the current connection state of the camera.
 */
public class CommandSenderManager implements ICameraCommandSender {

    private static final String TAG = CommandSenderManager.class.getSimpleName();

    /**
     * This is the default order in which camera command senders get called for commands
     * The order of this array is important for this:
     * index 0 - high priority (highest)
     * index sz - low priority (lowest)
     */
    private static final GpNetworkType [] DEFAULT_NETWORK_PRIORITY_ORDER = {
            GpNetworkType.WIFI,
            GpNetworkType.BLE,
    };

    /**
     * Read-only view of the caller's map; the caller's map still backs it, so later changes to
     * that map show through here.
     */
    private final Map<GpNetworkType, ICameraCommandSender> mSenders;
    /**
     * Always non-null and non-empty, because the constructor falls back to the default order;
     * index 0 is tried first.
     */
    private final GpNetworkType[] mDefaultNetworkPriorityOrder;
    /**
     * Holds entries only for BLE and WIFI, and only when a sender for that network is registered;
     * a missing entry means no command is supported on that network.
     */
    private final Map<GpNetworkType, Set<String>> mCameraSupportedCommands;
    /**
     * Source of per-network radio info; availability checks require an enabled radio whose state
     * equals 2.
     */
    private IRadioInfoState mIRadioInfoState;

    private final CameraNetworkStatusReceiver mNetworkStatusReceiver;
    private final LocalBroadcastManager mBroadcaster;

    private static final String ACTION_AVAILABLE_COMMANDS =
            "gopro.intent.action.ACTION_AVAILABLE_COMMANDS";
    private static final String EXTRA_AVAILABLE_COMMANDS = "EXTRA_AVAILABLE_COMMANDS";

    /**
     * Convenience form for a single network: wraps the one sender in a one-entry map and uses the
     * default priority order.
     */
    public CommandSenderManager(
            final Context context,
            final GpNetworkType networkType,
            final ICameraCommandSender sender,
            final Set<String> supportedBleCommands,
            final Set<String> supportedWifiCommands,
            final IRadioInfoState radioInfoState) {

        this(context,
                new ArrayMap<GpNetworkType, ICameraCommandSender>() {{
                    put(networkType, sender);
                }},
                supportedBleCommands,
                supportedWifiCommands,
                radioInfoState);
    }

    public CommandSenderManager(final Context context,
                                final Map<GpNetworkType, ICameraCommandSender> senders,
                                final Set<String> supportedBleCommands,
                                final Set<String> supportedWifiCommands,
                                final IRadioInfoState radioInfoState) {
        this(context, senders, DEFAULT_NETWORK_PRIORITY_ORDER, supportedBleCommands, supportedWifiCommands, radioInfoState);
    }

    public CommandSenderManager(final Context context,
                                final Map<GpNetworkType, ICameraCommandSender> senders,
                                final GpNetworkType [] defaultNetworkPriorityOrder,
                                final Set<String> supportedBleCommands,
                                final Set<String> supportedWifiCommands,
                                final IRadioInfoState radioInfoState) {

        mSenders = Collections.unmodifiableMap(senders);

        // A null or empty order is replaced by the default, which lets processPowerOnCommand read
        // index 0 safely.
        if (defaultNetworkPriorityOrder != null && defaultNetworkPriorityOrder.length > 0) {
            mDefaultNetworkPriorityOrder = defaultNetworkPriorityOrder;
        } else {
            mDefaultNetworkPriorityOrder = DEFAULT_NETWORK_PRIORITY_ORDER;
        }

        mCameraSupportedCommands = new ArrayMap<>();

        // Collections.unmodifiableSet throws NullPointerException on null, so the supported set
        // for any registered network must be non-null.
        if (mSenders.containsKey(GpNetworkType.BLE)) {
            Log.d(TAG, "BLE supportedCameraCommands=" + supportedBleCommands);
            mCameraSupportedCommands.put(GpNetworkType.BLE, Collections.unmodifiableSet(supportedBleCommands));
        }

        if (mSenders.containsKey(GpNetworkType.WIFI)) {
            Log.d(TAG, "WIFI supportedCameraCommands=" + supportedWifiCommands);
            mCameraSupportedCommands.put(GpNetworkType.WIFI, Collections.unmodifiableSet(supportedWifiCommands));
        }

        mIRadioInfoState = radioInfoState;

        // Translates connect and disconnect events for each network into restarting or finishing
        // the matching sender.
        mNetworkStatusReceiver = (new CameraNetworkStatusReceiver() {
            @Override
            protected void onWifiConnected(final String ssid) {
                CommandSenderManager.this.onNetworkConnected(GpNetworkType.WIFI);
            }

            @Override
            protected void onWifiDisconnected(final String ssid) {
                CommandSenderManager.this.onNetworkDisconnected(GpNetworkType.WIFI);
            }

            @Override
            protected void onBleConnected(final String bleMacAddress) {
                CommandSenderManager.this.onNetworkConnected(GpNetworkType.BLE);
            }

            @Override
            protected void onBleDisconnected(final String bleMacAddress) {
                CommandSenderManager.this.onNetworkDisconnected(GpNetworkType.BLE);
            }
        });

        mBroadcaster = LocalBroadcastManager.getInstance(context);
        // Registered here and removed only in finish, so each instance keeps receiving events
        // until finish runs.
        mBroadcaster.registerReceiver(mNetworkStatusReceiver, CameraNetworkStatusReceiver.createFilter());
    }

    /*
     * @return true if the command is supported in its set of network paths (either WIFI or BLE)
     * NOTE: this does not look at the current network state of a given sender
     */
    @Override
    public boolean isCommandSupported(final String command) {
        // Only the camera's supported sets are consulted here; neither the senders' own
        // isCommandSupported nor the radio state is checked.
        return isCommandSendable(command, false);
    }

    /*
     * @return true if the command is supported in its set of network paths (either WIFI or BLE)
     * and the underlying network for that path is connected. Needless to say, this will return
     * different result based on the current network state of a given sender
     */
    @Override
    public boolean isCommandAvailable(final String command) {
        // Requires one registered network to pass the full sender lookup, including the radio
        // being enabled with state 2.
        return isCommandSendable(command, true);
    }

    @Override
    public <T> CameraCommandResult<T> process(final ICameraCommand<T> command) {

        // Power-on is handled apart from normal routing because it may be sent over both networks
        // rather than over only the first available one.
        if (!isPowerOnCommand(command)) {

            // First match wins: with the default order, a WIFI sender that passes every check
            // takes the command, and BLE is tried only when WIFI fails a check.
            for (final GpNetworkType networkType : mDefaultNetworkPriorityOrder) {
                final ICameraCommandSender commandSender = getAvailableCommandSender(networkType, command);

                if (commandSender != null) {
                    return commandSender.process(command);
                }
            }

            // Returned when every network fails a check, so callers get a failed result rather
            // than null.
            return new CameraCommandResult<>("No available command sender for command: " + command.getCommandKey());
        } else {
            return processPowerOnCommand((CameraPowerCommand)command);
        }
    }

    /**
     * The && short-circuits, so the cast runs only for the power key; a command with that key must
     * therefore be a CameraPowerCommand.
     */
    private boolean isPowerOnCommand(final ICameraCommand command) {
        return "GPCAMERA_POWER_ID".equals(command.getCommandKey()) &&
                ((CameraPowerCommand)command).isPowerOn();
    }

    /**
     * The WIFI sender must pass the radio check, but the BLE sender is looked up without one, so
     * BLE is tried even when its radio is not reported as enabled with state 2.
     */
    private CameraCommandResult processPowerOnCommand(final CameraPowerCommand powerCommand) {
        final ICameraCommandSender wifiSender = getAvailableCommandSender(GpNetworkType.WIFI, powerCommand);
        final ICameraCommandSender bleSender = getCameraCommandSender(GpNetworkType.BLE, powerCommand.getCommandKey());

        // If we are using wifi as the more preferred path over BLE:
        final boolean isWifiFirst = (mDefaultNetworkPriorityOrder != null
                && mDefaultNetworkPriorityOrder.length > 0
                && mDefaultNetworkPriorityOrder[0] == GpNetworkType.WIFI);

        // Both start as the shared FAIL instance, so an identity comparison later tells whether
        // BLE actually produced its own result.
        CameraCommandResult bleResult = CameraCommandResult.FAIL;
        CameraCommandResult wifiResult = CameraCommandResult.FAIL;

        // keep wifi processing before the ble here, since ble is preferred to be the final
        // result of this method
        if (wifiSender != null) {
            Log.d(TAG, "processPowerOnCommand: sending power on over WIFI");

            // With WIFI first in the order and WIFI available, this is the only send, and its
            // result is returned as is.
            wifiResult = wifiSender.process(powerCommand);

            Log.d(TAG, "processPowerOnCommand: done sending power on over WIFI: success = " + wifiResult.isSuccess());
        }

        // Also send the power command over BLE, unless WiFi is preferred and was available
        if (!isWifiFirst || wifiSender == null) {
            // Reached when WIFI is not first, or when WIFI failed the radio check; with the
            // default order and the WIFI radio off, only BLE is sent.
            if (bleSender != null) {
                Log.d(TAG, "processPowerOnCommand: sending power on over BLE");

                bleResult = bleSender.process(powerCommand);

                Log.d(TAG, "processPowerOnCommand: done sending power on over BLE: success=" + bleResult.isSuccess());
            }

            // Fail vs Success: YES success
            // Success vs Fail(uninitialized): YES success
            // Success vs Success: whatever
            // Fail vs Fail: whatever
            if (bleResult.isSuccess()) {
                // A BLE success wins whatever WIFI returned.
                wifiResult = bleResult;
            } else if (wifiResult.isSuccess()) {
                // stay with current result
            } else if (CameraCommandResult.FAIL != bleResult) {
                // Both failed: a BLE result that is not the FAIL instance is returned, since BLE
                // was actually tried; otherwise the WIFI result stays.
                wifiResult = bleResult;
            }
        }

        return wifiResult;
    }

    @Override
    public void restartCommandSender() {
        // Restarts every registered sender, whatever its radio state.
        for (final ICameraCommandSender sender : mSenders.values()) {
            sender.restartCommandSender();
        }
    }

    /*
     * Finish this service to de-allocate resources
     */
    @Override
    public void finish() {

        // unregister from callbacks
        try {
            // Any error while unregistering is swallowed, so the senders below are still finished.
            mBroadcaster.unregisterReceiver(mNetworkStatusReceiver);
        } catch (Exception e) {
            // ignored
        }

        for (final ICameraCommandSender sender : mSenders.values()) {
            sender.finish();
        }
    }

    private void onNetworkConnected(final GpNetworkType networkType) {
        if (mSenders.containsKey(networkType)) {
            // The sender is restarted before the broadcast, so listeners are notified only after
            // it is ready again.
            mSenders.get(networkType).restartCommandSender();
            sendAvailableCommandsEvent();
        }
    }

    /**
     * Events for a network with no registered sender are ignored, and no broadcast is sent.
     */
    private void onNetworkDisconnected(final GpNetworkType networkType) {
        if (mSenders.containsKey(networkType)) {
            // Finishes only this network's sender; a later connect event restarts it through
            // onNetworkConnected.
            mSenders.get(networkType) .finish();
            sendAvailableCommandsEvent();
        }
    }

    /**
     * A network with no entry in mCameraSupportedCommands yields false.
     */
    private boolean isCameraSupportedCommand(final GpNetworkType networkType, final String command) {
        final Set<String> supportedCommands = mCameraSupportedCommands.get(networkType);

        // Returns true only if the set is found and it contains the command
        return (supportedCommands == null) ? false : supportedCommands.contains(command);
    }

    private ICameraCommandSender getAvailableCommandSender(final GpNetworkType networkType, final ICameraCommand command) {
        final String commandKey = command.getCommandKey();

        return getAvailableCommandSender(networkType, commandKey);
    }

    /**
     * Combines the static support checks with the live radio check; any failed check yields null.
     */
    private ICameraCommandSender getAvailableCommandSender(final GpNetworkType networkType, final String commandKey) {
        ICameraCommandSender sender = getCameraCommandSender(networkType, commandKey);

        final GpRadioInfo radioInfo = mIRadioInfoState.getRadioInfo(networkType);

        // Radio info is read fresh on each call, so the same command can pass or fail as radio
        // state changes.
        final boolean available = radioInfo != null &&
                                    radioInfo.isEnabled() &&
                                    radioInfo.getRadioState() == 2;

        if (!available) {
            sender = null;
        }

        return sender;
    }

    /**
     * Checks run in order: registered sender, then the camera's supported set, then the sender's
     * own isCommandSupported; the first failed check yields null.
     */
    private ICameraCommandSender getCameraCommandSender(final GpNetworkType networkType, final String commandKey) {
        ICameraCommandSender sender = mSenders.get(networkType);


        if (null == sender) {
            sender = null;
        } else if (!isCameraSupportedCommand(networkType, commandKey)){
            sender = null;
        } else if (!sender.isCommandSupported(commandKey)) {
            sender = null;
        }

        return sender;
    }

    /**
     * Only networks with a registered sender are examined; the loop stops at the first network
     * that passes.
     */
    private boolean isCommandSendable(final String command, final boolean checkNetworkState) {
        boolean result = false;

        // Examine all available networks
        for (final GpNetworkType networkType : mSenders.keySet()) {
            if (checkNetworkState) {
                // Checks command support together with the current radio state
                if (getAvailableCommandSender(networkType, command) != null) {
                    // at least one network that is available exposes this as supported command
                    result = true;
                    break;
                }
            } else {
                // Checks only the commands the camera supports over this network
                if (isCameraSupportedCommand(networkType, command)) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * The broadcast carries the union of commands available over BLE and WIFI, computed from radio
     * state at the moment of the event.
     */
    private void sendAvailableCommandsEvent() {
        final Set<String> availableCommands = getAvailableCommands();

        final Intent intent = new Intent(ACTION_AVAILABLE_COMMANDS);

        intent.putStringArrayListExtra(EXTRA_AVAILABLE_COMMANDS, new ArrayList<>(availableCommands));

        mBroadcaster.sendBroadcast(intent);
    }

    private Set<String> getAvailableCommands() {
        final HashSet<String> availableCommands = new HashSet<>();

        availableCommands.addAll(getAvailableCommands(GpNetworkType.BLE));
        availableCommands.addAll(getAvailableCommands(GpNetworkType.WIFI));

        return availableCommands;
    }

    /**
     * A network is included only when its radio state equals 2 and it has a supported set; the
     * enabled flag is not read here, unlike in getAvailableCommandSender.
     */
    private Set<String> getAvailableCommands(final GpNetworkType networkType) {
        final GpRadioInfo radioInfo = mIRadioInfoState.getRadioInfo(networkType);

        final Set<String> cs;

        if (radioInfo != null && radioInfo.getRadioState() == 2
                && mCameraSupportedCommands.containsKey(networkType)) {
            // Copied so that retainAll narrows a new set and leaves the stored read-only set
            // untouched.
            cs = new HashSet<>(mCameraSupportedCommands.get(networkType));

            if (networkType == GpNetworkType.BLE) {
                // Keeps only commands that appear both in the camera's set and in the
                // CommandConfig set for the same network.
                cs.retainAll(CommandConfig.getBleSupportedCommands());
            } else if (networkType == GpNetworkType.WIFI) {
                cs.retainAll(CommandConfig.getWifiSupportedCommands());
            }
        } else {
            // No radio info, a radio state other than 2 or no supported set all make this network
            // add nothing to the broadcast.
            cs = Collections.emptySet();
        }

        return cs;
    }
}
