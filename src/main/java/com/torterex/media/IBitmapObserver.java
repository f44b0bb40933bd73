/*
 * Receives extracted frames as Bitmaps on a worker thread, with sub-image size, pixel config and
 * clip time in microseconds; EMPTY ignores every frame.
 */
package com.torterex.media;

import android.graphics.Bitmap;
import android.support.annotation.WorkerThread;

public interface IBitmapObserver
{
    IBitmapObserver EMPTY = new IBitmapObserver()
    {
        @WorkerThread
        @Override
        public void processBitmap(Bitmap bm, int subImageWidth, int subImageHeight, Bitmap.Config config, long clipTimeUs)
        {

        }
    };

    /**
     * implementer to copy bitmap before returning if presenting on separate thread
     */
    @WorkerThread
    void processBitmap(Bitmap bm, int subImageWidth, int subImageHeight, Bitmap.Config config, long clipTimeUs);
}
