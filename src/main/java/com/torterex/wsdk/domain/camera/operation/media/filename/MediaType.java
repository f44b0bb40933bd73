package com.torterex.wsdk.domain.camera.operation.media.filename;

/**
 * Classification of file types for UI and API exposure
 */
public enum MediaType {
    VIDEO,
    PHOTO,
    AUDIO,
    /**
     * No FileType constant is classified as DATA.
     */
    DATA,
    UNKNOWN
}
