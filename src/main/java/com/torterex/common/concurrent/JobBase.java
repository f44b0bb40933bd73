/*
 * Base for a Callable job with a numeric id. JobManager attaches the job's Future right after
 * submitting it. cancel and get act on that Future and only log when none is attached. cancel also
 * sets a volatile flag that call() can poll.
 */
package com.torterex.common.concurrent;

import com.torterex.common.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

@Deprecated
public abstract class JobBase implements Callable<Void>
{
    private static final String TAG = JobBase.class.getSimpleName();

    protected volatile boolean mCancelRequested;
    /**
     * Assigned only after executor.submit returns. A cancel in that gap sets the flag but
     * interrupts nothing.
     */
    protected Future<Void> mTask;

    private final long mId;

    protected JobBase(long id)
    {
        mId = id;
    }

    public long id()
    {
        return mId;
    }

    /**
     * Sets mCancelRequested and interrupts the running task, if any. Subclasses should check
     * mCancelRequested in call() to stop early.
     */
    public void cancel()
    {
        mCancelRequested = true;

        if(mTask == null)
        {
            Log.i(TAG, "null task, nothing to cancel");
        }
        else
        {
            mTask.cancel(true);
        }
    }

    public void get(long timeout, TimeUnit unit) throws ExecutionException, InterruptedException, TimeoutException
    {
        if(mTask == null)
        {
            Log.i(TAG, "null task, nothing to get");
        }
        else
        {
            // The result is discarded; this only waits, rethrowing the job's failure, its
            // cancellation or a timeout.
            mTask.get(timeout, unit);
        }
    }

    void setFuture(Future<Void> future)
    {
        mTask = future;
    }
}
