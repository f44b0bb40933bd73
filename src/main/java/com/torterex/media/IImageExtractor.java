package com.torterex.media;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.torterex.common.contract.IObservable;

import java.io.File;

public interface IImageExtractor extends IObservable<IImageListener>
{
    /** extractor instance must be prepared before calling get methods */
    void prepare(@NonNull Uri sMediaClipUri, int outputWidth, int outputHeight, long clipLengthUs);

    /** extractor instance must be prepared before calling get methods. uses defaults for outputWidth, height, and length*/
    void prepare(@NonNull Uri sMediaClipUri);

    /** extractor instance must be reset before being prepared with a different clip */
    void reset(IResetListener resetListener);

    /**
     * Requested format only; onImage reports the actual format, which may differ.
     */
    void setOutputFormat(ImageOutputFormat format);

    void setOutputQuality(int quality);

    /**
     * @return unique requestId
     */
    long getFramesAt(long clipTimeUs, int batchSize, long timeoutMs);

    /**
     * @return unique requestId
     */
    long getFramesAt(long clipTimeUs, int batchSize);

    /**
     * @return unique requestId
     */
    long getFramesAfter(long clipTimeUs, int batchSize, long timeoutMs);

    /**
     * @return unique requestId
     */
    long getFramesAfter(long clipTimeUs, int batchSize);

    /**
     * Can get up to batchSize frames before clipTimeUs sequentially; batchSize is only a max value.
     * @return unique requestId
     */
    long getFramesBefore(long clipTimeUs, int batchSize, long timeoutMs);

    /**
     * @return unique requestId
     */
    long getFramesBefore(long clipTimeUs, int batchSize);

    void cancel(int requestId);
    void cancelAll();
    /**
     * Nullable; the EMPTY extractor always returns null.
     */
    @Nullable File getCacheRootDir();

    /**
     * onResetDone signals that reset finished, after which the extractor may be prepared with
     * another clip.
     */
    interface IResetListener
    {
        void onResetDone();
    }

    /**
     * No-op extractor: prepare and cancel do nothing, and every frame request returns -1 instead
     * of an id. Observers are never called, and reset never calls onResetDone, so a caller waiting
     * on it keeps waiting.
     */
    IImageExtractor EMPTY = new IImageExtractor()
    {
        @Override
        public void prepare(@NonNull Uri sMediaClipUri, int reqOutputWidth, int reqOutputHeight, long clipLengthUs) {}

        @Override
        public void prepare(@NonNull Uri sMediaClipUri) {}

        @Override
        public void reset(IResetListener resetListener) {}

        @Override
        public void setOutputFormat(ImageOutputFormat format) {}

        @Override
        public void setOutputQuality(int quality) {}

        @Override
        public long getFramesAt(long requestPtsUs, int batchSize, long timeoutMs) { return -1; }

        @Override
        public long getFramesAt(long requestPtsUs, int batchSize) { return -1; }

        @Override
        public long getFramesAfter(long afterPtsUs, int batchSize, long timeoutMs) { return -1; }

        @Override
        public long getFramesAfter(long afterPtsUs, int batchSize) { return -1; }

        @Override
        public long getFramesBefore(long beforePtsUs, int batchSize, long timeoutMs) { return -1; }

        @Override
        public long getFramesBefore(long beforePtsUs, int batchSize) { return -1; }

        @Override
        public void cancel(int requestId) {}

        @Override
        public void cancelAll() {}

        @Nullable
        @Override
        public File getCacheRootDir()
        {
            return null;
        }

        @Override
        public void registerObserver(IImageListener iImageListener) {}

        @Override
        public void unregisterObserver(IImageListener iImageListener) {}
    };

    // constants
    long TIMEOUT_NONE = -1;
}
