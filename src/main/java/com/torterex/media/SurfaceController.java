package com.torterex.media;

import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.WorkerThread;
import android.view.Surface;

import com.torterex.common.Log;

import java.lang.ref.WeakReference;

/**
 * Base class of object used to control the behaviour of an OutputSurface. It provides the following functionality:
 * <ul>
 * <li>Ability to render frames in the OutputSurface to a further stage (e.g. display, frame buffer).</li>
 * <li>Runs in a separate thread for processing.</li>
 * <li>Provides graphics clock synchronisation for returned frames.</li>
 * </ul>
 * Subclasses will need to override the {@code processGraphicsFrameReady()} method to render the OutputSurface and may
 * setup the OutputSurface by overriding the prepareOutputSurface() method
 */
public abstract class SurfaceController {
    private static final String TAG = SurfaceController.class.getSimpleName();
    private Listener mListener = Listener.EMPTY;
    private boolean mIsReleased;
    private long mNextFrameTimeUs;
    // Output surface to which the decoder decodes frames on the GPU.
    protected OutputSurface mDecoderOutputSurface = null;

    /**
     * Created on the constructing thread, so that thread needs a Looper. All listener callbacks
     * are posted here, never run on the frame worker thread.
     */
    protected Handler mEventHandler = new Handler();

    private final HandlerThread mFrameWorkerThread;
    // The thread which we use for post message
    protected final Handler mFrameWorkerHandler;

    protected SurfaceController(final String threadName) {
        // The thread is started before getLooper(), which blocks until the looper exists. The
        // handler below is then ready as soon as the constructor returns.
        mFrameWorkerThread = new HandlerThread(threadName);
        mFrameWorkerThread.start();
        mFrameWorkerHandler = new Handler(mFrameWorkerThread.getLooper());
    }

    public void setListener(Listener listener) {
        // A null listener is swapped for the no-op EMPTY, so callers of mListener never check for
        // null.
        mListener = listener == null ? Listener.EMPTY : listener;
    }

    /** Prepares the output surface on the frame worker thread */
    public void prepare() {
        mFrameWorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                onPrepare();

                try {
                    prepareInternal();
                } catch (GraphicsException e) {
                    Log.e(TAG, "prepareInternal exception", e);
                    // Any setup failure is reported as an unsupported resolution. onPrepared()
                    // below still runs after a failure.
                    notifyError(Listener.ERROR_ID_RESOLUTION_NOT_SUPPORTED, e);
                }

                onPrepared();
            }
        });
    }

    public void prepareFrame(final long timeUs) {
        mFrameWorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                // Set on the frame worker thread, so it takes effect in the order posted, after
                // any earlier queued prepare.
                mNextFrameTimeUs = timeUs;
                Log.d(TAG, "prepareFrame, mNextFrameTimeUs," + mNextFrameTimeUs);
            }
        });
    }

    /**
     * Stop frame worker thread and release all resources used
     */
    public synchronized void release() {
        // Later calls return at once. Being synchronized, concurrent callers queue here instead of
        // posting a second release.
        if (mIsReleased)
            return;

        mFrameWorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                releaseInternal();
            }
        });

        // wait() gives up the monitor, so releaseInternal can enter synchronized(this) and set the
        // flag. The loop covers spurious wakeups. An interrupt is restored, but waiting goes on.
        // This must not be called on the frame worker thread, because the posted release could
        // then never run.
        while (!mIsReleased) {
            try {
                wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        // The thread quits only after releaseInternal has finished on it.
        mFrameWorkerThread.quit();
    }

    private void releaseInternal() {
        try {
            if (mDecoderOutputSurface != null)
                mDecoderOutputSurface.release();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The reference is cleared even if release() throws.
            mDecoderOutputSurface = null;
        }

        // Drops runnables still queued on the worker, such as prepare or prepareFrame, so none
        // runs after release.
        mFrameWorkerHandler.removeCallbacksAndMessages(null);

        synchronized (this) {
            mIsReleased = true;
            notifyAll();
        }
    }

    /**
     * Prepares the output surface
     * @throws GraphicsException if the output surface cannot be set up
     */
    protected void prepareInternal() throws GraphicsException {
        // Reset class state
        mNextFrameTimeUs = 0;

        prepareOutputSurface();

        // A weak reference, so the frame listener does not keep the surface alive by itself. Once
        // the surface is collected, frame and surface events are ignored.
        final WeakReference<OutputSurface> outputSurfaceRef = new WeakReference<>(mDecoderOutputSurface);
        // Set a frame available listener to obtain frame available events from 'GLES30.GL_TEXTURE_EXTERNAL_OES'
        // MediaCodec which calls this callback once a frame is available to be rendered to the output surface
        mDecoderOutputSurface.setListener(new OutputSurface.Listener() {
            @Override
            @WorkerThread
            public void onFrameAvailable() {
                final OutputSurface outputSurface = outputSurfaceRef.get();
                if (outputSurface == null) {
                    return;
                }

                try {
                    // Sync the GLES texture to the decoders surface and latch the data into the
                    // decode surface for rendering (e.g. to the screen via a vsync bound surfaceflinger)
                    outputSurface.syncToGraphicsFrame();

                    // Let the subclass process the frame
                    final long frameTimeUs = mNextFrameTimeUs;
                    processGraphicsFrameReady(frameTimeUs);

                    // update listener
                    mEventHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onFrameProcessed(frameTimeUs);
                        }
                    });
                } catch (GraphicsException e) {
                    Log.e(TAG, "prepareInternal", e);
                    notifyError(Listener.ERROR_ID_FRAME_PROCESSING, e);
                }
            }
        });

        // Posted after the frame listener is installed, so frames can be handled once the listener
        // hands this surface to a decoder.
        mEventHandler.post(new Runnable() {
            @Override
            public void run() {
                final OutputSurface outputSurface = outputSurfaceRef.get();
                if (outputSurface != null) {
                    mListener.onDecoderOutputSurfaceAvailable(outputSurface.getSurface());
                }
            }
        });
    }

    /**
     * Called before codec prepare started
     */
    protected void onPrepare() {
    }

    /**
     * Called after codec prepared
     */
    protected void onPrepared() {
    }

    /**
     * Called to setup output surface which will later be used by MediaCodec to decode the frames
     * to
     * @throws GraphicsException
     */
    protected void prepareOutputSurface() throws GraphicsException {
        // Setup a new output surface for handling the incoming decoded frames.
        // This will create a new GLES texture
        mDecoderOutputSurface = new OutputSurface();
        mDecoderOutputSurface.setup();
    }

    /**
     * Errors from any thread are always delivered on the event handler thread.
     */
    private void notifyError(final int errorId, final GraphicsException e) {
        mEventHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onError(errorId, e);
            }
        });
    }

    /**
     * Called when a GL frame is ready
     * @param frameTimeUs frame time
     * @throws GraphicsException
     */
    // Called on a background thread
    @WorkerThread
    protected abstract void processGraphicsFrameReady(long frameTimeUs) throws GraphicsException;

    /**
     * A listener that is notified when frame processing has completed
     */
    public interface Listener {
        int ERROR_ID_RESOLUTION_NOT_SUPPORTED = 1;
        int ERROR_ID_FRAME_PROCESSING = 2;

        /**
         * The no-op default, used whenever no listener is set.
         */
        Listener EMPTY = new Listener() {
            @Override
            public void onDecoderOutputSurfaceAvailable(Surface surface) {
            }

            @Override
            public void onFrameProcessed(long frameTimeUs) {
            }

            @Override
            public void onError(int id, GraphicsException e) {
            }
        };

        /**
         * Notify that a frame is ready to be drawn.  The frame will not be rendered to any output.  Event can be used to
         * keep track of the last frame drawn.
         * @param timeUs The time of the frame, in microseconds
         */
        void onFrameProcessed(long timeUs);

        /**
         * Notify of output surface availability
         * @param surface
         */
        void onDecoderOutputSurfaceAvailable(Surface surface);

        /**
         * Notify that an error has occurred.
         * @param errorId error id
         * @param exception exception
         */
        void onError(int errorId, GraphicsException exception);
    }
}
