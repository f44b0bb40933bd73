/*
 * Adapts a generic String-to-Bitmap cache returning Uris to the frame extractor's cache interface,
 * forwarding contains, get and put unchanged and adding ID creation. Each ID is a relative path of
 * video name, frame size and frame index, e.g. "clip/320x180/7.jpg".
 */
package com.torterex.media.frameextractor;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;

class FrameExtractorCache implements FrameExtractorImpl.Cache {

    private final Cache<String, Bitmap, Uri> mCache;

    FrameExtractorCache(Cache<String, Bitmap, Uri> cache) {
        mCache = cache;
    }

    @Override
    public String createID(Uri videoSource, FrameSize frameSize, int frameIndex) {
        return getFileNameWithoutExtension(videoSource) + File.separator +
                frameSize.width + "x" + frameSize.height + File.separator + frameIndex + ".jpg";
    }

    @Override
    public boolean contains(String id) {
        return mCache.contains(id);
    }

    @Override
    public Uri get(String id) {
        return mCache.get(id);
    }

    @Override
    public Uri put(String id, Bitmap bitmap) {
        return mCache.put(id, bitmap);
    }

    private String getFileNameWithoutExtension(Uri uri) {
        final String lastPathSegment = uri.getLastPathSegment().toLowerCase();
        // Cuts at the first dot, so "My.Clip.mp4" becomes "my" after lowercasing.
        final int extIndex = lastPathSegment.indexOf('.');
        if (extIndex < 0) {
            return lastPathSegment;
        }
        return lastPathSegment.substring(0, extIndex);
    }
}
