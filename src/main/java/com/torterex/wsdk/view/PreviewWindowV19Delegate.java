/*
 * Runs the deprecated single-program video preview: it builds a streamer from a StreamerPipeline,
 * attaches it to a TextureView surface, and starts or stops streaming as the window resumes and
 * pauses. Two MultiSubjectObservable gates drive this: one waits for the window to be resumed
 * (and, after the first build, for a new-player request) and then builds the player on a worker
 * executor; the other waits until the window is resumed, a player exists and the camera is on,
 * then resumes playback. Pausing, a camera turning off, or a new player being requested registers
 * the matching task again, so that gate must be satisfied anew. Streamer and surface work happens
 * on the main thread through mHandler.
 */
package com.torterex.wsdk.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import com.torterex.common.MultiSubjectObservable;
import com.torterex.common.contract.ICompletable;
import com.torterex.media.player.MultiProgramStreamer;
import com.torterex.media.player.StreamingConstants;
import com.torterex.media.player.StreamingPreferences;
import com.torterex.media.player.contract.IMetaDataConsumer;
import com.torterex.media.player.contract.IStreamer;
import com.torterex.media.player.contract.IVideoRendererFactory;
import com.torterex.media.view.IViewSurface;
import com.torterex.media.view.OnSurfaceStatusChangedListener;
import com.torterex.media.view.TextureViewSurface;
import com.torterex.wsdk.R;
import com.torterex.wsdk.domain.camera.GoProCamera;
import com.torterex.wsdk.internal.GpConfiguration;
import com.torterex.wsdk.service.PreviewService;
import com.torterex.wsdk.streaming.StreamerPipeline;

import java.util.UUID;
import java.util.concurrent.Callable;

/**
 * The Preview Window implementation using {@link com.torterex.media.player.MultiProgramStreamer} class to manage a single
 * program.  See the {@link StreamerPipeline} for details.
 */
@Deprecated
class PreviewWindowV19Delegate extends PreviewWindowDelegateBase {
    public static final String TAG = PreviewWindowV19Delegate.class.getSimpleName();

    /**
     * Task keys. The resumed key is used by both observables, and each onResume completes it on
     * both.
     */
    private static final String SUBJECT_TASK_RESUMED = "preview_task_resumed";
    private static final String SUBJECT_TASK_NEEDS_NEW_PLAYER = "preview_needs_new_player";
    private static final String SUBJECT_TASK_PLAYER_CREATED = "preview_streamer_created";
    private static final String SUBJECT_TASK_CAMERA_ON = "preview_camera_on";

    /**
     * Gates player creation: its callback submits mCreatePlayerCommand once the registered tasks
     * are completed.
     */
    private final MultiSubjectObservable mPlayerCreationObservable = new MultiSubjectObservable(true);
    /**
     * Gates playback: its callback resumes the streamer after the resumed, player-created and
     * camera-on tasks are all completed.
     */
    private final MultiSubjectObservable mPipelineResumeObservable = new MultiSubjectObservable(true);

    /**
     * Set and read on the main thread. Posted runnables check it so work queued before onPause
     * does nothing afterward.
     */
    private boolean mIsResumed;

    private IViewSurface mPreviewCanvasHolder;
    /**
     * EMPTY marks "no player". It stays EMPTY after createPlayer when AVC is unsupported, so
     * hasStreamPlayer reports false.
     */
    private IStreamer mStreamer = IStreamer.EMPTY;

    private final Callable<Void> mCreatePlayerCommand = new Callable<Void>() {
        /**
         * Triggered by {@link PreviewWindowV19Delegate#mPlayerCreationObservable}.  Creates the streamer.  See {@link
         * PreviewWindowV19Delegate#createPlayer(boolean)}.
         */
        @Override
        public Void call() throws InterruptedException {
            // Runs on the player-creation executor, so the platform check and preference read stay
            // off the main thread.
            checkPlatformSupport();
            final boolean isUdpSupported = StreamingPreferences.isUdpReceiveSupported(getContext());
            // Hand off to main thread; the player is only created if still resumed.
            mHandler.post(new Runnable() {
                @Override
                @MainThread
                public void run() {
                    Log.d(TAG, "preview, mIsResumed," + mIsResumed);
                    if (mIsResumed) {
                        // LTP is used only when both hold, e.g. an LTP-capable camera without UDP
                        // receive support gives false.
                        createPlayer(mCamera.isLtpSupported() && isUdpSupported);
                        // Completing this may let the resume gate fire, which posts resumeStreamer
                        // behind this runnable.
                        mPipelineResumeObservable.taskCompleted(SUBJECT_TASK_PLAYER_CREATED);
                        PreviewWindowV19Delegate.this.handlePreviewConnectionImage();
                    }
                }
            });
            return null;
        }
    };

    /**
     * One random id per delegate, passed to the streamer's resume and pause calls.
     */
    private final String mGuid = UUID.randomUUID().toString();

    public PreviewWindowV19Delegate(PreviewWindow window) {
        super(window);

        // The first build waits only for onResume. The new-player task is added after that build,
        // so later builds also need requestPlayerCreation.
        mPlayerCreationObservable.registerTask(SUBJECT_TASK_RESUMED);
        mPlayerCreationObservable.register(new ICompletable() {
            @Override
            public void onComplete() {
                Log.d(MultiSubjectObservable.TAG, "preview_ CREATE PLAYER");
                mPlayerCreationExecutor.submit(mCreatePlayerCommand);
                // next creation, we will need to notify when done.
                mPlayerCreationObservable.registerTask(SUBJECT_TASK_NEEDS_NEW_PLAYER);
            }
        });

        mPipelineResumeObservable.registerTask(SUBJECT_TASK_RESUMED);
        mPipelineResumeObservable.registerTask(SUBJECT_TASK_PLAYER_CREATED);
        mPipelineResumeObservable.registerTask(SUBJECT_TASK_CAMERA_ON);

        mPipelineResumeObservable.register(new ICompletable() {
            @Override
            public void onComplete() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because onPause can run between the gate firing and this
                        // runnable running.
                        if (mIsResumed) {
                            resumeStreamer();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        Log.d(TAG, "onAttachedToWindow");
        super.onAttachedToWindow();
        createThreads();
    }

    @Override
    public void onDetachedFromWindow() {
        Log.d(TAG, "onDetachedFromWindow");
        // Pending posted runnables are dropped before destroyThreads, so none run after detach.
        mHandler.removeCallbacksAndMessages(null);
        destroyThreads();
    }

    @Override
    @MainThread
    public void onResume() {
        Log.d(TAG, "onResume");
        super.onResume();
        // The flag is set before the tasks are completed, so runnables these completions post see
        // the window as resumed.
        mIsResumed = true;
        mPlayerCreationObservable.taskCompleted(SUBJECT_TASK_RESUMED);
        mPipelineResumeObservable.taskCompleted(SUBJECT_TASK_RESUMED);
    }

    @Override
    @MainThread
    public void onPause() {
        Log.d(TAG, "onPause");
        mIsResumed = false;
        // Re-registering the resumed task on both gates means neither can fire again until the
        // next onResume.
        mPlayerCreationObservable.registerTask(SUBJECT_TASK_RESUMED);
        mPipelineResumeObservable.registerTask(SUBJECT_TASK_RESUMED);
        // The surface is detached before the streamer pauses and the preview service is told to
        // stop.
        clearStreamerSurface();
        mStreamer.pause(mGuid);
        stopStreamerService(getContext(), mCamera.getGuid());
    }

    @Override
    public void setCamera(GoProCamera camera, @Nullable IVideoRendererFactory rendererFactory,
            @Nullable IMetaDataConsumer metaDataConsumer) {
        super.setCamera(camera, rendererFactory, metaDataConsumer);
        // A new camera needs a new player, and playback waits until that player is built.
        requestPlayerCreation();
    }

    @Override
    protected void onCameraReadyForPreview(boolean isCameraOn) {
        if (isCameraOn) {
            mPipelineResumeObservable.taskCompleted(SUBJECT_TASK_CAMERA_ON);
        } else {
            // Camera off re-arms this task, so playback resumes only after the camera reports on
            // again.
            mPipelineResumeObservable.registerTask(SUBJECT_TASK_CAMERA_ON);
        }
    }

    @Override
    protected boolean hasStreamPlayer() {
        return mStreamer != IStreamer.EMPTY;
    }

    @Override
    protected void initChildViews() {
        // Wraps the preview TextureView. Its surface callbacks attach the surface to the current
        // streamer or detach it.
        mPreviewCanvasHolder =
                new TextureViewSurface((TextureView) findViewById(R.id.surface_preview));
        mPreviewCanvasHolder.setSurfaceListener(new OnSurfaceStatusChangedListener() {
            @Override
            @MainThread
            public void onSurfaceReady(Surface surface, int width, int height) {
                updateStreamerSurface(surface);
            }

            @Override
            @MainThread
            public void onSurfaceDestroyed() {
                clearStreamerSurface();
            }
        });
    }

    @MainThread
    private void updateStreamerSurface(Surface surface) {
        // Index 0 is the surface slot for the single program; passing null detaches the surface.
        mStreamer.setSurface(0, surface);
    }

    @MainThread
    private void clearStreamerSurface() {
        updateStreamerSurface(null);
    }

    @MainThread
    private void resumeStreamer() {
        // We have a surface and a streamer.  Tell the camera to send video, set it up to play on the given surface,
        // and start the player.
        updateStreamerSurface(mPreviewCanvasHolder.getSurface());
        // Resumed only after the surface is set, then the service is started for this camera.
        mStreamer.resume(mGuid);
        startStreamerService(getContext(), mCamera.getGuid());
    }

    /**
     * Sends OP_PREVIEW_START with the camera guid to PreviewService; stopStreamerService sends
     * OP_PREVIEW_STOP the same way.
     */
    private void startStreamerService(Context context, String cameraGuid) {
        Intent intent = new Intent(context, PreviewService.class);
        intent.putExtra(PreviewService.EXTRA_OP_CODE, PreviewService.OP_PREVIEW_START);
        intent.putExtra(PreviewService.EXTRA_CAMERA_GUID_STRING, cameraGuid);
        context.startService(intent);
    }

    private void stopStreamerService(Context context, String cameraGuid) {
        Intent intent = new Intent(context, PreviewService.class);
        intent.putExtra(PreviewService.EXTRA_OP_CODE, PreviewService.OP_PREVIEW_STOP);
        intent.putExtra(PreviewService.EXTRA_CAMERA_GUID_STRING, cameraGuid);
        context.startService(intent);
    }

    private void requestPlayerCreation() {
        // PLAYER_CREATED is re-registered before creation is requested, so playback cannot resume
        // on the old player in between.
        mPipelineResumeObservable.registerTask(SUBJECT_TASK_PLAYER_CREATED);
        mPlayerCreationObservable.taskCompleted(SUBJECT_TASK_NEEDS_NEW_PLAYER);
    }

    @MainThread
    private void createPlayer(boolean useLtp) {
        // The old streamer is torn down before it is replaced. If AVC is unsupported, EMPTY
        // remains and no playback pipeline is built.
        mStreamer.teardown();
        mStreamer = IStreamer.EMPTY;
        if (!isAvcCodecSupported()) {
            Log.w("Preview", "AVC not supported, empty streamer");
        } else {
            AspectRatioVideoListener aspectRatioVideoListener =
                    createAspectRatioVideoListener((TextureView) findViewById(R.id.surface_preview));
            // The same max datagram size goes to both the pipeline and the streamer, so their LTP
            // settings agree.
            final int mtu = GpConfiguration.getInstance().getMaxLtpDatagramSize();
            final StreamerPipeline pipeline = new StreamerPipeline.Builder()
                    .setUseLtp(useLtp)
                    .setIpAddress(mCamera.getIpAddress())
                    .setMaxLtpDatagramSize(mtu)
                    .setPlaybackReadyListener(new PreviewWindowDelegateBase.PlaybackReady())
                    .setVideoPids(StreamingConstants.PRIMARY_VIDEO_PID)
                    .setVideoSizeListeners(aspectRatioVideoListener)
                    .setBufferingThresholdUs(mCamera.getPreviewStreamBufferingThresholdUs())
                    .setVideoRendererFactory(mRendererFactory)
                    .setHandler(mHandler)
                    .build();
            Log.d(TAG, "createPlayer: MultiProgramStreamer.Builder");
            // Assembled from the pipeline's downloader, buffer pool, demux filters and players,
            // plus the metadata consumer given to setCamera.
            mStreamer = new MultiProgramStreamer.Builder()
                    .setUseLtp(useLtp)
                    .setDownloader(pipeline.getDownloader())
                    .setMaxDatagramSize(mtu)
                    .setDownloadBuffers(pipeline.getDownloadBufferPool())
                    .setDemuxFilters(pipeline.getDemuxFilters())
                    .setPlayers(pipeline.getPlayers())
                    .setMetaDataConsumer(mMetaDataConsumer)
                    .build();
        }
    }
}
