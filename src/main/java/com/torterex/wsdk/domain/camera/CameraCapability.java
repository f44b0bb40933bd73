/*
 * Lists camera capabilities and builds the set a camera supports from a capability byte array.
 * Each constant names a byte index and a bit mask, and entries with index -1 are never added.
 */
package com.torterex.wsdk.domain.camera;

import java.util.EnumSet;

public enum CameraCapability {
    HI_LIGHT(-1,-1),
    PAIRABLE(-1,-1),
    HAS_HLS(-1,-1),
    CLIPPING(-1,-1),
    CAMERA_ROLL(30, 1),
    OTA_UPDATABLE(30, 2),
    VARIABLE_LENGTH_LTP(-1,-1),
    HAS_LTP(30, 4);

    private final int mIdx;
    private final int mBitmask;

    CameraCapability(int idx, int bitmask) {
        mIdx = idx;
        mBitmask = bitmask;
    }

    public static EnumSet<CameraCapability> parseCapabilities(byte[] capsBytes, int offset) {
        EnumSet<CameraCapability> capsSet = EnumSet.noneOf(CameraCapability.class);
        for (CameraCapability cap : CameraCapability.values()) {
            // skip over any currently non-existent capabilities
            if (cap.mIdx >= 0 && cap.mIdx + offset < capsBytes.length) {
                int bitfield = (int) capsBytes[cap.mIdx + offset];
                // All mask bits must be set: with offset 0, byte 30 equal to 5 gives CAMERA_ROLL
                // and HAS_LTP but not OTA_UPDATABLE.
                if ((cap.mBitmask & bitfield) == cap.mBitmask) {
                    capsSet.add(cap);
                }
            }
        }
        return capsSet;
    }
}
