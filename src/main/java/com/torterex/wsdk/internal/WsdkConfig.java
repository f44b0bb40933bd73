/*
 * Pushes a fixed set of overrides into the GpConfiguration singleton in one call.
 */
package com.torterex.wsdk.internal;

public class WsdkConfig {

    /**
     * 16 * 1024 = 16384 bytes, replacing the 1328-byte default.
     */
    private static final int MAX_LTP_DATAGRAM_SIZE = 16 * 1024;
    private static final int GP_CAMERA_POLL_INTERVAL = 800;

    private static void setMaxLtpDatagramSize(int sz) {
        GpConfiguration.getInstance().setMaxLtpDatagramSize(sz);
    }

    private static void setPreviewStreamMultipleVclSlicesEnabled(boolean isEnabled) {
        GpConfiguration.getInstance().setPreviewStreamMultipleVclSlicesEnabled(isEnabled);
    }

    private static void setPreviewStreamingDisabled(boolean isCameraVideoStreamingDisabled) {
        GpConfiguration.getInstance().setCameraPreviewStreamingDisabled(isCameraVideoStreamingDisabled);
    }

    private static void setWifiStatusUpdaterPollingInterval(int pollingInterval) {
        GpConfiguration.getInstance().setWifiStatusUpdaterPollingInterval(pollingInterval);
    }

    /**
     * Sets four values: datagram size 16384, multiple slices on, preview streaming marked
     * disabled, and polling at 800 ms instead of the -1 default. Repeated calls write the same
     * values again.
     */
    public static void prepareWSDKConfiguration() {
        setMaxLtpDatagramSize(MAX_LTP_DATAGRAM_SIZE);
        setPreviewStreamMultipleVclSlicesEnabled(true);
        setPreviewStreamingDisabled(true);
        setWifiStatusUpdaterPollingInterval(GP_CAMERA_POLL_INTERVAL);
    }
}
