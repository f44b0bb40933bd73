/*
 * Keeps camera status and settings in sync over BLE. register first attaches this listener through
 * the base class, then writes a register-status and a register-setting request to the query
 * request characteristic and waits for each reply; unregister sends the matching unregister
 * requests. Incoming fragments on the query response characteristic are assembled by the base
 * class and handed to processBlePacket. That method routes by packet type to setting or status
 * parsing, merges the changes into one field set and notifies the camera's observers.
 */
package com.torterex.wsdk.domain.camera.status;

import android.support.v4.util.ArrayMap;
import android.util.Log;

import com.torterex.common.GPByteUtils;
import com.torterex.wsdk.domain.camera.GoProCamera;
import com.torterex.wsdk.domain.camera.constants.CameraFields;
import com.torterex.wsdk.domain.camera.network.ble.BleConstants;
import com.torterex.wsdk.domain.camera.network.ble.BleGattResult;
import com.torterex.wsdk.domain.camera.network.ble.BleGattWriteAndGetResultRequest;
import com.torterex.wsdk.domain.camera.network.ble.BlePacket;
import com.torterex.wsdk.domain.camera.network.ble.BlePacketParser;
import com.torterex.wsdk.domain.camera.network.ble.BleStatusUpdater;

import java.util.EnumSet;
import java.util.Map;
import java.util.UUID;

class BleStandardStatusUpdateListener extends BleStatusUpdateListenerBase {

    private static final String TAG = BleStandardStatusUpdateListener.class.getSimpleName();

    private static final boolean DEBUG_LOG_BLE = false;
    private static final boolean DEBUG_LOG_BLE_STATUS_UPDATES = false;

    /**
     * processBlePacket groups the register, notify and query-response codes of each kind, so a
     * reply to a register request, a pushed notification and a query response are all parsed the
     * same way.
     */
    private static final int OP_TYPE_UNREGISTER_SETTING_UPDATE = 0x72;
    private static final int OP_TYPE_UNREGISTER_STATUS_UPDATE = 0x73;
    private static final int OP_TYPE_REGISTER_SETTING_UPDATE = 0x52;
    private static final int OP_TYPE_REGISTER_STATUS_UPDATE = 0x53;
    private static final int OP_TYPE_NOTIFY_SETTING_UPDATE = 0x92;
    private static final int OP_TYPE_NOTIFY_STATUS_UPDATE = 0x93;
    private static final int OP_TYPE_QUERY_RESPONSE_SETTING_UPDATE = 0x12;
    private static final int OP_TYPE_QUERY_RESPONSE_STATUS_UPDATE = 0x13;

    private final GoProCamera mCamera;
    private final StatusUpdateHelper mStatusUpdateHelper;

    BleStandardStatusUpdateListener(GoProCamera camera,
                                    StatusUpdateHelper statusUpdateHelper,
                                    BleStatusUpdater statusUpdater)
    {
        // Each listener creates its own decoder here, so partially assembled packets are never
        // shared between listener instances.
        super(statusUpdater, new BlePacket.Decoder(TAG, DEBUG_LOG_BLE, true));
        mCamera = camera;
        mStatusUpdateHelper = statusUpdateHelper;
    }

    @Override
    public boolean register() {
        // Attaches this listener to the updater, if one was given, so that notifications following
        // registration reach onCharacteristicChanged.
        super.register();

        EnumSet<CameraFields> changedFields = EnumSet.noneOf(CameraFields.class);
        mStatusUpdateHelper.setAlwaysTrueStaii(changedFields);

        boolean success = true;
        // A reply counts as success only when it is non-empty, echoes the request's opcode in its
        // first byte and carries a zero packet status; a transport failure yields an empty array
        // and fails the first check.
        byte[] result = sendBleNotifyConfigRequest(mBleStatusUpdater,
                new byte[] { (byte)OP_TYPE_REGISTER_STATUS_UPDATE });
        if (result.length == 0 ||
            OP_TYPE_REGISTER_STATUS_UPDATE != result[0] ||
            BlePacketParser.getPacketStatus(result) != 0)
        {
            Log.e(TAG, "registerForUpdates(): error registering status updates");
            success = false;
        }
        // The setting request is sent even when the status request failed, and the method returns
        // true only when both replies pass.
        result = sendBleNotifyConfigRequest(mBleStatusUpdater,
                new byte[] { (byte)OP_TYPE_REGISTER_SETTING_UPDATE });
        if (result.length == 0 ||
            OP_TYPE_REGISTER_SETTING_UPDATE != result[0] ||
            BlePacketParser.getPacketStatus(result) != 0)
        {
            Log.e(TAG, "registerForUpdates(): error registering setting updates");
            success = false;
        }

        return success;
    }

    @Override
    public boolean unregister() {
        boolean success = true;
        // Uses the same three-part reply check as register, sending both unregister requests
        // regardless of the first outcome.
        byte[] result = sendBleNotifyConfigRequest(mBleStatusUpdater,
                new byte[] { (byte)OP_TYPE_UNREGISTER_STATUS_UPDATE });
        if (result.length == 0 ||
            OP_TYPE_UNREGISTER_STATUS_UPDATE != result[0] ||
            BlePacketParser.getPacketStatus(result) != 0)
        {
            Log.e(TAG, "unregisterForUpdates(): error unregistering status updates");
            success = false;
        }
        result = sendBleNotifyConfigRequest(mBleStatusUpdater,
                new byte[] { (byte)OP_TYPE_UNREGISTER_SETTING_UPDATE });
        if (result.length == 0 ||
            OP_TYPE_UNREGISTER_SETTING_UPDATE != result[0] ||
            BlePacketParser.getPacketStatus(result) != 0)
        {
            Log.e(TAG, "unregisterForUpdates(): error unregistering setting updates");
            success = false;
        }

        return success;
    }

    @Override
    protected boolean canProcessCharacteristic(UUID serviceUUID, UUID characteristicUUID) {
        // status updates are sent to the query response characteristic
        return isCharacteristicEqual(
                BleConstants.BleServices.GoProCP.getUuid(),
                BleConstants.GoProCpChars.QueryResponse.getUuid(),
                serviceUUID, characteristicUUID);
    }

    @Override
    protected boolean canProcessCommand(int featureId, int commandId) {
        // The base class asks this only for the first fragment of a packet; feature ids of 240 or
        // above are rejected, while an unreadable id arrives as -1 and so is accepted.
        return featureId < 240;
    }

    @Override
    protected void processBlePacket(BlePacket blePacket) {
        EnumSet<CameraFields> changedFields = EnumSet.noneOf(CameraFields.class);

        // A packet whose type matches none of the six cases leaves the set empty, but status
        // observers are still notified below.
        int queryType = BlePacketParser.getPacketType(blePacket.getData());
        switch(queryType) {
            case OP_TYPE_REGISTER_SETTING_UPDATE:
            case OP_TYPE_NOTIFY_SETTING_UPDATE:
            case OP_TYPE_QUERY_RESPONSE_SETTING_UPDATE:
                processSettingUpdates(changedFields, blePacket);
                break;
            case OP_TYPE_REGISTER_STATUS_UPDATE:
            case OP_TYPE_NOTIFY_STATUS_UPDATE:
            case OP_TYPE_QUERY_RESPONSE_STATUS_UPDATE:
                byte[] statusUpdateData = blePacket.getData();
                BleStatusValueParser valueParser = new BleStatusValueParser(statusUpdateData);
                // Created fresh for each packet, so ids the helper leaves unprocessed are not
                // carried over to the next packet.
                ArrayMap<String, Number> unprocessedStatusIds = new ArrayMap<>();
                while (valueParser.parse()) {
                    mStatusUpdateHelper.processCameraStatusUpdate(changedFields,
                            unprocessedStatusIds, valueParser.getStatusId(), valueParser);
                }
                break;
        }

        sendChangedFieldsNotification(mCamera, changedFields);
    }

    /**
     * Field observers are told only when the set is non-empty; status observers are told after
     * every decoded packet.
     */
    private static void sendChangedFieldsNotification(GoProCamera camera, EnumSet<CameraFields> changedFields) {
        if (changedFields.size() > 0) {
            camera.notifyObservers(changedFields);
        }
        camera.notifyStatusObservers();
    }

    /**
     * Wraps the single opcode byte in a packet, writes it to the query request characteristic and
     * blocks until the reply arrives on the query response characteristic. On failure it returns
     * an empty array, which callers reject through their length check.
     */
    private byte[] sendBleNotifyConfigRequest(BleStatusUpdater statusUpdater, byte[] notifyConfig) {
        BlePacket requestPacket = new BlePacket.Encoder(false)
                .setMaxPacketLength(BlePacket.Encoder.DEFAULT_MAX_PACKET_LENGTH_BYTES)
                .setData(notifyConfig)
                .encode();

        BleGattWriteAndGetResultRequest request =
                new BleGattWriteAndGetResultRequest.Builder()
                        .setRequestType("BleNotifyConfig")
                        .setUUIDs(BleConstants.BleServices.GoProCP.getUuid(),
                                BleConstants.GoProCpChars.QueryRequest.getUuid(),
                                BleConstants.GoProCpChars.QueryResponse.getUuid())
                        .setPacket(requestPacket)
                        .setResponseUsesFeatureAndCommandId(false, 0, 0)
                        .setResponseUsesLegacyPacketCounter(true)
                        .build();

        BleGattResult<BlePacket> gattResult = statusUpdater.executeRequestAndWait(request);
        if (!gattResult.isSuccess()) {
            Log.w(TAG, "sendBleNotifyConfigRequest: error returned");
            return GPByteUtils.EMPTY_BYTES;
        }
        return gattResult.getResultData().getData();
    }

    private void processSettingUpdates(EnumSet<CameraFields> changedFields, BlePacket settingUpdateBlePacket) {

        Map<String, Number> settings = new ArrayMap<>();
        byte[] settingUpdateData = settingUpdateBlePacket.getData();

        // Each parse() step exposes one field id together with the offset and length of its value
        // inside the packet data.
        BlePacketParser blePacketParser = new BlePacketParser(settingUpdateData, 0, true);
        while (blePacketParser.parse()) {

            // The -1 passed here is the default for a value that cannot be read. Any negative
            // result, including that default, is logged and only that setting is skipped, while
            // parsing continues with the next field.
            int value = GPByteUtils.getIntFromUnsignedBytes(settingUpdateData, blePacketParser.getValueOffset(),
                   blePacketParser.getValueLength(), -1, true);
            if(value < 0) {
                Log.e(TAG, "processCameraSettingUpdates: invalid settings: "
                        + "settingId=" + blePacketParser.getFieldId()
                        + ", value=" + value);
                continue;
            }

            settings.put(blePacketParser.getFieldId(), value);
        }

        // updateSettings is called even when every entry was skipped. When it reports a change,
        // both general fields are added so observers of either one refresh.
        if(mCamera.updateSettings(settings, changedFields)) {
            changedFields.add(CameraFields.General);
            changedFields.add(CameraFields.GeneralExtended);
        }
    }

    /**
     * Adapts the packet parser to the status value interface, so BLE status packets go through the
     * same helper code as JSON status. Each getter reads the current field's value bytes and
     * passes the caller's default through to the byte helpers.
     */
    private static class BleStatusValueParser extends BlePacketParser
            implements StandardStatusCommand.IStatusValueParser {

        public BleStatusValueParser(byte[] data) {
            super(data, 0, true);
        }

        @Override
        public String getStatusId() {
            // The packet's field id doubles as the status id the helper looks up.
            return getFieldId();
        }

        @Override
        public int getInt(int defaultValue) {
            return GPByteUtils.getIntFromUnsignedBytes(getData(), getValueOffset(),
                    getValueLength(), defaultValue, true);
        }

        @Override
        public String getString(String defaultValue) {
            return GPByteUtils.getStringFromBytes(getData(), getValueOffset(),
                    getValueLength(), defaultValue);
        }

        @Override
        public long getLong(long defaultValue) {
            return GPByteUtils.getLongFromUnsignedBytes(getData(),
                    getValueOffset(), getValueLength(), defaultValue, true);
        }
    }
}
