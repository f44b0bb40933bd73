/*
 * Encodes a Bitmap into a file in the requested output format and returns a file Uri pointing to
 * it.
 */
package com.torterex.media;

import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.WorkerThread;

import com.torterex.common.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {
    private static final String TAG = ImageUtil.class.getSimpleName();

    @WorkerThread
    public static Uri writeToDisk(Bitmap bitmap,
                                  ImageOutputFormat outputFormat,
                                  int quality,
                                  File outputFile) throws IOException {
        FileOutputStream fos = null;
        try {
            Bitmap.CompressFormat compressFormat = outputFormat.getBitmapFormat();
            // Checked before the file is opened, so a format with no compress format, such as BMP,
            // creates no file.
            if (compressFormat == null) {
                throw new IOException("raw bitmap output not currently supported");
            }
            // Opened without append, so an existing file at this path is overwritten.
            fos = new FileOutputStream(outputFile, false);
            // quality follows Bitmap.compress(), from 0 to 100; PNG, being lossless, does not use
            // it.
            bitmap.compress(compressFormat, quality, fos);
            return Uri.fromFile(outputFile);
        } finally {
            // A failure to close is only logged, and the Uri has already been chosen as the
            // result.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ex) {
                    Log.w(TAG, ex.getMessage());
                }
            }
        }
    }
}
