package com.torterex.media.view;

import android.support.annotation.Nullable;
import android.view.Surface;

/**
 * Takes the surface decoded video is rendered to; null detaches it.
 */
public interface ISurfaceReceiver {
    void setSurface(@Nullable Surface surface);
}
