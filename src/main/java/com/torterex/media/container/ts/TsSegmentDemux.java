/*
 * Deprecated demultiplexer that hands each segment's remaining bytes to the inherited
 * transport-stream parsing, which delivers them to the given filters.
 */
package com.torterex.media.container.ts;

import com.torterex.media.demux.BaseDemux;
import com.torterex.media.demux.DemuxFilter;
import com.torterex.media.util.Segment;

import java.io.IOException;

/*
 * Segment --> [N* demuxFilter] 
 */

@Deprecated
class TsSegmentDemux extends BaseDemux {

	TsSegmentDemux(DemuxFilter[] demuxFilters) {
		super(demuxFilters);
	}

	@Override
	protected void parse(Segment segment) throws IllegalArgumentException,
			IOException, InterruptedException {
		parseTs(segment, segment.buffer().remaining());
	}
}
