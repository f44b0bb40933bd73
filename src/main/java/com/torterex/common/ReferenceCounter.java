/*
 * Keeps a set of weakly held objects and tells one listener when the set turns from empty to
 * non-empty, or back. The check is made by comparing emptiness before and after each put or
 * remove. An entry can vanish when its object is garbage-collected, and that fires no onEmpty,
 * since only put and remove compare.
 */
package com.torterex.common;

import java.util.WeakHashMap;

public class ReferenceCounter<T>
{
    private static final String TAG = ReferenceCounter.class.getSimpleName();

    /**
     * The value is always true; only the presence of the key counts. Keys equal by equals share
     * one entry.
     */
    private final WeakHashMap<T, Boolean> map = new WeakHashMap<>();

    public interface Listener
    {
        /** called when the counter goes from empty to non-empty */
        void onNonEmpty();
        /** called when the counter goes from non-empty to empty */
        void onEmpty();
    }

    private Listener mListener;

    public void put(T object)
    {
        boolean wasEmpty = isEmpty();
        final int oldSize = size();
        map.put(object, true);
        android.util.Log.d(TAG, "put(" + object + ") " + oldSize + " => " + size());
        // Putting an object that is already present leaves the map non-empty, so onNonEmpty fires
        // only for the first entry after empty.
        if(wasEmpty && !isEmpty()) triggerOnNonEmpty();
    }

    public void remove(T object)
    {
        boolean wasEmpty = isEmpty();
        final int oldSize = size();
        map.remove(object);
        android.util.Log.d(TAG, "remove(" + object + ") " + oldSize + " => " + size());
        if(!wasEmpty && isEmpty()) triggerOnEmpty();
    }

    public boolean isEmpty()
    {
        return map.isEmpty();
    }

    private int size()
    {
        return map.size();
    }

    public void setListener(Listener listener)
    {
        mListener = listener;
    }

    private void triggerOnNonEmpty()
    {
        if(mListener != null) mListener.onNonEmpty();
    }

    private void triggerOnEmpty()
    {
        if(mListener != null) mListener.onEmpty();
    }
}
