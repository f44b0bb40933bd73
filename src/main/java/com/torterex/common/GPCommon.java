/*
 * Small shared helpers. Two callback interfaces turn an element into text or decide whether to
 * include it. Unregistering a broadcast receiver tolerates one that is not registered, and a
 * filter copies matching elements into a new list.
 */
package com.torterex.common;

import android.content.BroadcastReceiver;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;

public final class GPCommon
{
    /**
     * Turns one element into text, for example when a collection is joined.
     */
    public interface IPrintDelegate<T>
    {
        String print(T o);
    }

    public interface Filter<T>
    {
        boolean shouldInclude(T object);
    }

    public static void safeUnregisterReceiver(Context context, BroadcastReceiver receiver)
    {
        try
        {
            // Context.unregisterReceiver throws IllegalArgumentException for a receiver that is
            // not registered; that case is swallowed so repeated calls do no harm.
            context.unregisterReceiver(receiver);
        }
        catch (IllegalArgumentException iae)
        {
            // not registered (or already unregistered); just continue
        }
    }

    /**
     * The elements the filter includes, in the source's order.
     */
    public static <T> ArrayList<T> select(Collection<T> source, Filter<T> filter)
    {
        // Each call builds a fresh list; an empty source gives an empty list.
        ArrayList<T> result = new ArrayList<T>();
        for (T item : source)
        {
            if (filter.shouldInclude(item))
            {
                result.add(item);
            }
        }
        return result;
    }
}
