package com.torterex.media;

import android.content.Context;
import android.media.MediaCodec;
import android.os.Handler;
import android.support.annotation.WorkerThread;
import android.util.Log;
import android.view.Surface;

import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.MediaClock;
import com.google.android.exoplayer.MediaCodecSelector;
import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.MediaFormatHolder;
import com.google.android.exoplayer.SampleSource;
import com.torterex.media.player.contract.IVideoSizeListener;
import com.torterex.media.player.contract.IVideoStatusListener;
import com.torterex.media.view.ISurfaceReceiver;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A {@link com.google.android.exoplayer.TrackRenderer} for video.
 * <p/>
 * <p>The decoder output surface is handed to a {@link com.torterex.media.view.ISurfaceReceiver} and
 * decoded frames are delivered to the app as individual frames through an {@link IBitmapObserver}.
 */

public class VideoFrameTrackRenderer extends MediaCodecVideoTrackRenderer implements MediaClock {
    private static final String TAG = VideoFrameTrackRenderer.class.getSimpleName();

    /**
     * A message type used to update the renderer state, i.e. which decoded frames are passed
     * back to the app.
     * <p/>
     * The message object is an {@link ExtractionState}.
     */
    public static final int MSG_UPDATE_RENDERER_STATE = 100;
    /**
     * Marks the current position as not yet known.
     */
    private final static long POSITION_NOT_SET = Long.MIN_VALUE;

    /**
     * Decides whether getMediaClock returns this renderer or null.
     */
    private final boolean mIsClockMaster;

    private final ImageLruCache mImageLruCache;

    private final IBitmapObserver mBitmapObserver;

    private final SurfaceController.Listener mSurfaceControllerListener;
    private volatile long mCurrentPositionUs = POSITION_NOT_SET;
    private SurfaceController mSurfaceController;
    /** Replaced by a rebuild and still the codec's output until MSG_SET_SURFACE. */
    private SurfaceController mReplacedSurfaceController;

    /** Keeps track of where we are during scrubbing. */
    private final AtomicReference<ExtractionState> mExtractionState =
            new AtomicReference<>(new ExtractionState(0, -1, C.EXTRACTION_TIME_MODE_START_INCLUSIVE));

    private final ProcessOutputRenderFrameBase ProcessOutputRenderFrame =
            new ProcessOutputRenderFrameBase();

    /**
     * Skips output buffers at or before the extraction time and delivers the first frame after it.
     */
    private final ProcessOutputRenderFrameBase ProcessOutputRenderFrameAfter = new ProcessOutputRenderFrameBase() {
        @Override
        public boolean processOutputBuffer(final long position, final long elapsedRealtimeUs,
                                           final MediaCodec codec, final ByteBuffer buffer,
                                           final MediaCodec.BufferInfo bufferInfo,
                                           final int bufferIndex, final boolean shouldSkip) {
            Log.d(TAG, "ProcessOutputRenderFrameAfter");
            boolean result;
            // Uses "<=", so a frame exactly at the extraction time is released unrendered. Only a
            // strictly later frame is delivered.
            if (bufferInfo.presentationTimeUs <= mExtractionState.get().timeUs) {
                Log.i(TAG, "FrameAfter skipping, pos/exttime/buftime,"+position+","+mExtractionState.get().timeUs+","+bufferInfo.presentationTimeUs);
                result = true;
                // Skipping releases the buffer, so the decoder keeps producing frames until one
                // passes the extraction time.
                skipOutputBuffer(codec, bufferIndex);
            } else {
                result = super.processOutputBuffer(position, elapsedRealtimeUs, codec, buffer,
                                                   bufferInfo, bufferIndex, shouldSkip);
            }
            return result;
        }
    };

    /**
     * Ignores the output that is after the extraction time and delivers frames at or before it.
     */
    private final ProcessOutputRenderFrameBase ProcessOutputRenderFrameBefore = new ProcessOutputRenderFrameBase() {
        @Override
        public boolean processOutputBuffer(final long position, final long elapsedRealtimeUs,
                                           final MediaCodec codec, final ByteBuffer buffer,
                                           final MediaCodec.BufferInfo bufferInfo,
                                           final int bufferIndex, final boolean shouldSkip) {
            Log.d(TAG, "ProcessOutputRenderFrameBefore");
            boolean result;
            if (bufferInfo.presentationTimeUs > mExtractionState.get().timeUs) {
                Log.i(TAG, "FrameBefore, ignoring pos/exttime/buftime,"+position+","+mExtractionState.get().timeUs+","+bufferInfo.presentationTimeUs);
                // The buffer is not consumed; the same buffer is offered again on later iterations
                // while the extraction time stays below it.
                result = false;
            } else {
                result = super.processOutputBuffer(position, elapsedRealtimeUs, codec, buffer,
                                                   bufferInfo, bufferIndex, shouldSkip);
            }
            return result;
        }
    };

    /**
     * After handling a frame, any further frames are ignored until the renderer state is
     * updated again.
     */
    private final IProcessOutput ProcessOutputWaitForFrameProcessingDone =
            new IProcessOutput() {
                @Override
                public boolean processOutputBuffer(final long position, final long elapsedRealtimeUs,
                                                   final MediaCodec codec, final ByteBuffer buffer,
                                                   final MediaCodec.BufferInfo bufferInfo,
                                                   final int bufferIndex, final boolean shouldSkip) {

                    // Returning false leaves the buffer with the codec, and the base renderer
                    // offers it again on the next loop. Output therefore stalls here rather than
                    // being dropped.
                    return false;
                }
            };

    private final IProcessOutput ProcessOutputIdle = new IProcessOutput() {
        @Override
        public boolean processOutputBuffer(final long position, final long elapsedRealtimeUs,
                                           final MediaCodec codec, final ByteBuffer buffer,
                                           final MediaCodec.BufferInfo bufferInfo,
                                           final int bufferIndex, final boolean shouldSkip) {
            return false;
        }
    };

    /**
     * Volatile because it is read for every output buffer and replaced both by state updates and
     * by the frame processor itself. Starts idle, so nothing is delivered before the first update
     * with a positive count.
     */
    private volatile IProcessOutput mProcessOutput = ProcessOutputIdle;


    private int mOutputWidth;
    private int mOutputHeight;

    /**
     * @param surfaceReceiver       Receives the decoder output surface.
     * @param bitmapObserver        The bitmap delivery mechanism by which frames are sent to the
     *                              app.
     * @param videoStatusListener   The video status listener.
     * @param videoSizeListener     The video size listener.
     * @param eventHandler          The event handler.
     */
    @SuppressWarnings("WeakerAccess")
    public VideoFrameTrackRenderer(Context context, SampleSource source,
                            ImageLruCache imageLruCache,
                            int outputWidth,
                            int outputHeight,
                            boolean isClockMaster,
                            ISurfaceReceiver surfaceReceiver,
                            IBitmapObserver bitmapObserver,
                            IVideoStatusListener videoStatusListener,
                            IVideoSizeListener videoSizeListener,
                            Handler eventHandler) {

        super(
                context,
                source,
                MediaCodecSelector.DEFAULT,
                MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT,
                0,
                eventHandler,
                new EventListenerAdapter(videoStatusListener, videoSizeListener),
                -1);
        mOutputWidth = outputWidth;
        mOutputHeight = outputHeight;
        mIsClockMaster = isClockMaster;
        mBitmapObserver = bitmapObserver;
        mImageLruCache = imageLruCache;
        mSurfaceControllerListener = new SurfaceController.Listener() {
            // Prevent leaks
            private final WeakReference<ISurfaceReceiver> surfaceReceiverRef =
                    new WeakReference<>(surfaceReceiver);


            @Override
            public void onFrameProcessed(long textureTimeMonoUs) {
            }

            @Override
            public void onDecoderOutputSurfaceAvailable(Surface surface) {
                ISurfaceReceiver sr = surfaceReceiverRef.get();
                if (sr != null) {
                    sr.setSurface(surface);
                }
            }

            @Override
            public void onError(int type, GraphicsException e) {
                Log.e(TAG, "onError: errorId," + type, e);
            }
        };
    }

    @Override
    protected void onInputFormatChanged(MediaFormatHolder holder) throws ExoPlaybackException {
        super.onInputFormatChanged(holder);
        Log.d(TAG, "onInputFormatChanged," + holder.format.toString());

        // A non-positive dimension is derived from the input format. If both are non-positive, the
        // input size is used as is. If only one is, it is scaled to keep the aspect ratio; for
        // example, a 1920x1080 input with output height 540 gives width 1920*540/1080 = 960.
        if ((mOutputWidth <= 0) && (mOutputHeight <= 0)) {
            mOutputWidth = holder.format.width;
            mOutputHeight = holder.format.height;
        } else if (mOutputWidth <= 0) {
            mOutputWidth = getWidthFromAspectRatio(holder.format.width, holder.format.height, mOutputHeight);
        } else if (mOutputHeight <= 0) {
            mOutputHeight = getHeightFromAspectRatio(holder.format.width, holder.format.height, mOutputWidth);
        }

        // Checked after derivation, so derived sizes are validated too. An unsupported size fails
        // playback through ExoPlaybackException.
        if (!GraphicsUtil.isGraphicsResolutionSupported(mOutputWidth, mOutputHeight)) {
            throw new ExoPlaybackException(new GraphicsResolutionNotSupportedException(mOutputWidth, mOutputHeight));
        }
        Log.d(TAG, "output w/h,"+mOutputWidth+","+mOutputHeight);
        // Runs on every input format change, sizing the controller with the current output
        // dimensions.
        buildPipeline();
    }

    public int getWidthFromAspectRatio(final int inWidth, final int inHeight, final int outHeight) {
        // Integer arithmetic truncates the result. An input height of zero throws
        // ArithmeticException.
        return (((inWidth * outHeight) / inHeight));
    }

    public int getHeightFromAspectRatio(final int inWidth, final int inHeight, final int outWidth) {
        // Integer arithmetic truncates the result. An input width of zero throws
        // ArithmeticException.
        return (((inHeight * outWidth) / inWidth));
    }

    public void buildPipeline() {
        // Set only once setup has completed. If controller creation throws, the controller is
        // released and the exception still propagates.
        boolean built = false;
        try {
            createSurfaceController();
            // The position reads as unknown until the new pipeline handles its first frame.
            mCurrentPositionUs = POSITION_NOT_SET;
            built = true;
        } finally {
            if (!built) {
                this.release();
            }
        }
    }

    private void createSurfaceController() {
        // The codec renders to the replaced controller's surface until MSG_SET_SURFACE brings the
        // new one, so the replaced controller is released then. One that never reached the codec
        // is released now.
        if (mReplacedSurfaceController == null) {
            mReplacedSurfaceController = mSurfaceController;
        } else if (mSurfaceController != null) {
            mSurfaceController.release();
        }
        final VideoFrameSurfaceController sc =
                new VideoFrameSurfaceController(mOutputWidth, mOutputHeight);
        sc.setBitmapObserver(mBitmapObserver);
        mSurfaceController = sc;
        mSurfaceController.setListener(mSurfaceControllerListener);
        mSurfaceController.prepare();
    }

    @Override
    protected void onStarted() {
        Log.d(TAG, "onStarted");
        super.onStarted();
    }

    @Override
    protected void onStopped() {
        Log.d(TAG, "onStopped");
        super.onStopped();
    }

    @Override
    protected void onReleased() throws ExoPlaybackException {
        Log.d(TAG, "onReleased");
        super.onReleased();
        // Runs after the base renderer has released its codec.
        this.release();
    }

    private void release() {
        try {
            if (mSurfaceController != null) {
                mSurfaceController.release();
            }
            if (mReplacedSurfaceController != null) {
                mReplacedSurfaceController.release();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Cleared even if release throws, so a second call does nothing.
            mSurfaceController = null;
            mReplacedSurfaceController = null;
        }
    }


    /**
     * Processes an output buffer according to the current renderer state.
     *
     * @param positionUs           The current media time in microseconds, measured at the start of the
     *                             current iteration of the rendering loop.
     * @param elapsedRealtimeUs    {@link android.os.SystemClock#elapsedRealtime()} in microseconds,
     *                             measured at the start of the current iteration of the rendering
     *                             loop.
     * @param codec                The {@link MediaCodec} instance.
     * @param buffer               The output buffer to process.
     * @param bufferInfo           The {@link MediaCodec.BufferInfo} corresponding to the buffer.
     * @param bufferIndex          The index of the buffer.
     * @param shouldSkip           True if the buffer should be skipped.
     */
    @WorkerThread
    @Override
    protected boolean processOutputBuffer(final long positionUs, final long elapsedRealtimeUs,
                                          final MediaCodec codec, final ByteBuffer buffer,
                                          final MediaCodec.BufferInfo bufferInfo,
                                          final int bufferIndex, final boolean shouldSkip) {
        return mProcessOutput.processOutputBuffer(positionUs, elapsedRealtimeUs, codec,
               buffer, bufferInfo, bufferIndex, shouldSkip);
    }

    @Override
    protected MediaClock getMediaClock() {
        // Only the clock master exposes this renderer as the media clock. Otherwise the base
        // renderer receives null.
        return !mIsClockMaster ? null : this;
    }

    @Override
    public long getPositionUs() {
        // Returns Long.MIN_VALUE until a frame has been handled, and again after each pipeline
        // rebuild.
        return mCurrentPositionUs;
    }

    @Override
    public void handleMessage(int messageType, Object message) throws ExoPlaybackException {
        if (messageType == MSG_UPDATE_RENDERER_STATE) {
            // Any other object sent with this message type throws ClassCastException.
            ExtractionState state = (ExtractionState) message;
            updateRendererState(state.count, state.timeUs, state.mode);
        } else {
            super.handleMessage(messageType, message);
            if (messageType == MSG_SET_SURFACE && mReplacedSurfaceController != null) {
                // The codec has left the replaced controller's surface now.
                mReplacedSurfaceController.release();
                mReplacedSurfaceController = null;
            }
        }
    }

    /**
     * Updates the state of the extraction to track the progress of scrubbing.
     *
     * Invoked for the {@link #MSG_UPDATE_RENDERER_STATE} message type.
     *
     * @param newCount  The number of frames requested; zero or less makes the renderer idle.
     * @param newTimeUs The extraction time in microseconds.
     * @param newMode   1 delivers the first frame after the extraction time, 2 frames at or
     *                  before it, any other value every frame.
     */
    protected void updateRendererState(final int newCount, final long newTimeUs, final int newMode) {
        Log.d(TAG, "updateRendererState," +
                   "countold/countnew/modeold/modenew," +
                   (mExtractionState.get().count)+","+newCount+","+
                   (mExtractionState.get().mode)+","+newMode);

        // The new state is stored before the processor is switched, so the chosen processor never
        // compares against the previous extraction time.
        mExtractionState.set(new ExtractionState(newCount, newTimeUs, newMode));
        // The count is only tested for being positive and is never decremented. Each update with a
        // positive count lets exactly one frame through, because the processor switches to waiting
        // after it.
        if (newCount > 0) {
            switch (newMode) {
                case C.EXTRACTION_TIME_MODE_AFTER_EXCLUSIVE:
                    mProcessOutput = ProcessOutputRenderFrameAfter; break;
                case C.EXTRACTION_TIME_MODE_BEFORE_EXCLUSIVE:
                    mProcessOutput = ProcessOutputRenderFrameBefore; break;
                default:
                    mProcessOutput = ProcessOutputRenderFrame; break;
            }
        } else {
            mProcessOutput = ProcessOutputIdle;
        }
    }

    /**
     * Abstracts the shared behavior for processing output buffers.
     */
    private class ProcessOutputRenderFrameBase implements IProcessOutput {
        @Override
        public boolean processOutputBuffer(final long position, final long elapsedRealtimeUs,
                                           final MediaCodec codec, final ByteBuffer buffer,
                                           final MediaCodec.BufferInfo bufferInfo,
                                           final int bufferIndex, final boolean shouldSkip) {
            Log.d(TAG, "ProcessOutputRenderFrameBase," +
                       "pos/flags/buftime/skip," +
                       position+","+bufferInfo.flags+","+bufferInfo.presentationTimeUs+","+shouldSkip);

            if (shouldSkip) {
                skipOutputBuffer(codec, bufferIndex);
            } else {
                try {
                    final ImageLruCache.ImageDescriptor desc =
                            mImageLruCache.get(bufferInfo.presentationTimeUs);
                    if (desc != null) {
                        Log.d(TAG, "ProcessOutputRenderFrameBase: cached,"+ desc.uri.getPath());
                        // A cached frame is reported only by its timestamp, with a null bitmap and
                        // zero size. It is not rendered to the surface.
                        mBitmapObserver.processBitmap(null, 0,0,
                                                      null, bufferInfo.presentationTimeUs);
                        skipOutputBuffer(codec, bufferIndex);
                    } else {
                        // The controller is told the timestamp before the buffer is rendered, so
                        // it can match the frame that arrives on its surface.
                        mSurfaceController.prepareFrame(bufferInfo.presentationTimeUs);
                        renderOutputBuffer(codec, bufferIndex);
                    }
                } finally {
                    // Runs even if caching or rendering throws, so the reported position and the
                    // switch to waiting always follow a handled frame. After this, no further
                    // frame is delivered until the next state update.
                    mCurrentPositionUs = bufferInfo.presentationTimeUs;
                    // Ignore further output until the renderer state is updated again.
                    mProcessOutput = ProcessOutputWaitForFrameProcessingDone;
                }
            }
            // True tells the base renderer this buffer is finished. This holds for skipped, cached
            // and rendered frames alike.
            return true;
        }
    }

    private interface IProcessOutput {
        boolean processOutputBuffer(final long position, final long elapsedRealtimeUs,
                                           final MediaCodec codec, final ByteBuffer buffer,
                                           final MediaCodec.BufferInfo bufferInfo,
                                           final int bufferIndex, final boolean shouldSkip);
    }

    /**
     * Forwards decoder events to the app listeners; crypto errors are not forwarded.
     */
    private static class EventListenerAdapter implements MediaCodecVideoTrackRenderer.EventListener {
        private final IVideoStatusListener mStatusListener;
        private final IVideoSizeListener mSizeListener;

        EventListenerAdapter(final IVideoStatusListener statusListener, final IVideoSizeListener sizelistener) {
            mStatusListener = statusListener;
            mSizeListener = sizelistener;
        }

        @Override
        public void onDroppedFrames(int count, long elapsed) {
            mStatusListener.onDroppedFrames(count, elapsed);
        }

        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
                                       float pixelWidthHeightRatio) {
            mSizeListener.onVideoSizeChanged(width, height, unappliedRotationDegrees,
                                             pixelWidthHeightRatio);
        }

        @Override
        public void onDrawnToSurface(Surface surface) {
            mStatusListener.onDrawnToSurface(surface);
        }

        @Override
        public void onDecoderInitializationError(MediaCodecTrackRenderer.DecoderInitializationException e) {
            mStatusListener.onDecoderInitializationError(e.getCause(),
                            e.getMessage(), e.decoderName, e.diagnosticInfo);
        }

        @Override
        public void onCryptoError(MediaCodec.CryptoException e) {
        }

        @Override
        public void onDecoderInitialized(String decoderName,
                                         long elapsedRealtimeMs, long initializationDurationMs) {
            mStatusListener.onDecoderInitialized(decoderName,
                    elapsedRealtimeMs, initializationDurationMs);
        }
    }

    /** For tracking the scan during scrubbing. */
    static class ExtractionState {
        public final int count;
        public final long timeUs;
        public final int mode;

        ExtractionState(final int cnt, final long time, final int md) {
            count = cnt;
            timeUs = time;
            mode = md;
        }
    }


}
