package com.torterex.passenger.metadata;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * A utility class to provide support functions to the meta data parser classes.
 */

class MetaDataManipulation {

    /**
     * Normalise the Radian value to 0 for a very very small value.
     *
     * @param normaliseMe The small existing value for radian attributes.
     * @return 0 in case of value less than 0.001f and greater than -0.001f. Otherwise return the passed value as is.
     */
    static float normaliseRadian(float normaliseMe) {
        // Both bounds are strict: 0.0005f becomes 0, but 0.001f and -0.001f are returned
        // unchanged.
        return (normaliseMe < 0.001f && normaliseMe > -0.001f) ? 0 : normaliseMe;
    }

    /**
     * The RMS Velocity calculator as per below formula.
     *
     * V= Sqrt(pow(vX) + pow(vY) + pow(vZ))
     *
     * vX, vY and vZ are speed in cm/sec and the return value is changed to meter /sec.
     *
     * @param vX Speed co-ordinate in X direction.
     * @param vY Speed co-ordinate in Y direction.
     * @param vZ Speed co-ordinate in Z direction.
     * @return The RMS value calculated as per above formula.
     */
    static double rmsVelocityFor(double vX,
                                 double vY,
                                 double vZ) {
        vX = vX / 100.0; // converting into Meter / sec
        vY = vY / 100.0; // converting into Meter / sec
        vZ = vZ / 100.0; // converting into Meter / sec
        // This is the magnitude of the velocity vector. For example, 300, 400, 0 cm/s becomes 3,
        // 4, 0 m/s and returns 5.0.
        double meanSquareSpeedValue = (Math.pow(vX, 2)) + (Math.pow(vY, 2)) + (Math.pow(vZ, 2)); //[Math.pow(vX)^2 + Math.pow(vY)^2 + Math.pow(vZ)^2]
        return Math.sqrt(meanSquareSpeedValue); // sqrt [Math.pow(vX)^2 + Math.pow(vY)^2 + Math.pow(vZ)^2]
    }

    /**
     * A simple byte to int converter. The array must hold exactly 2 bytes, low byte first; any
     * other length gives 0. The bytes are read as a signed short, as parseShort does.
     *
     * @param byteArray The 2 byte array, low byte first.
     * @return the combined integer value.
     */
    static int byteArrayToInt(byte[] byteArray) {
        // Only a high bit in the high byte makes the result negative. {0x34, 0x12} gives 4660,
        // {0x80, 0x00} gives 128, and {0x00, 0x80} gives -32768.
        return (byteArray.length == 0 || byteArray.length != 2) ? 0 : parseShort(byteArray);
    }

    /**
     * Parsing incoming data to float from byte array and beginning index. The 4 bytes are read as
     * a little endian integer and converted to float.
     *
     * @param receiveData packet raw bytes.
     * @param currentIndex index of the first byte to read.
     * @return float data.
     */
    static float parseFloat(byte[] receiveData, int currentIndex){
        float dataFloat = 0;
        // An index equal to the length passes and yields four zero bytes, so the result is 0. A
        // larger index is rejected here because copyOfRange would throw.
        if (receiveData != null && currentIndex >= 0 && currentIndex <= receiveData.length) {
            // copyOfRange pads past the end with zeros, so the copy always holds 4 bytes and a
            // cut-off value reads its missing high bytes as zero.
            byte[] dataFloatByte = Arrays.copyOfRange(receiveData, currentIndex, (currentIndex+4));
            if (dataFloatByte.length == 4) {
                int dataInt = ByteBuffer.wrap(dataFloatByte).order(ByteOrder.LITTLE_ENDIAN).getInt();
                // This is a numeric conversion, not a bit reinterpretation. Bytes 10 00 00 00 give
                // 16.0f, and magnitudes above 2^24 lose their low digits.
                dataFloat = dataInt;
            }
        }
        return dataFloat;
    }

    /**
     * Parsing incoming data to integer from byte array and beginning index.
     *
     * @param receiveData packet raw bytes.
     * @param currentIndex index of the first byte to read.
     * @return int data.
     */
    static int parseInt(byte[] receiveData, int currentIndex){
        int dataInt = 0;
        // Same bounds and zero padding as parseFloat.
        if (receiveData != null && currentIndex >= 0 && currentIndex <= receiveData.length) {
            byte[] dataFloatByte = Arrays.copyOfRange(receiveData, currentIndex, (currentIndex+4));
            if (dataFloatByte.length == 4) {
                dataInt = ByteBuffer.wrap(dataFloatByte).order(ByteOrder.LITTLE_ENDIAN).getInt();
            }
        }
        return dataInt;
    }

    /**
     * Reads only the first two bytes, low byte first, as a signed short, e.g. {0xFF, 0xFF} gives
     * -1. Null or shorter input gives 0.
     */
    static int parseShort(byte[] receivedData) {
        int signedShort = 0;
        if (receivedData != null && receivedData.length >= 2) {
            signedShort = ByteBuffer.wrap(receivedData).order(ByteOrder.LITTLE_ENDIAN).getShort();
        }
        return signedShort;
    }

}
