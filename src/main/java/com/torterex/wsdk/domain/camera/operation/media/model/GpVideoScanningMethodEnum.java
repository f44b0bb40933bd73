/*
 * Maps the stored integer codes -1, 0 and 1 to named scanning-method constants.
 */
package com.torterex.wsdk.domain.camera.operation.media.model;

/**
 * Indicates the Scanning Method of the Camera capture.
 */
public enum GpVideoScanningMethodEnum {

    Unknown(-1),
    Interlaced(0),
    Progressive(1);

    private final int mValue;

    GpVideoScanningMethodEnum(int value) {
        this.mValue = value;
    }

    /**
     * Scans every constant in declaration order. Any unmatched code, for example 2, returns
     * Unknown, just as -1 does.
     */
    public static GpVideoScanningMethodEnum toEnum(final int value) {
        for (GpVideoScanningMethodEnum v : GpVideoScanningMethodEnum.values()) {
            if (v.mValue == value) {
                return v;
            }
        }
        return Unknown;
    }

    public int getValue() {
        return mValue;
    }
}
