/*
 * Wraps a Surface backed by a SurfaceTexture on a GL texture from TextureRender, so a producer can
 * render frames into the Surface and each one can then be latched and drawn. setup(width, height)
 * first builds and activates its own GraphicsState and then calls setup(). Frame arrivals are
 * forwarded to a Listener, and syncToGraphicsFrame() draws the newest one.
 */
package com.torterex.media;

import android.graphics.SurfaceTexture;
import android.util.Log;
import android.view.Surface;

public class OutputSurface {
    private static final String TAG = OutputSurface.class.getSimpleName();
    private static final boolean VERBOSE = true;

    private static final int EGL_OPENGL_ES2_BIT = 4;

    /**
     * Starts as the no-op listener and setListener() maps null back to it, so the frame callback
     * never needs a null check.
     */
    private Listener mListener = Listener.EMPTY;

    private GraphicsState mGraphicsState;
    private Surface mSurface;
    private SurfaceTexture mSurfaceTexture;
    private TextureRender mTextureRender;

    public interface Listener {
        public static final Listener EMPTY = new Listener() {
            @Override
            public void onFrameAvailable() {
                // no-op
            }
        };

        public void onFrameAvailable();
    }

    public OutputSurface() {
    }

    public void setListener(Listener listener) {
        this.mListener = listener == null ?
                Listener.EMPTY :
                listener;
    }

    /**
     * Creates and activates its own GraphicsState before building the texture. setup() alone
     * creates none, so release() then releases only the Surface and its SurfaceTexture.
     */
    public void setup(int width, int height) throws GraphicsException {
        this.mGraphicsState = new GraphicsState(width, height);
        this.mGraphicsState.prepare();
        this.mGraphicsState.activate();

        setup();
    }

    public void setup() throws GraphicsException {
        this.mTextureRender = new TextureRender();
        this.mTextureRender.surfaceCreated();

        if (VERBOSE)
            Log.d(TAG, "textureID=" + this.mTextureRender.getTextureId());

        this.mSurfaceTexture = new SurfaceTexture(this.mTextureRender.getTextureId());
        // Called on the SurfaceTexture's callback thread, which need not be the thread that called
        // setup().
        this.mSurfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                OutputSurface.this.mListener.onFrameAvailable();
            }
        });
        // This Surface is what producers render into; frames reach the texture only when
        // syncToGraphicsFrame() latches them.
        this.mSurface = new Surface(this.mSurfaceTexture);
    }

    /**
     * Releases the graphics state and the surface.
     */
    public void release() {
        // Safe to call after either setup variant, since each part is released only if it was
        // created.
        if (this.mGraphicsState != null)
            this.mGraphicsState.release();

        if (this.mSurface != null)
            this.mSurface.release();

        if (this.mSurfaceTexture != null)
            this.mSurfaceTexture.release();

        // Clearing the fields makes a second release() do nothing and makes getSurface() return
        // null afterwards.
        this.mGraphicsState = null;
        this.mTextureRender = null;
        this.mSurface = null;
        this.mSurfaceTexture = null;
    }

    public Surface getSurface() {
        return this.mSurface;
    }

    public void changeFragmentShader(String fragmentShader) throws GraphicsException {
        // Needs setup() first; before it, mTextureRender is null.
        this.mTextureRender.changeFragmentShader(fragmentShader);
    }

    /**
     * Latches the next buffer into the texture and draws it.
     */
    public void syncToGraphicsFrame() throws GraphicsException {
        try {
            if (VERBOSE)
                this.mTextureRender.checkGlError("before updateTexImage");
            // updateTexImage() latches the newest buffer into the texture and must run on the
            // thread whose GL context owns it.
            this.mSurfaceTexture.updateTexImage();
            this.mTextureRender.drawFrame(this.mSurfaceTexture, true);
        } catch (GraphicsException e) {
            throw e;
        } catch (Exception e) {
            throw new GraphicsException("syncToGraphicsFrame exception", e);
        }
    }
}
