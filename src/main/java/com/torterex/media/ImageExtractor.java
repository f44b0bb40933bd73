/*
 * Pulls still images out of an MP4 video by driving an ExoPlayer pipeline whose frame renderer
 * passes each decoded bitmap to whichever extraction job is running. doPrepare must build the
 * player, cache and renderer before any job runs, and doReset tears them down. Each job seeks,
 * resumes playback, writes arriving frames to a per-job directory, records them in an LRU cache
 * keyed by frame time, and reports them through mImageObservable. The job's thread blocks on a
 * countdown latch until enough frames are reported or an error, boundary or timeout drains it. The
 * before-time job repeats ever wider backward seeks until it has enough earlier frames or reaches
 * the start.
 */
package com.torterex.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.view.Surface;

import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.extractor.Extractor;
import com.google.android.exoplayer.extractor.ExtractorSampleSource;
import com.google.android.exoplayer.extractor.mp4.Mp4Extractor;
import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.upstream.DefaultAllocator;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;
import com.google.android.exoplayer.util.Util;
import com.torterex.common.GPHttpUtil;
import com.torterex.common.Log;
import com.torterex.common.concurrent.JobBase;
import com.torterex.media.player.ExoPlayerController;
import com.torterex.media.player.contract.IVideoSizeListener;
import com.torterex.media.player.contract.IVideoStatusListener;
import com.torterex.media.view.ISurfaceReceiver;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Extracts bitmaps from specific frames of a video.
 *
 * Call prepare(), then createGetFramesAtJob(), createGetFramesAfterJob(), or createGetFramesBeforeJob(),
 * then submit the job to the JobManager.
 */
public class ImageExtractor extends ImageExtractorBase {
    private static final String TAG = ImageExtractor.class.getSimpleName();

    /**
     * These are optional to set before calling to prepare().
     */
    private ImageOutputFormat mOutputFormat = DEFAULT_IMAGE_OUTPUT_FORMAT;
    /**
     * Both output settings are read in processBitmap each time a frame is written to disk, so a
     * change applies to the next image written.
     */
    private int mOutputQuality = DEFAULT_IMAGE_QUALITY;

    /**
     * Null before doPrepare and after doReset; isPrepared and the job code use that null check to
     * tell whether a pipeline exists.
     */
    private ExoPlayerController mExoPlayerController;

    /**
     * Job ids come from getAndIncrement on this counter, which starts at the boot-relative clock;
     * each id names the job's cache subdirectory in hex and tags its notifications.
     */
    private AtomicLong mRequestCounter = new AtomicLong(SystemClock.elapsedRealtime());
    /**
     * The renderer keeps one fixed observer that forwards here, so the running job can swap itself
     * in and out; with no job running, frames go to EMPTY.
     */
    private final AtomicReference<IBitmapObserver> mBitmapObserverHolder =
            new AtomicReference<>(IBitmapObserver.EMPTY);
    /**
     * One instance serves as both the status and the size listener, for the renderer factory and
     * for the controller.
     */
    private VideoRendererListener mVideoRendererListener = new VideoRendererListener();
    /**
     * Shared by the renderer factory and every job; keys are frame times in microseconds.
     */
    private ImageLruCache mImageLruCache;

    public ImageExtractor(Context context) {
        super(context);
    }

    /**
     * Sets the desired output format for disk-based images.
     * Optional.
     * If not called, defaults to DEFAULT_IMAGE_OUTPUT_FORMAT.
     * @param outputFormat - the desired output image format
     */
    @Override
    public void setOutputFormat(ImageOutputFormat outputFormat) {
        mOutputFormat = outputFormat;
    }

    /**
     * Sets the desired output quality for disk-based images.
     * Optional.
     * If not called, defaults to 80.
     * @param outputQuality - the desired quality 0-100
     */
    @Override
    public void setOutputQuality(int outputQuality) {
        mOutputQuality = outputQuality;
    }

    /**
     * Prepare the extractor for use.
     */
    @Override
    protected void doPrepare(Uri uri, final int outputWidth, final int outputHeight,
                             final long clipLengthUs) throws IOException {
        // If the context reference yields no context, preparation quietly does nothing and
        // isPrepared stays false.
        Context context = mContextRef.get();

        if (context == null) {
            Log.i(TAG, "preparePipeline: null context, nothing to do");
            return;
        }

        // A second prepare without doReset in between is refused, since the old controller would
        // otherwise be dropped unreleased.
        if (mExoPlayerController != null) {
            throw new IllegalStateException("ExoPlayer already prepared");
        }

        // Descriptors from an earlier session are evicted before a fresh cache replaces the
        // object.
        if (mImageLruCache != null) {
            mImageLruCache.evictAll();
        }
        mImageLruCache = new ImageLruCache();

        String userAgent = Util.getUserAgent(context, GPHttpUtil.getHeaderUserAgent(context));
        DataSource dataSource = new DefaultUriDataSource(context, userAgent);
        // Only the MP4 extractor is offered; the two numbers are the allocator's individual
        // allocation size and the sample source's requested buffer size in bytes.
        SampleSource sampleSource = new ExtractorSampleSource(uri, dataSource,
                new DefaultAllocator(65536),
                10485760,
                new Extractor[] {
                        new Mp4Extractor()
                });

        // The controller field is read when setSurface runs, not when this receiver is built, so
        // calls reach the controller created further down.
        ISurfaceReceiver surfaceReceiver = new ISurfaceReceiver() {
            @Override
            public void setSurface(@Nullable Surface surface) {
                mExoPlayerController.setSurface(surface);
            }
        };

        VideoFrameRendererFactory videoRendererFactory =
                new VideoFrameRendererFactory(context, sampleSource,
                        surfaceReceiver, mVideoRendererListener, mVideoRendererListener, mEventHandler);

        videoRendererFactory.setOutputResolution(outputWidth, outputHeight);
        // Forwards every rendered frame to whatever observer the holder contains at that moment.
        videoRendererFactory.setBitmapObserver(new IBitmapObserver() {
            @Override
            public void processBitmap(Bitmap bitmap, int outputWidth, int outputHeight, Bitmap.Config bitmapConfig,
                                      long timeUs) {
                mBitmapObserverHolder.get().processBitmap(bitmap,
                        outputWidth, outputHeight, bitmapConfig, timeUs);
            }
        });
        videoRendererFactory.setVideoClockMaster(true);
        videoRendererFactory.setImageLruCache(mImageLruCache);

        // The controller shares the sample source and renderer factory built above, so it plays
        // the same stream that the renderer turns into bitmaps.
        mExoPlayerController = new ExoPlayerController(
                sampleSource,
                mVideoRendererListener,
                mVideoRendererListener,
                videoRendererFactory,
                mEventHandler);

        mExoPlayerController.prepare();
    }

    /**
     * Reset the extractor, deleting any cached images and releasing video resources.
     */
    @Override
    protected void doReset() {
        // Nulling after release makes isPrepared false and lets doPrepare run again.
        if (mExoPlayerController != null) {
            mExoPlayerController.release();
            mExoPlayerController = null;
        }
        // The cache object stays but is emptied; the next doPrepare replaces it with a new one.
        if (mImageLruCache != null) {
            mImageLruCache.evictAll();
        }
    }

    /**
     * Each factory method only builds the job; it runs when its call method is invoked, and the
     * three differ only in the extraction mode and, for the before-time job, in how seeking is
     * done.
     */
    @Override
    protected JobBase createGetFramesAtJob(long atTimeUs, int count, long timeoutMs) {
        return new ExtractAtJob(count, atTimeUs, timeoutMs);
    }

    @Override
    protected JobBase createGetFramesAfterJob(long afterTimeUs, int count, long timeoutMs) {
        return new ExtractAfterJob(count, afterTimeUs, timeoutMs);
    }
    @Override
    protected JobBase createGetFramesBeforeJob(long beforeTimeUs, int count, long timeoutMs) {
        return new ExtractBeforeJob(count, beforeTimeUs, timeoutMs);
    }

    @Override
    protected boolean isPrepared() {
        return (mExoPlayerController != null);
    }

    /**
     * An abstract base class for an image extraction job.
     * Runs asynchronously.
     */
    abstract class ExtractJobBase extends JobBase implements IBitmapObserver, ExoPlayer.Listener {

        /**
         * Sent to the renderer with every state update so it knows which frames around the
         * requested time to deliver.
         */
        protected final int mExtractionMode;

        private boolean mTimeoutOccurred;

        /**
         * Stays -1 until the first seek, then holds the last seek target in microseconds.
         */
        private long mLastSeekToUs = -1L;

        protected final int mRequestedFrameCount;

        /**
         * The caller-requested time. Interpretation depends on mExtractionMode.
         * Basically, just means there was a user-initiated seek at this time.
         * Does not reflect internal seeks to obtain multiple frames.
         */
        protected final long mRequestedTimeUs;

        /**
         * Starts at the requested count and drops by one per reported frame; errors and the start
         * boundary drain it at once so call can return. A count of zero lets await return
         * immediately.
         */
        protected final CountDownLatch mFrameCountLatch;

        private final File mJobDir;

        private final long mTimeoutMs;

        protected ExtractJobBase(int frameCount, long extractionTimeUs, int extractionMode, long timeoutMs) {
            super(ImageExtractor.this.mRequestCounter.getAndIncrement());
            Log.d(TAG, "ExtractJobBase,id/time/count/timeout," +
                    Long.toHexString(id()) + "," + extractionTimeUs + "," + frameCount + "," + timeoutMs);
            mRequestedFrameCount = frameCount;
            mRequestedTimeUs = extractionTimeUs;
            mExtractionMode = extractionMode;
            // Use the job ID as a unique subdirectory name in mCacheRootDir.
            mJobDir = new File(mCacheRootDir, Long.toHexString(id()));
            mFrameCountLatch = new CountDownLatch(frameCount);

            mTimeoutMs = timeoutMs;
        }

        @Override
        public Void call() throws Exception {
            try {
                // The renderer learns the wanted count and time before the job starts listening to
                // player events.
                if (mExoPlayerController != null) {
                    Log.d(TAG, "resumeRenderer: count/time/mode," + mRequestedFrameCount + "," +
                            mRequestedTimeUs + "," + mExtractionMode);
                    resumeRenderer(mRequestedFrameCount, mRequestedTimeUs);

                    mExoPlayerController.setOnPlayerEventListener(this);
                }
                // The cache is grown to at least the requested count so frames held for one job
                // are not evicted before they are reported.
                if (mRequestedFrameCount > mImageLruCache.maxSize()) {
                    mImageLruCache.resize(mRequestedFrameCount);
                }
                // The job installs itself as the bitmap observer before doCall seeks, so frames
                // decoded after the seek reach this job.
                mBitmapObserverHolder.set(this);
                mImageObservable.init(mRequestedFrameCount);

                doCall();

                Log.d(TAG, "mFrameCountLatch.await,timeout," + mTimeoutMs);
                long t1 = SystemClock.elapsedRealtime();
                // A positive timeout bounds the wait and reports a timeout error if the latch has
                // not reached zero; zero or less waits with no limit.
                if (mTimeoutMs > 0) {
                    boolean isNormalCountdown = mFrameCountLatch.await(mTimeoutMs, TimeUnit.MILLISECONDS);
                    mTimeoutOccurred = !isNormalCountdown;
                    if (mTimeoutOccurred) {
                        mImageObservable.notifyOnError(id(), mRequestedTimeUs,
                                IImageListener.ERROR_ID_REQUEST_TIMED_OUT,
                                null);
                    }
                } else {
                    mFrameCountLatch.await();
                }
                Log.d(TAG, "after await,elapsed," + (SystemClock.elapsedRealtime() - t1));
            } finally {
                // Detaching listener and observer in finally keeps later frames and player events
                // from reaching a finished or failed job.
                if (mExoPlayerController != null) {
                    mExoPlayerController.setOnPlayerEventListener(null);
                }
                mBitmapObserverHolder.set(IBitmapObserver.EMPTY);
            }
            return null;
        }

        protected void doCall() throws Exception {
            Log.d(TAG, "base doCall,id/time/mode," +
                    Long.toHexString(id()) + "," + mRequestedTimeUs + "," +
                    mExtractionMode);

            seekTo(mRequestedTimeUs);
            mExoPlayerController.resume();

            Log.d(TAG, "exiting doCall,id," + Long.toHexString(id()));
        }

        protected void seekTo(long seekToUs) {
            // The controller seeks in milliseconds, so the value is divided with truncation;
            // 1,234,567 µs becomes 1,234 ms, while the exact microsecond value is kept for
            // getLastSeekToUs.
            mExoPlayerController.seekTo((seekToUs / 1000));
            mLastSeekToUs = seekToUs;
        }

        protected long getLastSeekToUs() {
            return mLastSeekToUs;
        }

        /**
         * Runs on the rendering worker; if that thread is interrupted the frame is ignored and the
         * latch is not counted down.
         */
        @Override
        @WorkerThread
        public void processBitmap(final Bitmap bitmap,
                                   final int outputWidth,
                                   final int outputHeight,
                                   final Bitmap.Config config,
                                   final long timeUs) {
            try {
                if (!Thread.currentThread().isInterrupted()) {
                    // A cached descriptor for the same frame time is reused instead of writing the
                    // image again.
                    ImageLruCache.ImageDescriptor desc = mImageLruCache.get(timeUs);
                    if (desc != null) {
                        // Handle the common case where the same bitmap is called for again,
                        // using the cached version of the image.
                        Log.d(TAG, "processBitmap: cache hit,keys/time/desc," +
                                mImageLruCache.snapshot().keySet().toString() + "," + timeUs + "," + desc.toString());
                        postProcessImage(desc);
                    } else {
                        // Write the bitmap to the disk and process it.
                        mJobDir.mkdirs();
                        // The file is named by frame time inside the job directory, for example
                        // 500000 plus the format's extension.
                        File diskFile = new File(
                                mJobDir,
                                Long.toString(timeUs) + "." + mOutputFormat.getExtension());
                        Log.d(TAG, "processBitmap: writeToDisk," + diskFile.getPath());
                        Uri uri = ImageUtil.writeToDisk(bitmap, mOutputFormat, mOutputQuality, diskFile);
                        desc = new ImageLruCache.ImageDescriptor(timeUs, uri, outputWidth, outputHeight);
                        mImageLruCache.put(desc);
                        postProcessImage(desc);
                    }
                }
            } catch (Exception ex) {
                // Any failure while writing or reporting is stored as a processing error, reported
                // with the frame's time, and the latch is drained so call does not wait for frames
                // that will not come.
                ex.printStackTrace();
                mErrorId = IImageListener.ERROR_ID_ERROR_DURING_PROCESSING;
                mException = ex;
                mImageObservable.notifyOnError(id(), timeUs, mErrorId, mException);
                unblockFrameCountLatch();
            }
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            Log.d(TAG, "pwr/state," + playWhenReady + "," + playbackState);
            // Reaching the end of the stream only reports the end boundary at the current
            // position; the latch is not counted down here.
            if (playbackState == ExoPlayer.STATE_ENDED) {
                Log.d(TAG, "ExoPlayer.STATE_ENDED");
                mImageObservable.notifyOnBoundaryEnd(id(), mExoPlayerController.getCurrentPosition());
            }
        }

        @Override
        public void onPlayWhenReadyCommitted() {
            Log.d(TAG, "onPlayWhenReadyCommitted,pwr," + mExoPlayerController.getPlayWhenReady());
        }

        @Override
        public void onPlayerError(ExoPlaybackException e) {
            Log.e(TAG, e.toString());
            mErrorId = IImageListener.ERROR_ID_ERROR_DURING_PROCESSING;
            // A resolution failure wrapped as the cause gets its own error id; any other cause
            // keeps the generic processing error.
            if (e.getCause() != null) {
                if (e.getCause() instanceof GraphicsResolutionNotSupportedException) {
                    Log.e(TAG, "ERROR_ID_RESOLUTION_NOT_SUPPORTED");
                    mErrorId = IImageListener.ERROR_ID_RESOLUTION_NOT_SUPPORTED;
                }
            }
            // Player errors carry no frame time, so 0 is reported, and the latch is drained so the
            // waiting job returns.
            mImageObservable.notifyOnError(id(), 0L, mErrorId, e);
            unblockFrameCountLatch();
        }

        /**
         * Called from processBitmap, default implementation notifies the observable for every extracted frame.
         * May be overridden to do otherwise.
         * @param desc - the descriptor of the newly-added image
         */
        @WorkerThread
        protected void postProcessImage(final ImageLruCache.ImageDescriptor desc) {
            if (!Thread.currentThread().isInterrupted()) {
                Log.d(TAG, "base postProcessImage,id/time/latch," +
                        Long.toHexString(id()) + "," + desc.timeUs + "," +
                        mFrameCountLatch.getCount());
                notifyOnImage(desc);
                // The renderer is told how many frames remain after this one before the latch
                // drops; with the latch at 3 it is told 2 and the latch then becomes 2, and the
                // last frame tells it 0.
                resumeRenderer((int)mFrameCountLatch.getCount() - 1, mRequestedTimeUs);
                mFrameCountLatch.countDown();
                Log.d(TAG, "end postProcessImage,id/latch," +
                        Long.toHexString(id()) + "," + mFrameCountLatch.getCount());
            }
        }

        protected void resumeRenderer(int requestedFrameCount, long requestedTimeUs) {
            updateRendererState(requestedFrameCount, requestedTimeUs, mExtractionMode);
        }

        protected void pauseRenderer() {
            // A zero frame count with time 0 is sent in the job's own mode.
            updateRendererState(0, 0, mExtractionMode);
        }

        protected void updateRendererState(int requestedFrameCount, long requestedTimeUs, int extractionMode) {
            // State reaches the video renderer only as a message through the controller, carrying
            // count, time and mode together.
            mExoPlayerController.sendMessageToVideoRenderer(
                    VideoFrameTrackRenderer.MSG_UPDATE_RENDERER_STATE,
                    new VideoFrameTrackRenderer.ExtractionState(
                            requestedFrameCount,
                            requestedTimeUs,
                            extractionMode));
        }

        protected void notifyOnImage(ImageLruCache.ImageDescriptor desc) {
            Log.d(TAG, "mImageObservable.notifyOnImage,id/desc," +
                Long.toHexString(id()) + "," + desc.toString());
            mImageObservable.notifyOnImage(id(), desc.uri, desc.outputFormat, desc.width, desc.height, desc.timeUs);
            // A reported frame is dropped from the cache, so the cache only keeps frames not yet
            // reported.
            mImageLruCache.remove(desc.timeUs);
        }

        /**
         * A convenience so cancellations work properly when we didn't exactly get to completing things
         * normally.
         */
        protected void unblockFrameCountLatch() {
            Log.i(TAG, "unblockFrameCountLatch: count," + mFrameCountLatch.getCount());
            // Counts down until zero rather than by a fixed amount, since the remaining count is
            // not known to the caller.
            while (mFrameCountLatch.getCount() > 0) {
                mFrameCountLatch.countDown();
            }
        }
    }


    /**
     * Job to get frames at a specific time.
     */
    class ExtractAtJob extends ExtractJobBase {

        ExtractAtJob(int frameCount, long extractionTimeUs, long timeoutMs) {
            // Passes the inclusive start-time mode; the after-time job below differs only in
            // passing the exclusive after-time mode.
            super(frameCount, extractionTimeUs, C.EXTRACTION_TIME_MODE_START_INCLUSIVE, timeoutMs);
            Log.d(TAG, "ExtractAtJob");
        }
    }

    class ExtractAfterJob extends ExtractJobBase {

        ExtractAfterJob(int frameCount, long extractionTimeUs, long timeoutMs) {
            super(frameCount, extractionTimeUs, C.EXTRACTION_TIME_MODE_AFTER_EXCLUSIVE, timeoutMs);
            Log.d(TAG, "ExtractAfterJob");
        }

    }

    class ExtractBeforeJob extends ExtractJobBase {

        /**
         * Step size used to estimate how far back to seek; it doubles after each pass that still
         * needs frames.
         */
        private long mFramePeriodUs = C.FRAME_PERIOD_60_FPS_US;

        /**
         * Frames must be earlier than this time to count; starts at the requested time and moves
         * to the earliest cached frame after each backward step.
         */
        private long mCurrentSeekRangeEndUs = -1L;

        /**
         * Frames still owed to the caller; drops by the number reported in each pass.
         */
        private int mRemainingFrameCountNeeded;

        ExtractBeforeJob(int frameCount, long extractionTimeUs, long timeoutMs) {
            super(frameCount, extractionTimeUs, C.EXTRACTION_TIME_MODE_BEFORE_EXCLUSIVE, timeoutMs);
            Log.d(TAG, "ExtractBeforeJob");
            mCurrentSeekRangeEndUs = extractionTimeUs;
            mRemainingFrameCountNeeded = frameCount;
        }

        @Override
        protected void doCall() throws Exception {
            Log.d(TAG, "ExtractBeforeJob doCall,id/time/mode," +
                    Long.toHexString(id()) + "," + mRequestedTimeUs + "," +
                    mExtractionMode);

            // Instead of seeking to the requested time, playback starts far enough before it to
            // cover the whole requested count.
            seekBackByFrames(mRequestedTimeUs, mFrameCountLatch.getCount());

            mExoPlayerController.resume();

            Log.d(TAG, "exiting doCall,id," + Long.toHexString(id()));
        }

        <T extends Comparable<? super T>> List<T> asSortedList(Collection<T> c) {
            // Copies into a new list before sorting, so the cache snapshot's key set is left
            // untouched.
            List<T> list = new ArrayList<T>(c);
            java.util.Collections.sort(list);
            return list;
        }

        private void seekBackByFrames(long seekFromUs, long seekFromCountNeeded) {
            Log.d(TAG, "seekBackByFrames, timeUs/offsetFrameCount," + seekFromUs + "," +
                    seekFromCountNeeded);
            // One extra period is added to the count; with a 10,000 µs period, a start of
            // 1,000,000 µs and 2 frames needed, the step is 30,000 and the seek goes to 970,000. A
            // negative result is clamped to 0.
            long backUs = (seekFromCountNeeded + 1) * mFramePeriodUs;
            long seekTimeUs = seekFromUs - backUs;
            if (seekTimeUs < 0) {
                Log.d(TAG, "clamping seekTime,old/new," + seekTimeUs + ",0");
                seekTimeUs = 0L;
            }
            Log.d(TAG, "ExtractBeforeJob,reqtime/back/seek," +
                    seekFromUs + "," + backUs + "," + seekTimeUs);
            seekTo(seekTimeUs);
        }

        private void increaseFramePeriod() {
            long period = mFramePeriodUs * 2;
            Log.d(TAG, "increaseFramePeriod,old/new," + mFramePeriodUs + "," + period);
            mFramePeriodUs = period;
        }

        @Override
        @WorkerThread
        protected void postProcessImage(final ImageLruCache.ImageDescriptor desc) {
            if (!Thread.currentThread().isInterrupted()) {
                Log.d(TAG, "postProcessImage,id/lastseek/seekrangend/buftime," +
                        Long.toHexString(id()) + "," + getLastSeekToUs() + "," + mCurrentSeekRangeEndUs +
                            "," + desc.timeUs);
                int availableImageCount = 0;
                boolean isStartBoundary = false;
                // Frames earlier than the range end stay cached and are not reported yet; the
                // renderer is just told to keep going until playback reaches the end of the range.
                if (desc.timeUs < mCurrentSeekRangeEndUs) {
                    resumeRenderer(mRequestedFrameCount, mCurrentSeekRangeEndUs);
                    return;
                } else {
                    int numNotified = 0;
                    // The frame just handled is already in the cache, so the sorted list is never
                    // empty and earliest is always set.
                    List<Long> times = asSortedList(mImageLruCache.snapshot().keySet());
                    long earliest = times.get(0);
                    try {
                        // A key equal to the range end is excluded. For example, keys
                        // [10,20,30,40] with end 30 give found index 2, so endIdx is 1 and keys 10
                        // and 20 are available. A match at index 0 leaves none. When there is no
                        // match, the key just before the insertion point becomes endIdx.
                        int endIdx = java.util.Collections.binarySearch(times, mCurrentSeekRangeEndUs);
                        Log.d(TAG, "reqtime/endIdx/keys," + mRequestedTimeUs + "," + endIdx + "," +
                                times.toString());
                        if (endIdx < 0) {
                            endIdx = -endIdx - 2;
                            if (endIdx >= times.size()) {
                                endIdx = times.size() - 1;
                            }
                        } else if (endIdx > 0) {
                            endIdx = endIdx - 1;
                        } else {
                            endIdx = -1;
                        }
                        availableImageCount = endIdx + 1;

                        if (availableImageCount > 0) {
                            // The latest frames before the range end are chosen; with keys
                            // [10,20,30,40], end 30 and 3 still needed, endIdx is 1, start clamps
                            // to 0, and 2 frames, 10 and 20, are reported in ascending order.
                            int start = endIdx - mRemainingFrameCountNeeded + 1;
                            if (start < 0) {
                                start = 0;
                            }
                            // Calculate the number of frames we will notify on for the last seek, could be less than remaining count.
                            numNotified = availableImageCount - start;

                            // Notify the GUI for each backwards-looking frame.
                            Long[] notifiedTimes = times.subList(start, start + numNotified).toArray(new Long[0]);
                            Log.d(TAG, "start/end/avail/notif," + start + "," + endIdx + "," +
                                    availableImageCount + "," + numNotified);
                            for (Long val : notifiedTimes) {
                                notifyOnImage(mImageLruCache.get(val));
                            }
                        }
                        // Only what this pass reported is subtracted, so the example above leaves
                        // 1 frame still needed.
                        mRemainingFrameCountNeeded -= numNotified;
                        Log.d(TAG, "time,orig/lastseek/newseek," + mRequestedTimeUs + "," + getLastSeekToUs() +
                            "," + earliest);
                        Log.d(TAG, "count,orig/needed," + mRequestedFrameCount +
                            "," + mRemainingFrameCountNeeded);
                        Log.d(TAG, "keys," + times.toString());

                        // The start counts as reached when the earliest cached frame is at time 0
                        // or the last seek was already clamped to 0.
                        if ((earliest > 0) && (getLastSeekToUs() != 0)) {
                            isStartBoundary = false;
                        } else {
                            isStartBoundary = true;
                        }

                        // Otherwise the next pass looks before the earliest cached frame, seeking
                        // back with the doubled period so a short stretch of frames is less likely
                        // to repeat.
                        if ((mRemainingFrameCountNeeded > 0) && !isStartBoundary) {
                            // Try to get some older content
                            increaseFramePeriod();

                            mCurrentSeekRangeEndUs = earliest;
                            seekBackByFrames(earliest, mRemainingFrameCountNeeded);
                            resumeRenderer(mRemainingFrameCountNeeded, mCurrentSeekRangeEndUs);
                        }
                    } finally {
                        Log.d(TAG, "countDown,avail/latch," + numNotified + "," + mFrameCountLatch.getCount());
                        // The latch drops once per reported frame but never below zero; with the
                        // latch at 3 and 2 reported it becomes 1.
                        while ((numNotified-- > 0) && (mFrameCountLatch.getCount() > 0)) {
                            mFrameCountLatch.countDown();
                        }
                        // At the start boundary no earlier frames exist, so the boundary is
                        // reported and the latch drained even if fewer frames were found.
                        if (isStartBoundary) {
                            Log.d(TAG, "isStartBoundary, earliest," + earliest);
                            mImageObservable.notifyOnBoundaryStart(id());
                            unblockFrameCountLatch();
                        }
                    }

                    Log.d(TAG, "end postProcessImage");
                }

            }
        }
    }

    /**
     * Reports decoder initialization failures as errors and cancels all pending jobs.
     */
    private class VideoRendererListener implements IVideoStatusListener, IVideoSizeListener {
        /**
         * Surface, dropped-frame and size callbacks need no handling here.
         */
        @Override
        public void onDrawnToSurface(Surface surface) {
        }

        @Override
        public void onDroppedFrames(int count, long elapsed) {
        }

        @Override
        public void onDecoderInitializationError(Throwable cause, String detailedMessage,
                                                 String decoderName, String diagnosticInfo) {
            Log.e(TAG, "onDecoderInitializationError");
            // Decoder setup failure is reported as an unsupported resolution with job id -1 and
            // time 0, since no single job owns the decoder.
            mErrorId = IImageListener.ERROR_ID_RESOLUTION_NOT_SUPPORTED;
            mException = new Exception(cause);
            mImageObservable.notifyOnError(-1L, 0L, mErrorId, mException);
            // Cancelling every job is posted to the event handler, so it runs on that handler's
            // thread rather than inside this callback.
            mEventHandler.post(new Runnable() {
                @Override
                public void run() {
                    mJobManager.cancelAll();
                }
            });
        }

        @Override
        public void onDecoderInitialized(String decoderName, long elapsedRealtimeMs, long initializationDurationMs) {
            Log.d(TAG, "onDecoderInitialized," + (decoderName == null ? "null" : decoderName));
        }

        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelAspectRatio) {
        }
    }
}
