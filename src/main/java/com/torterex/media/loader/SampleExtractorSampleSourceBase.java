/*
 * Adapts a SampleExtractor to ExoPlayer's SampleSource by acting as its own reader: register
 * returns this object, prepare prepares the extractor once, and the track count and buffering
 * state come straight from the extractor. Enabling, disabling, seeking, error checks and release
 * do nothing, and the buffered position is reported as unknown. The class is abstract, so concrete
 * subclasses complete the reader.
 */
package com.torterex.media.loader;

import com.google.android.exoplayer.C;
import com.google.android.exoplayer.SampleSource;

import java.io.IOException;

abstract class SampleExtractorSampleSourceBase implements SampleSource, SampleSource.SampleSourceReader {

    private static final String TAG = SampleExtractorSampleSourceBase.class.getSimpleName();

    protected final SampleExtractor mSampleExtractor;
    private boolean mIsPrepared;



    /**
     * The renderer count is ignored; construction is the same as with the one-argument form.
     */
    public SampleExtractorSampleSourceBase(final SampleExtractor sampleExtractor,
            @Deprecated int downstreamRendererCount) {
        this(sampleExtractor);
    }

    public SampleExtractorSampleSourceBase(final SampleExtractor sampleExtractor) {
        mSampleExtractor = sampleExtractor;
    }


    @Override
    public SampleSource.SampleSourceReader register() {
        return this;
    }

    /**
     * mIsPrepared makes repeated calls prepare the extractor only once, and the result is always
     * true, so the player treats the source as ready straight after the first call.
     */
    @Override
    public boolean prepare(final long positionUs) {
        if(!mIsPrepared) {
            mSampleExtractor.prepare();
            mIsPrepared = true;
        }
        return true;
    }

    @Override
    public int getTrackCount() {
        return mSampleExtractor.getTrackCount();
    }

    @Override
    public void enable(final int track, final long positionUs) {

    }

    @Override
    public void disable(final int track) {

    }

    /**
     * Track and position are ignored; a sample count of 0 gives false for every track, and any
     * positive count gives true.
     */
    @Override
    public boolean continueBuffering(final int track, final long positionUs) {
        return mSampleExtractor.getSampleCount() > 0;
    }

    @Override
    public long getBufferedPositionUs() {
        return C.UNKNOWN_TIME_US;
    }

    @Override
    public void seekToUs(final long positionUs) {

    }

    @Override
    public void maybeThrowError() throws IOException {

    }

    @Override
    public long readDiscontinuity(final int track) {
        // Reads are never reset by a discontinuity here.
        return NO_DISCONTINUITY;
    }

    @Override
    public void release() {

    }
}
