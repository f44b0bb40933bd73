package com.torterex.media.frameextractor;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * FrameExtractor provides an interface to extract frames from a video.
 */
public interface FrameExtractor {
    /**
     * Prepare the video. Call this method before extracting frames. This method
     * loads the video and prepares it for playing.
     *
     * @param videoSource is the video's uri
     * @return the metadata for the video. Includes exact frame times in microseconds.
     * @throws InterruptedException if the thread is interrupted while waiting for prepare() to complete
     */
    VideoMetadata prepare(Uri videoSource) throws InterruptedException;

    /**
     * Extract a frame from the video at the specified index.
     *
     * @param index     the index of the frame extract
     * @param frameSize the size of frame to extract
     * @return the video uri to the frame. Must call prepare before calling this method
     */
    Uri extractFrameAtIndex(int index, FrameSize frameSize);

    /**
     * Release the resources used by this frame extractor
     */
    void release();

    /**
     * Used to determine if this frame extractor is ready for use
     *
     * @return true if current prepared to extract frames, false if not
     */
    boolean isPrepared();

    /**
     * @return returns metadata about the video. Returns null if the video is not prepared.
     */
    VideoMetadata getVideoMetadata();


    /**
     * Collects the arguments for FrameExtractorImpl. The cache defaults to one that stores
     * nothing.
     */
    class Builder {

        private final Context mContext;
        private final String mUserAgent;
        private Cache<String, Bitmap, Uri> mCache;

        /**
         * Creates a Builder.
         */
        public Builder(Context context, String userAgent) {
            mContext = context;
            mUserAgent = userAgent;
            // With this default every request decodes the frame again. extractFrameAtIndex then
            // returns null, because put returns null.
            mCache = new EmptyCache();
        }

        /**
         * The cache to use for this FrameExtractor. Defaults to no cache. When frames are extracted, they are
         * stored in the cache.
         *
         * @param cache the cache
         */
        public Builder withCache(Cache<String, Bitmap, Uri> cache) {
            mCache = cache;
            return this;
        }

        public FrameExtractor build() {
            // The given cache is wrapped so that ids are built from the video file name, the frame
            // size and the frame index.
            return new FrameExtractorImpl(mContext, mUserAgent, new FrameExtractorCache(mCache));
        }

        /**
         * contains is always false, so extraction always runs. get and put always return null.
         */
        private class EmptyCache implements Cache<String, Bitmap, Uri> {
            @Override
            public boolean contains(String id) {
                return false;
            }

            @Override
            public Uri get(String value) {
                return null;
            }

            @Override
            public Uri put(String id, Bitmap value) {
                return null;
            }

            @Override
            public void clear() {
            }
        }
    }
}
