package com.torterex.media.demux;

import android.util.Log;

import java.io.IOException;

/**
 * At the top level, a filter can be roughly described as a media parser that takes a byte array as input and segments
 * it into individual audio/video frames.
 * <p>
 * A demuxer manages a list of filters. Filters are notified (via invocation of
 * {@link #onTsBuffer(int, int, int, boolean, boolean)} by the demuxer on arrival of a transport stream. A filter may
 * perform additional parsing (eg parsing PES) and storage (eg audio/video frames). A filter should pass data to clients
 * in {@link #processSample()}. The demuxer must be notified when the filter is done accessing the transport stream
 * buffers via invocation of {@link #onTsBufferFinished(int)} when handling a transport stream buffer is completed.
 * </p>
 */
public interface IDemuxFilter {
    /** An empty filter. Does nothing. */
    IDemuxFilter EMPTY = new IDemuxFilter() {
        // -1 differs from -2, the whole-stream pid, so EMPTY never joins the whole-stream group.
        // Arrays are padded with it so callers can iterate without null checks.
        @Override
        public int getPid() {
            return -1;
        }

        // Pid-matched arrays are padded with EMPTY, so this is called for every unmatched slot and
        // must stay cheap.
        @Override
        public void onTsBuffer(int bufferId, int startPos, int length, boolean onFrameEnd, boolean onGopEnd) {
            // Do nothing
        }

        @Override
        public void onTsBufferFinished(final int bufferId) {
            // The demuxer also calls this for EMPTY placeholders, for example slots that were
            // null, so this warning can appear in normal use.
            Log.w("IDemuxFilter", "onTsBufferFinished: EMPTY");
        }

        @Override
        public void processSample() {
            // Do nothing
        }
    };

    /**
     * @return The pid of the ts packet data this filter consumes.
     */
    int getPid();

    /**
     * Handle data in the ts buffer
     * 
     * @param bufferId of ts buffer to read
     * @param startPos position in bufferId to start reading data
     * @param length number of bytes starting at position to process
     * @param endOfFrame a flag representing the end of frame condition
     * @param endOfGop a flag representing the end of GOP condition
     * @throws InterruptedException
     * @throws IOException 
     */
    void onTsBuffer(int bufferId, int startPos, int length, boolean endOfFrame, boolean endOfGop) throws InterruptedException, IOException;

    /**
     * Invoked to notify the demuxer that a filter is done accessing a particular ts buffer.
     * 
     * @param bufferId of ts buffer that is finished.
     * @throws InterruptedException
     */
    void onTsBufferFinished(final int bufferId) throws InterruptedException;

    /*
     * Invoked to handoff data in filter to client
     * 
     * @throws InterruptedException 
     */
    void processSample() throws InterruptedException;
}
