/*
 * Splits a byte payload into a chain of BLE-sized packets and joins such a chain back together.
 * Encoder gathers settings and builds a BlePacket. The BlePacket constructor picks a header format
 * from the total length: general has a 5-bit length, extended a 13-bit one and extended-16 a
 * 16-bit one. It then builds the first packet and records where continuation data begins, and
 * getEncodedPackets yields that first packet followed by continuation packets, each behind a
 * rolling counter. Decoder takes packets one at a time through addData: first a start packet whose
 * header gives the expected length and optional feature and command id bytes, then continuation
 * packets whose counters must arrive in order. Once enough bytes have arrived, decode rebuilds a
 * BlePacket, and static helpers classify raw packets by the top bits of their first byte.
 */
package com.torterex.wsdk.domain.camera.network.ble;

import android.support.annotation.Nullable;

import com.torterex.common.GPByteUtils;

import java.io.ByteArrayOutputStream;
import java.util.Iterator;

/**
 * An encoded message holding the payload, its chosen format, the prebuilt first packet and where
 * continuation data begins; all of it is fixed in the constructor and only read by the iterators.
 */
public class BlePacket {
    private static final String TAG = BlePacket.class.getSimpleName();

    /**
     * Format codes are values of the top three bits of a start packet's first byte; the continue
     * code is only the top bit, and UNKNOWN is never written into a packet.
     */
    public static final int PACKET_FORMAT_GENERAL = 0;
    public static final int PACKET_FORMAT_EXTENDED = 0x20;
    public static final int PACKET_FORMAT_EXTENDED_16 = 0x40;
    public static final int PACKET_FORMAT_CONTINUE = 0x80;
    public static final int PACKET_FORMAT_UNKNOWN = -1;

    /**
     * Shared zero-length array, used as data when none is given and returned by the iterator once
     * nothing is left.
     */
    public static final byte[] EMPTY = new byte[0];
    /**
     * Returned by Decoder.decode while a message is incomplete; with no data and a maximum length
     * of 0, initPacket picks the extended format for its two id bytes.
     */
    public final static BlePacket NULL = new BlePacket(TAG, 0, 0, 0, false, BlePacket.EMPTY);

    private static final boolean DEBUG_LOG_PACKET_W = false;

    /**
     * Header sizes in bytes: the format and length prefix alone, and that prefix plus one feature
     * id byte and one command id byte.
     */
    private static final int GENERAL_PACKET_HEADER_LENGTH = 1;
    private static final int GENERAL_PACKET_HEADER_LENGTH_WITH_FEATURE_AND_COMMAND_ID = 3;
    private static final int EXTENDED_PACKET_HEADER_LENGTH = 2;
    private static final int EXTENDED_PACKET_HEADER_LENGTH_WITH_FEATURE_AND_COMMAND_ID = 4;
    private static final int EXTENDED_16_PACKET_HEADER_LENGTH = 3;
    private static final int EXTENDED_16_PACKET_HEADER_LENGTH_WITH_FEATURE_AND_COMMAND_ID = 5;
    /**
     * A continuation packet has a single header byte: the top bit set plus the counter.
     */
    private static final int CONTINUATION_PACKET_HEADER_LENGTH = 1;

    /**
     * Largest value the five low length bits of a general header can hold, also used as a cap on
     * general packet size.
     */
    private static final int GENERAL_PACKET_MAX_PAYLOAD_LENGTH_VALUE = 0x1F;

    /**
     * Largest 13-bit extended length (five bits of byte 0 plus byte 1); longer payloads go to the
     * extended-16 format.
     */
    private static final int LONG_PACKET_MAX_PAYLOAD_LENGTH_VALUE = 0x1FFF;

    /**
     * The counter wraps to 0 after this value: 31 for the five-bit counter, 15 for the older
     * four-bit one on the next line.
     */
    private static final int CONTINUE_PACKET_MAX_COUNTER_VALUE_NEW = 0x1F;
    private static final int CONTINUE_PACKET_MAX_COUNTER_VALUE_OLD = 0x0F;

    private final String mDebugTag;
    private int mFeatureId;
    private int mCommandId;
    private boolean mUsesFeatureAndCommandIds;
    /**
     * Maximum bytes per packet, header included; it sizes the first packet and every continuation
     * packet.
     */
    private int mMaxPacketLength;
    private int mTotalPacketCount;
    private byte[] mData;
    /**
     * Prebuilt first packet with header, optional ids and as much payload as fits; each iterator
     * hands out this same array first.
     */
    private byte[] mFirstPacket;
    private boolean mUse4BitPacketCounter;
    private int mPacketFormat;
    /**
     * Index in mData where continuation packets start, or -1 when the first packet already holds
     * all of mData.
     */
    private int mContinuePacketStartIndex;

    /**
     * These helpers classify a raw packet by its first byte; a null or empty array matches none of
     * them.
     */
    public static boolean isExtendedPacket(byte[] packet) {
        return getPacketFormat(packet) == PACKET_FORMAT_EXTENDED;
    }

    public static boolean isExtended16Packet(byte[] packet) {
        return getPacketFormat(packet) == PACKET_FORMAT_EXTENDED_16;
    }

    public static boolean isGeneralPacket(byte[] packet) {
        return getPacketFormat(packet) == PACKET_FORMAT_GENERAL;
    }

    public static boolean isContinuePacket(byte[] packet) {
        return getPacketFormat(packet) == PACKET_FORMAT_CONTINUE;
    }

    /**
     * Tests the top three bits of byte 0 against each format, requiring enough bytes for that
     * format's header. For example, 0x21 is extended, 0x85 is a continuation, 0x60 is unknown, and
     * 0x40 in a 2-byte array is unknown because the extended-16 header needs 3 bytes.
     */
    public static int getPacketFormat(byte[] packet) {
        int packetFormat = PACKET_FORMAT_UNKNOWN;

        if (packet != null && packet.length != 0) {
            if ((GPByteUtils.unsignedByteToInt(packet[0]) & 0xE0) == PACKET_FORMAT_EXTENDED_16 && packet.length >= EXTENDED_16_PACKET_HEADER_LENGTH) {
                packetFormat = PACKET_FORMAT_EXTENDED_16;
            } else if ((GPByteUtils.unsignedByteToInt(packet[0]) & 0xE0) == PACKET_FORMAT_EXTENDED && packet.length >= EXTENDED_PACKET_HEADER_LENGTH) {
                packetFormat = PACKET_FORMAT_EXTENDED;
            } else if ((GPByteUtils.unsignedByteToInt(packet[0]) & 0xE0) == PACKET_FORMAT_GENERAL && packet.length >= GENERAL_PACKET_HEADER_LENGTH) {
                packetFormat = PACKET_FORMAT_GENERAL;
            } else if ((GPByteUtils.unsignedByteToInt(packet[0]) & 0x80) == PACKET_FORMAT_CONTINUE) {
                packetFormat = PACKET_FORMAT_CONTINUE;
            }
        }

        return packetFormat;
    }

    /**
     * Reads the length declared in a start packet's header, which includes the two id bytes when
     * the sender used them; continuation and unknown packets yield 0.
     */
    public static int getPacketDataLength(byte[] packet) {
        int length = 0;
        int packetFormat = getPacketFormat(packet);

        switch (packetFormat) {
            case PACKET_FORMAT_GENERAL:
                length = (GPByteUtils.unsignedByteToInt(packet[0])) & 0x1F;
                break;

            case PACKET_FORMAT_EXTENDED:
                // The low five bits of byte 0 form the high part, so bytes 0x21 0x04 give (1 << 8)
                // + 4 = 260.
                length = (((GPByteUtils.unsignedByteToInt(packet[0])) & 0x1F) << 8) + GPByteUtils.unsignedByteToInt(packet[1]);
                break;

            case PACKET_FORMAT_EXTENDED_16:
                // Byte 0 carries only the format bits here; bytes 1 and 2 hold a big-endian 16-bit
                // length.
                length = (GPByteUtils.unsignedByteToInt(packet[1]) << 8) + GPByteUtils.unsignedByteToInt(packet[2]);
                break;
        }

        return length;
    }

    /**
     * Returns the low five bits even when the four-bit counter is in use; any other packet gives
     * 0, which cannot be told apart from a counter of 0.
     */
    public static int getContinuedPacketCounter(byte[] packet) {
        if (isContinuePacket(packet)) {
            return GPByteUtils.unsignedByteToInt(packet[0]) & 0x1F;
        } else {
            // No continuation packet counter available
            return 0;
        }
    }

    /**
     * Builds a message without id bytes, so only the payload counts toward the header length.
     */
    private BlePacket(String debugTag, int maxPacketLength, boolean use4BitPacketCounter, byte[] data) {
        mDebugTag = debugTag;
        mUsesFeatureAndCommandIds = false;
        mMaxPacketLength = maxPacketLength;
        mData = data;
        mUse4BitPacketCounter = use4BitPacketCounter;
        initPacket(mData.length);
    }

    /**
     * The header length also counts the feature and command id bytes, hence the extra 2 passed to
     * initPacket.
     */
    private BlePacket(String debugTag, int featureId, int commandId, int maxPacketLength, boolean use4BitPacketCounter, byte[] data) {
        mDebugTag = debugTag;
        mUsesFeatureAndCommandIds = true;
        mFeatureId = featureId;
        mCommandId = commandId;
        mMaxPacketLength = maxPacketLength;
        mData = data;
        mUse4BitPacketCounter = use4BitPacketCounter;
        initPacket(mData.length + 2);
    }

    public int getPacketFormat() {
        return mPacketFormat;
    }

    /**
     * Chooses the smallest header able to hold the total length, then builds the first packet.
     * General is picked only when the whole message plus its one header byte fits in a single
     * packet of at most 31 bytes. With the default length of 20, a total of up to 19 gives
     * general, 20 to 8191 gives extended, and anything larger gives extended-16.
     */
    private void initPacket(int totalDataLength) {
        int maxGeneralPacketLength = Math.min(mMaxPacketLength, GENERAL_PACKET_MAX_PAYLOAD_LENGTH_VALUE);

        if (totalDataLength <= maxGeneralPacketLength - GENERAL_PACKET_HEADER_LENGTH) {
            mPacketFormat = PACKET_FORMAT_GENERAL;
        } else if (totalDataLength <= LONG_PACKET_MAX_PAYLOAD_LENGTH_VALUE) {
            mPacketFormat = PACKET_FORMAT_EXTENDED;
        } else {
            mPacketFormat = PACKET_FORMAT_EXTENDED_16;
        }

        switch (mPacketFormat) {
            case PACKET_FORMAT_GENERAL:
                initFirstGeneralPacket();
                break;

            case BlePacket.PACKET_FORMAT_EXTENDED:
                initFirstExtendedPacket();
                break;

            case BlePacket.PACKET_FORMAT_EXTENDED_16:
            default:
                initFirstExtended16Packet();
                break;
        }
    }

    public boolean isUsingFeatureAndCommandIds() {
        return mUsesFeatureAndCommandIds;
    }

    public int getMaxPacketLength() {
        return mMaxPacketLength;
    }

    public long getTotalPacketCount() {
        return mTotalPacketCount;
    }

    public int getFeatureId() {
        return mFeatureId;
    }

    public int getCommandId() {
        return mCommandId;
    }

    public byte[] getData() {
        return mData;
    }

    /**
     * Each call returns a new iterator that starts again at the first packet; the iterators only
     * read the shared packet state.
     */
    public Iterator<byte[]> getEncodedPackets() {
        return new BlePacketIterator(mContinuePacketStartIndex, mUse4BitPacketCounter);
    }

    /**
     * Byte 0 is the total length in its low five bits, then come the optional ids, then the
     * payload; initPacket picks this format only when all of mData fits in this one packet.
     */
    private void initFirstGeneralPacket() {
        int firstPacketPayloadLength;
        byte[] firstPacket;
        int payloadStartIndex;
        if (mUsesFeatureAndCommandIds) {
            firstPacketPayloadLength = Math.min(mData.length, mMaxPacketLength - GENERAL_PACKET_HEADER_LENGTH_WITH_FEATURE_AND_COMMAND_ID);
            if (firstPacketPayloadLength < 0) {
                firstPacketPayloadLength = 0;
            }

            firstPacket = new byte[firstPacketPayloadLength + GENERAL_PACKET_HEADER_LENGTH_WITH_FEATURE_AND_COMMAND_ID];
            firstPacket[1] = (byte) mFeatureId;
            firstPacket[2] = (byte) mCommandId;
            payloadStartIndex = GENERAL_PACKET_HEADER_LENGTH_WITH_FEATURE_AND_COMMAND_ID;
        } else {
            firstPacketPayloadLength = Math.min(mData.length, mMaxPacketLength - GENERAL_PACKET_HEADER_LENGTH);
            if (firstPacketPayloadLength < 0) {
                firstPacketPayloadLength = 0;
            }

            firstPacket = new byte[firstPacketPayloadLength + GENERAL_PACKET_HEADER_LENGTH];
            payloadStartIndex = GENERAL_PACKET_HEADER_LENGTH;
        }

        if (mUsesFeatureAndCommandIds) {
            // The length field counts the two id bytes, so 5 data bytes with ids give byte 0 = 7;
            // the top three bits stay 0, marking the general format.
            firstPacket[0] = (byte) ((mData.length + 2) & 0x1F);
        } else {
            firstPacket[0] = (byte) (mData.length & 0x1F);
        }

        if (firstPacketPayloadLength > 0) {
            System.arraycopy(mData, 0, firstPacket, payloadStartIndex, firstPacketPayloadLength);
        }

        // Store first packet in case client asks for it
        mFirstPacket = firstPacket;

        // One first packet plus the ceiling of remaining / (max length - 1) continuation packets.
        mTotalPacketCount = computeExtendedPackets(mData.length - firstPacketPayloadLength) + 1;

        // -1 tells the iterator that nothing is left to send after the first packet.
        if (firstPacketPayloadLength == mData.length) {
            firstPacketPayloadLength = -1;
        }
        mContinuePacketStartIndex = firstPacketPayloadLength;
    }

    /**
     * Same layout as the general case but with a two-byte 13-bit length header, so the payload may
     * spill into continuation packets.
     */
    private void initFirstExtendedPacket() {
        int firstPacketPayloadLength;
        byte[] firstPacket;
        int payloadStartIndex;

        if (mUsesFeatureAndCommandIds) {
            firstPacketPayloadLength = Math.min(mData.length, mMaxPacketLength - EXTENDED_PACKET_HEADER_LENGTH_WITH_FEATURE_AND_COMMAND_ID);
            // A maximum length below the header size makes this negative, e.g. 3 with ids gives
            // -1; clamping leaves a header-only first packet and sends all payload in
            // continuations.
            if (firstPacketPayloadLength < 0) {
                firstPacketPayloadLength = 0;
            }

            firstPacket = new byte[firstPacketPayloadLength + EXTENDED_PACKET_HEADER_LENGTH_WITH_FEATURE_AND_COMMAND_ID];
            firstPacket[2] = (byte) mFeatureId;
            firstPacket[3] = (byte) mCommandId;
            payloadStartIndex = EXTENDED_PACKET_HEADER_LENGTH_WITH_FEATURE_AND_COMMAND_ID;
        } else {
            firstPacketPayloadLength = Math.min(mData.length, mMaxPacketLength - EXTENDED_PACKET_HEADER_LENGTH);
            if (firstPacketPayloadLength < 0) {
                firstPacketPayloadLength = 0;
            }

            firstPacket = new byte[firstPacketPayloadLength + EXTENDED_PACKET_HEADER_LENGTH];
            payloadStartIndex = EXTENDED_PACKET_HEADER_LENGTH;
        }

        int dataLength = mUsesFeatureAndCommandIds ? (mData.length + 2) : mData.length;

        // 0x20 marks the format and the top five bits of the 13-bit length fill its low bits,
        // while byte 1 holds the low eight; a total of 260 gives 0x21 then 0x04.
        firstPacket[0] = (byte) ((PACKET_FORMAT_EXTENDED + ((dataLength & LONG_PACKET_MAX_PAYLOAD_LENGTH_VALUE) >> 8)));
        firstPacket[1] = (byte) (dataLength & 0xFF);

        if (firstPacketPayloadLength > 0) {
            System.arraycopy(mData, 0, firstPacket, payloadStartIndex, firstPacketPayloadLength);
        }

        // Store first packet in case client asks for it
        mFirstPacket = firstPacket;

        // With max length 20 and 50 data bytes without ids, 18 go in the first packet and 32
        // remain; 32 / 19 is 1 remainder 13, giving 2 continuations and 3 packets in all.
        mTotalPacketCount = computeExtendedPackets(mData.length - firstPacketPayloadLength) + 1;

        if (firstPacketPayloadLength == mData.length) {
            firstPacketPayloadLength = -1;
        }
        mContinuePacketStartIndex = firstPacketPayloadLength;
    }

    /**
     * The header is 0x40 followed by the length as a big-endian 16-bit value; continuation
     * handling matches the extended format.
     */
    private void initFirstExtended16Packet() {
        int firstPacketPayloadLength;
        byte[] firstPacket;
        int payloadStartIndex;

        if (mUsesFeatureAndCommandIds) {
            firstPacketPayloadLength = Math.min(mData.length, mMaxPacketLength - EXTENDED_16_PACKET_HEADER_LENGTH_WITH_FEATURE_AND_COMMAND_ID);
            if (firstPacketPayloadLength < 0) {
                firstPacketPayloadLength = 0;
            }

            firstPacket = new byte[firstPacketPayloadLength + EXTENDED_16_PACKET_HEADER_LENGTH_WITH_FEATURE_AND_COMMAND_ID];
            firstPacket[3] = (byte) mFeatureId;
            firstPacket[4] = (byte) mCommandId;
            payloadStartIndex = EXTENDED_16_PACKET_HEADER_LENGTH_WITH_FEATURE_AND_COMMAND_ID;
        } else {
            firstPacketPayloadLength = Math.min(mData.length, mMaxPacketLength - EXTENDED_16_PACKET_HEADER_LENGTH);
            if (firstPacketPayloadLength < 0) {
                firstPacketPayloadLength = 0;
            }

            firstPacket = new byte[firstPacketPayloadLength + EXTENDED_16_PACKET_HEADER_LENGTH];
            payloadStartIndex = EXTENDED_16_PACKET_HEADER_LENGTH;
        }

        long dataLength = mUsesFeatureAndCommandIds ? (mData.length + 2) : mData.length;

        firstPacket[0] = (byte) PACKET_FORMAT_EXTENDED_16;
        firstPacket[1] = (byte) ((dataLength & 0xFF00) >> 8);
        firstPacket[2] = (byte) (dataLength & 0xFF);

        if (firstPacketPayloadLength > 0) {
            System.arraycopy(mData, 0, firstPacket, payloadStartIndex, firstPacketPayloadLength);
        }

        // Store first packet in case client asks for it
        mFirstPacket = firstPacket;

        mTotalPacketCount = computeExtended16Packets(mData.length - firstPacketPayloadLength) + 1;

        if (firstPacketPayloadLength == mData.length) {
            firstPacketPayloadLength = -1;
        }
        mContinuePacketStartIndex = firstPacketPayloadLength;
    }

    /**
     * Ceiling division of the remaining payload by the continuation payload size, which is the max
     * length minus its one header byte; 0 remaining gives 0 packets.
     */
    private int computeExtendedPackets(int remainingPayloadLength) {
        int extendedPacketMaxPayloadLength = mMaxPacketLength - 1;
        int extendedPackets = remainingPayloadLength / extendedPacketMaxPayloadLength;

        if (remainingPayloadLength % extendedPacketMaxPayloadLength > 0) {
            extendedPackets += 1;
        }

        return extendedPackets;
    }

    /**
     * Continuation packets are sized the same in every format, so the extended count applies
     * unchanged.
     */
    private int computeExtended16Packets(int remainingPayloadLength) {
        return computeExtendedPackets(remainingPayloadLength);
    }

    /**
     * Walks the message: first the prebuilt first packet, then slices of mData from the
     * continuation start index, each behind a counter header.
     */
    private class BlePacketIterator implements Iterator<byte[]> {
        boolean mFirstPacketSent = false;
        int mDataIndex;
        /**
         * Counter for the next continuation header, starting at 0 for each new iterator.
         */
        int mContinuePacketCounter = 0;
        int mMaxContinuePacketCounter;

        private BlePacketIterator(int continuePacketStartIndex, boolean use4BitPacketCounter) {
            mDataIndex = continuePacketStartIndex;

            mMaxContinuePacketCounter = use4BitPacketCounter ? CONTINUE_PACKET_MAX_COUNTER_VALUE_OLD : CONTINUE_PACKET_MAX_COUNTER_VALUE_NEW;
        }

        @Override
        public boolean hasNext() {
            // The first packet always has at least its header byte; after it, a start index of -1
            // or reaching the end of mData ends the walk.
            if (!mFirstPacketSent) {
                // We have a first packet that will never be empty
                return mFirstPacket.length > 0;
            } else if (mDataIndex >= 0 && mDataIndex < mData.length) {
                // We still have continue packet data to send
                return true;
            } else {
                // We sent the last continue packet
                return false;
            }
        }

        @Override
        public byte[] next() {
            byte[] packet;
            if (!mFirstPacketSent) {
                mFirstPacketSent = true;

                packet = (mFirstPacket.length > 0) ? mFirstPacket : EMPTY;
            } else if (mDataIndex >= 0 && mDataIndex < mData.length) {
                int continuePacketMaxPayloadLength = mMaxPacketLength - 1;
                // Each slice holds up to max length minus one bytes, and the last takes what is
                // left: with max 20 and 32 bytes left, 19 then 13.
                int continuePacketDataLength = Math.min(continuePacketMaxPayloadLength, mData.length - mDataIndex);
                packet = new byte[continuePacketDataLength + CONTINUATION_PACKET_HEADER_LENGTH];

                // The top bit marks a continuation and the low bits carry the counter, so the
                // second slice starts with 0x81.
                packet[0] = (byte) ((PACKET_FORMAT_CONTINUE + getNextContinuePacketCounter()) & 0xFF);
                System.arraycopy(mData, mDataIndex, packet, 1, continuePacketDataLength);

                mDataIndex += continuePacketDataLength;
            } else {
                // Past the end this returns EMPTY instead of throwing NoSuchElementException.
                packet = EMPTY;
            }
            return packet;
        }

        @Override
        public void remove() {
            // Not implemented
        }

        /**
         * Returns the current counter and advances it, wrapping to 0 after 15 or 31; with the
         * four-bit counter the 17th continuation is numbered 0 again.
         */
        private int getNextContinuePacketCounter() {
            int counter = mContinuePacketCounter;
            mContinuePacketCounter++;

            if (mContinuePacketCounter > mMaxContinuePacketCounter) {
                mContinuePacketCounter = 0;
            }

            return counter;
        }
    }

    /**
     * Builder for outgoing messages: setters record settings and encode builds the BlePacket.
     * Feature and command ids are used only when the constructor flag is true, and only their low
     * eight bits are written.
     */
    public static class Encoder {
        public static final String TAG = BlePacket.class.getSimpleName() + "." + Encoder.class.getSimpleName();

        public static final int DEFAULT_MAX_PACKET_LENGTH_BYTES = 20;
        private final boolean mUsesFeatureAndCommandId;

        private String mDebugTag = TAG;

        private int mFeatureId;
        private int mCommandId;
        private int mMaxPacketLength;
        private byte[] mData;
        private boolean mUse4BitPacketCounter;

        /**
         * Defaults are 20-byte packets and the five-bit counter; ids stay 0 unless set.
         */
        public Encoder(boolean usesFeatureAndCommandId) {
            mUsesFeatureAndCommandId = usesFeatureAndCommandId;
            mMaxPacketLength = DEFAULT_MAX_PACKET_LENGTH_BYTES;
            mUse4BitPacketCounter = false;
        }

        public Encoder setDebugTag(String debugTag) {
            mDebugTag = debugTag;
            return this;
        }

        public Encoder setFeatureId(int featureId) {
            mFeatureId = featureId;
            return this;
        }

        public Encoder setCommandId(int commandId) {
            mCommandId = commandId;
            return this;
        }

        /**
         * This length includes the header bytes; continuation packets carry this minus one payload
         * bytes.
         */
        public Encoder setMaxPacketLength(int maximumPacketLength) {
            mMaxPacketLength = maximumPacketLength;
            return this;
        }

        public Encoder setData(@Nullable byte[] data) {
            mData = data;
            return this;
        }

        /**
         * true makes the counter wrap after 15 instead of 31; the receiving Decoder must use the
         * same setting, or the counter after 15 will not match and decoding stops.
         */
        public Encoder setUseOld4BitPacketCounter(boolean user4BitCounter) {
            mUse4BitPacketCounter = user4BitCounter;
            return this;
        }

        /**
         * Null data becomes EMPTY so the constructors can read its length. Each call builds a new
         * packet from the current settings, and the data array is passed on, not copied.
         */
        public BlePacket encode() {
            byte[] data;

            if (mData == null) {
                data = BlePacket.EMPTY;
            } else {
                data = mData;
            }

            return mUsesFeatureAndCommandId ? new BlePacket(mDebugTag, mFeatureId, mCommandId, mMaxPacketLength, mUse4BitPacketCounter, data) : new BlePacket(mDebugTag, mMaxPacketLength, mUse4BitPacketCounter, data);
        }
    }

    /**
     * Rebuilds one message from packets fed in order through addData, and decode returns it once
     * all bytes have arrived. After an error, each addData call is rejected until reset or
     * clearError.
     */
    public static class Decoder {
        public static final String TAG = BlePacket.class.getSimpleName() + "." + Decoder.class.getSimpleName();

        /**
         * Result codes of addData. ERROR_UNEXPECTED_PACKET is the reply both while an earlier
         * error is stored and to a packet arriving after the message is complete.
         */
        public static final int SUCCESS = 0;
        public static final int ERROR_UNEXPECTED_PACKET = 1;
        public static final int ERROR_INVALID_START_PACKET = 2;
        public static final int ERROR_INVALID_CONTINUE_PACKET = 3;
        public static final int ERROR_CONTINUE_PACKET_OUT_OF_SEQUENCE = 4;

        private final boolean mUsesFeatureAndCommandId;

        private String mDebugTag;
        /**
         * Value after which the expected continuation counter wraps to 0, fixed for the decoder's
         * lifetime.
         */
        private final int mMaxPacketCounter;

        /**
         * Payload length declared by the start packet, id bytes excluded.
         */
        private long mDataLength;
        private int mFeatureId;
        private int mCommandId;
        private ByteArrayOutputStream mDataStream;
        /**
         * Length of the start packet, reused by decode as the maximum packet length of the rebuilt
         * packet.
         */
        private int mPacketLength;
        private boolean mFirstPacketProcessed;
        /**
         * Counter value the next continuation packet must carry.
         */
        private int mContinuationPacketCounter;
        private int mError;
        private int mPacketsProcessed;

        public Decoder(boolean usesFeatureAndCommandId, boolean use4BitPacketCounter) {
            this(TAG, usesFeatureAndCommandId, use4BitPacketCounter);
        }

        public Decoder(String debugTag, boolean usesFeatureAndCommandId, boolean use4BitPacketCounter) {
            mDebugTag = debugTag;
            mUsesFeatureAndCommandId = usesFeatureAndCommandId;
            mMaxPacketCounter = use4BitPacketCounter ? CONTINUE_PACKET_MAX_COUNTER_VALUE_OLD : CONTINUE_PACKET_MAX_COUNTER_VALUE_NEW;
            reset();
        }

        /**
         * Gives the index just past the format and length header: the first payload byte without
         * ids, or the feature id byte with them; continuation and unknown packets give -1.
         */
        public static int getFirstPacketFirstDataByteIndex(byte[] packet) {
            int firstByteIndex;
            int packetFormat = getPacketFormat(packet);

            switch (packetFormat) {
                case PACKET_FORMAT_GENERAL:
                    firstByteIndex = 1;
                    break;

                case PACKET_FORMAT_EXTENDED:
                    firstByteIndex = 2;
                    break;

                case PACKET_FORMAT_EXTENDED_16:
                    firstByteIndex = 3;
                    break;

                default:
                    firstByteIndex = -1;
                    break;
            }

            return firstByteIndex;
        }

        /**
         * Starts a new message; it is needed after an error, or to reuse the decoder, since
         * addData otherwise answers further packets as unexpected.
         */
        public void reset() {
            mDataStream = new ByteArrayOutputStream();
            mDataLength = 0;
            mFeatureId = 0;
            mPacketLength = 0;
            mFirstPacketProcessed = false;
            mContinuationPacketCounter = 0;
            mPacketsProcessed = 0;
            clearError();
        }

        public void clearError() {
            mError = SUCCESS;
        }

        public int getFeatureId() {
            return mFeatureId;
        }

        public int getCommandId() {
            return mCommandId;
        }

        public boolean isFirstPacketProcessed() {
            return mFirstPacketProcessed;
        }

        public int getProcessedPackets() {
            return mPacketsProcessed;
        }

        /**
         * The first call parses a start packet, and later calls append continuations while bytes
         * are still missing. Once the declared length is reached, further packets get
         * ERROR_UNEXPECTED_PACKET, the starting value of error, without any state change.
         */
        public int addData(byte[] data) {
            if (mError != SUCCESS) {
                return ERROR_UNEXPECTED_PACKET;
            }

            int error = 1;
            if (!mFirstPacketProcessed) {
                mFirstPacketProcessed = parseFirstPacket(data);

                if (!mFirstPacketProcessed) {
                    mError = ERROR_INVALID_START_PACKET;
                    error = mError;
                } else {
                    mPacketsProcessed = 1;
                    error = SUCCESS;
                }
            } else if (expectsMoreData()) {
                error = parseContinuationPacket(data);

                if (error == SUCCESS) {
                    mPacketsProcessed += 1;
                }
            }

            return error;
        }

        public long getExpectedDataLength() {
            return mDataLength;
        }

        public long getCurrentDataLength() {
            return mDataStream.size();
        }

        /**
         * Before the start packet the length is unknown, so more data is always expected.
         */
        public boolean expectsMoreData() {
            return !mFirstPacketProcessed || mDataStream.size() < mDataLength;
        }

        /**
         * A continuation or unknown packet cannot start a message; either makes addData report
         * ERROR_INVALID_START_PACKET.
         */
        private boolean parseFirstPacket(byte[] firstPacket) {
            int packetFormat = getPacketFormat(firstPacket);
            if (packetFormat == PACKET_FORMAT_CONTINUE) {
                return false;
            }

            boolean processed = false;

            mPacketLength = firstPacket.length;

            switch (packetFormat) {
                case PACKET_FORMAT_GENERAL:
                    processed = parseGeneralPacket(firstPacket);
                    break;

                case PACKET_FORMAT_EXTENDED:
                    processed = parseExtendedPacket(firstPacket);
                    break;

                case PACKET_FORMAT_EXTENDED_16:
                    processed = parseExtended16Packet(firstPacket);
                    break;
            }

            if (!processed) {
                // Parse error
                mError = ERROR_INVALID_START_PACKET;
            }

            return processed;
        }

        /**
         * Takes the length from the low five bits of byte 0, minus the two id bytes when ids are
         * used; a field below 2 then gives a negative length and the packet is rejected.
         */
        private boolean parseGeneralPacket(byte[] firstPacket) {
            mDataLength = 0;
            int payloadStartIndex;
            if (mUsesFeatureAndCommandId) {
                if (firstPacket.length < GENERAL_PACKET_HEADER_LENGTH_WITH_FEATURE_AND_COMMAND_ID) {
                    return false;
                }

                mDataLength = (firstPacket[0] & 0x1F) - 2;
                mFeatureId = GPByteUtils.unsignedByteToInt(firstPacket[1]);
                mCommandId = GPByteUtils.unsignedByteToInt(firstPacket[2]);
                payloadStartIndex = GENERAL_PACKET_HEADER_LENGTH_WITH_FEATURE_AND_COMMAND_ID;
            } else {
                if (firstPacket.length < GENERAL_PACKET_HEADER_LENGTH) {
                    return false;
                }

                mDataLength = (firstPacket[0] & 0x1F);
                payloadStartIndex = GENERAL_PACKET_HEADER_LENGTH;
            }

            if (mDataLength < 0) return false;
            // If the start packet carries more bytes than its length field declares, all of them
            // are still buffered; the stream then exceeds mDataLength, so expectsMoreData turns
            // false and decode returns NULL.
            if (firstPacket.length > payloadStartIndex) {
                mDataStream.write(firstPacket, payloadStartIndex, firstPacket.length - payloadStartIndex);
            }

            return true;
        }

        private boolean parseExtendedPacket(byte[] firstPacket) {
            mDataLength = 0;
            int payloadStartIndex;
            if (mUsesFeatureAndCommandId) {
                if (firstPacket.length < EXTENDED_PACKET_HEADER_LENGTH_WITH_FEATURE_AND_COMMAND_ID) {
                    return false;
                }

                // Same 13-bit length as getPacketDataLength: 0x21 0x04 with ids gives 260 - 2 =
                // 258 payload bytes.
                mDataLength = (((firstPacket[0] & 0x1F) << 8) + (firstPacket[1] & 0xFF)) - 2;
                mFeatureId = GPByteUtils.unsignedByteToInt(firstPacket[2]);
                mCommandId = GPByteUtils.unsignedByteToInt(firstPacket[3]);
                payloadStartIndex = EXTENDED_PACKET_HEADER_LENGTH_WITH_FEATURE_AND_COMMAND_ID;
            } else {
                if (firstPacket.length < EXTENDED_PACKET_HEADER_LENGTH) {
                    return false;
                }

                mDataLength = (((firstPacket[0] & 0x1F) << 8) + (firstPacket[1] & 0xFF));
                payloadStartIndex = EXTENDED_PACKET_HEADER_LENGTH;
            }

            if (mDataLength < 0) return false;
            if (firstPacket.length > payloadStartIndex) {
                mDataStream.write(firstPacket, payloadStartIndex, firstPacket.length - payloadStartIndex);
            }

            return true;
        }

        private boolean parseExtended16Packet(byte[] firstPacket) {
            mDataLength = 0;
            int payloadStartIndex;
            if (mUsesFeatureAndCommandId) {
                if (firstPacket.length < EXTENDED_16_PACKET_HEADER_LENGTH_WITH_FEATURE_AND_COMMAND_ID) {
                    return false;
                }

                // The 16-bit big-endian length comes from bytes 1 and 2, since byte 0 held only
                // the format bits.
                mDataLength = (((firstPacket[1] & 0xFF) << 8) + (firstPacket[2] & 0xFF)) - 2;
                mFeatureId = GPByteUtils.unsignedByteToInt(firstPacket[3]);
                mCommandId = GPByteUtils.unsignedByteToInt(firstPacket[4]);
                payloadStartIndex = EXTENDED_16_PACKET_HEADER_LENGTH_WITH_FEATURE_AND_COMMAND_ID;
            } else {
                if (firstPacket.length < EXTENDED_16_PACKET_HEADER_LENGTH) {
                    return false;
                }

                mDataLength = (((firstPacket[1] & 0xFF) << 8) + (firstPacket[2] & 0xFF));
                payloadStartIndex = EXTENDED_16_PACKET_HEADER_LENGTH;
            }

            if (mDataLength < 0) return false;
            if (firstPacket.length > payloadStartIndex) {
                mDataStream.write(firstPacket, payloadStartIndex, firstPacket.length - payloadStartIndex);
            }

            return true;
        }

        /**
         * Checks the continuation bit, then the counter, then the remaining room; any failure is
         * stored in mError and blocks the decoder until reset or clearError.
         */
        private int parseContinuationPacket(byte[] packet) {
            if ((packet[0] & 0x80) == 0) {
                mError = ERROR_INVALID_CONTINUE_PACKET;
                return mError;
            }

            int packetCounter = (packet[0] & 0x1F);

            // With the five-bit counter, the packet after one numbered 31 must be numbered 0.
            if (packetCounter != mContinuationPacketCounter) {
                mError = ERROR_CONTINUE_PACKET_OUT_OF_SEQUENCE;
                return mError;
            }

            mContinuationPacketCounter++;
            if (mContinuationPacketCounter > mMaxPacketCounter) {
                mContinuationPacketCounter = 0;
            }

            // Rejects a continuation that would exceed the declared length: with 15 of 20 bytes
            // buffered, a 7-byte packet carries 6 more, and 21 > 20.
            if (mDataStream.size() + (packet.length - 1) > mDataLength) {
                mError = ERROR_INVALID_CONTINUE_PACKET;
                return mError;
            }

            mDataStream.write(packet, 1, packet.length - 1);

            mError = SUCCESS;
            return mError;
        }

        /**
         * Returns NULL until exactly the declared bytes are buffered. Otherwise it builds a new
         * BlePacket over a copy of them, re-encoded with the start packet's length as maximum and
         * the decoder's counter width.
         */
        public BlePacket decode() {
            if (mDataStream.size() != mDataLength) {
                return NULL;
            }

            boolean packetUses4BitCounter = (mMaxPacketCounter == CONTINUE_PACKET_MAX_COUNTER_VALUE_OLD);

            return mUsesFeatureAndCommandId ? new BlePacket(mDebugTag, mFeatureId, mCommandId, mPacketLength, packetUses4BitCounter, mDataStream.toByteArray()) : new BlePacket(mDebugTag, mPacketLength, packetUses4BitCounter, mDataStream.toByteArray());
        }
    }
}
