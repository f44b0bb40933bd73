package com.torterex.media;

/**
 * Observer for video metadata
 */
public interface IVideoMetadataObserver {

    /**
     * No-op observer that ignores resolution changes, usable in place of null.
     */
    IVideoMetadataObserver EMPTY = new IVideoMetadataObserver() {
        @Override
        public void onVideoResolution(int width, int height) {
            // No operation
        }
    };

    /**
     * call back when resolution of video is changed
     * @param width changed video width
     * @param height changed video height
     */
    void onVideoResolution(int width, int height);

}
