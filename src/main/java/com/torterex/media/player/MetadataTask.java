package com.torterex.media.player;

import android.util.Log;

import com.torterex.media.player.contract.IMetaDataConsumer;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;

/**
 * Gets meta data from BlockingQueue passed to constructor (filled by demux)
 * and passes it to an IMetaDataConsumer
 *
 */
class MetadataTask implements Callable<Void>
{
    private static final String TAG = MetadataTask.class.getSimpleName();

    private final IMetaDataConsumer mConsumer;
    private final BlockingQueue<byte[]> mBlockingQueue;

    public MetadataTask(BlockingQueue<byte[]> queue, IMetaDataConsumer consumer)
    {
        mConsumer = consumer;
        mBlockingQueue = queue;
    }

    @Override
    public Void call() throws Exception
    {
        Log.d(TAG, "MetadataTask start");
        byte[] bytes;
        // take() throws InterruptedException when shutdownNow interrupts this thread, which ends
        // the task. The loop check catches an interrupt that arrives while the consumer runs.
        while (!Thread.currentThread().isInterrupted())
        {
            // Block until available
            bytes = mBlockingQueue.take();
            // Pass metadata to consumer
            mConsumer.handleMetaData(bytes);
        }
        return null;
    }
}
