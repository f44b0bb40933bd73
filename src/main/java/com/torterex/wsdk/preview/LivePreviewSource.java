/*
 * Sets up and drives a live video preview from a networked camera onto an Android surface.
 * setCamera submits a chain of Callable tasks to a thread pool. Binding a local cache service,
 * checking AVC codec support and waiting for camera readiness run side by side, and a
 * streamer-creation task blocks on all three. A post-processing task then blocks on the service
 * and streamer results and posts a ready or error callback to the main thread. The bound
 * LivePreviewServiceCache holds the surface, surface texture, streamer and a preview-started flag,
 * which the session methods read when they attach surfaces, resume or pause the streamer and queue
 * camera start/stop commands.
 */
package com.torterex.wsdk.preview;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Surface;

import com.torterex.media.player.LivePreviewStreamer;
import com.torterex.media.player.StreamingConstants;
import com.torterex.media.player.StreamingPreferences;
import com.torterex.media.player.contract.IStreamer;
import com.torterex.media.player.contract.IVideoSizeListener;
import com.torterex.media.player.contract.IVideoStatusListener;
import com.torterex.media.renderer.IRendererFactory;
import com.torterex.media.renderer.LivePreviewVideoRendererFactory;
import com.torterex.wsdk.domain.camera.CameraFacade;
import com.torterex.wsdk.domain.camera.GoProCamera;
import com.torterex.wsdk.domain.camera.ICameraObserver;
import com.torterex.wsdk.domain.camera.constants.CameraFields;
import com.torterex.wsdk.domain.camera.operation.CameraCommandResult;
import com.torterex.wsdk.domain.camera.operation.setting.GpSettingGateway;
import com.torterex.wsdk.domain.camera.setting.model.SettingOption;
import com.torterex.wsdk.internal.GpConfiguration;
import com.torterex.wsdk.streaming.StreamerPipeline;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * The owner of <code>LivePreviewSource</code> must call <code>release()</code> in order to release resources.
 */
public class LivePreviewSource {
    private static final String TAG = LivePreviewSource.class.getSimpleName();

    /**
     * Result of each setup task; ERR_NO_ERROR is the only success value, and the first non-success
     * value met in a dependency list is the one reported to the callback.
     */
    public enum ErrorCode {
        ERR_NO_ERROR,
        ERR_START_PREVIEW_SERVICE_ERROR,
        ERR_CAMERA_NOT_READY_FOR_PREVIEW,
        ERR_AVC_CODEC_NOT_SUPPORTED,
        ERR_SETUP_PIPELINE_EXCEPTION,
        ERR_GENERIC
    }

    /**
     * Ready and error are posted through the main-thread handler by PostProcessingTask, while
     * resolution changes are forwarded straight from the video size listener on whatever thread
     * the renderer calls it.
     */
    public interface LivePreviewCallback {
        void onLivePreviewReady();

        void onLivePreviewError(ErrorCode code);

        void onLivePreviewResolutionChanged(int width, int height);
    }

    private final Context mContext;
    private final IVideoSizeListener mVideoSizeListener;
    private final IVideoStatusListener mVideoStatusListener;
    private final PreviewSourceTaskFactory mTaskFactory;
    private GoProCamera mCamera;
    private CameraFacade mCameraFacade;
    /**
     * Starts as the EMPTY placeholder and is replaced on a worker thread by CreateStreamerTask,
     * either with a new streamer or the one held by the cache.
     */
    private IStreamer mStreamer = IStreamer.EMPTY;
    /**
     * Last readiness value seen by WaitForCameraReadyTask; only a change from false to true causes
     * the preview setting to be sent.
     */
    private boolean mIsCameraReadyForPreview;
    private static final SettingOption mSetCameraPV = new SettingOption("Start Preview", 2, "/camera/PV");
    /**
     * Set by onServiceConnected and cleared by disconnect or unbind; StartPreviewServiceTask reads
     * it from a pool thread to decide whether to bind and what to return.
     */
    private boolean mLivePreviewServiceBound = false;
    /**
     * Fixed for the life of this instance and passed to both resume and pause, so the two calls
     * carry the same session id.
     */
    private final String mPreviewSessionGuid = UUID.randomUUID().toString();
    private Handler mMainThreadHandler;
    private LivePreviewCallback mLivePreviewCallback;
    private LivePreviewServiceCache mLivePreviewServiceCache;
    /**
     * Each setCamera call submits five tasks, two of which block on the others' futures; five
     * threads let all of them run at once, so a waiting task cannot hold the thread that a task it
     * waits on needs.
     */
    private final ExecutorService mSetupStreamerExecutor = Executors.newFixedThreadPool(5);
    /**
     * A single thread runs preview start and stop commands one at a time in the order they were
     * submitted.
     */
    private final ExecutorService mEnablePreviewCommandExecutor = Executors.newSingleThreadExecutor();
    /**
     * Recreated by each setCamera call and counted down by the service connection when the cache
     * service is bound.
     */
    private CountDownLatch mStartPreviewServiceLatch;

    /**
     * Uses the default task factory; the listeners are built once and handed to the renderer and
     * the streamer pipeline.
     */
    public LivePreviewSource(Context ctx) {
        mMainThreadHandler = new Handler(Looper.getMainLooper());
        mContext = ctx;
        mTaskFactory = new PreviewSourceTaskFactory();
        mVideoSizeListener = createVideoSizeListener();
        mVideoStatusListener = createVideoStatusListener();
    }

    /**
     * Package-private so a different factory can supply the setup and command tasks.
     */
    LivePreviewSource(Context ctx, PreviewSourceTaskFactory taskFactory) {
        mMainThreadHandler = new Handler(Looper.getMainLooper());
        mContext = ctx;
        mTaskFactory = taskFactory;
        mVideoSizeListener = createVideoSizeListener();
        mVideoStatusListener = createVideoStatusListener();
    }

    @MainThread
    public void setCamera(
            @NonNull GoProCamera camera,
            @NonNull CameraFacade cameraFacade,
            @Nullable IRendererFactory rendererFactory,
            @NonNull LivePreviewCallback callback) {
        mCamera = camera;
        mCameraFacade = cameraFacade;
        mLivePreviewCallback = callback;

        // Bind to LivePreviewServiceCache
        Log.d(TAG, "setCamera setup pipeline");
        // The latch must exist before StartPreviewServiceTask is submitted, because that task
        // awaits it and onServiceConnected counts it down.
        mStartPreviewServiceLatch = new CountDownLatch(1);
        Future<ErrorCode> startPreviewServiceFuture = mSetupStreamerExecutor.submit(
                mTaskFactory.getStartPreviewServiceTask(mContext));

        // Check our environment is supported platform
        Future<ErrorCode> checkPlatformSupportFuture = mSetupStreamerExecutor.submit(
                mTaskFactory.getCheckPlatformSupportTask(mContext));

        // Wait for camera ready
        Future<ErrorCode> waitForCameraReadyFuture = mSetupStreamerExecutor.submit(
                mTaskFactory.getWaitForCameraReadyTask());

        // Create the streamer instance
        if (rendererFactory == null) {
            // Use default factory if one not supplied
            rendererFactory = new LivePreviewVideoRendererFactory(mContext,
                    mVideoSizeListener, mVideoStatusListener);
        }

        // Streamer creation reads these futures in this order and stops at the first error, so a
        // failed service bind is reported ahead of a codec or readiness failure.
        List<Future<ErrorCode>> tasksForCreateStreamer = new ArrayList<>();
        tasksForCreateStreamer.add(startPreviewServiceFuture);
        tasksForCreateStreamer.add(checkPlatformSupportFuture);
        tasksForCreateStreamer.add(waitForCameraReadyFuture);

        // isLtpSupported is read here on the main thread, at submission time, not when the task
        // runs.
        Future<ErrorCode> createStreamerFuture = mSetupStreamerExecutor.submit(
                mTaskFactory.getCreateStreamerTask(mCamera.isLtpSupported(), rendererFactory, tasksForCreateStreamer));

        // Post-processing waits only on these two; failures from the codec check or camera
        // readiness reach it through the streamer task's result.
        List<Future<ErrorCode>> dependentTasks = new ArrayList<>();
        dependentTasks.add(startPreviewServiceFuture);
        dependentTasks.add(createStreamerFuture);

        // The returned future is discarded; the callback is the only signal of success or failure.
        mSetupStreamerExecutor.submit(
                mTaskFactory.getPostProcessingTask(mMainThreadHandler, mLivePreviewCallback, dependentTasks));
    }

    @MainThread
    public void startPreviewSession(@NonNull SurfaceTexture surfaceTexture) {
        Surface surface;

        // A surface already in the cache wins and the passed texture is then ignored; otherwise
        // the texture and a new Surface are stored in the cache for later reuse.
        surface = mLivePreviewServiceCache.getSurface();
        if (surface == null) {
            // Pass the new surface texture to the Cache
            Log.d(TAG, "using new surface texture 0x" + Integer.toHexString(surfaceTexture.hashCode()));
            mLivePreviewServiceCache.setSurfaceTexture(surfaceTexture);
            Log.d(TAG, "startPreviewSession: creating a new surface");
            surface = new Surface(surfaceTexture);
            mLivePreviewServiceCache.setSurface(surface);
        } else {
            Log.d(TAG, "startPreviewSession: using cached surface 0x" + Integer.toHexString(surface.hashCode()));
        }
        mStreamer.setSurface(0, surface);

        // Resume and the camera start command are sent only when the cache says preview is not
        // running, so a repeated call just rebinds the surface.
        if (!mLivePreviewServiceCache.isCameraPreviewStarted()) {
            Log.d(TAG, "startPreviewSession resume");
            mStreamer.resume(mPreviewSessionGuid);
            sendCameraStartPreviewCommand();
        }
    }

    @MainThread
    public void startPreviewSession(@NonNull Surface surface) {
        // Unlike the SurfaceTexture overload, this surface is not stored in the cache.
        Log.d(TAG, "startPreviewSession: using supplied surface 0x" + Integer.toHexString(surface.hashCode()));
        mStreamer.setSurface(0, surface);

        if (!mLivePreviewServiceCache.isCameraPreviewStarted()) {
            Log.d(TAG, "startPreviewSession resume");
            mStreamer.resume(mPreviewSessionGuid);
            sendCameraStartPreviewCommand();
        }
    }

    @MainThread
    public void stopPreviewSession(boolean stopPreview) {
        // With stopPreview false the streamer and camera preview keep running and only the service
        // is unbound, leaving streamer and flag in the cache for a later session.
        if (stopPreview) {
            // The surface is detached before pausing so the streamer stops drawing to it even when
            // preview was already marked stopped.
            mStreamer.setSurface(0, null);
            if (mLivePreviewServiceCache.isCameraPreviewStarted()) {
                Log.d(TAG, "stopPreviewSession");
                mStreamer.pause(mPreviewSessionGuid);
                sendCameraStopPreviewCommand();
            }
        }

        if (mLivePreviewServiceBound) {
            mContext.unbindService(mConnection);
            mLivePreviewServiceBound = false;
        }
    }

    @MainThread
    public void sendCameraStartPreviewCommand() {
        Log.d(TAG, "sendCameraStartPreviewCommand");
        mEnablePreviewCommandExecutor.submit(mTaskFactory.getPreviewCommandTask(mCamera, true));
        // The flag is set on the main thread right after queuing, before the command runs, so it
        // records the requested state rather than the camera's reply.
        mLivePreviewServiceCache.cameraPreviewIsStarted(true);
    }

    @MainThread
    public void sendCameraStopPreviewCommand() {
        Log.d(TAG, "sendCameraStopPreviewCommand");
        mEnablePreviewCommandExecutor.submit(mTaskFactory.getPreviewCommandTask(mCamera, false));
        mLivePreviewServiceCache.cameraPreviewIsStarted(false);
    }

    @MainThread
    public void release() {
        // shutdownNow interrupts tasks blocked in Future.get() or await, so a pending ready/error
        // callback may never be posted. The service is unbound here if it is still bound.
        mSetupStreamerExecutor.shutdownNow();
        // Plain shutdown lets already-queued preview commands, such as a stop sent just before
        // release, still run.
        mEnablePreviewCommandExecutor.shutdown();
        // Null when the service never connected.
        if (mLivePreviewServiceCache != null) {
            mLivePreviewServiceCache.release();
        }
        if (mLivePreviewServiceBound) {
            mContext.unbindService(mConnection);
            mLivePreviewServiceBound = false;
        }
    }

    /**
     * Returns the surface texture held by the live preview service cache.
     */
    public SurfaceTexture getSurfaceTexture() {
        // Needs the service to be connected, since the cache field is only assigned in
        // onServiceConnected.
        return mLivePreviewServiceCache.getSurfaceTexture();
    }

    private IVideoSizeListener createVideoSizeListener() {
        return new IVideoSizeListener() {
            @Override
            public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
                // Only width and height are forwarded; the rotation and pixel ratio are dropped.
                // The callback field is read at call time, so it is the one given to setCamera.
                mLivePreviewCallback.onLivePreviewResolutionChanged(width, height);
            }
        };
    }

    private IVideoStatusListener createVideoStatusListener() {
        // Every status event is accepted and ignored.
        return new IVideoStatusListener() {
            @Override
            public void onDrawnToSurface(Surface surface) {

            }

            @Override
            public void onDroppedFrames(int count, long elapsedMs) {

            }

            @Override
            public void onDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {

            }

            @Override
            public void onDecoderInitializationError(Throwable e, String name, String decoderTag, String errorMessage) {

            }
        };
    }

    /**
     * CreateStreamerTask passes this listener into the streamer pipeline.
     */
    IVideoSizeListener getVideoSizeListener() {
        return mVideoSizeListener;
    }

    IVideoStatusListener getVideoStatusListener() {
        return mVideoStatusListener;
    }

    class CheckPlatformSupportTask implements Callable<ErrorCode> {
        private final Context mContext;

        CheckPlatformSupportTask(Context context) {
            mContext = context;
        }

        @Override
        public ErrorCode call() throws Exception {
            boolean checkAvcCodecSupport = StreamingPreferences.checkAvcCodecSupported(mContext);
            Log.d(TAG, "CheckPlatformSupportTask call() ready: " + checkAvcCodecSupport);
            // Maps the stored codec-support result to ERR_AVC_CODEC_NOT_SUPPORTED or success.
            return !checkAvcCodecSupport ? ErrorCode.ERR_AVC_CODEC_NOT_SUPPORTED : ErrorCode.ERR_NO_ERROR;
        }
    }

    /**
     * Registers itself as a camera observer and blocks until an event shows the camera is ready
     * for preview or the wait times out.
     */
    class WaitForCameraReadyTask implements Callable<ErrorCode>, ICameraObserver {
        private boolean mIsReadyForPreview;
        private final CountDownLatch mCameraReadyLatch = new CountDownLatch(1);

        @Override
        public void onDataChanged(GoProCamera camera, CameraFacade facade, EnumSet<CameraFields> modifiedFields) {
            Log.d(TAG, "WaitForCameraReadyTask onDataChanged");
            // Readiness is re-evaluated only when CameraReady or CameraPower changed; other events
            // leave the previous value in place.
            if (modifiedFields.contains(CameraFields.CameraReady) || modifiedFields.contains(CameraFields.CameraPower)) {
                mIsReadyForPreview = checkCameraReadyForPreview();
            }

            // Checked on every event, so once ready, later events count down again, which has no
            // further effect on a latch already at zero.
            if (mIsReadyForPreview) {
                mCameraReadyLatch.countDown();
            }
        }

        @Override
        public ErrorCode call() throws Exception {
            mCamera.registerObserver(this);
            try {
                // The timed await returns without throwing on timeout, so the outcome depends only
                // on the flag; if no relevant event arrives within 10 seconds the task reports
                // ERR_CAMERA_NOT_READY_FOR_PREVIEW.
                mCameraReadyLatch.await(10, TimeUnit.SECONDS);
            } finally {
                // Unregistering in finally removes the observer even when the wait is interrupted
                // by release.
                mCamera.unregisterObserver(this);
            }
            Log.d(TAG, "WaitForCameraReadyTask call() ready: " + mIsReadyForPreview);
            return !mIsReadyForPreview ? ErrorCode.ERR_CAMERA_NOT_READY_FOR_PREVIEW : ErrorCode.ERR_NO_ERROR;
        }

        /**
         * Writes the outer field, so readiness is shared with the whole instance. Example: field
         * false, facade reports true, field becomes true and the setting is sent once; a second
         * true report sends nothing.
         */
        private boolean checkCameraReadyForPreview() {
            boolean isReadyForPreview = mCameraFacade.isCameraReadyForPreview();
            if (mIsCameraReadyForPreview != isReadyForPreview) {
                mIsCameraReadyForPreview = isReadyForPreview;
                if (mIsCameraReadyForPreview) {
                    new GpSettingGateway(mCamera).setSetting(mSetCameraPV);
                }
            }

            return mIsCameraReadyForPreview;
        }
    }

    class CreateStreamerTask implements Callable<ErrorCode> {
        private final boolean mIsLtpSupported;
        private final IRendererFactory mRendererFactory;
        private final List<Future<ErrorCode>> mDependentTasks;

        CreateStreamerTask(boolean isLtpSupported,
                           IRendererFactory videoRendererFactory,
                           List<Future<ErrorCode>> dependentTasks) {
            mIsLtpSupported = isLtpSupported;
            mRendererFactory = videoRendererFactory;
            mDependentTasks = dependentTasks;
        }

        @Override
        public ErrorCode call() throws Exception {
            // With an empty dependency list the result stays ERR_GENERIC.
            ErrorCode result = ErrorCode.ERR_GENERIC;
            // Wait for the prerequisite tasks to finish
            for (Future<ErrorCode> currentTask : mDependentTasks) {
                // get blocks until the prerequisite finishes; an exception it threw is rethrown
                // here as ExecutionException and fails this task, which PostProcessingTask turns
                // into ERR_SETUP_PIPELINE_EXCEPTION.
                result = currentTask.get();
                if (result != ErrorCode.ERR_NO_ERROR) {
                    // Got an error, stop here and report.
                    break;
                }
            }

            // When preview is already running the cached streamer is adopted and the prerequisite
            // result is returned unchanged; a new streamer is built only when preview is stopped
            // and every prerequisite succeeded.
            if (mLivePreviewServiceCache.isCameraPreviewStarted()) {
                // Preview already started, reuse the streamer held by the cache
                Log.d(TAG, "Preview already started and streaming");
                mStreamer = mLivePreviewServiceCache.getStreamer();
            } else {
                // Preview not started before, create the streamer and initialize it
                if (result == ErrorCode.ERR_NO_ERROR) {
                    result = createStreamer(mIsLtpSupported);
                }
            }

            Log.d(TAG, "CreateStreamerTask call() status: " + result);

            return result;
        }

        private ErrorCode createStreamer(boolean isLtpSupported) {
            // The same datagram size feeds both the pipeline and the streamer builder.
            int maxDatagramSize = GpConfiguration.getInstance().getMaxLtpDatagramSize();
            StreamerPipeline streamerPipeline = new StreamerPipeline.Builder()
                    .setUseLtp(isLtpSupported)
                    .setIpAddress(mCamera.getIpAddress())
                    .setMaxLtpDatagramSize(maxDatagramSize)
                    .setVideoPids(StreamingConstants.PRIMARY_VIDEO_PID)
                    .setVideoSizeListeners(getVideoSizeListener())
                    .setBufferingThresholdUs(mCamera.getPreviewStreamBufferingThresholdUs())
                    .build();

            Log.d(TAG, "createPlayer: LivePreviewStreamer.Builder");
            mStreamer = new LivePreviewStreamer.Builder()
                    .setUseLtp(isLtpSupported)
                    .setDownloader(streamerPipeline.getDownloader())
                    .setMaxDatagramSize(maxDatagramSize)
                    .setDownloadBuffers(streamerPipeline.getDownloadBufferPool())
                    .setDemuxFilters(streamerPipeline.getDemuxFilters())
                    .build(mRendererFactory, streamerPipeline.getSampleSources());

            Log.d(TAG, "new Streamer created: 0x" + Integer.toHexString(mStreamer.hashCode()));
            // Storing the streamer in the cache is what lets a later instance adopt it while
            // preview keeps running.
            mLivePreviewServiceCache.setStreamer(mStreamer);
            return ErrorCode.ERR_NO_ERROR;
        }
    }

    /**
     * Static, so it uses only the camera and flag it is given and none of the outer instance's
     * state.
     */
    static class PreviewCommandTask implements Callable<CameraCommandResult<Void>> {
        private GoProCamera mCamera;
        private boolean mEnable;
        private static final SettingOption mSetCameraPV = new SettingOption("Start Preview", 2, "/camera/PV");

        PreviewCommandTask(GoProCamera camera, boolean enable) {
            mCamera = camera;
            mEnable = enable;
        }

        @Override
        public CameraCommandResult<Void> call() throws Exception {
            // Enabling sends the preview setting first and then enables preview; disabling skips
            // the setting.
            if (mEnable) {
                new GpSettingGateway(mCamera)
                        .setSetting(mSetCameraPV);
            }

            // The result goes into a future that sendCameraStartPreviewCommand and
            // sendCameraStopPreviewCommand discard.
            return mCamera.getControlGateway().setPreviewEnabled(mCamera, mEnable);
        }
    }

    class PostProcessingTask implements Callable<ErrorCode> {
        private final Handler mHandler;
        private final LivePreviewCallback mLivePreviewCallback;
        private final List<Future<ErrorCode>> mDependentTasks;

        PostProcessingTask(Handler handler, final LivePreviewCallback livePreviewCallback, List<Future<ErrorCode>> dependentTasks) {
            mHandler = handler;
            mLivePreviewCallback = livePreviewCallback;
            mDependentTasks = dependentTasks;
        }

        @Override
        public ErrorCode call() throws Exception {
            ErrorCode result = ErrorCode.ERR_GENERIC;

            // Wait for the prerequisite tasks to finish before sending out the
            // callback
            for (Future<ErrorCode> currentTask : mDependentTasks) {
                try {
                    // An InterruptedException from get, as raised by release's shutdownNow, is not
                    // caught here, so the task ends without posting any callback.
                    result = currentTask.get();
                } catch (ExecutionException e) {
                    result = ErrorCode.ERR_SETUP_PIPELINE_EXCEPTION;
                }
                if (result != ErrorCode.ERR_NO_ERROR) {
                    // Got an error, stop here and report.
                    break;
                }
            }

            // On an error path this may log the EMPTY placeholder rather than a built streamer.
            Log.d(TAG, "PostProcessing Streamer instance 0x" + Integer.toHexString(mStreamer.hashCode()));
            final ErrorCode errorCode = result;
            // Posting to the main-thread handler makes the ready or error callback run on the main
            // thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (errorCode == ErrorCode.ERR_NO_ERROR) {
                            mLivePreviewCallback.onLivePreviewReady();
                        } else {
                            mLivePreviewCallback.onLivePreviewError(errorCode);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        mLivePreviewCallback.onLivePreviewError(ErrorCode.ERR_SETUP_PIPELINE_EXCEPTION);
                    }
                }
            });

            // Always success; the real outcome is delivered only through the posted callback.
            return ErrorCode.ERR_NO_ERROR;
        }
    }

    /**
     * Connection to the live preview service cache
     */
    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            Log.d(TAG, "LivePreviewServiceCache connected");
            // Cast the IBinder and get the LivePreviewServiceCache instance
            LivePreviewServiceCache.LocalBinder binder = (LivePreviewServiceCache.LocalBinder) service;
            // Android delivers connection callbacks on the main thread, so the cache and bound
            // flag are written there and read by pool tasks.
            mLivePreviewServiceCache = binder.getService();
            mLivePreviewServiceBound = true;
            // Releases StartPreviewServiceTask from its timed wait.
            mStartPreviewServiceLatch.countDown();    // notify waiting threads that the service is ready
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            Log.d(TAG, "LivePreviewServiceCache disconnected");
            // Only the flag is cleared; the cache reference is kept.
            mLivePreviewServiceBound = false;
        }
    };

    class StartPreviewServiceTask implements Callable<ErrorCode> {
        private final Context mContext;

        StartPreviewServiceTask(Context context) {
            mContext = context;
        }

        @Override
        public ErrorCode call() throws Exception {
            // Binding is skipped when the service is already bound, and the latch is then not
            // awaited.
            if (!mLivePreviewServiceBound) {
                Intent intent = new Intent(mContext, LivePreviewServiceCache.class);
                mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
                Log.d(TAG, "StartPreviewServiceTask call() wait for connection ...");
                // A bind not connected within 5 seconds leaves the flag false, and the task
                // returns ERR_START_PREVIEW_SERVICE_ERROR.
                mStartPreviewServiceLatch.await(5, TimeUnit.SECONDS);
                Log.d(TAG, "StartPreviewServiceTask call() wait done");
            }

            Log.d(TAG, "StartPreviewServiceTask call() ready: " + mLivePreviewServiceBound);
            return !mLivePreviewServiceBound ? ErrorCode.ERR_START_PREVIEW_SERVICE_ERROR : ErrorCode.ERR_NO_ERROR;
        }
    }

    /**
     * Factory for the individual setup and preview command tasks
     */
    class PreviewSourceTaskFactory {
        /**
         * Each method returns a new task; all but PreviewCommandTask are inner classes that share
         * this instance's fields.
         */
        Callable<ErrorCode> getStartPreviewServiceTask(Context context) {
            return new StartPreviewServiceTask(context);
        }

        Callable<ErrorCode> getCheckPlatformSupportTask(Context context) {
            return new CheckPlatformSupportTask(context);
        }

        Callable<ErrorCode> getWaitForCameraReadyTask() {
            return new WaitForCameraReadyTask();
        }

        Callable<ErrorCode> getCreateStreamerTask(boolean isLtpSupported, IRendererFactory videoRendererFactory, List<Future<ErrorCode>> dependentTasks) {
            return new CreateStreamerTask(isLtpSupported, videoRendererFactory, dependentTasks);
        }

        Callable<ErrorCode> getPostProcessingTask(Handler handler, final LivePreviewCallback livePreviewCallback, List<Future<ErrorCode>> dependentTasks) {
            return new PostProcessingTask(handler, livePreviewCallback, dependentTasks);
        }

        Callable<CameraCommandResult<Void>> getPreviewCommandTask(GoProCamera camera, boolean enable) {
            return new PreviewCommandTask(camera, enable);
        }
    }
}
