/*
 * Keeps image descriptors keyed by frame time in microseconds in a least-recently-used cache, and
 * deletes an image's file from disk when its entry is evicted or replaced by one pointing at a
 * different path.
 */
package com.torterex.media;

import android.net.Uri;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.torterex.common.GPFileUtil;
import com.torterex.common.Log;

import java.io.File;

public class ImageLruCache extends LruCache<Long, ImageLruCache.ImageDescriptor> {
    private static final String TAG = ImageLruCache.class.getSimpleName();

    /**
     * sizeOf() is not overridden, so each entry counts as 1 and this is a count of entries.
     */
    public static final int DEFAULT_MAX_SIZE = 16;

    /**
     * outputFormat is always JPEG, whatever the file at uri holds.
     */
    public static class ImageDescriptor {
        public final long timeUs;
        public final Uri uri;
        public final int width;
        public final int height;
        public final ImageOutputFormat outputFormat;

        public ImageDescriptor(long timeUs, Uri uri, int width, int height) {
            this.timeUs = timeUs;
            this.uri = uri;
            this.width = width;
            this.height = height;
            this.outputFormat = ImageOutputFormat.JPEG;
        }

        @Override
        public String toString() {
            return new StringBuilder()
                    .append(this.uri != null ? this.uri.getPath() : "null")
                    .append(",")
                    .append(this.width)
                    .append(",")
                    .append(this.height)
                    .toString();
        }
    }

    public ImageLruCache() {
        this(DEFAULT_MAX_SIZE);
    }

    public ImageLruCache(int maxSize) {
        super(maxSize);
    }

    /**
     * Keyed by timeUs, so a second descriptor for the same time replaces the first, and
     * entryRemoved() sees that replacement with evicted false.
     */
    public void put(ImageDescriptor value) {
        this.put(value.timeUs, value);
    }

    @Override
    protected void entryRemoved(boolean evicted, Long key, ImageDescriptor oldValue, ImageDescriptor newValue) {
        // Deletes when evicted, or when replaced by a descriptor with a different path. For
        // example, replacing "/a.jpg" at time 1000 with "/b.jpg" deletes "/a.jpg", while the same
        // path keeps it. An explicit remove() passes a null newValue and leaves the file.
        if ((oldValue != null) &&
                (oldValue.uri != null) &&
                (evicted || ((newValue != null) && (newValue.uri != null)) &&
                        !TextUtils.equals(oldValue.uri.getPath(), newValue.uri.getPath()))) {
            Log.d(TAG, "evicting," + oldValue.uri.getPath());
            // remove the old image if it got evicted or the old image uri path is different than the
            // new image path
            GPFileUtil.deleteFile(new File(oldValue.uri.getPath()));
        }
    }
}
