package com.torterex.common;

import com.torterex.common.contract.ICompletable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Notifies registered observers once every registered task has completed.
 * <ul>
 *     <li>Tasks are registered by name and must all be marked complete before observers are notified.</li>
 *     <li>Registering an observer notifies it immediately if all tasks are already complete.</li>
 * </ul>
 * When notifyChangeOnlyOnFullCompletion is set, completing a task only notifies observers if that
 * task changed from incomplete to complete. This is disabled by default.
 */
public class MultiSubjectObservable
{
    /**
     * toString() keeps the "class " prefix, e.g. "class com.torterex.common.MultiSubjectObservable".
     */
    public static final String TAG = MultiSubjectObservable.class.toString();

    private final String mLogTag;
    private final boolean mIsOnlyNotifyOnChange;
    private final CopyOnWriteArrayList<ICompletable> mObservers;
    private final ConcurrentHashMap<String, Boolean> mTasksCompleted;
    private final Object MUTEX = new Object();

    public MultiSubjectObservable(String tag, boolean notifyChangeOnlyOnFullCompletion)
    {
        mLogTag = tag;
        mObservers = new CopyOnWriteArrayList<ICompletable>();
        mTasksCompleted = new ConcurrentHashMap<String, Boolean>();
        mIsOnlyNotifyOnChange = notifyChangeOnlyOnFullCompletion;
    }

    public MultiSubjectObservable()
    {
        this(TAG, false);
    }

    public MultiSubjectObservable(String tag)
    {
        this(tag, false);
    }

    public MultiSubjectObservable(boolean notifyChangeOnlyOnFullCompletion)
    {
        this(TAG, notifyChangeOnlyOnFullCompletion);
    }

    /**
     * Adding the same observer twice keeps one entry. If no task is pending, even when none was
     * ever registered, obj is notified before this returns.
     */
    public void register(ICompletable obj)
    {
        if(obj == null) throw new NullPointerException("Null Observer");

        mObservers.addIfAbsent(obj);

        if(areTasksFinished()) obj.onComplete();
    }

    public void unregister(ICompletable obj)
    {
        mObservers.remove(obj);
    }

    /**
     * Marks the task incomplete even if it had already completed, so observers wait for it again.
     */
    public void registerTask(String taskId)
    {
        android.util.Log.d(mLogTag, "Waiting for: " + taskId);

        mTasksCompleted.put(taskId, Boolean.FALSE);
    }

    public void notifyObservers()
    {
        List<ICompletable> observersLocal;
        synchronized(MUTEX)
        {
            // Only one thread at a time checks the tasks and snapshots the observers
            if(!areTasksFinished()) return;

            observersLocal = new ArrayList<>(mObservers);
        }
        // ~ Release MUTEX. Others can write to mObservers ensuring while calling local observers=> no ConcurrentModificationException
        // ~ Using CopyOnWriteArrayList for mObservers, the less time spent checking observers w.r.t writing to them, the faster this will be. Typically, zero writers most of the time.
        for(ICompletable obj : observersLocal) obj.onComplete();
    }

    /**
     * Returns true when no task is registered.
     */
    public boolean areTasksFinished()
    {
        for(String key : mTasksCompleted.keySet())
        {
            Boolean complete = mTasksCompleted.get(key);

            if(!complete) // A task is not yet complete
            {
                android.util.Log.d(mLogTag, "still waiting for: " + key);
                return false;
            }
        }

        return true;
    }

    public void taskCompleted(String taskId)
    {
        // replace only succeeds for a registered task that is still false, so unknown ids and
        // repeat completions notify nobody.
        if(mIsOnlyNotifyOnChange)
        {
            if(mTasksCompleted.replace(taskId, Boolean.FALSE, Boolean.TRUE)) // The task changed from incomplete to complete
            {
                android.util.Log.d(mLogTag, "Task Complete: " + taskId + "\nNotify");
                notifyObservers();
            }
            else
            {
                android.util.Log.d(mLogTag, "Task Complete: " + taskId + "\nNot notifying. False is still False");
            }
        }
        else
        {
            // Here an unknown id is added as complete, and every call notifies again once all
            // tasks are done, so observers may run several times.
            mTasksCompleted.put(taskId, Boolean.TRUE);
            android.util.Log.d(mLogTag, "Task Complete: " + taskId + "\nNotify");
            notifyObservers();
        }
    }
}
