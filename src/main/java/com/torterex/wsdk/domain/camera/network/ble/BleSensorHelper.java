/*
 * Sends sensor registrations and sensor samples to a connected Wireless20Device as small payloads
 * whose first byte is a command id. Id 2 registers a name, 3 registers a four-character code with
 * its attributes, and 1 sends a sample. Each method encodes its payload into one BlePacket, wraps
 * it in a write-and-get-result request on the SensorData characteristic with the reply expected on
 * SensorDataResponse, and blocks in executeRequestAndWait. A method returns true only when the
 * request succeeds and a result packet comes back. Bad input returns false without sending
 * anything.
 */
package com.torterex.wsdk.domain.camera.network.ble;

import com.torterex.common.GPByteUtils;
import com.torterex.common.Log;

/**
 * Class to send sensor data over the GoPro BLE CP characteristic
 */

public class BleSensorHelper {
    private static final String TAG = BleSensorHelper.class.getSimpleName();

    public static final char SENSOR_TYPE_LONG    = 'L';

    private static final byte COMMAND_ID_SEND_DATA = 1;
    private static final byte COMMAND_ID_REGISTER_NAME = 2;
    private static final byte COMMAND_ID_REGISTER_4CC = 3;

    /**
     * Caps names at 18 characters, and sendSensorData also uses it as its cap of 18 data bytes.
     */
    private static final int MAX_SENSOR_NAME_LENGTH = 18;
    private Wireless20Device mBleDevice;

    public BleSensorHelper(Wireless20Device bleDevice) {
        mBleDevice = bleDevice;
    }

    public boolean registerSensorName(String sensorName) {
        boolean success = false;
        if(sensorName != null) {
            if(sensorName.length() > MAX_SENSOR_NAME_LENGTH) {
                // Longer names are cut, so a 20-character name keeps only its first 18.
                sensorName = sensorName.substring(0, MAX_SENSOR_NAME_LENGTH);
            }
            char[] chars = sensorName.toCharArray();

            byte[] requestData = new byte[1 + chars.length];
            requestData[0] = COMMAND_ID_REGISTER_NAME;
            // chars are narrowed to bytes one by one; arraycopy cannot copy char[] into byte[]
            for (int i = 0; i < chars.length; i++) {
                // The cast keeps only the low 8 bits of each char, so characters above 0xFF do not
                // survive; "Hr" becomes {2, 0x48, 0x72}.
                requestData[1 + i] = (byte) chars[i];
            }
            Log.d(TAG, "registerSensorName: requestData= " + GPByteUtils.dumpBytes(requestData));

            // All three methods use the same encoder settings; the payloads are at most 19, 10 and
            // 20 bytes.
            BlePacket blePacket = new BlePacket.Encoder(false)
                    .setMaxPacketLength(BlePacket.Encoder.DEFAULT_MAX_PACKET_LENGTH_BYTES)
                    .setData(requestData)
                    .encode();

            // The type string, UUIDs and response options are the same for all three commands, and
            // only the packet differs. The response is set to use the legacy packet counter rather
            // than a feature and command id.
            BleGattWriteAndGetResultRequest request = new BleGattWriteAndGetResultRequest.Builder()
                    .setRequestType("SENSOR_METADATA")
                    .setUUIDs(BleConstants.BleServices.GoProCP.getUuid(),
                            BleConstants.GoProCpChars.SensorData.getUuid(),
                            BleConstants.GoProCpChars.SensorDataResponse.getUuid())
                    .setResponseUsesFeatureAndCommandId(false, 0, 0)
                    .setResponseUsesLegacyPacketCounter(true)
                    .setPacket(blePacket)
                    .build();
            // Blocks the calling thread until the request returns its result.
            BleGattResult<BlePacket> result = mBleDevice.executeRequestAndWait(request);
            success = result.isSuccess();

            BlePacket packet = null;
            android.util.Log.d(TAG, "sendSensorData: success= " + success);
            if(success) {
                packet = result.getResultData();
            }
            // Success also needs a result packet, so a successful request with no result data
            // still returns false.
            success = packet != null;
        }
        return success;
    }

    public boolean register4CC(String cccc, int index, boolean isStream, char sensorType, int sensorCount,
                               boolean isSticky) {
        boolean success = false;
        // Null, or anything other than exactly four characters, returns false without sending.
        if(cccc != null && cccc.length() == 4) {
            char[] chars = cccc.toCharArray();

            // Layout: the command id at 0, the code at 1 to 4, then index, stream flag, sensor
            // type, count and sticky flag at 5 to 9, ten bytes in all.
            byte[] requestData = new byte[1 + 4 /* 4cc size */
                    + 1 /* index */
                    + 1 /* is stream */
                    + 1 /* sensor type */
                    + 1 /* sensor count */
                    + 1 /* is sticky */];
            requestData[0] = COMMAND_ID_REGISTER_4CC;
            // chars are narrowed to bytes one by one; arraycopy cannot copy char[] into byte[]
            for (int i = 0; i < chars.length; i++) {
                requestData[1 + i] = (byte) chars[i];
            }
            // Index and count are narrowed to one byte, so 256 is sent as 0. "ABCD" with index 0,
            // stream on, type 'L', count 3 and not sticky gives {3, 'A', 'B', 'C', 'D', 0, 1, 'L',
            // 3, 0}.
            requestData[5] = (byte)index;
            requestData[6] = (byte)(isStream ? 1 : 0);
            requestData[7] = (byte)sensorType;
            requestData[8] = (byte)sensorCount;
            requestData[9] = (byte)(isSticky ? 1 : 0);

            BlePacket blePacket = new BlePacket.Encoder(false)
                    .setMaxPacketLength(BlePacket.Encoder.DEFAULT_MAX_PACKET_LENGTH_BYTES)
                    .setData(requestData)
                    .encode();

            BleGattWriteAndGetResultRequest request = new BleGattWriteAndGetResultRequest.Builder()
                    .setRequestType("SENSOR_METADATA")
                    .setUUIDs(BleConstants.BleServices.GoProCP.getUuid(),
                    BleConstants.GoProCpChars.SensorData.getUuid(),
                    BleConstants.GoProCpChars.SensorDataResponse.getUuid())
                    .setResponseUsesFeatureAndCommandId(false, 0, 0)
                    .setResponseUsesLegacyPacketCounter(true)
                    .setPacket(blePacket)
                    .build();
            BleGattResult<BlePacket> result = mBleDevice.executeRequestAndWait(request);
            success = result.isSuccess();

            BlePacket packet = null;
            android.util.Log.d(TAG, "register4CC: success= " + success);
            if(success) {
                packet = result.getResultData();
            }
            success = packet != null;
        }
        return success;
    }

    public boolean sendSensorData(int sensorIndex, byte[] sensorData) {
        boolean success = false;
        // Accepts 1 to 18 data bytes; a null, empty or longer array returns false without sending.
        if(sensorData != null && sensorData.length != 0 && sensorData.length <= MAX_SENSOR_NAME_LENGTH) {
            // The payload is {1, sensorIndex, data...}, so index 2 with data {0x10, 0x20} gives
            // {1, 2, 0x10, 0x20}, and the index is narrowed to one byte.
            byte[] requestData = new byte[2 /* one for command id, one for sensor index */ + sensorData.length];
            requestData[0] = COMMAND_ID_SEND_DATA;
            requestData[1] = (byte)sensorIndex;
            System.arraycopy(sensorData, 0, requestData, 2, sensorData.length);

            BlePacket blePacket = new BlePacket.Encoder(false)
                    .setMaxPacketLength(BlePacket.Encoder.DEFAULT_MAX_PACKET_LENGTH_BYTES)
                    .setData(requestData)
                    .encode();

            BleGattWriteAndGetResultRequest request = new BleGattWriteAndGetResultRequest.Builder()
                    .setRequestType("SENSOR_METADATA")
                    .setUUIDs(BleConstants.BleServices.GoProCP.getUuid(),
                            BleConstants.GoProCpChars.SensorData.getUuid(),
                            BleConstants.GoProCpChars.SensorDataResponse.getUuid())
                    .setResponseUsesFeatureAndCommandId(false, 0, 0)
                    .setResponseUsesLegacyPacketCounter(true)
                    .setPacket(blePacket)
                    .build();
            BleGattResult<BlePacket> result = mBleDevice.executeRequestAndWait(request);
            success = result.isSuccess();

            BlePacket packet = null;
            android.util.Log.d(TAG, "sendSensorData: success= " + success);
            if(success) {
                packet = result.getResultData();
            }
            success = packet != null;
        }
        return success;
    }
}
