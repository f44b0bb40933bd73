/*
 * Supplies one H.264 video track to the player from a SampleExtractor that downloaders fill
 * through write(). readData peeks at the head sample and first emits a new format whenever its
 * resolution differs from the one last sent. Otherwise it consumes the sample and rewrites its
 * timestamp onto a running position that begins at the position passed to enable(). Each step adds
 * the gap between consecutive original timestamps. The gap is replaced by a 60 fps period when too
 * much is buffered or when it is negative, and a jump larger than 2.5 s in either direction
 * restarts the baseline. enable() and disable() reset this timing state.
 */
package com.torterex.media.loader;

import android.os.SystemClock;
import android.support.annotation.WorkerThread;
import android.util.Log;

import com.google.android.exoplayer.C;
import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.MediaFormatHolder;
import com.google.android.exoplayer.SampleHolder;
import com.google.android.exoplayer.SampleSource;
import com.torterex.media.player.StreamingConstants;
import com.torterex.media.util.ByteBufferPool;
import com.torterex.media.util.CopyDescriptor;
import com.torterex.media.util.Segment;

///////////////////////////////////////////////////////////////////////////////////////////////////
/**
 * Sample source backed by a {@link SampleExtractor}. Rebases sample timestamps onto the enabled
 * position and speeds up playback when too much data is buffered.
 * <p>
 * Sample source must be filled with samples via {@link #write(CopyDescriptor)} before data
 * can be read by the player.
 */
public class PreviewSampleSource extends SampleExtractorSampleSourceBase implements ISampleExtractor
{
    ///////////////////////////////////////////////////////////////////////////////////////////////
    private static final int SPEEDUP_COUNTER_DEBUG_THRESHOLD = 100;

    ///////////////////////////////////////////////////////////////////////////////////////////////
    private static final long DISCONTINUITY_THRESHOLD_US = 2500000L;

    private static final String TAG = PreviewSampleSource.class.getSimpleName();
    /**
     * A 0x0 format. The extractor only builds formats with nonzero dimensions, so the first real
     * format always differs from this one and is announced before the first sample.
     */
    private static final MediaFormat DEFAULT_MEDIA_FORMAT = SampleExtractor.createVideoFormat(0, 0);

    ///////////////////////////////////////////////////////////////////////////////////////////////

    private int mSpeedupCounter;  // TODO: Used for debug.
    /**
     * Buffered span, in original-timeline microseconds, above which each timestamp increment is
     * forced to the 60 fps period.
     */
    private final long mBufferingThresholdUs;
    /**
     * C.UNKNOWN_TIME_US means there is no baseline sample yet.
     */
    private long mLastOriginalTimeUs = C.UNKNOWN_TIME_US;
    /**
     * Timestamp given to the last sample handed downstream; -1 while disabled.
     */
    private long mRebasedPositionUs = -1;
    /**
     * Last format reported through FORMAT_READ, used by resolutionChanged for comparison.
     */
    private MediaFormat mDownstreamMediaFormat;
    private long mSpeedupTimestampMs = SystemClock.elapsedRealtime();  // TODO: Used for debug.

    ///////////////////////////////////////////////////////////////////////////////////////////////
    private PreviewSampleSource(Builder builder)
    {
        // outputBufferCount sizes both the output pool and the extractor's metadata array, which
        // the extractor indexes by pool segment id.
        super(new SampleExtractor(builder.mInputBuffers, builder.mOutputBufferCount,
                builder.mIsMultipleVclSlicesEnabled, new ByteBufferPool.Builder()
                        .setBufferCount(builder.mOutputBufferCount)
                        .build()
        ));

        mBufferingThresholdUs = builder.mBufferingThresholdUs;
        mDownstreamMediaFormat = DEFAULT_MEDIA_FORMAT;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public MediaFormat getFormat(int track)
    {
        return mDownstreamMediaFormat;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void enable(int track, long positionUs)
    {
        super.enable(track, positionUs);

        // Resetting to the 0x0 format makes the next sync frame be announced again, even if its
        // resolution has not changed since before the enable.
        mDownstreamMediaFormat = DEFAULT_MEDIA_FORMAT;
        mLastOriginalTimeUs = C.UNKNOWN_TIME_US;
        // With the baseline cleared, the first sample read after enable gets exactly positionUs.
        mRebasedPositionUs = positionUs;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void disable(int track)
    {
        super.disable(track);

        mLastOriginalTimeUs = C.UNKNOWN_TIME_US;
        // The rebased position stays -1 until the next enable().
        mRebasedPositionUs = -1;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    @WorkerThread
    @Override
    public int readData(int track, long playbackPositionUs, MediaFormatHolder formatHolder, SampleHolder sampleHolder)
    {
        // C.UNKNOWN_TIME_US here means the extractor has no finished sample queued.
        long originalSampleTimeUs = mSampleExtractor.peekTimeUs();
        if(originalSampleTimeUs == C.UNKNOWN_TIME_US)
        {
            return SampleSource.NOTHING_READ;
        }

        // Detect time discontinuities and reset baseline.
        if (mLastOriginalTimeUs != C.UNKNOWN_TIME_US)
        {
            // Example: last original 10,000,000 and peeked 13,000,000 gives 3,000,000, which
            // exceeds 2,500,000. The baseline is cleared, so this sample reuses the previous
            // rebased time instead of jumping 3 s ahead.
            long since = originalSampleTimeUs - mLastOriginalTimeUs;
            if (since < -DISCONTINUITY_THRESHOLD_US || since > DISCONTINUITY_THRESHOLD_US)
            {
                Log.d(TAG, "DISCONTINUITY, peekOrig/lastOrig/since," + originalSampleTimeUs + "," + mLastOriginalTimeUs + "," + since);
                mLastOriginalTimeUs = C.UNKNOWN_TIME_US;
            }
        }

        int nextTrackIndex = mSampleExtractor.getSampleTrackIndex();
        if (nextTrackIndex == track)
        {
            // This is non-null only when the head sample is a sync frame, so resolution switches
            // are announced only at sync frames.
            MediaFormat currentSampleFormat = mSampleExtractor.getTrackFormat(0);
            if (resolutionChanged(currentSampleFormat))
            {
                formatHolder.format = currentSampleFormat;
                mDownstreamMediaFormat = currentSampleFormat;
                Log.d(TAG, "FORMAT_READ," + mDownstreamMediaFormat.toString());
                // The sample is not consumed here. The next call finds the resolution unchanged
                // and reads it.
                return SampleSource.FORMAT_READ;
            }

            // read() consumes the head sample. Its timeUs still holds the original position until
            // it is rewritten below.
            int readResult = mSampleExtractor.read(sampleHolder);
            if (readResult == SampleSource.SAMPLE_READ)
            {
                // Rebase sample timestamps so that the video starts at the enabled position, and subsequent samples
                // are adjusted to compensate for gaps in timestamps from discarded samples.
                if(mLastOriginalTimeUs != C.UNKNOWN_TIME_US)
                {
                    // Example: last original 1,000,000 and sample 1,033,333 give an increment of
                    // 33,333.
                    long nextIncrementUs = sampleHolder.timeUs - mLastOriginalTimeUs;

                    long bufferedAmountUs = getBufferedAmountUs();
                    if (bufferedAmountUs > mBufferingThresholdUs)
                    {
                        // Whenever the source gap is longer than the 60 fps period, this shortens
                        // the rebased gap, so the player works through the backlog faster than
                        // real time.
                        nextIncrementUs = StreamingConstants.PERIOD_60_FPS_US;
                        ++mSpeedupCounter;
                        // Logs only after more than 100 speedups. It then resets the counter and
                        // moves the timestamp to now, so each log line covers one batch.
                        if (mSpeedupCounter > SPEEDUP_COUNTER_DEBUG_THRESHOLD)  // Debug.
                        {
                            long speedupSinceMs = SystemClock.elapsedRealtime() - mSpeedupTimestampMs;
                            Log.d(
                                    TAG,
                                    "speedup bufamt/thresh/oldnext/newnext/speedupCount/speedupSinceMs," +
                                            bufferedAmountUs + "," +
                                            mBufferingThresholdUs + "," +
                                            nextIncrementUs + "," +
                                            StreamingConstants.PERIOD_60_FPS_US + "," +
                                            mSpeedupCounter + "," +
                                            speedupSinceMs);
                            mSpeedupCounter = 0;
                            mSpeedupTimestampMs += speedupSinceMs;
                        }
                    }

                    // A sample older than the baseline but within the discontinuity threshold
                    // would move time backwards. Example: a gap of -40,000 is replaced by the 60
                    // fps period, so output timestamps keep increasing.
                    if(nextIncrementUs < 0)
                    {
                        Log.d(TAG, "forcing nextIncrementUs");
                        nextIncrementUs = StreamingConstants.PERIOD_60_FPS_US;
                    }

                    mRebasedPositionUs += nextIncrementUs;
                }
                // The baseline is updated even when no increment was applied, so the first sample
                // after enable or a discontinuity becomes the reference for the next gap.
                mLastOriginalTimeUs = sampleHolder.timeUs;
                sampleHolder.timeUs = mRebasedPositionUs;
            }
            return readResult;
        }

        if(nextTrackIndex < 0)
        {
            Log.w(TAG, "END_OF_STREAM");
        }
        return nextTrackIndex < 0 ? SampleSource.END_OF_STREAM : SampleSource.NOTHING_READ;
    }

    private boolean resolutionChanged(MediaFormat format)
    {
        // A null format, meaning the head sample is not a sync frame, never counts as a change.
        return format != null
                && (format.width != mDownstreamMediaFormat.width
                || format.height != mDownstreamMediaFormat.height);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public long getBufferedPositionUs()
    {
        // Example: rebased position 5,000,000 plus a buffered amount of 2,000,000 gives 7,000,000.
        // Any negative amount, not only the unknown marker, reports an unknown position.
        long bufferedAmountUs = getBufferedAmountUs();
        // Unknown until a sample has been read.
        return bufferedAmountUs < 0 ? C.UNKNOWN_TIME_US : mRebasedPositionUs + bufferedAmountUs;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public boolean write(CopyDescriptor srcData)
    {
        return mSampleExtractor.write(srcData);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public int getSampleCount()
    {
        return mSampleExtractor.getSampleCount();
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public int getSampleCapacity()
    {
        return mSampleExtractor.getSampleCapacity();
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public long getEarliestPositionUs()
    {
        return mSampleExtractor.getEarliestPositionUs();
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public long getLatestPositionUs()
    {
        return mSampleExtractor.getLatestPositionUs();
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    private long getBufferedAmountUs()
    {
        // Both values are on the original timeline. Example: newest finalized sample at 12,000,000
        // and last read sample at 10,500,000 give 1,500,000 buffered.
        return mLastOriginalTimeUs != C.UNKNOWN_TIME_US
                ? mSampleExtractor.getBufferedPositionUs() - mLastOriginalTimeUs
                : C.UNKNOWN_TIME_US;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    public static class Builder
    {
        /**
         * Segments that downloaders write into, indexed by each CopyDescriptor's buffer id.
         */
        private final Segment[] mInputBuffers;
        /**
         * Number of finished samples that can be pending at once, and also the number of metadata
         * slots.
         */
        private final int mOutputBufferCount;
        private final long mBufferingThresholdUs;
        /**
         * Off by default; see how SampleExtractor.write decides what starts a new access unit.
         */
        private boolean mIsMultipleVclSlicesEnabled = false;

        public Builder(Segment[] inputBuffers, int outputBufferCount, long bufferingThresholdUs)
        {
            mInputBuffers = inputBuffers;
            mOutputBufferCount = outputBufferCount;
            mBufferingThresholdUs = bufferingThresholdUs;
        }

        public Builder setMultipleVclSlicesEnabled(boolean isSet)
        {
            mIsMultipleVclSlicesEnabled = isSet;
            return this;
        }

        public PreviewSampleSource build()
        {
            return new PreviewSampleSource(this);
        }
    }
}
///////////////////////////////////////////////////////////////////////////////////////////////////
