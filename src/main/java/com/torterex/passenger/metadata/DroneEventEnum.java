/*
 * Maps integer event codes to named events, each code being a severity base added to an event
 * number. forValue looks codes up in a SparseArray filled once when the enum loads, returning
 * UNRECOGNIZED for unknown codes.
 */
package com.torterex.passenger.metadata;

import android.support.annotation.NonNull;
import android.util.SparseArray;

public enum DroneEventEnum {
    UNRECOGNIZED(0x00000000),
    /**
     * Example: 0x04000000 + 0x0000B000 gives 0x0400B000.
     */
    CAMERA_ATTACH(SEVERITY.NOTIFICATION + 0x0000B000),
    CAMERA_DETACH(SEVERITY.NOTIFICATION + 0x0000B001),
    CAMERA_NOT_RESPONDING(SEVERITY.CRITICAL + 0x0000B007);

    interface SEVERITY {
        int NOTIFICATION = 0x04000000, CRITICAL = 0x02000000;
    }

    private final int value;

    DroneEventEnum(int value) {
        this.value = value;
    }

    private static final SparseArray<DroneEventEnum> byValue = new SparseArray<>();

    static {
        for (DroneEventEnum f : values()) {
            byValue.put(f.value, f);
        }
    }

    @NonNull
    public static DroneEventEnum forValue(int value) {
        DroneEventEnum result = byValue.get(value);
        if (result == null) {
            result = UNRECOGNIZED;
        }
        return result;
    }
}
