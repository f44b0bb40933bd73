/*
 * Maps image MIME types to output formats and to the Bitmap.CompressFormat used to encode them.
 * Each constant lists its MIME types, the first being its main type, from which the file extension
 * is derived.
 */
package com.torterex.media;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.Locale;

public enum ImageOutputFormat implements ContainerFormat {
    /**
     * No compress format, so ImageUtil.writeToDisk() rejects BMP.
     */
    BMP(null, "image/bmp"),
    /**
     * The main type is "image/jpg", so the extension is "jpg"; "image/jpeg" is still recognised on
     * lookup.
     */
    JPEG(Bitmap.CompressFormat.JPEG, "image/jpg", "image/jpeg"),
    PNG(Bitmap.CompressFormat.PNG, "image/png"),
    WEB(Bitmap.CompressFormat.WEBP, "image/webp");

    private final Bitmap.CompressFormat mBitmapFormat;
    private final String[] mMimeTypes;

    ImageOutputFormat(Bitmap.CompressFormat bitmapFormat, String... mimeTypes) {
        this.mBitmapFormat = bitmapFormat;
        this.mMimeTypes = mimeTypes;
    }

    @Override
    public String getMimeType() {
        return this.mMimeTypes[0];
    }

    @Override
    public String getExtension() {
        // Takes the text after the slash, for example "image/webp" gives "webp".
        return getMimeType().substring(getMimeType().indexOf("/") + 1).toLowerCase(Locale.US);
    }

    public static ImageOutputFormat getByMimeType(String mimeType) {
        // Lower-cased before comparing, and the stored types are lower case, so "IMAGE/PNG"
        // matches PNG. A null argument throws NullPointerException, and an unknown type returns
        // null.
        String s = mimeType.toLowerCase(Locale.US);
        for (ImageOutputFormat format : ImageOutputFormat.values()) {
            for (String memberMimeType : format.mMimeTypes) {
                if (TextUtils.equals(s, memberMimeType)) {
                    return format;
                }
            }
        }

        return null;
    }

    public static boolean isSupportedMimeType(String mimeType) {
        return getByMimeType(mimeType) != null;
    }

    public Bitmap.CompressFormat getBitmapFormat() {
        return this.mBitmapFormat;
    }

    public static Bitmap.CompressFormat getBitmapFormat(String outputMimeType) {
        ImageOutputFormat member = getByMimeType(outputMimeType);

        // Returns null both for an unknown type and for BMP, which has no compress format.
        return member == null ? null : member.getBitmapFormat();
    }
}
