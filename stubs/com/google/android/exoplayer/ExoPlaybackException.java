// Stand-in for the ExoPlayer 1 API (com.google.android.exoplayer), which no reachable registry serves:
// only what this project uses, written from its callers.
package com.google.android.exoplayer;

/** A playback failure; reaches ExoPlayer.Listener.onPlayerError with its cause. */
public class ExoPlaybackException extends Exception {

    public ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
