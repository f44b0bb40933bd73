package com.torterex.media.gl;

import android.graphics.SurfaceTexture;

import com.torterex.media.GraphicsException;
import com.torterex.media.GraphicsState;
import com.torterex.media.TextureRender;

/**
 * External-texture renderer with its own off-screen GL context (a 1x1 pbuffer), made current on
 * the thread that calls {@link #prepare()}.
 */
public class TextureRenderer {
    private final GraphicsState mGraphicsState = new GraphicsState(1, 1);
    private final TextureRender mTextureRender = new TextureRender();

    public void prepare() throws GlException {
        try {
            mGraphicsState.prepare();
            mGraphicsState.activate();
            mTextureRender.surfaceCreated();
        } catch (GraphicsException e) {
            mGraphicsState.release();
            throw new GlException("prepare failed", e);
        }
    }

    /** Destroys the context and the pbuffer; call it on the thread that called {@link #prepare()}. */
    public void release() {
        mGraphicsState.release();
    }

    public int getTextureId() {
        return mTextureRender.getTextureId();
    }

    public void checkGlError(String op) throws GlException {
        try {
            mTextureRender.checkGlError(op);
        } catch (GraphicsException e) {
            throw new GlException(op, e);
        }
    }

    public void drawFrame(SurfaceTexture st) throws GlException {
        try {
            mTextureRender.drawFrame(st, false);
        } catch (GraphicsException e) {
            throw new GlException("drawFrame", e);
        }
    }
}
