package com.torterex.common;

import android.content.Context;

public final class GPHttpUtil
{
    /**
     * @return true for a 2xx status
     */
    public static boolean isSuccess(int httpStatus)
    {
        return httpStatus >= 200 && httpStatus < 300;
    }

    /**
     * @return the application's name, for the User-Agent header
     */
    public static String getHeaderUserAgent(Context context)
    {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
