/*
 * Runs a Bluetooth LE scan on its own handler thread, keeps a deduplicated list of the devices the
 * filter accepts, and pushes that list to one listener sorted strongest signal first. startScan
 * creates a fresh HandlerThread and posts a runnable that stops and restarts the platform scan,
 * reposting itself every restart interval until a stop is requested. Platform callbacks wrap each
 * result, pass it through the device filter and merge it into the shared list. A notification goes
 * out when a merge reports a new or changed record, or when the notification interval has passed.
 * Start and stop state is guarded by the scanner's monitor, and the device list by the list's own
 * monitor.
 */
package com.torterex.wsdk.domain.camera.network.ble;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.ParcelUuid;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class BleDeviceScanner implements IBleDeviceScanner {
	private static final String TAG = BleDeviceScanner.class.getSimpleName();

	private final Context mContext;
	private final BluetoothAdapter mBtAdapter;
	/**
	 * Not final because the adapter can return null here while Bluetooth is off; startScan fetches
	 * it again.
	 */
	private BluetoothLeScanner mLeScanner;
	private final BleDeviceScanCallback mLeScannerCb;
	/**
	 * Shared between scan callbacks and callers of reset; every access locks on the list itself.
	 */
	private List<IBleScanResult> mLeDevices;

	private IBleDeviceScannerListener mListener;
	private final IBleDeviceFilter mDeviceFilter;
	private HandlerThread mHandlerThread;
	private Handler mHandler;
	private final ScanSettings mScanSettings;
    private final boolean mResetOnStart;
	/**
	 * Read by the restart runnable under the scanner's monitor, so a restart that is already
	 * queued does nothing once stopScan has run.
	 */
	private boolean mStopRequested;
	/**
	 * Zero or negative means the scan is started once and never restarted periodically.
	 */
	private int mScanRestartIntervalMs;
	
	/**
	 * Low-latency mode is always used; aggressive match mode is added only on API 23 and above,
	 * where ScanSettings.Builder.setMatchMode exists.
	 */
	private ScanSettings createDefaultScanSettings() {
		ScanSettings.Builder scanSettingBuilder = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // SDK23 support only
			scanSettingBuilder.setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE);
		}

		return scanSettingBuilder.build();
	}

	/**
	 * Throws when the device has no Bluetooth manager or adapter. The application context is kept
	 * for building scan results, and a null scanSettings falls back to the defaults.
	 */
	BleDeviceScanner(Context ctx, ScanSettings scanSettings, IBleDeviceFilter deviceFilter, int notificationIntervalMs,
                     boolean resetOnStart, int restartScanInterval) {
		mContext = ctx.getApplicationContext();
		
		BluetoothManager btManager = (BluetoothManager) ctx.getSystemService(Context.BLUETOOTH_SERVICE);
		if (btManager == null) {
			throw new UnsupportedOperationException("Bluetooth is not supported on this device");
		}

		mBtAdapter = btManager.getAdapter();
		if (mBtAdapter == null) {
			throw new IllegalStateException("Bluetooth not supported on this device");
		}

		mLeScanner  = mBtAdapter.getBluetoothLeScanner();
		mLeScannerCb = new BleDeviceScanCallback(this, notificationIntervalMs);
		mLeDevices = new LinkedList<IBleScanResult>();
		mScanSettings = scanSettings == null ? createDefaultScanSettings() : scanSettings;
		mDeviceFilter = deviceFilter;
		mResetOnStart = resetOnStart;
		mStopRequested = false;
		mScanRestartIntervalMs = restartScanInterval;
	}

	/**
	 * Uses the default scan settings and the restart interval from BleConfig.
	 */
	BleDeviceScanner(Context ctx, IBleDeviceFilter deviceFilter, int notificationIntervalMs, boolean resetOnStart) {
		this(ctx, null, deviceFilter, notificationIntervalMs, resetOnStart, BleConfig.getScanRestartIntervalMs());
	}

	/**
	 * Only logs when the adapter is missing or disabled. Otherwise it replaces the listener and
	 * zeroes the notification timer, so the first throttled check passes. It also tears down any
	 * earlier restart loop, so only one loop runs.
	 */
	@Override
	public synchronized void startScan(IBleDeviceScannerListener listener) {
		if ((mBtAdapter != null) && mBtAdapter.isEnabled()) {
			if (mLeScanner == null) {
				mLeScanner = mBtAdapter.getBluetoothLeScanner();
			}
			mListener = listener;
            if (mResetOnStart) {
                reset();
            }
			mLeScannerCb.reset();
			mStopRequested = false;

			// The pending restart is removed before the old thread quits, and the new loop starts
			// with its first run posted at once; that run stops any active scan before starting
			// again.
			if (mHandler != null) {
				mHandler.removeCallbacks(mRestartScanRequest);
			}
			if (mHandlerThread != null) {
				mHandlerThread.quit();
			}

			mHandlerThread = new HandlerThread("BleDeviceScannerThread");
			mHandlerThread.start();
			mHandler = new Handler(mHandlerThread.getLooper());
			mHandler.post(mRestartScanRequest);
		} else {
			Log.w(TAG, "startScan: Error. Bluetooth is not available or not turned on.");
		}
	}

	/**
	 * The flag is set first so a restart runnable that runs after this call skips its work. The
	 * device list is kept; only reset or a later startScan with reset enabled clears it.
	 */
	@Override
	public synchronized void stopScan() {
		mStopRequested = true;

		if (mHandler != null) {
			mHandler.removeCallbacks(mRestartScanRequest);
		}

		if (mHandlerThread != null) {
			mHandlerThread.quit();
		}

		// The platform scan is stopped directly on the caller's thread, because the handler thread
		// has already been told to quit.
		safeStopScan();
	}

	@Override
	public void reset() {
		synchronized (mLeDevices) {
			mLeDevices.clear();
		}
	}
	
	/**
	 * Filters are rebuilt from the device filter on every start. An IllegalStateException from the
	 * platform is logged and swallowed, so the restart loop keeps going.
	 */
	private void safeStartScan() {
		if (mLeScanner != null) {
			try {
				mLeScanner.startScan(createUuidScanFilters(mDeviceFilter.getSupportedServiceUUIDs()), mScanSettings, mLeScannerCb);
			} catch (IllegalStateException ie) {
				Log.e(TAG, "startScan: error occurred while starting scan", ie);
			}
		}
	}

	private void safeStopScan() {
		if (mLeScanner != null) {
			try {
				mLeScanner.stopScan(mLeScannerCb);
			} catch (IllegalStateException ie) {
				Log.e(TAG, "stopScan: error occurred while stop scan", ie);
			}
		}
	}
	
	/**
	 * Each cycle stops and then starts the platform scan. With an interval of 30000, for example,
	 * the scan is restarted every 30 s until stopScan sets the flag.
	 */
	private final Runnable mRestartScanRequest = new Runnable() {
		@Override
		public void run() {
			synchronized (BleDeviceScanner.this) {
				if (!mStopRequested) {
					safeStopScan();
					safeStartScan();

					if (mScanRestartIntervalMs > 0) {
						mHandler.postDelayed(this, mScanRestartIntervalMs);
					}
				}
			}
		}
	};

	/**
	 * Returns whether the listener needs a notification. A record with the same address replaces
	 * the old one in place; it counts as new only when its flags changed, or when it carries a
	 * valid Wi-Fi MAC and serial that differ from the old record's. A record with a different
	 * address but the same valid MAC and serial also replaces in place and counts as new. Anything
	 * else is appended and counts as new. Replacing in the same slot keeps the list order stable.
	 */
	private boolean add(BleScanResult newDevice) {
		boolean isNew = true;
		synchronized (mLeDevices) {
			final int length = mLeDevices.size();
			
			for (int i = 0; i < length; i++) {
				final IBleScanResult device = mLeDevices.get(i);
				if (addressMatches(device, newDevice)) {
					final IBleScanResult oldDevice = mLeDevices.remove(i); // Remove old device
					mLeDevices.add(i, newDevice); // Update the device in the same position
					
					// If the new record's MAC and serial differ from the old one, isNew stays true
					// without comparing flags.
					if (!hasValidWifiMacAndSerial(newDevice) || wifiMacAndSerialMatches(device, newDevice)) {
						isNew = scanDataHasChanged(oldDevice, newDevice);
					}

					return isNew;
				} else if (hasValidWifiMacAndSerial(newDevice) && wifiMacAndSerialMatches(device, newDevice)) {
					// New device has the same WiFi MAC and serial number, so it is likely a duplicate with different addresses
					mLeDevices.remove(i); // Remove old device
					mLeDevices.add(i, newDevice); // Update the device in the same position
					return isNew;
				}
			}

			mLeDevices.add(newDevice);
		}
		return isNew;
	}

	/**
	 * Compares only the five state flags. If either side has no scan data, it logs and reports no
	 * change.
	 */
	private boolean scanDataHasChanged(IBleScanResult oldScanResult, IBleScanResult newScanResult) {
		final BleCameraScanData oldScanData = oldScanResult == null ? null : oldScanResult.getGpScanData();
		final BleCameraScanData newScanData = oldScanResult == null ? null : newScanResult.getGpScanData();
		boolean changed = false;

		if (oldScanData != null && newScanData != null) {
			if (oldScanData.IsCentralRole != newScanData.IsCentralRole || oldScanData.IsHostPowerOn != newScanData.IsHostPowerOn
					|| oldScanData.IsPairing != newScanData.IsPairing || oldScanData.IsWifiOn != newScanData.IsWifiOn
					|| oldScanData.IsWireless20Camera != newScanData.IsWireless20Camera ) {
				Log.d(TAG, "scanDataHasChanged: true");
				changed = true;
			}
		} else {
			Log.w(TAG, "scanDataHasChanged: invalid scan data. oldScanData=" + oldScanData + ", newScanData=" + newScanData);
		}

		return changed;
	}

	/**
	 * One filter per UUID. Reusing the builder is enough because each build takes a snapshot with
	 * only the service UUID set. A null or empty UUID list yields no filters, so the scan is
	 * unfiltered.
	 */
	private List<ScanFilter> createUuidScanFilters(List<UUID> serviceUuids) {
		List<ScanFilter> scanFilters = new ArrayList<>();
        ScanFilter.Builder scanFilterBuilder = new ScanFilter.Builder();

		if (serviceUuids != null) {
			for (UUID uuid : serviceUuids) {
				scanFilters.add(scanFilterBuilder.setServiceUuid(new ParcelUuid(uuid)).build());
			}
		}

		return scanFilters;
	}

	/**
	 * TextUtils.equals counts two null addresses as equal.
	 */
	private boolean addressMatches(IBleScanResult first, IBleScanResult second) {
		return TextUtils.equals(first.getAddress(), second.getAddress());
	}

	/**
	 * Both partial fields must be non-empty; a missing scan data object counts as invalid.
	 */
	private boolean hasValidWifiMacAndSerial(IBleScanResult scanResult) {
		return scanResult.getGpScanData() != null
				&& !TextUtils.isEmpty(scanResult.getGpScanData().CameraPartialWifiMacAddress)
				&& !TextUtils.isEmpty(scanResult.getGpScanData().CameraPartialSerialNumber);
	}

	/**
	 * Dereferences both results' scan data; in add, only the new record is checked with
	 * hasValidWifiMacAndSerial before this call.
	 */
	private boolean wifiMacAndSerialMatches(IBleScanResult first, IBleScanResult second) {
		return TextUtils.equals(first.getGpScanData().CameraPartialWifiMacAddress, second.getGpScanData().CameraPartialWifiMacAddress)
				&& TextUtils.equals(first.getGpScanData().CameraPartialSerialNumber, second.getGpScanData().CameraPartialSerialNumber);
	}
	
	/**
	 * The list is copied under its lock, so sorting and the listener call run without holding it.
	 * Listener exceptions are logged rather than propagated.
	 */
	private void sendScanResults() {
		ArrayList<IBleScanResult> scanRecords;
		synchronized (mLeDevices) {
			scanRecords = new ArrayList<IBleScanResult>(mLeDevices);
		}
		// sort by signal strength
		Collections.sort(scanRecords, new Comparator<IBleScanResult>() {
			// Descending order: lhs -40 and rhs -70 gives -70 - (-40) = -30, so -40 sorts first.
			@Override
			public int compare(IBleScanResult lhs, IBleScanResult rhs) {
				// Sort in descending order
				return rhs.getSignalStrength() - lhs.getSignalStrength();
			}
		});

		try {
			mListener.onScanResult(scanRecords);
		} catch (Throwable t) {
			Log.w(TAG, "sendScanResults: error", t);
		}
	}
	
	/**
	 * Static, with an explicit back-reference, so it reaches the scanner's context, filter and
	 * merge logic through mBleScanner.
	 */
	private static class BleDeviceScanCallback extends ScanCallback {
		private final static String TAG = BleDeviceScanCallback.class.getSimpleName();
		private BleDeviceScanner mBleScanner;
		/**
		 * Zero after reset, so the next canSendNotification call passes.
		 */
		private long mLastNotificationTimeMs;
		private int mNotificationIntervalMs;

		public BleDeviceScanCallback(BleDeviceScanner bleDeviceScanner, int notificationIntervalMs) {
			mBleScanner = bleDeviceScanner;
			mNotificationIntervalMs = notificationIntervalMs;
		}

		public void reset() {
			mLastNotificationTimeMs = 0;
		}

		/**
		 * Throttle: with an interval of 1000 and the last send at 5000, a call at 5800 returns
		 * false, while one at 6001 returns true and records 6001.
		 */
		private boolean canSendNotification() {
			long currentTimeMs = System.currentTimeMillis();
			boolean canSend = false;

			if (currentTimeMs - mLastNotificationTimeMs > mNotificationIntervalMs) {
				mLastNotificationTimeMs = currentTimeMs;
				canSend = true;
			}

			return canSend;
		}

		/**
		 * Unnamed devices are skipped. The whole batch is merged first and then produces at most
		 * one notification; canSendNotification is evaluated, and so stamps the time, only when no
		 * record was new.
		 */
		@Override
		public void onBatchScanResults(List<ScanResult> results) {
			boolean hasNewRecords = false;

			for (ScanResult result : results) {
				if (TextUtils.isEmpty(result.getDevice().getName())) {
					Log.w(TAG, "Ignoring device without a name: " + result.getDevice().getAddress()); // BLE device name must be available
				} else {
					BleScanResult scanResult = new BleScanResult(mBleScanner.mContext, result);
					
					if (mBleScanner.mDeviceFilter.accept(scanResult)) {
						boolean isNewRecord = mBleScanner.add(scanResult);

						if (isNewRecord && !hasNewRecords) {
							hasNewRecords = true;
						}
					}
				}
			}

			if (hasNewRecords || canSendNotification()) {
				mBleScanner.sendScanResults();
			}
		}

		/**
		 * Any Throwable from wrapping, filtering or notifying is caught and logged, so it never
		 * escapes into the platform callback.
		 */
		@Override
		public void onScanResult(int callbackType, ScanResult result) {
			try {
				if (TextUtils.isEmpty(result.getDevice().getName())) {
					Log.w(TAG, "Ignoring device without a name: " + result.getDevice().getAddress()); // BLE device name must be available
				} else {
					BleScanResult scanResult = new BleScanResult(mBleScanner.mContext, result);

					if (mBleScanner.mDeviceFilter.accept(scanResult)) {
						boolean hasNewRecord = mBleScanner.add(scanResult);

						if (hasNewRecord || canSendNotification()) {
							mBleScanner.sendScanResults();
						}
					}
				}
			} catch (Throwable t) {
				Log.e(TAG, "onScanResult error", t);
			}
		}

		/**
		 * Only logs; another attempt happens only through the restart loop when the restart
		 * interval is positive.
		 */
		@Override
		public void onScanFailed(int errorCode) {
			super.onScanFailed(errorCode);
			Log.e(TAG, "onScanFailed: errorCode=" + errorCode);
		}
	}
}
