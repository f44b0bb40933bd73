package com.torterex.media.view;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

/**
 * Wraps a {@link TextureView}: keeps a {@link Surface} on its texture while it is available and
 * reports it to the listener. Nothing is reported from the constructor or from
 * {@link #setSurfaceListener}, which callers may invoke while they are still being constructed;
 * a texture that is already available then is only kept, for {@link #getSurface()}.
 */
public class TextureViewSurface implements IViewSurface, TextureView.SurfaceTextureListener {
    private OnSurfaceStatusChangedListener mListener;
    private Surface mSurface;

    public TextureViewSurface(TextureView view) {
        view.setSurfaceTextureListener(this);
        if (view.isAvailable()) {
            mSurface = new Surface(view.getSurfaceTexture());
        }
    }

    @Override
    public void setSurfaceListener(OnSurfaceStatusChangedListener listener) {
        mListener = listener;
    }

    @Override
    public Surface getSurface() {
        return mSurface;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        mSurface = new Surface(surfaceTexture);
        if (mListener != null) {
            mListener.onSurfaceReady(mSurface, width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (mListener != null) {
            mListener.onSurfaceDestroyed();
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        // The view releases the texture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
