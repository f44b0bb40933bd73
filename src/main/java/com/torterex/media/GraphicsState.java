/*
 * Sets up an off-screen EGL 1.4 display, an RGBA8888 OpenGL ES 2 context and a pbuffer surface of
 * the given size. It makes them current on a thread on demand and tears them down afterwards.
 * prepare() must run before activate(). Any failure in prepare releases whatever was already
 * created before throwing, which puts every handle back at its EGL "no" value. release() resets
 * all three handles, so calling it again does no harm.
 */
package com.torterex.media;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

/**
 * An off-screen OpenGL ES 2 context drawing into a pbuffer of width x height.
 */
public class GraphicsState {

    private final int mWidth;
    private final int mHeight;
    private EGLDisplay mDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLContext mContext = EGL14.EGL_NO_CONTEXT;
    private EGLSurface mSurface = EGL14.EGL_NO_SURFACE;

    public GraphicsState(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    /**
     * Creates the context and the pbuffer; an unsupported size gives
     * {@link GraphicsResolutionNotSupportedException}.
     */
    public void prepare() throws GraphicsException {
        mDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        final int[] version = new int[2];
        // eglInitialize writes the major version into version[0] and the minor into version[1];
        // the values are not used, but the call must succeed before configs can be queried.
        if (mDisplay == EGL14.EGL_NO_DISPLAY || !EGL14.eglInitialize(mDisplay, version, 0, version, 1)) {
            throw fail(new GraphicsException("EGL display not available"));
        }
        // Requests 8 bits per channel including alpha, ES 2 rendering and pbuffer support;
        // EGL_NONE ends the list.
        final int[] configAttribs = {
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT,
                EGL14.EGL_NONE
        };
        final EGLConfig[] configs = new EGLConfig[1];
        final int[] numConfigs = new int[1];
        // At most one config is asked for; numConfigs[0] of 0 means nothing matched even though
        // the call itself succeeded.
        if (!EGL14.eglChooseConfig(mDisplay, configAttribs, 0, configs, 0, 1, numConfigs, 0) || numConfigs[0] < 1) {
            throw fail(new GraphicsException("no RGBA8888 ES2 pbuffer config"));
        }
        final int[] contextAttribs = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
        // EGL_NO_CONTEXT as the share context means no objects are shared; the attribute list
        // requests a version-2 client context.
        mContext = EGL14.eglCreateContext(mDisplay, configs[0], EGL14.EGL_NO_CONTEXT, contextAttribs, 0);
        if (mContext == null || mContext == EGL14.EGL_NO_CONTEXT) {
            throw fail(new GraphicsException("eglCreateContext failed"));
        }
        final int[] surfaceAttribs = {EGL14.EGL_WIDTH, mWidth, EGL14.EGL_HEIGHT, mHeight, EGL14.EGL_NONE};
        mSurface = EGL14.eglCreatePbufferSurface(mDisplay, configs[0], surfaceAttribs, 0);
        if (mSurface == null || mSurface == EGL14.EGL_NO_SURFACE) {
            // A pbuffer that cannot be created is reported as an unsupported resolution, naming
            // the requested width and height.
            throw fail(new GraphicsResolutionNotSupportedException(mWidth, mHeight));
        }
    }

    /** Makes the context current on the calling thread. */
    public void activate() throws GraphicsException {
        // The pbuffer serves as both draw and read surface, so drawing and pixel reads on this
        // thread both use it.
        if (!EGL14.eglMakeCurrent(mDisplay, mSurface, mSurface, mContext)) {
            throw new GraphicsException("eglMakeCurrent failed, error " + EGL14.eglGetError());
        }
    }

    /** Unbinds the context from the calling thread and destroys the surface and the context. */
    public void release() {
        if (mDisplay != EGL14.EGL_NO_DISPLAY) {
            // Unbinding first lets the destroy calls below take effect at once rather than waiting
            // until the context stops being current.
            EGL14.eglMakeCurrent(mDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            if (mSurface != null && mSurface != EGL14.EGL_NO_SURFACE) {
                EGL14.eglDestroySurface(mDisplay, mSurface);
            }
            if (mContext != null && mContext != EGL14.EGL_NO_CONTEXT) {
                EGL14.eglDestroyContext(mDisplay, mContext);
            }
            EGL14.eglReleaseThread();
        }
        // After the reset, a second release, or one after a failed prepare, skips the EGL calls.
        mDisplay = EGL14.EGL_NO_DISPLAY;
        mContext = EGL14.EGL_NO_CONTEXT;
        mSurface = EGL14.EGL_NO_SURFACE;
    }

    /**
     * Releases partial state and returns the exception, so callers write throw fail(...) and the
     * compiler sees the throw.
     */
    private GraphicsException fail(GraphicsException e) {
        release();
        return e;
    }
}
