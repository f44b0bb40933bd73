// Stand-in for the ExoPlayer 1 API (com.google.android.exoplayer), which no reachable registry serves:
// only what this project uses, written from its callers.
package com.google.android.exoplayer;

import java.io.IOException;

/** A source of media samples, read by a renderer through the reader it registers. */
public interface SampleSource {

    int END_OF_STREAM = -1;
    int NOTHING_READ = -2;
    int SAMPLE_READ = -3;
    int FORMAT_READ = -4;
    /** readDiscontinuity's value when there is none. */
    long NO_DISCONTINUITY = Long.MIN_VALUE;

    SampleSourceReader register();

    /** The calls a renderer makes, all on the playback thread. */
    interface SampleSourceReader {

        boolean prepare(long positionUs);

        int getTrackCount();

        MediaFormat getFormat(int track);

        void enable(int track, long positionUs);

        /** True while the track has data ready to read. */
        boolean continueBuffering(int track, long positionUs);

        long readDiscontinuity(int track);

        /** A null sampleHolder reads only a format. */
        int readData(int track, long positionUs, MediaFormatHolder formatHolder, SampleHolder sampleHolder);

        void seekToUs(long positionUs);

        long getBufferedPositionUs();

        void disable(int track);

        void release();

        void maybeThrowError() throws IOException;
    }
}
