/*
 * Builds the receive chain for a live transport stream: a network downloader, a pool of download
 * buffers, one demux filter and sample source per video packet id, and a final pass-through filter
 * that hands raw buffers to a transport stream listener. Every filter gets read-only views of the
 * same pool and the same array of reference-counted descriptors, one per pool buffer, each created
 * with the filter count and a releaser bound to the pool. All wiring happens in the constructor;
 * the getters only expose the parts and nothing is started here.
 */
package com.torterex.wsdk.streaming;

import android.os.Handler;
import android.util.Log;

import com.google.android.exoplayer.SampleSource;
import com.torterex.media.demux.DemuxFilter;
import com.torterex.media.demux.IDemuxFilter;
import com.torterex.media.demux.PassThroughDemuxFilter;
import com.torterex.media.loader.PreviewSampleSource;
import com.torterex.media.player.ExoPlayerController;
import com.torterex.media.player.IBufferListener;
import com.torterex.media.player.contract.IDownloader;
import com.torterex.media.player.contract.IVideoRendererFactory;
import com.torterex.media.player.contract.IVideoSizeListener;
import com.torterex.media.player.contract.OnPlaybackReadyListener;
import com.torterex.media.util.BufferPoolBufferReleaser;
import com.torterex.media.util.ByteBufferPool;
import com.torterex.media.util.IBufferReleaser;
import com.torterex.media.util.RefCountedBufferDescriptor;
import com.torterex.wsdk.domain.streaming.downloader.DownloaderFactory;
import com.torterex.wsdk.internal.GpConfiguration;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class StreamerPipeline {
    private static final String TAG = StreamerPipeline.class.getSimpleName();
    private final IDownloader mDownloader;
    private final IDemuxFilter[] mDemuxFilters;
    private final SampleSource[] mSampleSources;
    /**
     * One per video pid, in pid order, each playing the sample source at the same index.
     */
    @Deprecated
    private final ExoPlayerController[] mPlayers;
    private final ByteBufferPool mDownloadBufferPool;

    public IDownloader getDownloader() {
        return mDownloader;
    }

    public IDemuxFilter[] getDemuxFilters() {
        return mDemuxFilters;
    }

    public ByteBufferPool getDownloadBufferPool() {
        return mDownloadBufferPool;
    }

    public SampleSource[] getSampleSources() {
        return mSampleSources;
    }

    @Deprecated
    public ExoPlayerController[] getPlayers() {return mPlayers;}

    private StreamerPipeline(Builder builder) {
        // Uses the builder's datagram size, which can differ from the global value if
        // setMaxLtpDatagramSize was called; for example 1400 gives (131072 / 1400) * 1400 = 93 *
        // 1400 = 130200 bytes.
        int maxDgramSize = builder.mMaxLtpDatagramSize;
        // round the download buffer size down to a whole number of datagrams
        int downloadBufferSize = (131072 / maxDgramSize) * maxDgramSize;
        Log.d(TAG, "maxdgsize/dlbufsize," + maxDgramSize + "," + downloadBufferSize);
        mDownloader = DownloaderFactory.createNetworkDownloader(
                builder.mUseLtp, builder.mIpAddress, builder.mPlaybackReadyListener);
        mDownloadBufferPool = new ByteBufferPool.Builder()
                .setBufferSize(downloadBufferSize)
                .build();

        // The buffer count comes from the pool built with its own defaults, and the descriptor
        // array below is sized to match, one descriptor per buffer with indexes 0 to count - 1.
        int downloadBufferCount = mDownloadBufferPool.getEmptyCount();

        Log.d(TAG, "videoPids," + Arrays.toString(builder.mVideoPids));
        // # of DemuxFilters = # video filters + pass-through filter
        final int demuxFilterCount = builder.mVideoPids.length + 1;
        Log.d(TAG, "demuxFilterCount," + demuxFilterCount);
        // # of RefCountedBufferDescriptors = download buffer capacity
        RefCountedBufferDescriptor[] releasePills = new RefCountedBufferDescriptor[downloadBufferCount];

        // One releaser is shared by all descriptors and returns buffers to mDownloadBufferPool.
        IBufferReleaser<RefCountedBufferDescriptor> bufferReleaser = new BufferPoolBufferReleaser(mDownloadBufferPool);
        // Each descriptor starts with the total filter count; with two pids that is three,
        // counting the pass-through filter.
        for (int i = 0; i < releasePills.length; i++) {
            releasePills[i] = new RefCountedBufferDescriptor(i, demuxFilterCount, bufferReleaser);
        }

        List<IDemuxFilter> demuxFilterList = new LinkedList<>();
        List<PreviewSampleSource> sampleSourceList = new LinkedList<>();
        List<ExoPlayerController> playerList = new LinkedList<>();
        // mVideoPids must not be null, since its length is read here; with zero pids the loop is
        // skipped and only the pass-through filter is built.
        for (int i=0; i<builder.mVideoPids.length; i++) {
            int pid = builder.mVideoPids[i];
            // Read inside the loop, so every sample source picks up the current global setting.
            boolean multipleVclSlicesEnabled =
                    GpConfiguration.getInstance().isPreviewStreamMultipleVclSlicesEnabled();
            PreviewSampleSource.Builder previewSampleSourceBuilder =
                    new PreviewSampleSource.Builder(mDownloadBufferPool.asReadOnlyBuffers(), 16, builder.mBufferingThresholdUs);
            previewSampleSourceBuilder.setMultipleVclSlicesEnabled(multipleVclSlicesEnabled);
            PreviewSampleSource previewSampleSource = previewSampleSourceBuilder.build();
            sampleSourceList.add(previewSampleSource);
            // Takes the size listener at the same index as the pid, so the listener array needs at
            // least as many entries as there are pids; the default single EMPTY listener covers
            // only one pid.
            ExoPlayerController player = new ExoPlayerController(previewSampleSource, builder.mVideoSizeListeners[i], null,
                    builder.mVideoRendererFactory, builder.mHandler);
            playerList.add(player);

            // Ties the pid to the sample source that receives its samples; all filters share
            // releasePills.
            demuxFilterList.add(new DemuxFilter(pid, previewSampleSource, mDownloadBufferPool.asReadOnlyBuffers(), releasePills));
        }
        // Always added last, so there is at least one filter even with no video pids, and filter i
        // for i below the pid count matches pid i.
        demuxFilterList.add(new PassThroughDemuxFilter(mDownloadBufferPool.asReadOnlyBuffers(), releasePills, builder.mTsBufferListener));

        // Filters have pid count + 1 entries, while sample sources and players have one entry per
        // pid.
        mDemuxFilters = demuxFilterList.toArray(new IDemuxFilter[demuxFilterList.size()]);
        mSampleSources = sampleSourceList.toArray(new PreviewSampleSource[sampleSourceList.size()]);
        mPlayers = playerList.toArray(new ExoPlayerController[0]);

        Log.d(TAG, "demuxFilters," + mDemuxFilters.length);
    }


    /**
     * Builder for StreamerPipeline
     */
    public static class Builder {
        private boolean mUseLtp;
        private String mIpAddress;
        private int mMaxLtpDatagramSize;
        private int[] mVideoPids;
        private Handler mHandler;
        private OnPlaybackReadyListener mPlaybackReadyListener;
        private IVideoSizeListener[] mVideoSizeListeners;
        private long mBufferingThresholdUs;
        private IBufferListener mTsBufferListener;
        @Deprecated
        private IVideoRendererFactory mVideoRendererFactory;

        public Builder() {
            // Listener and factory fields start as EMPTY objects, and their setters map null back
            // to EMPTY, so the constructor never receives null for them; mHandler and mIpAddress
            // have no default and stay null unless set.
            mPlaybackReadyListener = OnPlaybackReadyListener.EMPTY;
            mTsBufferListener = IBufferListener.EMPTY;
            mVideoRendererFactory = IVideoRendererFactory.EMPTY;

            // Taken from the global configuration when the Builder is created; must be positive,
            // since the constructor divides by it.
            mMaxLtpDatagramSize = GpConfiguration.getInstance().getMaxLtpDatagramSize();
            mVideoPids = new int[0];
            mVideoSizeListeners = new IVideoSizeListener[1];
            mVideoSizeListeners[0] = IVideoSizeListener.EMPTY;
        }

        /**
         * @param useLtp Use Ltp.
         * @return builder
         */
        public Builder setUseLtp(boolean useLtp) {
            // Defaults to false here, unlike the StreamConfiguration builder, which defaults to
            // true.
            mUseLtp = useLtp;
            return this;
        }

        /**
         * @param ipAddress ip address.
         * @return builder
         */
        public Builder setIpAddress(String ipAddress) {
            mIpAddress = ipAddress;
            return this;
        }

        /**
         * @param maxLtpDatagramSize max LTP datagram size.
         * @return builder.
         */
        public Builder setMaxLtpDatagramSize(int maxLtpDatagramSize) {
            mMaxLtpDatagramSize = maxLtpDatagramSize;
            return this;
        }

        /**
         * @param handler handler.
         * @return builder.
         */
        public Builder setHandler(Handler handler) {
            mHandler = handler;
            return this;
        }

        /**
         * @param videoPids video Packet identifier.
         * @return builder.
         */
        public Builder setVideoPids(int... videoPids) {
            // The array is kept as given, and its order decides the order of filters, sample
            // sources and players.
            this.mVideoPids = videoPids;
            return this;
        }

        /**
         * @param listener Listener.
         * @return builder.
         */
        public Builder setPlaybackReadyListener(OnPlaybackReadyListener listener) {
            mPlaybackReadyListener = (null == listener)? OnPlaybackReadyListener.EMPTY : listener;
            return this;
        }

        /**
         * @param videoSizeListeners variable Size Listeners.
         * @return builder.
         */
        @Deprecated
        public Builder setVideoSizeListeners(IVideoSizeListener... videoSizeListeners) {
            // Indexed by pid position in the constructor, so give one listener per video pid.
            mVideoSizeListeners = videoSizeListeners;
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
         * @param listener buffer listener.
         * @return builder.
         */
        public Builder setTransportStreamListener(IBufferListener listener) {
            mTsBufferListener = (listener == null)? IBufferListener.EMPTY : listener;
            return this;
        }

        /**
         * @param factory Renderer factory.
         * @return builder.
         */
        @Deprecated
        public Builder setVideoRendererFactory(IVideoRendererFactory factory) {
            mVideoRendererFactory = (factory == null)? IVideoRendererFactory.EMPTY : factory;
            return this;
        }

        /**
         * @return concrete 'immutable' StreamerPipeline.
         */
        public StreamerPipeline build() {
            // Each build creates a new downloader, buffer pool, filters and players.
            return new StreamerPipeline(this);
        }
    }
}
