package com.torterex.common;

import java.io.File;

public final class GPFileUtil
{
    /**
     * Deletes the file, or the folder with everything in it.
     *
     * @return true if it is gone
     */
    public static boolean deleteFile(File file)
    {
        File[] children = file.listFiles();
        if (children != null)
        {
            for (File child : children)
            {
                deleteFile(child);
            }
        }
        return file.delete() || !file.exists();
    }
}
