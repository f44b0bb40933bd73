// Stand-in for the ExoPlayer 1 API (com.google.android.exoplayer), which no reachable registry serves:
// only what this project uses, written from its callers.
package com.google.android.exoplayer.extractor;

import android.net.Uri;

import com.google.android.exoplayer.C;
import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.MediaFormatHolder;
import com.google.android.exoplayer.SampleHolder;
import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.upstream.Allocator;
import com.google.android.exoplayer.upstream.DataSource;

import java.io.IOException;

/**
 * A SampleSource over a container file: the first extractor that reads the headers gives the tracks,
 * and each sample is read from the data source when the renderer asks for it (on the playback thread).
 * After enable or a seek, reading starts at the sync sample before the position, and samples before
 * the position are flagged decode-only.
 */
public final class ExtractorSampleSource implements SampleSource, SampleSource.SampleSourceReader {

    private final Uri uri;
    private final DataSource dataSource;
    private final Extractor[] extractors;

    private Extractor extractor;
    private IOException error;
    private boolean[] formatSent;
    private boolean[] pendingDiscontinuities;
    private int[] nextSamples;
    private long seekPositionUs;

    /** The allocator and buffer size are not used: nothing is loaded ahead. */
    public ExtractorSampleSource(Uri uri, DataSource dataSource, Allocator allocator, int requestedBufferSize,
                                 Extractor... extractors) {
        this.uri = uri;
        this.dataSource = dataSource;
        this.extractors = extractors;
    }

    @Override
    public SampleSourceReader register() {
        return this;
    }

    @Override
    public boolean prepare(long positionUs) {
        if (extractor != null) {
            return true;
        }
        if (error != null) {
            return false;
        }
        try {
            for (Extractor candidate : extractors) {
                if (candidate.init(dataSource, uri)) {
                    extractor = candidate;
                    break;
                }
            }
            if (extractor == null) {
                throw new IOException("No extractor reads " + uri);
            }
        } catch (IOException e) {
            error = e;
            return false;
        }
        int trackCount = extractor.getTrackCount();
        formatSent = new boolean[trackCount];
        pendingDiscontinuities = new boolean[trackCount];
        nextSamples = new int[trackCount];
        return true;
    }

    @Override
    public int getTrackCount() {
        return extractor.getTrackCount();
    }

    @Override
    public MediaFormat getFormat(int track) {
        return extractor.getFormat(track);
    }

    @Override
    public void enable(int track, long positionUs) {
        formatSent[track] = false;
        pendingDiscontinuities[track] = false;
        nextSamples[track] = extractor.getSyncSampleIndex(track, positionUs);
        seekPositionUs = positionUs;
    }

    @Override
    public boolean continueBuffering(int track, long positionUs) {
        // Every sample can be read at once.
        return true;
    }

    @Override
    public long readDiscontinuity(int track) {
        if (pendingDiscontinuities[track]) {
            pendingDiscontinuities[track] = false;
            return seekPositionUs;
        }
        return NO_DISCONTINUITY;
    }

    @Override
    public int readData(int track, long positionUs, MediaFormatHolder formatHolder, SampleHolder sampleHolder) {
        if (pendingDiscontinuities[track]) {
            return NOTHING_READ;
        }
        if (!formatSent[track]) {
            formatHolder.format = extractor.getFormat(track);
            formatSent[track] = true;
            return FORMAT_READ;
        }
        if (sampleHolder == null) {
            return NOTHING_READ;
        }
        int result;
        try {
            result = extractor.readSample(track, nextSamples[track], sampleHolder);
        } catch (IOException e) {
            error = e;
            return NOTHING_READ;
        }
        if (result == SAMPLE_READ) {
            nextSamples[track]++;
            if (sampleHolder.timeUs < seekPositionUs) {
                sampleHolder.flags |= C.SAMPLE_FLAG_DECODE_ONLY;
            }
        }
        return result;
    }

    @Override
    public void seekToUs(long positionUs) {
        seekPositionUs = positionUs;
        for (int track = 0; track < nextSamples.length; track++) {
            nextSamples[track] = extractor.getSyncSampleIndex(track, positionUs);
            pendingDiscontinuities[track] = true;
        }
    }

    @Override
    public long getBufferedPositionUs() {
        // Not tracked: nothing is loaded ahead.
        return C.UNKNOWN_TIME_US;
    }

    @Override
    public void disable(int track) {
    }

    @Override
    public void release() {
        if (extractor != null) {
            extractor.release();
        }
    }

    @Override
    public void maybeThrowError() throws IOException {
        if (error != null) {
            throw error;
        }
    }
}
