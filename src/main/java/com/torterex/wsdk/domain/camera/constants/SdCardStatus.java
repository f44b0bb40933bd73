/*
 * Maps the integer SD card status codes to named values; fromValue resolves a raw code back to its
 * constant.
 */
package com.torterex.wsdk.domain.camera.constants;

/**
 * Enumeration of possible SdCard status.
 *
 */
public enum SdCardStatus {
    Unknown(-1),
    OK(0),
    Full(1),
    Missing(2),
    Error(3),
    Busy(4),
    Swapped(8);

    private final int mValue;

    SdCardStatus(int value) {
        mValue = value;
    }

    /**
     * Linear scan over all constants; any code not listed, such as 5 or 7, returns Unknown, as
     * does -1.
     */
    public static SdCardStatus fromValue(int value) {
        for (SdCardStatus status : SdCardStatus.values()) {
            if (status.getValue() == value) {
                return status;
            }
        }

        return Unknown;
    }

    int getValue() {
        return mValue;
    }
}
