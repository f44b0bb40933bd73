// Stand-in for the ExoPlayer 1 API (com.google.android.exoplayer), which no reachable registry serves:
// only what this project uses, written from its callers.
package com.google.android.exoplayer;

/** Receives the format a SampleSourceReader reads (FORMAT_READ). */
public final class MediaFormatHolder {

    public MediaFormat format;
}
