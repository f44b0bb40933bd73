/*
 * Decodes one telemetry metadata packet into a TelemetryData object. A fixed six-byte header gives
 * source, schema and length. After it, parseMetadata walks entries, each a two-byte id followed by
 * a payload, looks the id up in the injected DataInfo map and writes recognised fields into the
 * passed-in data. Ids missing from the map go to checkForStatusCode, which turns id 0 into a
 * four-byte event for the listener stored by setEventReceiver and treats other unknown ids as
 * having no payload. Any exception stops the walk and marks the data invalid.
 */
package com.torterex.passenger.metadata;

import android.util.Log;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

/**
 * Use (0, 2) as Source information (byte array to Integer)
 * Use (2, 4) as Schema information (byte array to Integer)
 * Use (4, 6) as Length information (byte array to Integer)
 *
 * Next two bytes are received to identify respective field information to be extracted
 */

final class UseDataInfoMetadataParser implements MetaDataParsing.ParsingStrategy {

    /**
     * One-letter source labels used only in the header log: source 2 maps to S, 3 to G, 4 to B and
     * every other value to C.
     */
    private static final String BUCK = "B";
    private static final String GIMBAL = "G";
    private static final String SENTINEL = "S";
    private static final String COMMON = "C";

    private static final String DEBUG_TAG = "UDIMP";
    private static final boolean debug = false;
    /**
     * toHexString(0) yields exactly this string, so an unmapped entry whose id is 0 is handled as
     * an event rather than a field.
     */
    private static final String EVENT_ID_HEX_KEY = "0x00";

    // fields & properties
    private HashMap<String, DataInfo> dataInfoHashMap;
    /**
     * Stored by setEventReceiver. It must be set before a packet with an id-0 entry is parsed,
     * otherwise the onEvent call throws and parseMetadata's catch marks the data invalid.
     */
    private EventListener eventListener;

    /**
     * Field ids are decimal strings compared with DataInfo.id in the switch; they are not the hex
     * strings used as map keys.
     */
    private static final String GIMBAL_TIME = "3072";
    private static final String POS_LAT = "2099";

    private static final String POS_LONG = "2100";

    private static final String GIMBAL_AXIS_ANGLE_P = "3076";

    private static final String POS_TS = "2098";
    private static final String POS_VX = "2103";
    private static final String POS_VY = "2104";
    private static final String POS_VZ = "2105";
    private static final String POS_RELATIVE_ALT = "2102";

    private static final String BATTERY_REMAINING = "2094";
    private static final String BATTERY_TIME_TO_EMPTY = "2095";

    // constructor
    UseDataInfoMetadataParser(HashMap<String, DataInfo> dataInfoHashMap) {
        // Map keys must use toHexString's format, since each entry id is looked up only in that
        // form.
        this.dataInfoHashMap = dataInfoHashMap;
    }

    // utility method
    private String toHexString(int integer) {
        // Prefixes 0x0 to the lowercase hex digits: 2098 gives 0x0832, 0 gives 0x00 and 255 gives
        // 0x0ff.
        return String.format("0x0%s", Integer.toHexString(integer));
    }

    @Override
    public TelemetryData parseMetadata(byte[] receiveData, TelemetryData data) {
        // The header is six bytes: source, schema and length, two bytes each, so field entries
        // start at offset 6.
        int offset = 0;

        // Source Information
        int sourceValue = MetaDataManipulation.byteArrayToInt(Arrays.copyOfRange(receiveData, offset, offset + 2));
        offset += 2;

        // Schema Information
        int schemaVersion = MetaDataManipulation.byteArrayToInt(Arrays.copyOfRange(receiveData, offset, offset + 2));
        offset += 2;

        /////////////////////// MDH (Metadata Header)
        // length of metadata
        int metaDataLength = MetaDataManipulation.byteArrayToInt(Arrays.copyOfRange(receiveData, offset, offset + 2));
        offset += 2;


        // Logged directly rather than through addLog, so the header summary appears even while
        // debug is off.
        Log.d(DEBUG_TAG, new StringBuilder()
                .append("MDH [SO : ")
                .append(sourceValue == 2 ? SENTINEL : (sourceValue == 3 ? GIMBAL : (sourceValue == 4 ? BUCK : COMMON)))
                .append("], [SC : ").append(schemaVersion).append("]")
                .append(",[L : ").append(metaDataLength).append("]")
                .toString());

        // The length value is only checked for sign; the loop below reads to the end of the array,
        // not to this length. A negative length marks the data invalid and reads nothing else.
        if (metaDataLength >= 0) {

            addLog(DEBUG_TAG, "Processing Metadata packet (ByteArray): " + Arrays.toString(receiveData));
            addLog(DEBUG_TAG, "Processing Metadata packet (HexArray): " + byteArrayToHex(receiveData));

            // Marked valid before any field is read; the catch below resets it, but fields already
            // written stay on data.
            data.setDataValid(true);

            // read until the end of the packet
            int finalValue = receiveData.length;

            // Each pass consumes a two-byte id and then advances past its payload, so offset must
            // land exactly on the next id.
            while (offset < finalValue) {

                try {
                    // UUID (2 bytes)
                    byte[] uid = Arrays.copyOfRange(receiveData, offset, offset + 2);
                    int uuid = MetaDataManipulation.parseShort(uid);
                    offset += 2;

                    // The lookup key is the hex form of the id, so id 2098 is searched as 0x0832.
                    DataInfo dataInfo = dataInfoHashMap.get(toHexString(uuid));
                    if (dataInfo == null) {


                        // checkForStatusCode returns the offset past any event payload; continue
                        // skips the length-based advance below, which needs a DataInfo.
                        offset = checkForStatusCode(uuid, offset, receiveData);
                        continue;
                    } else {
                        switch (dataInfo.id) {
                            case BATTERY_REMAINING:
                                // Reads one signed byte at offset; the advance still comes from
                                // dataInfo.length.
                                data.setBatRemaining(receiveData[offset]);
                                addLog(DEBUG_TAG, "DataInfo id for metadata BATTERY_REMAINING consumed; value (byte) : " + data.getBatRemaining());
                                break;
                            case BATTERY_TIME_TO_EMPTY:
                                // The slice width comes from dataInfo.length, so a length of 2
                                // hands two bytes to parseShort.
                                byte[] batteryTimeToEmpty = Arrays.copyOfRange(receiveData, offset, offset + Integer.parseInt(dataInfo.length));
                                data.setBatteryTimeToEmpty(MetaDataManipulation.parseShort(batteryTimeToEmpty));
                                addLog(DEBUG_TAG, "DataInfo id for metadata BATTERY_TIME_TO_EMPTY consumed; value (short) : " + data.getBatteryTimeToEmpty());
                                break;
                            case POS_LAT:
                                // parseFloat reads from offset itself; how far offset moves
                                // afterwards is decided only by dataInfo.length.
                                data.setDroneLatitude(MetaDataManipulation.parseFloat(receiveData, offset));
                                addLog(DEBUG_TAG, "DataInfo id for metadata POS_LAT consumed; value (float) : " + data.getDroneLatitude());
                                break;
                            case POS_LONG:
                                data.setDroneLongitude(MetaDataManipulation.parseFloat(receiveData, offset));
                                addLog(DEBUG_TAG, "DataInfo id for metadata POS_LONG consumed; value (float) : " + data.getDroneLongitude());
                                break;
                            case POS_VX:
                                data.setPositionVx(MetaDataManipulation.parseShort(Arrays.copyOfRange(receiveData, offset, offset + Integer.parseInt(dataInfo.length))));
                                addLog(DEBUG_TAG, "DataInfo id for metadata POS_VX consumed; value (short) : " + data.getPositionVx());
                                break;
                            case POS_VY:
                                data.setPositionVy(MetaDataManipulation.parseShort(Arrays.copyOfRange(receiveData, offset, offset + Integer.parseInt(dataInfo.length))));
                                addLog(DEBUG_TAG, "DataInfo id for metadata POS_VY consumed; value (short) : " + data.getPositionVy());
                                break;
                            case POS_VZ:
                                data.setPositionVz(MetaDataManipulation.parseShort(Arrays.copyOfRange(receiveData, offset, offset + Integer.parseInt(dataInfo.length))));
                                addLog(DEBUG_TAG, "DataInfo id for metadata POS_VZ consumed; value (short) : " + data.getPositionVz());
                                break;
                            case GIMBAL_AXIS_ANGLE_P:
                                data.setGimbalAngle(MetaDataManipulation.parseFloat(receiveData, offset));
                                addLog(DEBUG_TAG, "DataInfo id for metadata GIMBAL_AXIS_ANGLE_P consumed; value (float) : " + data.getGimbalAngle());
                                break;
                            case GIMBAL_TIME:
                                data.setGimbalTs(MetaDataManipulation.parseFloat(receiveData, offset));
                                addLog(DEBUG_TAG, "DataInfo id for metadata GIMBAL_TIME consumed; value (float) : " + data.getGimbalTs());
                                break;
                            case POS_TS:
                                data.setPositionTs(MetaDataManipulation.parseFloat(receiveData, offset));
                                addLog(DEBUG_TAG, "DataInfo id for metadata POS_TS consumed; value (float) : " + data.getPositionTs());
                                break;
                            case POS_RELATIVE_ALT:
                                // The raw value is divided by 1000, so a raw 12500.0 is stored as
                                // 12.5.
                                data.setRelativeAltitude(MetaDataManipulation.parseFloat(receiveData, offset) / 1000.0f);
                                addLog(DEBUG_TAG, "DataInfo id for metadata POS_ALT consumed; value (float) : " + data.getRelativeAltitude());
                                break;
                            default:
                                // Ids that are mapped but not handled land here and are still
                                // skipped by their length.
                                addLog(DEBUG_TAG, "DataInfo id : (INTEGER VALUE) " + dataInfo.id +
                                "(HEXADECIMAL VALUE) " + toHexString(Integer.parseInt(dataInfo.id)) + " found, but is not useful for passenger");
                        }

                        // Shared advance for every mapped id, including unused ones. A non-numeric
                        // length throws NumberFormatException and ends parsing through the catch.
                        offset += Integer.parseInt(dataInfo.length);

                    }
                } catch (Exception e) {
                    // Any exception from any step stops the loop and marks the data invalid; the
                    // partly filled data is still returned.
                    addLog(DEBUG_TAG, "parsing failed for data : " + Arrays.toString(receiveData));
                    data.setDataValid(false);
                    break;
                }
            }

        } else {
            data.setDataValid(false);
        }

        return data;
    }

    @Override
    public void setEventReceiver(EventListener listener) {
        this.eventListener = listener;
    }

    /**
     * Called with offset already past the two-byte id. For id 0 it reads a four-byte event value
     * at offset, passes it to eventListener and returns offset + 4. For any other unknown id it
     * returns offset unchanged, so the next two bytes are read as the next id.
     */
    private int checkForStatusCode(int uuid, int offset, byte[] receiveData) {

        if (toHexString(uuid).equals(EVENT_ID_HEX_KEY)) {
            addLog(DEBUG_TAG, "DataInfo not found, but received EVENT ID : (INTEGER VALUE OF ID) " + uuid +
                    " (HEXADECIMAL VALUE OF ID): " + toHexString(uuid) + " , " +
                    "ORIGINAL DATA CHUNK (BYTE ARRAY) (Little-Endian) : " + Arrays.toString(Arrays.copyOfRange(receiveData, offset, offset + 4)) + " , " +
                    "ORIGINAL DATA CHUNK (HEXADECIMAL ARRAY) (Little-Endian) : " + byteArrayToHex(Arrays.copyOfRange(receiveData, offset, offset + 4)) + " , " +
                    "PARSED EVENT VALUE (INTEGER) (Big-Endian) : " + String.format(Locale.getDefault(), "%d", MetaDataManipulation.parseInt(receiveData, offset)) + " , " +
                    "PARSED EVENT VALUE (HEXADECIMAL) (Big-Endian) : " + toHexString(MetaDataManipulation.parseInt(receiveData, offset)));
            eventListener.onEvent(MetaDataManipulation.parseInt(receiveData, offset));
            offset += 4;
        } else {
            addLog(DEBUG_TAG, "DataInfo ID not found, Event ID not found ... " +
                    "treating as Unknown Data -> (INTEGER VALUE OF METADATA ID): " +
                    uuid + " (HEXADECIMAL VALUE OF METADATA ID): " + toHexString(uuid) +
                    " [ByteArray : " + Arrays.toString(Arrays.copyOfRange(receiveData, offset - 2, offset)) + "]" +
                    " [HexArray : " + byteArrayToHex(Arrays.copyOfRange(receiveData, offset - 2, offset)) + "]");
        }

        return offset;
    }

    private void addLog(String tag, String msg) {

        // debug is a compile-time false constant, so these detail logs are never emitted while it
        // stays false.
        if (debug) {
            Log.d(tag, msg);
        }
    }

    // now for printing hex value of byte array
    final private static char[] hexArray = "0123456789ABCDEF".toCharArray();

    /**
     * Three characters per byte, two hex digits then a space: {0x1F, -1} becomes "1F FF " with a
     * trailing space.
     */
    private String byteArrayToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 3];
        for ( int j = 0; j < bytes.length; j++ ) {
            // Masking with 0xFF stops sign extension, so byte -1 becomes 255 and maps to F and F
            // rather than a negative index.
            int v = bytes[j] & 0xFF;
            hexChars[j * 3] = hexArray[v >>> 4];
            hexChars[j * 3 + 1] = hexArray[v & 0x0F];
            hexChars[j * 3 + 2] = ' ';
        }
        return new String(hexChars);
    }
}
