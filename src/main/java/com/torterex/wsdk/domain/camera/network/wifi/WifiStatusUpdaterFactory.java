/*
 * Chooses the status updater for a camera connection: createStatusUpdater returns an
 * AsyncHttpStatusUpdater when the CameraDefinition supports asynchronous Wi-Fi status updates,
 * otherwise a GpControlHttpStatusUpdater, which its log line calls polling. The constructor only
 * stores the connection details. Each updater it creates receives these details unchanged,
 * together with the shared SingleConnectionHttpClient.Instance.
 */
package com.torterex.wsdk.domain.camera.network.wifi;

import android.content.Context;
import android.util.Log;

import com.torterex.wsdk.domain.camera.IDisconnectionMonitor;
import com.torterex.wsdk.domain.camera.SingleConnectionHttpClient;
import com.torterex.wsdk.domain.camera.connect.model.CameraDefinition;
import com.torterex.wsdk.domain.camera.status.IStatusUpdater;
import com.torterex.wsdk.domain.camera.status.IStatusUpdaterFactory;
import com.torterex.wsdk.domain.contract.ICameraNetworkMonitor;

public class WifiStatusUpdaterFactory implements IStatusUpdaterFactory {
    private static final String TAG = WifiStatusUpdaterFactory.class.getSimpleName();

    private final String mSsid;
    private final String mIpAddress;
    private final IDisconnectionMonitor mDisconnectionMonitor;
    private final ICameraNetworkMonitor mCameraNetworkDetector;
    private final Context mContext;
    private final boolean mIsConnected;

    public WifiStatusUpdaterFactory(
            Context context,
            String ssid, String ipAddress,
            IDisconnectionMonitor disconnectedMonitor,
            ICameraNetworkMonitor cameraNetworkDetector,
            boolean isConnected) {
        mContext = context;
        mSsid = ssid;
        mIpAddress = ipAddress;
        mDisconnectionMonitor = disconnectedMonitor;
        mCameraNetworkDetector = cameraNetworkDetector;
        mIsConnected = isConnected;
    }

    @Override
    public IStatusUpdater createStatusUpdater(CameraDefinition definition) {
        // Decided per call from the definition passed in, so one factory can serve different
        // camera definitions; definition must not be null.
        if(definition.supportsWifiAsyncStatusUpdates()) {
            Log.d(TAG, "createStatusUpdate: CREATING ASYNC STATUS UPDATER!!!!");
            return new AsyncHttpStatusUpdater(
                    mContext,
                    mSsid,
                    mIpAddress,
                    mDisconnectionMonitor,
                    mCameraNetworkDetector,
                    SingleConnectionHttpClient.Instance,
                    mIsConnected);
        } else {
            Log.d(TAG, "createStatusUpdate: CREATING POLLING STATUS UPDATER!!!!");
            // Unlike the async path, this updater is given no IP address, only the SSID, monitors,
            // client and connected flag.
            return new GpControlHttpStatusUpdater(
                    mContext,
                    mSsid,
                    mDisconnectionMonitor,
                    mCameraNetworkDetector,
                    SingleConnectionHttpClient.Instance,
                    mIsConnected);
        }
    }
}
