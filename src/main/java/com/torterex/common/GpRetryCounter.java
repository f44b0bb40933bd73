package com.torterex.common;

/**
 * Counts attempts of a job: one first attempt plus up to maxRetries retries, until one succeeds.
 * Each hasMoreWork() that returns true starts an attempt.
 */
public class GpRetryCounter
{
    private final int mMaxRetries;
    private int mExecutionCount;
    private boolean mSuccess;

    public GpRetryCounter(int maxRetries)
    {
        mMaxRetries = maxRetries;
    }

    public boolean hasMoreWork()
    {
        if (mSuccess || mExecutionCount > mMaxRetries)
        {
            return false;
        }
        mExecutionCount++;
        return true;
    }

    /** 0 during the first attempt, n during the n-th retry. */
    public int getRetryCount()
    {
        return Math.max(mExecutionCount - 1, 0);
    }

    /** The number of the current attempt, from 1. */
    public int getExecutionCount()
    {
        return mExecutionCount;
    }

    public void setSuccess(boolean success)
    {
        mSuccess = success;
    }

    public boolean isSuccess()
    {
        return mSuccess;
    }
}
