package com.torterex.common;

import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

public final class GPTextUtil
{
    public enum TimeFormat
    {
        /** "mm:ss", or "hh:mm:ss" from one hour on. */
        ALWAYS_INCLUDE_MINUTES,
        /** "hh:mm:ss". */
        ALWAYS_INCLUDE_HOURS
    }

    public static boolean endsWithIgnoreCase(String s, String suffix)
    {
        return s != null && s.regionMatches(true, s.length() - suffix.length(), suffix, 0, suffix.length());
    }

    /**
     * Splits at the last '.' of the file name: "/DCIM/GOPR0001.MP4" gives {"/DCIM/GOPR0001", "MP4"}.
     * A path with no extension gives a one-element array.
     */
    public static String[] splitFilePathExtension(String path)
    {
        int dot = path.lastIndexOf('.');
        if (dot < 0 || dot < path.lastIndexOf('/'))
        {
            return new String[] {path};
        }
        return new String[] {path.substring(0, dot), path.substring(dot + 1)};
    }

    public static String join(Collection<?> items, String delimiter)
    {
        return TextUtils.join(delimiter, items);
    }

    public static <T> String join(Collection<T> items, GPCommon.IPrintDelegate<T> printer, String delimiter)
    {
        List<String> printed = new ArrayList<>();
        for (T item : items)
        {
            printed.add(printer.print(item));
        }
        return TextUtils.join(delimiter, printed);
    }

    /**
     * Percent-encodes the value (UTF-8, space as "%20") for a query parameter.
     */
    public static String encodeValue(String value)
    {
        return Uri.encode(value);
    }

    /**
     * Appends "%" and the raw value's length as two hex digits, then the encoded value:
     * "Hero" gives "%04Hero".
     */
    public static void appendLengthEncodedString(StringBuilder builder, String value)
    {
        builder.append('%').append(String.format(Locale.ENGLISH, "%02x", value.length())).append(encodeValue(value));
    }

    /**
     * Strips one pair of surrounding double quotes, if both are there.
     */
    public static String unquote(String s)
    {
        if (s.length() >= 2 && s.startsWith("\"") && s.endsWith("\""))
        {
            return s.substring(1, s.length() - 1);
        }
        return s;
    }

    public static String getDurationString(int seconds, TimeFormat format)
    {
        int hours = seconds / 3600;
        int minutes = (seconds % 3600) / 60;
        int secs = seconds % 60;
        if (hours > 0 || format == TimeFormat.ALWAYS_INCLUDE_HOURS)
        {
            return String.format(Locale.ENGLISH, "%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.ENGLISH, "%02d:%02d", minutes, secs);
    }
}
