/*
 * Extracts elementary stream data from the TS packets of one pid and hands it to a sample
 * extractor on a second thread. The demux thread calls onTsBuffer, which points the shared segment
 * buffer at one packet, parses its TS and PES headers into reused header objects and queues a
 * CopyDescriptor holding offsets into that buffer. onTsBufferFinished queues the buffer's release
 * pill after that buffer's descriptors. The worker thread calls processSample, which takes
 * descriptors from the same FIFO queue in order, writes them to the extractor and releases pills
 * as they come up.
 */
package com.torterex.media.demux;

import android.support.annotation.WorkerThread;
import android.util.Log;

import com.torterex.media.container.ts.PesHeader;
import com.torterex.media.container.ts.PesParser;
import com.torterex.media.container.ts.TsHeader;
import com.torterex.media.container.ts.TsParser;
import com.torterex.media.loader.ISampleExtractor;
import com.torterex.media.util.CopyDescriptor;
import com.torterex.media.util.RefCountedBufferDescriptor;
import com.torterex.media.util.Segment;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Demultiplexes ts packets with matching pid. Extracts elementary stream data (eg H264 NALs) and handoffs to a sample
 * extractor for further processing.
 */
public class DemuxFilter implements IDemuxFilter {
    private static final int PES_HEADER_FIELD_OFFSET_PTS_FLAG = 7;

    public static final String TAG = DemuxFilter.class.getSimpleName();

    private final int mPid;
    private final ISampleExtractor mSampleExtractor;
    private final Segment[] mBuffers;
    private final RefCountedBufferDescriptor[] mReleasePills;
    /**
     * -1 means no packet has been checked yet, so the first checkContinuityCounter call accepts
     * any value.
     */
    private int mContinuityCounter = -1;
    /**
     * Holds at most 300 entries; put blocks the demux thread while the queue is full, until
     * processSample drains it.
     */
    private final BlockingQueue<CopyDescriptor> mCopyQueue = new ArrayBlockingQueue<>(300);
    private final TsHeader mTsHeader = new TsHeader();
    private final PesHeader mPesHeader = new PesHeader();

    /**
     * Access to audio or video pid sample data
     */
    public DemuxFilter(int pid, ISampleExtractor sampleExtractor, final Segment[] buffers,
            final RefCountedBufferDescriptor[] releasePills) {
        mPid = pid;
        mSampleExtractor = sampleExtractor;
        mBuffers = buffers;
        mReleasePills = releasePills;
    }

    @Override
    public int getPid() {
        return mPid;
    }

    @Override
    public void onTsBuffer(int bufferId, int startPos, int tsPacketSize, boolean onFrameEnd, boolean onGopEnd)
            throws InterruptedException, IOException {
        parseTs(bufferId, startPos, tsPacketSize, onFrameEnd, onGopEnd);
    }

    @Override
    public void onTsBufferFinished(final int bufID) throws InterruptedException {
        // Going through the queue instead of releasing here means the pill is handled only after
        // every descriptor queued earlier for this buffer, so the buffer is not released before
        // its data is written.
        mCopyQueue.put(mReleasePills[bufID]);
    }

    @Override
    @WorkerThread
    public void processSample() throws InterruptedException {
        // Process any pending ts buffer notifications
        CopyDescriptor rd = mCopyQueue.peek();
        // Releases pills at the head of the queue first, so buffers whose data is already consumed
        // are freed without waiting on the extractor.
        while (rd != null) {
            if (rd.isReleasePill()) {
                rd = mCopyQueue.take();
                rd.release();
            } else {
                break;
            }
            rd = mCopyQueue.peek();
        }

        // Copy pes data to sample buffer
        boolean written;
        do {
            // Waits at most 5 ms per poll; the loop ends on an empty queue, on a pill, or once the
            // extractor accepts a descriptor.
            final CopyDescriptor copyDescriptor = mCopyQueue.poll(5, TimeUnit.MILLISECONDS);
            if (copyDescriptor == null) {

                break;
            } else if (copyDescriptor.isReleasePill()) {
                copyDescriptor.release();
                break;
            }
            // forward to sample extractor
            written = mSampleExtractor.write(copyDescriptor);
        } while (!written);
    }

    /**
     * @param cc current ts packet continuity counter.
     * @return True if our continuity counter is consistent with new cc value, otherwise false.
     */
    public boolean checkContinuityCounter(final int cc) {
        boolean ccMatched = true;
        // Expects the previous value plus one, wrapping 15 to 0: previous 15 and cc 0 match,
        // previous 3 and cc 5 do not. The new cc is stored either way, so one gap fails just one
        // check.
        if (mContinuityCounter != -1) {
            mContinuityCounter++;
            if (mContinuityCounter > 15) {
                mContinuityCounter = 0;
            }
            if (mContinuityCounter != cc) {
                ccMatched = false;
            }
        }
        mContinuityCounter = cc;
        return ccMatched;
    }

    private void parseTs(final int bufID, int startPos, int length, boolean onFrameEnd, boolean onGopEnd)
            throws IOException, InterruptedException {
        try {
            // Limit is set before position so a start beyond the old limit does not throw; a bad
            // start or length still throws IllegalArgumentException, which is logged below.
            final ByteBuffer buffer = mBuffers[bufID].buffer();
            ((Buffer) buffer).limit(startPos + length);
            ((Buffer) buffer).position(startPos);
            parseTsPacket(bufID, buffer, onFrameEnd, onGopEnd);
            if (length > 0) {
                if ((length < TsParser.MPEG2_TS_PACKET_SIZE)) {
                    // Skip a trailing partial ts packet
                    Log.w(TAG, "malformed last packet segid/pos/rem, " + bufID + "," + buffer.position() + ","
                            + buffer.remaining());
                    ((Buffer) buffer).position(buffer.limit());
                }
            }
        } catch (final IllegalArgumentException e) {
            Log.w(TAG, "parseTs", e);
        }
    }

    private void parseTsPacket(final int bufID, final ByteBuffer buffer, boolean lastPesPacket, boolean lastTsPacket)
            throws InterruptedException {
        try {
            TsParser.parseHeader(buffer, mTsHeader);
            if (mTsHeader.hasPes) {
                PesParser.parseHeader(buffer, mTsHeader.pesSize, mTsHeader.startIndicator, mPesHeader);
                // PTS counts a 90 kHz clock, so 90000 ticks give 90000 * 1000 / 90 = 1000000 us.
                long presentationTimeUs = mPesHeader.pts * 1000L / 90L;

                // The descriptor stores only the buffer id and ES offset and size, so the segment
                // must stay unreleased until it is written. BaseDemux passes isLastTsPacket as
                // onGopEnd here.
                CopyDescriptor cd = new CopyDescriptor(bufID, mPesHeader.esStart, mPesHeader.esSize,
                        mTsHeader.startIndicator, presentationTimeUs, lastPesPacket, lastTsPacket);
                mCopyQueue.put(cd);
            }
        } catch (TsParser.ParseException |
                PesParser.ParseException e) {
            // A packet that fails to parse is dropped and queues nothing.
            e.printStackTrace();
        }
    }
}
