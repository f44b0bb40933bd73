/*
 * Tracks status observers and ties their count to the updater's start and stop steps, while a
 * disconnection monitor's broadcasts are turned into network state changes. registerStatus calls
 * start() when the first observer arrives and unregisterStatus calls stop() when the list empties,
 * both under a lock on mRegistered; subclasses supply doStart and doStop. A compareAndSet on
 * mConnectionMonitorStarted guards registering mDisconnectionReceiver with LocalBroadcastManager
 * and starting or stopping the monitor, so repeated calls do the work once. Received events that
 * match this updater's network type and getNetworkId() are re-sent through GoProInternalActions as
 * state 2 when connected or 3 otherwise.
 */
package com.torterex.wsdk.domain.camera.status;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.torterex.common.SafeStateObservable;
import com.torterex.wsdk.domain.camera.GpNetworkType;
import com.torterex.wsdk.domain.camera.IDisconnectionMonitor;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implements a mechanism for allowing observers to register status callbacks.
 */
public abstract class StatusUpdaterBase implements IStatusUpdater
{
    /**
     * Built from getClass(), so logs carry the concrete subclass name.
     */
    private final String TAG = getClass().getSimpleName();

    private final Context mContext;
    private final GpNetworkType mNetworkType;
    private final String mNetworkIdentifier;

    private final IDisconnectionMonitor mDisconnectionMonitor;
    /**
     * True while the monitor counts as started; changed only through compareAndSet.
     */
    private final AtomicBoolean mConnectionMonitorStarted;

    /**
     * Also serves as the lock in registerStatus and unregisterStatus, so the size check and the
     * change happen together.
     */
    protected final SafeStateObservable<ICameraStatusCommand> mRegistered = new SafeStateObservable<ICameraStatusCommand>();

    protected StatusUpdaterBase(Context context, IDisconnectionMonitor disconnectionMonitor, GpNetworkType networkType, String networkIdentifier, boolean connected)
    {
        // Keeps the application context, so the updater holds no reference to the caller's
        // context.
        mContext = context.getApplicationContext();
        mDisconnectionMonitor = disconnectionMonitor;
        mNetworkType = networkType;
        mNetworkIdentifier = networkIdentifier;
        mConnectionMonitorStarted = new AtomicBoolean(false);

        // When built already connected, the monitor starts at once and the connected state (2) is
        // broadcast for the updater's own network.
        if (connected)
        {
            startConnectionMonitor();

            // Also send a connected state change.
            GoProInternalActions.sendNetworkStateChange(mContext, mNetworkType, mNetworkIdentifier, 2);
        }
    }

    protected void processConnectionStateChangeEvent(@NonNull final IDisconnectionMonitor.GpNetworkInfo networkInfo)
    {
        processConnectionStateChangeEvent(networkInfo.NetworkType, networkInfo.NetworkIdentifier, networkInfo.Connected);
    }

    protected void processConnectionStateChangeEvent(final GpNetworkType networkType, final String networkIdentifier, boolean connected)
    {
        Log.d(TAG, "processConnectionStateChangeEvent: " + networkType + ", " + networkIdentifier + ", connected=" + connected);
        // Connected maps to state 2 and not connected to 3, the same values the constructor and
        // disconnect send.
        GoProInternalActions.sendNetworkStateChange(mContext, networkType, networkIdentifier, connected ? 2 : 3);
    }

    @Override
    public void registerStatus(ICameraStatusCommand updateStatus)
    {
        synchronized (mRegistered)
        {
            // Checked before adding, so start() runs only on the change from zero observers to
            // one.
            boolean startMonitor = (mRegistered.getObservers().size() == 0);
            mRegistered.registerObserver(updateStatus);

            if (startMonitor)
            {
                start();
            }
        }
    }

    @Override
    public void unregisterStatus(ICameraStatusCommand cameraStatusCommand, boolean stopMonitorOnEmptyRegister)
    {
        synchronized (mRegistered)
        {
            mRegistered.unregisterObserver(cameraStatusCommand);
            // When the last observer leaves, stop runs. stopMonitorOnEmptyRegister decides whether
            // the connection monitor stops too.
            if (mRegistered.getObservers().size() == 0)
            {
                Log.v(TAG, "unregistered all status, call stop");
                stop(stopMonitorOnEmptyRegister);
            }
        }
    }

    @Override
    public final void connect()
    {
        // Start the connection monitor, then ask it to reconnect.
        Log.v(TAG, "connect(): " + mNetworkType);
        // Starting first registers the receiver (when the monitor gives a filter) before
        // reconnect() is called.
        startConnectionMonitor();
        mDisconnectionMonitor.reconnect();
    }

    @Override
    public void disconnect()
    {
        // Disconnect through the monitor, stop monitoring and report the disconnected state.
        Log.v(TAG, "disconnect(): " + mNetworkType);
        // stop(true) runs even while observers are still registered, and the disconnected state
        // (3) is reported for getNetworkId() afterwards.
        mDisconnectionMonitor.disconnect();
        stop(true);
        processConnectionStateChangeEvent(mNetworkType, getNetworkId(), false);
    }

    @Override
    public void finish()
    {
        disconnect();
    }

    protected Context getContext()
    {
        return mContext;
    }

    /**
     * Do shared start steps, then call the derived class for their steps.
     */
    protected void start()
    {
        Log.v(TAG, "start()");

        // Does nothing if the monitor is already started.
        startConnectionMonitor();

        doStart();
    }

    /**
     * Do shared stop steps, then call the derived class for their steps.
     */
    protected void stop(boolean stopConnectionMonitor)
    {
        Log.v(TAG, "stop(): shouldStopMonitor=" + stopConnectionMonitor);

        if (stopConnectionMonitor)
        {
            stopConnectionMonitor();
        }

        // doStop runs whether or not the monitor was stopped.
        doStop();
    }

    protected abstract void doStart();

    protected abstract void doStop();

    private final void startConnectionMonitor()
    {
        // Only the caller that flips false to true does the work, so concurrent or repeated calls
        // start the monitor once.
        final boolean startNeeded = mConnectionMonitorStarted.compareAndSet(false, true);
        Log.d(TAG, "startConnectionMonitor(): startNeeded=" + startNeeded);

        if (startNeeded)
        {
            // Now we must be ready for connection changes
            IntentFilter filter = mDisconnectionMonitor.createIntentFilterForResult();
            // With a null filter the flag stays true, so later calls don't retry, and the
            // monitor's start() is not called.
            if (filter != null)
            {
                Log.d(TAG, "startConnectionMonitor: registered receiver " + mDisconnectionReceiver);
                LocalBroadcastManager.getInstance(getContext()).registerReceiver(mDisconnectionReceiver, filter);
                mDisconnectionMonitor.start();
            }
        }
    }

    private final void stopConnectionMonitor()
    {
        // Only the caller that flips true to false unregisters the receiver and stops the monitor.
        final boolean stopNeeded = mConnectionMonitorStarted.compareAndSet(true, false);
        Log.d(TAG, "stopConnectionMonitor(): stopNeeded=" + stopNeeded);
        if (stopNeeded)
        {

            Log.d(TAG, "stopConnectionMonitor(): unregistered receiver" + mDisconnectionReceiver);
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mDisconnectionReceiver);

            mDisconnectionMonitor.stop();
        }
    }

    /**
     * Registered and unregistered only by startConnectionMonitor and stopConnectionMonitor.
     */
    private BroadcastReceiver mDisconnectionReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Events for other networks are unpacked and logged, then dropped by the check below;
            // TextUtils.equals lets two null identifiers match.
            IDisconnectionMonitor.GpNetworkInfo networkInfo = mDisconnectionMonitor.unpackBroadcast(intent);

            Log.v(TAG, "onReceive: updater/receiver " + this + "/" + mDisconnectionReceiver + ", event=" + intent.getAction()
                    + ", networkType=" + networkInfo.NetworkType + ", networkId=" + networkInfo.NetworkIdentifier);

            // Only process events for this updater's network
            if (networkInfo.NetworkType == mNetworkType && TextUtils.equals(networkInfo.NetworkIdentifier, getNetworkId()))
            {
                processConnectionStateChangeEvent(networkInfo);
            }
        }
    };
}
