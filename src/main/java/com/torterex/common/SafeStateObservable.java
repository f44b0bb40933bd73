/*
 * Android Observable that logs a warning instead of throwing when the same observer is registered
 * twice or an absent one is unregistered.
 */
package com.torterex.common;

import android.database.Observable;

import com.torterex.common.contract.IObservable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SafeStateObservable<T> extends Observable<T> implements IObservable<T>
{
    public static final String TAG = SafeStateObservable.class.getSimpleName();

    @Override
    public void registerObserver(T observer)
    {
        try
        {
            super.registerObserver(observer);
        }
        catch(IllegalStateException e)
        {
            Log.w(TAG, e.getMessage());
        }
    }

    @Override
    public void unregisterObserver(T observer)
    {
        try
        {
            super.unregisterObserver(observer);
        }
        catch(IllegalStateException e)
        {
            Log.w(TAG, e.getMessage());
        }
    }

    public List<T> getObservers()
    {
        // Copies into a new list, so later register or unregister calls don't change what the
        // caller holds, and wraps it so the caller can't edit it.
        return Collections.unmodifiableList(new ArrayList<T>(mObservers));
    }
}
