package com.torterex.media.frameextractor;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * An implementation of Cache that deals with Bitmaps and writes them to a
 * directory on the device.
 */
public class BitmapDiskCache implements Cache<String, Bitmap, Uri> {

    private final File mCacheDir;
    private final int mImageQuality;

    /**
     * Create the Bitmap disk cache
     *
     * @param cacheDir     the directory to write Bitmap images to
     * @param imageQuality JPEG encoding quality. 100 is max
     */
    public BitmapDiskCache(File cacheDir, int imageQuality) {
        mCacheDir = cacheDir;
        mImageQuality = imageQuality;
    }

    @Override
    public Uri put(String id, Bitmap bitmap) {
        // The id may contain separators, so it maps to a file in a subdirectory of the cache
        // directory. writeBitmapToFile creates those directories.
        Uri uri = createUri(id);
        String path = uri.getPath();
        boolean wasSuccess = writeBitmapToFile(path, bitmap);
        if (!wasSuccess) {
            // A failed JPEG compress is reported as an unchecked exception, never as a null Uri.
            throw new RuntimeException("Problem putting Bitmap into the cache!");
        }
        return uri;
    }

    @Override
    public void clear() {
        // Only files are deleted, at every depth. The directories themselves remain.
        deleteDirectory(mCacheDir);
    }

    @Override
    public boolean contains(String id) {
        File file = new File(mCacheDir, id);
        return file.exists();
    }

    @Override
    public Uri get(String id) {
        // The Uri is built whether or not the file exists, so callers check contains first.
        return createUri(id);
    }

    void deleteDirectory(File directory) {
        File[] files = directory.listFiles();
        // listFiles() returns null when the directory does not exist yet
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteDirectory(file);
            } else {
                //noinspection ResultOfMethodCallIgnored
                file.delete();
            }
        }
    }

    protected Uri createUri(String id) {
        return Uri.fromFile(new File(mCacheDir, id));
    }

    protected boolean writeBitmapToFile(String path, Bitmap bitmap) {
        // Keeps the trailing separator. For example, "/cache/clip/640x360/12.jpg" gives
        // "/cache/clip/640x360/".
        String dirPath = path.substring(0, path.lastIndexOf(File.separator) + 1);

        FileOutputStream fos = null;
        boolean bitmapCompressed;
        try {
            File dir = new File(dirPath);
            //noinspection ResultOfMethodCallIgnored
            dir.mkdirs();
            fos = new FileOutputStream(path);
            bitmapCompressed = bitmap.compress(Bitmap.CompressFormat.JPEG, mImageQuality, fos);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        } finally {
            // A close failure is only logged. The return value reflects compress alone.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    Log.w("BitmapDiskCache", e);
                }
            }
        }
        return bitmapCompressed;
    }
}
