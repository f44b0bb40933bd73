package com.torterex.media.view;

import android.view.Surface;

/**
 * Life of an {@link IViewSurface}'s surface; called on the main thread.
 */
public interface OnSurfaceStatusChangedListener {
    void onSurfaceReady(Surface surface, int width, int height);

    /**
     * The surface is about to be released; stop drawing into it.
     */
    void onSurfaceDestroyed();
}
