package com.torterex.media.player.contract;

import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.view.Surface;

import com.torterex.common.Log;

public interface IStreamer {
    /**
     * The index passed to setSurface for the primary decoder output.
     */
    public static final int DEFAULT_PRIMARY_SURFACE_IDX = 0;

    /** put playback on hold */
    @MainThread
    void pause(String guid);

    /** resume specified playback */
    @MainThread
    void resume(String guid);

    /** Stop playback and tear down. */
    @MainThread
    void teardown();

    /**
     * @param outputToSurfaceIndex - index identifying which surface to associate with decoder output
     * @param surface - the Android surface object
     */
    void setSurface(int outputToSurfaceIndex, @Nullable final Surface surface);

    /**
     * A no-op streamer. Only setSurface logs a warning, so a surface handed to it shows up in the
     * logs instead of being silently dropped.
     */
    public static IStreamer EMPTY = new IStreamer() {
        @Override
        public void pause(String guid) { }

        @Override
        public void resume(String guid) { }

        @Override
        public void teardown() { }

        @Override
        public void setSurface(int outputToSurfaceIndex, Surface surface) { Log.w("IStreamer", "setSurface on EMPTY delegate"); }
    };
}
