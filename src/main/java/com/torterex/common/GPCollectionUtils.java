/*
 * Copies any Map into a new support-library ArrayMap.
 */
package com.torterex.common;

import android.support.v4.util.ArrayMap;

import java.util.Map;

/**
 * Common utility functions for dealing with collections
 */
public class GPCollectionUtils {

    public static <K, V> ArrayMap<K, V> newArrayMap(Map<K, V> mapToCopy) {

        ArrayMap<K, V> newArrayMap = new ArrayMap<K, V>();
        // Only references are copied, so keys and values are shared with the source map.
        newArrayMap.putAll(mapToCopy);
        return newArrayMap;
    }
}
