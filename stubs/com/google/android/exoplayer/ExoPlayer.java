// Stand-in for the ExoPlayer 1 API (com.google.android.exoplayer), which no reachable registry serves:
// only what this project uses, written from its callers.
package com.google.android.exoplayer;

/**
 * A player that drives its renderers on its own playback thread. Every call is posted to that thread
 * and handled in order; listener events arrive on the thread that created the player (or the main
 * thread if it has no Looper).
 */
public interface ExoPlayer {

    int STATE_IDLE = 1;
    int STATE_PREPARING = 2;
    int STATE_BUFFERING = 3;
    int STATE_READY = 4;
    int STATE_ENDED = 5;

    /** setSelectedTrack's value for no track (the renderer is disabled). */
    int TRACK_DISABLED = -1;
    /** setSelectedTrack's value for the renderer's first track; every renderer starts with it. */
    int TRACK_DEFAULT = 0;

    final class Factory {

        private Factory() {
        }

        /** The buffer durations are not used: a renderer is ready as soon as it can render. */
        public static ExoPlayer newInstance(int rendererCount, int minBufferMs, int minRebufferMs) {
            return new ExoPlayerImpl(rendererCount);
        }
    }

    interface Listener {

        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayWhenReadyCommitted();

        void onPlayerError(ExoPlaybackException error);
    }

    /** Something that receives messages on the playback thread (sendMessage). */
    interface ExoPlayerComponent {

        void handleMessage(int messageType, Object message) throws ExoPlaybackException;
    }

    void addListener(Listener listener);

    /** A null element is a renderer slot left empty. */
    void prepare(TrackRenderer... renderers);

    void setSelectedTrack(int rendererIndex, int trackIndex);

    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    /** A seek to the current position is ignored. */
    void seekTo(long positionMs);

    /** Releases the renderers and goes back to STATE_IDLE. */
    void stop();

    /** Blocks until the playback thread has released everything and ended. */
    void release();

    void sendMessage(ExoPlayerComponent target, int messageType, Object message);

    /** Returns once the message has been handled on the playback thread. */
    void blockingSendMessage(ExoPlayerComponent target, int messageType, Object message);

    int getPlaybackState();

    long getCurrentPosition();

    /** -1 when not known. */
    long getDuration();
}
