/*
 * Submits jobs to an executor held by weak reference and keeps them by id so they can be cancelled
 * later. Once the executor is collected, enqueueJob drops jobs silently and release does nothing.
 */
package com.torterex.common.concurrent;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

@Deprecated
public class JobManager<T extends JobBase>
{
    private Map<Long, T> mJobs = new ConcurrentHashMap<> ();
    protected final WeakReference<ExecutorService> mExecutorRef;

    public JobManager(final ExecutorService executor)
    {
        mExecutorRef = new WeakReference<>(executor);
    }

    public void release()
    {
        final ExecutorService executor = mExecutorRef.get();
        if(executor != null)  executor.shutdownNow();
    }

    public void enqueueJob(T job)
    {
        final ExecutorService executor = mExecutorRef.get();

        if(executor != null)
        {
            // A second job with the same id replaces the first in the map, and the first can then
            // no longer be cancelled by id.
            mJobs.put(job.id(), job);
            job.setFuture(executor.submit(job));
        }
    }

    public T cancelJob(long id)
    {
        T job = mJobs.remove(id);

        if(job != null) job.cancel();

        return job;
    }

    public void cancelAll()
    {
        final int jobCount = mJobs.values().size();
        // Unlike cancelJob, this leaves the cancelled jobs in the map.
        final JobBase[] jobs = mJobs.values().toArray(new JobBase[jobCount]);

        for(JobBase job : jobs) if(job != null) job.cancel();
    }
}
