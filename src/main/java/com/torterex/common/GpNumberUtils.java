package com.torterex.common;

import java.util.ArrayList;
import java.util.List;

public final class GpNumberUtils
{
    /**
     * @return an ArrayList (callers cast to it); empty for null
     */
    public static List<Integer> toIntegerList(int[] values)
    {
        ArrayList<Integer> result = new ArrayList<Integer>();
        if (values != null)
        {
            for (int v : values)
            {
                result.add(v);
            }
        }
        return result;
    }

    /**
     * @return the values as an array; empty for null
     */
    public static int[] toIntArray(List<Integer> values)
    {
        if (values == null)
        {
            return new int[0];
        }
        int[] result = new int[values.size()];
        for (int i = 0; i < result.length; i++)
        {
            result[i] = values.get(i);
        }
        return result;
    }
}
