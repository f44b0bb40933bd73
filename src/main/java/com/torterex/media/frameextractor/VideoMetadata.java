package com.torterex.media.frameextractor;

/**
 * A prepared video's exact frame times in microseconds and its frame size.
 */
public class VideoMetadata {
    private final long[] mFrameTimesUs;
    private final FrameSize mSourceFrameSize;

    public VideoMetadata(long[] frameTimesUs, FrameSize sourceFrameSize) {
        mFrameTimesUs = frameTimesUs;
        mSourceFrameSize = sourceFrameSize;
    }

    public long[] getFrameTimesUs() {
        return mFrameTimesUs;
    }

    public FrameSize getSourceFrameSize() {
        return mSourceFrameSize;
    }
}
