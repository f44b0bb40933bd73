/*
 * Turns datagrams from a chunk reader into media segments and, when an outgoing address is given,
 * sends a fixed keepalive command over UDP to that address on a schedule. start() and stop() wrap
 * the base class: start opens the outgoing socket and keepalive thread, then the reader; stop
 * tears them down in the same order. fill() is called per segment and reads until the buffer is
 * full, the thread is interrupted, or the reader returns nothing after data has arrived.
 * mLastWriteTime carries over between fill calls and is used to log stalls.
 */
package com.torterex.wsdk.domain.streaming.downloader;

import com.torterex.common.Log;
import com.torterex.media.loader.BaseDownloader;
import com.torterex.media.loader.IChunkReader;
import com.torterex.media.player.contract.OnPlaybackReadyListener;
import com.torterex.media.util.Segment;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.SocketException;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class UdpDownloader extends BaseDownloader {
    private static final String TAG = UdpDownloader.class.getSimpleName();
    /**
     * Delay between the end of one keepalive send and the start of the next.
     */
    private static final int CAM_STREAM_KEEPALIVE_PERIOD = 2500; // (msec)
    private static final int CAM_STREAM_CMD_ID_KEEPALIVE = 2;
    /**
     * A warning is logged once no data has arrived for longer than this.
     */
    private static final long WRITE_TIMEOUT_WAKEUP_THRESHOLD = 2000; // (msec)
    /**
     * Null disables the outgoing socket and keepalive entirely; only the reader is then opened.
     */
    private final String mOutgoingIpAddress;
    private final IChunkReader mDatagramReader;
    /**
     * Zero until the first non-empty fill, and zero suppresses the stall warning.
     */
    private long mLastWriteTime;
    private DatagramSocket mOutgoingSocket;

    private ScheduledExecutorService mKeepaliveExecutor;

    public UdpDownloader(IChunkReader datagramReader, OnPlaybackReadyListener playbackReadyListener) {
        // No outgoing address, so this downloader only receives.
        this(datagramReader, null, playbackReadyListener);
    }

    public UdpDownloader(IChunkReader datagramReader, String outgoingIpAddress, OnPlaybackReadyListener playbackReadyListener) {
        super(playbackReadyListener);
        mDatagramReader = datagramReader;
        mOutgoingIpAddress = outgoingIpAddress;
    }

    @Override
    public void start() {
        super.start();
        startCameraStreamer();
    }

    @Override
    public void stop() {
        super.stop();
        stopCameraStreamer();
    }

    private void startCameraStreamer() {
        Log.d(TAG, "startCameraStreamer");
        // SocketException is an IOException, so a failure in either setup is logged and swallowed;
        // if the outgoing setup throws, the reader is never opened.
        try {
            setupOutgoingSocket();
            setupIncomingSocket();
        } catch (IOException e) {
            Log.w(TAG, "startCameraStreamer", e);
        }
    }

    private void stopCameraStreamer() {
        Log.d(TAG, "stopCameraStreamer");
        teardownOutgoingSocket();
        teardownIncomingSocket();
    }

    /**
     * Destination port for keepalive datagrams.
     */
    int getUdpPort() {
        return 8554;
    }

    @Override
    public void fill(Segment segment) throws IOException, IllegalStateException,
            InterruptedException {

        // A null segment skips the loop and the notify below, so nothing happens.
        while (!Thread.currentThread().isInterrupted() && segment != null
                && segment.size() < segment.buffer().capacity()) {

            int bytesRead = mDatagramReader.read(segment.buffer());
            if (bytesRead == 0) {
                // A partly filled segment is handed back as soon as the reader has nothing more,
                // rather than waiting for the buffer to fill.
                if (segment.size() > 0) {
                    break;
                }
                long writeTimeDiff = System.currentTimeMillis() - mLastWriteTime;
                // Example: last write at 10000 ms and now 12500 ms gives a difference of 2500 >
                // 2000, so it warns and moves the stamp to 12500; the next warning needs another
                // 2000 ms of silence.
                if (mLastWriteTime > 0 && writeTimeDiff > WRITE_TIMEOUT_WAKEUP_THRESHOLD) {
                    Log.w(TAG, "timeout writeTimeDiff, " + writeTimeDiff);
                    mLastWriteTime = System.currentTimeMillis();
                }
                // With an empty segment a zero read just polls again, so only interrupt or
                // incoming data ends the wait.
                continue;
            }

        }
        // Only a segment that got data stamps the write time and signals that playback can begin.
        if (segment != null && segment.size() > 0) {
            mLastWriteTime = System.currentTimeMillis();
            notifyPlaybackReady();
        }
    }

    /**
     * Holds one prebuilt packet, so every run sends identical bytes to the same address.
     */
    private static class KeepaliveRunnable implements Runnable {
        private final DatagramSocket mOutgoingSocket;
        private final SocketAddress mOutgoingSocketAddress;
        private final DatagramPacket mKeepalivePacket;

        public KeepaliveRunnable(DatagramSocket outgoingSocket, String address, int port) throws SocketException {
            mOutgoingSocket = outgoingSocket;
            mOutgoingSocketAddress = new InetSocketAddress(address, port);
            mKeepalivePacket = new DatagramPacket(KEEPALIVE_COMMAND, KEEPALIVE_COMMAND.length, mOutgoingSocketAddress);
        }

        /**
         * Formats to "_GPHD_:0:0:2:0.000000" plus a newline; %1f is a width-1 float, which still
         * prints six decimals.
         */
        private static final byte[] KEEPALIVE_COMMAND = String.format(Locale.US,
                "_GPHD_:%d:%d:%d:%1f\n",
                0,
                0,
                CAM_STREAM_CMD_ID_KEEPALIVE,
                0f).getBytes();

        @Override
        public void run() {
            try {
                mOutgoingSocket.send(mKeepalivePacket);
            } catch (IOException e) {
                // The exception is caught so the scheduled task keeps repeating; an uncaught one
                // would cancel all later runs.
                Log.w(TAG, "sendUdpCommand", e);
            }
        }
    }

    private void setupOutgoingSocket() throws SocketException {
        if (mOutgoingIpAddress != null) {
            mOutgoingSocket = new DatagramSocket();
            mKeepaliveExecutor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    return new Thread(r, "gp_keepalive");
                }
            });
            // Initial delay 0 sends the first keepalive at once.
            mKeepaliveExecutor.scheduleWithFixedDelay(new KeepaliveRunnable(mOutgoingSocket, mOutgoingIpAddress, getUdpPort()), 0L, CAM_STREAM_KEEPALIVE_PERIOD, TimeUnit.MILLISECONDS);
        }
    }

    private void teardownOutgoingSocket() {
        if (mKeepaliveExecutor != null) {
            // Executor is stopped before the socket closes, so no send is started on a closed
            // socket afterwards.
            mKeepaliveExecutor.shutdownNow();
        }
        // Fields are not cleared; a later start replaces them with new instances.
        if (mOutgoingSocket != null) {
            mOutgoingSocket.close();
        }
    }

    private void setupIncomingSocket() throws IOException {
        mDatagramReader.open();
    }

    private void teardownIncomingSocket() {
        try {
            mDatagramReader.close();
        } catch (Exception e) {
            Log.w(TAG, "ignoring:" + e.toString());
        }
    }
}
