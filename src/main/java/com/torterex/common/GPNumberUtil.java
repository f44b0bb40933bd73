package com.torterex.common;

public final class GPNumberUtil
{
    /**
     * @return the parsed value, or defaultValue for null or text that is not an int
     */
    public static int tryParseInt(String s, int defaultValue)
    {
        try
        {
            return Integer.parseInt(s);
        }
        catch (NumberFormatException e)
        {
            return defaultValue;
        }
    }

    public static float tryParseFloat(String s, float defaultValue)
    {
        if (s == null)
        {
            return defaultValue;
        }
        try
        {
            return Float.parseFloat(s);
        }
        catch (NumberFormatException e)
        {
            return defaultValue;
        }
    }

    public static int compare(int lhs, int rhs)
    {
        return Integer.compare(lhs, rhs);
    }
}
