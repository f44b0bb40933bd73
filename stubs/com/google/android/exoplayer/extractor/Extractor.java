// Stand-in for the ExoPlayer 1 API (com.google.android.exoplayer), which no reachable registry serves:
// only what this project uses, written from its callers.
package com.google.android.exoplayer.extractor;

import android.net.Uri;

import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.SampleHolder;
import com.google.android.exoplayer.upstream.DataSource;

import java.io.IOException;

/** Reads one container format: its tracks and, on demand, each track's samples. */
public interface Extractor {

    /** Reads the container's headers; false if the data is not of this format. */
    boolean init(DataSource dataSource, Uri uri) throws IOException;

    int getTrackCount();

    MediaFormat getFormat(int track);

    /** The index of the last sync sample at or before timeUs (0 if none). */
    int getSyncSampleIndex(int track, long timeUs);

    /** Writes sample number index into holder (data, size, timeUs, flags); SampleSource.SAMPLE_READ or END_OF_STREAM. */
    int readSample(int track, int index, SampleHolder holder) throws IOException;

    void release();
}
