/*
 * Holds one sample's presentation time, flags and frame size. The time is copied from a
 * CopyDescriptor, and the size comes from running an H264TrackParser over the sample bytes, which
 * may also set the sync flag. reset clears flags and size but keeps the time until the next
 * updatePosition.
 */
package com.torterex.media.loader;

import com.torterex.media.container.h264.H264TrackParser;
import com.torterex.media.util.CopyDescriptor;

import java.io.IOException;
import java.nio.ByteBuffer;

class SampleMetadata {

    /**
     * Frames taller than this many pixels are flagged as sync frames.
     */
    private static final int MIN_HEIGHT_UPDATE_THRESHOLD = 200;
    private static final String TAG = SampleMetadata.class.getSimpleName();

    private long mPositionUs;
    private int mFlags;
    private int mWidth;
    private int mHeight;
    public static final int SAMPLE_FLAG_SYNC = 1;

    public SampleMetadata() {

    }

    public void reset() {
        mFlags = 0;
        mWidth = 0;
        mHeight = 0;
    }

    public void updatePosition(final CopyDescriptor copyDescriptor) {
        mPositionUs = copyDescriptor.getPositionUs();
    }

    /**
     * The sync bit is only ever OR-ed in here and cleared by reset; for example a parsed height of
     * 720 sets it, while a height of 200 or less leaves the flags unchanged.
     */
    public void updateEsMetadata(final ByteBuffer bb, H264TrackParser parser) throws IOException {
        parser.parse(bb);

        mWidth = parser.getWidth();
        mHeight = parser.getHeight();
        if (mHeight > MIN_HEIGHT_UPDATE_THRESHOLD) {
            mFlags |= SAMPLE_FLAG_SYNC;
        }
    }

    public long getPositionUs() {
        return mPositionUs;
    }

    public int getFlags() {
        return mFlags;
    }
    
    /**
     * True whenever the sync bit is set, regardless of other bits.
     */
    public boolean isSyncFrame() {
    	return (mFlags&SAMPLE_FLAG_SYNC) > 0;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    @Override
    public String toString() {
        return TAG + "(" + mPositionUs + "," + mFlags + "," + mWidth + "," + mHeight + ")";
    }
}
