/*
 * Delivers image and error callbacks to registered IImageListener observers for one request at a
 * time; every state change and every delivery is posted to a Handler, so they run in order on its
 * thread. Delivery starts disabled and is enabled only by init(), which sets the requested frame
 * count. Each real frame carries a running frame index. Delivery turns itself off after the
 * requested number of frames, after a start- or end-of-stream boundary, or after the first error,
 * and later notifications are logged and dropped until init() runs again.
 */
package com.torterex.media;

import android.net.Uri;
import android.os.Handler;

import com.torterex.common.Log;
import com.torterex.common.SafeStateObservable;

import java.util.List;

public class ImageObservable extends SafeStateObservable<IImageListener> {
    private static final String TAG = ImageObservable.class.getSimpleName();

    private final Handler mEventHandler;

    /**
     * Count of real frames delivered since the last init(); boundary notifications do not advance
     * it.
     */
    protected int mFrameIdx;
    private int mRequestedFrameCount;
    private boolean mIsEnabled;

    public ImageObservable(Handler eventHandler) {
        this.mEventHandler = eventHandler;
    }

    public void init(final int requestedFrameCount) {
        // Posted too, so notifications already queued before this call still see the previous
        // state.
        this.mEventHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "requestedFrameCount/enold," + requestedFrameCount + "," + ImageObservable.this.mIsEnabled);
                ImageObservable.this.mRequestedFrameCount = requestedFrameCount;
                ImageObservable.this.mFrameIdx = 0;
                ImageObservable.this.mIsEnabled = true;
            }
        });
    }

    public void notifyOnImage(final long id,
                              final Uri imageUri,
                              final ImageOutputFormat outputFormat,
                              final int width,
                              final int height,
                              final long timeUs) {
        notifyOnImageInternal(id, imageUri, outputFormat, width, height, timeUs, IImageListener.IMAGE_FLAG_NONE);
    }

    public void notifyOnBoundaryStart(final long id) {
        // A boundary carries no image: the Uri and format are null, and the size and time are 0.
        notifyOnImageInternal(id, null, null, 0, 0, 0, IImageListener.IMAGE_FLAG_START_OF_STREAM);
    }

    public void notifyOnBoundaryEnd(final long id, final long timeUs) {
        notifyOnImageInternal(id, null, null, 0, 0, timeUs, IImageListener.IMAGE_FLAG_END_OF_STREAM);
    }

    public void notifyOnError(final long id, final long timeUs,
                              final int errorId,
                              final Exception e) {
        this.mEventHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only the first error after init() reaches listeners, since delivering it
                // disables further notifications.
                if (!ImageObservable.this.mIsEnabled) {
                    Log.i(TAG, "notifyOnError, notifications disabled");
                } else {
                    ImageObservable.this.mIsEnabled = false;
                    Log.d(TAG, "notifyOnError,id/errorId," + Long.toHexString(id) + "," + errorId);
                    // Observers are read when this Runnable runs, not when the error was posted.
                    List<IImageListener> obs = getObservers();
                    for (IImageListener o : obs) {
                        o.onError(id, timeUs, errorId, e);
                    }
                }
            }
        });
    }

    private void notifyOnImageInternal(final long id,
                                       final Uri imageUri,
                                       final ImageOutputFormat outputFormat,
                                       final int width,
                                       final int height,
                                       final long timeUs,
                                       final int flags) {
        this.mEventHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!ImageObservable.this.mIsEnabled) {
                    Log.i(TAG, "notifyOnImage, notifications disabled");
                } else {
                    List<IImageListener> obs = getObservers();

                    Log.d(TAG,
                            "notifyOnImage,id/time/frmidx/frmcount/flags/obscount," +
                                    Long.toHexString(id) + "," +
                                    timeUs + "," +
                                    ImageObservable.this.mFrameIdx + "," +
                                    ImageObservable.this.mRequestedFrameCount + "," +
                                    flags + "," +
                                    obs.size());

                    for (IImageListener o : obs) {
                        o.onImage(id, imageUri, outputFormat, width, height, timeUs, ImageObservable.this.mFrameIdx, flags);
                    }

                    // Both boundary flags end delivery after this notification, with no change to
                    // the frame index.
                    if (((flags & IImageListener.IMAGE_FLAG_END_OF_STREAM) > 0) || ((flags & IImageListener.IMAGE_FLAG_START_OF_STREAM) > 0)) {
                        Log.i(TAG, "notifyOnImageInternal: disabling,flags," + Integer.toHexString(flags));
                        ImageObservable.this.mIsEnabled = false;
                    } else {
                        // only increment the framecount on real frames
                        ImageObservable.this.mFrameIdx++;
                        // With init(3), frames go out with index 0, 1 and 2, and after the third,
                        // 3 < 3 fails, so a fourth is dropped. With init(0), the first frame is
                        // still delivered at index 0, then 1 < 0 disables delivery.
                        ImageObservable.this.mIsEnabled = ImageObservable.this.mFrameIdx < ImageObservable.this.mRequestedFrameCount;
                    }
                }
            }
        });
    }
}
