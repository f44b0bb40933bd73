/*
 * Holds process-wide settings for streaming and status polling in one eagerly built singleton.
 * Defaults come from the constants; package-private setters let code in this package override
 * them, while getters are public. Two flags are fixed at construction by init methods that return
 * false, and both are logged once. isAppThirdParty classifies the calling app by package name
 * unless the mock flag forces it.
 */
package com.torterex.wsdk.internal;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

@SuppressWarnings("unused")
public final class GpConfiguration {
    private static final String TAG = GpConfiguration.class.getSimpleName();
    /**
     * Built during class initialization, so getInstance never returns null and needs no locking.
     */
    private static final GpConfiguration mInstance = new GpConfiguration();

    /**
     * Default maximum datagram size; the payload constant below is 12 bytes smaller.
     */
    static final int DEFAULT_LTP_DATAGRAM_SIZE = 1328;
    static final int LTP_PAYLOAD_SIZE = 1316;
    /**
     * Default polling interval of -1.
     */
    static final int DEFAULT_WIFI_STATUS_POLLING_INTERVAL_CAMERA = -1;
    static final int DEFAULT_PREVIEW_STREAM_BITRATE = 700000; // bps


    private int mMaxLtpDatagramSize = DEFAULT_LTP_DATAGRAM_SIZE;
    private boolean mPreviewStreamMultipleVclSlicesEnabled = true;
    private boolean mIsCameraVideoStreamingDisabled = false;
    private int mPreviewStreamVideoBitrate = DEFAULT_PREVIEW_STREAM_BITRATE;
    private int mWifiStatusUpdatePollingIntervalMs = DEFAULT_WIFI_STATUS_POLLING_INTERVAL_CAMERA;
    /**
     * Field initializers run before the constructor body, so the values logged there are already
     * set.
     */
    private final boolean mAlwaysUseHttpAsyncStatusUpdater = initAlwaysUseHttpAsyncStatusUpdater();
    private final boolean mIsMockGpdpThirdPartyApp = initIsMockGpdpThirdPartyApp();

    private GpConfiguration() {
        Log.d(TAG, "mAlwaysUseHttpAsyncStatusUpdater: " + mAlwaysUseHttpAsyncStatusUpdater);
        Log.d(TAG, "mIsMockGpdpThirdPartyApp: " + mIsMockGpdpThirdPartyApp);
    }


    /**
     * Always false, so the HTTP async status updater is never forced.
     */
    private boolean initAlwaysUseHttpAsyncStatusUpdater() {
        return false;
    }

    /**
     * Always false, so isAppThirdParty depends only on the package name.
     */
    private boolean initIsMockGpdpThirdPartyApp() {
        return false;
    }

    public static GpConfiguration getInstance() {
        return mInstance;
    }

    public int getMaxLtpDatagramSize() {
        return mMaxLtpDatagramSize;
    }

    /**
     * Setters have no synchronization; values written on one thread carry no visibility guarantee
     * for reader threads.
     */
    void setMaxLtpDatagramSize(int maxLtpDatagramSize) {
        mMaxLtpDatagramSize = maxLtpDatagramSize;
    }

    public boolean isPreviewStreamMultipleVclSlicesEnabled() {
        return mPreviewStreamMultipleVclSlicesEnabled;
    }

    void setPreviewStreamMultipleVclSlicesEnabled(boolean enabled) {
        mPreviewStreamMultipleVclSlicesEnabled = enabled;
    }

    public boolean isCameraVideoStreamingDisabled() {
        return mIsCameraVideoStreamingDisabled;
    }

    /**
     * Setter name differs from the getter, but both use the same field.
     */
    void setCameraPreviewStreamingDisabled(boolean isCameraVideoStreamingDisabled) {
        mIsCameraVideoStreamingDisabled = isCameraVideoStreamingDisabled;
    }

    public int getPreviewStreamVideoBitrate() {
        return mPreviewStreamVideoBitrate;
    }

    void setPreviewStreamVideoBitrate(int previewStreamVideoBitrate) {
        this.mPreviewStreamVideoBitrate = previewStreamVideoBitrate;
    }

    public int getWifiStatusUpdaterPollingInterval() {
        return mWifiStatusUpdatePollingIntervalMs;
    }

    void setWifiStatusUpdaterPollingInterval(int pollingIntervalMs) {
        mWifiStatusUpdatePollingIntervalMs = pollingIntervalMs;
    }

    private boolean isMockGpdpThirdPartyApp() {
        return mIsMockGpdpThirdPartyApp;
    }

    public boolean alwaysUseHttpAsyncStatusUpdater() {
        return mAlwaysUseHttpAsyncStatusUpdater;
    }

    /**
     * Any non-empty package name outside the "com.torterex." prefix returns true; because of the
     * trailing dot, "com.goproapp" counts as third party. A null context or an empty name gives
     * false unless the mock flag is set, and the mock flag also skips the log.
     */
    public boolean isAppThirdParty(@Nullable Context appContext) {
        boolean isThirdParty = false;
        if (isMockGpdpThirdPartyApp()) {
            isThirdParty = true;
        } else if(appContext != null) {
            String packageName = appContext.getPackageName();
            if (!TextUtils.isEmpty(packageName) && !packageName.startsWith("com.torterex.")) {
                isThirdParty = true;
            }
            Log.d(TAG, "isAppThirdParty: app package name=" + packageName + ", isThirdParty=" + isThirdParty);
        }
        return isThirdParty;
    }
}
