package com.torterex.media.loader;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Source of download data (file or network).
 */
public interface IChunkReader {
    void open() throws IOException;

    void close() throws IOException;

    /**
     * Writes at buf's position and advances it.
     *
     * @return bytes the position advanced by; 0 when nothing is available or at end of stream
     */
    int read(ByteBuffer buf) throws IOException;
}
