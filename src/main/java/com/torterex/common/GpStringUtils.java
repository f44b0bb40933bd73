/*
 * True for null or zero-length text, via Android's TextUtils.isEmpty.
 */
package com.torterex.common;

import android.text.TextUtils;

public final class GpStringUtils
{
    public static boolean isEmpty(CharSequence s)
    {
        return TextUtils.isEmpty(s);
    }
}
