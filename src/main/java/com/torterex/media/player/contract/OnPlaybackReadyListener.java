/*
 * Callback signalling either that playback is ready or that an error occurred, and EMPTY ignores
 * both.
 */
package com.torterex.media.player.contract;

public interface OnPlaybackReadyListener {
    void onPlaybackReady();
    void onError();

    public static OnPlaybackReadyListener EMPTY = new OnPlaybackReadyListener() {
        @Override
        public void onPlaybackReady() { }
        @Override
        public void onError() { }
    };
}
