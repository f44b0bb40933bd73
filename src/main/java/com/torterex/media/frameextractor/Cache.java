package com.torterex.media.frameextractor;

/**
 * Stores values of type V under ids of type K and hands back a reference of type R to each.
 */
public interface Cache<K, V, R> {
    boolean contains(K id);

    R get(K id);

    R put(K id, V value);

    void clear();
}
