/*
 * Demultiplexer that passes all remaining bytes of each segment to the inherited transport-stream
 * parsing, which routes them to the filters given to the constructor.
 */
package com.torterex.media.container.ts;

import com.torterex.media.demux.BaseDemux;
import com.torterex.media.demux.IDemuxFilter;
import com.torterex.media.util.Segment;

import java.io.IOException;

public class TsChunkDemux extends BaseDemux {

    public TsChunkDemux(IDemuxFilter[] demuxFilters) {
        super(demuxFilters);
    }

    @Override
    protected void parse(Segment segment) throws IllegalArgumentException,
            IOException, InterruptedException {
        parseTs(segment, segment.buffer().remaining());
    }
}
