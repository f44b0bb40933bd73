/*
 * Reads transport-stream bytes from a file channel in whole 188-byte packets. When looping is on,
 * it rewinds the channel to the start at end of file.
 */
package com.torterex.media.container.ts;

import com.torterex.media.loader.IChunkReader;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class TsChunkReader implements IChunkReader {

    @SuppressWarnings("unused")
	private static final String TAG = TsChunkReader.class.getSimpleName();
    private final FileChannel mFileChannel;
    private final boolean mDoLooping;

    public TsChunkReader(FileChannel fileChannel, boolean doLooping) {
        mFileChannel = fileChannel;
        mDoLooping = doLooping;
    }

    @Override
    public void open() throws IOException {
    }

    @Override
    public void close() throws IOException {
    }

    @Override
    public int read(ByteBuffer buf) throws IOException {

        boolean doReset = false;
        int oldLimit = buf.limit();
        try {
            // The remaining space is rounded down to whole packets, so 400 bytes remaining gives
            // 376, which is two packets.
            final int bytesToReadlimit = (buf.remaining() / TsParser.MPEG2_TS_PACKET_SIZE)
                    * TsParser.MPEG2_TS_PACKET_SIZE;
            buf.limit(bytesToReadlimit);

            int n = mFileChannel.read(buf);
            // End of file returns 0. With looping on, the finally block rewinds the channel to 0
            // and restores the limit.
            if (n < 0) {
                doReset = mDoLooping;
                return 0;
            }
            // The caller's limit is restored after a successful read.
            buf.limit(oldLimit);
            return n;
        } finally {
            if(doReset) {
                mFileChannel.position(0);
                buf.limit(oldLimit);
            }
        }
    }
}
