/*
 * Binds to a local Service and lets a caller block until the binder arrives. bind arms a one-shot
 * latch, onServiceConnected stores the binder and releases it, and getBinder waits on it. bind
 * must run before getBinder. If bindService fails, the latch is released at once with a null
 * binder. The binder is cast to T unchecked, so a wrong T fails where the caller uses it.
 */
package com.torterex.common;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.CountDownLatch;

public class SynchronousServiceConnection<S extends Service, T extends IBinder> implements ServiceConnection
{
    private static final String TAG = SynchronousServiceConnection.class.getSimpleName();

    private final Class<S> mClass;
    private CountDownLatch mConnectionLatch;
    private T mLocalBinder;

    protected SynchronousServiceConnection(Class<S> cls)
    {
        mClass = cls;
    }

    public void bind(Context context)
    {
        // Each bind creates a fresh latch, so after a rebind getBinder waits again for the new
        // connection.
        mConnectionLatch = new CountDownLatch(1);

        Intent bindIntent = new Intent(context, mClass);

        if (!context.bindService(bindIntent, this, Context.BIND_AUTO_CREATE))
        {
            mLocalBinder = null;
            mConnectionLatch.countDown();
        }
    }

    public void unbind(Context context)
    {
        try
        {
            context.unbindService(this);
        }
        catch(IllegalArgumentException e)
        {
            // service was not bound; nothing to unbind
        }
    }

    protected T getBinder() throws InterruptedException, IllegalStateException
    {
        if (mConnectionLatch == null)
        {
            throw new IllegalStateException("call to bind() is required");
        }
        // Waits with no timeout. It must not be called on the thread that delivers
        // onServiceConnected, normally the main thread, or it never returns.
        mConnectionLatch.await();
        return mLocalBinder;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service)
    {
        Log.d(TAG, "onServiceConnected," + name.toString());
        mLocalBinder = (T)service;
        mConnectionLatch.countDown();
    }

    @Override
    public void onServiceDisconnected(ComponentName name)
    {
        Log.d(TAG, "onServiceDisconnected," + name.toString());
    }
}
