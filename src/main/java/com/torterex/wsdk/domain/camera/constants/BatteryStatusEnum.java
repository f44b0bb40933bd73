/*
 * Integer battery codes: 0 to 3 rise from low to high, 4 means charging, -1 unknown.
 */
package com.torterex.wsdk.domain.camera.constants;

public class BatteryStatusEnum {

    public static final int UNKNOWN = -1;
    public static final int LOW = 0;
    public static final int LOW_MEDIUM = 1;
    public static final int MEDIUM = 2;
    public static final int HIGH = 3;
    public static final int CHARGING = 4;
}
