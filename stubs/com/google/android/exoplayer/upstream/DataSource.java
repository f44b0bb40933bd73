// Stand-in for the ExoPlayer 1 API (com.google.android.exoplayer), which no reachable registry serves:
// only what this project uses, written from its callers.
package com.google.android.exoplayer.upstream;

import android.net.Uri;

import java.io.IOException;

/** Reads the bytes of a URI from a given position. */
public interface DataSource {

    /** Opens the URI for reading from byte position on. */
    void open(Uri uri, long position) throws IOException;

    /** Returns the number of bytes read, or -1 at the end. */
    int read(byte[] buffer, int offset, int readLength) throws IOException;

    void close() throws IOException;
}
