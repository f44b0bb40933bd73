package com.torterex.media.util;

/**
 * Gives a buffer described by descriptor back to its owner.
 */
public interface IBufferReleaser<T> {
    void release(T descriptor);
}
