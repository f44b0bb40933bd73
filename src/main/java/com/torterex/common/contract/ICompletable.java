package com.torterex.common.contract;

/**
 * Told once the work it waits for has completed.
 */
public interface ICompletable
{
    void onComplete();
}
