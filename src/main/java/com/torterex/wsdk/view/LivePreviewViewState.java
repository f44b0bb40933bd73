/*
 * Holds LivePreviewView's last display size, its last shown preview state and the Surface it
 * currently owns. LivePreviewView keeps one instance in a static field, so these values outlive a
 * single view until release resets them.
 */
package com.torterex.wsdk.view;

import android.view.Surface;

class LivePreviewViewState {
    private static final String TAG = LivePreviewViewState.class.getSimpleName();
    private int mDisplayWidth;
    private int mDisplayHeight;
    private LivePreviewView.State mCameraState = LivePreviewView.State.STATE_PREVIEW;
    private Surface mSurface;

    void setDisplayWidth(int displayWidth) {
        mDisplayWidth = displayWidth;
    }

    int getDisplayWidth() {
        return mDisplayWidth;
    }

    void setDisplayHeight(int displayHeight) {
        mDisplayHeight = displayHeight;
    }

    int getDisplayHeight() {
        return mDisplayHeight;
    }

    void setCameraState(LivePreviewView.State cameraState) {
        mCameraState = cameraState;
    }

    LivePreviewView.State getCameraState() {
        return mCameraState;
    }

    /**
     * Any earlier Surface is released before being replaced, so at most one Surface is held;
     * passing null releases the current one and leaves none.
     */
    void setSurface(Surface surface) {
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        mSurface = surface;
    }

    Surface getSurface() {
        return mSurface;
    }

    /**
     * Restores the starting values; with the size back at 0, LivePreviewView.setCamera falls back
     * to the width and height its caller passes.
     */
    void release() {
        if (mSurface != null) {
            mSurface.release();
        }
        mSurface = null;
        mDisplayHeight = 0;
        mDisplayWidth = 0;
        mCameraState = LivePreviewView.State.STATE_PREVIEW;
    }
}
