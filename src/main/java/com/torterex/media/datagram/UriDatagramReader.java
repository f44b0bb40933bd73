/*
 * Reads length-prefixed datagrams, one per call, from a file given by a file-scheme Uri into a
 * caller's buffer. Each datagram starts with a fixed-size header, and LtpParser decodes it to get
 * the payload size. When a datagram would overflow the buffer, its header has already been
 * consumed from the channel, so it is saved in mPreviousHeader and written back at the start of
 * the next read. open must be called before read. Looping rewinds the channel at end of file.
 */
package com.torterex.media.datagram;

import android.content.ContentResolver;
import android.net.Uri;
import android.text.TextUtils;

import com.torterex.common.Log;
import com.torterex.media.container.ltp.LtpParser;
import com.torterex.media.loader.IChunkReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * 
 * Reads datagrams 
 *
 */
public class UriDatagramReader implements IChunkReader {

    private static final String TAG = UriDatagramReader.class.getSimpleName();
    private final Uri                           mUri;
    private FileChannel                         mChannel;
    private final int                           mMaxDatagramSize;
    private volatile boolean                    mDoLooping;
    /**
     * This header is reused by every read and overwritten by each parse.
     */
    private final LtpParser.Header              mLtpHeader = new LtpParser.Header();
    
    /**
     * Holds a header saved when its datagram did not fit. Bytes 10 and 11, read big-endian, are
     * nonzero only while such a header is pending.
     */
    private byte[]                              mPreviousHeader = new byte[LtpParser.HEADER_SIZE];

    public UriDatagramReader(
            final Uri uri, 
            final int maxDatagramSize) {
        mUri = uri;
        mMaxDatagramSize = maxDatagramSize;
    }

    @Override
    public void open() throws IOException {
        if (TextUtils.equals(mUri.getScheme(), ContentResolver.SCHEME_FILE)) {
            mChannel = new FileInputStream(new File(mUri.getPath()))
                    .getChannel();
            // Clears the pending marker so that no stale header is replayed after opening.
            resetPreviousHeader();
        } else if (TextUtils.equals(mUri.getScheme(),
                ContentResolver.SCHEME_ANDROID_RESOURCE)) {
            throw new IllegalArgumentException("unsupported scheme,"
                    + mUri.getScheme());
        } else {
            throw new IllegalArgumentException("unsupported scheme,"
                    + mUri.getScheme());
        }
    }

    @Override
    public void close() throws IOException {
        if(mChannel !=null){
            mChannel.close();
            mChannel = null;
        }
    }

    public void setLooping(boolean doLooping) {
        mDoLooping = doLooping;
    }
    
    /**
     * Zeroing only the two size bytes is enough to mark the saved header as absent.
     */
    private void resetPreviousHeader(){
        mPreviousHeader[10] = 0;
        mPreviousHeader[11] = 0;
    }
    
    private int getPreviousPayloadSize(){
        // For example, bytes 0x01 and 0x2C give 300.
        return (mPreviousHeader[10]&0xff)<<8 | (mPreviousHeader[11]&0xff); 
    }

    @Override
    /*
     * returns size of available Datagrams.
     * 
     * @see com.torterex.media.loader.IChunkReader#read(java.nio.ByteBuffer)
     */
    public int read(ByteBuffer buf) throws IOException {
        if (mChannel == null) {
            throw new IOException("null channel");
        }

        int oldPos = buf.position();
        int oldLimit = buf.limit();
        boolean doReset = false;
        boolean done = false;
        try {
            // This view shares content with buf, and the mark records where the datagram starts.
            // That lets the header be parsed after its bytes are written through buf, and lets it
            // be copied back if it must be saved.
            ByteBuffer headerView = buf.asReadOnlyBuffer();
            headerView.mark();
            
            // get previous header, if requested
            int payloadSize = getPreviousPayloadSize();
            // A saved header is replayed into the buffer instead of being read from the channel.
            if(payloadSize > 0){
                buf.put(mPreviousHeader);
                resetPreviousHeader();
            }else {
                // The limit confines the channel read to exactly the header bytes. The loop
                // repeats because a read may return fewer bytes.
                buf.limit(buf.position() + LtpParser.HEADER_SIZE);
                while (buf.remaining() > 0) {
                    if (mChannel.read(buf) < 0) {
                        // end of stream reached
                        doReset = mDoLooping;
                        return 0;
                    }
                }                
            }

            // parse datagram header
            LtpParser.parseHeader(headerView, mLtpHeader);
            switch (mLtpHeader.payloadType) {
            case LtpParser.PAYLOAD_TYPE_TS:
            case LtpParser.PAYLOAD_TYPE_METADATA:
            case LtpParser.PAYLOAD_TYPE_TS_2:
            case 4:
                break;
            default:
            }
            
            // This is the absolute end index of the datagram. For example, position 100 after the
            // header plus a payloadSize of 500 gives 600.
            int size = buf.position() + mLtpHeader.payloadSize;

            // The check is against capacity, not the caller's limit.
            if (size > buf.capacity()) {
                // keep header for the next read.
                headerView.reset();
                headerView.get(mPreviousHeader);
                // buffer is too small, reset.
                buf.position(buf.position() - LtpParser.HEADER_SIZE);
                return 0;
            }

            // read rest of datagram
            buf.limit(size);
            while (buf.remaining() > 0) {
                if (mChannel.read(buf) < 0) {
                    // end of stream reached
                    doReset = mDoLooping;
                    return 0;
                }
            }
            // done selects the fixed-slot position update in the finally block.
            done = true;
        } catch (IllegalArgumentException e) {
            // A buffer too small for the limits being set ends up here, for example when position
            // plus header size exceeds capacity. It is rethrown as an IOException that records the
            // buffer's state.
            String msg = "buf pos/limit/cap,"
                    + buf.position() + "," + buf.limit() + "," + buf.capacity();
            Log.w(TAG, msg);
            throw new IOException(msg, e);
        } finally {
            // The caller's limit is always restored. After a rewind, an end of stream, or a
            // datagram that does not fit, the position returns to oldPos, so read returns 0.
            buf.limit(oldLimit);
            // After a full datagram the position advances by mMaxDatagramSize, not by the bytes
            // read. For example, with 1500 and oldPos 0, read returns 1500.
            if (doReset) {
                mChannel.position(0);
                buf.position(oldPos);
            } else if (done) {
                // assume whole datagram size buffer was used.
                buf.position(oldPos + mMaxDatagramSize);
            } else {
                buf.position(oldPos);
            }
        }
        return buf.position()-oldPos;
    }
}
