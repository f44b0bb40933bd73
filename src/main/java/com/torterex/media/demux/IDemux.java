package com.torterex.media.demux;

import com.torterex.media.util.Segment;

/**
 * Splits a filled download segment and hands its transport stream packets to the demux filters.
 */
public interface IDemux {
    void process(Segment segment);
}
