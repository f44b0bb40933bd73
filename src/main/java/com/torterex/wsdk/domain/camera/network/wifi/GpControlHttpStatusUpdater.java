/*
 * Polls camera status over HTTP on one background thread for a Wi-Fi camera. doStart creates a
 * single-thread scheduled executor if there is none and runs UpdateCameraState at once. Each run
 * calls every poll task in list order, then schedules itself again after mPollInterval
 * milliseconds, so runs never overlap and the gap is measured from the end of one run to the start
 * of the next. doStop shuts the executor down and clears it, which ends the chain. Poll tasks can
 * be added or removed from other threads while polling goes on.
 */
package com.torterex.wsdk.domain.camera.network.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.util.SparseIntArray;

import com.torterex.common.GPCommon;
import com.torterex.common.Log;
import com.torterex.wsdk.domain.camera.GpNetworkType;
import com.torterex.wsdk.domain.camera.IDisconnectionMonitor;
import com.torterex.wsdk.domain.camera.IHttpClient;
import com.torterex.wsdk.domain.camera.status.ICameraStatusCommand;
import com.torterex.wsdk.domain.camera.status.StatusUpdaterBase;
import com.torterex.wsdk.domain.camera.status.SupportedStatusProvider;
import com.torterex.wsdk.domain.contract.ICameraNetworkMonitor;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class GpControlHttpStatusUpdater extends StatusUpdaterBase {

    private final static String TAG = GpControlHttpStatusUpdater.class.getSimpleName();

    /**
     * Copy-on-write, so a run iterates a snapshot: a task added or removed during a run takes
     * effect from the next run.
     */
    private final List<Callable<Void>> mPollTasks = new CopyOnWriteArrayList<Callable<Void>>();

    /**
     * Maps status ids to values; an id counts as supported only if it is present with a value
     * other than -1.
     */
    private final SparseIntArray mSupportedStatuses;

    private final ICameraNetworkMonitor mCameraNetworkDetector;

    private final IHttpClient mHttpClient;

    /**
     * Null before doStart and after doStop; a restart builds a fresh executor because a shut-down
     * one cannot be reused.
     */
    private ScheduledExecutorService mPollExecutor;

    private final String mNetworkIdentifier;

    /**
     * Volatile so a value set from another thread is seen by the poll thread when it next
     * reschedules; a change does not shorten a wait already scheduled. Left at 0, each run is
     * rescheduled with no delay.
     */
    private volatile int mPollInterval;

    public GpControlHttpStatusUpdater(Context context, String ssid, IDisconnectionMonitor disconnector,
                                      ICameraNetworkMonitor networkDetector, @NonNull IHttpClient httpClient,
                                      boolean isConnected) {
        super(context, disconnector, GpNetworkType.WIFI, ssid, isConnected);
        this.mNetworkIdentifier = ssid;
        this.mHttpClient = httpClient;
        this.mCameraNetworkDetector = networkDetector;
        mSupportedStatuses = SupportedStatusProvider.createGpControlHttpSupportedStatus();
    }

    @Override
    public boolean supportsStatus(int status) {
        // -1 is the default returned for an absent id, so absent ids and ids stored with -1 both
        // read as unsupported.
        return mSupportedStatuses.get(status, -1) != -1;
    }

    @Override
    public String getNetworkId() {
        return mNetworkIdentifier;
    }

    @Override
    public void registerStatus(ICameraStatusCommand updateStatus) {
        // The command registers with this updater before the base class records it;
        // unregisterStatus undoes the two steps in reverse order.
        updateStatus.register(this);
        super.registerStatus(updateStatus);
    }

    @Override
    public void unregisterStatus(ICameraStatusCommand cameraStatusCommand, boolean stopMonitorOnEmptyRegister) {
        super.unregisterStatus(cameraStatusCommand, stopMonitorOnEmptyRegister);
        cameraStatusCommand.unregister(this);
    }

    @Override
    protected void doStart() {
        checkForExecutorCreation();
        // A delay of 0 runs the first poll right away on the poll thread, not on the caller's
        // thread.
        mPollExecutor.schedule(new UpdateCameraState(), 0, TimeUnit.MILLISECONDS);
    }

    @Override
    protected void doStop() {
        if (mPollExecutor != null) {
            Log.i(TAG, "shutdown polling");
            // shutdownNow interrupts a poll in progress; the interrupt flag and the nulled field
            // both stop that run from rescheduling itself.
            mPollExecutor.shutdownNow();
            mPollExecutor = null;
        }
    }

    public void addPollTask(Callable<Void> task) {
        mPollTasks.add(task);
    }

    public void removePollTask(Callable<Void> task) {
        mPollTasks.remove(task);
    }

    public Intent registerSystemReceiver(BroadcastReceiver receiver, IntentFilter wifiIntentFilter) {
        // Returns what Context.registerReceiver returns: the current sticky broadcast matching the
        // filter, or null.
        return getContext().registerReceiver(receiver, wifiIntentFilter);
    }

    public void unregisterSystemReceiver(BroadcastReceiver screenReceiver) {
        GPCommon.safeUnregisterReceiver(getContext(), screenReceiver);
    }

    public void setPollInterval(int pollInterval) {
        this.mPollInterval = pollInterval;
    }

    public IHttpClient getIHttpClient() {
        return mHttpClient;
    }

    public boolean isCurrentNetworkACamera() {
        return mCameraNetworkDetector.isCurrentNetworkACamera();
    }

    public boolean shouldMonitorWifiStrength() {
        return mCameraNetworkDetector.shouldMonitorWifiStrength();
    }

    private void checkForExecutorCreation() {
        if (mPollExecutor == null) {
            // One thread, so poll tasks never run concurrently with each other or with the next
            // round.
            mPollExecutor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    // Named threads make the poll thread easy to spot in logs and thread dumps.
                    return new Thread(r, "gp_status_poll");
                }
            });
        }
    }

    private class UpdateCameraState implements Runnable {

        @Override
        public void run() {
            try {
                // An exception from one task skips the remaining tasks for this round only; the
                // catch below keeps the chain going.
                for (Callable<Void> task : mPollTasks) {
                    task.call();
                }
            } catch (Throwable e) {
                // Catching Throwable, errors included, means a failing task never stops the
                // polling schedule.
                Log.e(TAG, "poll fail", e);
            }
            // Ends the chain once doStop has interrupted this thread or shut the executor down,
            // and only then. Scheduling on a shut-down executor would throw.
            if (!Thread.currentThread().isInterrupted() && mPollExecutor != null && !mPollExecutor.isShutdown()) {
                mPollExecutor.schedule(this, mPollInterval, TimeUnit.MILLISECONDS);
            }
        }
    }

}
