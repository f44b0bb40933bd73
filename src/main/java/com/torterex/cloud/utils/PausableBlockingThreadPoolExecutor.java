package com.torterex.cloud.utils;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * This pausable executor is similar to the ThreadPoolExecutor (newFixedThreadPool)
 * with the following differences:
 * <ul><li>When Core pool size and maximum size are inherently the same
 * <li>The {@link #execute(Runnable)} API will block until resources are
 * available to accept the work to its work queue.
 * <li>Additional {@link #await()} and {@link #await(long, TimeUnit)} API's which
 * allow waiting for all work submitted to this executor to finish.  It is is important
 * to note that these API's can only be used for one work batch while the executor is running.
 * They can then be used again for the next work batch assuming that they are
 * done with waiting for the first batch.
 * </ul>
 *
 * <p>
 * Only thread-local variables as to keep track of thread-specific information.
 * They should be cleaned up by adding the corresponding code into
 * {@link #afterExecute(Runnable, Throwable)} or {@link #beforeExecute(Thread, Runnable)}
 * to avoid potential memory leaks.
 * </p>
 */
public class PausableBlockingThreadPoolExecutor extends ThreadPoolExecutor
{
    /**
     * Pause state and the batch-done flag live here, guarded by one lock so workers and waiters
     * see consistent values.
     */
    private Synchronizer mSynchronizer = new Synchronizer();

    /**
     * Holds every task passed to execute that has not yet finished, whether queued or running. A
     * runnable submitted twice is one entry, so its first completion removes it.
     */
    private Set<Runnable> mRunningTasks = Collections.newSetFromMap(new ConcurrentHashMap<Runnable, Boolean>());

    /**
     * Crates a new {@link PausableBlockingThreadPoolExecutor} object. <br>
     * Further documentation can be found at {@link ThreadPoolExecutor#ThreadPoolExecutor(int, int, long, TimeUnit, BlockingQueue, RejectedExecutionHandler)}
     *
     * @param corePoolSize the core pool size to start with and also the maximum pool size
     * @param keepAliveTime when the number of threads is greater than the core, this is the maximum time that excess idle threads will wait for new tasks before terminating.
     * @param unit the time unit for the keepAliveTime argument
     * @param maxBlockingTime the amount of time to block before checking if an offer should be attempted again
     * @param maxBlockingTimeUnit the time unit for the maxBlockingTime argument
     * @param blockingTimeCallback a callback which will get called every time that blocking time is hit when attempting to {@link #execute(Runnable)}. If <code>null</code>, this will block indefinitely until space becomes available.
     * @param workQueue the queue to use for holding tasks before they are executed. This queue will hold only the <tt>Runnable</tt> tasks submitted by the <tt>execute</tt> method.
     */
    public PausableBlockingThreadPoolExecutor(int corePoolSize, long keepAliveTime,
            TimeUnit unit, int maxBlockingTime, TimeUnit maxBlockingTimeUnit,
            Callable<Boolean> blockingTimeCallback, BlockingQueue<Runnable> workQueue)
    {
        // Core and maximum sizes are equal, so a full queue goes straight to BlockThenRunPolicy.
        // The caller then blocks instead of receiving a rejection.
        super(corePoolSize, corePoolSize, keepAliveTime, unit, workQueue,
                new BlockThenRunPolicy(maxBlockingTime, maxBlockingTimeUnit, blockingTimeCallback));
    }

    @Override
    public void setCorePoolSize(int corePoolSize)
    {
        super.setCorePoolSize(corePoolSize);
        // This calls super directly because this class's own setMaximumPoolSize always throws. It
        // keeps the maximum equal to the core size.
        super.setMaximumPoolSize(corePoolSize);
    }

    @Override
    public void setMaximumPoolSize(int maximumPoolSize)
    {
        // The maximum only changes through setCorePoolSize, which keeps it equal to the core size.
        throw new UnsupportedOperationException("setMaximumPoolSize is not supported.");
    }

    @Override
    public void setRejectedExecutionHandler(RejectedExecutionHandler handler)
    {
        // Replacing the handler would remove the blocking behaviour of execute.
        throw new UnsupportedOperationException("setRejectedExecutionHandler is not supported.");
    }

    public void await() throws InterruptedException
    {
        // This returns at once if the batch already finished, because the done flag stays set
        // until a waiter consumes it.
        mSynchronizer.await();
    }

    public boolean await(long timeout, TimeUnit timeUnit) throws InterruptedException
    {
        // This returns true only when the done flag is set before the timeout. The flag is
        // cleared either way.
        return mSynchronizer.await(timeout, timeUnit);
    }

    @Override
    public void execute(Runnable runnable)
    {
        // The task is tracked before handing it over. Otherwise a worker could finish it and run
        // afterExecute before it is recorded, leaving a stale entry that keeps await blocked.
        addRunningRunnable(runnable);
        try
        {
            super.execute(runnable);
        }
        catch(RuntimeException | Error errorOrRuntimeException)
        {
            // A rejected task will never run, so its entry is dropped here or await would never
            // complete.
            removeRunningRunnable(runnable);
            throw errorOrRuntimeException;
        }
    }

    private void addRunningRunnable(Runnable runnable)
    {
        mRunningTasks.add(runnable);
    }

    private void removeRunningRunnable(Runnable runnable)
    {
        mRunningTasks.remove(runnable);
    }

    @Override
    protected void beforeExecute(Thread thread, Runnable runnable)
    {
        // Paused workers block here before the task body starts. Tasks already running are not
        // affected.
        mSynchronizer.awaitPause();
        super.beforeExecute(thread, runnable);
    }

    @Override
    protected void afterExecute(Runnable runnable, Throwable throwable)
    {
        // This "synchronized" keyword is necessary because although mRunningTasks is a ConcurrentHashMap,
        // if we have multiple operations which depend on one another.  i.e. removing a runnable
        // and then getting the size of the map - these must be done together and cannot be batched individually,
        // hence they add the synchronized keyword
        synchronized (this)
        {
            removeRunningRunnable(runnable);

            if (mRunningTasks.size() == 0)
            {
                // This fires each time the tracked set empties, marking the end of a batch.
                mSynchronizer.signalAllDone();
            }
        }
        super.afterExecute(runnable, throwable);
    }

    @Override
    public boolean remove(Runnable runnable)
    {
        // A task taken out of the queue never reaches afterExecute, so it is untracked here.
        boolean removed = super.remove(runnable);
        if (removed)
        {
            synchronized (this)
            {
                removeRunningRunnable(runnable);
                if (mRunningTasks.size() == 0)
                {
                    mSynchronizer.signalAllDone();
                }
            }
        }
        return removed;
    }

    public Iterator<Runnable> getRunningTaskIterator()
    {
        // The iterator is weakly consistent and covers queued tasks as well as running ones.
        return mRunningTasks.iterator();
    }

    public void pause()
    {
        // Only tasks that have not started yet wait. Running tasks finish normally.
        mSynchronizer.pause();
    }

    public void resume()
    {
        mSynchronizer.signalAllResume();
    }

    public boolean isPaused()
    {
        return mSynchronizer.mIsPaused;
    }

    /**
     * This policy implements {@link #rejectedExecution(Runnable, ThreadPoolExecutor)}.
     * On each attempt to offer a task to be submitted to the work queue, it'll wait for up to
     * the given blocking time {@link #BlockThenRunPolicy(long, TimeUnit, Callable)}
     * before asking the callback whether to keep waiting.
     */
    private static class BlockThenRunPolicy implements RejectedExecutionHandler
    {
        private long mMaxBlockingTime;
        private TimeUnit mMaxBlockingTimeUnit;
        private Callable<Boolean> mBlockingTimeCallback;

        /**
         * Constructor for {@link BlockThenRunPolicy}
         *
         * @param maxBlockingTime the maximum blocking time before giving up
         * @param maxBlockingTimeUnit the unit of the previous parameter
         * @param blockingTimeCallback the optional callback to run every time blocking time is hit. If this callback returns false, it'll wait again for the above maximum blocking time
         */
        public BlockThenRunPolicy(long maxBlockingTime, TimeUnit maxBlockingTimeUnit, Callable<Boolean> blockingTimeCallback)
        {
            mMaxBlockingTime = maxBlockingTime;
            mMaxBlockingTimeUnit = maxBlockingTimeUnit;
            mBlockingTimeCallback = blockingTimeCallback;
        }

        /**
         * ThreadPoolExecutor calls this when the queue is full. The task is put straight into the
         * queue, skipping the checks in execute.
         */
        @Override
        public void rejectedExecution(Runnable task, ThreadPoolExecutor executor)
        {
            // Modeled after the wrap around of BlockingQueue offer(E, long, TimeUnit) and put(E, long, TimeUnit) API's
            BlockingQueue<Runnable> workQueue = executor.getQueue();
            for (boolean taskSent = false; !taskSent;)
            {
                // This is checked on every pass, so a shutdown during a long wait ends in
                // rejection. execute then untracks the task.
                if (executor.isShutdown())
                {
                    throw new RejectedExecutionException("ThreadPoolExecutor has shutdown while attempting to offer a new task.");
                }
                // An interrupt just restarts the wait. The loop ends only on insertion, shutdown
                // or rejection.
                try
                {
                    if (mBlockingTimeCallback != null)
                    {
                        if (workQueue.offer(task, mMaxBlockingTime, mMaxBlockingTimeUnit))
                        {
                            taskSent = true;
                            continue;
                        }

                        // At this point, a timeout occurred and we'll ask the caller if they want us
                        // to keep trying or not by calling their callback.  If it returns false,
                        // we'll keep going otherwise if it returns true we'll stop and reject the task.
                        boolean cancelWait;
                        try
                        {
                            cancelWait = mBlockingTimeCallback.call();
                        }
                        catch (Exception e)
                        {
                            // If the callback throws, the task is rejected and the cause is kept.
                            throw new RejectedExecutionException(e);
                        }
                        if (cancelWait)
                            throw new RejectedExecutionException("Caller decided to stop waiting for task insertion");
                    }
                    else
                    {
                        workQueue.put(task);  // NOTE this will wait forever on a synchronous queue unless space becomes available
                        taskSent = true;
                    }
                }
                catch (InterruptedException e) { } // we'll keep going as the only way to get here is if we're interrupted which doesn't tell us anything.
            }
        }
    }

    /**
     * One lock guards both flags and both conditions.
     */
    private class Synchronizer
    {
        private final Lock mLock = new ReentrantLock();
        private final Condition mDone = mLock.newCondition();
        private boolean mIsDone = false;
        private final Condition mPaused = mLock.newCondition();
        private volatile boolean mIsPaused = false;

        private void signalAllDone()
        {
            mLock.lock();
            try
            {
                mIsDone = true;
                mDone.signalAll();
            }
            finally
            {
                mLock.unlock();
            }
        }

        private void signalAllResume()
        {
            mLock.lock();
            try
            {
                mIsPaused = false;
                mPaused.signalAll();
            }
            finally
            {
                mLock.unlock();
            }
        }

        private void pause()
        {
            mLock.lock();
            try
            {
                // No signal is needed here because workers check the flag in beforeExecute.
                mIsPaused = true;
            }
            finally
            {
                mLock.unlock();
            }
        }

        public void awaitPause()
        {
            mLock.lock();
            try
            {
                while (mIsPaused)
                {
                    mPaused.await();
                }
            }
            catch (InterruptedException e)
            {
                // An interrupted worker keeps its interrupt status and goes on to run its task.
                // Workers already waiting stay blocked until signalAllResume.
                Thread.currentThread().interrupt();
            }
            finally
            {
                mLock.unlock();
            }
        }

        public void await() throws InterruptedException
        {
            mLock.lock();
            try
            {
                while (!mIsDone)
                {
                    mDone.await();
                }
            }
            finally
            {
                // The flag is cleared even on interrupt, so the next batch needs a fresh signal.
                mIsDone = false;
                mLock.unlock();
            }
        }

        public boolean await(long timeout, TimeUnit timeUnit) throws InterruptedException
        {
            boolean result = false;
            mLock.lock();
            try
            {
                // This waits only if mIsDone is not set yet.
                result = mIsDone || mDone.await(timeout, timeUnit);
            }
            finally
            {
                result = result && this.mIsDone;
                this.mIsDone = false;
                mLock.unlock();
            }
            return result;
        }
    }
}
