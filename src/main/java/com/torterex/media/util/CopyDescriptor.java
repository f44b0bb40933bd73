/*
 * Immutable record of one slice of a pooled buffer, holding its buffer id, offset and size, a
 * start flag, a position in microseconds and two end flags. A size of PILL_RELEASE_VALUE marks a
 * release pill rather than data. release does nothing here; subclasses can override it to give the
 * buffer back.
 */
package com.torterex.media.util;

public class CopyDescriptor {

    /**
     * Sizes are otherwise non-negative, so -2 cannot clash with a real slice.
     */
    protected static final int PILL_RELEASE_VALUE = -2;

    private final int mBufferId;
    private final int mOffset;
    private final int mSize;
    private final boolean mIsStartIndicator;
    private final long mPositionUs;
    private final boolean mEndOfFrame;
    private final boolean mLastTsPacket;

    @Deprecated
    public CopyDescriptor(int bufferId, int offset, int size, boolean isStartIndicator, long positionUs)
    {
        // Both end flags default to false.
        this(bufferId, offset, size, isStartIndicator, positionUs, false, false);
    }

    public CopyDescriptor(int bufferId, int offset, int size, boolean isStartIndicator, long positionUs, boolean endOfFrame, boolean lastTsPacket)
    {
        mBufferId = bufferId;
        mOffset = offset;
        mSize = size;
        mIsStartIndicator = isStartIndicator;
        mPositionUs = positionUs;
        mEndOfFrame = endOfFrame;
        mLastTsPacket = lastTsPacket;
    }

    public int getBufferId() {
        return mBufferId;
    }

    /**
     * Only the size decides this; the offset and position are not checked.
     */
    public boolean isReleasePill() {
        return mSize == PILL_RELEASE_VALUE;
    }

    public int getOffset() {
        return mOffset;
    }

    public int getSize() {
        return mSize;
    }

    public boolean isStartIndicator() {
        return mIsStartIndicator;
    }

    public long getPositionUs() {
        return mPositionUs;
    }

    public boolean isEndOfFrame() {
        return mEndOfFrame;
    }

    public boolean isLastTsPacket() {
        return mLastTsPacket;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Only the buffer id, offset, size, start flag and position are appended, and the double
        // comma leaves one column empty before the position.
        sb.append("bufid/offset/size/frm/eog/sof/eof/pts, ");
        sb.append(mBufferId);
        sb.append(",");
        sb.append(mOffset);
        sb.append(",");
        sb.append(mSize);
        sb.append(",");
        sb.append(mIsStartIndicator);
        sb.append(",,");
        sb.append(mPositionUs);

        return sb.toString();
    }

    /**
     * Holders can call release on any descriptor; for plain copies it has no effect.
     */
    public void release() {
        // do nothing, reference counted classes should override
    }
}
