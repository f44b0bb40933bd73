/*
 * Runs a live camera preview on a TextureView inflated from a ViewStub. Three preconditions (view
 * resumed, camera set, camera ready for preview) are tracked as tasks in a MultiSubjectObservable,
 * and its completion callback submits a PlayerPrepareCommand to the player-creation executor. That
 * command runs on a worker thread and gets the streamer from the connection delegate. It then
 * posts to the UI handler to find or inflate the TextureView and blocks on a latch until a
 * video-size listener exists, after which it wires the listeners and starts the stream. onPause
 * and a not-ready camera register their task again.
 */
package com.torterex.wsdk.view;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.ViewStub;

import com.torterex.common.MultiSubjectObservable;
import com.torterex.common.contract.ICompletable;
import com.torterex.media.player.StreamingConstants;
import com.torterex.media.player.StreamingPreferences;
import com.torterex.media.player.contract.IMetaDataConsumer;
import com.torterex.media.player.contract.IVideoRendererFactory;
import com.torterex.media.player.contract.IVideoSizeListener;
import com.torterex.media.view.SurfaceTextureHolder;
import com.torterex.wsdk.R;
import com.torterex.wsdk.domain.camera.GoProCamera;
import com.torterex.wsdk.streaming.GpPlaybackStreamerConnectionDelegate;
import com.torterex.wsdk.streaming.IPlaybackStreamer;
import com.torterex.wsdk.streaming.StreamConfiguration;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Annotated for Lollipop, so lint accepts the newer platform calls made here.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class PreviewWindowDelegate extends PreviewWindowDelegateBase {

    public static final String TAG = PreviewWindowDelegate.class.getSimpleName();
    /**
     * Keys for the three preparation tasks; the strings only need to differ from one another.
     */
    private static final String SUBJECT_TASK_HAVE_CAMERA = "have_camera";
    private static final String SUBJECT_TASK_VIEW_RESUMED = "view_resumed";
    private static final String SUBJECT_TASK_CAMERA_READY_FOR_PREVIEW = "camera_ready_for_preview";

    // completes once the view is resumed, a camera is set and it is ready for preview
    private final MultiSubjectObservable mPlayerPrepareObservable = new MultiSubjectObservable(true);

    /**
     * Supplies the streamer; onResume and onPause forward the lifecycle to it.
     */
    private final GpPlaybackStreamerConnectionDelegate mConnectionDelegate = new GpPlaybackStreamerConnectionDelegate();
    /**
     * Starts as the EMPTY sentinel, which hasStreamPlayer compares by identity, and stays so until
     * a prepare command passes the AVC check.
     */
    private IPlaybackStreamer mStreamPlayer = IPlaybackStreamer.EMPTY;
    /**
     * Shared by the inflate callback, which prepares it with the new view, and startPlayer, which
     * hands it to the streamer after start.
     */
    private final SurfaceTextureHolder mSurfaceTextureHolder = new SurfaceTextureHolder();
    /**
     * Once inflated, a ViewStub is detached from its parent, and getTextureView relies on that.
     */
    private ViewStub mLivePreviewStub;

    public PreviewWindowDelegate(PreviewWindow previewWindow)
    {
        super(previewWindow);
        mLivePreviewStub = (ViewStub) findViewById(R.id.stub_live_stream);

        // Tasks are registered before the completion callback so that it cannot fire until all
        // three are reported done.
        mPlayerPrepareObservable.registerTask(SUBJECT_TASK_VIEW_RESUMED);
        mPlayerPrepareObservable.registerTask(SUBJECT_TASK_HAVE_CAMERA);
        mPlayerPrepareObservable.registerTask(SUBJECT_TASK_CAMERA_READY_FOR_PREVIEW);

        // The callback only submits work, so the blocking preparation below runs on the executor
        // thread and not on the caller's thread.
        mPlayerPrepareObservable.register(new ICompletable() {
            @Override
            public void onComplete() {
                Log.d(MultiSubjectObservable.TAG, "submit mPlayerPrepareCommand");
                mPlayerCreationExecutor.submit(new PlayerPrepareCommand());
            }
        });
    }

    private class PlayerPrepareCommand implements Callable<Void>
    {
        @Override
        public Void call() throws InterruptedException {
            Log.d(TAG, "PlayerPrepareCommand call");
            checkPlatformSupport();
            // Without AVC, mStreamPlayer is left unchanged and no player is started, so
            // hasStreamPlayer stays false on a first run.
            if (!isAvcCodecSupported())
            {
                // no AVC? no preview.
                Log.w("Preview", "AVC not supported, empty streamer");
            }
            else
            {
                // Carries the listener from the UI thread back to this worker thread; the latch
                // await orders the read after the set.
                final AtomicReference<IVideoSizeListener> videoSizeListenerRef = new AtomicReference<>();

                // Just get the IPlaybackStreamer.
                mStreamPlayer = mConnectionDelegate.getPlaybackStreamer();

                handlePreviewConnectionImage();

                // Did we inflate the view previously (in a PlayerPrepareCommand executed earlier)?
                final TextureView inflatedTextureView = getTextureView();
                // Non-null only when the stub was inflated by an earlier run, for example after a
                // pause and resume.
                if (inflatedTextureView != null) {
                    Log.d(TAG, "inflatedTextureView now available");
                    final CountDownLatch listenerSetLatch = new CountDownLatch(1);
                    // the view has to be touched on the UI thread.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Creating the listener touches the view, so it is done on the UI
                            // thread.
                            videoSizeListenerRef.set(createAspectRatioVideoListener(inflatedTextureView));
                            listenerSetLatch.countDown();
                        }
                    });
                    // wait for the size listener to be created on the UI thread before we proceed.
                    listenerSetLatch.await();
                }

                else {
                    // for when the view is being inflated.
                    final CountDownLatch viewInflatedLatch = new CountDownLatch(1);

                    // the stub has to be inflated on the UI thread.
                    mHandler.post(new Runnable() {
                        // Runs on the UI thread; the listener is attached before inflate so that
                        // the inflate call triggers it.
                        public void run() {
                            mLivePreviewStub.setOnInflateListener(new ViewStub.OnInflateListener() {
                                @Override
                                public void onInflate(ViewStub stub, View inflated) {
                                    Log.d(TAG, "stub onInflate," + inflated.toString());
                                    // the inflated stub layout is the TextureView.
                                    TextureView newTextureView = (TextureView) inflated;
                                    // Reuse the player's cached SurfaceTexture for the new view.
                                    SurfaceTexture cachedSurfaceTexture = mStreamPlayer.getSurfaceTexture();
                                    // The view gets the player's cached SurfaceTexture instead of
                                    // a new one.
                                    mSurfaceTextureHolder.prepare(newTextureView, cachedSurfaceTexture);
                                    // use the inflated view directly rather than getTextureView().
                                    videoSizeListenerRef.set(createAspectRatioVideoListener(newTextureView));

                                    viewInflatedLatch.countDown();
                                }
                            });
                            // ViewStub calls onInflate inside inflate, so the latch is counted
                            // down before this Runnable returns.
                            mLivePreviewStub.inflate();
                        }
                    });
                    // wait for the stub view inflation to happen on the UI thread synchronously before we proceed.
                    viewInflatedLatch.await();
                }

                // Once the View is available, we can start the player.
                mStreamPlayer.setPlaybackReadyListener(new PlaybackReady());

                // Both branches set the reference before their latch releases, so this reads the
                // listener made for the current view.
                mStreamPlayer.setVideoSizeListener(videoSizeListenerRef.get());
                mStreamPlayer.setMetadataConsumer(mMetaDataConsumer);
                mStreamPlayer.setVideoRendererFactory(mRendererFactory);
                // Listeners are set before start so that early playback and size events are not
                // lost.
                startPlayer();
            }
            return null;
        }
    }

    @Override
    public void onResume()
    {
        Log.i(TAG, "onResume");
        super.onResume();
        // Orientation is cached on each resume because it may have changed while paused.
        mOrientation = mPreviewWindow.getResources().getConfiguration().orientation;

        // Threads are created before the view-resumed task completes, because completing it may
        // submit work to the executor.
        createThreads();

        mConnectionDelegate.onResume(getContext());
        mPlayerPrepareObservable.taskCompleted(SUBJECT_TASK_VIEW_RESUMED);
    }

    @Override
    public void onPause()
    {
        Log.i(TAG, "onPause");
        super.onPause();
        // The view-resumed task is registered again, so preparation must wait for the next
        // onResume.
        mPlayerPrepareObservable.registerTask(SUBJECT_TASK_VIEW_RESUMED);
        mConnectionDelegate.onPause(getContext());

        // Threads are torn down after the connection delegate is paused.
        destroyThreads();
    }

    @Override
    public void setCamera(GoProCamera camera, @Nullable IVideoRendererFactory rendererFactory, @Nullable IMetaDataConsumer metaDataConsumer)
    {
        super.setCamera(camera, rendererFactory, metaDataConsumer);
        // The camera and optional factories are stored by the base class before the task
        // completes, because startPlayer reads mCamera.
        mPlayerPrepareObservable.taskCompleted(SUBJECT_TASK_HAVE_CAMERA);
    }

    @Override
    protected void onCameraReadyForPreview(boolean isCameraReadyForPreview) {
        if (isCameraReadyForPreview) {
            mPlayerPrepareObservable.taskCompleted(SUBJECT_TASK_CAMERA_READY_FOR_PREVIEW);
        }
        else {
            // A camera that stops being ready puts its task back in the set the observable waits
            // on.
            mPlayerPrepareObservable.registerTask(SUBJECT_TASK_CAMERA_READY_FOR_PREVIEW);
        }
    }

    @Override
    protected boolean hasStreamPlayer() {
        return mStreamPlayer != IPlaybackStreamer.EMPTY;
    }

    private void startPlayer()
    {
        Log.d(TAG, "startPlayer");
        // LTP is used only when the device supports UDP receive and the camera supports LTP; if
        // either is false, the stream is configured without it.
        boolean useLtp = StreamingPreferences.isUdpReceiveSupported(getContext()) && mCamera.isLtpSupported();
        StreamConfiguration streamConfiguration = new StreamConfiguration.Builder()
                .setCameraGuid(mCamera.getGuid())
                .setUseLtp(useLtp)
                .setServerIp(mCamera.getIpAddress())
                .setBufferingThresholdUs(mCamera.getPreviewStreamBufferingThresholdUs())
                .setVideoPids(StreamingConstants.PRIMARY_VIDEO_PID)
                .build();

        mStreamPlayer.start(streamConfiguration);

        // The surface holder is handed over after start.
        mStreamPlayer.setSurfaceTextureHolder(mSurfaceTextureHolder);
    }

    @Nullable
    private TextureView getTextureView() {
        // Before inflation the stub still has a parent and null is returned; afterwards the
        // inflated view is looked up by its own id.
        return mLivePreviewStub.getParent() == null ? (TextureView) findViewById(R.id.surface_preview) : null;
    }
}
