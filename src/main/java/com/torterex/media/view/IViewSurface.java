package com.torterex.media.view;

import android.view.Surface;

/**
 * A view that draws into a {@link Surface} and tells when that surface comes and goes.
 */
public interface IViewSurface {
    void setSurfaceListener(OnSurfaceStatusChangedListener listener);

    /**
     * The current surface, or null while the view has none.
     */
    Surface getSurface();
}
