package com.torterex.media.loader;

import com.torterex.media.util.CopyDescriptor;

/**
 * Assembles elementary stream slices into samples.
 */
public interface ISampleExtractor {
    /**
     * @return true when this write completed a sample and queued it
     */
    boolean write(CopyDescriptor srcData);

    int getSampleCount();

    int getSampleCapacity();

    long getEarliestPositionUs();

    long getLatestPositionUs();
}
