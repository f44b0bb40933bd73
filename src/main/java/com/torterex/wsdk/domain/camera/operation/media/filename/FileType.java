package com.torterex.wsdk.domain.camera.operation.media.filename;

import java.util.Locale;

/**
 * Hero file types for GoPro Cameras
 *
 */
public enum FileType {
    /**
     * Extensions are stored lower case and must stay unique, because fromExtension returns the
     * first constant whose extension matches.
     */
    JPEG("jpg", MediaType.PHOTO),
    MP4("mp4", MediaType.VIDEO),
    /**
     * LRV, MRV and THM are the only types flagged as internal-only.
     */
    LRV("lrv", true, MediaType.VIDEO),
    MRV("mrv", true, MediaType.VIDEO),
    THM("thm", true, MediaType.PHOTO),
    AAC("aac", MediaType.AUDIO),
    WAV("wav", MediaType.AUDIO),
    UNKNOWN("", MediaType.UNKNOWN);

    private final String mFileExtension;
    private final boolean mInternalOnly;
    private final MediaType mMediaType;

    FileType(String fileExtension, MediaType mediaType) {
        this(fileExtension, false, mediaType);
    }

    FileType(String fileExtension, boolean internalOnly, MediaType mediaType) {
        mFileExtension = fileExtension;
        mInternalOnly = internalOnly;
        mMediaType = mediaType;
    }

    /**
     * @return the file extension without the period (.)
     */
    public String getFileExtension() {
        return mFileExtension;
    }

    /**
     * @return an enum value representing UI and API classifications of this file
     */
    public MediaType getMediaType() {
        return mMediaType;
    }

    /**
     * @return true if FileType is reserved for internal use only
     */
    public boolean isInternalOnly() {
        return mInternalOnly;
    }

    /**
     * Lookup a known filetype from a file extension
     *
     * @param ext Extension type to look up
     * @return the <code>FileType</code>
     */
    public static FileType fromExtension(String ext) {
        // Null, empty or whitespace-only input returns UNKNOWN before the loop, so UNKNOWN's empty
        // extension is never matched there.
        if (ext== null || ext.trim().length() == 0) {
            return UNKNOWN;
        }

        // Locale.US keeps lower-casing the same whatever the device language. For example, " MP4"
        // becomes "mp4" and maps to MP4.
        ext = ext.trim().toLowerCase(Locale.US);

        FileType[] fileTypes = FileType.values();
        for (FileType fileType : fileTypes) {
            if (fileType.mFileExtension.equals(ext)) {
                return fileType;
            }
        }

        return UNKNOWN;
    }
}
