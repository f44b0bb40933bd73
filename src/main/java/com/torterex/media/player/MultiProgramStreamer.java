/*
 * Coordinates a background pipeline of download, demux, demux-filter and optional metadata tasks
 * on a fixed pool, and renders through an array of ExoPlayerController, one per surface index.
 * Main-thread calls to resume, pause and teardown start and stop the pipeline, and pool setup and
 * shutdown run as SetupTask and ShutdownTask on a single-thread executor, one after another in
 * call order. Surfaces are stored per index and pushed to the matching controller both when they
 * are set and again on each start, before the controllers are prepared and resumed. Teardown
 * pauses and releases each remaining controller and empties its slot.
 */
package com.torterex.media.player;

import android.support.annotation.MainThread;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.torterex.media.container.ltp.LtpDemux;
import com.torterex.media.container.ltp.LtpParser;
import com.torterex.media.container.ts.TsChunkDemux;
import com.torterex.media.demux.IDemux;
import com.torterex.media.demux.IDemuxFilter;
import com.torterex.media.player.contract.IDownloader;
import com.torterex.media.player.contract.IMetaDataConsumer;
import com.torterex.media.player.contract.IStreamer;
import com.torterex.media.player.contract.IVideoStatusListener;
import com.torterex.media.util.ByteBufferPool;

import java.security.InvalidParameterException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Top-level coordinator for all processing.
 */
@Deprecated
public class MultiProgramStreamer implements IStreamer
{
    private static final String TAG = MultiProgramStreamer.class.getSimpleName();
    /**
     * 1320 - 4 = 1316.
     */
    private static final int DEFAULT_LTP_PAYLOAD_SIZE = 1320 - 4;
    /**
     * 1316 + 12 = 1328.
     */
    private static final int DEFAULT_LTP_DATAGRAM_SIZE = DEFAULT_LTP_PAYLOAD_SIZE + LtpParser.HEADER_SIZE;
    /** One thread per pipeline task */
    private static final int THREAD_COUNT = 4;
    /**
     * At most three metadata arrays can wait between the demux and MetadataTask.
     */
    private static final int CAPACITY_METADATA_QUEUE = 3;

    private final boolean mUseLtp;
    private final int mMaxDatagramSize;
    private final IDownloader mDownloader;
    private final IMetaDataConsumer mMetaDataConsumer;
    private final IDemuxFilter[] mDemuxFilters;
    /**
     * Controllers indexed like mSurfaces; releasePlayers writes null into each slot it releases.
     */
    private final ExoPlayerController[] mPlayers;
    private final ByteBufferPool mDownloadBufferPool;
    /**
     * The last surface given for each index, kept so that startPipeline can push it again on every
     * start.
     */
    private final Surface[] mSurfaces;

    /**
     * Pool for one start-to-stop span; replaced on each start, and handed to a ShutdownTask and
     * cleared on each stop.
     */
    private ExecutorService mWorkerExecutor;
    private boolean mIsPipelineReady;

    /**
     * String guid that we're listening to.
     */
    private String mOnlyListeningTo = "";

    /**
     * Initialized to SINGLE-THREADED executor so that we serialize client API calls.
     */
    private final ExecutorService mSetupExecutor = Executors.newSingleThreadExecutor();

    /**
     * mSurfaces takes its length from the controller array, so the controllers given to the
     * builder decide which surface indices are valid; the default empty array makes every index
     * invalid.
     */
    private MultiProgramStreamer(Builder builder)
    {
        mUseLtp = builder.mUseLtp;
        mMaxDatagramSize = builder.mMaxDatagramSize;
        mDownloader = builder.mDownloader;
        mMetaDataConsumer = builder.mMetaDataConsumer;
        mDemuxFilters = builder.mDemuxFilters;
        mPlayers = builder.mPlayers;
        mDownloadBufferPool = builder.mDownloadBufferPool;
        mSurfaces = new Surface[mPlayers.length];
    }

    @Override
    public String toString()
    {
        return TAG + ": hash/ltp/bufsize/bufthresh/slices/metadata/numouts,"
                + Integer.toHexString(hashCode()) +  ","
                + mUseLtp + ","
                + ((mMetaDataConsumer != null) ? "true" : "false") + ","
                + mPlayers.length;
    }

    @Override
    @MainThread
    public final void resume(String guid)
    {
        // Records the only guid whose pause can stop the pipeline, then starts the pipeline if it
        // is not already running.
        mOnlyListeningTo = guid;
        Log.d(TAG, "resume"
                + " mOnlyListeningTo " + mOnlyListeningTo.substring(0,4));

        if (!mIsPipelineReady)
        {
            startPipeline();
        }
    }

    @Override
    @MainThread
    public final void pause(String guid)
    {
        Log.d(TAG, "pause"
                + " guid/mOnlyListeningTo," + guid + "," + mOnlyListeningTo);
        // The check uses only the guid, not mIsPipelineReady, so a matching pause always runs
        // stopPipeline.
        if (TextUtils.equals(mOnlyListeningTo, guid))
        {
            stopPipeline();
        }
    }

    @MainThread
    @Override
    public void teardown()
    {
        Log.d(TAG, "teardown");
        //End pipeline
        stopPipeline();
        // Let the queued ShutdownTask finish, then end the setup thread.
        mSetupExecutor.shutdown();

        //Reclaim player resources
        releasePlayers();
    }

    /**
     * Indices at or beyond the controller count are logged and dropped. Any valid surface, null
     * included, is stored and forwarded to the controller in that slot if that controller has not
     * been released.
     */
    @Override
    public void setSurface(int surfaceIdx, Surface surface)
    {
        boolean indexIsValid = surfaceIdx < mSurfaces.length;
        if (indexIsValid)
        {
            mSurfaces[surfaceIdx] = surface;
            // Set surface to any active
            ExoPlayerController activePlayer = mPlayers[surfaceIdx];
            if (activePlayer != null)
            {
                activePlayer.setSurface(surface);
            }
        }
        else
        {
            Log.w(TAG, "setSurface: idx >= length,"
                    + surface + ","
                    + mSurfaces.length);
        }
    }

    /**
     * Example: with three controllers and surfaces set only at 0 and 2, controllers 0 and 2
     * receive their surfaces, and then all three are prepared and resumed.
     */
    @MainThread
    private void startPipeline()
    {
        Log.i(TAG, "startPipeline");
        if (mWorkerExecutor != null)
        {
            Log.w(TAG, "mWorkerExecutor expected to be null," + mWorkerExecutor);
        }

        // Init thread pool for pipeline activities.
        mWorkerExecutor = Executors.newFixedThreadPool(THREAD_COUNT);

        // The remainder of startPipeline() is offloaded so that startPipeline() can return
        // promptly.
        mSetupExecutor.submit(new SetupTask(mWorkerExecutor,
                mUseLtp,
                mMaxDatagramSize,
                mDownloadBufferPool,
                mDownloader,
                mMetaDataConsumer,
                mDemuxFilters));

        // Start render players
        if (mPlayers.length > 0)
        {
            // Set surfaces
            final int playerCount = mPlayers.length;
            for (int i = 0; i < playerCount; i++)
            {
                Surface surface = mSurfaces[i];
                if (surface != null)
                {
                    mPlayers[i].setSurface(surface);
                }
            }

            // Start players
            for (int i = 0; i < playerCount; i++)
            {
                mPlayers[i].prepare();
                mPlayers[i].resume();
            }
        }

        mIsPipelineReady = true;
    }

    /**
     * Stops one pool with shutdownNow, waits with no practical limit for its tasks to end, and
     * resets the buffer pool in finally, even when interrupted. It runs on the setup thread after
     * the SetupTask queued earlier for the same pool.
     */
    private static class ShutdownTask implements Callable<Void>
    {
        private final ExecutorService mExecutorToShutdown;
        private final ByteBufferPool mBufferPool;

        private ShutdownTask(ExecutorService executorToShutdown,
                             ByteBufferPool bufferPool)
        {
            mExecutorToShutdown = executorToShutdown;
            mBufferPool = bufferPool;
        }

        @Override
        public Void call() throws Exception
        {
            Log.d(TAG, "ShutdownTask start");

            mExecutorToShutdown.shutdownNow();
            try
            {
                // Block until tasks are halted.
                mExecutorToShutdown.awaitTermination(Long.MAX_VALUE, TimeUnit.SECONDS);
            }
            catch (InterruptedException ie)
            {
                // This ShutdownTask thread was interrupted; nothing to report.
            }
            finally
            {
                // In finally so that we recover buffers from both normal exceptions
                // and interrupt exceptions, reset pool so that subsequent resume()
                // calls have valid buffers rather than zero
                mBufferPool.reset();
            }
            return null;
        }
    }

    /**
     * Sets up the following:
     * <ul>
     * <li>Downloader</li>
     * <li>MetadataTask</li>
     * <li>DemuxTask</li>
     * <li>DemuxFilterTask</li>
     * </ul>
     */
    private static class SetupTask implements Callable<Void>
    {
        private final ExecutorService mWorkerExecutor;
        private final boolean mUseLtp;
        private final int mMaxDatagramSize;
        private final ByteBufferPool mBufferPool;
        private final IDownloader mDownloader;
        private final IMetaDataConsumer mMetaDataConsumer;
        private final IDemuxFilter[] mDemuxFilters;

        private SetupTask(ExecutorService workerExecutor,
                          boolean useLtp,
                          int maxDatagramSize,
                          ByteBufferPool bufferPool,
                          IDownloader downloader,
                          IMetaDataConsumer metaDataConsumer,
                          IDemuxFilter[] demuxFilters)
        {
            mWorkerExecutor = workerExecutor;
            mUseLtp = useLtp;
            mMaxDatagramSize = maxDatagramSize;
            mBufferPool = bufferPool;
            mDownloader = downloader;
            mMetaDataConsumer = metaDataConsumer;
            mDemuxFilters = demuxFilters;
        }

        /**
         * Always submits the downloader; the demux, filter and metadata tasks are added only when
         * demux filters exist.
         */
        @Override
        public Void call() throws Exception
        {
            Log.d(TAG, "SetupTask start");

            // Start Downloader
            mWorkerExecutor.submit(new DownloaderTask(mDownloader, mBufferPool));

            // Start Demuxer if there's a filter
            if (mDemuxFilters.length > 0)
            {
                // Start Metadata Queue if needed
                ArrayBlockingQueue<byte[]> metaDataQueue;
                // This builder defaults the consumer to null, so without setMetaDataConsumer no
                // queue is created, the demux receives null and no MetadataTask runs.
                if (mMetaDataConsumer != null)
                {
                    metaDataQueue = new ArrayBlockingQueue(CAPACITY_METADATA_QUEUE);
                }
                else
                {
                    metaDataQueue = null;
                }

                // Start DemuxTask
                IDemux demux = createDemux(mDemuxFilters, metaDataQueue);
                mWorkerExecutor.submit(new DemuxTask(demux, mBufferPool));

                // Start DemuxFilterTask
                mWorkerExecutor.submit(new DemuxFilterTask(mDemuxFilters));

                // Start MetadataTask
                if (mMetaDataConsumer != null)
                {
                    mWorkerExecutor.submit(new MetadataTask(metaDataQueue, mMetaDataConsumer));
                }
            }
            return null;
        }

        private IDemux createDemux(IDemuxFilter[] demuxFilters,
                                   BlockingQueue<byte[]> metaDataQueue)
        {
            // LTP mode passes the datagram size and metadata queue to the demux; transport-stream
            // chunk mode receives only the filters.
            return mUseLtp
                    ? new LtpDemux(mMaxDatagramSize, demuxFilters, metaDataQueue)
                    : new TsChunkDemux(demuxFilters);
        }
    }

    /**
     * Hands the pool to a ShutdownTask and returns without waiting, then pauses every controller
     * that has not been released.
     */
    @MainThread
    private void stopPipeline()
    {
        Log.d(TAG, "stopPipeline: begin");

        // The remainder of stopPipeline() is offloaded so that stopPipeline() can return
        // promptly.
        mSetupExecutor.submit(new ShutdownTask(mWorkerExecutor, mDownloadBufferPool));
        mWorkerExecutor = null;

        // Stop player parts
        for (int i = 0; i < mPlayers.length; i++)
        {
            if (mPlayers[i] != null)
            {
                mPlayers[i].pause();
            }
        }

        mIsPipelineReady = false;
    }

    /**
     * Each controller is paused before it is released, and its slot is nulled so that later
     * setSurface and stopPipeline calls skip it.
     */
    @MainThread
    private void releasePlayers()
    {
        Log.d(TAG, "releasePlayers");

        // Clear rendering resources
        for (int i = 0; i < mPlayers.length; i++)
        {
            if (mPlayers[i] != null)
            {
                mPlayers[i].pause();
                mPlayers[i].release();
                mPlayers[i] = null;
            }
        }
    }

    /**
     * Defaults are LTP on, the default datagram size, a no-op downloader, no metadata consumer, no
     * filters and no controllers. The buffer pool has no default, but ShutdownTask resets it, so
     * it must be set.
     */
    public static class Builder
    {
        private boolean mUseLtp = true;
        private int mMaxDatagramSize = DEFAULT_LTP_DATAGRAM_SIZE;
        private IDownloader mDownloader = IDownloader.EMPTY;
        private IMetaDataConsumer mMetaDataConsumer;
        private ByteBufferPool mDownloadBufferPool;
        private IDemuxFilter[] mDemuxFilters = new IDemuxFilter[]{};
        private ExoPlayerController[] mPlayers = new ExoPlayerController[]{};

        public Builder setUseLtp(boolean useLtp)
        {
            mUseLtp = useLtp;
            return this;
        }

        public Builder setDownloader(IDownloader downloader)
        {
            mDownloader = downloader;
            return this;
        }

        public Builder setMaxDatagramSize(int size)
        {
            mMaxDatagramSize = size;
            return this;
        }

        // No-op; the listeners are ignored
        @Deprecated
        public Builder setVideoStatusListeners(IVideoStatusListener[] videoStatusListeners)
        {
            return this;
        }

        public Builder setMetaDataConsumer(IMetaDataConsumer metadataConsumer)
        {
            mMetaDataConsumer = metadataConsumer;
            return this;
        }

        /**
         * @param downloadBufferPool owned by the client
         */
        public Builder setDownloadBuffers(ByteBufferPool downloadBufferPool)
        {
            mDownloadBufferPool = downloadBufferPool;
            return this;
        }

        public Builder setDemuxFilters(IDemuxFilter[] filters)
        {
            mDemuxFilters = filters;
            return this;
        }

        /**
         * The array itself is kept, and releasePlayers later writes null into its slots.
         */
        public Builder setPlayers(ExoPlayerController[] controllers)
        {
            mPlayers = controllers;
            return this;
        }

        /**
         * Builds from the collected settings without checking any of them.
         */
        public MultiProgramStreamer build() throws InvalidParameterException
        {
            return new MultiProgramStreamer(this);
        }
    }
}
