/*
 * Assembles H.264 access units from chunks that downloaders place in shared input segments, and
 * hands finished samples to the player. write() lazily takes an empty pool segment as the partial
 * sample. It starts the sample on a start indicator, appends chunks, and at end of frame finalizes
 * it: it flips the buffer, parses stream metadata into the slot indexed by the segment id, and
 * queues the segment as filled. read() takes the head filled segment, copies it and its position
 * and flags into the SampleHolder, then resets the slot and returns the segment to the empty
 * queue. The only track index it reports is 0.
 */
package com.torterex.media.loader;

import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.util.Log;

import com.google.android.exoplayer.C;
import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.MediaFormatHolder;
import com.google.android.exoplayer.SampleHolder;
import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.util.MimeTypes;
import com.torterex.media.container.h264.H264TrackParser;
import com.torterex.media.util.ByteBufferPool;
import com.torterex.media.util.CopyDescriptor;
import com.torterex.media.util.Segment;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

///////////////////////////////////////////////////////////////////////////////////////////////////
/**
 * Packages fragmented data delivered using {@link #write(CopyDescriptor)} by
 * downloaders into samples using {@link com.google.android.exoplayer.MediaFormatHolder} and
 * {@link com.google.android.exoplayer.SampleHolder}. Takes care of extracting codec specific
 * metadata and building media formats for the samples.
 * <p>
 * Samples are retrieved with {@link #read(SampleHolder)}.
 */
class SampleExtractor implements ISampleExtractor
{
    ////////////////////////////////////////////////////////////////////////////////////////////////
    public static final String TAG = SampleExtractor.class.getSimpleName();

    ////////////////////////////////////////////////////////////////////////////////////////////////
    private final H264TrackParser mH264Parser = new H264TrackParser();
    /**
     * When true, a start indicator whose position matches the sample being built is treated as
     * another slice of the same access unit, not as a new one.
     */
    private final boolean mIsMultipleVclSlicesEnabled;

    /**
     * One metadata slot per pool segment, indexed by segment id, holding that sample's position,
     * flags and dimensions.
     */
    private final SampleMetadata[] mSampleMetadata;
    /**
     * Caches the last format built, so getTrackFormat returns the same object until the dimensions
     * change.
     */
    private final MediaFormatHolder mCurrentSampleFormat;

    private final Segment[] mInputBuffers;
    private final ByteBufferPool mOutputSamples;

    /**
     * True between a start indicator and finalization. Chunks arriving while it is false are
     * dropped, and an end-of-frame chunk put while it is false is cleared by finalizeSample.
     */
    private boolean mIsSampleInitialized;
    /**
     * Position of the most recently finalized sample; -1 before the first one and after prepare().
     */
    private long mLastBufferedPositionUs = -1;
    /**
     * Position of the access unit being built, compared against incoming chunks in multi-slice
     * mode.
     */
    private long mPartialSamplePositionUs = -1;
    /**
     * Segment being filled. It is taken from the pool on the first write and replaced after each
     * successful finalize.
     */
    private Segment mPartialSample;

    ////////////////////////////////////////////////////////////////////////////////////////////////
    SampleExtractor(Segment[] inputBuffers, int sampleBufferCount, boolean isMultipleVclSlicesEnabled,
            ByteBufferPool outputSamples)
    {
        mInputBuffers = inputBuffers;
        mOutputSamples = outputSamples;
        // Segment ids from the pool must stay below sampleBufferCount, since they index this
        // array.
        mSampleMetadata = new SampleMetadata[sampleBufferCount];
        for (int i = 0; i < sampleBufferCount; ++i)
        {
            mSampleMetadata[i] = new SampleMetadata();
        }

        mIsMultipleVclSlicesEnabled = isMultipleVclSlicesEnabled;
        mCurrentSampleFormat = new MediaFormatHolder();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    public void prepare()
    {
        // Resets only the buffered position. Queued samples and the partial sample are kept.
        mLastBufferedPositionUs = -1;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    public int getTrackCount()
    {
        return 1;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    public int getSampleTrackIndex()
    {
        // Always 0, even when nothing is queued.
        return 0;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    @Nullable
    public MediaFormat getTrackFormat(int track)
    {
        // The track argument is ignored. The result is null when no sample is queued or the head
        // sample is not a sync frame. For a sync frame with unknown (zero) dimensions, the
        // previously cached format, possibly null, is returned.
        MediaFormat format = null;
        if(mOutputSamples.getFilledCount() != 0)
        {
            final SampleMetadata metadata = mSampleMetadata[mOutputSamples.peekFilled().id()];
            if (metadata.isSyncFrame())
            {
                updateFormat(metadata.isSyncFrame(), metadata.getWidth(), metadata.getHeight(), mCurrentSampleFormat);
                format = mCurrentSampleFormat.format;
            }
        }
        return format;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    @WorkerThread
    @Override
    public boolean write(CopyDescriptor srcData)
    {
        // True only when this call finished a sample and queued it for read().
        boolean isSampleFinalized = false;
        try
        {
            final boolean isNewAccessUnit;
            final boolean isEndOfFrame;
            // The buffer id selects the input segment; the offset and size then locate this chunk
            // inside it.
            Segment inputBuffer = mInputBuffers[srcData.getBufferId()];

            if(mPartialSample == null)
            {
                mPartialSample = mOutputSamples.takeEmpty();
            }

            // With multiple VCL slices, a start indicator only begins a new access unit when the
            // position changes.
            if(mIsMultipleVclSlicesEnabled)
            {
                // Example: two slices that both carry a start indicator at position 40,000. The
                // first begins the access unit; the second matches mPartialSamplePositionUs and is
                // appended instead.
                isNewAccessUnit = srcData.isStartIndicator() && mPartialSamplePositionUs != srcData.getPositionUs();
            }
            else
            {
                isNewAccessUnit = srcData.isStartIndicator();
            }
            boolean sampleEnd = srcData.isEndOfFrame();
            boolean packetEnd = srcData.isLastTsPacket();
            // A frame ends only when the chunk marks both the end of the sample and the last TS
            // packet.
            isEndOfFrame = sampleEnd && packetEnd;

            // For each ts packet, process initialization, or finalization or put data depending on
            // which signal bytes from the ts packet are set.
            // Initialize and next put.
            if (isNewAccessUnit)
            {
                // Overwrites the slot's position from this descriptor before the chunk's data is
                // stored.
                initializeSample(mPartialSample.id(), srcData);
                mPartialSample.put(inputBuffer.buffer(), srcData.getOffset(), srcData.getSize());

            }
            // Put then finalize.
            if(isEndOfFrame)
            {
                if (!isNewAccessUnit)
                {
                    // A chunk that both starts and ends a frame was already put above, so it is
                    // put only here when it does not start a unit.
                    mPartialSample.put(inputBuffer.buffer(), srcData.getOffset(), srcData.getSize());
                }
                try
                {
                    // Returns false when no start indicator was seen. The cleared segment then
                    // stays as the partial sample.
                    isSampleFinalized = finalizeSample(mPartialSample);
                    if (isSampleFinalized)
                    {
                        // The finished segment now belongs to the filled queue, so a fresh empty
                        // one is taken for the next access unit.
                        mPartialSample = mOutputSamples.takeEmpty();
                    }
                }
                catch(BufferUnderflowException | IOException e)
                {
                    // The same segment, cleared, stays the partial sample for later writes.
                    Log.w(TAG, "finalize failed, resetting mPartialSample", e);
                    // Parsing failed, so both the data and the metadata are dropped while the
                    // segment is kept for reuse.
                    discardPartialSample();
                }
            }
            // Otherwise append to an initialized sample.
            else if(!isNewAccessUnit && mIsSampleInitialized)
            {
                // Chunks arriving before any start indicator are ignored, because no sample has
                // been initialized.
                mPartialSample.put(inputBuffer.buffer(), srcData.getOffset(), srcData.getSize());
            }
        }
        catch (InterruptedException e)
        {
            // Restores the interrupt flag. The partial sample is kept as it is.
            Thread.currentThread().interrupt();
        }
        catch (Exception e)
        {
            Log.w(TAG, "write failed, dropping partial sample", e);
            // Once finalized, the segment sits in the filled queue, and clearing it would wipe a
            // queued sample.
            if (!isSampleFinalized)
            {
                discardPartialSample();
            }
        }
        return isSampleFinalized;
    }

    @Override
    public int getSampleCount()
    {
        return mOutputSamples.getFilledCount();
    }

    @Override
    public int getSampleCapacity()
    {
        return mOutputSamples.getCapacity();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public long getEarliestPositionUs()
    {
        // Position of the head queued sample, on the original timeline.
        return peekTimeUs();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public long getLatestPositionUs()
    {
        // Position of the newest finalized sample, on the original timeline.
        return getBufferedPositionUs();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    @WorkerThread
    public int read(SampleHolder sampleHolder)
    {
        // Returns NOTHING_READ when nothing is queued. SAMPLE_READ is returned only if bytes were
        // copied into the holder.
        int retVal = SampleSource.NOTHING_READ;
        Segment storedSample = null;
        try
        {
            if (mOutputSamples.getFilledCount() == 0)
            {
                return retVal;
            }

            // Take the stored sample and prepare to copy its data into the sample holder to be used by the underlying decoder.
            storedSample = mOutputSamples.takeFilled();
            // With a null holder, the sample is still consumed and returned to the pool, which
            // drops it.
            if(sampleHolder != null)
            {
                SampleMetadata sampleMetadata = mSampleMetadata[storedSample.id()];
                if (sampleHolder.data != null)
                {
                    // Copies from position 0 to the limit set at finalization, so the holder's
                    // buffer needs at least that many bytes free. size is then exactly the number
                    // of bytes copied.
                    sampleHolder.data.put(storedSample.buffer());
                    sampleHolder.size = storedSample.buffer().limit();
                } else
                {
                    // Without a data buffer the sample is consumed but reported as NOTHING_READ.
                    sampleHolder.size = 0;
                }
                sampleHolder.timeUs = sampleMetadata.getPositionUs();
                sampleHolder.flags = sampleMetadata.getFlags();
            }
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
            // An interrupt while taking a sample leaves the holder with size 0, giving
            // NOTHING_READ.
            sampleHolder.size = 0;
        }
        finally
        {
            if (storedSample != null)
            {
                // The segment and its slot are recycled as soon as the copy is done, so the holder
                // must keep its own copy of the bytes rather than a reference.
                releaseSample(storedSample);
            }
        }

        if(sampleHolder != null && sampleHolder.size > 0)
        {
            retVal = SampleSource.SAMPLE_READ;
        }

        return retVal;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    public long peekTimeUs()
    {
        Segment sample = mOutputSamples.peekFilled();
        // Reads the head sample's position without consuming it; C.UNKNOWN_TIME_US when the queue
        // is empty.
        return sample == null ? C.UNKNOWN_TIME_US : mSampleMetadata[sample.id()].getPositionUs();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    public long getBufferedPositionUs()
    {
        return mLastBufferedPositionUs;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    private void initializeSample(int segmentId, CopyDescriptor sampleAttributes)
    {
        SampleMetadata sampleMetadata = mSampleMetadata[segmentId];
        sampleMetadata.updatePosition(sampleAttributes);
        // Remembered so that multi-slice mode can tell later slices of this unit from a new unit.
        mPartialSamplePositionUs = sampleAttributes.getPositionUs();

        mIsSampleInitialized = true;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    private boolean finalizeSample(Segment sample) throws BufferUnderflowException, IOException
    {
        boolean isSampleFinalized = false;

        if (!mIsSampleInitialized)
        {
            // Drops stray bytes that arrived without a start indicator, so they cannot prefix the
            // next access unit.
            sample.clear();
        }
        else
        {
            ByteBuffer buffer = sample.buffer();
            ((Buffer) buffer).flip();  // Otherwise h264 sps/pps scanning will stop at end of previous sample.
            SampleMetadata sampleMetadata = mSampleMetadata[sample.id()];
            sampleMetadata.updateEsMetadata(buffer, mH264Parser); // TODO: Do this async?
            ((Buffer) buffer).position(0);

            // At this point the limit marks the end of the data and the position is 0, so read()
            // copies exactly this sample's bytes.
            mOutputSamples.putFilled(sample);

            // Follows the order of finalization, so it holds the last finished sample's position
            // rather than the largest one.
            mLastBufferedPositionUs = sampleMetadata.getPositionUs();

            mIsSampleInitialized = false;
            isSampleFinalized = true;
        }
        return isSampleFinalized;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    private void releaseSample(Segment sample)
    {
        SampleMetadata sampleMetadata = mSampleMetadata[sample.id()];
        // The slot is reset before the segment is returned, so a stale position or flags cannot
        // carry over to the next sample built in it.
        sampleMetadata.reset();
        mOutputSamples.putEmpty(sample);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    private void discardPartialSample()
    {
        if (mPartialSample != null)
        {
            // Clears both the metadata and the data but keeps the same segment as the partial
            // sample.
            mSampleMetadata[mPartialSample.id()].reset();
            mPartialSample.clear();
        }
        mIsSampleInitialized = false;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    private static boolean updateFormat(boolean isSampleSync, int width, int height, MediaFormatHolder currentVideoFormat)
    {
        boolean formatChanged = false;
        // Example: a sync frame of 1280x720 against a cached 1280x720 keeps the existing object;
        // 1920x1080 builds a new format and returns true.
        if (isSampleSync && width != 0 && height != 0 &&  // Don't set format unless width and height are known.
                (currentVideoFormat.format == null
                        || currentVideoFormat.format.width != width
                        || currentVideoFormat.format.height != height))
        {
            currentVideoFormat.format = createVideoFormat(width, height);
            formatChanged = true;
        }
        return formatChanged;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    static MediaFormat createVideoFormat(int width, int height)
    {
        // An H.264 format with no track id, no bitrate or maximum input size, unknown duration and
        // no initialization data. Only the dimensions vary.
        return MediaFormat.createVideoFormat(  // width and height must come from block.
                null,
                MimeTypes.VIDEO_H264,
                MediaFormat.NO_VALUE,
                MediaFormat.NO_VALUE,
                C.UNKNOWN_TIME_US,
                width,
                height,
                null);
    }
}
///////////////////////////////////////////////////////////////////////////////////////////////////
