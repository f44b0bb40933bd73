package com.torterex.wsdk.domain.camera.operation.media.filename;

import android.support.annotation.NonNull;

/**
 * The string values double as payload values, and fromValue maps them back.
 */
public enum MediaQuality {

    /**
     * Low Quality
     */
    LOW("low"),
    /**
     * Medium Quality
     */
    MEDIUM("medium"),
    /**
     * High Quality
     */
    HIGH("high"),
    /**
     * Extremely high Quality
     */
    EXTREME("extreme"),    
    /**
     * unknown/undeterminable quality, which can occur when trying to determine quality from a filename
     */
    UNKNOWN("unknown")
    ;

    private final String mValue;

    MediaQuality(String value) {
        mValue = value;
    }

    /**
     * Return the string value of this quality
     *
     * @return Value Payload Value
     */
    public String getValue() {
        return mValue;
    }

    /**
     * Convert a string value to an enum
     *
     * @param payload Payload value to convert
     * @return MediaQuality enum
     */
    public static MediaQuality fromValue(@NonNull String payload) {
        MediaQuality[] values = MediaQuality.values();
        for (MediaQuality value : values) {
            // The match is exact and case sensitive, so "LOW" or any unlisted value gives UNKNOWN.
            if (value.getValue().equals(payload)) {
                return value;
            }
        }
        return UNKNOWN;
    }
}
