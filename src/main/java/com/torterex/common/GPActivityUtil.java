package com.torterex.common;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;

public class GPActivityUtil
{


    /**
     * @param context An Activity or a Context (that CAN be cast into an Activity)
     * @return true if the Activity is in the midst of finishing, false otherwise.
     */
    public static boolean isActivityFinishing(Context context)
    {
        Activity activity = getActivity(context);
        // A context with no Activity in its chain counts as not finishing.
        return (activity != null && activity.isFinishing());
    }

    /**
     * Checks if the current activity is changing its orientation configuration.
     * @param context An Activity or a Context (that CAN be cast into an Activity)
     * @return true if the orientation is changing, false otherwise
     */
    public static boolean isActivityRotating(Context context)
    {
        Activity activity = getActivity(context);
        if (activity == null)
        {
            return false;
        }
        //change ratation is the same as change orientation
        int changeMask = activity.getChangingConfigurations();
        // Only a configuration change that includes orientation sets this bit.
        return (changeMask & ActivityInfo.CONFIG_ORIENTATION) != 0;
    }


    /**
     * @param context An Activity or a Context (that CAN be cast into an Activity)
     * @return The activity context if there is one, null otherwise
     */
    public static Activity getActivity(Context context)
    {
        if (context instanceof ContextWrapper)
        {
            if (context instanceof Activity)
            {
                return (Activity) context;
            }
            // This unwraps base contexts until an Activity is found. A null context or one that is
            // not a wrapper gives null.
            return getActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }
}
