/*
 * Decodes one telemetry packet and writes a few of its values into a TelemetryData object that the
 * caller supplies. A packet starts with a six-byte header of three little-endian signed 16-bit
 * fields, and a run of id/value records follows it. The header fields are logged, and the third
 * field decides whether the object is flagged valid or parsing stops there. Each record has a
 * two-byte id, looked up in TelemetryDataEnum, and the switch gives a fixed value size per id so
 * the cursor can step over it. Only a few ids decode their value, through MetaDataManipulation or
 * ByteBuffer, before that step. The same object is changed in place and returned, so values
 * missing from a packet keep whatever an earlier packet set.
 */
package com.torterex.passenger.metadata;

import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * Metadata parser that uses hard coded ids and sizes for each element of the packet.
 */

@SuppressWarnings({"WeakerAccess", "unused"})
public class HardCodedMetadataParser implements MetaDataParsing.ParsingStrategy {

    // Tag shared by the header debug line and the unknown-id info line below.
    private static final String DEBUG_TAG = "HCMP";
    // One-letter labels used only in the header log line: origin 0x2 prints S, 0x3 prints G, 0x4
    // prints B and any other value prints C.
    private static final String GIMBAL = "G";
    private static final String SENTINEL = "S";
    private static final String BUCK = "B";
    private static final String COMMON = "C";

    // This parser raises no events, so the listener that MetaDataParsing hands over is dropped and
    // onEvent is never reached from here.
    @Override
    public void setEventReceiver(EventListener eventReceiver) { }

    /**
     * Main parse method for the general raw meta data. It is parsing the raw packet data as per
     * logic to create an Telemetry Data Object. This is a common method for creating the object and
     * each element from the incoming packet will be extracted using the ID and the size. If the new
     * data set comes in, do not forget to handle those.
     *
     * @param receivedData    the packet raw data
     * @param telemetryData reference to telemetry data object to be updated
     */
    @Override
    public synchronized TelemetryData parseMetadata(byte[] receivedData, TelemetryData telemetryData) {
        // Cursor into receivedData that every read below advances. The header reads must therefore
        // stay in this order: origin from bytes 0-1, class from 2-3, length from 4-5. The method
        // is synchronized, so calls on one parser instance never interleave their use of the
        // shared telemetryData.
        int currentIndex = 0;
        // copyOfRange pads with zeros past the end of the array but throws once its start lies
        // beyond it. LiveMetaDataEngine only forwards packets of at least six bytes, so from that
        // caller the header is always complete.
        int sourceOrigin = MetaDataManipulation.byteArrayToInt(Arrays.copyOfRange(receivedData, currentIndex, currentIndex += 2));
        // Decoded as a little-endian signed short, so {0x01, 0x00} gives 1 and {0xFF, 0xFF} gives
        // -1.
        int sourceClass = MetaDataManipulation.byteArrayToInt(Arrays.copyOfRange(receivedData, currentIndex, currentIndex += 2));
        // The high byte is sign extended, so length is negative whenever its top bit is set. For
        // example {0x10, 0x80} gives -32752.
        int length = MetaDataManipulation.byteArrayToInt(Arrays.copyOfRange(receivedData, currentIndex, currentIndex += 2));

        // The class and length print as decimal numbers. Only the origin is mapped to a label.
        Log.d(DEBUG_TAG, "MDH [SO : " + ((sourceOrigin == 0x2) ? SENTINEL : ((sourceOrigin == 0x3) ? GIMBAL : ((sourceOrigin == 0x4) ? BUCK : COMMON))) + "], [SC : " + Integer.toString(sourceClass) + "],[L : " + length + "]");
        // A negative length flags the packet invalid and returns at once, before any record is
        // read. All other fields then keep the values an earlier packet left. Zero and positive
        // lengths continue, and the value itself is not used again.
        if(length < 0){
            telemetryData.setDataValid(false);
            return telemetryData;
        } else {
            // The flag is set on every accepted packet, so a false flag from an earlier rejected
            // packet is cleared.
            telemetryData.setDataValid(true);
        }
        // The record loop is bounded by the real array length, not by the header's length field.
        int packetLength = receivedData.length;
        while (currentIndex < packetLength) {
            // Takes the two id bytes and moves the cursor to the first value byte. If only one
            // byte remains, copyOfRange pads the id with a zero high byte.
            byte[] idBytes = Arrays.copyOfRange(receivedData, currentIndex, currentIndex += 2);
            // Stops when no byte follows the id. For an 8-byte packet the id sits at bytes 6-7,
            // the cursor becomes 8 and the loop breaks before the id is looked up. The check also
            // keeps currentIndex inside the array for the single-byte read of BATTERY_REMAINING.
            if (currentIndex >= packetLength) {
                break;
            }
            // Same signed decoding as the header, so an id with its top bit set comes out
            // negative: {0x00, 0x80} gives -32768.
            int metaDataId = MetaDataManipulation.byteArrayToInt(idBytes);

            // forValue can give null for an id with no matching constant. The null check below is
            // required because a switch on a null enum reference throws NullPointerException.
            TelemetryDataEnum idEnum = TelemetryDataEnum.forValue(metaDataId);
            // Stays 0 when the id is not recognised, so the cursor moves only past the two id
            // bytes. The next two bytes are then taken as a new id, even if they were that
            // record's value bytes.
            int dataSize = 0;
            if (idEnum != null) {
                // Each case sets how many value bytes follow its id, and most cases only skip
                // them. A size that differs from the sender's layout shifts every later record, so
                // changing one changes how the rest of the packet is read.
                switch (idEnum) {
                    case POS_VALID:
                        dataSize = 1;
                        break;
                    case ENC_RESOLUTION:
                        dataSize = 1;
                        break;

                    case SYSTEM_TIME:
                        dataSize = 8;
                        break;
                    case EPOCH_TIME:
                        dataSize = 8;
                        break;
                    case ENC_TIME:
                        dataSize = 4;
                        break;
                    case ENC_TEMP:
                        dataSize = 2;
                        break;
                    case ATTITUDE_TS:
                        dataSize = 4;
                        break;
                    case ATTITUDE_ROLL:
                        dataSize = 4;
                        break;
                    case ATTITUDE_PITCH:
                        dataSize = 4;
                        break;
                    case ATTITUDE_YAW:
                        dataSize = 4;
                        break;
                    case ATTITUDE_THRUST:
                        dataSize = 4;
                        break;
                    case ATTITUDE_ROLL_SPEED:
                        dataSize = 4;
                        break;
                    case ATTITUDE_PITCH_SPEED:
                        dataSize = 4;
                        break;
                    case ATTITUDE_YAW_SPEED:
                        dataSize = 4;
                        break;
                    case ATTITUDE_MAG_ACTIVE:
                        dataSize = 1;
                        break;
                    case ATTITUDE_TARGET_TS:
                        dataSize = 8;
                        break;
                    case ATTITUDE_ROLL_TARGET:
                        dataSize = 4;
                        break;
                    case ATTITUDE_PITCH_TARGET:
                        dataSize = 4;
                        break;
                    case ATTITUDE_YAW_TARGET:
                        dataSize = 4;
                        break;

                    case OSD_AIRSPEED:
                        dataSize = 4;
                        break;
                    case OSD_GROUNDSPEED:
                        dataSize = 4;
                        break;
                    case OSD_HEADING:
                        dataSize = 2;
                        break;
                    case OSD_THROTTLE:
                        dataSize = 2;
                        break;
                    case OSD_ALT:
                        dataSize = 4;
                        break;
                    case OSD_CLIMB:
                        dataSize = 4;
                        break;

                    case IMU_TS:
                        dataSize = 4;
                        break;
                    case XACC:
                        dataSize = 2;
                        break;
                    case YACC:
                        dataSize = 2;
                        break;
                    case ZACC:
                        dataSize = 2;
                        break;
                    case XGYRO:
                        dataSize = 2;
                        break;
                    case YGYRO:
                        dataSize = 2;
                        break;
                    case ZGYRO:
                        dataSize = 2;
                        break;
                    case XMAG:
                        dataSize = 2;
                        break;
                    case YMAG:
                        dataSize = 2;
                        break;
                    case ZMAG:
                        dataSize = 2;
                        break;

                    case BATTERY_ID:
                        dataSize = 1;
                        break;
                    case BATTERY_FUNC:
                        dataSize = 1;
                        break;
                    case BATTERY_TYPE:
                        dataSize = 1;
                        break;
                    case BATTERY_TEMPERATURE:
                        dataSize = 2;
                        break;
                    case BAT_VOLTAGE1:
                        dataSize = 2;
                        break;
                    case BAT_VOLTAGE2:
                        dataSize = 2;
                        break;
                    case BAT_VOLTAGE3:
                        dataSize = 2;
                        break;
                    case BAT_VOLTAGE4:
                        dataSize = 2;
                        break;
                    case CURRENT_BATTERY:
                        dataSize = 4;
                        break;
                    case BATTERY_CURRENT_CONSUMED:
                        dataSize = 4;
                        break;
                    case BATTERY_ENERGY_CONSUMED:
                        dataSize = 4;
                        break;
                    case BATTERY_TIME_TO_EMPTY:
                        dataSize = 2;
                        // Two bytes read as a little-endian signed short: {0x2C, 0x01} gives 300
                        // and {0xFF, 0xFF} gives -1. If only one byte remains, the copy pads it
                        // with zero, so {0x05} gives 5.
                        byte[] batteryTime = Arrays.copyOfRange(receivedData, currentIndex, (currentIndex + dataSize));
                        telemetryData.setBatteryTimeToEmpty(ByteBuffer.wrap(batteryTime).order(ByteOrder.LITTLE_ENDIAN).getShort());
                        break;
                    case BATTERY_SOH:
                        dataSize = 2;
                        break;
                    case BATTERY_CYCLE_COUNT:
                        dataSize = 2;
                        break;
                    case BATTERY_REMAINING:
                        dataSize = 1;
                        // The single raw byte is stored as read. The break check after the id read
                        // guarantees this index is inside the array.
                        telemetryData.setBatRemaining(receivedData[currentIndex]);
                        break;


                    case POS_TS:
                        dataSize = 4;
                        // parseFloat reads four little-endian bytes as an int and converts that
                        // integer to float; the bits are not reinterpreted as an IEEE float.
                        // {0xE8, 0x03, 0x00, 0x00} gives 1000.0f, and bytes past the end of the
                        // array read as zero.
                        telemetryData.setPositionTs(MetaDataManipulation.parseFloat(receivedData, currentIndex));
                        break;
                    case POS_LAT:
                        // Uses the same integer-to-float conversion. Above 2^24 the result rounds
                        // to the nearest float, so a raw 473977418 is stored as 473977408.
                        telemetryData.setDroneLatitude(MetaDataManipulation.parseFloat(receivedData, currentIndex));
                        dataSize = 4;
                        break;
                    case POS_LONG:
                        telemetryData.setDroneLongitude(MetaDataManipulation.parseFloat(receivedData, currentIndex));
                        dataSize = 4;
                        break;
                    case POS_ALT:
                        dataSize = 4;
                        break;
                    case POS_RELATIVE_ALT:
                        dataSize = 4;
                        // The converted integer is divided by 1000 before storing, so a raw 12345
                        // becomes 12.345f.
                        telemetryData.setRelativeAltitude(MetaDataManipulation.parseFloat(receivedData, currentIndex) / 1000.0f);
                        break;
                    case POS_VX:
                        dataSize = 2;
                        // Each velocity component is stored as an unscaled signed 16-bit value:
                        // {0x9C, 0xFF} gives -100.
                        byte[] posVxByte = Arrays.copyOfRange(receivedData, currentIndex, (currentIndex + dataSize));
                        telemetryData.setPositionVx(ByteBuffer.wrap(posVxByte).order(ByteOrder.LITTLE_ENDIAN).getShort());
                        break;
                    case POS_VY:
                        dataSize = 2;
                        byte[] posVyByte = Arrays.copyOfRange(receivedData, currentIndex, (currentIndex + dataSize));
                        telemetryData.setPositionVy(ByteBuffer.wrap(posVyByte).order(ByteOrder.LITTLE_ENDIAN).getShort());
                        break;
                    case POS_VZ:
                        dataSize = 2;
                        byte[] posVzByte = Arrays.copyOfRange(receivedData, currentIndex, (currentIndex + dataSize));
                        telemetryData.setPositionVz(ByteBuffer.wrap(posVzByte).order(ByteOrder.LITTLE_ENDIAN).getShort());
                        break;
                    case POS_HDG:
                        dataSize = 2;
                        break;

                    case GPS_TS:
                        dataSize = 8;
                        break;
                    case GPS_FIX_TYPE:
                        dataSize = 1;
                        break;
                    case GPS_LAT:
                        dataSize = 4;
                        break;
                    case GPS_LONG:
                        dataSize = 4;
                        break;
                    case GPS_ALT:
                        dataSize = 4;
                        break;
                    case GPS_EPH:
                        dataSize = 2;
                        break;
                    case GPS_EPV:
                        dataSize = 2;
                        break;
                    case GPS_VEL:
                        dataSize = 2;
                        break;
                    case GPS_COG:
                        dataSize = 2;
                        break;
                    case GPS_SATELLITES_VISIBLE:
                        dataSize = 1;
                        break;

                    case ESC_TS:
                        dataSize = 8;
                        break;
                    case ESC_STATE:
                        dataSize = 1;
                        break;
                    case ESC_MOTOR1SPEED:
                        dataSize = 2;
                        break;
                    case ESC_MOTOR1SPEED_SET:
                        dataSize = 2;
                        break;
                    case ESC_MOTOR1TEMP:
                        dataSize = 2;
                        break;
                    case ESC_MOTOR1VOLTAGE:
                        dataSize = 2;
                        break;
                    case ESC_MOTOR1CURRENT:
                        dataSize = 2;
                        break;
                    case ESC_MOTOR1STATE:
                        dataSize = 2;
                        break;
                    case ESC_MOTOR1CMDFAULT:
                        dataSize = 2;
                        break;
                    case ESC_MOTOR2SPEED:
                        dataSize = 2;
                        break;
                    case ESC_MOTOR2SPEEDSET:
                        dataSize = 2;
                        break;
                    case ESC_MOTOR2TEMP:
                        dataSize = 2;
                        break;
                    case ESC_MOTOR2VOLTAGE:
                        dataSize = 2;
                        break;
                    case ESC_MOTOR2CURRENT:
                        dataSize = 2;
                        break;
                    case ESC_MOTOR2STATE:
                        dataSize = 2;
                        break;
                    case ESC_MOTOR2CMDFAULT:
                        dataSize = 2;
                        break;
                    case ESC_MOTOR3SPEED:
                        dataSize = 2;
                        break;
                    case ESC_MOTOR3SPEEDSET:
                        dataSize = 2;
                        break;
                    case ESC_MOTOR3TEMP:
                        dataSize = 2;
                        break;
                    case ESC_MOTOR3VOLTAGE:
                        dataSize = 2;
                        break;
                    case ESC_MOTOR3CURRENT:
                        dataSize = 2;
                        break;
                    case ESC_MOTOR3STATE:
                        dataSize = 2;
                        break;
                    case ESC_MOTOR3CMDFAULT:
                        dataSize = 2;
                        break;
                    case ESC_MOTOR4SPEED:
                        dataSize = 2;
                        break;
                    case ESC_MOTOR4SPEEDSET:
                        dataSize = 2;
                        break;
                    case ESC_MOTOR4TEMP:
                        dataSize = 2;
                        break;
                    case ESC_MOTOR4VOLTAGE:
                        dataSize = 2;
                        break;
                    case ESC_MOTOR4CURRENT:
                        dataSize = 2;
                        break;
                    case ESC_MOTOR4STATE:
                        dataSize = 2;
                        break;
                    case ESC_MOTOR4CMDFAULT:
                        dataSize = 2;
                        break;

                    case PRESSURE_TS:
                        dataSize = 4;
                        break;
                    case PRESSURE_ABS:
                        dataSize = 4;
                        break;
                    case PRESSURE_DIFF:
                        dataSize = 4;
                        break;
                    case PRESSURE_TEMP:
                        dataSize = 2;
                        break;

                    case NED_TS:
                        dataSize = 4;
                        break;
                    case NED_X:
                        dataSize = 4;
                        break;
                    case NED_Y:
                        dataSize = 4;
                        break;
                    case NED_Z:
                        dataSize = 4;
                        break;
                    case NED_VX:
                        dataSize = 4;
                        break;
                    case NED_VY:
                        dataSize = 4;
                        break;
                    case NED_VZ:
                        dataSize = 4;
                        break;

                    // No size is set, so this id carries no value bytes and the next id starts
                    // right after it.
                    case BL_ACK:
                        break;
                    case BL_COMPID:
                        dataSize = 1;
                        break;
                    case BL_PID:
                        dataSize = 2;
                        break;
                    case BL_FWVER:
                        dataSize = 4;
                        break;
                    case BL_CRC:
                        dataSize = 2;
                        break;
                    case BL_STATUS:
                        dataSize = 2;
                        break;

                    case ENC_ACHIEVEDBR:
                        dataSize = 4;
                        break;
                    case ENC_TARGETBR:
                        dataSize = 4;
                        break;

                    case JOYSTICK_PITCH:
                        dataSize = 4;
                        break;
                    case JOYSTICK_ROLL:
                        dataSize = 4;
                        break;
                    case JOYSTICK_YAW:
                        dataSize = 4;
                        break;
                    case JOYSTICK_THRUST:
                        dataSize = 4;
                        break;
                    case JOYSTICK_GIMBAL_PITCH:
                        dataSize = 4;
                        break;

                    //GIMBAL
                    case GIMBAL_TIME:
                        dataSize = 4;
                        // Same four-byte integer-to-float conversion as POS_TS.
                        telemetryData.setGimbalTs(MetaDataManipulation.parseFloat(receivedData, currentIndex));
                        break;
                    case GIMBAL_STATE:
                        dataSize = 1;
                        break;
                    case GIMBAL_MODE:
                        dataSize = 1;
                        break;
                    case GIMBAL_AXIS_ANGLE_R:
                        dataSize = 4;
                        break;
                    case GIMBAL_AXIS_ANGLE_P:
                        dataSize = 4;
                        // Only the pitch angle is stored. The roll and yaw angle records are
                        // skipped by size alone.
                        telemetryData.setGimbalAngle(MetaDataManipulation.parseFloat(receivedData, currentIndex));
                        break;
                    case GIMBAL_AXIS_ANGLE_Y:
                        dataSize = 4;
                        break;
                    case GIMBAL_PROBE_TIME:
                        dataSize = 4;
                        break;
                    case GIMBAL_VOLTAGE_R:
                        dataSize = 2;
                        break;
                    case GIMBAL_VOLTAGE_P:
                        dataSize = 2;
                        break;
                    case GIMBAL_VOLTAGE_Y:
                        dataSize = 2;
                        break;
                    case GIMBAL_TEMP_R:
                        dataSize = 2;
                        break;
                    case GIMBAL_TEMP_P:
                        dataSize = 2;
                        break;
                    case GIMBAL_TEMP_Y:
                        dataSize = 2;
                        break;
                    case GIMBAL_CURR_RMS_R:
                        dataSize = 2;
                        break;
                    case GIMBAL_CURR_RMS_P:
                        dataSize = 2;
                        break;
                    case GIMBAL_CURR_RMS_Y:
                        dataSize = 2;
                        break;
                    case GIMBAL_CURR_PEAK_R:
                        dataSize = 2;
                        break;
                    case GIMBAL_CURR_PEAK_P:
                        dataSize = 2;
                        break;
                    case GIMBAL_CURR_PEAK_Y:
                        dataSize = 2;
                        break;
                    case GIMBAL_SENSE_TIME:
                        dataSize = 4;
                        break;
                    case GIMBAL_GYRO_RAW_R:
                        dataSize = 4;
                        break;
                    case GIMBAL_GYRO_RAW_P:
                        dataSize = 4;
                        break;
                    case GIMBAL_GYRO_RAW_Y:
                        dataSize = 4;
                        break;
                    case GIMBAL_ACCEL_RAW_R:
                        dataSize = 4;
                        break;
                    case GIMBAL_ACCEL_RAW_P:
                        dataSize = 4;
                        break;
                    case GIMBAL_ACCEL_RAW_Y:
                        dataSize = 4;
                        break;
                    case GIMBAL_CONDITIONS:
                        dataSize = 4;
                        break;
                    case GIMBAL_FAULT_OUTER:
                        dataSize = 4;
                        break;
                    case GIMBAL_FAULT_INNER:
                        dataSize = 4;
                        break;
                    case GIMBAL_FAULT_MID:
                        dataSize = 4;
                        break;
                    // Reached for a constant that has no case above. Like a null lookup, it
                    // advances only past the id.
                    default:
                        Log.i(DEBUG_TAG, "Unknown metadata id. Size set to 0.");
                        dataSize = 0;
                        break;
                }
            }
            // The single advance for every record. Cases that store a value read at currentIndex
            // before this line, so they must not move the cursor themselves.
            currentIndex += dataSize;
        }
        // Returns the same object that was passed in. LiveMetaDataEngine posts a copy of it to the
        // main thread because later packets keep changing this instance.
        return telemetryData;
    }
}
