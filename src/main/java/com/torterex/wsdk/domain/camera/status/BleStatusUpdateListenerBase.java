package com.torterex.wsdk.domain.camera.status;

import com.torterex.common.GPByteUtils;
import com.torterex.common.Log;
import com.torterex.wsdk.domain.camera.network.ble.BleDeviceCharacteristicListenerBase;
import com.torterex.wsdk.domain.camera.network.ble.BlePacket;
import com.torterex.wsdk.domain.camera.network.ble.BleStatusUpdater;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Reassembles BLE notification fragments into whole packets and passes only those to subclasses.
 * Only the first fragment of a packet is checked with canProcessCommand.
 */
public abstract class BleStatusUpdateListenerBase extends BleDeviceCharacteristicListenerBase {

    static final boolean DEBUG_LOG_BLE = false;
    static final boolean DEBUG_LOG_BLE_V = false;

    protected final BleStatusUpdater mBleStatusUpdater;
    protected final BlePacket.Decoder mBlePacketDecoder;
    protected final AtomicBoolean mFirstPacketProcessed = new AtomicBoolean(false);

    protected final String TAG = getClass().getSimpleName();

    public BleStatusUpdateListenerBase(BleStatusUpdater statusUpdater, BlePacket.Decoder packetDecoder) {
        mBleStatusUpdater = statusUpdater;
        mBlePacketDecoder = packetDecoder;
    }

    public boolean register() {
        if(mBleStatusUpdater != null) {
            mBleStatusUpdater.addListener(this);
        }

        // Always reports success, even when there is no updater.
        return true;
    }

    public boolean unregister() {
        if(mBleStatusUpdater != null) {
            mBleStatusUpdater.removeListener(this);
        }

        return true;
    }

    protected abstract boolean canProcessCharacteristic(UUID serviceUUID, UUID characteristicUUID);
    protected abstract boolean canProcessCommand(int featureId, int commandId);
    protected abstract void processBlePacket(BlePacket blePacket);

    @Override
    public void onCharacteristicChanged(UUID serviceUUID, UUID characteristicUUID, byte[] data) {
        if(!canProcessCharacteristic(serviceUUID, characteristicUUID) ||
           data == null || data.length == 0) {
            return;
        }

        // Only a packet's first fragment carries the feature and command ids. Later fragments skip
        // this check while the flag is set.
        boolean firstFragmentChecked = false;
        if(!mFirstPacketProcessed.get()) {
            // -1 marks an id that could not be read; the subclass decides whether to accept it.
            int featureId = -1, commandId = -1, i;
            i = BlePacket.Decoder.getFirstPacketFirstDataByteIndex(data);
            if(i >= 0 && i < data.length) {
                featureId = GPByteUtils.unsignedByteToInt(data[i]);
                if(++i < data.length) {
                    commandId = GPByteUtils.unsignedByteToInt(data[i]);
                }
            }
            if(!canProcessCommand(featureId, commandId)) {
                // Reset the decoder to guard against the case where the first packet was accounted for,
                // but not processed, and the next packet is in a single valid packet
                resetBlePacketDecoder();

                return;
            }

            mFirstPacketProcessed.set(true);
            firstFragmentChecked = true;
        }

        // Try to add to the current packet decode session
        int errorResult = mBlePacketDecoder.addData(data);
        // A rejected fragment may be the start of a new packet. The decoder is reset and the same
        // data tried once as a checked first fragment; if that also fails, the fragment is dropped.
        if(errorResult != 0) {
            resetBlePacketDecoder();
            if(!firstFragmentChecked) {
                onCharacteristicChanged(serviceUUID, characteristicUUID, data);
                return;
            }
            if(mBlePacketDecoder.addData(data) != 0) {
                resetBlePacketDecoder();
                return;
            }
            mFirstPacketProcessed.set(true);
        }

        // If the entire packet has been received, decode and process it
        if(!mBlePacketDecoder.expectsMoreData()) {

            BlePacket blePacket = mBlePacketDecoder.decode();
            // Reset before processing, so an exception in processBlePacket still leaves the
            // decoder ready for the next packet.
            resetBlePacketDecoder();

            if(blePacket == BlePacket.NULL) {
                Log.w(TAG, "onCharacteristicChanged: decoded packet is null!!!!");
            }
            else {
                processBlePacket(blePacket);
            }
        }
    }

    private void resetBlePacketDecoder() {
        // Reset the decoder and first packet flag so the next packet is checked again
        mBlePacketDecoder.reset();
        mFirstPacketProcessed.set(false);
    }
}
