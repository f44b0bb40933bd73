/*
 * Holds the settings for one stream in final fields: camera id, server address, LTP or UDP
 * transport, datagram and download buffer sizes, buffering threshold and video packet ids. The
 * Builder seeds defaults, reading the datagram size from the global configuration and deriving the
 * buffer size from it; build then copies its fields into a new instance, and copy makes a
 * field-for-field duplicate. equals and hashCode both cover the same six fields and leave out
 * videoPids. The pids array is passed along by reference between the builder, the built instance
 * and its copies.
 */
package com.torterex.wsdk.streaming;

import android.text.TextUtils;
import android.util.Log;

import com.torterex.wsdk.domain.camera.connect.model.GpWifiNetworkConfiguration;
import com.torterex.wsdk.internal.GpConfiguration;

public class StreamConfiguration {
    private static final String TAG = StreamConfiguration.class.getSimpleName();
    public final String cameraGuid;
    public final String serverIp;
    public final boolean useLtp;
    public final int maxLtpDatagramSize;
    public final int downloadBufferSize;
    public final long bufferingThresholdUs;
    /**
     * Same array object that was given to setVideoPids; it is not part of equals, hashCode or
     * toString.
     */
    public final int[] videoPids;

    /**
     * Builder for StreamConfiguration
     */
    public static class Builder {
        /**
         * Must stay non-null, because hashCode calls cameraGuid.hashCode() directly, while equals
         * tolerates null through TextUtils.equals; the same holds for mServerIp.
         */
        String mCameraGuid = "";
        String mServerIp = GpWifiNetworkConfiguration.DEFAULT_IP_ADDRESS;
        boolean mUseLtp = true;
        int[] mVideoPids = new int[0];
        int mMaxLtpDatagramSize;
        int mDownloadBufferSize;
        /**
         * Defaults to 0 unless setBufferingThresholdUs is called.
         */
        long mBufferingThresholdUs;

        public Builder() {
            // Read from the global configuration each time a Builder is created and must be
            // positive, since the next step divides by it; for example 1500 gives (131072 / 1500)
            // * 1500 = 87 * 1500 = 130500 bytes, never more than 131072.
            mMaxLtpDatagramSize = GpConfiguration.getInstance().getMaxLtpDatagramSize();

            // round the download buffer size down to a whole number of datagrams
            mDownloadBufferSize = (131072 / mMaxLtpDatagramSize) * mMaxLtpDatagramSize;
            Log.d(TAG, "maxdgsize/dlbufsize," + mMaxLtpDatagramSize + "," + mDownloadBufferSize);
        }

        /**
         * @param cameraGuid Guid
         * @return builder.
         */
        public Builder setCameraGuid(String cameraGuid) {
            mCameraGuid = cameraGuid;
            return this;
        }

        /**
         * @param serverIp server IP.
         * @return builder.
         */
        public Builder setServerIp(String serverIp) {
            mServerIp = serverIp;
            return this;
        }

        /**
         * @param useLtp true for LTP, false for UDP.
         * @return builder
         */
        public Builder setUseLtp(boolean useLtp) {
            mUseLtp = useLtp;
            return this;
        }

        /**
         * @param bufferingThresholdUs with in microseconds.
         * @return builder.
         */
        public Builder setBufferingThresholdUs(long bufferingThresholdUs) {
            mBufferingThresholdUs = bufferingThresholdUs;
            return this;
        }

        /**
         * @param videoPids Video packet identifiers.
         * @return builder.
         */
        public Builder setVideoPids(int... videoPids) {
            // Keeps the caller's array, so later changes to it show up in every configuration
            // built from this builder.
            this.mVideoPids = videoPids;
            return this;
        }

        /**
         * @return concrete 'immutable' StreamConfiguration.
         */
        public StreamConfiguration build() {
            // The builder can be reused; each build copies the scalar fields but shares the same
            // videoPids array.
            return new StreamConfiguration(this);
        }
    }

    /**
     * Private, so instances come only from the Builder or from copy.
     */
    private StreamConfiguration(Builder builder) {
        this.cameraGuid = builder.mCameraGuid;
        this.serverIp = builder.mServerIp;
        this.useLtp = builder.mUseLtp;
        this.maxLtpDatagramSize = builder.mMaxLtpDatagramSize;
        this.downloadBufferSize = builder.mDownloadBufferSize;
        this.bufferingThresholdUs = builder.mBufferingThresholdUs;
        this.videoPids = builder.mVideoPids;
    }

    @Override
    public boolean equals(Object object) {
        // A null argument gives false, the same reference gives true, a non-StreamConfiguration
        // gives false with a warning, and otherwise the six fields are compared; two
        // configurations that differ only in videoPids compare equal.
        boolean equals = false;
        if (null != object) {
            if (this == object) {
                equals = true;
            } else {
                // Both sides are logged through toString on every comparison of distinct objects.
                Log.d(TAG, "this: " + this.toString());
                Log.d(TAG, "other: " + object.toString());
                if (!(object instanceof StreamConfiguration)) {
                    Log.w(TAG, "equals: other not of type StreamConfiguration");
                } else {
                    StreamConfiguration other = (StreamConfiguration) object;
                    equals = TextUtils.equals(other.cameraGuid, this.cameraGuid) &&
                            TextUtils.equals(other.serverIp, this.serverIp) &&
                            other.useLtp == this.useLtp &&
                            other.maxLtpDatagramSize == this.maxLtpDatagramSize &&
                            other.downloadBufferSize == this.downloadBufferSize &&
                            other.bufferingThresholdUs == this.bufferingThresholdUs;
                }
            }
        }
        return equals;
    }

    @Override
    public int hashCode() {
        // Uses the usual 17/31 accumulation over exactly the fields equals compares, so equal
        // configurations always hash the same.
        int result = 17;
        result = (31 * result) + cameraGuid.hashCode();
        result = (31 * result) + serverIp.hashCode();
        result = (31 * result) + (useLtp ? 1 : 0);
        result = (31 * result) + maxLtpDatagramSize;
        result = (31 * result) + downloadBufferSize;
        // Folds the high 32 bits of the long into the low 32 bits, the same mixing Long.hashCode
        // uses.
        result = (31 * result) + (int) (bufferingThresholdUs ^ (bufferingThresholdUs >>> 32));
        return result;
    }

    /**
     * @return copy of the Stream Configuration.
     */
    public StreamConfiguration copy() {
        // The copy shares the videoPids array with this instance.
        return new StreamConfiguration(this);
    }

    private StreamConfiguration(StreamConfiguration other) {
        this.cameraGuid = other.cameraGuid;
        this.serverIp = other.serverIp;
        this.useLtp = other.useLtp;
        this.maxLtpDatagramSize = other.maxLtpDatagramSize;
        this.downloadBufferSize = other.downloadBufferSize;
        this.bufferingThresholdUs = other.bufferingThresholdUs;
        this.videoPids = other.videoPids;
    }

    @Override
    public String toString() {
        // A label followed by comma-separated values; videoPids is not printed.
        return "camguid/serverip/useltp/maxdgramsize/dlbufsize/vidsampbufsize/bufthresh/sliceen," +
                cameraGuid + ","
                + serverIp + ","
                + useLtp + ","
                + maxLtpDatagramSize + ","
                + downloadBufferSize + ","
                + bufferingThresholdUs;
    }
}
