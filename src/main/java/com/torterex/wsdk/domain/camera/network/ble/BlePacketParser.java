/*
 * Reads a BLE packet made of a type byte, a status byte and then a run of fields. Each field is a
 * one-byte length followed by that many value bytes, and the length can be preceded by a one-byte
 * id. The static methods read the header bytes. An instance moves a cursor through the fields, and
 * each true parse() publishes the current field's id, offset and length inside mData instead of
 * copying the value out.
 */
package com.torterex.wsdk.domain.camera.network.ble;

import com.torterex.common.GPByteUtils;

/**
 * Parse bytes into a BLE packet
 */

public class BlePacketParser {
    public static final int PACKET_TYPE_INDEX = 0;
    public static final int STATUS_INDEX = 1;
    public static final int DATA_START_INDEX = 2;

    public static int getPacketType(byte[] data) {
        int packetType = -1;
        if (data != null && data.length >= 1) {
            packetType = (int)GPByteUtils.getIntFromUnsignedBytes(data, PACKET_TYPE_INDEX, 1, -1, true);
        }
        return packetType;
    }

    public static int getPacketStatus(byte[] data) {
        int status = -1;
        // The status at index 1 is read only when the array has at least three bytes; shorter
        // arrays give -1.
        if (data != null && data.length > BlePacketParser.DATA_START_INDEX) {
            status = (int)GPByteUtils.getIntFromUnsignedBytes(data, STATUS_INDEX, 1, -1, true);
        }
        return status;
    }

    private int mNextFieldIndex;
    private boolean mDataFieldIdIncluded;
    private String fieldId;
    private int valueLength;
    private int valueOffset;
    public final byte[] mData;

    public BlePacketParser(byte[] data, int dataOff, boolean dataFieldIdIncluded) {
        this.mData = data;

        if (mData == null || mData.length == 0) {
        } else {
            // The cursor starts after the two header bytes plus dataOff, so dataOff 1 starts at
            // index 3. An empty array leaves the cursor at 0, and parse() then returns false at
            // once.
            mNextFieldIndex = DATA_START_INDEX + dataOff;
            mDataFieldIdIncluded = dataFieldIdIncluded;
        }
    }

    public byte[] getData() {return mData;}

    public String getFieldId() {
        return fieldId;
    }

    public int getValueLength() {
        return valueLength;
    }

    public int getValueOffset() {
        return valueOffset;
    }

    public boolean parse() {
        boolean result = false;
        if (mNextFieldIndex >= mData.length) {
            // Nothing to parse.
        } else {
            int id = 0;
            if (mDataFieldIdIncluded) {
                id = mData[mNextFieldIndex++];
                if (mNextFieldIndex >= mData.length) {
                    return result;
                }
            }

            int len = mData[mNextFieldIndex++] & 0xFF;
            // On a truncated field the result is false, but the cursor has already passed the id
            // and length bytes. The previous field's id, offset and length stay unchanged.
            if (mNextFieldIndex >= mData.length ||
                    (mNextFieldIndex + len) > mData.length) {
            } else {
                int index = mNextFieldIndex;
                // With ids, the bytes {type, status, 0x05, 0x02, 0xAA, 0xBB} give id 5, offset 4
                // and length 2, and the cursor lands on 6, so the next call returns false.
                mNextFieldIndex += len;
                fieldId = String.valueOf(id);
                valueOffset = index;
                valueLength = len;
                result = true;
            }
        }
        return result;
    }
}
