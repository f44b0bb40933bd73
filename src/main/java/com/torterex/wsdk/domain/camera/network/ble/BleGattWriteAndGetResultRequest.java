package com.torterex.wsdk.domain.camera.network.ble;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Build;
import android.util.Log;

import java.util.Iterator;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Sends the request data set by the builder to get a response (if any expected)
 * from the camera.
 * This class is generic and doesn't check if the data received from the camera is valid.
 * The success or failure of the operation will be determined by the caller from the result returned
 * by camera.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BleGattWriteAndGetResultRequest extends BleGattRequest<BlePacket> {

    /** change this to true to see the bytes being written/read */
    public static final boolean DEBUG_DUMP_BYTES = false;
    /** change this to true to see very detailed logs */
    private static final boolean DEBUG_LOG_REQUEST_V = false;
    /**
     * Also passed to the decoder, so this flag changes how response headers are parsed as well as
     * whether the ids are checked.
     */
    private final boolean mResponseUsesFeatureAndCommandId;
    /**
     * Compared to the decoded feature id unless it is -1 (unknown). The builder's default is -1.
     */
    private final int mResponseExpectedFeatureId;
    private final int mResponseExpectedCommandId;

    private final UUID mServiceUUID;
    private final UUID mWriteCharacteristicUUID;
    /**
     * Null means no response is awaited: the request succeeds with BlePacket.NULL once every
     * request packet has been acknowledged.
     */
    private final UUID mNotifyCharacteristicUUID;
    /** The set of data to write */
    private final BlePacket mRequestPacket;

    /** the characteristic we're writing to */
    private BluetoothGattCharacteristic mWriteCharacteristic;
    /** The characteristic we're getting notified from */
    private BluetoothGattCharacteristic mNotifyCharacteristic;
    /** remaining data to be written */
    private Iterator<byte[]> mRequestPacketsToWrite;
    /** total of data packets written so far */
    private AtomicInteger mRequestPacketsWritten;
    /** total of response packets received so far */
    private AtomicInteger mResultPacketsReceived;
    /** The decoder to assemble the response */
    private BlePacket.Decoder mResultDecoder;

    /**
     * load the data to be sent to the ble GATT connection.
     *
     * @param requestType             a string identifying the type of request for debug/logs/track/etc
     * @param timeoutMs               the request timeout in milliseconds
     * @param serviceUUID             the service owning both write and notif characteristics. Can't be null
     * @param writeCharacteristicUUID the characteristic uuid to write data to from. Can't be null
     * @param requestPacket           the data to be sent. Can't be null. BlePacket.NULL isn't permitted.
     * @param responseUsesFeatureAndCommandId
     *                                if true, it means the response will contain the feature and command id
     *                                (like most GoPro API responses)
     * @param responseUsesLegacyPacketCounter
     *                                indicates if the response contains the legacy packet counter
     *                                instead of the new packet counter.
     * @param expectedResponseFeatureId
     *                                if the responses to be received will contain feature and command id,
     *                                this is the expected feature id.
     *                                Set to -1 if this is unknown.
     * @param expectedResponseCommandId
     *                                if the responses to be received will contain feature and command id,
     *                                this is the expected command id.
     *                                Set to -1 if this is unknown.
     * @param notifyCharacteristicUUID the characteristic uuid to get notifications from, or null if no result is expected
     */
    private BleGattWriteAndGetResultRequest(String requestType,
                                            int timeoutMs,
                                            UUID serviceUUID,
                                            UUID writeCharacteristicUUID,
                                            UUID notifyCharacteristicUUID,
                                            BlePacket requestPacket,
                                            boolean responseUsesFeatureAndCommandId,
                                            boolean responseUsesLegacyPacketCounter,
                                            int expectedResponseFeatureId,
                                            int expectedResponseCommandId) throws IllegalArgumentException {
        super(requestType, timeoutMs);
        mServiceUUID = serviceUUID;
        mWriteCharacteristicUUID = writeCharacteristicUUID;
        mNotifyCharacteristicUUID = notifyCharacteristicUUID;
        mRequestPacket = requestPacket;
        // Both counters start at zero and are never reset, so one instance serves a single
        // exchange.
        mRequestPacketsWritten = new AtomicInteger(0);
        mResultPacketsReceived = new AtomicInteger(0);
        // One decoder assembles every notification of the response and follows the same flags that
        // are stored below.
        mResultDecoder = new BlePacket.Decoder(requestType, responseUsesFeatureAndCommandId, responseUsesLegacyPacketCounter);
        mResponseUsesFeatureAndCommandId = responseUsesFeatureAndCommandId;
        mResponseExpectedFeatureId = expectedResponseFeatureId;
        mResponseExpectedCommandId = expectedResponseCommandId;
    }

    /**
     * Start processing the GATT request.
     * It will send back to the listener the state of the request.
     *
     */
    @Override
    public void process() {
        // Without the write characteristic nothing can be sent, so the request ends before any
        // write with -400.
        if (!initGatt()) {
            String errorMessage = "BLE write and read response error: write characteristic " + mWriteCharacteristicUUID + " and/or " +
                    "notify characteristic " + mNotifyCharacteristicUUID + " not found";
            Log.w(mRequestType, mDebugTag + errorMessage);
            finishWithError(BleErrorEnum.INVALID_PARAMETERS, errorMessage);
            return;
        }

        // Packets are written one at a time. Each later packet is sent only from
        // onCharacteristicWrite, after the previous write is acknowledged.
        mRequestPacketsToWrite = mRequestPacket.getEncodedPackets();
        // An empty encoding ends the request with -400, the same code used for a missing
        // characteristic.
        if (mRequestPacketsToWrite.hasNext() == false) {
            String errorMessage = "BLE write and read response error: no data to send!!!";
            Log.w(mRequestType, mDebugTag + errorMessage);
            finishWithError(BleErrorEnum.INVALID_PARAMETERS, errorMessage);
        } else {
            // Only the first packet is written here. The rest follow from the write callbacks.
            writeNextRequestBytes(mRequestPacketsToWrite.next());
        }
    }

    /**
     * init the characteristics required to send/receive packets
     * @return true if the write characteristic was found
     */
    boolean initGatt() {
        // The notify characteristic is looked up only when the write characteristic exists, and
        // its result never affects the return value.
        mWriteCharacteristic  = BleGattUtils.getServiceCharacteristic(mGatt, mServiceUUID, mWriteCharacteristicUUID);
        boolean success = true;
        if (BleGattUtils.isNull(mWriteCharacteristic)) {
            success = false;
        } else {
            mNotifyCharacteristic = BleGattUtils.getServiceCharacteristic(mGatt, mServiceUUID, mNotifyCharacteristicUUID);
        }
        return success;
    }

    /**
     * Writes next data packet to the request endpoint
     * @param packetToWrite the packet to send
     */
    private void writeNextRequestBytes(byte[] packetToWrite) {
        // The timer is armed before the write, so a write callback that never arrives still ends
        // the request. Each packet gets its own timeout window.
        startTimeoutTimer();
        if (!writeToGatt(packetToWrite)) {
            String errorMessage = "internal error writing to characteristic " + mWriteCharacteristicUUID;
            Log.w(mRequestType, mDebugTag + errorMessage);
            // A false result means the write was not started and no callback will follow, so the
            // request ends here with 4000.
            finishWithError(BleErrorEnum.GATT_WRITE_AND_READ_UNKNOWN_ERROR, errorMessage);
        }
    }

    /**
     * Must be called while not synchronized or deadlock will arise
     * @param data the data to write
     * @return true if success
     */
    boolean writeToGatt(final byte[] data) {
        // The value is set on the characteristic object right before the write, which sends
        // whatever value the object holds.
        mWriteCharacteristic.setValue(data);

        // Returns false when the write could not be started. The outcome of a started write
        // arrives later in onCharacteristicWrite.
        return mGatt.writeCharacteristic(mWriteCharacteristic);
    }

    /**
     * Callback fired by the GATT server when the write operation was completed.
     * If the operation was successful, it gets the next packet to write, if
     * any, and the process continues.
     * If there are no more packets to write, it returns back to the user via the
     * listener.
     * In case of error, it returns via the listener.
     *
     */
    @Override
    public void onCharacteristicWrite(UUID serviceUUID, UUID characteristicUUID, int status) {
        // the request may already have been completed concurrently (e.g. by a timeout)
        if (isComplete())
            return; // finished by timeout concurrently, nothing to do any else

        // Acks for other characteristics are ignored and leave the counters and the timer
        // untouched.
        if (!mWriteCharacteristicUUID.equals(characteristicUUID)) {
            Log.w(mRequestType, mDebugTag + "onCharacteristicWrite: uuid don't match: " + mWriteCharacteristicUUID.toString() +"/" + characteristicUUID.toString());
            return;
        }

        if (status != BluetoothGatt.GATT_SUCCESS) {
            Log.e(mRequestType, mDebugTag + "onCharacteristicWrite: UUID=" + mWriteCharacteristic.getUuid() + ": error writing data packet #" + (mRequestPacketsWritten.get() + 1));
            String errorMessage = "onCharacteristicWrite: error writing packet#" + (mRequestPacketsWritten.get() + 1) + " . Returned status " + status;
            Log.e(mRequestType, mDebugTag + errorMessage);
            finishWithError(BleErrorEnum.gattWriteAndReadStatusToErrorEnum(status), errorMessage);
            return;
        }

        int packetsWritten;
        // The count starts at 1, so after the first ack packetsWritten is 1.
        packetsWritten = mRequestPacketsWritten.incrementAndGet();

        //Check write result state
        if (mRequestPacketsToWrite.hasNext()) {
            // write/ACK is repeated for every packet sent... re-arm the timeout for the read
            stopTimeoutTimer();
            // The timer was stopped just above and is re-armed inside writeNextRequestBytes, so
            // the next packet gets a full timeout window.
            writeNextRequestBytes(mRequestPacketsToWrite.next());
        } else {
            // make sure we wrote the same amount of bytes we were supposed to
            if (packetsWritten != mRequestPacket.getTotalPacketCount())
            {
                // Reached when the iterator produced a different number of packets than
                // getTotalPacketCount. For example, 3 acknowledged packets against a count of 4
                // fails with 4000.
                String errorMessage = "write and read response error: total packets written" + packetsWritten + " != " +
                        "expected total packets " + mRequestPacket.getTotalPacketCount();
                Log.w(mRequestType, mDebugTag + errorMessage);
                finishWithError(BleErrorEnum.GATT_WRITE_AND_READ_UNKNOWN_ERROR, errorMessage);
            } else {
                // When a notify characteristic is set, success comes only from
                // onCharacteristicChanged. The timer armed for the last write keeps running until
                // then.
                if (mNotifyCharacteristicUUID == null) {
                    finishWithSuccess(BlePacket.NULL);
                }
            }
        }
    }

    /**
     * Called by GATT server on each new data packet received.
     * It uses the expected amount of bytes needed to identify when last packet
     * was received.
     * @param serviceUUID the service owning this characteristic
     * @param characteristicUUID the characteristic that changed
     * @param characteristicValue the new value of the characteristic
     */
    @Override
    public void onCharacteristicChanged(UUID serviceUUID, UUID characteristicUUID, byte[] characteristicValue) {

        // A request that already has an error is finished with 4000 when any further notification
        // arrives.
        if (hasError()) {
            String errorMessage = "BLE write and read response error: unknown internal error while receiving response packet";
            finishWithError(BleErrorEnum.GATT_WRITE_AND_READ_UNKNOWN_ERROR, errorMessage);
            return;
        }

        // Late or unsolicited notifications stop the timer and are dropped. This happens after
        // completion, once the decoder holds a full response, or when no response is expected.
        if (isComplete() || !mResultDecoder.expectsMoreData() || mNotifyCharacteristicUUID == null) {
            Log.w(mRequestType, mDebugTag + "onCharacteristicChanged: UUID=" + characteristicUUID + ":request already completed..Already received " + mResultPacketsReceived.get() + " packets");
            stopTimeoutTimer();
            return;
        }

        // Notifications on other characteristics are dropped without counting them or touching the
        // timer.
        if (!mNotifyCharacteristicUUID.equals(characteristicUUID))
            return;

        // empty notifications are ignored
        if (characteristicValue == null || characteristicValue.length == 0) {
            Log.w(mRequestType, mDebugTag + "WARNING: onCharacteristicChanged: received empty data. Ignoring...");
            return;
        }

        // The count is taken before decoding, so rejected packets still advance the packet number
        // shown in the logs.
        int packetNumber = mResultPacketsReceived.incrementAndGet();
        int code = mResultDecoder.addData(characteristicValue);
        if (code != BlePacket.Decoder.SUCCESS) {
            // Packets that arrive before a valid first packet are discarded. The decoder error is
            // cleared so that the next packet can start the response.
            if (mResultDecoder.isFirstPacketProcessed() == false) {
                Log.w(mRequestType, mDebugTag + "onCharacteristicChanged: Ignoring packet#" + packetNumber + " until first one is received");
                mResultDecoder.clearError();
            } else {
                Log.w(mRequestType, mDebugTag + "onCharacteristicChanged: Error processing packet#" + packetNumber + ". Error Code = " + code + "...Skipping and waiting for " +
                        "more packets");
            }
            // After the first packet, errors are only logged and the timer is not re-armed, so a
            // run of bad packets ends in a timeout.
            return;
        }

        // does the response carry an unexpected feature/command id?
        if (mResponseUsesFeatureAndCommandId && mResultDecoder.getProcessedPackets() == 1 &&
                (mResponseExpectedFeatureId != -1 && mResultDecoder.getFeatureId() != mResponseExpectedFeatureId ||
                mResponseExpectedCommandId != -1 && mResultDecoder.getCommandId() != mResponseExpectedCommandId)) {
            //bad response..reset decoder and wait for a valid response header byte...
            mResultDecoder.reset();
        } else if (mResultDecoder.expectsMoreData()) {
            // setting a new timeout for the next packet to be received
            stopTimeoutTimer();
            // Each good continuation packet restarts the timer, so the limit applies to each
            // packet rather than to the whole response.
            startTimeoutTimer();
        } else {
            // this will stop the timeout timer.
            // once we stop the timer we preserve the most accurate time for the get results
            // operation being logged
            stopTimeoutTimer();

            // decode() is reached only once the decoder expects no more data.
            BlePacket resultPacket = mResultDecoder.decode();

            finishWithSuccess(resultPacket);
        }
    }

    /**
     * Builder helper for the mandatory params
     */
    public static class Builder {
        private String mRequestType;
        private UUID mServiceUUID;
        protected UUID mWriteCharacteristicUUID;
        private BlePacket mRequestPacket;
        /**
         * Defaults: responses carry feature and command ids, use the new packet counter, and
         * expect ids of -1.
         */
        private boolean mResponseUsesFeatureAndCommandId = true;
        private boolean mResponseUsesLegacyPacketCounter = false;
        /**
         * Read when the builder is created, not when build() runs.
         */
        private int mTimeoutMs = BleConfig.getRequestTimeoutMs();
        private int mExpectedResponseFeatureId = -1;
        private int mExpectedResponseCommandId = -1;
        /**
         * Stays null unless setUUIDs supplies a value. A null value makes the request finish after
         * the writes without waiting for a response.
         */
        private UUID mNotifyCharacteristicUUID;

        public Builder() {
        }

        /**
         * Set the timeout for the request.
         *
         * @param timeoutMs the request timeout in milliseconds
         */
        public Builder setTimeout(int timeoutMs) {
            mTimeoutMs = timeoutMs;
            return this;
        }

        /**
         * Sets the type of request.
         *
         * @param requestType a string identifying the type of request
         * @return the builder
         */
        public Builder setRequestType(String requestType) {
            mRequestType = requestType;
            return this;
        }

        /**
         * Set the write and notify characteristics.
         * @param writeCharacteristicUUID the write characteristic.
         * @param notifyCharacteristicUUID the notification characteristic.
         *                                 Null if not expected to read a response from camera.
         * @param serviceUUID the service owning the ble characteristics
         */
        public Builder setUUIDs(UUID serviceUUID, UUID writeCharacteristicUUID, UUID notifyCharacteristicUUID) {
            mServiceUUID = serviceUUID;
            mWriteCharacteristicUUID = writeCharacteristicUUID;
            mNotifyCharacteristicUUID = notifyCharacteristicUUID;
            return this;
        }

        /**
         * Set the write request packet.
         * @param requestPacket the data to be written.
         */
        public Builder setPacket(BlePacket requestPacket) {
            mRequestPacket = requestPacket;
            return this;
        }

        /**
         * If false, it will not expect the response packets to return feature/command-ID from
         * camera.
         * @param usesFeatureAndCommandId if true, it means the response will contain the feature and command id
         *                                (like most GoPro API endpoints).
         * @param expectedResponseFeatureId
         *                                if the responses to be received will contain feature and command id,
         *                                this is the expected feature id.
         * @param expectedResponseCommandId
         *                                if the responses to be received will contain feature and command id,
         *                                this is the expected command id.
         */
        public Builder setResponseUsesFeatureAndCommandId(boolean usesFeatureAndCommandId,
                                                          int expectedResponseFeatureId,
                                                          int expectedResponseCommandId) {
            mResponseUsesFeatureAndCommandId = usesFeatureAndCommandId;
            mExpectedResponseFeatureId = expectedResponseFeatureId;
            mExpectedResponseCommandId = expectedResponseCommandId;
            return this;
        }

        /**
         * sets if the response is using the legacy packet counter
         * instead of the new packet counter.
         */
        public Builder setResponseUsesLegacyPacketCounter(boolean responseUsesLegacyPacketCounter) {
            mResponseUsesLegacyPacketCounter = responseUsesLegacyPacketCounter;
            return this;
        }

        /**
         * Create the BleGetResult request with the given params
         * @return the request
         */
        public BleGattWriteAndGetResultRequest build() throws IllegalArgumentException {
            // Every field is passed as-is. The non-null rules for the service UUID, write UUID and
            // packet are left to the caller.
            return new BleGattWriteAndGetResultRequest(mRequestType, mTimeoutMs, mServiceUUID, mWriteCharacteristicUUID,
                    mNotifyCharacteristicUUID, mRequestPacket, mResponseUsesFeatureAndCommandId,
                    mResponseUsesLegacyPacketCounter,
                    mExpectedResponseFeatureId, mExpectedResponseCommandId);
        }
    }
}
