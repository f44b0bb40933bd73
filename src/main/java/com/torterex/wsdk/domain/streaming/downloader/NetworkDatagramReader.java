/*
 * Receives UDP datagrams without blocking. open() binds a non-blocking channel to the URI's port
 * and registers it with a selector for reads. read() waits briefly for data and receives it into
 * the caller's buffer, and close() releases both. open() must succeed before read(), which
 * otherwise throws.
 */
package com.torterex.wsdk.domain.streaming.downloader;

import android.net.Uri;

import com.torterex.common.Log;
import com.torterex.media.loader.IChunkReader;
import com.torterex.wsdk.internal.GpConfiguration;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.Set;

/**
 * Reads raw bytes from a network datagram endpoint. A UDP datagram socket is opened
 * at the given endpoint read on demand.
 */
public class NetworkDatagramReader implements IChunkReader {

    private static final String TAG = NetworkDatagramReader.class.getSimpleName();

    private final Uri mUri;

    private Selector mIncomingSelector;

    private DatagramChannel mIncomingUdpChannel;

    public NetworkDatagramReader(Uri uri) {
        mUri = uri;
    }

    @Override
    public void open() throws IOException {
        // Only the port of the URI is used; the host is ignored, so the socket listens on the
        // wildcard address.
        SocketAddress incomingUdpAddress = new InetSocketAddress(mUri.getPort());
        mIncomingUdpChannel = DatagramChannel.open();

        // A channel must be non-blocking before it is registered with a selector; register throws
        // IllegalBlockingModeException otherwise.
        mIncomingUdpChannel.configureBlocking(false);

        Log.d(TAG, "binding to " + incomingUdpAddress);
        mIncomingUdpChannel.socket().bind(incomingUdpAddress);

        mIncomingSelector = Selector.open();
        mIncomingUdpChannel.register(mIncomingSelector, SelectionKey.OP_READ);
    }

    @Override
    public void close() throws IOException {
        // Each close is wrapped on its own, so a failure on the channel still lets the selector be
        // closed; neither error reaches the caller.
        try {
            mIncomingUdpChannel.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            mIncomingSelector.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int read(ByteBuffer buffer) throws IOException {
        int origPosition = buffer.position();
        // A null selector means open() never ran or failed before Selector.open() was reached.
        if (mIncomingSelector == null) {
            throw new IOException("Invalid selector, most likely due to failed call to open()");
        }

        // block for at most 5 milliseconds (1/3 of a 60hz frame)
        mIncomingSelector.select(5);

        Set<SelectionKey> selectedKeys = mIncomingSelector.selectedKeys();
        int bytesRead;

        // When no key is ready within the 5 ms wait, read() returns 0, so the caller can poll
        // again without blocking longer.
        if (selectedKeys.isEmpty()) {
            bytesRead = 0;
        } else {
            for (SelectionKey key : selectedKeys) {
                if (key.isReadable()) {
                    mIncomingUdpChannel.receive(buffer);
                    ((Buffer) buffer).position(origPosition + GpConfiguration.getInstance().getMaxLtpDatagramSize());
                }
            }

            // The selector never removes keys from the selected set itself, so without this clear
            // a stale key would look ready on the next read.
            selectedKeys.clear();
            bytesRead = buffer.position() - origPosition;
        }

        return bytesRead;
    }
}
