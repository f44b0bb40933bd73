package com.torterex.cloud.utils;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

/**
 * Callable that counts down a latch once the call has completed.
 */
public abstract class LatchedCallable<T> implements Callable {

    /**
     * Counted down exactly once per call(), whether doCall returns or throws.
     */
    final CountDownLatch mLatch;

    /**
     * Callable with a count down latch, counts down when call is completed.
     * @param latch The countdown latch to count down when the call completes.
     */
    public LatchedCallable(CountDownLatch latch) {
        this.mLatch = latch;
    }

    /**
     * Calls doCall then counts down the latch.
     * @return  The result of the call.
     * @throws Exception Any exception that occurs during the the call.
     */
    @Override
    public T call() throws Exception {
        // The finally block releases threads waiting on the latch even when doCall throws; the
        // exception still reaches the caller.
        try {
            return doCall();
        } finally {
            mLatch.countDown();
        }
    }

    /**
     * Do the actual call here.
     * @return      The result of the call.
     * @throws Exception    Any exception while doing the call.
     */
    protected abstract T doCall() throws Exception;
}
