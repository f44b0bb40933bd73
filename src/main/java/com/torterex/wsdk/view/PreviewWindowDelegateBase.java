/*
 * Keeps a preview window's displayed child in step with camera state. Camera data changes produce
 * a status index, which is posted to a handler and handed to a single-thread executor. That
 * executor drops repeated indexes and paces switches before the handler finally changes the child.
 * The class also sizes the window to 4:3 after attach, mirrors its size and position onto another
 * view group, routes confirmed single taps to a tap listener and saves orientation across state
 * restores. It owns two single-thread executors that createThreads rebuilds and destroyThreads
 * stops. setCamera must run before onResume, onDataChanged or any status computation, since they
 * dereference mCamera and mCameraFacade.
 */
package com.torterex.wsdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.IdRes;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.torterex.media.player.StreamingPreferences;
import com.torterex.media.player.contract.IMetaDataConsumer;
import com.torterex.media.player.contract.IVideoRendererFactory;
import com.torterex.media.player.contract.OnPlaybackReadyListener;
import com.torterex.media.renderer.GpStreamingVideoRendererFactory;
import com.torterex.wsdk.R;
import com.torterex.wsdk.domain.camera.CameraFacade;
import com.torterex.wsdk.domain.camera.GoProCamera;
import com.torterex.wsdk.domain.camera.constants.CameraFields;
import com.torterex.wsdk.domain.camera.constants.CameraModel;
import com.torterex.wsdk.domain.camera.constants.CameraModes;
import com.torterex.wsdk.domain.camera.operation.setting.GpSettingGateway;
import com.torterex.wsdk.domain.camera.setting.model.SettingOption;

import java.util.EnumSet;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;

/**
 * Shared preview logic that operates on a {@link PreviewWindow}.
 * <p>
 * This class exists to share common apis.
 */
@Deprecated
abstract class PreviewWindowDelegateBase
{

    private static final String TAG = PreviewWindowDelegateBase.class.getSimpleName();
    /**
     * Two message types let a new request remove pending messages of its own kind without dropping
     * queued messages of the other kind.
     */
    private static final int WHAT_INTERNAL_MSG = 1;
    private static final int WHAT_EXTERNAL_MSG = 2;
    private static final String PREVIEW_MSG_THREAD = "gppreviewmsg";
    private static final String PREVIEW_CREATION_THREAD = "gppreviewlifecycle";
    /**
     * The message thread sleeps this long after each switch except the starting one, so the next
     * queued index waits at least 500 ms.
     */
    private static final int PREVIEW_MSG_DELAY_MS = 500;
    /**
     * Child positions inside the preview window; INVALID is never a real child, which is why it
     * seeds mLastPreviewMessageIndex.
     */
    private static final int INDEX_VIEW_INVALID = -1;
    private static final int INDEX_VIEW_PREVIEW = 0;
    private static final int INDEX_VIEW_PREVIEW_STARTING = 1;
    private static final int INDEX_VIEW_CAMERA_OFF = 2;
    private static final int INDEX_VIEW_CAMERA_BUSY = 3;
    private static final int INDEX_VIEW_PREVIEW_NOT_SUPPORTED = 4;
    private static final int INDEX_VIEW_WIFI_NOT_ATTACHED = 5;
    private static final int INDEX_VIEW_PREVIEW_NOT_SUPPORTED_SETTINGS = 6;
    private static final int INDEX_VIEW_PREVIEW_NOT_SUPPORTED_PLAYBACK = 7;
    /**
     * Progress child that receives the same touch listener as the window, so taps on it also reach
     * the tap listener.
     */
    private View mStartingPreview;
    private PreviewWindow.OnTapListener mOnTapListener;
    protected IMetaDataConsumer mMetaDataConsumer;

    protected IVideoRendererFactory mRendererFactory;
    protected PreviewWindow.IPreviewTracker mTracker = null;
    /**
     * Pushed to the camera each time the camera becomes ready for preview.
     */
    private static final SettingOption mSetCameraPV =
            new SettingOption("Start Preview", 2, "/camera/PV");
    /**
     * Last readiness seen by checkPlatformSupport's sibling check; starting false means the first
     * ready report counts as a change.
     */
    private boolean mIsCameraReadyForPreview;


    /**
     * Each executor runs tasks one at a time in submission order on a named thread; destroyThreads
     * stops them and createThreads replaces stopped ones.
     */
    protected 	ExecutorService mPlayerCreationExecutor = createExecutorService(PREVIEW_CREATION_THREAD);
    protected 	ExecutorService mPreviewMsgUpdator = createExecutorService(PREVIEW_MSG_THREAD);
    /**
     * Bound to the looper of the thread that builds the delegate; msg.arg1 carries the child
     * index, and the child only changes when it differs from the one shown.
     */
    protected 	final Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(final Message msg)
        {
            final int index = msg.arg1;
            if (getDisplayedChild() != index)
            {
                Log.d(TAG, "set displayed child: " + index);
                superDisplayChild(index);
                //track preview only when displayed.
                if (index == INDEX_VIEW_PREVIEW_NOT_SUPPORTED && mTracker != null)
                {
                    mTracker.trackPreview("Incompatible settings: " +
                            mCameraFacade.getVideoResolutionText() + "/" + mCameraFacade.getFrameRateText() +
                            "/" + (mCamera.isProtuneOn() ? "On" : "Off"));
                }
            }

        }
    };

	protected GoProCamera               mCamera;
	protected int                       mOrientation;
    private CameraFacade                mCameraFacade;
    protected final PreviewWindow       mPreviewWindow;
    protected final int                 mInternalChildThreshold;
    /**
     * Passed unchanged to each AspectRatioVideoListener this class creates.
     */
    private int                         mAspectRatioStrategy = 3;
    /**
     * While true, status refreshes in onDataChanged are skipped so the starting view stays up; it
     * clears on a CameraReady change with BOSS ready or in onResume.
     */
    private boolean                     mFlagCameraRestarting = false;
    /**
     * Assumed supported until the asynchronous check in checkPlatformSupport reports otherwise.
     */
    private boolean                     mIsAvcCodecSupported = true;
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = null;
    /**
     * Defaults to a no-op, and setOnPlaybackError ignores null, so PlaybackReady.onError can
     * always call it.
     */
    private PreviewWindow.PlaybackErrorListener mOnPlaybackError = new DefaultPlaybackError();

    public PreviewWindowDelegateBase(final PreviewWindow previewWindow)
	{
	    mPreviewWindow = previewWindow;
        // The child count is captured once here, so children added later fall at or above the
        // internal threshold.
        mInternalChildThreshold = previewWindow.getChildCount();
        // The progress child must exist in the window's layout, because setOnTapListener
        // dereferences it.
        mStartingPreview = findViewById(R.id.progress_starting_preview);
        // Runs from the base constructor, so a subclass override executes before the subclass's
        // own field initializers.
        initChildViews();
	}

    /**
     * Once initializing configurations are settled, this is called to do something depending on those settings.
     */
    protected void initChildViews()
    {
    }

    @MainThread
	public void onResume()
	{
        // Only when the starting view is shown is the restarting flag recomputed from live camera
        // state; otherwise it keeps its previous value.
        if (getDisplayedChild() == INDEX_VIEW_PREVIEW_STARTING)
        {
            mFlagCameraRestarting = !mCamera.isCameraReady() || !mCamera.isBOSSReady();
        }
        // Registration matters beyond updates: handlePreviewConnectionImage only applies the live
        // preview index while the window is a registered observer.
        mCamera.registerObserver(mPreviewWindow);

	}

    @MainThread
    public void onPause()
    {
        mCamera.unregisterObserver(mPreviewWindow);
        // Clears every pending switch message and posted status runnable, but a task already
        // inside the message executor can still send one afterward.
        mHandler.removeCallbacksAndMessages(null);

    }

    @MainThread
    public void onAttachedToWindow()
    {
        Log.d(TAG, "onAttachedToWindow");
        // Posted so the window has been measured; height is width times 3/4, so a width of 1080
        // gives a height of 810.
        mPreviewWindow.post(new Runnable()
        {
            @Override
            public void run()
            {
                // resizing the preview window as 4:3
                final ViewGroup.LayoutParams params = mPreviewWindow.getLayoutParams();
                params.width = mPreviewWindow.getWidth();
                params.height = (int) (params.width * 3 / 4D);
                Log.d(TAG, "initial setLayoutParams,w/h," + params.width + "," + params.height);
                mPreviewWindow.setLayoutParams(params);
            }
        });
    }

    @MainThread
    public void onDetachedFromWindow()
    {
    }

    /**
     * Only orientation is saved; everything else is rebuilt from the camera.
     */
    protected Parcelable onSaveInstanceState(final Parcelable superState)
    {

        final SavedState ss = new SavedState(superState);
        ss.mOrientation = mOrientation;
        return ss;
    }

	protected void onRestoreInstanceState(final Parcelable state)
	{
		if (state instanceof SavedState)
		{
            final SavedState ss = (SavedState) state;
			mOrientation = ss.mOrientation;
		}
	}
	
	/**
	 * Unwraps this class's SavedState so the caller can pass the framework's own state to the
	 * superclass.
	 */
	public Parcelable getRestoreInstanceSuperState(Parcelable state)
	{
		if (state instanceof SavedState)
		{
            SavedState ss = (SavedState) state;
			state = ss.getSuperState();
		}
        return state;
	}

    @MainThread
    public boolean performClick()
    {
        // Reports a handled click only when a tap listener is set.
        boolean result = false;
        if (mOnTapListener != null)
        {
            mOnTapListener.execute();
            result = true;
        }
        return result;
    }

    public void setOnTapListener(final PreviewWindow.OnTapListener onTapListener)
    {
        mOnTapListener = onTapListener;
        // One listener instance, and so one gesture detector, is shared by the window and the
        // progress child.
        final View.OnTouchListener onTap = createSetPreviewOnTap();
        mPreviewWindow.setOnTouchListener(onTap);
        mStartingPreview.setOnTouchListener(onTap);
    }

	/**
	 * Queues the switch on the message thread; if that executor is shut down or rejects the task,
	 * the request is silently dropped.
	 */
	public void setDisplayedChild(final int index)
	{
        try
        {
            if (!mPreviewMsgUpdator.isShutdown())
            {
                mPreviewMsgUpdator.submit(new Callable<Void>()
                {
                    @Override
                    public Void call() throws Exception
                    {
                        Log.d(TAG, "sdc: old/new," + mLastPreviewMessageIndex + "," + index);
                        // Read and written only inside tasks on the single message thread, so
                        // checks never race; requesting 3 twice in a row sends one message, while
                        // 3 then 0 sends 0 about 500 ms later.
                        if (mLastPreviewMessageIndex != index)
                        {
                            mLastPreviewMessageIndex = index;
                            // Indexes below the child count captured at construction use one
                            // message type, later ones the other. With 8 built-in children,
                            // indexes 0 through 7 are internal and 8 and above are external.
                            // Removing pending messages of the same type first means only the
                            // newest queued index of that type is applied.
                            final int messageWhat = index < mInternalChildThreshold ? WHAT_INTERNAL_MSG : WHAT_EXTERNAL_MSG;
                            mHandler.removeMessages(messageWhat); // NOTE: disabled queue to avoid late setting
                            mHandler.sendMessage(Message.obtain(mHandler, messageWhat, index, 0));
                            // The starting view skips the delay so a following preview switch can
                            // replace it at once.
                            if (index != INDEX_VIEW_PREVIEW_STARTING)
                                Thread.sleep(PREVIEW_MSG_DELAY_MS); //Note: just for keeping user seeing busy image.
                        }
                        return null;
                    }
                });
            }
        }
        catch(RejectedExecutionException ex)
        {
        }
	}

    /**
     * Starts at an invalid index so the first request, whatever it is, always passes the duplicate
     * check.
     */
    private int		mLastPreviewMessageIndex = INDEX_VIEW_INVALID; //THE INITIAL VALUE SHOULD BE INVALID NUMBER

	public void onDataChanged(EnumSet<CameraFields> changed)
    {
        // A camera that is ready but whose BOSS is not ready is treated as restarting: the flag is
        // set and the starting view is requested.
        if (changed.contains(CameraFields.CameraReady))
        {
            checkCameraReadyForPreview();
            if (mCamera.isCameraReady())
            {
                if (!mCamera.isBOSSReady())
                {
                    mFlagCameraRestarting = true;
                    setDisplayedChild(INDEX_VIEW_PREVIEW_STARTING);
                    Log.i(TAG, "READY displayed child " + getDisplayedChild() + " mFlagCameraRestarting " + mFlagCameraRestarting);
                }
                else
                    mFlagCameraRestarting = false;
            }
        }
        // Power changes only re-evaluate readiness here; the status image is handled by the block
        // below.
        if (changed.contains(CameraFields.CameraPower))
        {
            checkCameraReadyForPreview();
        }
        // status updates refresh the placeholder image unless the camera is restarting
        if (changed.contains(CameraFields.CameraPower) ||
                changed.contains(CameraFields.General) ||
                changed.contains(CameraFields.GeneralExtended) ||
                changed.contains(CameraFields.Mode))
        {
            // The restarting flag suppresses the computed status, so a busy or off image cannot
            // replace the starting view mid-restart.
            if (!mFlagCameraRestarting)
                handlePreviewConnectionImage(getPreviewStatusResource());
        }
	}

	@MainThread
	public void setAspectRatioStrategy(int aspectRatioStrategy)
	{
		mAspectRatioStrategy = aspectRatioStrategy;
	}

    public void setCamera(final GoProCamera camera, final @Nullable IVideoRendererFactory rendererFactory, final @Nullable IMetaDataConsumer metaDataConsumer)
    {
        mCamera = camera;
        // The facade wraps the new camera, so it is rebuilt each time the camera changes.
        mCameraFacade = new CameraFacade(getContext(), mCamera);
        // A null factory falls back to the default streaming renderer factory built on the
        // window's context.
        mRendererFactory = (rendererFactory == null) ? new GpStreamingVideoRendererFactory(getContext()) : rendererFactory;
        mMetaDataConsumer = metaDataConsumer;
    }

    public void setOnPlaybackError(final PreviewWindow.PlaybackErrorListener onError)
    {
        if (onError != null)
            mOnPlaybackError = onError;
    }

    public void setPreviewTracker(final PreviewWindow.IPreviewTracker tracker)
    {
        mTracker = tracker;
    }

    /**
     * Replaces any earlier listener, then on every layout pass copies size and position to
     * viewGroup only when they differ, which avoids a setLayoutParams call, and another layout
     * request, on each pass.
     */
    public void matchLayoutAndPositioning(final ViewGroup viewGroup)
    {
        removeLayoutAndPositioningListener();
        mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener()
        {
            private View    mSurfacePreview;
            @Override
            public void onGlobalLayout()
            {
                View viewToMeasure = null;
                // While the live preview is shown, the surface child is measured; in any other
                // state, or if that child is missing, the whole window is.
                if (getDisplayedChild() == INDEX_VIEW_PREVIEW)
                {
                    if (mSurfacePreview == null)
                        mSurfacePreview = PreviewWindowDelegateBase.this.findViewById(R.id.surface_preview);
                    viewToMeasure = mSurfacePreview;
                }
                if (viewToMeasure == null)
                    viewToMeasure = mPreviewWindow;

                final ViewGroup.LayoutParams params = viewGroup.getLayoutParams();
                if (shouldResizeViewGroup(viewToMeasure, params))
                {
                    params.width = viewToMeasure.getWidth();
                    params.height = viewToMeasure.getHeight();
                    viewGroup.setLayoutParams(params);
                }

                if (shouldRepositionViewGroup(viewToMeasure, viewGroup))
                {
                    viewGroup.setX(viewToMeasure.getX());
                    viewGroup.setY(viewToMeasure.getY());
                }
            }

            private boolean shouldRepositionViewGroup(final View viewToMeasure, final ViewGroup viewGroup)
            {
                return viewGroup.getX() != viewToMeasure.getX() || viewGroup.getY() != viewToMeasure.getY();
            }

            private boolean shouldResizeViewGroup(final View viewToMeasure, final ViewGroup.LayoutParams params)
            {
                return params.width != viewToMeasure.getWidth() || params.height != viewToMeasure.getHeight();
            }
        };
        mPreviewWindow.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
    }

    public void removeLayoutAndPositioningListener()
    {
        if (mOnGlobalLayoutListener != null)
        {
            try
            {
                // ViewTreeObserver throws IllegalStateException once it is no longer alive; that
                // case is ignored.
                mPreviewWindow.getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
            }
            catch (IllegalStateException ex)
            {
            }
        }
    }

    protected Context getContext()
    {
        return mPreviewWindow.getContext();
    }

    protected void handlePreviewConnectionImage()
    {
        handlePreviewConnectionImage(getPreviewStatusResource());
    }

    /**
     * Posted to the handler; the live preview index is applied only while the window is registered
     * as an observer, and other indexes always.
     */
    private void handlePreviewConnectionImage(final int viewIndexToDisplay)
    {
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (viewIndexToDisplay != INDEX_VIEW_PREVIEW || mCamera.isObserver(mPreviewWindow))
                    setDisplayedChild(viewIndexToDisplay);

            }
        });
    }

    protected final void superDisplayChild(final int index)
    {
        mPreviewWindow.superSetDisplayChild(index);
    }

    protected final int getDisplayedChild()
    {
        return mPreviewWindow.getDisplayedChild();
    }

    @Nullable
    protected final View findViewById(@IdRes final int id)
    {
        return mPreviewWindow.findViewById(id);
    }

    protected boolean isAvcCodecSupported()
    {
        return mIsAvcCodecSupported;
    }

    /**
     * onDown returns true so the detector keeps receiving the gesture; a confirmed single tap,
     * after the double-tap timeout, calls performClick.
     */
    private View.OnTouchListener createSetPreviewOnTap()
    {
        return new View.OnTouchListener()
        {
            GestureDetector gestureDetector = new GestureDetector(getContext(),
                    new GestureListener(new PreviewWindow.OnTapListener()
                    {
                        @Override
                        public void execute()
                        {
                            performClick();
                        }
                    }));

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(final View v, final MotionEvent event)
            {
                return gestureDetector.onTouchEvent(event);
            }
        };
    }

    protected void checkPlatformSupport()
    {
        // The codec result arrives through a callback and is later read by isPreviewNotSupported.
        StreamingPreferences.checkAvcCodecSupported(getContext(), new StreamingPreferences.AvcCodecSupportResult()
        {
            @Override
            public void onAvcCodecSupportResult(boolean isSupported)
            {
                mIsAvcCodecSupported = isSupported;
                if (!isSupported && mTracker != null)
                    mTracker.onJBDeviceWithUnsupportedCodec();
            }
        });

        // Its result is read later through StreamingPreferences.isUdpReceiveSupported.
        StreamingPreferences.checkUdpReceiveSupported(getContext());
    }

    protected void createThreads()
    {
        // Only executors that have been shut down are replaced, so calling this twice keeps the
        // running ones.
        if (mPlayerCreationExecutor.isShutdown())
            mPlayerCreationExecutor = createExecutorService(PREVIEW_CREATION_THREAD);
        if (mPreviewMsgUpdator.isShutdown())
            mPreviewMsgUpdator = createExecutorService(PREVIEW_MSG_THREAD);
    }

    protected void destroyThreads()
    {
        // shutdownNow interrupts running tasks, cutting short the message thread's pacing sleep.
        mPlayerCreationExecutor.shutdownNow();
        mPreviewMsgUpdator.shutdownNow();
    }

    protected static ExecutorService createExecutorService(final String threadName)
	{
		// A single worker thread, named so it can be identified in thread dumps and logs.
		return Executors.newSingleThreadExecutor(new ThreadFactory()
		{
			@Override
			public Thread newThread(Runnable r)
			{
				return new Thread(r, threadName);
			}
		});
	} 

	protected AspectRatioVideoListener createAspectRatioVideoListener(TextureView videoView)
	{
		return new AspectRatioVideoListener(mPreviewWindow, videoView, mAspectRatioStrategy);
	}

    /**
     * Checks run in priority order: not attached, then powered off, then busy, Settings mode,
     * Playback mode, unsupported, no player yet, and finally live preview. For example, an
     * attached, powered, idle camera in video mode with preview supported but no player yields the
     * starting index 1.
     */
    private int getPreviewStatusResource()
    {
        int viewIndex;
        if (!mCamera.isCameraAttached())
        {
            // An unattached HERO_2 shows the wifi-not-attached view; any other unattached model
            // shows camera-off.
            viewIndex = mCamera.getModel() == CameraModel.HERO_2 ? INDEX_VIEW_WIFI_NOT_ATTACHED : INDEX_VIEW_CAMERA_OFF;
        }
        else if(!mCamera.isCameraOn())
        {
            if (mTracker != null)
                mTracker.trackPreview("Camera power off");
            viewIndex = INDEX_VIEW_CAMERA_OFF;
        }
        else
        {
            if (mCameraFacade.isCameraBusy())
                viewIndex = INDEX_VIEW_CAMERA_BUSY;
            else if (mCamera.getMode() == CameraModes.Settings)
                viewIndex = INDEX_VIEW_PREVIEW_NOT_SUPPORTED_SETTINGS;
            else if (mCamera.getMode() == CameraModes.Playback)
                viewIndex = INDEX_VIEW_PREVIEW_NOT_SUPPORTED_PLAYBACK;
            else if (isPreviewNotSupported())
                viewIndex = INDEX_VIEW_PREVIEW_NOT_SUPPORTED;
            else if (!hasStreamPlayer())
                viewIndex = INDEX_VIEW_PREVIEW_STARTING;
            else
                viewIndex = INDEX_VIEW_PREVIEW;
        }
        return viewIndex;
    }

    private boolean isPreviewNotSupported()
    {
        // Preview is unsupported if the camera lacks preview, if the AVC codec is missing, or if
        // neither UDP receive nor HLS is available; without UDP but with HLS and a codec, preview
        // is allowed.
        boolean udpReceiveSupported = StreamingPreferences.isUdpReceiveSupported(getContext());
        return !mCamera.isPreviewAvailable() || !mCamera.isPreviewSupported() ||
                            ((!udpReceiveSupported && !mCamera.isHlsSupported())
                            || !mIsAvcCodecSupported);
    }

    private void checkCameraReadyForPreview()
    {
        // Acts only on a change, so repeated ready reports neither resend the setting nor notify
        // the subclass again.
        final boolean isCameraReadyForPreview = mCameraFacade.isCameraReadyForPreview();
        if (mIsCameraReadyForPreview != isCameraReadyForPreview)
        {
            mIsCameraReadyForPreview = isCameraReadyForPreview;
            if (mIsCameraReadyForPreview)
            {
                // The start setting is pushed before the subclass is told, on every false-to-true
                // transition.
                new GpSettingGateway(mCamera).setSetting(mSetCameraPV);
            }
            onCameraReadyForPreview(mIsCameraReadyForPreview);
        }
    }

    protected abstract boolean hasStreamPlayer();
    protected abstract void onCameraReadyForPreview(boolean isCameraReadyForPreview);

    protected class DefaultPlaybackError implements PreviewWindow.PlaybackErrorListener
    {
        @Override
        public void onPlaybackError()
        {
        }
    }

    /**
     * Orientation is written after the superclass data and read back in the same order, so both
     * sides must stay in step.
     */
    private static class SavedState extends View.BaseSavedState
	{
		int mOrientation;

        SavedState(Parcelable superState)
		{
			super(superState);
		}

        SavedState(Parcel in)
		{
			super(in);
			mOrientation = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel out, int flags)
		{
			super.writeToParcel(out, flags);
			out.writeInt(mOrientation);
		}

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>()
	    {
	        @Override
	        public SavedState createFromParcel(Parcel in)
	        {
				return new SavedState(in);
	        }

	        @Override
	        public SavedState[] newArray(int size)
	        {
	            return new SavedState[size];
	        }
	    };
	}

    /**
     * Playback readiness switches to the live preview on the handler thread unless it is already
     * shown; errors go to the configured error listener.
     */
    protected class PlaybackReady implements OnPlaybackReadyListener
	{
		@Override
		public void onPlaybackReady()
		{
            mHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    if (getDisplayedChild() != INDEX_VIEW_PREVIEW)
                    {
                        Log.d(TAG, "playback ready, update child index");
                        setDisplayedChild(INDEX_VIEW_PREVIEW);
                    }
                    else
                        Log.d(TAG, "playback ready, already showing");
                }
            });
		}

		@Override
		public void onError()
		{
            mOnPlaybackError.onPlaybackError();
		}
	}

    /**
     * Returning false from onDoubleTap and true from onSingleTapConfirmed means only confirmed
     * single taps reach the listener.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener
    {
        private PreviewWindow.OnTapListener mOnSingleTapListener;

        public GestureListener(final PreviewWindow.OnTapListener onSingleTapListener)
        {
            mOnSingleTapListener = onSingleTapListener;
        }

        @Override
        public boolean onDown(MotionEvent e)
        {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e)
        {
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e)
        {
            if (mOnSingleTapListener != null)
                mOnSingleTapListener.execute();
            return true;
        }
    }
}
