package com.torterex.wsdk.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ViewAnimator;

import com.torterex.media.player.StreamingPreferences;
import com.torterex.media.renderer.IRendererFactory;
import com.torterex.wsdk.R;
import com.torterex.wsdk.domain.camera.CameraFacade;
import com.torterex.wsdk.domain.camera.GoProCamera;
import com.torterex.wsdk.domain.camera.ICameraObserver;
import com.torterex.wsdk.domain.camera.constants.CameraFields;
import com.torterex.wsdk.domain.camera.constants.CameraModel;
import com.torterex.wsdk.domain.camera.constants.CameraModes;
import com.torterex.wsdk.preview.LivePreviewSource;

import java.util.EnumSet;

/**
 * The live preview view provides the ability to see a live preview from the GoPro.
 * <p/>
 * The live preview view has several boiler plate states that it will manage for:
 * <li>{@link State#STATE_CAMERA_OFF STATE_CAMERA_OFF}
 * <li>{@link State#STATE_CAMERA_BUSY STATE_CAMERA_BUSY}
 * <li>{@link State#STATE_WIFI_NOT_ATTACHED STATE_WIFI_NOT_ATTACHED}
 * <li>{@link State#STATE_PREVIEW_NOT_SUPPORTED STATE_PREVIEW_NOT_SUPPORTED}
 * <li>{@link State#STATE_PREVIEW_NOT_SUPPORTED_SETTINGS STATE_PREVIEW_NOT_SUPPORTED_SETTINGS}
 * <li>{@link State#STATE_PREVIEW_NOT_SUPPORTED_PLAYBACK STATE_PREVIEW_NOT_SUPPORTED_PLAYBACK}
 * <p/>
 * The client must listen for the state in {@link LivePreviewViewListener#onPreviewViewReady(State state) onPreviewViewReady} so that buttons can be
 * disabled accordingly.
 */
public class LivePreviewView extends ViewAnimator implements TextureView.SurfaceTextureListener,
        LivePreviewSource.LivePreviewCallback, ICameraObserver {

    private static final String TAG = LivePreviewView.class.getSimpleName();
    LivePreviewSource mLivePreviewSource;
    AutoFitTextureView mTextureView;
    private LivePreviewViewListener mPreviewViewListener;
    /**
     * Static and shared by every instance, so the state, display size and surface carry over to a
     * recreated view. It is set to null only in onSurfaceTextureDestroyed, and the next inject
     * creates it again.
     */
    private static LivePreviewViewState previewViewState;

    /**
     * Bound to the main looper, so posts from onDataChanged touch the views on the UI thread
     * whatever thread delivers the camera callback.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mCameraWasOff = false;
    private boolean mCameraIsReadyForPreview = false;
    private GoProCamera mCamera;

    /**
     * See the {@link State} enum for possible values.
     *
     * @return state
     */
    private State getPreviewState(GoProCamera goProCamera, CameraFacade cameraFacade) {
        // The order of the checks sets their priority: attachment, then power, busy, mode, and
        // finally support. The first match wins.
        State retVal;
        if (!goProCamera.isCameraAttached()) {
            if (goProCamera.getModel() == CameraModel.HERO_2) {
                retVal = State.STATE_WIFI_NOT_ATTACHED;
            } else {
                retVal = State.STATE_CAMERA_OFF;
            }
        } else if (!goProCamera.isCameraOn()) {
            // This tracks every time the state is evaluated, and onDataChanged evaluates it twice
            // per event.
            mPreviewTracker
                    .trackPreview("Camera power off");
            retVal = State.STATE_CAMERA_OFF;
        } else if (cameraFacade.isCameraBusy()) {
            retVal = State.STATE_CAMERA_BUSY;
        } else if (goProCamera.getMode() == CameraModes.Settings) {
            retVal = State.STATE_PREVIEW_NOT_SUPPORTED_SETTINGS;
        } else if (goProCamera.getMode() == CameraModes.Playback) {
            retVal = State.STATE_PREVIEW_NOT_SUPPORTED_PLAYBACK;
        } else if (isPreviewNotSupported(goProCamera)) {
            retVal = State.STATE_PREVIEW_NOT_SUPPORTED;
        } else {
            retVal = State.STATE_PREVIEW;
        }
        return retVal;
    }

    private boolean isPreviewNotSupported(GoProCamera goProCamera) {
        final boolean isUdpReceiveSupported = isUdpReceiveSupported();
        // Preview is unsupported when the camera reports it unavailable or unsupported, or when
        // neither UDP receive nor HLS can be used.
        return (!goProCamera.isPreviewAvailable()) || (!goProCamera.isPreviewSupported())
                || ((!isUdpReceiveSupported) && (!goProCamera.isHlsSupported()));
    }

    /**
     * Values double as child indices of this ViewAnimator in updateWindow and
     * updatePreviewMessage, so they must follow the order of the inflated panels.
     */
    public enum State {
        STATE_INVALID(-1),
        STATE_PREVIEW(0),
        STATE_PREVIEW_STARTING(1),
        STATE_CAMERA_OFF(2),
        STATE_CAMERA_BUSY(3),
        STATE_PREVIEW_NOT_SUPPORTED(4),
        STATE_WIFI_NOT_ATTACHED(5),
        STATE_PREVIEW_NOT_SUPPORTED_SETTINGS(6),
        STATE_PREVIEW_NOT_SUPPORTED_PLAYBACK(7);
        private final int value;

        State(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public interface IPreviewTracker {
        void trackPreview(String reason);
        void onJBDeviceWithUnsupportedCodec();

        /**
         * This is the default, so trackPreview calls need no null check unless setPreviewTracker
         * is given null.
         */
        IPreviewTracker EMPTY = new IPreviewTracker() {
            @Override
            public void trackPreview(String reason) {
                Log.w(TAG, "PreviewTracker#trackPreview not implemented");
            }

            @Override
            public void onJBDeviceWithUnsupportedCodec() {
                Log.w(TAG, "PreviewTracker#onJBDeviceWithUnsupportedCodec not implemented");
            }
        };
    }

    private IPreviewTracker mPreviewTracker = IPreviewTracker.EMPTY;

    public interface LivePreviewViewListener {
        /**
         * Send event related to the preview state.
         */
        void onPreviewViewReady(State state);
        /**
         * Send error event.
         */
        void onPreviewViewError(State state, LivePreviewSource.ErrorCode errCode);

        void onPreviewViewAvailable(int width, int height);
    }

    public LivePreviewView(Context context) {
        this(context, null);
    }

    public LivePreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // attachToRoot is true, so the layout's panels become this ViewAnimator's children,
        // indexed by State.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_live_preview_window, this,
                true);
        setInAnimation(context, android.R.anim.fade_in);
        setOutAnimation(context, android.R.anim.fade_out);
        inject(context, view);
    }

    void inject(Context context, View view) {
        mLivePreviewSource = new LivePreviewSource(context);
        mTextureView = (AutoFitTextureView) view.findViewById(R.id.surface_preview);
        // An existing shared state from an earlier instance is reused, not reset.
        if (LivePreviewView.previewViewState == null) {
            LivePreviewView.previewViewState = new LivePreviewViewState();
        }
    }

    /**
     * @param listener Listener for state changes in {@link LivePreviewViewListener#onPreviewViewReady(State state)}
     * events.
     */
    public void setLivePreviewViewListener(@NonNull LivePreviewViewListener listener) {
        mPreviewViewListener = listener;
        // Surface callbacks dereference mPreviewViewListener, so they are only enabled once a
        // listener exists.
        this.mTextureView.setSurfaceTextureListener(this);
    }

    public void setPreviewTracker(IPreviewTracker previewTracker) {
        mPreviewTracker = previewTracker;
    }

    public boolean isAvailable() {
        return mTextureView.isAvailable();
    }

    /**
     * Initialize the camera for preview.  The client MUST call this method to kick off preview.
     *
     * @param paramWidth  Width used to calculate the aspect ratio of the player when no display
     *                    size is known yet.
     * @param paramHeight Height used to calculate the aspect ratio of the player when no display
     *                    size is known yet.
     * @param goProCamera A reference to your goProCamera
     * @param cf          A reference to your camera facade
     */
    public void setCamera(int paramWidth, int paramHeight, @NonNull GoProCamera goProCamera, @NonNull CameraFacade cf) {
        setCamera(paramWidth, paramHeight, goProCamera, cf, null);
    }

    /**
     * Initialize the camera for preview.  The client MUST call this method to kick off preview.
     *
     * @param paramWidth  Width used to calculate the aspect ratio of the player when no display
     *                    size is known yet.
     * @param paramHeight Height used to calculate the aspect ratio of the player when no display
     *                    size is known yet.
     * @param goProCamera A reference to your goProCamera
     * @param cf          A reference to your camera facade
     * @param rendererFactory A reference to your renderer factory (if you have one)
     */
    public void setCamera(int paramWidth, int paramHeight, @NonNull GoProCamera goProCamera, @NonNull CameraFacade cf, IRendererFactory rendererFactory) {
        State cameraState = LivePreviewView.previewViewState.getCameraState();
        Log.d(TAG, "setCamera w: " + paramWidth + ", h: " + paramHeight + ", state: " + cameraState);
        // A resolution reported by the stream wins over the caller's size. Both dimensions must be
        // non-zero for it to be used.
        if ((previewViewState.getDisplayWidth() != 0) && (previewViewState.getDisplayHeight() != 0)) {
            mTextureView.setAspectRatio(previewViewState.getDisplayWidth(), previewViewState.getDisplayHeight());
        } else {
            mTextureView.setAspectRatio(paramWidth, paramHeight);
        }

        mLivePreviewSource.setCamera(goProCamera, cf, rendererFactory, this);
        mCamera = goProCamera;
        // This reapplies the stored state; a fresh state is STATE_PREVIEW.
        updateWindow(previewViewState.getCameraState());
    }

    public void startPreview() {
        startPreview(true);
    }

    /**
     * Starts the preview session with current state decided at {@link LivePreviewView#setCamera(int, int, GoProCamera, CameraFacade)
     * setCamera()}. <br>
     * Note, based on screen orientation, surface may be updated so this method should be used.
     */
    public void startPreview(boolean enableContinuousStreaming) {
        // Requires setCamera first, since mCamera is set there. The observer is registered on
        // every call, and only pausePreview(true) unregisters it.
        mCamera.registerObserver(this);
        final State cameraState = LivePreviewView.previewViewState.getCameraState();
        Log.d(TAG, "startPreview() current state: " + cameraState + ", enableContinuousStreaming: " + enableContinuousStreaming);
        // In any other state only the observer registration happens.
        if (cameraState == State.STATE_PREVIEW) {
            final SurfaceTexture livePreviewSurface = mLivePreviewSource.getSurfaceTexture();
            SurfaceTexture currentSurface = mTextureView.getSurfaceTexture();

            if (!enableContinuousStreaming) {
                // Wraps the view's own texture in a new Surface. The shared state releases any
                // previously stored surface.
                Surface surface = createSurface(mTextureView.getSurfaceTexture());
                LivePreviewView.previewViewState.setSurface(surface);
                mLivePreviewSource.startPreviewSession(LivePreviewView.previewViewState.getSurface());
            } else {
                // This reattaches the source's texture so streamed frames continue in a recreated
                // view. It swaps only when the texture differs.
                if ((livePreviewSurface != null) && (currentSurface != livePreviewSurface)) {
                    mTextureView.setSurfaceTexture(livePreviewSurface);
                    mTextureView.invalidate();
                }
                mLivePreviewSource.startPreviewSession(mTextureView.getSurfaceTexture());
            }
        }
    }

    public void startPreview(@NonNull SurfaceTexture livePreviewSurface) {
        final State cameraState = LivePreviewView.previewViewState.getCameraState();
        Log.d(TAG, "startPreview(SurfaceTexture surfaceTexture, Surface surface) current state: " + cameraState);
        if (cameraState == State.STATE_PREVIEW) {
            // The shared state now owns this Surface and releases it on the next setSurface or
            // release.
            Surface surface = new Surface(livePreviewSurface);
            LivePreviewView.previewViewState.setSurface(surface);
            mTextureView.setSurfaceTexture(livePreviewSurface);
            mTextureView.invalidate();
            mLivePreviewSource.startPreviewSession(LivePreviewView.previewViewState.getSurface());
        }
    }

    /**
     * Stops the preview session.
     *
     * @param isFullShutdown true to fully stop the preview and stop observing the camera.
     */
    public void pausePreview(boolean isFullShutdown) {
        Log.d(TAG, "pausePreview() stop: " + isFullShutdown);
        mLivePreviewSource.stopPreviewSession(isFullShutdown);
        if (isFullShutdown) {
            mCamera.unregisterObserver(this);
        }
    }

    /**
     * Notifies the listener that the preview surface is available.
     */
    @Override
    public void onSurfaceTextureAvailable(final SurfaceTexture surface, int width, int height) {
        Log.d(TAG, "onSurfaceTextureAvailable surface: 0x" + Integer.toHexString(surface.hashCode()) + ", w: " + width + ", h: " + height);
        mPreviewViewListener.onPreviewViewAvailable(width, height);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        boolean isWindowFinishing = false;
        Log.d(TAG, "onSurfaceTextureDestroyed surface: 0x" + Integer.toHexString(surface.hashCode()));
        // Full teardown happens only when the activity finishes. Returning false otherwise keeps
        // the SurfaceTexture alive for the next view, and returning true lets TextureView release
        // it.
        if (isFinishing()) {
            Log.d(TAG, "onSurfaceTextureDestroyed isFinishing() ==> return true");
            isWindowFinishing = true;
            // Drops pending updatePreviewMessage posts so none reach updateWindow after
            // previewViewState is set to null below.
            mHandler.removeCallbacksAndMessages(null);
            pausePreview(true);
            mLivePreviewSource.release();
            // The order matters: the stored surface is released before the shared reference is
            // dropped.
            LivePreviewView.previewViewState.release();
            LivePreviewView.previewViewState = null;
        } else {
            Log.d(TAG, "onSurfaceTextureDestroyed ==> return false");
        }

        return isWindowFinishing; //detached this view from the surface
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public void onLivePreviewReady() {
        State cameraState = LivePreviewView.previewViewState.getCameraState();
        //If we're already ready, don't set this state again.
        Log.d(TAG, "onLivePreviewReady state: " + cameraState);
        // The panel is re-shown only when the state is not already STATE_PREVIEW, but the listener
        // is notified every time.
        if (cameraState != State.STATE_PREVIEW) {
            updateWindow(cameraState);
        }

        mPreviewViewListener.onPreviewViewReady(cameraState);
    }

    @Override
    public void onLivePreviewError(LivePreviewSource.ErrorCode errCode) {
        // A pipeline setup exception returns before any panel update or listener notification.
        if (errCode == LivePreviewSource.ErrorCode.ERR_SETUP_PIPELINE_EXCEPTION) {
            Log.e(TAG, "Exception caught.  See logs.");
            return;
        }

        State cameraState = LivePreviewView.previewViewState.getCameraState();
        Log.d(TAG, "onLivePreviewError state: " + cameraState + ", errCode: " + errCode);

        if (errCode == LivePreviewSource.ErrorCode.ERR_AVC_CODEC_NOT_SUPPORTED) {
            mPreviewTracker.onJBDeviceWithUnsupportedCodec();
        }

        // This re-shows the stored state's panel; the error does not change the state.
        updateWindow(cameraState);
        mPreviewViewListener.onPreviewViewError(cameraState, errCode);
    }

    @Override
    public void onLivePreviewResolutionChanged(int width, int height) {
        Log.d(TAG, "onLivePreviewResolutionChanged w: " + width + ", h: " + height);
        // The size is kept in the shared state, so the next setCamera uses the stream's size
        // instead of the caller's.
        previewViewState.setDisplayWidth(width);
        previewViewState.setDisplayHeight(height);
        mTextureView.setAspectRatio(width, height);
    }

    /**
     * If we know that the camera power on happened, then we should set up preview that may have
     * failed and paused due to camera off.
     */
    // TODO: This would be cleaner done with a state machine rather than flags.
    @Override
    public void onDataChanged(GoProCamera goProCamera, CameraFacade cameraFacade,
                              EnumSet<CameraFields> changedFields) {
        //Current preview state, used to decide whether the preview must be stopped.
        State startState = getPreviewState(goProCamera, cameraFacade);

        // Readiness is read on the power change and used later, when CameraReady arrives.
        if (changedFields.contains(CameraFields.CameraPower)) {
            Log.d(TAG, "onDataChanged CameraPower received");
            mCameraIsReadyForPreview = cameraFacade.isCameraReadyForPreview();
        }

        if (changedFields.contains(CameraFields.CameraReady)) {
            Log.d(TAG, "onDataChanged CameraReady");
            // The start command is sent only after this view stopped preview for an off camera.
            // Clearing the flag sends it once.
            if (mCameraIsReadyForPreview && mCameraWasOff) {
                Log.d(TAG, "onDataChanged camera ready for preview from Off state");
                mLivePreviewSource.sendCameraStartPreviewCommand();
                mCameraWasOff = false;
            }
        }

        //Power, status or mode changes may change the preview state; stop the preview when the
        //camera is off. These flags may fire more than once, so multiple pauses must be handled.
        if (changedFields.contains(CameraFields.CameraPower)
                || changedFields.contains(CameraFields.General)
                || changedFields.contains(CameraFields.GeneralExtended)
                || changedFields.contains(CameraFields.Mode)) {
            // The stop is decided from the state before this event, and mCameraWasOff arms the
            // restart on a later CameraReady.
            if (startState == State.STATE_CAMERA_OFF) {
                mLivePreviewSource.sendCameraStopPreviewCommand();
                mCameraWasOff = true;
            }

            // The state is evaluated again after the commands. The panel update is posted, so it
            // runs on the main thread.
            State endState = getPreviewState(goProCamera, cameraFacade);
            updatePreviewMessage(endState);
        }
    }

    /**
     * Test method to override the activity isFinishing() method.
     */
    boolean isFinishing() {
        // Precondition: the view's context must be an Activity, or the cast throws
        // ClassCastException.
        return ((Activity) getContext()).isFinishing();
    }

    /**
     * Test method to support creation of the surface.
     */
    Surface createSurface(SurfaceTexture surfaceTexture) {
        return new Surface(surfaceTexture);
    }

    /**
     * Overridable to help test with setting and resetting this value.
     */
    boolean isUdpReceiveSupported() {
        return StreamingPreferences.isUdpReceiveSupported(getContext());
    }

    /**
     * Update the {@link State state} if it changed, and notify any listeners.
     */
    private void updatePreviewMessage(final State state) {
        // The comparison is by child index, so repeated posts of an unchanged state neither redraw
        // nor notify the listener.
        final int viewIndex = state.getValue();

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getDisplayedChild() != viewIndex) {
                    updateWindow(state);
                    mPreviewViewListener.onPreviewViewReady(state);
                }
            }
        });
    }

    /**
     * Updates the state of the window and only make visible the panel for the specified state.
     *
     * @param state new preview state
     * @see State
     */
    private synchronized void updateWindow(State state) {
        Log.d(TAG, "updateWindow at state: " + state);
        setDisplayedChild(state.getValue());
        // remember this state
        previewViewState.setCameraState(state);
    }
}
