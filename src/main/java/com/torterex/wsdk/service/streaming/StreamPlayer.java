/*
 * Plays a camera's live stream by building a MultiProgramStreamer from a StreamerPipeline and
 * drawing it onto a SurfaceTexture obtained from a SurfaceTextureHolder. start, stop and
 * setSurfaceTextureHolder only queue commands on one static single-thread executor, so lifecycle
 * steps run in the order they were called. The worker thread enables or disables the camera
 * preview, then posts streamer construction, teardown and surface hookup to the main thread and,
 * for start and stop, waits on a latch until that work is done. mStreamer, mSurfaceTexture and
 * mStreamConfiguration are shared between the worker and main threads. ListenerFacade stands in as
 * the streamer's listener and forwards callbacks to listeners that can be swapped at any time.
 */
package com.torterex.wsdk.service.streaming;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.util.Log;
import android.view.Surface;

import com.torterex.media.player.IBufferListener;
import com.torterex.media.player.MultiProgramStreamer;
import com.torterex.media.player.contract.IAudioRendererFactory;
import com.torterex.media.player.contract.IMetaDataConsumer;
import com.torterex.media.player.contract.IStreamer;
import com.torterex.media.player.contract.IVideoRendererFactory;
import com.torterex.media.player.contract.IVideoSizeListener;
import com.torterex.media.player.contract.OnPlaybackReadyListener;
import com.torterex.media.view.SurfaceTextureHolder;
import com.torterex.wsdk.domain.camera.CameraCollection;
import com.torterex.wsdk.domain.camera.GoProCamera;
import com.torterex.wsdk.streaming.IPlaybackStreamer;
import com.torterex.wsdk.streaming.ITsStreamer;
import com.torterex.wsdk.streaming.StreamConfiguration;
import com.torterex.wsdk.streaming.StreamerPipeline;

import java.nio.ByteBuffer;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicReference;

class StreamPlayer implements IPlaybackStreamer, ITsStreamer {

    private static final String TAG = StreamPlayer.class.getSimpleName();

    /**
     * Static, so every StreamPlayer instance shares this one thread and commands from different
     * players queue behind each other.
     */
    private static final ExecutorService mExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "gpstreamplayer");
            Log.d(TAG, "newThread,name/id," + thread.getName() + "," + thread.getId());
            return thread;
        }
    });

    /**
     * Random per instance; passed to mStreamer.resume when a stream starts.
     */
    private final String mGuid = UUID.randomUUID().toString();

    private SurfaceTexture mSurfaceTexture;
    private final ListenerFacade mListenerFacade = new ListenerFacade();
    /**
     * Written from the caller's thread and read on the executor; stop clears it with getAndSet, so
     * a holder is released at most once and a later sync sees null.
     */
    private final AtomicReference<SurfaceTextureHolder>
            mSurfaceTextureHolderRef = new AtomicReference<SurfaceTextureHolder>();
    /**
     * Starts as IStreamer.EMPTY rather than null and is reset to it after teardown.
     */
    private IStreamer mStreamer = IStreamer.EMPTY;

    /**
     * internalStart skips all work when the incoming config equals this one; internalStop resets
     * it to a default-built config.
     */
    private StreamConfiguration mStreamConfiguration = new StreamConfiguration.Builder().build();

    private IVideoRendererFactory mVideoRendererFactory = IVideoRendererFactory.EMPTY;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void start(StreamConfiguration config) {
        Log.d(TAG, "start");
        // Returns at once; the start itself runs later on the executor thread.
        mExecutor.submit(new StartCommand(config));
    }

    @Override
    public void stop() {
        Log.d(TAG, "release");
        // The holder is released on the caller's thread right away, while the streamer teardown
        // waits its turn on the executor.
        SurfaceTextureHolder surfaceTextureHolder = mSurfaceTextureHolderRef.getAndSet(null);
        if (surfaceTextureHolder != null) {
            Log.d(TAG, "release: surfaceTextureHolder.release");
            surfaceTextureHolder.release();
        }
        mExecutor.submit(new StopCommand());
    }

    @Override
    @Nullable
    public SurfaceTexture getSurfaceTexture() {
        // Null until syncSurfaceInternal obtains a texture, and null again once internalStop has
        // run.
        return mSurfaceTexture;
    }

    @Override
    public void setSurfaceTextureHolder(@NonNull SurfaceTextureHolder surfaceTextureHolder) {
        Log.d(TAG, "setSurfaceTextureHolder: " + surfaceTextureHolder);
        mSurfaceTextureHolderRef.set(surfaceTextureHolder);
        // Queued after any earlier start, so the surface is attached to the streamer that start
        // built.
        mExecutor.submit(new SyncSurfaceCommand());
    }

    @Override
    public void setVideoSizeListener(IVideoSizeListener videoSizeListener) {
        // A null listener is replaced with EMPTY, so ListenerFacade can forward without null
        // checks; the same holds in the setters below.
        mListenerFacade.mVideoSizeListener = (videoSizeListener == null)
                ? IVideoSizeListener.EMPTY:
                videoSizeListener;
    }

    @Override
    public void setMetadataConsumer(
            IMetaDataConsumer metaDataConsumer) {
        mListenerFacade.mMetadataConsumer = (metaDataConsumer == null)
                ? IMetaDataConsumer.EMPTY
                : metaDataConsumer;
    }

    @Override
    public void setPlaybackReadyListener(OnPlaybackReadyListener onPlaybackReadyListener) {
        mListenerFacade.mOnPlaybackReadyListener = (onPlaybackReadyListener == null)
                ? OnPlaybackReadyListener.EMPTY
                : onPlaybackReadyListener;
    }

    @Override
    public void setVideoRendererFactory(IVideoRendererFactory videoRendererFactory) {
        // Read only in buildInternal, so a new factory takes effect on the next start with a
        // different config.
        mVideoRendererFactory = videoRendererFactory;
    }

    @Override
    public void setAudioRendererFactory(IAudioRendererFactory audioRendererFactory) {
        // not supported
        Log.i(TAG, "setAudioRendererFactory not supported");
    }

    @Override
    public void setTsBufferListener(IBufferListener tsBufferListener) {
        mListenerFacade.mTsBufferListener = (tsBufferListener == null)
                ? IBufferListener.EMPTY
                : tsBufferListener;
    }

    @WorkerThread
    private void internalStart(final StreamConfiguration config) throws InterruptedException {
        Log.d(TAG, "internalStart: stex," + mSurfaceTexture);

        // On a repeat start with an equal config, nothing is rebuilt; the last known video size is
        // replayed on the main thread so a newly set listener still learns it.
        if (mStreamConfiguration.equals(config)) {
            Log.d(TAG, "same mStreamConfiguration, do nothing");
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListenerFacade.notifyOnVideoSizeChanged();
                }
            });
            return;
        }

        // The camera preview is enabled before the local streamer is built.
        startCameraStreamerService(config.cameraGuid);

        // The worker waits for the main-thread build, so the next queued command sees the new
        // mStreamer and mStreamConfiguration.
        final CountDownLatch buildLatch = new CountDownLatch(1);

        mMainHandler.post(new Runnable() {
            @Override
            @MainThread
            public void run() {
                buildInternal(config);
                // A texture obtained by an earlier sync is attached to the new streamer as surface
                // 0.
                if (mSurfaceTexture != null) {
                    mStreamer.setSurface(0, new Surface(mSurfaceTexture));
                }
                mStreamer.resume(mGuid);
                buildLatch.countDown();
            }
        });

        buildLatch.await();
        Log.d(TAG, "internalStart end");
    }

    @WorkerThread
    private void internalStop() throws InterruptedException {
        Log.d(TAG, "internalStop");
        // Uses the guid of the last built config, so preview is disabled on the camera that was
        // last started.
        stopCameraStreamerService(mStreamConfiguration.cameraGuid);
        final SurfaceTexture surfaceTextureToRelease = mSurfaceTexture;
        // Cleared on the worker at once, so a later sync obtains a fresh texture; the old one is
        // released on the main thread after teardown.
        mSurfaceTexture = null;

        final CountDownLatch teardownLatch = new CountDownLatch(1);

        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    mStreamer.teardown();
                    mStreamer = IStreamer.EMPTY;

                    if (surfaceTextureToRelease != null) {
                        surfaceTextureToRelease.release();
                    }
                } finally {
                    // Runs even if teardown throws, so the worker never blocks forever and a later
                    // start with the same config is not skipped.
                    mStreamConfiguration = new StreamConfiguration.Builder().build();
                    teardownLatch.countDown();
                }
            }
        });

        teardownLatch.await();
        Log.d(TAG, "internalStop end");
    }

    @MainThread
    private void buildInternal(final StreamConfiguration config) {
        Log.d(TAG, "buildInternal");
        StreamerPipeline streamerPipeline = new StreamerPipeline.Builder()
                .setUseLtp(config.useLtp)
                .setIpAddress(config.serverIp)
                .setMaxLtpDatagramSize(config.maxLtpDatagramSize)
                .setTransportStreamListener(mListenerFacade)
                .setPlaybackReadyListener(mListenerFacade)
                .setVideoPids(config.videoPids)
                .setVideoSizeListeners(mListenerFacade)
                .setBufferingThresholdUs(config.bufferingThresholdUs)
                .setVideoRendererFactory(mVideoRendererFactory)
                .setHandler(mMainHandler)
                .build();

        // The old streamer is torn down first, so starting with config B while A plays swaps
        // streams without a stop.
        mStreamer.teardown();
        mStreamer = new MultiProgramStreamer.Builder()
                .setUseLtp(config.useLtp)
                .setDownloader(streamerPipeline.getDownloader())
                .setMaxDatagramSize(config.maxLtpDatagramSize)
                .setDownloadBuffers(streamerPipeline.getDownloadBufferPool())
                .setDemuxFilters(streamerPipeline.getDemuxFilters())
                .setPlayers(streamerPipeline.getPlayers())
                .setMetaDataConsumer(mListenerFacade)
                .build();

        // Stores the result of config.copy(), which later start calls compare against.
        mStreamConfiguration = config.copy();
    }

    @WorkerThread
    private void startCameraStreamerService(String cameraGuid) {
        Log.d(TAG, "startCameraStreamerService");
        final GoProCamera camera = CameraCollection.getInstance().get(cameraGuid);

        if (camera != null) {
            camera.getControlGateway().setPreviewEnabled(camera, true);
        }
    }

    @WorkerThread
    private void stopCameraStreamerService(String cameraGuid) {
        Log.d(TAG, "stopCameraStreamerService");
        final GoProCamera camera = CameraCollection.getInstance().get(cameraGuid);
        if (camera != null) {
            camera.getControlGateway().setPreviewEnabled(camera, false);
        }
    }

    static class ListenerFacade implements IVideoSizeListener
            , IMetaDataConsumer
            , OnPlaybackReadyListener
            , IBufferListener {

        IVideoSizeListener mVideoSizeListener = IVideoSizeListener.EMPTY;
        OnPlaybackReadyListener mOnPlaybackReadyListener = OnPlaybackReadyListener.EMPTY;
        IMetaDataConsumer mMetadataConsumer = IMetaDataConsumer.EMPTY;
        IBufferListener mTsBufferListener = IBufferListener.EMPTY;
        /**
         * The last reported size is cached so notifyOnVideoSizeChanged can replay it.
         */
        int mWidth, mHeight, mUnappliedRotationDegrees;
        float mPixelWidthHeightRatio;

        @Override
        public void onVideoSizeChanged(int width, int height
                , int unappliedRotationDegrees
                , float pixelWidthHeightRatio) {

            mWidth = width;
            mHeight = height;
            mUnappliedRotationDegrees = unappliedRotationDegrees;
            mPixelWidthHeightRatio = pixelWidthHeightRatio;

            mVideoSizeListener.onVideoSizeChanged(width
                    , height
                    , unappliedRotationDegrees
                    , pixelWidthHeightRatio);
        }

        @Override
        public void onPlaybackReady() {
            mOnPlaybackReadyListener.onPlaybackReady();
        }

        @Override
        public void onError() {
            mOnPlaybackReadyListener.onError();
        }

        @Override
        public void handleMetaData(byte[] metadata) {
            mMetadataConsumer.handleMetaData(metadata);
        }

        @Override
        public void onBuffer(ByteBuffer byteBuffer) {
            mTsBufferListener.onBuffer(byteBuffer);
        }

        @MainThread
        void notifyOnVideoSizeChanged() {
            // A width of 0 means no size has been reported yet, and nothing is replayed.
            if (mWidth != 0) {
                mVideoSizeListener.onVideoSizeChanged(mWidth
                        , mHeight
                        , mUnappliedRotationDegrees
                        , mPixelWidthHeightRatio);
            }
        }
    }

    private class StartCommand implements Callable<Void> {
        private final StreamConfiguration mConfig;

        StartCommand(StreamConfiguration config) {
            mConfig = config;
        }

        @Override
        public Void call() throws Exception {
            // start ignores the Future from submit, so this log is where a start failure shows.
            try {
                internalStart(mConfig);
            } catch (Exception e) {
                Log.e(TAG, "start failed", e);
                throw e;
            }
            return null;
        }
    }

    private class StopCommand implements Callable<Void> {
        @Override
        public Void call() throws Exception {
            internalStop();
            return null;
        }
    }

    @WorkerThread
    private void syncSurfaceInternal() throws InterruptedException {
        Log.d(TAG, "syncSurfaceInternal: streamer/stx," + mStreamer + "," + mSurfaceTexture);

        // Only the first texture is used; a later holder is ignored until internalStop clears
        // mSurfaceTexture.
        if (mSurfaceTexture != null) {
            Log.d(TAG, "syncSurfaceInternal: already exists," + mSurfaceTexture);
            return;
        }

        if (mStreamer == null) {
            Log.w(TAG, "syncSurfaceInternal: null mStreamer, unable to set its Surface");
            return;
        }

        SurfaceTextureHolder surfaceTextureHolder = mSurfaceTextureHolderRef.get();
        if (surfaceTextureHolder == null) {
            Log.w(TAG, "syncSurfaceInternal: null SurfaceTextureHolder");
            return;
        }

        // Assigned before the null check, so a holder that returns null leaves mSurfaceTexture
        // null and a later sync can try again.
        mSurfaceTexture = surfaceTextureHolder.get();
        Log.d(TAG, "syncSurfaceInternal: stx," + mSurfaceTexture);
        if (mSurfaceTexture == null) {
            Log.w(TAG, "syncSurfaceInternal: null stx");
            return;
        }

        // Captured in a local so the posted runnable uses this texture even if the field changes
        // before it runs.
        final SurfaceTexture surfaceTexture = mSurfaceTexture;
        mMainHandler.post(new Runnable() {
            @Override
            @MainThread
            public void run() {
                Surface surface = new Surface(surfaceTexture);
                Log.d(TAG, "syncSurfaceInternal: setSurface: " + surface);
                // Uses whatever mStreamer holds when the runnable runs on the main thread, which
                // may be a streamer built after this sync was queued.
                mStreamer.setSurface(0, surface);
            }
        });
    }

    private class SyncSurfaceCommand implements Callable {
        @Override
        public Object call() throws Exception {
            syncSurfaceInternal();
            return null;
        }
    }
}
