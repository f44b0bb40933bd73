// Stand-in for the ExoPlayer 1 API (com.google.android.exoplayer), which no reachable registry serves:
// only what this project uses, written from its callers.
package com.google.android.exoplayer;

/** A source of the playback position; the player follows the first enabled renderer that gives one. */
public interface MediaClock {

    long getPositionUs();
}
