/*
 * Keeps one Bluetooth LE GATT link to a single remote device and runs requests and notifications
 * over it through a request queue. Connect and disconnect are serialized by one atomic flag: each
 * call claims it, blocks or schedules work on a handler thread, and releases it once the outcome
 * is known. Every connect creates a fresh GattSession, which acts as the system callback and
 * drives connectGatt, service discovery, timeouts and a two-stage disconnect (close the GATT, then
 * wait for the ACL link to drop). A static address-to-time map shared by all instances marks
 * devices still disconnecting, and new connects are reposted while an entry remains. Connection
 * changes are broadcast locally with repeats of the same state suppressed, and characteristic
 * callbacks are replayed to registered listeners on the handler thread.
 */
package com.torterex.wsdk.domain.camera.network.ble;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.ArrayMap;
import android.util.Log;

import com.torterex.common.GPCommon;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Helper class to manage BLE connections
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public class BleDevice implements IBleDeviceCharacteristicObservable {
    /**
     * Placeholder instance with no device, context, manager or handler; connect() on it returns an
     * error because the device is null, and isBluetoothRadioConnected() reports false because it
     * has neither a manager nor a session.
     */
    public static final BleDevice EMPTY = new BleDevice();

    // last connection state event sent, used to suppress duplicate events
    private int mLastConnectionStateChangeEvent;

    /**
     * Intent sent when connection state changes
     */
    public static final String ACTION_CONNECTION_STATE_CHANGED = BleDevice.class.getName() + ".CONNECTION_STATE_CHANGED";

    /**
     * original BluetoothDevice as part of {@link #ACTION_CONNECTION_STATE_CHANGED} intent
     */
    public static final String EXTRA_DEVICE = BluetoothDevice.EXTRA_DEVICE;

    /**
     * A boolean extra of {@link #ACTION_CONNECTION_STATE_CHANGED} event indicating connection/disconnection
     */
    public static final String EXTRA_CONNECTED = "CONNECTED";

    /**
     * A boolean extra of {@link #ACTION_CONNECTION_STATE_CHANGED} event indicating whether the disconnect was client
     * requested or initiated by the remote device
     */
    public static final String EXTRA_DISCONNECT_REQUESTED = "DISCONNECT_REQUESTED";

    /**
     * System status code of the disconnect event. See {@link BluetoothGatt#GATT_SUCCESS}
     */
    public static final String EXTRA_DISCONNECT_REASON = "DISCONNECT_REASON";

    private static final String TAG = BleDevice.class.getSimpleName();

    public static final String UNKNOWN_ADDRESS = "";

    /**
     * Markers for the last state broadcast; both differ from the field's initial 0, so the first
     * connected or disconnected event of an instance always passes the duplicate check.
     */
    private static final int LAST_CONNECTION_STATE_EVENT_DISCONNECTED = 1;
    private static final int LAST_CONNECTION_STATE_EVENT_CONNECTED = 2;
    private static final boolean WAIT_FOR_ACL_DISCONNECTED = true;

    // When disconnecting, cache the device's disconnect time; connect requests are
    // delayed while a disconnect is pending. Entries older than
    // PENDING_DISCONNECT_CACHE_TIME_MS are dropped.
    // The backing store MUST be static to cache across classes
    private static final int PENDING_DISCONNECT_CACHE_TIME_MS = 60000;
    /**
     * Timeout used by the asynchronous GattSession.disconnect() and by the cleanup disconnect
     * after a failed connect; disconnect(int) passes its own timeout instead on the synchronous
     * path.
     */
    private static final int mDisconnectTimeoutMs = BleConnectionSettings.DEFAULT.DisconnectTimeoutMs;
    /**
     * How long AclDisconnectedCleanupWork waits for the system ACL-disconnected broadcast before
     * running anyway.
     */
    private static final int mAclDisconnectedTimeoutMs = BleConnectionSettings.DEFAULT.DisconnectTimeoutMs;

    /**
     * Address-to-timestamp map of devices with a disconnect in progress, shared by every instance
     * so a new BleDevice for the same address still sees another instance's pending disconnect.
     * All access goes through synchronized blocks on the map itself.
     */
    private static ArrayMap<String, Long> mDevicesPendingDisconnect = new ArrayMap<String, Long>();

    /**
     * Appends the count and contents under the map lock so both describe the same moment.
     */
    static void debugPrintDevicePendingDisconnect(StringBuilder sb) {
        synchronized (mDevicesPendingDisconnect) {
            sb.append("Pending Device Disconnects: ").append(mDevicesPendingDisconnect.size()).append("\n");
            sb.append(mDevicesPendingDisconnect.toString());
        }
    }

    /**
     * Records or overwrites the time for this address, so a repeat call restarts that entry's
     * expiry; a null device is ignored.
     */
    static void addPendingDisconnect(BluetoothDevice d, long time) {
        Log.d(TAG, "addPendingDisconnect: " + d + ", time=" + time);
        if (d != null) {
            synchronized (mDevicesPendingDisconnect) {
                mDevicesPendingDisconnect.put(d.getAddress(), time);
            }
        }
    }

    /**
     * Called when ACL cleanup runs, after the broadcast or its timeout; a null device is ignored.
     */
    static void removePendingDisconnect(BluetoothDevice d) {
        Log.d(TAG, "removePendingDisconnect: " + d);
        if (d != null) {
            synchronized (mDevicesPendingDisconnect) {
                mDevicesPendingDisconnect.remove(d.getAddress());
            }
        }
    }

    /**
     * Unlike add and remove there is no null guard, so the device must be non-null. Only presence
     * matters here; the stored time is read only by cleanupDisconnectCache().
     */
    static boolean isPendingDisconnect(BluetoothDevice d) {
        boolean isPending;
        synchronized (mDevicesPendingDisconnect) {
            isPending = mDevicesPendingDisconnect.get(d.getAddress()) != null;
        }
        Log.d(TAG, "isPendingDisconnect " + d + ": " + isPending);
        return isPending;
    }

    /**
     * Drops entries older than PENDING_DISCONNECT_CACHE_TIME_MS so a stale entry stops delaying
     * new connects. Example: an entry stamped 61000 ms ago gives diff 61000 > 60000 and is
     * removed; one stamped exactly 60000 ms ago fails the strict comparison and is kept until a
     * later pass.
     */
    static void cleanupDisconnectCache() {

        StringBuilder sb = new StringBuilder();
        debugPrintDevicePendingDisconnect(sb);

        Log.d(TAG, "cleanupDisconnectCache");
        Log.d(TAG, sb.toString());

        long now = System.currentTimeMillis();

        // iterator of map is not thread safe
        synchronized (mDevicesPendingDisconnect) {
            Set<String> devices = mDevicesPendingDisconnect.keySet();
            Iterator<String> iterator = devices.iterator();
            // Removal goes through the iterator rather than the map, so the key-set walk stays
            // valid while entries are dropped.
            while (iterator.hasNext()) {
                String address = iterator.next();
                Long time = mDevicesPendingDisconnect.get(address);
                if (time != null) {
                    long diff = now - time;
                    boolean remove = diff > PENDING_DISCONNECT_CACHE_TIME_MS;
                    Log.d(TAG, "cleanupDisconnectCache: device:durationMs/remove?=" + address + "/" + diff
                            + "/" + remove );
                    if (remove) {
                        // after the TTL, remove the device even if the entry is still valid
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * Connect delay retry settings --------------------------------
     */
    private static final int CONNECT_REPOST_ATTEMPTS = 20;
    /**
     * A connect that finds its device pending disconnect is reposted every 217 ms up to 20 times,
     * 20 x 217 = 4340 ms, before it connects anyway.
     */
    private static final int CONNECT_REPOST_INTERVAL_MS = 217;


    /**
     * Intent filter for connection state change
     *
     * @return filter for {@link #ACTION_CONNECTION_STATE_CHANGED}
     */
    public static IntentFilter createStateChangeIntentFilter() {
        return new IntentFilter(ACTION_CONNECTION_STATE_CHANGED);
    }

    private static final boolean DEBUG_LOG_GATT_IO = false;
    private static final boolean DEBUG_LOG_CONNECTION = true;
    /**
     * Minimum spacing between connectGatt calls made by one GattSession; connectAndWait() delays
     * its ConnectWork by whatever remains of this 1000 ms.
     */
    private static final int CONNECT_REQUEST_INTERVAL_MS = 1000;

    private final Context mContext;
    /**
     * Set only when this instance started its own thread; null when the caller supplied a handler,
     * so cleanup() quits only a thread this instance owns.
     */
    private final HandlerThread mExecutionThread;
    private final BluetoothDevice mDevice;
    /**
     * Runs the session's deferred work: connect attempts, timeouts, ACL cleanup timeouts and
     * listener dispatch.
     */
    private final Handler mExecutionHandler;
    private final BluetoothManager mBluetoothManager;
    private final LocalBroadcastManager mLocalBroadcastManager;
    /**
     * Current GattSession; replaced on each connect() and read by disconnect, finish, getGatt and
     * isBluetoothRadioConnected without further locking.
     */
    private final AtomicReference<GattSession> mGattSessionReference = new AtomicReference<GattSession>();
    /**
     * Bridge handed to each GattSession: it exposes the live listener list and routes remote
     * disconnects back to onHostDisconnected().
     */
    private final IGattSessionStateChangeCallback mGattSessionStateChangeCallback = new IGattSessionStateChangeCallback() {
        @Override
        public List<IBleDeviceCharacteristicListener> getCharacteristicListeners() {
            return mCharacteristicListeners;
        }

        @Override
        public void onHostDisconnected(GattSession gattSession) {
            BleDevice.this.onHostDisconnected(gattSession);
        }
    };

    /**
     * Passed to asynchronous disconnects; the session calls it once ACL cleanup has run, or after
     * 200 ms when there was no GATT, and it ends in onDisconnectComplete().
     */
    private final IGattSessionDisconnectCallback mGattSessionDisconnectCallback = new IGattSessionDisconnectCallback() {
        @Override
        public void onDisconnectComplete(GattSession gattSession) {
            BleDevice.this.onDisconnectComplete(gattSession);
        }
    };

    /**
     * Executes GATT requests; started after a successful connect and finished before a disconnect
     * is issued.
     */
    private final BleGattRequestQueue mRequestQueue;
    /**
     * Connection lock: true while a connect or disconnect is in flight and permanently after
     * finish(). prepareConnect() and prepareDisconnect() claim it with compareAndSet, so a second
     * concurrent request gets BUSY instead of racing the first.
     */
    private final AtomicBoolean mConnectionChangeRequestPending = new AtomicBoolean(false);
    /**
     * Copy-on-write so the handler thread can iterate it while listeners are added or removed from
     * other threads.
     */
    private final CopyOnWriteArrayList<IBleDeviceCharacteristicListener> mCharacteristicListeners = new CopyOnWriteArrayList<IBleDeviceCharacteristicListener>();

    /**
     * True only between a successful connectAndWait() and the next disconnect of either kind or a
     * failed connect; getGatt() refuses requests while it is false.
     */
    private boolean mIsConnectedAndReady;
    /**
     * Set by finish() and not cleared afterwards; it makes connects fail and makes
     * onDisconnectComplete() run cleanup() instead of releasing the lock.
     */
    private boolean mIsFinished;

    /**
     * Used only for EMPTY; every dependency stays null.
     */
    private BleDevice() {
        mRequestQueue = new BleGattRequestQueue();
        mContext = null;
        mDevice = null;
        mLocalBroadcastManager = null;
        mBluetoothManager = null;
        mExecutionThread = null;
        mExecutionHandler = null;
        mIsConnectedAndReady = false;
        mIsFinished = false;
    }

    /**
     * Lets a caller share an existing handler; with null, a dedicated HandlerThread is started
     * here and later quit by cleanup(). The application context is kept, so a shorter-lived
     * context passed in is not retained.
     */
    BleDevice(@NonNull Context context, @NonNull BluetoothDevice device, Handler executionHandler) {
        mRequestQueue = new BleGattRequestQueue();
        mContext = context.getApplicationContext();
        mDevice = device;
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (executionHandler == null) {
            mExecutionThread = new HandlerThread("BleDevice Execution Thread");
            mExecutionThread.start();
            mExecutionHandler = new Handler(mExecutionThread.getLooper());
        } else {
            mExecutionThread = null;
            mExecutionHandler = executionHandler;
        }
        mIsConnectedAndReady = false;
        mIsFinished = false;
        Log.d(TAG, "Created BleDevice: " + this.hashCode());
    }

    /**
     * @param context {@link Context}
     * @param device Bluetooth LE {@link BluetoothDevice}
     */
    public BleDevice(@NonNull Context context, @NonNull BluetoothDevice device) {
        this(context, device, null);
    }

    /**
     * Bluetooth address
     * @return {@link BluetoothDevice} address
     */
    public String getBluetoothAddress() {
        return mDevice.getAddress();
    }

    @Override
    public void addCharacteristicListener(IBleDeviceCharacteristicListener listener) {
        // Check and add run under one lock so two threads cannot both find the listener absent and
        // add it twice; a duplicate only logs.
        synchronized (mCharacteristicListeners) {
            if (mCharacteristicListeners.contains(listener)) {
                Log.d(TAG, "addConnectionListener(): characteristic listener already exists: " + listener);
            } else {
                mCharacteristicListeners.add(listener);
            }
        }
    }

    @Override
    public void removeCharacteristicListener(IBleDeviceCharacteristicListener listener) {
        mCharacteristicListeners.remove(listener);
    }

    /**
     * @return true if connected and ready to initiate GATT operations, else false
     */
    public boolean isConnected() {
        return mIsConnectedAndReady;
    }

    /**
     * finish() must be called to release all resources (e.g. threads) held by this helper class.
     * finish() is not reversible. Once finished, a new instance of this class must be created for
     * another connection.
     */
    public void finish() {
        debugLogV(TAG, "finish()", "");
        // block further connect/disconnect requests
        mConnectionChangeRequestPending.set(true);
        mIsFinished = true;
        // Listeners are cleared before the disconnect starts, so runnables already queued on the
        // handler find an empty list when they run.
        mCharacteristicListeners.clear();

        final GattSession gattSession = mGattSessionReference.get();
        final boolean isBluetoothRadioConnected = isBluetoothRadioConnected();
        // With no session or no radio link there is nothing to wait for, so resources are released
        // now; otherwise the queue is stopped and cleanup() runs later from
        // onDisconnectComplete(), which sees mIsFinished.
        if (!isBluetoothRadioConnected || (gattSession == null)) {
            debugLogV(TAG, "finish()", "Bluetooth radio not connected!!!!!...Cleaning up immediately!!!");
            cleanup();
        } else {
            mRequestQueue.finish();
            gattSession.disconnect(mGattSessionDisconnectCallback);
        }
    }

    /**
     * Quits the owned execution thread if it is still alive, then prunes stale pending-disconnect
     * entries. Quitting discards work still queued on that thread's looper.
     */
    void cleanup() {
        debugLogV(TAG, "cleanup()", "");
        if ((mExecutionThread != null) && mExecutionThread.isAlive()) {
            mExecutionThread.quit();
        }
        cleanupDisconnectCache();
    }

    /**
     * Disconnect asynchronously
     * @return {@link BleConnectionStatus}
     */
    public BleConnectionStatus disconnect() {
        // The result only says whether the request was accepted. When a link exists, the outcome
        // arrives later through onDisconnectComplete(), which broadcasts the disconnect and
        // releases the lock; with no link, state is reset here and no broadcast is sent.
        debugLogV(TAG, "disconnect(async)", "");
        BleConnectionStatus ret = prepareDisconnect();
        if (ret.isSuccess()) {
            mRequestQueue.finish();
            final GattSession gattSession = mGattSessionReference.get();
            final boolean isBluetoothRadioConnected = isBluetoothRadioConnected();
            // isBluetoothRadioConnected() is true if either the session or the system reports a
            // link, so a link the system still lists as connecting is disconnected too.
            if (isBluetoothRadioConnected && (gattSession != null)) {
                gattSession.disconnect(mGattSessionDisconnectCallback);
                ret = BleConnectionStatus.SUCCESS;
            } else {
                debugLogV(TAG, "disconnect(async)", "isBluetoothRadioConnected=false");
                // nothing to disconnect, reset state
                mIsConnectedAndReady = false;
                mConnectionChangeRequestPending.set(false);
                ret = BleConnectionStatus.SUCCESS;
            }
        }
        return ret;
    }

    /**
     * A timeout of zero or less falls back to the asynchronous disconnect(). Otherwise the caller
     * blocks: the timeout bounds the wait for the GATT disconnected callback, and the ACL wait
     * that follows adds its own timeout, so the worst case is roughly both added together.
     */
    public BleConnectionStatus disconnect(int disconnectTimeoutMs) {
        BleConnectionStatus ret;
        if (disconnectTimeoutMs <= 0) {
            ret = disconnect();
        } else {
            debugLogV(TAG, "disconnect()", "timeout=" + disconnectTimeoutMs);
            ret = prepareDisconnect();
            if (ret.isSuccess()) {
                mRequestQueue.finish();
                final GattSession gattSession = mGattSessionReference.get();
                final boolean isBluetoothRadioConnected = isBluetoothRadioConnected();
                if (isBluetoothRadioConnected && (gattSession != null)) {
                    // disconnectAndWait() uses a latch-based cleanup whose callback is the no-op,
                    // so onDisconnectComplete() is called here directly on success; it returns
                    // false only if the waiting thread is interrupted.
                    final boolean isSuccess = gattSession.disconnectAndWait(disconnectTimeoutMs);
                    if (isSuccess) {
                        onDisconnectComplete(gattSession);
                        ret = BleConnectionStatus.SUCCESS;
                    } else {
                        debugLogV(TAG, "disconnect()", "error");
                        // release connection lock so later requests are not refused
                        mConnectionChangeRequestPending.set(false);
                        ret = BleConnectionStatus.Builder.createError(BleErrorEnum.UNKNOWN_ERROR,
                                gattSession.getDisconnectedReason(), "Unable to disconnect");
                    }
                } else {
                    debugLogV(TAG, "disconnect()", "isBluetoothRadioConnected=false");
                    // nothing to disconnect, reset state
                    mIsConnectedAndReady = false;
                    mConnectionChangeRequestPending.set(false);
                    ret = BleConnectionStatus.SUCCESS;

                }
            }
        }
        return ret;
    }

    /**
     * Claims the connection lock for a disconnect; BUSY if a connect, a disconnect or finish()
     * already holds it. On success the caller owns the lock and must release it or leave that to
     * onDisconnectComplete().
     */
    private BleConnectionStatus prepareDisconnect() {
        BleConnectionStatus ret;
        final boolean canDisconnect = this.mConnectionChangeRequestPending.compareAndSet(false, true);
        if (!canDisconnect) {
            debugLogV(TAG, "prepareDisconnect()", "canDisconnect=" + canDisconnect);
            ret = BleConnectionStatus.Builder.createError(BleErrorEnum.BUSY,
                    "Connect/Disconnect pending");
        } else {
            ret = BleConnectionStatus.SUCCESS;
        }
        return ret;
    }

    /**
     * Final step of a client-requested disconnect, reached through the session callback or
     * directly from disconnect(int). The broadcast reports requested=true with the session's
     * recorded status; after finish() the lock stays held, so the instance accepts no further
     * connects.
     */
    void onDisconnectComplete(GattSession gattSession) {
        // update connection state, fire event
        final int disconnectReason = gattSession.getDisconnectedReason();
        debugLogV(TAG, "onDisconnectComplete()", "disconnectReason=" + disconnectReason);

        mIsConnectedAndReady = false;
        // disconnect requested=true
        sendDisconnectedEvent(true, gattSession.getDisconnectedReason());

        if (mIsFinished) {
            // cleanup thread only upon explicit finish()
            cleanup();
        } else {
            // release connection lock only if not finished
            mConnectionChangeRequestPending.set(false);
        }
    }

    /**
     * Reached when the link drops with neither a connect nor a client disconnect pending. Clearing
     * the ready flag makes getGatt() refuse new requests at once.
     */
    void onHostDisconnected(GattSession gattSession) {
        // update connection state, fire event
        final int disconnectReason = gattSession.getDisconnectedReason();
        debugLogV(TAG, "onHostDisconnected()", "disconnectReason=" + disconnectReason);
        // connection lock is left untouched
        mIsConnectedAndReady = false;
        // disconnect requested=false
        sendDisconnectedEvent(false, gattSession.getDisconnectedReason());
    }

    /**
     * Connect using the default connect timeout
     * @return {@link BleConnectionStatus}
     */
    public BleConnectionStatus connect() {
        return connect(BleConnectionSettings.DEFAULT.ConnectTimeoutMs);
    }

    /**
     * Blocks the calling thread until services are discovered, the attempt fails, or the timeout
     * posted just before connectGatt fires; reposts for a pending disconnect happen before that
     * timeout starts.
     */
    public BleConnectionStatus connect(int connectTimeoutMs) {
        debugLogV(TAG, "connect()", "timeout=" + connectTimeoutMs);
        // Expired pending-disconnect entries are pruned first so they cannot cause reposts for
        // this connect.
        cleanupDisconnectCache();
        BleConnectionStatus ret = prepareConnect();
        if (ret.isSuccess()) {
            // A new session per attempt means no callback state from an earlier link carries over;
            // a previous session is only replaced and logged if still connected, not closed here.
            final GattSession gattSession = createGattSession();
            final GattSession oldSession = mGattSessionReference.getAndSet(gattSession);
            if ((oldSession != null) && oldSession.isConnected()) {
                debugLogV(TAG, "connect()", "old GattSession " + oldSession + " may not have cleaned!!!");
            }
            ret = gattSession.connectAndWait(connectTimeoutMs);
            if (ret.isSuccess()) {
                // Readiness is set here, but getGatt() keeps refusing requests until the lock is
                // released below.
                mRequestQueue.start();
                mIsConnectedAndReady = true;
                sendConnectedEvent();
            } else {
                mIsConnectedAndReady = false;
            }
            // release connection lock in all cases
            mConnectionChangeRequestPending.set(false);
        }

        return ret;
    }

    /**
     * The lock is claimed before the other checks; on a finished instance the claim just fails
     * because finish() left the flag set, and the finished error is reported ahead of BUSY.
     */
    private BleConnectionStatus prepareConnect() {
        final boolean canConnect = this.mConnectionChangeRequestPending.compareAndSet(false, true);
        debugLogV(TAG, "prepareConnect()", "canConnect=" + canConnect + ", mIsFinished=" + mIsFinished);
        final BleConnectionStatus ret;

        if (mIsFinished) {
            ret = BleConnectionStatus.Builder.createError(BleErrorEnum.RESOURCES_FINISHED,
                    "finish() already called on BleDevice");
        } else if (mDevice == null) {
            ret = BleConnectionStatus.Builder.createError(BleErrorEnum.BLE_NOT_AVAILABLE,
                    "Remote device not found");
        } else if (!canConnect) {
            ret = BleConnectionStatus.Builder.createError(BleErrorEnum.BUSY,
                    "Connect/Disconnect pending");
        } else {
            ret = BleConnectionStatus.SUCCESS;
        }
        return ret;
    }

    Handler getExecutionHandler() {
        return mExecutionHandler;
    }

    /**
     * Treats the link as up if either source says so. Example: with no session but the system
     * reporting STATE_CONNECTING, isDisconnected is true, isSystemReportDisconnected is false, and
     * the result is true. Without a manager only the session is consulted.
     */
    boolean isBluetoothRadioConnected() {
        boolean isConnected = false;
        final GattSession gattSession = mGattSessionReference.get();
        final boolean isDisconnected = (gattSession == null) || (!gattSession.isConnected());

        final boolean isSystemReportDisconnected = (mBluetoothManager == null)
                || (mBluetoothManager.getConnectionState(mDevice, BluetoothProfile.GATT)
                        == BluetoothProfile.STATE_DISCONNECTED);

        debugLogV(TAG, "isBluetoothRadioConnected()", "sessionDisconnected=" + isDisconnected + ", gattDisconnected="
                + isSystemReportDisconnected);

        if (!isDisconnected || !isSystemReportDisconnected) {
            isConnected = true;
        }
        return isConnected;
    }

    List<IBleDeviceCharacteristicListener> getCharacteristicListeners() {
        return mCharacteristicListeners;
    }

    /**
     * Returns the live BluetoothGatt only when the instance is not finished, no connect or
     * disconnect is in flight, and the link is ready; otherwise null, which each request path here
     * treats as not ready.
     */
    BluetoothGatt getGatt() {
        BluetoothGatt gatt = null;
        final boolean isReady = !mIsFinished && !mConnectionChangeRequestPending.get() && isConnected();
        if (!isReady) {
            debugLogW(TAG, "getGatt()", " isReady=false, isFinished=" + mIsFinished + ", isConnected=" + isConnected()
                    + ", mConnectionChangeRequestPending=" + mConnectionChangeRequestPending.get());
        } else {
            final GattSession gattSession = mGattSessionReference.get();
            if (gattSession == null) {
                debugLogW(TAG, "getGatt()", "isReady=true, gattSession=null");
            } else {
                gatt = gattSession.getGatt();
            }
        }
        return gatt;
    }

    /**
     * When the device is not ready the request is only logged and dropped, and no result is
     * delivered. Otherwise the queue runs it against the current GATT, with this device passed
     * along.
     */
    public void executeRequest(BleGattRequest request) {
        final BluetoothGatt gatt = getGatt();
        if (gatt == null) {
            debugLogW(TAG, "executeRequest()", "request=" + request.getRequestType() + ":" + request.getRequestId()
                    + ": device is not ready");
        } else {
            mRequestQueue.executeRequest(request, gatt, this);

        }
    }

    /**
     * Blocking variant; a device that is not ready yields a CAMERA_NOT_READY result rather than an
     * exception.
     */
    public BleGattResult executeRequestAndWait(BleGattRequest request) {
        final BleGattResult ret;
        final BluetoothGatt gatt = getGatt();
        if (gatt == null) {
            final String errorMsg = request.getRequestType() + ":" + request.getRequestId()
                    + ": device is not ready";
            debugLogW(TAG, "executeRequestAndWait()", errorMsg);
            ret = new BleGattResult.Builder<>()
                    .setError(BleErrorEnum.CAMERA_NOT_READY, errorMsg)
                    .build();
        } else {
            // Only logs with a stack trace and then continues; the check can match only when this
            // instance started its own thread, since mExecutionThread is null when a handler was
            // supplied.
            if (Thread.currentThread() == mExecutionThread) {
                debugLogW(TAG, "executeRequestAndWait()", "ERROR!!!!calling from " +
                        "BleDevice Execution Handler Thread....", new Exception());
            }
            ret = mRequestQueue.executeRequestAndWait(request, gatt, this);
        }
        return ret;
    }

    /**
     * False both when the characteristic is absent and when the device is not ready, since the
     * lookup needs the live GATT.
     */
    boolean hasCharacteristic(UUID serviceUUID, UUID characteristicUUID) {
        boolean hasCharacteristic = false;
        final BluetoothGatt gatt = getGatt();
        if (gatt == null) {
            debugLogW(TAG, "hasCharacteristic()", "gatt is null");
        } else {
            hasCharacteristic = !BleGattUtils.isNull(BleGattUtils.getServiceCharacteristic(gatt,
                    serviceUUID, characteristicUUID));
        }
        return hasCharacteristic;
    }

    /**
     * The check-and-set runs under the instance lock so concurrent callers cannot both send a
     * connected event, while the broadcast is sent outside the lock. Connected and disconnected
     * may alternate, but the same state is never broadcast twice in a row.
     */
    private void sendConnectedEvent() {
        debugLogV(TAG, "sendConnectedEvent()", "");
        synchronized (this) {
            // we have already processed a connected event, don't process again
            if (mLastConnectionStateChangeEvent == LAST_CONNECTION_STATE_EVENT_CONNECTED) {
                debugLogV(TAG, "sendConnectedEvent()", "ignoring duplicate state change event");
                return;
            }
            mLastConnectionStateChangeEvent = LAST_CONNECTION_STATE_EVENT_CONNECTED;
        }

        final Intent intent = new Intent(ACTION_CONNECTION_STATE_CHANGED);
        intent.putExtra(EXTRA_DEVICE, mDevice);
        intent.putExtra(EXTRA_CONNECTED, true);
        mLocalBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Mirror of sendConnectedEvent() that also carries whether the client asked for the disconnect
     * and the GATT status the session recorded.
     */
    private void sendDisconnectedEvent(boolean disconnectRequested, int disconnectReason) {
        debugLogV(TAG, "sendDisconnectedEvent()", "disconnectRequested=" + disconnectRequested);
        synchronized (this) {
            // we have already processed a disconnected event, don't process again
            if (mLastConnectionStateChangeEvent == LAST_CONNECTION_STATE_EVENT_DISCONNECTED) {
                debugLogV(TAG, "sendDisconnectedEvent()", "ignoring duplicate state change event");
                return;
            }
            mLastConnectionStateChangeEvent = LAST_CONNECTION_STATE_EVENT_DISCONNECTED;
        }

        final Intent intent = new Intent(ACTION_CONNECTION_STATE_CHANGED);
        intent.putExtra(EXTRA_DEVICE, mDevice);
        intent.putExtra(EXTRA_CONNECTED, false);
        intent.putExtra(EXTRA_DISCONNECT_REQUESTED, disconnectRequested);
        intent.putExtra(EXTRA_DISCONNECT_REASON, disconnectReason);
        mLocalBroadcastManager.sendBroadcast(intent);
    }

    /**
     * The instance hash code serves as the session id in logs, so every session of one BleDevice
     * shares it.
     */
    GattSession createGattSession() {
        return new GattSession(mContext, this.hashCode(), mDevice, mExecutionHandler,
                mGattSessionStateChangeCallback);
    }

    private void debugLogV(String tag, String callingMethod, String message) {
        Log.v(tag, BleConfig.getDebugLogMessage(mDevice, "", callingMethod, message));
    }

    private void debugLogW(String tag, String callingMethod, String message) {
        debugLogW(tag, callingMethod, message, null);
    }

    private void debugLogW(String tag, String callingMethod, String message, Throwable t) {
        Log.w(tag, BleConfig.getDebugLogMessage(mDevice, "", callingMethod, message), t);
    }

    /**
     * Notified when an asynchronous disconnect has finished its ACL cleanup. EMPTY is the no-op
     * used by latch-based waits and in place of a null callback.
     */
    interface IGattSessionDisconnectCallback {
        IGattSessionDisconnectCallback EMPTY = new IGattSessionDisconnectCallback() {
            @Override
            public void onDisconnectComplete(GattSession gattSession) {
            }
        };

        void onDisconnectComplete(GattSession gattSession);
    }

    /**
     * How a GattSession reaches its owner: the listener list it replays callbacks to, and a hook
     * for disconnects started by the remote side.
     */
    interface IGattSessionStateChangeCallback {
        void onHostDisconnected(GattSession gattSession);

        List<IBleDeviceCharacteristicListener> getCharacteristicListeners();
    }


    /**
     * GATT callback bound to one connect attempt; it holds the BluetoothGatt, the pending connect
     * and disconnect work, and the last disconnect status. System callbacks arrive on a thread
     * chosen by the Bluetooth stack, while timeouts, reposts and listener dispatch run on
     * mCallbackHandler.
     */
    static class GattSession extends BluetoothGattCallback {
        private static final String TAG = "BleDevice.GattSession";
        /**
         * Delay before the completion callback when disconnect() finds no GATT, so completion is
         * still reported asynchronously through the handler.
         */
        private static final int DISCONNECTED_DELAY_MS = 200;

        private final int mSessionId;
        private final BluetoothDevice mDevice;
        private final IGattSessionStateChangeCallback mGattSessionStateChangeCallback;
        private final Context mContext;
        private final Handler mCallbackHandler;
        /**
         * Non-null while connectAndWait() is waiting; isConnectPending() and the stale-ConnectWork
         * check both depend on it.
         */
        private ConnectCleanupWork mConnectCleanupWork;
        /**
         * Set when a disconnect is scheduled; isDisconnectRequested() reads it to tell client
         * disconnects from drops by the remote side.
         */
        private DisconnectCleanupWork mDisconnectCleanupWork;
        private BluetoothGatt mGatt;
        private boolean mIsConnectedAndReady;
        /**
         * Status from the latest disconnected callback, or GATT_SUCCESS when there was no GATT to
         * disconnect.
         */
        private int mDisconnectReason;
        /**
         * Starts at 0, so the first connect of a session is posted without delay.
         */
        private long mLastConnectRequestTimeMs;

        public GattSession(Context context,
                           int sessionId,
                           BluetoothDevice device,
                           Handler callbackHandler,
                           IGattSessionStateChangeCallback gattSessionStateChangeCallback) {
            this.mSessionId = sessionId;
            this.mContext = context;
            this.mDevice = device;
            this.mCallbackHandler = callbackHandler;
            // A null owner callback becomes a no-op with an empty listener list, so the dispatch
            // code needs no null checks.
            mGattSessionStateChangeCallback = (gattSessionStateChangeCallback == null)
                    ? new IGattSessionStateChangeCallback() {
                @Override
                public List<IBleDeviceCharacteristicListener> getCharacteristicListeners() {
                    return Collections.emptyList();
                }

                @Override
                public void onHostDisconnected(GattSession gattSession) {
                }
            } : gattSessionStateChangeCallback;
        }

        /**
         * Ready means services were discovered and the GATT was kept by connectAndWait(), not
         * merely that the system link is up.
         */
        public boolean isConnected() {
            Log.d(TAG, "isConnected: mIsConnectedAndReady=" + mIsConnectedAndReady + ", mGatt=" + mGatt);
            return mIsConnectedAndReady && (mGatt != null);
        }

        public int getDisconnectedReason() {
            return mDisconnectReason;
        }

        public BluetoothGatt getGatt() {
            return mGatt;
        }

        /**
         * Returns true in both branches; the outcome is reported only through the callback. The
         * device is marked pending disconnect before gatt.disconnect() so a connect started
         * meanwhile is reposted, and the cleanup timeout is scheduled so completion does not
         * depend on a disconnected callback arriving.
         */
        public boolean disconnect(IGattSessionDisconnectCallback disconnectCallback) {
            BluetoothGatt gatt = getGatt();
            if (gatt == null) {
                debugLogW(TAG, "disconnect()", "gatt not connected! Returning");
                mDisconnectReason = BluetoothGatt.GATT_SUCCESS;
                // Even with nothing to disconnect the callback runs, 200 ms later on the handler,
                // so callers have a single completion path.
                callDisconnectedCallback(disconnectCallback, DISCONNECTED_DELAY_MS);
            } else {
                addPendingDisconnect(mDevice, System.currentTimeMillis());
                DisconnectCleanupWork work = new DisconnectCleanupWork(getGatt(), disconnectCallback);
                scheduleDisconnectCleanup(work, mDisconnectTimeoutMs);
                gatt.disconnect();
            }
            return true;
        }

        /**
         * Blocking disconnect. The latch is counted down by AclDisconnectedCleanupWork, which
         * follows the GATT disconnected callback or its timeout and then the ACL broadcast or its
         * own timeout. With no GATT it returns true at once.
         */
        public boolean disconnectAndWait(int disconnectTimeoutMs) {
            boolean isSuccess = true;
            BluetoothGatt gatt = getGatt();
            if (gatt == null) {
                debugLogW(TAG, "disconnectAndWait()", "gatt not connected! Returning");
                mDisconnectReason = BluetoothGatt.GATT_SUCCESS;
            } else {
                CountDownLatch disconnectWaitLatch = new CountDownLatch(1);
                DisconnectCleanupWork work = new DisconnectCleanupWork(getGatt(), disconnectWaitLatch);
                scheduleDisconnectCleanup(work, disconnectTimeoutMs);
                debugLogV(TAG, "disconnectAndWait()", "disconnecting...");
                gatt.disconnect();
                try {
                    disconnectWaitLatch.await();
                } catch (InterruptedException e) {
                    isSuccess = false;
                    Log.e(TAG, "Interrupted while waiting for disconnect", e);
                    // Restores the interrupt flag that catching the exception cleared, so code
                    // further up still sees it.
                    Thread.currentThread().interrupt();
                }

                if (!isSuccess) {
                    debugLogW(TAG, "disconnect()", "disconnect interrupted");
                }
            }
            return isSuccess;
        }

        /**
         * Posts the callback on the handler after delayMs; a null callback means nothing is
         * posted.
         */
        void callDisconnectedCallback(final IGattSessionDisconnectCallback disconnectCallback, int delayMs) {
            if (disconnectCallback != null) {
                Runnable delayedCallback = new Runnable() {
                    @Override
                    public void run() {
                        disconnectCallback.onDisconnectComplete(GattSession.this);
                    }
                };
                mCallbackHandler.postDelayed(delayedCallback, delayMs);
            }
        }

        /**
         * Storing the work lets a disconnected callback run it early and remove this posted copy;
         * the posted copy covers the case where no such callback arrives.
         */
        void scheduleDisconnectCleanup(DisconnectCleanupWork disconnectWork, int disconnectTimeoutMs) {
            mDisconnectCleanupWork = disconnectWork;
            // run cleanup after the timeout if onConnectionStateChange never arrives
            mCallbackHandler.postDelayed(mDisconnectCleanupWork, disconnectTimeoutMs);
        }

        /**
         * Posts a ConnectWork and blocks until a ConnectCleanupWork fills the shared builder from
         * service discovery, a connect error or the timeout. It then adopts the GATT on success,
         * or disconnects and drops any GATT the failed attempt produced.
         */
        public BleConnectionStatus connectAndWait(int connectTimeoutMs) {
            final CountDownLatch connectWaitLatch = new CountDownLatch(1);
            final BleConnectionStatus.Builder bleConnectionStatus = new BleConnectionStatus.Builder();
            mConnectCleanupWork = new ConnectCleanupWork(connectWaitLatch, bleConnectionStatus);
            // Waits out the rest of the 1000 ms spacing since this session's last connectGatt.
            // Example: a request 300 ms ago gives 1000 - 300 = 700 ms of delay; one 1500 ms ago
            // gives -500, so the work is posted at once.
            long connectDelayMs = CONNECT_REQUEST_INTERVAL_MS - (System.currentTimeMillis() - mLastConnectRequestTimeMs);
            ConnectWork connectWork = new ConnectWork(mConnectCleanupWork, connectTimeoutMs);
            debugLogV(TAG, "connectAndWait()", "connectDelayMs=" + connectDelayMs);
            if (connectDelayMs <= 0) {
                // queue ConnectWork on command queue to honor BLE connection interval
                mCallbackHandler.post(connectWork);
            } else {
                mCallbackHandler.postDelayed(connectWork, connectDelayMs);
            }

            // wait for onServicesDiscovered, onConnectionError, or disconnectError
            boolean isInterrupted = false;
            try {
                connectWaitLatch.await();
            } catch (InterruptedException e) {
                Log.e(TAG, "Interrupted while waiting for connection", e);
                isInterrupted = true;
                // Only these two are removed; reposted ConnectWork copies stay queued but return
                // on run, because mConnectCleanupWork is nulled below and no longer matches
                // theirs.
                mCallbackHandler.removeCallbacks(connectWork);
                mCallbackHandler.removeCallbacks(mConnectCleanupWork);
            }

            // The builder can hold a GATT even on failure, for example when the link came up but
            // service discovery failed or the timeout fired after connecting.
            final BluetoothGatt gatt = bleConnectionStatus.getGatt();
            BleConnectionStatus ret = bleConnectionStatus.build();
            if (!ret.isSuccess() || (gatt == null)) {
                // grab error and clean up
                debugLogW(TAG, "connectAndWait()", "error");
                if (gatt != null) {
                    debugLogV(TAG, "connectAndWait()", "error: disconnecting gatt");
                    // mGatt is set only for this disconnect because disconnectAndWait() reads it
                    // through getGatt(). mConnectCleanupWork is still non-null during the wait, so
                    // the disconnected callback takes the connect-error-requested branch.
                    mGatt = gatt;
                    disconnectAndWait(mDisconnectTimeoutMs);
                    mGatt = null;
                }
                mIsConnectedAndReady = false;
                mConnectCleanupWork = null;
            } else {
                // set objects
                debugLogV(TAG, "connectAndWait()", "success!");
                mGatt = gatt;
                mIsConnectedAndReady = true;
                mConnectCleanupWork = null;
            }

            // Re-interrupting only here, after any cleanup disconnect, keeps that disconnect's
            // await from failing at once on the restored flag.
            if (isInterrupted) {
                Thread.currentThread().interrupt();
            }
            return ret;
        }

        /**
         * Routes each disconnected callback by two facts: whether a connect is still waiting and
         * whether this session scheduled a disconnect. Both means the cleanup after a failed
         * connect; connect pending alone means the link failed while connecting; disconnect alone
         * means a client disconnect; neither means the remote side dropped an established link.
         * Throwables are logged rather than thrown back to the Bluetooth stack.
         */
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
            try {
                if (newState == BluetoothGatt.STATE_CONNECTED) {
                    handleStateChange_Connected(gatt, status);
                } else if (newState == BluetoothGatt.STATE_DISCONNECTED) {
                    boolean isConnectPending = isConnectPending();
                    boolean isDisconnectRequested = isDisconnectRequested();
                    debugLogV(TAG, "onConnectionStateChanged()", "disconnected, status="
                            + BleGattStatusCodeEnum.getDisconnectedStatusString(status) + "," +
                            " isConnectPending=" + isConnectPending + ", isDisconnectRequested=" +
                            isDisconnectRequested);
                    mIsConnectedAndReady = false;
                    if (isConnectPending) {
                        if (isDisconnectRequested) {
                            handleStateChangeDisconnected_ConnectErrorRequested(gatt, status);
                        } else {
                            handleStateChange_ConnectError(gatt, status);
                        }
                    } else {
                        if (isDisconnectRequested) {
                            handleStateChangeDisconnected_ClientRequested(gatt, status);
                        } else {
                            handleStateChangeDisconnected_Remote(gatt, status);
                            debugLogV(TAG, "onConnectionStateChanged()", "ignoring state " + newState);
                        }
                    }
                } else {
                    debugLogV(TAG, "onConnectionStateChanged()", "ignoring state " + newState);
                }
            } catch (Throwable t) {
                Log.e(TAG, "onConnectionStateChange: error", t);
            }
        }

        /**
         * A connected link is not yet usable: success waits for onServicesDiscovered(). The GATT
         * is stored on the pending work first so any failure path still hands it to
         * connectAndWait() to close.
         */
        private void handleStateChange_Connected(final BluetoothGatt gatt, final int status) {
            debugLogV(TAG, "handleStateChange_Connected()", ": gatt connected! " +
                    "status=" + BleGattStatusCodeEnum.getConnectedStatusString(status));

            // stash gatt on connection work
            mConnectCleanupWork.setGatt(gatt);

            // try to discover services
            if (!gatt.discoverServices()) {
                // If discovery cannot even start, the timeout is cancelled and the waiter released
                // with a discovery error.
                debugLogW(TAG, "handleStateChange_Connected()", "****ERROR*** discover services failed....");
                mCallbackHandler.removeCallbacks(mConnectCleanupWork);
                mConnectCleanupWork.finishWithError(
                        BleErrorEnum.CONNECT_ERROR_SERVICE_DISCOVERY,
                        status, "Error discovering services and characteristics");
            }
        }

        /**
         * The system reported disconnected while connectAndWait() was waiting and no disconnect
         * had been scheduled. The timeout is removed so it cannot finish the same work again, and
         * the GATT is handed over so connectAndWait() disconnects and closes it.
         */
        private void handleStateChange_ConnectError(final BluetoothGatt gatt, final int status) {
            debugLogV(TAG, "handleStateChange_ConnectError()",
                    "status=" + BleGattStatusCodeEnum.getConnectedStatusString(status));

            mCallbackHandler.removeCallbacks(mConnectCleanupWork);
            mConnectCleanupWork.setGatt(gatt);

            // disconnected while a connect was pending
            mConnectCleanupWork.finishWithError(BleErrorEnum.CONNECT_ERROR_SYSTEM_DISCONNECTED,
                    status, "Connect error");
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
            debugLogV(TAG, "onServicesDiscovered()", "status=" + status);
            // A discovery that ends after the connect timeout has no connect work left to finish.
            if (mConnectCleanupWork == null) {
                return;
            }

            // cancel connect timeout
            mCallbackHandler.removeCallbacks(mConnectCleanupWork);

            // An empty service list counts as failure, so a link is reported ready only once at
            // least one service is known.
            if ((gatt == null) || (gatt.getServices().size() == 0)) {
                debugLogW(TAG, "onServicesDiscovered()", "no GATT services found");
                mConnectCleanupWork.finishWithError(BleErrorEnum.CONNECT_ERROR_SERVICE_DISCOVERY,
                        status, "no services found");
            } else {
                mConnectCleanupWork.finishWithSuccess();
            }
        }

        /**
         * Disconnected during the cleanup disconnect that connectAndWait() runs after a failed
         * attempt; the status is recorded and the scheduled cleanup runs now so the blocked wait
         * can proceed.
         */
        private void handleStateChangeDisconnected_ConnectErrorRequested(BluetoothGatt gatt, int status) {
            debugLogV(TAG, "handleStateChangeDisconnected_ConnectErrorRequested()" , "status=" + status);
            mDisconnectReason = status;
            finishScheduledDisconnectCleanup();
        }

        /**
         * Reached for disconnects started by disconnect() or disconnectAndWait() on an established
         * link.
         */
        private void handleStateChangeDisconnected_ClientRequested(BluetoothGatt gatt, int status) {
            debugLogV(TAG, "handleStateChangeDisconnected_ClientRequested()" , "status=" + status);
            // client requested disconnect, record the reason
            mDisconnectReason = status;
            finishScheduledDisconnectCleanup();
        }

        /**
         * Runs the cleanup on the callback thread at once instead of waiting for the posted
         * timeout.
         */
        private void finishScheduledDisconnectCleanup() {
            // cancel the pending timeout and run the cleanup now
            if (mDisconnectCleanupWork != null) {
                mCallbackHandler.removeCallbacks(mDisconnectCleanupWork);
                mDisconnectCleanupWork.run();
            }
        }

        /**
         * No cleanup work or ACL wait is used on this path and no pending-disconnect entry is
         * added; the owner learns of it only through onHostDisconnected().
         */
        private void handleStateChangeDisconnected_Remote(BluetoothGatt gatt, int status) {
            debugLogV(TAG, "handleStateChangeDisconnected_Remote()", "status=" + status);
            mDisconnectReason = status;
            // disconnect initiated by remote side, release resources
            mGatt.close();
            mGattSessionStateChangeCallback.onHostDisconnected(this);
        }

        /**
         * Ids and value are captured on the Bluetooth callback thread, then listeners are called
         * in order on mCallbackHandler; one listener throwing does not stop the others.
         */
        @Override
        public void onCharacteristicRead(final BluetoothGatt gatt,
                                         final BluetoothGattCharacteristic characteristic, final int status) {
            final UUID characteristicUuid = characteristic.getUuid();
            final UUID serviceUuid = characteristic.getService().getUuid();
            final byte[] value = characteristic.getValue();

            // queue read on handler
            final Runnable request = new Runnable() {
                @Override
                public void run() {
                    // The list is fetched when the runnable runs, so listeners added or removed
                    // after the callback but before dispatch are taken into account.
                    List<IBleDeviceCharacteristicListener> listeners = mGattSessionStateChangeCallback.getCharacteristicListeners();
                    for (IBleDeviceCharacteristicListener l : listeners) {
                        try {
                            // The value is taken when the callback arrives, as in
                            // onCharacteristicChanged.
                            l.onCharacteristicRead(serviceUuid, characteristicUuid, status, value);
                        } catch (Throwable t) {
                            Log.e(TAG, "onCharacteristicRead: error calling listener", t);
                        }
                    }
                }
            };
            mCallbackHandler.post(request);
        }

        /**
         * Same dispatch as reads, without a value: listeners get only the ids and the status.
         */
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
            final UUID characteristicUuid = characteristic.getUuid();
            final UUID serviceUuid = characteristic.getService().getUuid();

            // queue write on handler
            final Runnable request = new Runnable() {
                @Override
                public void run() {
                    List<IBleDeviceCharacteristicListener> listeners = mGattSessionStateChangeCallback.getCharacteristicListeners();
                    for (IBleDeviceCharacteristicListener l : listeners) {
                        try {
                            l.onCharacteristicWrite(serviceUuid, characteristicUuid, status);
                        } catch (Throwable t) {
                            Log.e(TAG, "onCharacteristicWrite: error calling listener", t);
                        }
                    }
                }
            };

            mCallbackHandler.post(request);
        }

        /**
         * Notifications carry no status; listeners get the ids and the value captured when the
         * callback arrived.
         */
        @Override
        public void onCharacteristicChanged(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
            // The value is taken before posting, as in onCharacteristicRead.
            final byte[] value = characteristic.getValue();
            final UUID characteristicUuid = characteristic.getUuid();
            final UUID serviceUuid = characteristic.getService().getUuid();

            // queue change notification on handler
            final Runnable request = new Runnable() {
                @Override
                public void run() {
                    List<IBleDeviceCharacteristicListener> listeners = mGattSessionStateChangeCallback.getCharacteristicListeners();
                    for (IBleDeviceCharacteristicListener l : listeners) {
                        try {
                            l.onCharacteristicChanged(serviceUuid, characteristicUuid, value);
                        } catch (Throwable t) {
                            Log.e(TAG, "onCharacteristicChanged: error calling listener", t);
                        }
                    }
                }
            };
            mCallbackHandler.post(request);
        }

        /**
         * The owning characteristic and service ids are sent with the descriptor id so listeners
         * can tell which descriptor was written.
         */
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, final BluetoothGattDescriptor descriptor, final int status) {
            final UUID descriptorUuid = descriptor.getUuid();
            final UUID characteristicUuid = descriptor.getCharacteristic().getUuid();
            final UUID serviceUuid = descriptor.getCharacteristic().getService().getUuid();

            // queue write on handler
            final Runnable request = new Runnable() {
                @Override
                public void run() {
                    List<IBleDeviceCharacteristicListener> listeners = mGattSessionStateChangeCallback.getCharacteristicListeners();
                    for (IBleDeviceCharacteristicListener l : listeners) {
                        try {
                            l.onDescriptorWrite(serviceUuid, characteristicUuid, descriptorUuid, status);
                        } catch (Throwable t) {
                            Log.e(TAG, "onDescriptorWrite: error calling listener", t);
                        }
                    }
                }
            };
            mCallbackHandler.post(request);
        }

        /**
         * True from the start of connectAndWait() until it returns, including while a failed
         * attempt is being torn down.
         */
        private boolean isConnectPending() {
            return mConnectCleanupWork != null;
        }

        /**
         * Stays true for the rest of the session once set, since only scheduleDisconnectCleanup()
         * assigns the field.
         */
        private boolean isDisconnectRequested() {
            return mDisconnectCleanupWork != null;
        }

        private void debugLogV(String tag, String callingMethod, String message) {
            Log.v(tag, BleConfig.getDebugLogMessage(mDevice, "", callingMethod, message));
        }

        private void debugLogW(String tag, String callingMethod, String message) {
            debugLogW(tag, callingMethod, message, null);
        }

        private void debugLogW(String tag, String callingMethod, String message, Throwable t) {
            Log.w(tag, BleConfig.getDebugLogMessage(mDevice, "", callingMethod, message), t);
        }

        /**
         * Second stage of a disconnect: waits for the system ACL-disconnected broadcast for this
         * device, or runs from a timeout posted on mCallbackHandler, whichever comes first.
         * Running clears the pending-disconnect entry and then signals completion by callback or
         * latch.
         */
        private class AclDisconnectedCleanupWork extends BroadcastReceiver implements Runnable {
            private final IGattSessionDisconnectCallback mDisconnectCallback;
            private final CountDownLatch mDisconnectWaitLatch;

            /**
             * Latch form used by disconnectAndWait(); the callback is the no-op.
             */
            public AclDisconnectedCleanupWork(CountDownLatch disconnectWaitLatch) {
                this.mDisconnectWaitLatch = disconnectWaitLatch;
                mDisconnectCallback = IGattSessionDisconnectCallback.EMPTY;
            }

            /**
             * Callback form used by disconnect(); a null callback becomes the no-op and no latch
             * is counted.
             */
            public AclDisconnectedCleanupWork(IGattSessionDisconnectCallback disconnectCallback) {
                mDisconnectCallback = (disconnectCallback == null) ? IGattSessionDisconnectCallback.EMPTY : disconnectCallback;
                mDisconnectWaitLatch = null;
            }

            /**
             * Registered on the session's context, which BleDevice supplies as the application
             * context.
             */
            public void registerForAclDisconnectEvent() {
                debugLogV(TAG, "AclDisconnectedCleanupWork.registerForAclDisconnectEvent", "SessionId="
                        + mSessionId);
                mContext.registerReceiver(this, new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED));
            }

            public void unregisterForAclDisconnectEvent() {
                debugLogV(TAG, "AclDisconnectedCleanupWork.unregisterForAclDisconnectEvent",
                        "SessionId=" + mSessionId);
                GPCommon.safeUnregisterReceiver(mContext, this);
            }

            /**
             * The entry is removed before completion is signalled, so a connect started from the
             * callback or after the latch finds the device free.
             */
            @Override
            public void run() {
                debugLogV(TAG, "AclDisconnectedCleanupWork.run()", "Device " + mDevice + ", SessionId=" + mSessionId);
                removePendingDisconnect(mDevice);
                unregisterForAclDisconnectEvent();
                if (mDisconnectCallback != null) {
                    mDisconnectCallback.onDisconnectComplete(GattSession.this);
                }
                if (mDisconnectWaitLatch != null) {
                    mDisconnectWaitLatch.countDown();
                }
            }

            /**
             * Broadcasts for other devices are ignored. For this device the posted timeout is
             * removed and the work runs on the receiver's thread.
             */
            @Override
            public void onReceive(final Context context, final Intent intent) {
                if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(intent.getAction())) {
                    final BluetoothDevice aclDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (mDevice.equals(aclDevice)) {
                        // cancel the pending timeout
                        mCallbackHandler.removeCallbacks(this);
                        debugLogV(TAG, "AclDisconnectedCleanupWork.onReceive()",
                                "ACL disconnected event received: SessionId=" + mSessionId);
                        run();
                    }
                }
            }
        }

        /**
         * One attempt to call connectGatt. It first checks that its ConnectCleanupWork is still
         * the pending one, reposts itself while the device is pending disconnect, and finally
         * starts the connect timeout and issues connectGatt.
         */
        private class ConnectWork implements Runnable {
            final ConnectCleanupWork mConnectCleanupWork;
            final int mConnectTimeoutMs;
            final boolean mIsRepost;
            final int mRepostCount;

            public ConnectWork(ConnectCleanupWork connectCleanupWork, int connectTimeoutMs) {
                this(connectCleanupWork, connectTimeoutMs, false, 0);
            }

            public ConnectWork(ConnectCleanupWork connectCleanupWork, int connectTimeoutMs, boolean isRepost,
                               int repostCount) {
                mConnectCleanupWork = connectCleanupWork;
                mConnectTimeoutMs = connectTimeoutMs;
                mIsRepost = isRepost;
                mRepostCount = repostCount;
            }

            @Override
            public void run() {
                // Identity check against the session's current work: a copy from an attempt that
                // has already ended or been cancelled returns without connecting.
                if (GattSession.this.mConnectCleanupWork != mConnectCleanupWork) {
                    debugLogV(TAG, "ConnectWork.run()", "SessionId=" + mSessionId + " connect no longer pending");
                    return;
                }
                // Example: entry present and repost count 3 gives a new ConnectWork with count 4
                // after 217 ms; at count 20 the limit is reached and the connect goes ahead even
                // if the entry is still present.
                final boolean isPendingDisconnect = isPendingDisconnect(mDevice);
                final boolean isRepostMaxReached =
                        ((mRepostCount >= CONNECT_REPOST_ATTEMPTS)) ? true : false;
                debugLogV(TAG, "ConnectWork.run()", "SessionId=" + mSessionId
                        + ", isPendingDisconnect=" + isPendingDisconnect
                        + ", isRepostMaxReached=" + isRepostMaxReached);

                if (isPendingDisconnect && !isRepostMaxReached) {
                    int nextRepostCount = mRepostCount + 1;
                    debugLogV(TAG, "ConnectWork.run()",
                            "SessionId=" + mSessionId
                                    + " pending disconnect...Reposting connect request: #" +
                                    nextRepostCount);
                    // pass next repost count as argument. not to be
                    // confused with isRepost
                    final ConnectWork connectWork = new ConnectWork(mConnectCleanupWork,
                            mConnectTimeoutMs, true, nextRepostCount);
                    mCallbackHandler.postDelayed(connectWork, CONNECT_REPOST_INTERVAL_MS);
                } else if (mIsRepost && !isRepostMaxReached) {
                    // Reached when a reposted attempt finds the entry gone: one more 217 ms wait,
                    // using a fresh non-repost work whose count restarts at 0, so a reappearing
                    // entry starts a new round of reposts.
                    debugLogV(TAG, "ConnectWork.run()", "SessionId=" + mSessionId +
                            " ACL disconnect. Waiting delaying connect one more time just to " +
                            "make sure...");
                    final ConnectWork connectWork = new ConnectWork(mConnectCleanupWork,
                            mConnectTimeoutMs);
                    mCallbackHandler.postDelayed(connectWork, CONNECT_REPOST_INTERVAL_MS);
                } else {
                    // The timeout is posted before connectGatt, so the caller's wait is bounded
                    // from here, and the time is recorded for the 1000 ms spacing. Passing false
                    // to connectGatt asks for a direct connection rather than background
                    // auto-connect.
                    mCallbackHandler.postDelayed(mConnectCleanupWork, mConnectTimeoutMs);
                    mLastConnectRequestTimeMs = System.currentTimeMillis();
                    debugLogV(TAG, "ConnectWork.run()", "SessionId=" + mSessionId + " connecting....");
                    mDevice.connectGatt(mContext, false, GattSession.this);
                }
            }
        }

        /**
         * Timeout runnable and result holder for one connect attempt. Each finish sets the builder
         * and then counts the latch down, releasing connectAndWait(); success comes only from
         * onServicesDiscovered(), errors from discovery failure, a disconnect while connecting, or
         * run() on timeout.
         */
        private class ConnectCleanupWork implements Runnable {
            final CountDownLatch mConnectWaitLatch;
            final BleConnectionStatus.Builder mBleConnectionStateBuilder;

            public ConnectCleanupWork(CountDownLatch connectWaitLatch, BleConnectionStatus.Builder bleConnectionState) {
                this.mConnectWaitLatch = connectWaitLatch;
                this.mBleConnectionStateBuilder = bleConnectionState;
            }

            /**
             * Runs if no result arrived within the timeout after connectGatt was issued; reports
             * TIMEOUT with CONNECT_FAILED as the system code.
             */
            @Override
            public void run() {
                debugLogV(TAG, "ConnectCleanupWork.run()", "timeout!");
                finishWithError(BleErrorEnum.TIMEOUT, BleGattStatusCodeEnum.CONNECT_FAILED, "Connect timeout");
            }

            /**
             * Only records the GATT; it does not mark success.
             */
            public void setGatt(BluetoothGatt gatt) {
                mBleConnectionStateBuilder.setGatt(gatt);
            }

            public void finishWithSuccess() {
                debugLogV(TAG, "ConnectCleanupWork.finishWithSuccess()", "SessionId=" + mSessionId);
                mBleConnectionStateBuilder.setSuccess();
                mConnectWaitLatch.countDown();
            }

            public void finishWithError(int errorCode, int systemErrorCode, String message) {
                debugLogV(TAG, "ConnectCleanupWork.finishWithError()", "SessionId=" + mSessionId);
                mBleConnectionStateBuilder.setError(errorCode, systemErrorCode, message);
                mConnectWaitLatch.countDown();
            }

        }

        /**
         * First stage of a disconnect: runs when the disconnected callback arrives or the
         * scheduled timeout fires, closes the GATT captured when the work was created, and hands
         * off to the ACL wait.
         */
        private class DisconnectCleanupWork implements Runnable {
            private final BluetoothGatt mGatt;
            private final AclDisconnectedCleanupWork mAclDisconnectedCleanupWork;

            public DisconnectCleanupWork(BluetoothGatt gatt, CountDownLatch disconnectWaitLatch) {
                this.mGatt = gatt;
                mAclDisconnectedCleanupWork = new AclDisconnectedCleanupWork(disconnectWaitLatch);
            }

            public DisconnectCleanupWork(BluetoothGatt gatt,
                                         IGattSessionDisconnectCallback disconnectCallback) {
                this.mGatt = gatt;
                mAclDisconnectedCleanupWork = new AclDisconnectedCleanupWork(disconnectCallback);
            }

            @Override
            public void run() {
                // Registering before close() means an ACL-disconnected broadcast sent as the link
                // drops is not missed.
                mAclDisconnectedCleanupWork.registerForAclDisconnectEvent();
                mGatt.close();
                debugLogV(TAG, "DisconnectCleanupWork.run()", "waiting for acl disconnected to " +
                        "cleanup: SessionId=" + mSessionId);
                // If no broadcast arrives, this timeout runs the same work and still releases the
                // waiter.
                mCallbackHandler.postDelayed(mAclDisconnectedCleanupWork, mAclDisconnectedTimeoutMs);
            }
        }
    }
}
