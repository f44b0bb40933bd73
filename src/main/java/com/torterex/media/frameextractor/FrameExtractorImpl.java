package com.torterex.media.frameextractor;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.NonNull;

import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.demo.player.DemoPlayer;
import com.google.android.exoplayer.demo.player.FrameExtractorRendererBuilder;
import com.google.android.exoplayer.demo.player.Mp4TrackSampleTable;
import com.torterex.common.Log;
import com.torterex.media.GraphicsException;
import com.torterex.media.GraphicsUtil;
import com.torterex.media.OutputSurface;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * An implementation of the FrameExtractor interface. Is used to extract frames
 * from a video and output them as Bitmaps
 */
class FrameExtractorImpl implements FrameExtractor {

    private static final String TAG = "FrameExtractor";

    /**
     * Use this annotation to annotate methods that must be called on the DemoPlayer Thread
     */
    @interface DemoPlayerThread {

    }

    /**
     * Guarded by this object's monitor, since every public method is synchronized.
     */
    private boolean mIsPrepared;
    /**
     * Remembers the last index passed to getSeekToTime, which may be one below the requested
     * index.
     */
    private int mLastFrameIndex = 0;

    private final Cache mCache;
    private final Context mContext;
    private final String mUserAgent;
    private FrameExtractorRendererBuilder mRendererBuilder;
    private Mp4TrackSampleTable mTrackSampleTable;
    private DemoPlayer mDemoPlayer;
    private Handler mDemoPlayerHandler;

    private Uri mVideoSource;
    private OutputSurface mOutputSurface;
    private Bitmap mBitmap;
    private ByteBuffer mByteBuffer;
    /**
     * The size the output surface, buffer and bitmap were allocated for. Null forces reallocation
     * on the next extract.
     */
    protected FrameSize mFrameSize;
    private FrameSize mSourceFrameSize;

    FrameExtractorImpl(Context context, String userAgent, Cache cache) {
        mContext = context;
        mUserAgent = userAgent;
        mCache = cache;
    }

    @Override
    public synchronized VideoMetadata prepare(Uri videoSource) throws InterruptedException {
        if (mIsPrepared) {
            throw new IllegalStateException("You must release before preparing a new video");
        }

        // Set before the blocking prepare. It is reset only if that wait is interrupted.
        mIsPrepared = true;
        mVideoSource = videoSource;

        return doPrepare(mVideoSource);
    }

    @NonNull
    VideoMetadata doPrepare(Uri videoSource) throws InterruptedException {
        // The two countdowns come from different threads, in no fixed order.
        final CountDownLatch countDownLatch = new CountDownLatch(2); // 2 = 1 for prepared player and 1 for prepared video
        final AtomicReference<VideoMetadata> metadataReference = new AtomicReference<>();
        // The listener's writes are visible to the caller after await returns, because a countDown
        // happens-before a successful await.
        mRendererBuilder = newRendererBuilder(videoSource, new FrameExtractorRendererBuilder.VideoPreparedListener() {
            @Override
            public void onVideoPrepared(Mp4TrackSampleTable trackSampleTable, MediaFormat mediaFormat) {
                mTrackSampleTable = trackSampleTable;
                mSourceFrameSize = new FrameSize(mediaFormat.width, mediaFormat.height);
                metadataReference.set(new VideoMetadata(mTrackSampleTable.timestampsUs, mSourceFrameSize));
                countDownLatch.countDown();
            }
        });

        // Each prepare starts its own thread. The release runnable quits its looper.
        final HandlerThread handlerThread = new HandlerThread("gp-demo-player");
        handlerThread.start();
        mDemoPlayerHandler = new Handler(handlerThread.getLooper());

        // The player is created and prepared on that thread. All later @DemoPlayerThread work is
        // posted to this handler.
        mDemoPlayerHandler.post(new Runnable() {
            @Override
            public void run() {
                mDemoPlayer = new DemoPlayer(mRendererBuilder);
                mDemoPlayer.prepare();
                countDownLatch.countDown();
            }
        });

        try {
            // Blocks with the monitor held and no timeout.
            countDownLatch.await();
        } catch (InterruptedException e) {
            mIsPrepared = false;
            // Restores the interrupt flag before rethrowing, so callers can still see it.
            Thread.currentThread().interrupt();
            throw e;
        }
        return metadataReference.get();
    }

    @Override
    public synchronized Uri extractFrameAtIndex(int index, FrameSize frameSize) {
        if (!mIsPrepared) {
            throw new IllegalStateException("You must prepare before extracting frames");
        }

        // A cache hit returns without touching the player.
        final String id = mCache.createID(mVideoSource, frameSize, index);
        Uri uri;
        if (mCache.contains(id)) {
            uri = mCache.get(id);
        } else {
            uri = doFrameExtract(index, id, frameSize);
        }
        return uri;
    }

    Uri doFrameExtract(int index, String id, FrameSize frameSize) {
        boolean wasSuccess = true;
        // Output objects are reallocated only when the size changes. mFrameSize is null on the
        // first call, after release, or after a failed allocation, so equals is false then.
        if (!frameSize.equals(mFrameSize)) {
            wasSuccess = initOutputVariables(frameSize);
            if (wasSuccess) {
                mFrameSize = frameSize;
                setOutputSurface(mDemoPlayer, mOutputSurface);
            } else {
                // Null makes the next call retry the allocation.
                mFrameSize = null;
            }
        }

        Uri uri = null;
        if (wasSuccess) {
            try {
                // The same mBitmap is reused for every frame, so its contents are overwritten by
                // the next extract. put must finish with it before this method returns.
                Bitmap bitmap = extractFrameBitmap(index, mFrameSize, mByteBuffer, mBitmap, mOutputSurface);
                uri = mCache.put(id, bitmap);
            } catch (InterruptedException ignored) {
            }
        }
        return uri;
    }

    @Override
    public synchronized void release() {
        if (!mIsPrepared) {
            throw new IllegalStateException("You must be prepared in order to release");
        }

        mIsPrepared = false;
        doRelease();
    }

    /**
     * Order: detach and release the player, then release the output surface and quit the looper on
     * the player thread. Clearing mFrameSize makes the next prepare allocate fresh output objects.
     */
    void doRelease() {
        mFrameSize = null;
        mDemoPlayer.blockingClearSurface();
        mDemoPlayer.release();

        CountDownLatch countDownLatch = new CountDownLatch(1);
        postToDemoPlayerThread(getReleaseRunnable(), countDownLatch);
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            // On interrupt, release returns without waiting for the player thread to finish.
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public synchronized boolean isPrepared() {
        return mIsPrepared;
    }

    @Override
    public synchronized VideoMetadata getVideoMetadata() {
        final VideoMetadata data;
        if (mIsPrepared) {
            // A new object is built on every call.
            data = new VideoMetadata(mTrackSampleTable.timestampsUs, mSourceFrameSize);
        } else {
            data = null;
        }
        return data;
    }

    Bitmap extractFrameBitmap(int frameIndex, FrameSize frameSize, ByteBuffer byteBuffer, Bitmap bitmap, OutputSurface outputSurface) throws InterruptedException {
        final CountDownLatch frameExtractedLatch = new CountDownLatch(1);
        // Throws ArrayIndexOutOfBoundsException for an out-of-range index before any seek happens.
        long frameTimeUs = mTrackSampleTable.timestampsUs[frameIndex];
        mRendererBuilder.setFrameTimeUs(frameTimeUs);
        // The listener is installed before seeking, so it is in place when the frame arrives.
        outputSurface.setListener(getOutputSurfaceListener(frameSize, byteBuffer, bitmap, frameExtractedLatch, outputSurface));
        long seekToTime = getSeekToTime(frameIndex);
        // toMillis truncates. For example, 33366 µs seeks to 33 ms.
        mDemoPlayer.seekTo(TimeUnit.MICROSECONDS.toMillis(seekToTime));
        try {
            // Counted down by the listener on the player thread. There is no timeout.
            frameExtractedLatch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw e;
        }
        return bitmap;
    }

    long getSeekToTime(int frameIndex) {
        // When the same frame index is requested again, seek to the preceding frame's time instead
        long timeUs;
        // Repeated requests alternate. Requesting 5 then 5 seeks to frame 5 then frame 4 and
        // stores 4, so a third request for 5 seeks to 5 again. Frame 0 always seeks to its own
        // time.
        if (mLastFrameIndex == frameIndex && frameIndex > 0) {
            mLastFrameIndex = frameIndex - 1;
            timeUs = mTrackSampleTable.timestampsUs[frameIndex - 1];
        } else {
            mLastFrameIndex = frameIndex;
            timeUs = mTrackSampleTable.timestampsUs[frameIndex];
        }
        return timeUs;
    }

    OutputSurface.Listener getOutputSurfaceListener(final FrameSize frameSize, final ByteBuffer byteBuffer, final Bitmap bitmap, final CountDownLatch frameExtractedLatch, final OutputSurface outputSurface) {
        return new OutputSurface.Listener() {
            /**
             * Called when a new frame is available on the output surface.
             * After this is called, the frame is copied into the Bitmap.
             */
            @Override
            @DemoPlayerThread
            public void onFrameAvailable() {
                try {
                    // A sync failure is only logged. The copy and countDown still run, so the
                    // waiting caller is always released.
                    outputSurface.syncToGraphicsFrame();
                } catch (GraphicsException e) {
                    Log.e(TAG, e.getMessage(), e);
                }
                GraphicsUtil.copyPixelsToBitmap(byteBuffer, frameSize.width, frameSize.height, bitmap);
                frameExtractedLatch.countDown();
            }
        };
    }

    /**
     * Initialize output surface, byte buffer and Bitmap objects needed for a particular target
     * frame size. These variables are reused for each frame extracted. If the target extraction
     * size changes, each of these objects must be re-initialized.
     * <p/>
     * Initializing these objects is performed on the DemoPlayer thread.
     *
     * @param frameSize the targeted frame size
     * @return true if initialization was successful
     */
    boolean initOutputVariables(FrameSize frameSize) {
        // Blocks until the runnable has run on the player thread.
        CountDownLatch variablesInitLatch = new CountDownLatch(1);
        postToDemoPlayerThread(getInitOutputVariableRunnable(frameSize), variablesInitLatch);
        try {
            variablesInitLatch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
        // Success needs all three objects. A failed surface creation leaves mOutputSurface null.
        return mBitmap != null && mByteBuffer != null && mOutputSurface != null;
    }

    void postToDemoPlayerThread(final Runnable runnable, final CountDownLatch latch) {
        mDemoPlayerHandler.post(new Runnable() {
            @Override
            public void run() {
                runnable.run();
                // Counts down only if the runnable returns normally, so runnables posted here
                // catch their own exceptions.
                latch.countDown();
            }
        });
    }

    Runnable getInitOutputVariableRunnable(final FrameSize frameSize) {
        return new Runnable() {
            @Override
            @DemoPlayerThread
            public void run() {
                // The buffer and bitmap are assigned even when surface creation fails afterwards.
                mByteBuffer = allocateByteBuffer(frameSize);
                mBitmap = allocateBitmap(frameSize);
                // The surface made for the previous frame size is released before it is replaced.
                if (mOutputSurface != null) {
                    mOutputSurface.setListener(null);
                    mOutputSurface.release();
                }
                try {
                    mOutputSurface = createOutputSurface(frameSize);
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                    mOutputSurface = null;
                }
            }
        };
    }

    Runnable getReleaseRunnable() {
        return new Runnable() {
            @Override
            @DemoPlayerThread
            public void run() {
                if (mOutputSurface != null) {
                    // Clears the listener first, so no late frame callback writes into the bitmap.
                    mOutputSurface.setListener(null);
                    mOutputSurface.release();
                }
                // Drops pending messages, then ends the thread. A later prepare creates a new one.
                mDemoPlayerHandler.removeCallbacksAndMessages(null);
                mDemoPlayerHandler.getLooper().quit();
            }
        };
    }

    /**
     * @return the new OutputSurface
     * @throws GraphicsException when an unexpected error occurs in creating the context
     *                           and window for OpenGL drawing
     */
    @DemoPlayerThread
    OutputSurface createOutputSurface(FrameSize frameSize) throws GraphicsException {
        OutputSurface outputSurface = new OutputSurface();
        outputSurface.setup(frameSize.width, frameSize.height);
        return outputSurface;
    }

    /**
     * @return the new ByteBuffer
     */
    @DemoPlayerThread
    ByteBuffer allocateByteBuffer(FrameSize frameSize) {
        // 4 bytes per pixel. For example, 1920x1080 needs 8,294,400 bytes.
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(frameSize.width *
                frameSize.height * 4);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        return byteBuffer;
    }

    /**
     * @return the new Bitmap
     */
    @DemoPlayerThread
    Bitmap allocateBitmap(FrameSize frameSize) {
        // ARGB_8888 also uses 4 bytes per pixel, matching the buffer size.
        return Bitmap.createBitmap(frameSize.width, frameSize.height, Bitmap.Config.ARGB_8888);
    }

    void setOutputSurface(DemoPlayer demoPlayer, OutputSurface outputSurface) {
        // The player renders decoded frames into this surface, which triggers onFrameAvailable.
        demoPlayer.setSurface(outputSurface.getSurface());
    }

    FrameExtractorRendererBuilder newRendererBuilder(Uri videoSource, FrameExtractorRendererBuilder.VideoPreparedListener videoPreparedListener) {
        return new FrameExtractorRendererBuilder(mContext, mUserAgent, videoSource, videoPreparedListener);
    }

    /**
     * An interface for an object that can cache frames extracted at a particular frame index and particular frame size
     */
    interface Cache {
        /**
         * Given a unique video and frame size, create an ID that uniquely identifies that frame size and video
         * frame index.
         */
        String createID(Uri videoUri, FrameSize frameSize, int frameIndex);

        /**
         * @param id the ID to lookup the cached URI
         * @return true if an existing URI is cached at this ID
         */
        boolean contains(String id);

        /**
         * @param id the ID the uri is cached at
         * @return the Uri cached at this ID
         */
        Uri get(String id);

        /**
         * Store a URI of an extracted frame at its unique ID
         *
         * @return the URI to the cached frame
         */
        Uri put(String id, Bitmap frame);
    }
}
