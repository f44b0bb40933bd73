/*
 * Runs frame-extraction requests for a subclass. Public calls are posted to a Handler on the
 * constructing thread, which checks state there and passes JobBase work to a JobManager backed by
 * one named worker thread. A successful prepare() creates the JobManager, queues a job that
 * deletes the cache root directory, then calls doPrepare(). The getFrames* methods check their
 * arguments, ask the subclass for a job, queue it and return its id at once. Failures reach
 * listeners through an ImageObservable and are kept in mErrorId and mException between calls.
 * reset() drops all observers, cancels queued jobs and runs doReset() on the worker.
 */
package com.torterex.media;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.MainThread;

import com.torterex.common.GPFileUtil;
import com.torterex.common.Log;
import com.torterex.common.concurrent.JobBase;
import com.torterex.common.concurrent.JobManager;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Subclasses supply doPrepare() and the three job factories, and must override isPrepared(), which
 * is false here, before any request is accepted.
 */
public abstract class ImageExtractorBase implements IImageExtractor {
    private static final String TAG = ImageExtractorBase.class.getSimpleName();

    public static final int DEFAULT_IMAGE_QUALITY = 80;
    public static final ImageOutputFormat DEFAULT_IMAGE_OUTPUT_FORMAT = ImageOutputFormat.JPEG;

    /**
     * Used both as the cache subdirectory name and as the worker thread's name.
     */
    private static final String IMAGE_EXT_DIR_NAME = "gpimageext";

    /**
     * Backed by a single thread, so work submitted through it runs one task at a time.
     */
    private final ExecutorService mExecutor;

    /**
     * Held weakly, so this object does not keep the Context reachable.
     */
    protected final WeakReference<Context> mContextRef;
    protected final File mCacheRootDir;
    protected final Handler mEventHandler;
    protected final ImageObservable mImageObservable;

    /**
     * Null until the first prepare() reaches the not-prepared branch; each such prepare() replaces
     * it. cancelAll() and resetInternal() check for null, while cancel() uses it directly.
     */
    protected JobManager<JobBase> mJobManager;
    /**
     * Last error. Only ERROR_ID_NOT_PREPARED makes verifyRequestParameters() reject requests;
     * prepare() and resetInternal() clear it back to ERROR_ID_NONE.
     */
    protected int mErrorId;
    protected Exception mException;

    public ImageExtractorBase(Context context) {
        super();
        this.mContextRef = new WeakReference<Context>(context);

        // getExternalCacheDir() returns null when external storage is unavailable, so the internal
        // cache directory is used instead.
        final File cacheDir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() :
                context.getCacheDir();
        this.mCacheRootDir = new File(cacheDir, IMAGE_EXT_DIR_NAME);
        this.mCacheRootDir.mkdirs();

        // Binds to the calling thread's Looper, so the constructor must run on a Looper thread;
        // every Runnable posted below runs there in posting order.
        this.mEventHandler = new Handler();
        // The observable posts its own work to this same handler, keeping notifications in order
        // with the operations posted here.
        this.mImageObservable = new ImageObservable(this.mEventHandler);

        this.mExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, IMAGE_EXT_DIR_NAME);
            }
        });
    }

    @Override
    public void registerObserver(final IImageListener listener) {
        // Posted rather than done directly, so registration is ordered with the other operations
        // already queued on the handler thread.
        this.mEventHandler.post(new Runnable() {
            @Override
            public void run() {
                ImageExtractorBase.this.mImageObservable.registerObserver(listener);
                Log.d(TAG, "registerObserver obs count," + ImageExtractorBase.this.mImageObservable.getObservers().size());
            }
        });
    }

    @Override
    public void unregisterObserver(final IImageListener listener) {
        this.mEventHandler.post(new Runnable() {
            @Override
            public void run() {
                ImageExtractorBase.this.mImageObservable.unregisterObserver(listener);
                Log.d(TAG, "unregisterObserver obs count," + ImageExtractorBase.this.mImageObservable.getObservers().size());
            }
        });
    }

    @Override
    public void prepare(Uri baseUri) {
        prepare(baseUri, C.OUTPUT_WIDTH_SAME_AS_SOURCE, C.OUTPUT_HEIGHT_SAME_AS_SOURCE, C.CLIP_LENGTH_SAME_AS_SOURCE);
    }

    @Override
    public void prepare(final Uri baseUri,
                        final int outputWidth,
                        final int outputHeight,
                        final long clipLengthUs) {
        this.mEventHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.d(TAG, "prepare, isPrepared," + baseUri.getPath() + "," + isPrepared());
                    // The previous error is cleared first, so a stale ERROR_ID_NOT_PREPARED does
                    // not outlive a new attempt.
                    ImageExtractorBase.this.mErrorId = IImageListener.ERROR_ID_NONE;
                    ImageExtractorBase.this.mException = null;
                    // A second prepare() leaves the current JobManager and subclass state
                    // untouched and only reports ERROR_ID_ALREADY_PREPARED, with id 0 and time 0.
                    if (isPrepared()) {
                        ImageExtractorBase.this.mErrorId = IImageListener.ERROR_ID_ALREADY_PREPARED;
                        ImageExtractorBase.this.mImageObservable.notifyOnError(0, 0, ImageExtractorBase.this.mErrorId, ImageExtractorBase.this.mException);
                    } else {
                        ImageExtractorBase.this.mJobManager = new JobManager<>(ImageExtractorBase.this.mExecutor);
                        // Queued before doPrepare() runs, so the directory delete is ahead of
                        // anything the subclass enqueues during preparation.
                        ImageExtractorBase.this.mJobManager.enqueueJob(new CleanupRootJob());
                        ImageExtractorBase.this.doPrepare(baseUri, outputWidth, outputHeight, clipLengthUs);
                    }
                } catch (Exception e) {
                    // On failure, queued work is cancelled and a ResetJob with no listener runs
                    // doReset() on the worker. The error becomes ERROR_ID_NOT_PREPARED, which
                    // later requests keep reporting until reset() or prepare() clears it.
                    if (ImageExtractorBase.this.mJobManager != null) {
                        ImageExtractorBase.this.mJobManager.cancelAll();
                        ImageExtractorBase.this.mJobManager.enqueueJob(new ResetJob(null));
                    }
                    ImageExtractorBase.this.mErrorId = IImageListener.ERROR_ID_NOT_PREPARED;
                    ImageExtractorBase.this.mException = e;
                    ImageExtractorBase.this.mImageObservable.notifyOnError(0, 0, ImageExtractorBase.this.mErrorId, ImageExtractorBase.this.mException);
                }
            }
        });
    }

    @Override
    public void reset(final IResetListener resetListener) {
        // Logged on the caller's thread; the reset itself is posted.
        Log.d(TAG, "reset");
        this.mEventHandler.post(new Runnable() {
            @Override
            public void run() {
                resetInternal(resetListener);
            }
        });
    }

    @MainThread
    private void resetInternal(final IResetListener resetListener) {
        Log.d(TAG, "resetInternal");
        this.mErrorId = IImageListener.ERROR_ID_NONE;
        this.mException = null;

        // Observers are read when each posted notification runs, so notifications still queued
        // behind this reach no one; listeners must register again after a reset.
        this.mImageObservable.unregisterAll();

        // If prepare() never created a JobManager, nothing is queued and the listener's
        // onResetDone() is never called.
        if (this.mJobManager != null) {
            this.mJobManager.cancelAll();
            // Cancelling first keeps pending extraction jobs from running; the ResetJob is queued
            // after the cancel.
            this.mJobManager.enqueueJob(new ResetJob(resetListener));
        }
    }

    @Override
    public void setOutputFormat(ImageOutputFormat outputFormat) {
        // empty
    }

    @Override
    public void setOutputQuality(int outputQuality) {
        // empty
    }

    @Override
    public File getCacheRootDir() {
        return this.mCacheRootDir;
    }

    private class CleanupRootJob extends JobBase {
        /**
         * Captured when the job is constructed, on the handler thread inside prepare().
         */
        private final File mClipRootDir = getCacheRootDir();

        protected CleanupRootJob() {
            super(-1);
        }

        @Override
        public Void call() throws Exception {
            Log.d(TAG, "delete: " + this.mClipRootDir.getPath());
            GPFileUtil.deleteFile(this.mClipRootDir);

            return null;
        }
    }

    /**
     * Runs on an AsyncTask thread, so waiting for a cancelled job never blocks the handler thread.
     * It waits at most one second, and the job directory is deleted in the finally block whether
     * the wait finished, timed out or threw.
     */
    private static class CleanupTask extends AsyncTask<Void, Void, Void> {
        private final JobBase mJob;
        private final File mJobDir;

        CleanupTask(JobBase job, File jobDir) {
            this.mJob = job;
            this.mJobDir = jobDir;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                if (this.mJob != null) {
                    // get() may throw because the job was cancelled or did not finish in time; the
                    // exception is printed and the directory is still deleted.
                    this.mJob.get(1, TimeUnit.SECONDS);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                Log.d(TAG, "delete: " + this.mJobDir.toString());
                GPFileUtil.deleteFile(this.mJobDir);
            }

            return null;
        }
    }

    /**
     * Runs doReset() on the worker thread, then posts onResetDone() back to the handler thread.
     * The listener is held weakly, so if the caller drops it, no callback is made.
     */
    private class ResetJob extends JobBase {
        private final WeakReference<IResetListener> mResetListenerRef;

        ResetJob(IResetListener resetListener) {
            super(-SystemClock.elapsedRealtime());
            this.mResetListenerRef = new WeakReference<>(resetListener);
        }

        @Override
        public Void call() throws Exception {
            final long t1 = SystemClock.elapsedRealtime();
            doReset();
            Log.d(TAG, "doReset: elapsed," + (SystemClock.elapsedRealtime() - t1));

            // Posted so that onResetDone() runs on the handler thread rather than on the worker.
            ImageExtractorBase.this.mEventHandler.post(new Runnable() {
                @Override
                public void run() {
                    IResetListener resetListener = ResetJob.this.mResetListenerRef.get();
                    if (resetListener != null) {
                        resetListener.onResetDone();
                    }
                }
            });

            return null;
        }
    }

    /**
     * Hook run on the worker thread by ResetJob, both on reset() and after a failed prepare().
     */
    protected void doReset() {
        // empty
    }

    /**
     * Called on the handler thread; an exception thrown here puts the extractor into
     * ERROR_ID_NOT_PREPARED.
     */
    abstract protected void doPrepare(Uri baseUri, int outputWidth, int outputHeight, long clipLengthUs) throws IOException;

    @Override
    public void cancelAll() {
        // Posted, and it cancels jobs only; unlike cancel(), it starts no deletion of job output
        // directories.
        this.mEventHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ImageExtractorBase.this.mJobManager != null) {
                    ImageExtractorBase.this.mJobManager.cancelAll();
                }
            }
        });
    }

    @Override
    public void cancel(int requestId) {
        // Runs directly on the calling thread, unlike the posted methods. CleanupTask accepts a
        // null job and still deletes the directory.
        JobBase job = this.mJobManager.cancelJob(requestId);
        final File jobDir = getJobOutputDir(requestId);
        new CleanupTask(job, jobDir).execute();
    }

    protected File getJobOutputDir(long requestId) {
        // Each request writes under a directory named by its decimal id; for example, id 42 gives
        // <cache root>/42.
        return new File(getCacheRootDir(), Long.toString(requestId));
    }

    /**
     * Read on the handler thread when prepare() and enqueueJob() run.
     */
    protected boolean isPrepared() {
        return false;
    }

    /**
     * Factories are called on the caller's thread before anything is posted; the timeout is passed
     * to the job unchanged.
     */
    abstract protected JobBase createGetFramesAtJob(long startTimeUs, int frameCount, long timeoutMs);

    abstract protected JobBase createGetFramesAfterJob(long startTimeUs, int frameCount, long timeoutMs);

    abstract protected JobBase createGetFramesBeforeJob(long startTimeUs, int frameCount, long timeoutMs);

    /**
     * Returns the job's id at once, even if the posted check rejects the job. A rejection then
     * arrives as onError with that same id.
     */
    protected long enqueueJob(final JobBase job) {
        this.mEventHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Checked when the Runnable runs, not when enqueueJob() was called, so a
                    // prepare() posted earlier is already applied.
                    if (!isPrepared()) {
                        ImageExtractorBase.this.mErrorId = IImageListener.ERROR_ID_NOT_PREPARED;
                        ImageExtractorBase.this.mException = new IOException("ImageExtractor.enqueueJob");
                        ImageExtractorBase.this.mImageObservable.notifyOnError(job.id(), 0, ImageExtractorBase.this.mErrorId, ImageExtractorBase.this.mException);
                    } else {
                        ImageExtractorBase.this.mJobManager.enqueueJob(job);
                        Log.d(TAG, "enqueueJob,jobid," + Long.toHexString(job.id()));
                    }
                } catch (Exception e) {
                    // Any exception from JobManager.enqueueJob() is reported as
                    // ERROR_ID_ERROR_DURING_REQUEST_QUEUE for this job.
                    ImageExtractorBase.this.mErrorId = IImageListener.ERROR_ID_ERROR_DURING_REQUEST_QUEUE;
                    ImageExtractorBase.this.mException = e;
                    ImageExtractorBase.this.mImageObservable.notifyOnError(job.id(), 0, ImageExtractorBase.this.mErrorId, ImageExtractorBase.this.mException);
                }
            }
        });

        return job.id();
    }

    @Override
    public long getFramesAt(long startTimeUs, int frameCount) {
        // TIMEOUT_NONE (-1) is passed through unchanged to the subclass job.
        return getFramesAt(startTimeUs, frameCount, TIMEOUT_NONE);
    }

    @Override
    public long getFramesAt(long startTimeUs, int frameCount, long timeoutMs) {
        // Returns -1 without creating a job when verifyRequestParameters() fails; otherwise
        // returns the queued job's id.
        return !verifyRequestParameters(startTimeUs, frameCount) ?
                -1 :
                enqueueJob(createGetFramesAtJob(startTimeUs, frameCount, timeoutMs));
    }

    /**
     * @return Returns the id of the job if started, otherwise returns -1.
     * @see #getFramesAfter(long, int, long)
     */
    @Override
    public long getFramesAfter(long startTimeUs, int frameCount) {
        return getFramesAfter(startTimeUs, frameCount, TIMEOUT_NONE);
    }

    /**
     * @return Returns the id of the job if started, otherwise returns -1.
     */
    @Override
    public long getFramesAfter(long startTimeUs, int frameCount, long timeoutMs) {
        return !verifyRequestParameters(startTimeUs, frameCount) ?
                -1 :
                enqueueJob(createGetFramesAfterJob(startTimeUs, frameCount, timeoutMs));
    }

    @Override
    public long getFramesBefore(long startTimeUs, int frameCount) {
        return getFramesBefore(startTimeUs, frameCount, TIMEOUT_NONE);
    }

    @Override
    public long getFramesBefore(long startTimeUs, int frameCount, long timeoutMs) {
        return !verifyRequestParameters(startTimeUs, frameCount) ?
                -1 :
                enqueueJob(createGetFramesBeforeJob(startTimeUs, frameCount, timeoutMs));
    }

    /**
     * Runs on the caller's thread. Checks run in order, for example: startTimeUs -5 logs and
     * fails; frameCount 0 logs and fails; after a failed prepare() it reports onError with id 0
     * and the start time and fails. Otherwise it clears any other error, such as
     * ERROR_ID_ALREADY_PREPARED, and passes.
     */
    private boolean verifyRequestParameters(long startTimeUs, int frameCount) {
        boolean ret = false;

        if (startTimeUs < 0) {
            Log.e(TAG, "invalid time," + startTimeUs);
        } else if (frameCount <= 0) {
            Log.e(TAG, "invalid count," + frameCount);
        } else if (ImageExtractorBase.this.mErrorId == IImageListener.ERROR_ID_NOT_PREPARED) {
            ImageExtractorBase.this.mImageObservable.notifyOnError(0, startTimeUs,
                    ImageExtractorBase.this.mErrorId, ImageExtractorBase.this.mException);
        } else {
            ImageExtractorBase.this.mErrorId = IImageListener.ERROR_ID_NONE;
            ImageExtractorBase.this.mException = null;
            ret = true;
        }

        return ret;
    }
}
