/*
 * Main-thread callbacks for frame extraction. onImage delivers each frame of a request with its
 * index and stream flags. onError reports a failure by numeric error id with an optional
 * exception. EMPTY ignores both.
 */
package com.torterex.media;

import android.net.Uri;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;

public interface IImageListener
{
    int IMAGE_FLAG_NONE = 0;
    int IMAGE_FLAG_START_OF_STREAM = 1;
    int IMAGE_FLAG_END_OF_STREAM = 2;

    // zero means no error
    int ERROR_ID_NONE = 0;
    /**
     * Error ids skip 2, and listeners compare them as plain ints, so changing a value changes what
     * existing listeners see.
     */
    int ERROR_ID_ALREADY_PREPARED = 1;
    int ERROR_ID_ERROR_DURING_PROCESSING = 3;
    int ERROR_ID_NOT_PREPARED = 4;
    int ERROR_ID_ERROR_DURING_REQUEST_QUEUE = 5;
    int ERROR_ID_REQUEST_TIMED_OUT = 6;
    int ERROR_ID_RESOLUTION_NOT_SUPPORTED = 7;

    /**
     * @param imageUri can be null if extracting pixels
     * @param outputFormat actual output format, which may be different from requested.
     */
    @MainThread
    void onImage(long requestId, @Nullable Uri imageUri, ImageOutputFormat outputFormat, int width, int height, long imageClipTimeUs, int indexInRequest, int imageFlag);

    /**
     * e may be null, so errorId is the value to branch on; requestId ties the failure to the id
     * returned when the request was made.
     */
    @MainThread
    void onError(long requestId, long imageClipTimeUs, int errorId, @Nullable Exception e);

    IImageListener EMPTY = new IImageListener()
    {
        @MainThread
        @Override
        public void onImage(long requestId, @Nullable Uri imageUri, ImageOutputFormat outputFormat, int width, int height, long imageClipTimeUs, int indexInRequest, int imageFlag) {}

        @MainThread
        @Override
        public void onError(long requestId, long imageClipTimeUs, int errorId, @Nullable Exception e) {}
    };
}
