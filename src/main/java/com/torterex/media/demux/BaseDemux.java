package com.torterex.media.demux;

import android.util.Log;

import com.torterex.media.container.ts.TsParser;
import com.torterex.media.util.Segment;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Implementation of transport stream demuxing algorithm.
 */
public abstract class BaseDemux implements IDemux {
    public static final String TAG = BaseDemux.class.getSimpleName();

    protected interface IParser {
        void parse(final Segment segment) throws IllegalArgumentException, IOException, InterruptedException;
    }

    /* pre-allocated arrays to avoid garbage */
    private final IDemuxFilter[] mFilters;
    private final IDemuxFilter[] mMatchedPidFilters;
    private final IDemuxFilter[] mMatchAllTsFilters;

    public BaseDemux(IDemuxFilter[] filters) {
        mMatchedPidFilters = new IDemuxFilter[filters.length];
        mMatchAllTsFilters = new IDemuxFilter[filters.length];

        mFilters = new IDemuxFilter[filters.length];
        int j = 0;
        for (int i = 0; i < mFilters.length; ++i) {
            final IDemuxFilter f = filters[i];
            mFilters[i] = (f != null ? f : IDemuxFilter.EMPTY);
            // pid -2 marks filters that receive the whole transport stream
            if (mFilters[i].getPid() == -2) {
                // A null entry reads as EMPTY (pid -1) here, so only real filters are stored.
                mMatchAllTsFilters[j++] = f;
            }
        }
        for (int i = j; i < mMatchAllTsFilters.length; ++i) {
            // fill till end with empty filters
            mMatchAllTsFilters[i] = IDemuxFilter.EMPTY;
        }
    }

    @Override
    public void process(final Segment segment) {
        try {
            // Each parse call must consume bytes, otherwise this loop never ends.
            while (segment.buffer().remaining() > 0) {
                parse(segment);
            }
        } catch (InterruptedException e) {
            // Ignore
            Thread.currentThread().interrupt();
        } catch (Exception e) {
            Log.w(TAG, "process: segment id, " + segment.id(), e);
        } finally { // Always notify filters even if exception
            try {
                /* Tell the filters that we are done with the ts buffer */
                for (final IDemuxFilter f : mFilters) {
                    // After an interrupt the remaining filters are not told the buffer is
                    // finished.
                    if (Thread.currentThread().isInterrupted()) {
                        break;
                    }
                    f.onTsBufferFinished(segment.id());
                }
            } catch (InterruptedException e) {
                // Ignore
                Thread.currentThread().interrupt();
            }
        }
    }

    protected abstract void parse(final Segment segment) throws IllegalArgumentException, IOException,
            InterruptedException;

    /**
     * Parse and handle transport stream data
     * @param segment data
     * @param tsSize ts data size in bytes, not including any trailing non-ts data
     * @throws IOException
     * @throws InterruptedException
     */
    @Deprecated
    protected void parseTs(Segment segment, int tsSize) throws BufferUnderflowException, IOException,
            InterruptedException {
        parseTs(segment, tsSize, false, false);
    }

    /**
     * Parse and handle transport stream data
     * @param segment data
     * @param tsSize ts data size in bytes, not including any trailing non-ts data
     * @param onFrameEnd end of frame flag passed on to the filters
     * @param onGopEnd end of GOP flag passed on to the filters receiving the whole transport stream
     * @throws IOException
     * @throws InterruptedException
     */
    protected void parseTs(Segment segment, int tsSize, boolean onFrameEnd, boolean onGopEnd)
            throws BufferUnderflowException, IOException, InterruptedException {
        /*
         * Iterate over buffer extracting each ts packet and passing to filters with matching pids
         */
        ByteBuffer buffer = segment.buffer();
        final int segmentPositionAtStart = buffer.position();
        int remainingTsSize = tsSize;
        // Packets are fixed 188-byte units, and only whole packets are dispatched. For tsSize 400,
        // two packets (376 bytes) go to pid filters and the remaining 24 bytes are not visited by
        // this loop.
        while (remainingTsSize >= TsParser.MPEG2_TS_PACKET_SIZE) {
            remainingTsSize -= TsParser.MPEG2_TS_PACKET_SIZE;

            final int startingPosition = buffer.position();
            try {
                // Parse the pid to match against filters
                final int pid;
                try {
                    pid = TsParser.parsePid(buffer);
                } catch (final TsParser.ParseException e) {
                    e.printStackTrace();
                    continue;
                }

                int index = 0;
                // Reset on every packet so filters matched by the previous pid are not handed this
                // packet. Unused slots hold EMPTY, whose onTsBuffer does nothing.
                for (int i = 0; i < mMatchedPidFilters.length; ++i) {
                    mMatchedPidFilters[i] = IDemuxFilter.EMPTY;
                }
                // Find filters with matching pid
                for (final IDemuxFilter f : mFilters) {
                    if (f.getPid() == pid) {
                        // match or EMPTY not matched
                        mMatchedPidFilters[index++] = f;
                    }
                }

                // Sent in the onGopEnd position, so pid filters get "last packet of this tsSize
                // span" there and not the caller's onGopEnd.
                final boolean isLastTsPacket = remainingTsSize == 0;
                // Send ts packet to matching filters
                for (final IDemuxFilter f : mMatchedPidFilters) {
                    f.onTsBuffer(segment.id(), startingPosition, TsParser.MPEG2_TS_PACKET_SIZE, onFrameEnd, isLastTsPacket);
                }
            } finally { // Ensure proper position for next ts packet
                ((Buffer) buffer).position(startingPosition + TsParser.MPEG2_TS_PACKET_SIZE);
            }
        }

        // Whole-stream filters get one call for the entire span, from the saved start position,
        // after every per-packet call.
        for (final IDemuxFilter f : mMatchAllTsFilters) {
            f.onTsBuffer(segment.id(), segmentPositionAtStart, tsSize, onFrameEnd, onGopEnd);
        }

        if (tsSize > 0) {
            // With tsSize under 188 no packet was dispatched, and the position jumps to the limit
            // so the caller's loop moves on.
            if (tsSize < TsParser.MPEG2_TS_PACKET_SIZE) {
                // Skip a trailing partial ts packet
                Log.w(TAG, "malformed last packet segid/pos/rem, " + segment.id() + "," + buffer.position() + ","
                        + buffer.remaining());
                ((Buffer) buffer).position(buffer.limit());
            }
        }
    }
}
