/*
 * Unregisters a receiver from the local broadcast manager without letting the
 * IllegalArgumentException that unregistering can throw reach the caller.
 */
package com.torterex.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.support.v4.content.LocalBroadcastManager;

public class GPBroadcastUtils
{
    public static void safeUnregisterLocalBroadcastReceiver(final Context context, final BroadcastReceiver broadcastReceiver)
    {
        try
        {
            // Only IllegalArgumentException is caught; any other exception still propagates to the
            // caller.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(broadcastReceiver);
        }
        catch (IllegalArgumentException iae)
        {
            // If we can't unregister, just continue
        }
    }
}
