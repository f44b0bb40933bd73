/*
 * Names the audio options as enum constants, each paired with its lowercase string form, and
 * converts strings back to constants.
 */
package com.torterex.wsdk.domain.camera.operation.media.model;

import android.text.TextUtils;

public enum GpAudioOptionEnum {
    Unknown(""),
    Off("off"),
    Stereo("stereo"),
    Wind("wind"),
    Auto("auto"),
    ;

    private final String mValue;

    GpAudioOptionEnum(String value) {
        mValue = value;
    }

    public String getValue() {
        return mValue;
    }

    /**
     * An empty string matches Unknown directly; null and any unmatched string fall back to Unknown
     * as well.
     */
    public static GpAudioOptionEnum toEnum(String value) {
        for (GpAudioOptionEnum gaoe : values()) {
            if (TextUtils.equals(value, gaoe.mValue)) {
                return gaoe;
            }
        }
        return Unknown;
    }
}
