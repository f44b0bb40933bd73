package com.torterex.common;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

/**
 * Binds through the application context, so the binding outlives an Activity (e.g. while it rotates).
 */
public final class GPServiceUtil
{
    public static boolean bindApp(Context context, ServiceConnection connection, Class<? extends Service> serviceClass)
    {
        Context appContext = context.getApplicationContext();
        return appContext.bindService(new Intent(appContext, serviceClass), connection, Context.BIND_AUTO_CREATE);
    }

    public static void unbindApp(Context context, ServiceConnection connection)
    {
        try
        {
            // unbindService throws IllegalArgumentException when this connection is not bound.
            context.getApplicationContext().unbindService(connection);
        }
        catch (IllegalArgumentException e)
        {
            // service was not bound; nothing to unbind
        }
    }
}
