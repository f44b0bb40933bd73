package com.torterex.media.view;

import android.graphics.SurfaceTexture;
import android.support.annotation.Nullable;
import android.view.TextureView;

/**
 * Holds the {@link SurfaceTexture} a stream draws into across re-creations of its
 * {@link TextureView}. The texture is not released when a view goes away: its owner (the stream
 * player) releases it, and a new view gets it back through {@link #prepare}.
 */
public class SurfaceTextureHolder implements TextureView.SurfaceTextureListener {
    private TextureView mView;
    private SurfaceTexture mSurfaceTexture;

    /**
     * Attaches to the view. A cached texture is set on the view; otherwise the view's own texture
     * is held once it is available.
     */
    public void prepare(TextureView view, @Nullable SurfaceTexture cached) {
        mView = view;
        view.setSurfaceTextureListener(this);
        if (cached != null) {
            if (view.getSurfaceTexture() != cached) {
                view.setSurfaceTexture(cached);
            }
            mSurfaceTexture = cached;
        } else if (view.isAvailable()) {
            mSurfaceTexture = view.getSurfaceTexture();
        }
    }

    @Nullable
    public SurfaceTexture get() {
        return mSurfaceTexture;
    }

    /**
     * Drops the view and the texture; the texture itself stays with its owner.
     */
    public void release() {
        if (mView != null) {
            mView.setSurfaceTextureListener(null);
            mView = null;
        }
        mSurfaceTexture = null;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        mSurfaceTexture = surfaceTexture;
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
