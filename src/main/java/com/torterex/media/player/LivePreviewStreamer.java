/*
 * Runs a live preview made of two parts: a background pipeline of download, demux, demux-filter
 * and optional metadata tasks on a fixed pool, and one ExoPlayer that renders through renderers
 * built once from a renderer factory. Client calls on the main thread go through resume, pause,
 * setSurface and teardown. Pipeline start and stop are handed to a single-thread setup executor,
 * so each SetupTask and ShutdownTask runs in the order it was submitted and never overlaps
 * another. A surface must be set before resume, because the player is only created when the first
 * non-null surface arrives, and startPipeline refuses to run without one.
 */
package com.torterex.media.player;

import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Surface;

import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.TrackRenderer;
import com.torterex.media.container.ltp.LtpDemux;
import com.torterex.media.container.ltp.LtpParser;
import com.torterex.media.container.ts.TsChunkDemux;
import com.torterex.media.demux.IDemux;
import com.torterex.media.demux.IDemuxFilter;
import com.torterex.media.player.contract.IDownloader;
import com.torterex.media.player.contract.IMetaDataConsumer;
import com.torterex.media.player.contract.IStreamer;
import com.torterex.media.renderer.IRendererFactory;
import com.torterex.media.util.ByteBufferPool;

import java.security.InvalidParameterException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class LivePreviewStreamer implements IStreamer
{
    private static final String TAG = LivePreviewStreamer.class.getSimpleName();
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
     * At most three metadata arrays can wait between the demux and MetadataTask before
     * MetadataTask takes them.
     */
    private static final int CAPACITY_METADATA_QUEUE = 3;

    private final boolean mUseLtp;
    private final int mMaxDatagramSize;
    private final IDownloader mDownloader;
    private final IMetaDataConsumer mMetaDataConsumer;
    private final IDemuxFilter[] mDemuxFilters;
    private final ByteBufferPool mDownloadBufferPool;
    private final List<MediaCodecTrackRenderer> mRenderers;
    /**
     * Surfaces keyed by renderer index; pushSurface reads from here, so setSurface stores a
     * surface before it pushes it.
     */
    private final SparseArray<Surface> mSurfaces;

    /**
     * Pool for one start-to-stop span of pipeline tasks; each start makes a new one, and each stop
     * hands it to a ShutdownTask and clears this field.
     */
    private ExecutorService mPipelineExecutor;
    private ExoPlayer mExoPlayer;
    /**
     * True from a successful startPipeline until the next stopPipeline; resume starts the pipeline
     * only when this is false, and pause stops it only when this is true.
     */
    private boolean mIsPipelineReady;
    /**
     * Set once the player has been prepared with all renderers, so later surfaces only redirect
     * output instead of preparing again; release clears it.
     */
    private boolean mPlayerPrepared;
    /**
     * Stays -1 until a non-null surface is set; startPipeline requires a value above -1, and
     * release reads it to detach that renderer's surface.
     */
    private int mPreferredRendererIndex = -1;

    /**
     * String guid that we're listening to.
     */
    private String mOnlyListeningTo = "";

    /**
     * Initialized to SINGLE-THREADED executor so that we serialize client API calls.
     */
    private final ExecutorService mSetupExecutor = Executors.newSingleThreadExecutor();

    /**
     * Only playback errors are acted on, by logging them; state changes and play-when-ready
     * commits are ignored.
     */
    private ExoPlayer.Listener mExoPlayerListener = new ExoPlayer.Listener()
    {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState)
        {

        }

        @Override
        public void onPlayWhenReadyCommitted()
        {

        }

        @Override
        public void onPlayerError(ExoPlaybackException e)
        {
            Log.e(TAG, "Playback failed", e);
        }
    };

    /**
     * The renderer list reference is kept as given, so when release clears it, the list the
     * factory returned is cleared too.
     */
    private LivePreviewStreamer(Builder builder)
    {
        mUseLtp = builder.mUseLtp;
        mMaxDatagramSize = builder.mMaxDatagramSize;
        mDownloader = builder.mDownloader;
        mMetaDataConsumer = builder.mMetaDataConsumer;
        mDemuxFilters = builder.mDemuxFilters;
        mDownloadBufferPool = builder.mDownloadBufferPool;
        mRenderers = builder.mRenderers;
        mSurfaces = new SparseArray<>();
    }

    /**
     * Defaults are LTP on, the default LTP datagram size, a no-op downloader and metadata
     * consumer, and no demux filters. The buffer pool has no default, but ShutdownTask calls reset
     * on it, so it must be set.
     */
    public static class Builder
    {
        private boolean mUseLtp = true;
        private int mMaxDatagramSize = DEFAULT_LTP_DATAGRAM_SIZE;
        private IDownloader mDownloader = IDownloader.EMPTY;
        private IMetaDataConsumer mMetaDataConsumer = IMetaDataConsumer.EMPTY;
        private ByteBufferPool mDownloadBufferPool;
        private IDemuxFilter[] mDemuxFilters = new IDemuxFilter[]{};
        private List<MediaCodecTrackRenderer> mRenderers;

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
         * The order of the returned renderer list fixes the renderer indices that setSurface
         * accepts, and the player is later created with one slot per renderer.
         */
        public LivePreviewStreamer build(IRendererFactory rendererFactory,SampleSource[] sources)
                throws InvalidParameterException
        {
            mRenderers = rendererFactory.getTrackRenderers(Arrays.asList(sources));
            return new LivePreviewStreamer(this);
        }
    }

    @Override
    public String toString()
    {
        return TAG + ": hash/ltp/metadata," + Integer.toHexString(hashCode()) + "," +
                mUseLtp + "," + ((mMetaDataConsumer != null) ? "true" : "false");
    }

    /**
     * Records guid as the only one whose pause can stop the pipeline, then starts the pipeline if
     * it is not running. A later resume with another guid moves that right to the new guid without
     * restarting anything.
     */
    @MainThread
    @Override
    public final void resume(String guid)
    {
        mOnlyListeningTo = guid;
        Log.d(TAG, "resume"
                + " mOnlyListeningTo " + mOnlyListeningTo.substring(0,4)
                + ", pipelineReady: " + mIsPipelineReady);

        if (!mIsPipelineReady)
        {
            startPipeline();
        }
    }

    @MainThread
    @Override
    public final void pause(String guid)
    {
        Log.d(TAG, "pause"
                + " guid/mOnlyListeningTo," + guid + "," + mOnlyListeningTo);
        // Only the guid last passed to resume stops the running pipeline; other guids are ignored.
        if (mIsPipelineReady && TextUtils.equals(mOnlyListeningTo, guid))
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
        release();
    }

    /**
     * Indices at or above the renderer count are only logged. A non-null surface becomes the
     * preferred renderer and goes through preparePlayer. A null surface is detached with a
     * blocking message and its track is disabled; this relies on a player already created by an
     * earlier non-null surface.
     */
    @Override
    public void setSurface(int rendererIndex, @Nullable Surface surface)
    {
        // An index is considered invalid if it exceeds the indices used at creation (Builder)
        boolean invalidIndex = (rendererIndex >= mRenderers.size());
        if (invalidIndex)
        {
            Log.w(TAG, "setSurface: idx >= length"
                    + ", idx: " + rendererIndex
                    + ", renderers size: " + mRenderers.size());
        }
        else
        {
            // Example: with two renderers, setSurface(0, a) creates and prepares the player and
            // sends a to renderer 0; a following setSurface(1, b) only sends b to renderer 1 and
            // makes 1 the preferred index.
            if (surface != null)
            {
                mSurfaces.put(rendererIndex, surface);
                mPreferredRendererIndex = rendererIndex;
                preparePlayer(mPreferredRendererIndex);
            }
            else
            {
                // Surface was removed, so we disable the renderer
                pushNullSurface(rendererIndex);
                pushTrackSelection(rendererIndex, false);
            }
        }
    }

    /**
     * Creates a fresh pool, queues a SetupTask that fills it with pipeline tasks, then starts
     * playback on the preferred renderer.
     */
    @MainThread
    private void startPipeline()
    {
        Log.i(TAG, "startPipeline");
        // A non-null pool here means the previous one was never handed to stopPipeline; that is
        // only logged, and the field is replaced.
        if (mPipelineExecutor != null)
        {
            Log.w(TAG, "mPipelineExecutor expected to be null," + mPipelineExecutor);
        }

        // Init thread pool for pipeline activities.
        mPipelineExecutor = Executors.newFixedThreadPool(THREAD_COUNT);

        // The remainder of startPipeline() is offloaded so that startPipeline() can return
        // promptly.
        mSetupExecutor.submit(new SetupTask(mPipelineExecutor,
                mUseLtp,
                mMaxDatagramSize,
                mDownloadBufferPool,
                mDownloader,
                mMetaDataConsumer,
                mDemuxFilters));

        // Start render player; a surface must have been set
        if (mPreferredRendererIndex > -1)
        {
            // On later resumes the player is already prepared, so preparePlayer only re-sends the
            // preferred surface before playback is switched back on.
            preparePlayer(mPreferredRendererIndex);
            mExoPlayer.setPlayWhenReady(true);
        }
        else
        {
            // The pipeline stays not ready, so calling resume after setSurface tries startPipeline
            // again. The pool just started is shut down, as stopPipeline would.
            mSetupExecutor.submit(new ShutdownTask(mPipelineExecutor, mDownloadBufferPool));
            mPipelineExecutor = null;
            mIsPipelineReady = false;
            throw new IllegalStateException("Must call setSurface() with a valid Surface before startPipeline() is called");
        }

        // Reached only when a surface was available, so that a matching pause can stop this run.
        mIsPipelineReady = true;
    }

    /**
     * Stops one pipeline pool and returns its buffers. Because it runs on the setup thread after
     * the SetupTask queued earlier for the same pool, every pipeline task is submitted before the
     * pool is shut down.
     */
    private static class ShutdownTask implements Callable<Void>
    {
        private final ExecutorService mPipelineExecutor;
        private final ByteBufferPool mBufferPool;

        private ShutdownTask(ExecutorService pipelineExecutor, ByteBufferPool bufferPool)
        {
            mPipelineExecutor = pipelineExecutor;
            mBufferPool = bufferPool;
        }

        @Override
        public Void call() throws Exception
        {
            Log.d(TAG, "ShutdownTask start");

            // shutdownNow interrupts the running tasks. MetadataTask, for example, leaves its loop
            // when take throws on interrupt or when it sees the interrupt flag. The wait that
            // follows has effectively no time limit.
            mPipelineExecutor.shutdownNow();
            try
            {
                // Block until tasks are halted.
                mPipelineExecutor.awaitTermination(Long.MAX_VALUE, TimeUnit.SECONDS);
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
        private final ExecutorService mPipelineExecutor;
        private final boolean mUseLtp;
        private final int mMaxDatagramSize;
        private final ByteBufferPool mBufferPool;
        private final IDownloader mDownloader;
        private final IMetaDataConsumer mMetaDataConsumer;
        private final IDemuxFilter[] mDemuxFilters;

        private SetupTask(ExecutorService pipelineExecutor,
                          boolean useLtp,
                          int maxDatagramSize,
                          ByteBufferPool bufferPool,
                          IDownloader downloader,
                          IMetaDataConsumer metaDataConsumer,
                          IDemuxFilter[] demuxFilters)
        {
            mPipelineExecutor = pipelineExecutor;
            mUseLtp = useLtp;
            mMaxDatagramSize = maxDatagramSize;
            mBufferPool = bufferPool;
            mDownloader = downloader;
            mMetaDataConsumer = metaDataConsumer;
            mDemuxFilters = demuxFilters;
        }

        /**
         * Always submits the downloader. The demux, filter and metadata tasks are added only when
         * at least one demux filter exists; with an empty filter array, only the downloader runs.
         */
        @Override
        public Void call() throws Exception
        {
            Log.d(TAG, "SetupTask start");

            // Start Downloader
            mPipelineExecutor.submit(new DownloaderTask(mDownloader, mBufferPool));

            // Start Demuxer if there's a filter
            if (mDemuxFilters.length > 0)
            {
                // Start Metadata Queue if needed
                ArrayBlockingQueue<byte[]> metaDataQueue;
                // With the builder default, the consumer is the non-null EMPTY consumer, so by
                // default both the queue and MetadataTask are created.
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
                // DemuxTask and DownloaderTask share the buffer pool, which ShutdownTask resets
                // only after the whole pool has terminated.
                mPipelineExecutor.submit(new DemuxTask(demux, mBufferPool));

                // Start DemuxFilterTask
                mPipelineExecutor.submit(new DemuxFilterTask(mDemuxFilters));

                // Start MetadataTask
                if (mMetaDataConsumer != null)
                {
                    mPipelineExecutor.submit(new MetadataTask(metaDataQueue, mMetaDataConsumer));
                }
            }
            return null;
        }

        private IDemux createDemux(IDemuxFilter[] demuxFilters,
                                   BlockingQueue<byte[]> metaDataQueue)
        {
            // LTP mode gives the demux the datagram size and the metadata queue. Transport-stream
            // chunk mode receives only the filters, so nothing is put on the queue, and
            // MetadataTask stays blocked in take until it is interrupted.
            return mUseLtp
                    ? new LtpDemux(mMaxDatagramSize, demuxFilters, metaDataQueue)
                    : new TsChunkDemux(demuxFilters);
        }
    }

    /**
     * Queues a ShutdownTask for the current pool and clears the field so the next start creates a
     * new pool, then stops playback. It returns without waiting for the tasks to end.
     */
    @MainThread
    private void stopPipeline()
    {
        Log.d(TAG, "stopPipeline: begin");

        // The remainder of stopPipeline() is offloaded so that stopPipeline() can return
        // promptly.
        mSetupExecutor.submit(new ShutdownTask(mPipelineExecutor, mDownloadBufferPool));
        mPipelineExecutor = null;

        // Stop player parts; there is no player before the first surface.
        if (mExoPlayer != null)
        {
            mExoPlayer.setPlayWhenReady(false);
        }

        mIsPipelineReady = false;
    }

    /**
     * Called after stopPipeline in teardown. The player exists only if a non-null surface was set,
     * and in that case mPreferredRendererIndex is at least 0, so detaching that renderer's surface
     * uses a valid index.
     */
    @MainThread
    private void release()
    {
        Log.d(TAG, "release");

        if (mExoPlayer != null)
        {
            // Clear rendering resources
            pushNullSurface(mPreferredRendererIndex);
            mExoPlayer.setPlayWhenReady(false);
            mExoPlayer.release();
            mExoPlayer = null;
        }

        mSurfaces.clear();
        // Once the renderer list is empty, every later setSurface index fails the size check and
        // is only logged.
        mRenderers.clear();

        mPlayerPrepared = false;
        mPreferredRendererIndex = -1;
    }

    /**
     * On the first call, creates the player with one slot per renderer and zero minimum buffering
     * times. It then sends the surface for rendererIndex without blocking, and prepares the player
     * only once.
     */
    private void preparePlayer(int rendererIndex)
    {
        Log.d(TAG, "preparePlayer rendererIndex: " + rendererIndex);
        try
        {
            if (mExoPlayer == null)
            {
                Log.d(TAG, "preparePlayer creating ExoPlayer");
                mExoPlayer = ExoPlayer.Factory.newInstance(mRenderers.size(), 0, 0);
                mExoPlayer.addListener(mExoPlayerListener);
            }
        } catch (Exception exception)
        {
            Log.e(TAG, "preparePlayer: ", exception);
            // The exception is rethrown after logging, so the caller sees the failure and no
            // surface is pushed.
            throw exception;
        }

        pushSurface(rendererIndex, false);

        // Every track is enabled before the single prepare. On later calls the player is already
        // prepared, so a track disabled earlier by a null surface is not enabled again here.
        if (!mPlayerPrepared)
        {
            final int count = mRenderers.size();
            // Enable all renderers
            for (int i = 0; i < count; i++)
            {
                pushTrackSelection(i, true);
            }

            mExoPlayer.prepare(mRenderers.toArray(new TrackRenderer[count]));
            mPlayerPrepared = true;
        }
    }

    /**
     * Sends a message to the renderer to stop using the Surface. The call is
     * blocking so it returns only when Renderer acknowledges its change.
     * @param rendererIndex
     */
    private void pushNullSurface(int rendererIndex)
    {
        MediaCodecTrackRenderer renderer = mRenderers.get(rendererIndex);
        // Message type 1 sets the surface
        mExoPlayer.blockingSendMessage(renderer, MediaCodecVideoTrackRenderer.MSG_SET_SURFACE, null);
    }

    /**
     * Sends the surface stored for idx. preparePlayer uses the non-blocking path, which queues the
     * change and returns at once; the blocking path waits until the renderer has handled it.
     */
    private void pushSurface(int idx, boolean blockingSendMessage)
    {
        MediaCodecTrackRenderer renderer = mRenderers.get(idx);
        Surface surface = mSurfaces.get(idx);
        if (blockingSendMessage)
        {
            Log.d(TAG, "pushSurface: blockingSendMessage");
            mExoPlayer.blockingSendMessage(renderer, MediaCodecVideoTrackRenderer.MSG_SET_SURFACE, surface);
        }
        else
        {
            Log.d(TAG, "pushSurface: sendMessage surface 0x" + Integer.toHexString(surface.hashCode()));
            mExoPlayer.sendMessage(renderer, MediaCodecVideoTrackRenderer.MSG_SET_SURFACE, surface);
        }
    }

    /**
     * Track selection is per renderer index, matching the order in which the renderers were passed
     * to prepare.
     */
    private void pushTrackSelection(int rendererIndex, boolean isSelected)
    {
        // -1 disables the renderer's track
        mExoPlayer.setSelectedTrack(rendererIndex, isSelected ? ExoPlayer.TRACK_DEFAULT : ExoPlayer.TRACK_DISABLED);
    }

}
