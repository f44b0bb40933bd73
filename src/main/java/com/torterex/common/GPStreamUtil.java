package com.torterex.common;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public final class GPStreamUtil
{
    private static final String TAG = GPStreamUtil.class.getSimpleName();

    /**
     * Closes c, ignoring a null c and any IOException.
     */
    public static void closeQuietly(Closeable c)
    {
        if (c != null)
        {
            try
            {
                c.close();
            }
            catch (IOException e)
            {
            }
        }
    }

    /**
     * Reads the stream to its end as UTF-8 (the stream is left open).
     *
     * @return the text, or null for a null stream or a read error
     */
    public static String readString(InputStream in)
    {
        if (in == null)
        {
            return null;
        }
        try
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1)
            {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        }
        catch (IOException e)
        {
            Log.w(TAG, "readString failed", e);
            return null;
        }
    }
}
