/*
 * Decodes a camera's BLE advertisement into a BleCameraScanData. parse chooses a layout from the
 * first manufacturer data byte and the array length, and the layout method then checks the length.
 * It pulls the status and capability bytes, plus the extended status byte for 1.2, by fixed index,
 * and helpers turn the bits of each byte into setter calls on one shared Builder before build().
 * The scan response supplies only the partial Wi-Fi MAC and serial number as hex text. Any input
 * that cannot be decoded maps to one shared empty instance rather than to null or an exception.
 */
package com.torterex.wsdk.domain.camera.network.ble;

import android.util.Log;

public class BleCameraScanDataParser {
    private final static String TAG = BleCameraScanDataParser.class.getSimpleName();
    /**
     * One immutable placeholder returned for every failure, so callers always get a non-null
     * result and can recognise it by ScanDataVersion 0.
     */
    private final static BleCameraScanData EMPTY_SCAN_DATA = new BleCameraScanData();
    public static BleCameraScanData parse(
            final byte[] manufacturerData,
            final byte[] scanResponseData
    ) {
        // No manufacturer data: return empty scan data.
        if(manufacturerData == null || manufacturerData.length == 0) {
            return EMPTY_SCAN_DATA;
        }

        // Byte 0 is the major version. The minor version is not stored in the packet; it is
        // inferred from the array length.
        final int majorVersion = manufacturerData[0];
        final int minorVersion = manufacturerData.length;

        final BleCameraScanData scanData;
        // Currently there are only 2 supported scan formats.
        // The minor version is given by the length of the manufacturer data.
        if(majorVersion == 1 && minorVersion == 11) {
            scanData = parseScanDataSchemaVersion1_11(manufacturerData, scanResponseData);
        } else {
            scanData = parseScanDataSchemaVersion1_12(manufacturerData, scanResponseData);
        }

        return scanData;
    }

    // Parse in "version 1.1" format.
    private static BleCameraScanData parseScanDataSchemaVersion1_11(
            final byte[] rawAdvertisedManufacturerData,
            final byte[] scanResponseData
    ) {
        final int minPacketSize = 11;
        // An exact match, not a minimum; it also guarantees that indexes 1 to 10 exist for the
        // reads below.
        if(rawAdvertisedManufacturerData.length != minPacketSize) {
            return EMPTY_SCAN_DATA;
        }

        final BleCameraScanData.Builder builder = new BleCameraScanData.Builder();
        builder.setScanDataVersion((byte) 1);
        builder.setScanDataMinorVersion((byte) rawAdvertisedManufacturerData.length);

        final byte cameraStatus = parseCameraStatus(rawAdvertisedManufacturerData);
        final byte cameraCapabilities = parseCameraCapabilities(rawAdvertisedManufacturerData);

        Log.v(TAG, "parseScanDataSchemaVersion1: camera status = " + cameraStatus + "/ cameraCapabilities = " + cameraCapabilities);

        parseCommonManufacturerDataFields(builder, rawAdvertisedManufacturerData);
        parseCommonCameraStatusFields(builder, cameraStatus);

        // In 1.1, soft-tube readiness is bit 4 of the status byte. 1.2 moves it to the extended
        // byte, so this line stays out of the shared helpers.
        builder.setSoftTubesReady((cameraStatus & (1 << 4)) > 0);

        parseCommonCameraCapabilityFields(builder, cameraCapabilities);
        parseCommonScanResponseServiceData(builder, scanResponseData);

        return builder.build();
    }

    // Parse in "version 1.2" format.
    private static BleCameraScanData parseScanDataSchemaVersion1_12(
            final byte[] rawAdvertisedManufacturerData,
            final byte[] scanResponseData
    ) {
        // Twelve bytes are needed for the extended status at index 11; longer arrays are accepted
        // and their extra bytes are ignored.
        if(rawAdvertisedManufacturerData.length < 12) {
            return EMPTY_SCAN_DATA;
        }

        final BleCameraScanData.Builder builder = new BleCameraScanData.Builder();
        builder.setScanDataVersion((byte) 1);
        builder.setScanDataMinorVersion((byte) rawAdvertisedManufacturerData.length);

        final byte cameraStatus = parseCameraStatus(rawAdvertisedManufacturerData);
        final byte cameraCapabilities = parseCameraCapabilities(rawAdvertisedManufacturerData);
        final byte cameraStatusExtended1 = parseCameraStatusExtended1(rawAdvertisedManufacturerData);

        Log.v(TAG, "parseScanDataSchemaVersion2: camera status = " + cameraStatus +
                "/ cameraStatusExtended1 = " + cameraStatusExtended1 +
                "/ cameraCapabilities = " + cameraCapabilities);

        parseCommonManufacturerDataFields(builder, rawAdvertisedManufacturerData);
        parseCommonCameraStatusFields(builder, cameraStatus);

        parseCommonCameraCapabilityFields(builder, cameraCapabilities);
        parseCommonScanResponseServiceData(builder, scanResponseData);

        parseCameraStatusExtended1Fields(builder, cameraStatusExtended1);

        return builder.build();
    }

    /**
     * Each byte getter returns 0 when the array is too short for its index, which clears every
     * flag decoded from that byte.
     */
    private static byte parseCameraStatus(byte[] rawAdvertisedManufacturerData) {
        if(rawAdvertisedManufacturerData.length < 2) { return 0; }
        return rawAdvertisedManufacturerData[1];
    }

    private static byte parseCameraCapabilities(byte[] rawAdvertisedManufacturerData) {
        if(rawAdvertisedManufacturerData.length < 4) { return 0; }
        return rawAdvertisedManufacturerData[3];
    }

    private static byte parseCameraStatusExtended1(byte[] rawAdvertisedManufacturerData) {
        if(rawAdvertisedManufacturerData.length < 12) { return 0; }
        return rawAdvertisedManufacturerData[11];
    }

    // Extended status bits, only present in the 1.2 format.
    private static void parseCameraStatusExtended1Fields(
            final BleCameraScanData.Builder builder,
            final int cameraStatusExtended1) {
        Log.v(TAG, "cameraStatusExtended1=" + cameraStatusExtended1);
        // Bits 0 to 5 of byte 11. For example, 0x0E (binary 1110) sets new media, battery OK and
        // SD card OK, and leaves soft tubes ready, busy and paused false.
        builder.setSoftTubesReady((cameraStatusExtended1 & (1)) > 0);
        builder.setNewMediaAvailable((cameraStatusExtended1 & (1 << 1)) > 0);
        builder.setBatteryLevelOk((cameraStatusExtended1 & (1 << 2)) > 0);
        builder.setSdCardOk((cameraStatusExtended1 & (1 << 3)) > 0);
        builder.setCameraBusy((cameraStatusExtended1 & (1 << 4)) > 0);
        builder.setSoftTubesPaused((cameraStatusExtended1 & (1 << 5)) > 0);
    }

    private static void parseCommonManufacturerDataFields(
            final BleCameraScanData.Builder builder,
            final byte[] rawAdvertisedManufacturerData
    ) {
        // The byte is sign-extended to int, so model ids above 127 arrive negative. The hash takes
        // bytes 5 to 10, and a short array yields "" instead of throwing.
        builder.setCameraModelId((rawAdvertisedManufacturerData.length < 3) ? 0 : rawAdvertisedManufacturerData[2]);
        builder.setCameraHash(toByteString(rawAdvertisedManufacturerData, 5, 6));
    }

    private static void parseCommonCameraStatusFields(
            final BleCameraScanData.Builder builder,
            final int cameraStatus
    ) {
        // The status byte arrives sign-extended to int, but that does not affect masks on bits 0
        // to 3. Each masked value is 0 or a positive power of two, so "> 0" is a plain bit test.
        // For example, 0x0B (binary 1011) sets host power, Wi-Fi and central role, but not
        // pairing.
        builder.setHostPowerOn((cameraStatus & (1)) > 0);
        builder.setWifiOn((cameraStatus & (1 << 1)) > 0);
        builder.setPairing((cameraStatus & (1 << 2)) > 0);
        builder.setCentralRole((cameraStatus & (1 << 3)) > 0);
    }

    private static void parseCommonCameraCapabilityFields(
            final BleCameraScanData.Builder builder,
            final int cameraCapabilitiesData
    )
    {
        // Camera capability bits.
        builder.setSupportsCameraControl((cameraCapabilitiesData & (1)) > 0);
        builder.setSupportsBleSensorData((cameraCapabilitiesData & (1 << 1)) > 0);
        builder.setSupportsWidebandAudio((cameraCapabilitiesData & (1 << 2)) > 0);
        builder.setSupportsBleMasterAndSlave((cameraCapabilitiesData & (1 << 3)) > 0);
        builder.setWireless20Camera((cameraCapabilitiesData & (1 << 4)) > 0);
        builder.setSupportsSoftTubes((cameraCapabilitiesData & (1 << 5)) > 0);
    }

    private static void parseCommonScanResponseServiceData(
            final BleCameraScanData.Builder builder,
            final byte[] scanResponseData) {
        // [WiFi MAC][SerialNumber]

        builder.setCameraPartialWifiMacAddress(toByteString(scanResponseData, 2, 4));
        // The serial needs at least 8 bytes. With 6 or 7 bytes the MAC is still filled but the
        // serial is "", and a null or shorter response leaves both as "".
        builder.setCameraPartialSerialNumber(toByteString(scanResponseData, 6, 2));
    }

    // Hex string of len bytes starting at offset, or "" if out of range.
    private static String toByteString(byte[] input, int offset, int len) {
        // Returns "" for a null array or a range running past its end, and a len of 0 also gives
        // "". Formatting a Byte with %02X adds 256 to a negative value, so each byte becomes
        // exactly two uppercase hex digits; for example, {0x0A, (byte) 0xFF} gives "0AFF".
        if(input == null || offset + len > input.length) {
            return "";
        }

        StringBuilder sb = new StringBuilder(len);
        for(int i = 0; i < len; ++i) {
            sb.append(String.format("%02X", input[i + offset]));
        }

        return sb.toString();
    }
}
