/*
 * Contract for a downloader that is started, fills Segment objects on each fill call, and is then
 * stopped.
 */
package com.torterex.media.player.contract;

import com.torterex.media.util.Segment;

import java.io.IOException;

public interface IDownloader {
    void start();

    void fill(final Segment seg) throws IOException, IllegalStateException, InterruptedException;

    void stop();

    /**
     * EMPTY ignores all three calls, never throws and leaves segments untouched.
     */
    public static IDownloader EMPTY = new IDownloader() {
        @Override
        public void start() { }

        @Override
        public void fill(Segment segment) throws IOException, IllegalStateException, InterruptedException { }

        @Override
        public void stop() { }
    };
}
