/*
 * A ViewAnimator that inflates the preview layout, fades between its children, and forwards most
 * public calls, lifecycle hooks and camera changes to a PreviewWindowV19Delegate built in the
 * constructor. Child switching is routed through the delegate, which can reach the real
 * ViewAnimator switch through superSetDisplayChild. Saved state is wrapped by the delegate: it
 * receives the parent's state on save and pulls it back out on restore. Camera updates arrive
 * through ICameraObserver and reach the delegate as the set of changed fields.
 */
package com.torterex.wsdk.view;

import android.content.Context;
import android.os.Parcelable;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ViewAnimator;

import com.torterex.media.player.contract.IMetaDataConsumer;
import com.torterex.media.player.contract.IVideoRendererFactory;
import com.torterex.wsdk.R;
import com.torterex.wsdk.domain.camera.CameraFacade;
import com.torterex.wsdk.domain.camera.GoProCamera;
import com.torterex.wsdk.domain.camera.ICameraObserver;
import com.torterex.wsdk.domain.camera.constants.CameraFields;

import java.util.EnumSet;

@Deprecated
public class PreviewWindow extends ViewAnimator implements ICameraObserver {

    public static final String TAG = PreviewWindow.class.getSimpleName();

    /**
     * Shares its name with LivePreviewView.IPreviewTracker but is a separate type; only this one
     * is accepted by setPreviewTracker.
     */
    public interface IPreviewTracker {
        /**
         * Monitor preview information for possible reporting.
         */
        void trackPreview(String logMessage);

        void onJBDeviceWithUnsupportedCodec();
    }

    public interface OnTapListener {
        void execute();
    }

    public interface PlaybackErrorListener {
        void onPlaybackError();
    }

    /**
     * Final and assigned once in the constructor, after the layout is inflated and the animations
     * are set.
     */
    private final PreviewWindowDelegateBase mPreviewWindowDelegate;

    public PreviewWindow(Context context) {
        this(context, null);
    }

    public PreviewWindow(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflated with attachToRoot true, so the layout's views become this animator's children,
        // the ones setDisplayedChild indexes.
        LayoutInflater.from(getContext()).inflate(R.layout.include_preview_window, this, true);
        setInAnimation(getContext(), android.R.anim.fade_in);
        setOutAnimation(getContext(), android.R.anim.fade_out);
        mPreviewWindowDelegate = new PreviewWindowV19Delegate(this);
    }

    @MainThread
    public void onResume() {
        mPreviewWindowDelegate.onResume();
    }

    @MainThread
    public void onPause() {
        mPreviewWindowDelegate.onPause();
    }

    @MainThread
    public void setAspectRatioStrategy(int strategy) {
        mPreviewWindowDelegate.setAspectRatioStrategy(strategy);
    }

    /**
     * Matches the layout and positioning of the preview window to the given view group.
     */
    public void matchLayoutAndPositioning(ViewGroup fillParent) {
        mPreviewWindowDelegate.matchLayoutAndPositioning(fillParent);
    }

    public void removeLayoutAndPositioningListener() {
        mPreviewWindowDelegate.removeLayoutAndPositioningListener();
    }

    /**
     * This will set up preview surface using the default video renderer.
     */
    public void setCamera(GoProCamera goProCamera) {
        // Passes a null renderer factory, which in turn passes a null metadata consumer to the
        // delegate.
        setCamera(goProCamera, null);
    }

    /**
     * This will set up preview surface using given renderer factory.
     */
    public void setCamera(GoProCamera goProCamera,
                          @Nullable IVideoRendererFactory rendererFactory) {
        setCamera(goProCamera, rendererFactory, null);
    }

    /**
     * This will set up preview surface using given renderer factory and metadata consumer.
     */
    public void setCamera(GoProCamera goProCamera,
                          @Nullable IVideoRendererFactory rendererFactory,
                          @Nullable IMetaDataConsumer metaDataConsumer) {
        mPreviewWindowDelegate.setCamera(goProCamera, rendererFactory, metaDataConsumer);
    }

    public void setOnTapListener(OnTapListener onTapListener) {
        mPreviewWindowDelegate.setOnTapListener(onTapListener);
    }

    /**
     * Sets the listener for playback error.
     */
    public void setOnPlaybackError(PlaybackErrorListener onPlaybackError) {
        mPreviewWindowDelegate.setOnPlaybackError(onPlaybackError);
    }

    public void setPreviewTracker(IPreviewTracker previewTracker) {
        mPreviewWindowDelegate.setPreviewTracker(previewTracker);
    }

    @Override
    protected void onAttachedToWindow() {
        // The superclass runs first, so the view is attached before the delegate reacts.
        super.onAttachedToWindow();
        mPreviewWindowDelegate.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The superclass detach runs before the delegate's.
        super.onDetachedFromWindow();
        mPreviewWindowDelegate.onDetachedFromWindow();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable parentState = super.onSaveInstanceState();
        // The delegate receives the parent's state and returns the Parcelable that is actually
        // saved.
        return mPreviewWindowDelegate.onSaveInstanceState(parentState);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The delegate first pulls the parent's part out of the saved state; super gets only that
        // part, then the delegate reads its own part from the full state.
        Parcelable parentParcel = mPreviewWindowDelegate.getRestoreInstanceSuperState(state);
        super.onRestoreInstanceState(parentParcel);
        mPreviewWindowDelegate.onRestoreInstanceState(state);
    }

    @Override
    public boolean performClick() {
        super.performClick();
        // The superclass call performs the standard View click handling, but its result is
        // discarded and the delegate's result is returned instead.
        return mPreviewWindowDelegate.performClick();
    }

    /**
     * Lets the delegate decide how to change the displayed child.
     */
    @Override
    public void setDisplayedChild(int whichChild) {
        // update the window we're viewing
        mPreviewWindowDelegate.setDisplayedChild(whichChild);
    }

    /**
     * Calls the ViewAnimator implementation of setDisplayedChild directly.
     */
    public void superSetDisplayChild(int whichChild) {
        // Goes straight to ViewAnimator, skipping the override above; calling setDisplayedChild
        // here would send the call back into the delegate.
        super.setDisplayedChild(whichChild);
    }

    @Override
    public void onDataChanged(GoProCamera goProCamera, CameraFacade cameraFacade,
                              EnumSet<CameraFields> changedFields) {
        // Only the changed-field set is forwarded; the camera and facade arguments are not passed
        // on.
        mPreviewWindowDelegate.onDataChanged(changedFields);
    }
}
