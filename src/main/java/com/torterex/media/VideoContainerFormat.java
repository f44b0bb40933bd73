/*
 * Maps container MIME types to enum constants. Each constant holds one or more MIME strings, and
 * the first one is its canonical type and the source of its file extension. Lookups scan every
 * constant's strings for an exact match.
 */
package com.torterex.media;

import android.text.TextUtils;

import java.util.Locale;

/**
 * Video container file format
 * Not all of these have MimeTypes specified in MediaFormat
 */
public enum VideoContainerFormat implements ContainerFormat {
    MP4("video/mp4");

    private final String[] mMimeTypes;

    VideoContainerFormat(final String... mimeTypes) {
        mMimeTypes = mimeTypes;
    }

    @Override
    public String getMimeType() {
        // use the first one
        return mMimeTypes[0];
    }

    @Override
    public String getExtension() {
        // Keeps the text after the first slash and lowercases it with a fixed locale, so
        // "video/mp4" gives "mp4". A type with no slash yields the whole string.
        return getMimeType().substring(getMimeType().indexOf("/") + 1).toLowerCase(Locale.US);
    }

    public static VideoContainerFormat getByMimeType(final String mime) {
        for (final VideoContainerFormat format : VideoContainerFormat.values()) {
            for (final String mimeType : format.mMimeTypes) {
                if (TextUtils.equals(mime, mimeType))
                    return format;
            }
        }

        return null;
    }

    public static boolean isSupportedMimeType(final String mime) {
        return VideoContainerFormat.getByMimeType(mime) != null;
    }
}
