/*
 * Handles the general camera status by attaching itself to whichever status updaters register it.
 * The gpControl and legacy HTTP updaters get poll tasks, the async HTTP updater gets a listener,
 * and each BLE updater gets a listener built by a factory. The gpControl, async and BLE paths
 * share one StatusUpdateHelper that writes values onto the camera. A bitmask records which
 * transport types are registered. The first registration starts local receivers for radio state
 * and camera power, plus the Wi-Fi strength receiver when the camera is already on Wi-Fi, and
 * clearing the last type stops them again.
 */
package com.torterex.wsdk.domain.camera.status;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.torterex.common.GPBroadcastUtils;
import com.torterex.common.GPCommon;
import com.torterex.wsdk.domain.camera.GoProCamera;
import com.torterex.wsdk.domain.camera.GpNetworkType;
import com.torterex.wsdk.domain.camera.ICameraModeMapper;
import com.torterex.wsdk.domain.camera.constants.CameraFields;
import com.torterex.wsdk.domain.camera.network.CameraNetworkStatusReceiver;
import com.torterex.wsdk.domain.camera.network.ble.BleStatusUpdater;
import com.torterex.wsdk.domain.camera.network.wifi.AsyncHttpStatusUpdater;
import com.torterex.wsdk.domain.camera.network.wifi.GpControlHttpStatusUpdater;
import com.torterex.wsdk.domain.camera.network.wifi.LegacyHttpStatusUpdater;
import com.torterex.wsdk.domain.contract.ICameraNetworkMonitor;

import java.util.Calendar;
import java.util.Date;
import java.util.EnumSet;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public class StandardStatusCommand extends StatusCommandBase {

    static final boolean DEBUG_LOG_WIFI = false;
    static final boolean DEBUG_LOG_BLE = false;
    static final boolean DEBUG_LOG_BLE_STATUS_UPDATES = false;

    private final static String TAG = StandardStatusCommand.class.getSimpleName();

    private final UpdateStatusLegacy mLegacyStatus;
    private final UpdateStatusGpControl mGpControlStatus;
    /**
     * Holds the listener for the current BLE updater; getAndSet swaps it in one step, so the
     * listener being replaced is the one that gets unregistered.
     */
    private final AtomicReference<BleStatusUpdateListenerBase> mBleStatusUpdateListener = new AtomicReference<>();
    private final AsyncHttpStatusUpdateListener mAsyncHttpStatusUpdateListener;
    private final IBleStatusUpdateListenerFactory mBleStatusListenerFactory;
    private final GoProCamera mCamera;
    private final Context mContext;

    /**
     * Bitmask of the UPDATER_TYPE_ flags now registered. The object is also the lock that makes
     * each read-modify-write of the mask and each receiver start or stop happen as one step.
     */
    private final AtomicInteger mUpdatersRegistered = new AtomicInteger(0);

    /**
     * Single bits, so types combine: BLE plus legacy gives 0x5, and removing BLE leaves 0x4, which
     * still counts as registered. The gpControl and async HTTP updaters both use the WIFI bit, so
     * they count as one type in the mask.
     */
    private static final int UPDATER_TYPE_BLE = 0x0001;
    private static final int UPDATER_TYPE_WIFI = 0x0002;
    private static final int UPDATER_TYPE_LEGACY = 0x0004;

    private final StatusUpdateHelper mStatusUpdateHelper;
    private final BroadcastReceiver mCameraPowerStateChangeListener;
    private final CameraNetworkStatusReceiver mRadioStateListener;

    /**
     * Both fields stay null when Wi-Fi strength is not monitored; shouldListenerForWifiLevel
     * checks the receiver before either is used.
     */
    private final IWifiLevelReceiverFactory mWifiLevelReceiverFactory;
    private final BroadcastReceiver mWifiLevelReceiver;

    /**
     * Package-private so another BLE listener factory and Wi-Fi level receiver factory can be
     * passed in. Only the application context is stored, and every broadcast registration and
     * unregistration uses it.
     */
    StandardStatusCommand(@NonNull Context context, @NonNull GoProCamera camera, @NonNull ICameraModeMapper modeMapper,
            @NonNull IBleStatusUpdateListenerFactory bleListenerFactory, @NonNull ICameraNetworkMonitor networkMonitor,
            @NonNull IWifiLevelReceiverFactory wifiLevelReceiver) {
        mContext = context.getApplicationContext();
        mCamera = camera;
        // The gpControl task, the async listener and each BLE listener receive this same helper.
        mStatusUpdateHelper = new StatusUpdateHelper(camera, modeMapper);

        mGpControlStatus = new UpdateStatusGpControl(camera, mStatusUpdateHelper);
        mLegacyStatus = new UpdateStatusLegacy(camera);
        mAsyncHttpStatusUpdateListener = new AsyncHttpStatusUpdateListener(camera, mStatusUpdateHelper);
        mBleStatusListenerFactory = bleListenerFactory;

        // Both receivers are created once here and reused for every start and stop cycle driven by
        // the mask.
        mRadioStateListener = createRadioStateListener();
        mCameraPowerStateChangeListener = createCameraPowerStateChangeListener();

        // Asks the monitor once, at construction; later changes in its answer have no effect on
        // this instance.
        if (networkMonitor.shouldMonitorWifiStrength()) {
            mWifiLevelReceiverFactory = wifiLevelReceiver;
            mWifiLevelReceiver = mWifiLevelReceiverFactory.create(mCamera);
        } else {
            mWifiLevelReceiverFactory = null;
            mWifiLevelReceiver = null;
        }
    }

    /**
     * Public constructor that supplies the standard BLE listener and the default Wi-Fi level
     * receiver factory, which listens for RSSI change broadcasts.
     */
    public StandardStatusCommand(@NonNull Context context, @NonNull GoProCamera camera,
            @NonNull ICameraModeMapper modeMapper, @NonNull ICameraNetworkMonitor networkMonitor) {
        this(context, camera, modeMapper, new IBleStatusUpdateListenerFactory() {

            @Override
            public BleStatusUpdateListenerBase createListener(GoProCamera camera, StatusUpdateHelper statusUpdateHelper,
                    BleStatusUpdater bleStatusUpdater) {
                return new BleStandardStatusUpdateListener(camera, statusUpdateHelper, bleStatusUpdater);
            }
        }, networkMonitor, createDefaultWifiLevelReceiverFactory());
    }

    @Override
    public int getStatusId() {
        return 1;
    }

    @Override
    public void unregister(LegacyHttpStatusUpdater updater) {
        updater.removePollTask(mLegacyStatus);
        onStatusUpdaterUnregistered(UPDATER_TYPE_LEGACY);
    }

    @Override
    public void unregister(BleStatusUpdater updater) {
        // Clears the stored listener and unregisters it if there was one; with no BLE listener
        // stored, only the base call and the mask update take place.
        BleStatusUpdateListenerBase oldListener = mBleStatusUpdateListener.getAndSet(null);
        if (oldListener != null) {
            oldListener.unregister();
        }
        super.unregister(updater);
        onStatusUpdaterUnregistered(UPDATER_TYPE_BLE);
    }

    @Override
    public void register(GpControlHttpStatusUpdater updater) {
        // The poll task gets its updater before it is added to that updater's poll list.
        mGpControlStatus.setUpdater(updater);
        updater.addPollTask(mGpControlStatus);

        onStatusUpdaterRegistered(UPDATER_TYPE_WIFI);
    }

    @Override
    public void register(BleStatusUpdater updater) {
        super.register(updater);
        // A new listener is built for every BLE registration, bound to that updater.
        BleStatusUpdateListenerBase newListener = mBleStatusListenerFactory.createListener(mCamera, mStatusUpdateHelper,
                updater);
        // Any listener left from an earlier BLE registration is unregistered before the new one
        // registers, so at most one listener from this command is active.
        BleStatusUpdateListenerBase oldListener = mBleStatusUpdateListener.getAndSet(newListener);
        if (oldListener != null) {
            oldListener.unregister();
        }
        newListener.register();
        onStatusUpdaterRegistered(UPDATER_TYPE_BLE);
    }

    @Override
    public void register(AsyncHttpStatusUpdater updater) {
        super.register(updater);
        // Async HTTP status arrives through this listener rather than a poll task, and the same
        // listener object is handed to every async updater.
        updater.setListener(mAsyncHttpStatusUpdateListener);
        onStatusUpdaterRegistered(UPDATER_TYPE_WIFI);
    }

    @Override
    public void unregister(AsyncHttpStatusUpdater updater) {
        super.unregister(updater);
        onStatusUpdaterUnregistered(UPDATER_TYPE_WIFI);
    }

    @Override
    public void register(LegacyHttpStatusUpdater updater) {
        mLegacyStatus.setUpdater(updater);
        updater.addPollTask(mLegacyStatus);
        onStatusUpdaterRegistered(UPDATER_TYPE_LEGACY);
    }

    @Override
    public void unregister(GpControlHttpStatusUpdater updater) {
        updater.removePollTask(mGpControlStatus);
        onStatusUpdaterUnregistered(UPDATER_TYPE_WIFI);
    }

    /**
     * Splits on '%' and needs exactly seven fields; field 0 is ignored, and fields 1 to 6 are hex
     * year offset from 2000, month counting from 1, day, hour, minute and second. For example a
     * month field "c" is 12 and becomes Calendar index 11, and an hour field "17" is 23. Any other
     * field count returns null, and a field that is not hex throws NumberFormatException.
     * Milliseconds and time zone come from Calendar.getInstance, since the calendar is not
     * cleared.
     */
    public static Date parseDateTime(String dateTime) {
        String[] fields = TextUtils.split(dateTime, "%");
        Date date = null;
        if (fields != null && fields.length == 7) {
            // Android calendar month is 0-based vs 1-based month expected
            // by GoPro camera
            int month = Integer.parseInt(fields[2], 16);
            // A month field of 0 stays 0 instead of becoming -1.
            if (month >= 1) {
                month -= 1;
            }

            Calendar dateObj = Calendar.getInstance();
            dateObj.set(Calendar.YEAR, Integer.parseInt(fields[1], 16) + 2000);
            dateObj.set(Calendar.MONTH, month);
            dateObj.set(Calendar.DATE, Integer.parseInt(fields[3], 16));
            dateObj.set(Calendar.HOUR_OF_DAY, Integer.parseInt(fields[4], 16));
            dateObj.set(Calendar.MINUTE, Integer.parseInt(fields[5], 16));
            dateObj.set(Calendar.SECOND, Integer.parseInt(fields[6], 16));
            date = dateObj.getTime();
        }
        return date;
    }

    /**
     * Starts the receivers only when the mask goes from empty to non-empty. With WIFI (0x2)
     * already set, registering BLE just moves the mask to 0x3 and starts nothing.
     */
    private void onStatusUpdaterRegistered(int updaterType) {
        synchronized (mUpdatersRegistered) {
            // Store the state before adding the  new status type to mask.
            final int originallyRegisteredUpdatersMask = mUpdatersRegistered.get();
            addUpdaterTypeToMask(updaterType);

            if (!hasRegisteredUpdaters(originallyRegisteredUpdatersMask)) {
                LocalBroadcastManager mgr = LocalBroadcastManager.getInstance(mContext);

                Log.d(TAG, "onStatusUpdaterRegistered: Starting radio state listener..");
                mgr.registerReceiver(mRadioStateListener, CameraNetworkStatusReceiver.createFilter());

                // If the camera is not yet on Wi-Fi, the strength receiver is started later by the
                // radio state listener's Wi-Fi connect callback.
                if (isCameraConnectedOnNetworkType(mCamera, GpNetworkType.WIFI)) {
                    registerWifiLevelReceiver();
                }

                Log.d(TAG, "registering for power state change listener");
                mgr.registerReceiver(mCameraPowerStateChangeListener, new IntentFilter(
                        "gopro.intent.internal.action.POWER_STATE_CHANGED"));
            }
        }
    }

    /**
     * Stops the receivers only when the mask goes from non-empty to empty. With mask 0x2, removing
     * WIFI leaves 0 and stops them; removing a type that was never set leaves an empty mask empty
     * and stops nothing, which avoids unregistering receivers that were never registered.
     */
    private void onStatusUpdaterUnregistered(int updaterType) {
        synchronized (mUpdatersRegistered) {

            // Store the state before removing the unregistered status type
            final int originallyRegisteredUpdatersMask = mUpdatersRegistered.get();
            removeUpdaterTypeFromMask(updaterType);

            // Get the new register updates state
            final int nowRegisteredUpdatersMask = mUpdatersRegistered.get();

            if (!hasRegisteredUpdaters(nowRegisteredUpdatersMask)) {
                final boolean hadUpdatersBeforeRemove = hasRegisteredUpdaters(originallyRegisteredUpdatersMask);
                if (hadUpdatersBeforeRemove) {
                    Log.d(TAG, "onStatusUpdaterUnregistered: Stopping radio listener...");
                    GPBroadcastUtils.safeUnregisterLocalBroadcastReceiver(mContext, mRadioStateListener);
                    unregisterWifiLevelReceiver();
                    GPBroadcastUtils.safeUnregisterLocalBroadcastReceiver(mContext, mCameraPowerStateChangeListener);
                }
            }
        }
    }

    /**
     * The mask only ever holds the bits 0x1 to 0x4, so any positive value means at least one type
     * is registered.
     */
    private boolean hasRegisteredUpdaters(int registeredUpdatersMask) {
        return registeredUpdatersMask > 0;
    }

    /**
     * Reads and writes the mask in two steps, so callers hold the lock on mUpdatersRegistered.
     */
    private void addUpdaterTypeToMask(int updaterTypeMask) {
        mUpdatersRegistered.set(mUpdatersRegistered.get() | updaterTypeMask);
    }

    private void removeUpdaterTypeFromMask(int updaterTypeMask) {
        mUpdatersRegistered.set(mUpdatersRegistered.get() & ~updaterTypeMask);
    }

    /**
     * Does nothing when Wi-Fi strength monitoring is off.
     */
    private void registerWifiLevelReceiver() {
        if (shouldListenerForWifiLevel()) {
            mWifiLevelReceiverFactory.registerReceiver(mContext, mWifiLevelReceiver);
        }
    }

    private void unregisterWifiLevelReceiver() {
        if (shouldListenerForWifiLevel()) {
            mWifiLevelReceiverFactory.unregisterReceiver(mContext, mWifiLevelReceiver);
        }
    }

    private boolean shouldListenerForWifiLevel() {
        return mWifiLevelReceiver != null;
    }

    private boolean isCameraConnectedOnNetworkType(GoProCamera camera, GpNetworkType networkType) {
        // A null radio info counts as not connected.
        final GpRadioInfo radioInfo = camera.getRadioInfo(networkType);
        // Radio state 2 means connected
        return radioInfo != null && radioInfo.getRadioState() == 2;
    }

    private void updateCameraBluetoothAddress(String address) {
        mCamera.setBluetoothAddress(address);
    }

    private void updateCameraPowerState(boolean isOn) {
        Log.d(TAG, "updateCameraPowerState: powerOn=" + isOn + " current camera power on?" + mCamera.isCameraOn());
        mCamera.setCameraOn(isOn);
        // Observers receive only the CameraPower field for this change.
        mCamera.notifyObservers(EnumSet.of(CameraFields.CameraPower));
    }

    private static IWifiLevelReceiverFactory createDefaultWifiLevelReceiverFactory() {
        return new IWifiLevelReceiverFactory() {

            @Override
            public BroadcastReceiver create(GoProCamera camera) {
                return new WifiLevelReceiver(camera);
            }

            @Override
            public void registerReceiver(Context context, BroadcastReceiver wifiLevelReceiver) {
                Log.d(TAG, "registerWifiReceiver");

                // The intent returned here may be null, and WifiLevelReceiver ignores a null
                // intent.
                Intent intent = context.registerReceiver(wifiLevelReceiver, new IntentFilter(
                        WifiManager.RSSI_CHANGED_ACTION));
                // Deliver the current sticky RSSI intent right away.
                wifiLevelReceiver.onReceive(context, intent);
            }

            @Override
            public void unregisterReceiver(Context context, BroadcastReceiver wifiLevelReceiver) {
                Log.d(TAG, "unregisterWifiReceiver");

                GPCommon.safeUnregisterReceiver(context, wifiLevelReceiver);
            }
        };
    }

    /**
     * Wi-Fi connect and disconnect broadcasts start and stop the strength receiver, while the mask
     * keeps this listener itself running. A BLE connect stores the reported address on the camera,
     * and a BLE disconnect is ignored.
     */
    private CameraNetworkStatusReceiver createRadioStateListener() {
        return new CameraNetworkStatusReceiver() {
            @Override
            protected void onWifiConnected(String ssid) {
                registerWifiLevelReceiver();

            }

            @Override
            protected void onWifiDisconnected(String ssid) {
                unregisterWifiLevelReceiver();

            }

            @Override
            protected void onBleConnected(String bleMacAddress) {
                updateCameraBluetoothAddress(bleMacAddress);
            }

            @Override
            protected void onBleDisconnected(String bleMacAddress) {
            }
        };
    }

    private BroadcastReceiver createCameraPowerStateChangeListener() {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ("gopro.intent.internal.action.POWER_STATE_CHANGED".equals(action)) {
                    // The power flag is read from the intent by GoProInternalActions, then written
                    // to the camera and announced to observers.
                    boolean isCameraPowerOn = GoProInternalActions.isPowerOn(intent);
                    updateCameraPowerState(isCameraPowerOn);
                }
            }
        };
    }

    /**
     * Turns each RSSI broadcast into a signal level stored on the camera and tells the camera's
     * observers.
     */
    static class WifiLevelReceiver extends BroadcastReceiver {
        private final GoProCamera mCamera;

        public WifiLevelReceiver(GoProCamera camera) {
            mCamera = camera;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            handleWifiLevel(intent);
        }

        private void handleWifiLevel(Intent intent) {
            if (intent != null) {
                // A missing extra reads as 0, which calculateSignalLevel treats as the strongest
                // level, 4; a reading of -100 or lower gives level 0.
                final int newRssi = intent.getIntExtra(WifiManager.EXTRA_NEW_RSSI, 0);
                /*
                 * Uses 5 levels of granularity. 0 is no signal, 4 is highest signal.
                 */
                int level = WifiManager.calculateSignalLevel(newRssi, 5);
                Log.d(TAG, "handleWifiLevel: level=" + level);
                mCamera.setWifiLevel(level);
                // Level changes reach observers under the CameraPower field, so anything watching
                // power also sees them.
                mCamera.notifyObservers(EnumSet.of(CameraFields.CameraPower));

                Log.d(TAG, "handleWifiLevel: camera wifi level=" + mCamera.getWifiLevel());
            }
        }
    }

    /**
     * Lets the package-private constructor choose how the BLE listener is built for each BLE
     * updater.
     */
    interface IBleStatusUpdateListenerFactory {
        BleStatusUpdateListenerBase createListener(GoProCamera camera, StatusUpdateHelper statusUpdateHelper,
                BleStatusUpdater bleStatusUpdater);
    }

    /**
     * Creates the Wi-Fi level receiver once per command, then registers or unregisters it as Wi-Fi
     * and the mask change; the default version also passes the current RSSI intent on at once.
     */
    interface IWifiLevelReceiverFactory {
        BroadcastReceiver create(GoProCamera camera);

        void registerReceiver(Context context, BroadcastReceiver wifiLevelReceiver);

        void unregisterReceiver(Context context, BroadcastReceiver wifiLevelReceiver);

    }

    interface IStatusValueParser {
        String getStatusId();

        boolean parse();

        String getString(String defVal);

        int getInt(int defVal);

        long getLong(long defVal);
    }
}
