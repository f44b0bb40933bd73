/*
 * Creates a GL texture, a SurfaceTexture bound to it and a Surface for a decoder to render into,
 * and draws each decoded image into that texture. Work posted to the work handler builds and tears
 * down these objects; SurfaceListener callbacks go out on the event handler. prepare() posts
 * creation and then announces the Surface; every frame the SurfaceTexture delivers comes back
 * through onFrameAvailable, which latches, draws and reports the time last set by prepareFrame.
 * release() posts a teardown that first waits for onSurfaceDestroyed to finish before freeing
 * anything. mFrameTimeUs is written only by tasks posted to the work handler.
 */
package com.torterex.media.gl;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.support.annotation.WorkerThread;
import android.view.Surface;

import com.torterex.common.Log;
import com.torterex.media.renderer.IFrameRenderer;

import java.util.concurrent.CountDownLatch;

///////////////////////////////////////////////////////////////////////////////////////////////////
/**
 * An offscreen (single buffer), frame renderer.<br>
 * <p>
 * It is up to the caller to prepare the surface for a given frame before decoding it.  Call
 * {@link #prepareFrame(long)} before decoding the frame to set its presentation time.  The surface
 * to set on the decoder is delivered to the {@link SurfaceListener} once it is ready.
 */
public class OffscreenFrameRenderer implements SurfaceTexture.OnFrameAvailableListener, IFrameRenderer
{
    /**
     * Lifecycle callbacks for the decoder surface. Ready, destroyed and prepare errors are posted
     * to the event handler, but frame-update errors are delivered directly on the thread that
     * calls onFrameAvailable.
     */
    public static interface SurfaceListener
    {
        /**
         * No-op implementation for callers that do not need surface events.
         */
        public static final SurfaceListener EMPTY = new SurfaceListener() {
            @Override public void onSurfaceReady(Surface surface) { }
            @Override public void onSurfaceDestroyed(Surface surface) { }
            @Override public void onSurfaceError(GlException error) { }
        };
        public void onSurfaceReady(Surface surface);
        public void onSurfaceDestroyed(Surface surface);
        public void onSurfaceError(GlException error);
    }

    private static final String TAG = OffscreenFrameRenderer.class.getSimpleName();
    private static final boolean VERBOSE = true;

    private SurfaceListener mSurfaceListener = SurfaceListener.EMPTY;
    /**
     * Starts as the no-op listener, so frames that arrive before setFrameListener is called can
     * still report without a null check.
     */
    private FrameListener mFrameListener = FrameListener.EMPTY;

    private final Handler mEventHandler;
    private final Handler mWorkHandler;

    private SurfaceTexture mSurfaceTexture;

    private TextureRenderer mTextureRenderer;
    /**
     * Counts successful draws since construction; prepare() does not reset it.
     */
    private int mFramesRenderedCount;
    /**
     * -1 means no presentation time has been set since the last prepare. The value is reported
     * unchanged for every frame until prepareFrame replaces it.
     */
    private long mFrameTimeUs = -1;
    private Surface mSurface;


    ///////////////////////////////////////////////////////////////////////////////////////////////
    public OffscreenFrameRenderer(Handler workHandler, SurfaceListener surfaceListener, Handler eventHandler)
    {
        // workHandler runs all GL and SurfaceTexture work and eventHandler runs the
        // SurfaceListener callbacks. If both share one thread, releaseInternal's wait can never
        // end.
        mWorkHandler = workHandler;
        mSurfaceListener = surfaceListener;
        mEventHandler = eventHandler;
    }


    ///////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void setFrameListener(FrameListener frameListener)
    {
        mFrameListener = frameListener;
    }


    ///////////////////////////////////////////////////////////////////////////////////////////////
    public void prepare()
    {
        // Returns before the surface exists. The Surface reaches the caller through
        // onSurfaceReady, and a failure reaches it through onSurfaceError, both on the event
        // handler.
        mWorkHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    prepareInternal();
                }
                catch(GlException e)
                {
                    notifyError(e);
                }
            }
        });
    }
    public void release()
    {
        // Posted behind any queued prepare, so teardown follows creation. If the wait for
        // onSurfaceDestroyed is interrupted, the task ends before anything is released.
        mWorkHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    releaseInternal();
                }
                catch(InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Used to synchronously set the pts for the current frame to be displayed on the surface. Blocks
     * until complete.
     * <p>
     * It is not necessary to use this method unless a particular frame must be displayed.
     * @param timeUs presentation time of the next frame
     * @throws InterruptedException if interrupted while waiting
     */
    @Override
    public void prepareFrame(final long timeUs) throws InterruptedException
    {
        // Posting through the work handler orders the time update after work already queued there,
        // and the latch blocks the caller until the update is applied. The caller can then feed
        // the decoder knowing the frame will report this time. Calling this from the work
        // handler's own thread would block forever, because the posted task could never run.
        final CountDownLatch setPtsLatch = new CountDownLatch(1);
        mWorkHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                mFrameTimeUs = timeUs;
                setPtsLatch.countDown();
            }
        });
        setPtsLatch.await();
    }


    ///////////////////////////////////////////////////////////////////////////////////////////////
    @WorkerThread
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture)
    {
        // The frame is reported only after the latch and the draw both succeed. A GlException
        // skips onFrameDone and calls the surface listener on this thread.
        try
        {
            updateFrameInternal(surfaceTexture);
            mFrameListener.onFrameDone(mFrameTimeUs);
        }
        catch(GlException e)
        {
                mSurfaceListener.onSurfaceError(e);
        }
    }


    ///////////////////////////////////////////////////////////////////////////////////////////////
    public long getLastFrameTimeUs()
    {
        // Returns -1 until prepareFrame is called after a prepare.
        return mFrameTimeUs;
    }

    public int getFramesRenderedCount()
    {
        return mFramesRenderedCount;
    }


    ///////////////////////////////////////////////////////////////////////////////////////////////
    @WorkerThread
    private void prepareInternal() throws GlException
    {
        // Cleared so that frames arriving before any prepareFrame report -1 rather than a time
        // left over from an earlier session.
        mFrameTimeUs = -1;
        createSurface();
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    @WorkerThread
    private void createSurface() throws GlException
    {
        // Create the GL surface
        mTextureRenderer = new TextureRenderer();
        // prepare() runs before getTextureId is read, so the SurfaceTexture below is built on the
        // prepared renderer's texture.
        mTextureRenderer.prepare();

        Log.d(TAG, "textureID=" + mTextureRenderer.getTextureId());

        // Create the surface texture used to receive output from the decoder
        mSurfaceTexture = new SurfaceTexture(mTextureRenderer.getTextureId());
        // Registering this object routes each new decoder image to onFrameAvailable.
        mSurfaceTexture.setOnFrameAvailableListener(this);

        // A decoder renders into this Surface, which feeds the SurfaceTexture.
        mSurface = new Surface(mSurfaceTexture);

        // The Surface is announced only after the renderer, the SurfaceTexture and the Surface all
        // exist.
        mEventHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                mSurfaceListener.onSurfaceReady(mSurface);
            }
        });
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    @WorkerThread
    private void releaseInternal() throws InterruptedException
    {
        // Waits until the listener has handled onSurfaceDestroyed on the event thread, so it can
        // stop using the Surface before the Surface is released below.
        final CountDownLatch listenerLatch = new CountDownLatch(1);
        mEventHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                mSurfaceListener.onSurfaceDestroyed(mSurface);
                listenerLatch.countDown();
            }
        });
        listenerLatch.await();

        // The Surface is released first, then the SurfaceTexture, then the renderer whose texture
        // the SurfaceTexture was built on. The fields are then nulled so no later call uses
        // released objects.
        mSurface.release();
        mSurfaceTexture.release();
        mTextureRenderer.release();
        mTextureRenderer = null;
        mSurface = null;
        mSurfaceTexture = null;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    @WorkerThread
    private void updateFrameInternal(SurfaceTexture surfaceTexture) throws GlException
    {
        // Latches the newest decoder image into the GL texture. The error check that follows can
        // turn a GL failure into a GlException before drawing starts.
        surfaceTexture.updateTexImage();
        mTextureRenderer.checkGlError("updateTexImage");

        mTextureRenderer.drawFrame(surfaceTexture);
        // Incremented only when both the latch and the draw complete without an exception.
        ++mFramesRenderedCount;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    private void notifyError(final GlException e)
    {
        // Errors from prepare() are posted to the event handler, like the other prepare-time
        // callbacks.
        mEventHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                mSurfaceListener.onSurfaceError(e);
            }
        });
    }
    ///////////////////////////////////////////////////////////////////////////////////////////////

}
///////////////////////////////////////////////////////////////////////////////////////////////////
