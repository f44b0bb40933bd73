// Stand-in for the ExoPlayer 1 API (com.google.android.exoplayer), which no reachable registry serves:
// only what this project uses, written from its callers.
package com.google.android.exoplayer.upstream;

import android.os.Handler;

/** Handed to a DefaultUriDataSource and the player's owner; the project passes no listener and reads no estimate. */
public final class DefaultBandwidthMeter {

    /** Would receive bandwidth samples; the project passes none. */
    public interface EventListener {
    }

    public DefaultBandwidthMeter(Handler eventHandler, EventListener eventListener) {
    }
}
