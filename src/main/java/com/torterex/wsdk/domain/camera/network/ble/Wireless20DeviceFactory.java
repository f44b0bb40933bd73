/*
 * Collects connection options through chained setters and builds a Wireless20Device that either
 * targets one known BluetoothDevice or finds a camera with a scan filter. setDevice and
 * setDeviceFilter clear each other's target, and create() uses the BluetoothDevice whenever one is
 * set. connect() builds a fresh device on every call and keeps it, so cancelConnection() can
 * disconnect the most recent one. Unless changed, the camera is treated as in pairing mode and
 * powered on, Wi-Fi setup is enabled, and default BLE settings are used.
 */
package com.torterex.wsdk.domain.camera.network.ble;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.Log;

import com.torterex.wsdk.domain.camera.GpNetworkType;
import com.torterex.wsdk.domain.camera.IDisconnectionMonitor;
import com.torterex.wsdk.domain.camera.connect.ConnectionSettings;
import com.torterex.wsdk.domain.camera.connect.model.ConnectionResult;
import com.torterex.wsdk.domain.camera.discover.contract.IConnectable;
import com.torterex.wsdk.domain.camera.discover.contract.IConnectionListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class Wireless20DeviceFactory implements IConnectable {

    private final Context mContext;

    private IDisconnectionMonitor mDisconnectionMonitor;
    private Wireless20Device mWireless20Device;

    /**
     * These defaults are passed unchanged when the caller never sets them.
     */
    private boolean mIsInPairingMode = true;
    private boolean mSetupWifiConfig = true;
    private boolean mIsPoweredOn = true;
    private BleConnectionSettings mConnectionSettings = BleConnectionSettings.Builder.createDefault().build();

    private IBleDeviceFilter mIBleDeviceFilter;
    private BluetoothDevice mDevice;

    public Wireless20DeviceFactory(@NonNull Context context) {
        mContext = context.getApplicationContext();
    }

    public Wireless20DeviceFactory(@NonNull Context context, @NonNull IBleDeviceFilter bleDeviceScanFilter) {
        mContext = context.getApplicationContext();
        mIBleDeviceFilter = bleDeviceScanFilter;
    }

    public Wireless20DeviceFactory setDevice(BluetoothDevice device) {
        mDevice = device;
        mIBleDeviceFilter = null;
        return this;
    }

    public Wireless20DeviceFactory setConnectionSettings(ConnectionSettings connectionSettings) {
        // The given ConnectionSettings must be non-null; a null BLE part inside it falls back to
        // the defaults in the overload below.
        setConnectionSettings(toBleConnectionSettings(connectionSettings));
        return this;
    }

    public Wireless20DeviceFactory setConnectionSettings(BleConnectionSettings bleconnectionSettings) {
        mConnectionSettings = (bleconnectionSettings == null) ? BleConnectionSettings.Builder.createDefault().build() : bleconnectionSettings;
        return this;
    }

    public Wireless20DeviceFactory setDeviceFilter(IBleDeviceFilter bleDeviceScanFilter) {
        mDevice = null;
        mIBleDeviceFilter = bleDeviceScanFilter;
        return this;
    }

    /**
     * Unlike setDeviceFilter this keeps mDevice, so a device set earlier still takes precedence in
     * create().
     */
    public Wireless20DeviceFactory setCameraWifiMacAddress(String cameraWifiMacAddress) {
        mIBleDeviceFilter = new BleScanFilterWifiMacAddress(cameraWifiMacAddress);
        return this;
    }

    public Wireless20DeviceFactory setCameraIsInPairingMode(boolean isInPairingMode) {
        mIsInPairingMode = isInPairingMode;
        return this;
    }

    public Wireless20DeviceFactory setCameraIsPoweredOn(boolean isPoweredOn) {
        mIsPoweredOn = isPoweredOn;
        return this;
    }

    public Wireless20DeviceFactory setSetupWifiConfig(boolean setupWifiConfig) {
        mSetupWifiConfig = setupWifiConfig;
        return this;
    }

    public Wireless20DeviceFactory setDisconnectionMonitor(IDisconnectionMonitor disconnectionMonitor) {
        mDisconnectionMonitor = disconnectionMonitor;
        return this;
    }

    //region IConnectable

    @Override
    public GpNetworkType getNetworkType() {
        return GpNetworkType.BLE;
    }

    @Override
    public ConnectionResult connect(IConnectionListener connectionListener) throws InterruptedException {
        // Replaces any device from an earlier connect(), so cancelConnection only reaches the
        // newest one.
        mWireless20Device = create();
        // Wireless20Device.connect takes the opposite flag (powered off), so the stored value is
        // inverted here.
        boolean isPoweredOff = !mIsPoweredOn;
        return mWireless20Device.connect(mIsInPairingMode, isPoweredOff, connectionListener);
    }

    @Override
    public void cancelConnection() {
        Log.d("Wireless20Factory", "cancelConnection: device = " + mWireless20Device);
        // Called before connect(), this does nothing, since no device has been built yet.
        if (mWireless20Device != null) {
            // this will cancel connection to the wireless device
            mWireless20Device.disconnect();
        }
    }
    //endregion

    public Wireless20Device create() {
        // When neither a device nor a filter was set, the filter passed here is null.
        return mDevice != null ?
                new Wireless20Device(mContext, mDevice, mSetupWifiConfig, mDisconnectionMonitor, mConnectionSettings) :
                new Wireless20Device(mContext, mIBleDeviceFilter, mSetupWifiConfig, mDisconnectionMonitor, mConnectionSettings);
    }

    private BleConnectionSettings toBleConnectionSettings(ConnectionSettings connectionSettings) {
        return connectionSettings.BleConnectionSettings;
    }

    /**
     * Accepts scan results whose advertised partial Wi-Fi MAC equals the value derived from the
     * full camera address, and reports a single supported service UUID taken from BleConstants.
     */
    private static class BleScanFilterWifiMacAddress implements IBleDeviceFilter {

        private final String mPartialWifiMacAddress;
        private final List<UUID> mSupportedServiceUuids;

        public BleScanFilterWifiMacAddress(String wifiMacAddress) {
            mPartialWifiMacAddress = getPartialWifiMacAddress(wifiMacAddress);

            mSupportedServiceUuids = new ArrayList<>(1);
            mSupportedServiceUuids.add(BleConstants.BleServices.GoProCP.getUuid());
        }

        @Override
        public List<UUID> getSupportedServiceUUIDs() {
            return mSupportedServiceUuids;
        }

        @Override
        public boolean accept(IBleScanResult gpBleScanResult) {
            // Compares case-sensitively against the upper-cased value held here.
            return mPartialWifiMacAddress.equals(gpBleScanResult.getGpScanData().CameraPartialWifiMacAddress);
        }

        private String getPartialWifiMacAddress(String wifiMacAddress) {
            // Removes the colons, skips the first four hex digits and upper-cases the rest:
            // "aa:bb:cc:dd:ee:ff" gives "CCDDEEFF". A null input, or one of four characters or
            // fewer, gives an empty string.
            return wifiMacAddress == null || wifiMacAddress.length() <= 4 ? "" : wifiMacAddress.replace(":", "").substring(4).toUpperCase(Locale.US);
        }
    }


}
