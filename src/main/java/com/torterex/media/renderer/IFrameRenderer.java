package com.torterex.media.renderer;

/**
 * Used by VideoFrameTrackRenderer: prepareFrame runs before each buffer is rendered, and
 * onFrameDone lets the next one through.
 */
public interface IFrameRenderer {

    /**
     * Prepare a frame for writing at the given timeUs. */
    void prepareFrame(long timeUs) throws InterruptedException;

    /**
     * Set a frame listener to be called when the destination surface has completed a frame. */
    void setFrameListener(FrameListener listener);

    interface FrameListener {
        /**
         * No-op listener for callers that need a non-null listener.
         */
        FrameListener EMPTY = new FrameListener() {

            @Override
            public void onFrameDone(long timeUs) {}
        };

        void onFrameDone(long timeUs);
    }
}
