package com.torterex.media.player;

import java.nio.ByteBuffer;

/**
 * Receives transport stream spans; the buffer's position and limit bound the data.
 */
public interface IBufferListener {
    IBufferListener EMPTY = new IBufferListener() {
        @Override
        public void onBuffer(ByteBuffer buffer) {
        }
    };

    void onBuffer(ByteBuffer buffer);
}
