package com.torterex.media.container.ltp;

import android.util.Log;

import com.torterex.media.container.ts.TsParser;
import com.torterex.media.demux.BaseDemux;
import com.torterex.media.demux.IDemuxFilter;
import com.torterex.media.util.Segment;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;

/**
 * Demuxes download segments of LTP datagrams. Each datagram sits in its own slot of
 * maxDatagramSize bytes (see the datagram readers); its TS payload goes to the filters with the
 * header's end-of-frame flag, and a metadata payload is copied to the metadata queue.
 */
public class LtpDemux extends BaseDemux {
    public static final String TAG = LtpDemux.class.getSimpleName();

    private final int mMaxDatagramSize;
    private final BlockingQueue<byte[]> mMetaDataQueue;
    private final LtpParser.Header mHeader = new LtpParser.Header();

    /**
     * @param metaDataQueue receives metadata payloads; null drops them
     */
    public LtpDemux(int maxDatagramSize, IDemuxFilter[] demuxFilters, BlockingQueue<byte[]> metaDataQueue) {
        super(demuxFilters);
        mMaxDatagramSize = maxDatagramSize;
        mMetaDataQueue = metaDataQueue;
    }

    /**
     * Handles the datagram slot at the buffer's position and moves the position to the next slot.
     */
    @Override
    protected void parse(Segment segment) throws IllegalArgumentException, IOException, InterruptedException {
        final ByteBuffer buffer = segment.buffer();
        final int slotEnd = Math.min(buffer.position() + mMaxDatagramSize, buffer.limit());
        try {
            if (slotEnd - buffer.position() < LtpParser.HEADER_SIZE) {
                return;
            }
            LtpParser.parseHeader(buffer, mHeader);
            final int payloadSize = mHeader.payloadSize;
            if (payloadSize > slotEnd - buffer.position()) {
                Log.w(TAG, "payload beyond datagram slot, size " + payloadSize);
                return;
            }
            switch (mHeader.payloadType) {
                case LtpParser.PAYLOAD_TYPE_TS:
                case LtpParser.PAYLOAD_TYPE_TS_2:
                    parseTs(segment, payloadSize - payloadSize % TsParser.MPEG2_TS_PACKET_SIZE,
                            mHeader.endOfFrame, mHeader.endOfGop);
                    break;
                case LtpParser.PAYLOAD_TYPE_METADATA:
                    if (mMetaDataQueue != null) {
                        final byte[] metaData = new byte[payloadSize];
                        buffer.get(metaData);
                        // Dropped when the queue is full, so telemetry never stalls video.
                        mMetaDataQueue.offer(metaData);
                    }
                    break;
                default:
                    break;
            }
        } catch (LtpParser.ParseException e) {
            Log.w(TAG, "skipping datagram, " + e.getMessage());
        } finally {
            ((Buffer) buffer).position(slotEnd);
        }
    }
}
