/*
 * Pairs each telemetry field name with a fixed integer code and maps codes back to names. Each
 * constant stores its code through the private constructor. A static block then copies every
 * constant into a lookup table keyed by code, and forValue answers reverse lookups from that
 * table, giving null for any code that no constant carries.
 */
package com.torterex.passenger.metadata;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;

/**
 * The codes run in two contiguous blocks, 0x0801 through 0x087B and 0x0C00 through 0x0C1D. A new
 * constant needs a code that is not already used, since the lookup table keeps only one constant
 * per code.
 */
public enum TelemetryDataEnum {
    SYSTEM_TIME(0x0801),
    EPOCH_TIME(0x0802),
    ENC_TIME(0x0803),
    ENC_TEMP(0x0804),
    ATTITUDE_TS(0x0805),
    ATTITUDE_ROLL(0x0806),
    ATTITUDE_PITCH(0x0807),
    ATTITUDE_YAW(0x0808),
    ATTITUDE_THRUST(0x0809),
    ATTITUDE_ROLL_SPEED(0x080A),
    ATTITUDE_PITCH_SPEED(0x080B),
    ATTITUDE_YAW_SPEED(0x080C),
    ATTITUDE_MAG_ACTIVE(0x080D),
    ATTITUDE_TARGET_TS(0x080E),
    ATTITUDE_ROLL_TARGET(0x080F),
    ATTITUDE_PITCH_TARGET(0x0810),
    ATTITUDE_YAW_TARGET(0x0811),
    POS_VALID(0x0812),
    OSD_AIRSPEED(0x0813),
    OSD_GROUNDSPEED(0x0814),
    OSD_HEADING(0x0815),
    OSD_THROTTLE(0x0816),
    OSD_ALT(0x0817),
    OSD_CLIMB(0x0818),
    IMU_TS(0x0819),
    XACC(0x081A),
    YACC(0x081B),
    ZACC(0x081C),
    XGYRO(0x081D),
    YGYRO(0x081E),
    ZGYRO(0x081F),
    XMAG(0x0820),
    YMAG(0x0821),
    ZMAG(0x0822),
    BATTERY_ID(0x0823),
    BATTERY_FUNC(0x0824),
    BATTERY_TYPE(0x0825),
    BATTERY_TEMPERATURE(0x0826),
    BAT_VOLTAGE1(0x0827),
    BAT_VOLTAGE2(0x0828),
    BAT_VOLTAGE3(0x0829),
    BAT_VOLTAGE4(0x082A),
    CURRENT_BATTERY(0x082B),
    BATTERY_CURRENT_CONSUMED(0x082C),
    BATTERY_ENERGY_CONSUMED(0x082D),
    BATTERY_REMAINING(0x082E),
    BATTERY_TIME_TO_EMPTY(0x082F),
    BATTERY_SOH(0x0830),
    BATTERY_CYCLE_COUNT(0x0831),
    POS_TS(0x0832),
    POS_LAT(0x0833),
    POS_LONG(0x0834),
    POS_ALT(0x0835),
    POS_RELATIVE_ALT(0x0836),
    POS_VX(0x0837),
    POS_VY(0x0838),
    POS_VZ(0x0839),
    POS_HDG(0x083A),
    GPS_TS(0x083B),
    GPS_FIX_TYPE(0x083C),
    GPS_LAT(0x083D),
    GPS_LONG(0x083E),
    GPS_ALT(0x083F),
    GPS_EPH(0x0840),
    GPS_EPV(0x0841),
    GPS_VEL(0x0842),
    GPS_COG(0x0843),
    GPS_SATELLITES_VISIBLE(0x0844),
    ESC_TS(0x0845),
    ESC_STATE(0x0846),
    ESC_MOTOR1SPEED(0x0847),
    ESC_MOTOR1SPEED_SET(0x0848),
    ESC_MOTOR1TEMP(0x0849),
    ESC_MOTOR1VOLTAGE(0x084A),
    ESC_MOTOR1CURRENT(0x084B),
    ESC_MOTOR1STATE(0x084C),
    ESC_MOTOR1CMDFAULT(0x084D),
    ESC_MOTOR2SPEED(0x084E),
    ESC_MOTOR2SPEEDSET(0x084F),
    ESC_MOTOR2TEMP(0x0850),
    ESC_MOTOR2VOLTAGE(0x0851),
    ESC_MOTOR2CURRENT(0x0852),
    ESC_MOTOR2STATE(0x0853),
    ESC_MOTOR2CMDFAULT(0x0854),
    ESC_MOTOR3SPEED(0x0855),
    ESC_MOTOR3SPEEDSET(0x0856),
    ESC_MOTOR3TEMP(0x0857),
    ESC_MOTOR3VOLTAGE(0x0858),
    ESC_MOTOR3CURRENT(0x0859),
    ESC_MOTOR3STATE(0x085A),
    ESC_MOTOR3CMDFAULT(0x085B),
    ESC_MOTOR4SPEED(0x085C),
    ESC_MOTOR4SPEEDSET(0x085D),
    ESC_MOTOR4TEMP(0x085E),
    ESC_MOTOR4VOLTAGE(0x085F),
    ESC_MOTOR4CURRENT(0x0860),
    ESC_MOTOR4STATE(0x0861),
    ESC_MOTOR4CMDFAULT(0x0862),
    PRESSURE_TS(0x0863),
    PRESSURE_ABS(0x0864),
    PRESSURE_DIFF(0x0865),
    PRESSURE_TEMP(0x0866),
    NED_TS(0x0867),
    NED_X(0x0868),
    NED_Y(0x0869),
    NED_Z(0x086A),
    NED_VX(0x086B),
    NED_VY(0x086C),
    NED_VZ(0x086D),
    BL_COMPID(0x086E),
    BL_ACK(0x086F),
    BL_PID(0x0870),
    BL_FWVER(0x0871),
    BL_CRC(0x0872),
    BL_STATUS(0x0873),
    ENC_ACHIEVEDBR(0x0874),
    ENC_TARGETBR(0x0875),
    ENC_RESOLUTION(0x0876),
    JOYSTICK_PITCH(0x0877),
    JOYSTICK_ROLL(0x0878),
    JOYSTICK_YAW(0x0879),
    JOYSTICK_THRUST(0x087A),
    JOYSTICK_GIMBAL_PITCH(0x087B),
    GIMBAL_TIME(0x0C00),
    GIMBAL_STATE(0x0C01),
    GIMBAL_MODE(0x0C02),
    GIMBAL_AXIS_ANGLE_R(0x0C03),
    GIMBAL_AXIS_ANGLE_P(0x0C04),
    GIMBAL_AXIS_ANGLE_Y(0x0C05),
    GIMBAL_PROBE_TIME(0x0C06),
    GIMBAL_VOLTAGE_R(0x0C07),
    GIMBAL_VOLTAGE_P(0x0C08),
    GIMBAL_VOLTAGE_Y(0x0C09),
    GIMBAL_TEMP_R(0x0C0A),
    GIMBAL_TEMP_P(0x0C0B),
    GIMBAL_TEMP_Y(0x0C0C),
    GIMBAL_CURR_RMS_R(0x0C0D),
    GIMBAL_CURR_RMS_P(0x0C0E),
    GIMBAL_CURR_RMS_Y(0x0C0F),
    GIMBAL_CURR_PEAK_R(0x0C10),
    GIMBAL_CURR_PEAK_P(0x0C11),
    GIMBAL_CURR_PEAK_Y(0x0C12),
    GIMBAL_SENSE_TIME(0x0C13),
    GIMBAL_GYRO_RAW_R(0x0C14),
    GIMBAL_GYRO_RAW_P(0x0C15),
    GIMBAL_GYRO_RAW_Y(0x0C16),
    GIMBAL_ACCEL_RAW_R(0x0C17),
    GIMBAL_ACCEL_RAW_P(0x0C18),
    GIMBAL_ACCEL_RAW_Y(0x0C19),
    GIMBAL_CONDITIONS(0x0C1A),
    GIMBAL_FAULT_OUTER(0x0C1B),
    GIMBAL_FAULT_INNER(0x0C1C),
    GIMBAL_FAULT_MID(0x0C1D);
    /**
     * Set once per constant at construction; this is the number forValue matches against.
     */
    private final int value;
    /**
     * The table maps boxed Integer keys to constants, and the lint warning that suggests a sparse
     * array for integer keys is suppressed here.
     */
    @SuppressLint("UseSparseArrays")
    private static final Map<Integer, TelemetryDataEnum> typesByValue = new HashMap<Integer, TelemetryDataEnum>();

    static {
        // This runs after all constants are built, because Java initialises enum constants before
        // the other static fields and blocks, so values() is complete here. The constructor could
        // not register each constant itself, because enum constructors may not touch non-constant
        // static fields.
        for (TelemetryDataEnum type : TelemetryDataEnum.values()) {
            // On a repeated code, put replaces the earlier entry, so forValue would return the
            // later constant.
            typesByValue.put(type.value, type);
        }
    }

    public int getValue() {
        return value;
    }

    public static TelemetryDataEnum forValue(int value) {

        // The int is boxed to form the key. An unknown code such as 0x0900 yields null, so callers
        // must check the result before use.
        return typesByValue.get(value);
    }

    /**
     * Called once per constant during class initialisation, before the lookup table exists.
     */
    private TelemetryDataEnum(int value) {
        this.value = value;
    }

}
