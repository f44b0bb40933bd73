// Stand-in for the ExoPlayer 1 API (com.google.android.exoplayer), which no reachable registry serves:
// only what this project uses, written from its callers.
package com.google.android.exoplayer;

/**
 * Renders one kind of track; the player drives it on the playback thread. The lifecycle methods are
 * package-private and final, so subclasses elsewhere may declare members of the same names.
 */
public abstract class TrackRenderer implements ExoPlayer.ExoPlayerComponent {

    static final int STATE_RELEASED = -1;
    static final int STATE_UNPREPARED = 0;
    static final int STATE_PREPARED = 1;
    static final int STATE_ENABLED = 2;
    static final int STATE_STARTED = 3;

    private int state = STATE_UNPREPARED;

    final int getState() {
        return state;
    }

    final int prepare(long positionUs) throws ExoPlaybackException {
        if (doPrepare(positionUs)) {
            state = STATE_PREPARED;
        }
        return state;
    }

    final void enable(int track, long positionUs) throws ExoPlaybackException {
        state = STATE_ENABLED;
        onEnabled(track, positionUs);
    }

    final void start() {
        state = STATE_STARTED;
        onStarted();
    }

    final void stop() {
        state = STATE_ENABLED;
        onStopped();
    }

    final void disable() throws ExoPlaybackException {
        state = STATE_PREPARED;
        onDisabled();
    }

    final void release() throws ExoPlaybackException {
        state = STATE_RELEASED;
        onReleased();
    }

    /** Returns true once the renderer knows its tracks. */
    abstract boolean doPrepare(long positionUs) throws ExoPlaybackException;

    abstract int getTrackCount();

    abstract void onEnabled(int track, long positionUs) throws ExoPlaybackException;

    protected void onStarted() {
    }

    protected void onStopped() {
    }

    abstract void onDisabled() throws ExoPlaybackException;

    protected void onReleased() throws ExoPlaybackException {
    }

    /** One step of work: read, decode and render what is due at positionUs. */
    abstract void doSomeWork(long positionUs, long elapsedRealtimeUs) throws ExoPlaybackException;

    abstract boolean isReady();

    abstract boolean isEnded();

    abstract void maybeThrowError() throws ExoPlaybackException;

    /** C.UNKNOWN_TIME_US when not known. */
    abstract long getDurationUs();

    abstract void seekTo(long positionUs) throws ExoPlaybackException;

    /** A renderer that returns a clock drives the player's position while it is enabled. */
    protected MediaClock getMediaClock() {
        return null;
    }

    @Override
    public void handleMessage(int messageType, Object message) throws ExoPlaybackException {
        // No message of its own.
    }
}
