/*
 * Probes two device capabilities, whether an AVC decoder can be created and whether a loopback UDP
 * datagram can be received, and caches each result as a boolean in the default SharedPreferences,
 * next to a test flag for a telemetry view. Each probe is skipped once its key exists, so later
 * calls reuse the stored value. The is* readers never probe and give an absent key their own
 * defaults: UDP true, AVC false, telemetry false. The UDP probe runs on two pool tasks that share
 * a lock and condition, and it writes its result from a background task, so the result may not be
 * present when the probe method returns.
 */
package com.torterex.media.player;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaCodec;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;

import com.torterex.common.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class StreamingPreferences {
    private static final String PREFS_KEY_AVC_CODEC_SUPPORT = "avc_codec_supported";
    private static final String PREFS_KEY_UDP_RECEIVE_SUPPORT = "udp_receive_supported";
    private static final String PREFS_KEY_TEST_TELEMETRY_VIEW = "pref_key_test_telemetry_view";

    /**
     * Receives the probe result from the deprecated callback variant of checkAvcCodecSupported.
     */
    public interface AvcCodecSupportResult {
        public abstract void onAvcCodecSupportResult(final boolean supported);
    }

    /**
     * Probes only when no result is cached, passes the result to the callback and then stores it
     * with a synchronous commit. When a result is already cached, the callback is not called at
     * all.
     */
    @Deprecated
    public static void checkAvcCodecSupported(final Context context, final AvcCodecSupportResult avcSupportResult) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        if (!prefs.contains(PREFS_KEY_AVC_CODEC_SUPPORT)) {
            boolean jbSupported = checkAvcCodecSupportedJellyBean(context);
            avcSupportResult.onAvcCodecSupportResult(jbSupported);
            prefs.edit().putBoolean(PREFS_KEY_AVC_CODEC_SUPPORT, jbSupported).commit();
        }
    }


    /**
     * Returns the cached AVC decoder support, probing the codec and caching the result on first call.
     */
    public static boolean checkAvcCodecSupported(final Context context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean jbSupported = false;
        if (prefs.contains(PREFS_KEY_AVC_CODEC_SUPPORT)) {
            // The default true is never used here, because contains was checked first.
            jbSupported = prefs.getBoolean(PREFS_KEY_AVC_CODEC_SUPPORT, true);
        } else {
            jbSupported = checkAvcCodecSupportedJellyBean(context);
            // apply writes asynchronously, so the value is returned before it reaches disk.
            prefs.edit().putBoolean(PREFS_KEY_AVC_CODEC_SUPPORT, jbSupported).apply();
        }
        return jbSupported;
    }

    /**
     * createDecoderByType needs API 16, and the annotation marks this method as targeting that
     * level.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private static boolean checkAvcCodecSupportedJellyBean(final Context context) {
        MediaCodec avcCodec = null;
        boolean jbSupported = false;
        // Any exception while creating the decoder leaves the result false, so a failed creation
        // reads as unsupported.
        try {
            avcCodec = MediaCodec.createDecoderByType(StreamingConstants.Video.DEFAULT_MIME);
            jbSupported = avcCodec != null;
        } catch(Exception e) {
            Log.e("Preview", "failed to create MediaCodec "+StreamingConstants.Video.DEFAULT_MIME);
        } finally {
            if (avcCodec != null) {
                // The codec is created only to test availability and is released at once so it
                // holds no decoder resources.
                avcCodec.release();
            }
        }
        return jbSupported;
    }

    /**
     * On API 14/15, sends a datagram to a local UDP channel and records whether it can be received.
     */
    public static void checkUdpReceiveSupported(final Context context) {
        // Runs only on API 14 and 15. On every other level nothing is stored, so
        // isUdpReceiveSupported reports the default true.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH || Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            try {
                final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                if (!prefs.contains(PREFS_KEY_UDP_RECEIVE_SUPPORT)) {
                    // The receiver task signals bindComplete once its socket is bound. The sender
                    // waits on that signal so the datagram is not sent before the port is bound.
                    final Lock lock = new ReentrantLock();
                    final Condition bindComplete = lock.newCondition();
                    // Four-byte payload. The receiver only logs how many bytes arrived and never
                    // checks their values.
                    final byte[] data = new byte[4];
                    data[0] = (byte) 0xde;
                    data[1] = (byte) 0xad;
                    data[2] = (byte) 0xca;
                    data[3] = (byte) 0xfe;
                    try {
                        DatagramChannel udpReceiveChannel;
                        DatagramPacket datagram;
                        DatagramSocket udpSendSocket;
                        try {
                            udpReceiveChannel = DatagramChannel.open();
                            // Loopback destination port 8555 matches the port the receiver binds
                            // below.
                            datagram = new DatagramPacket(data, data.length, new InetSocketAddress("127.0.0.1", 8555));
                            udpSendSocket = new DatagramSocket();
                        } catch(IOException e) {
                            // If any endpoint cannot be opened, nothing is stored, and the probe
                            // runs again on the next call.
                            return;
                        }
                        // These final copies let the anonymous tasks capture the locals.
                        final DatagramChannel incomingUdpChannel = udpReceiveChannel;
                        final DatagramPacket packet = datagram;
                        final DatagramSocket outgoingUdpSocket = udpSendSocket;
                        // Both tasks use THREAD_POOL_EXECUTOR so they run at the same time. On the
                        // serial executor the receiver would block in receive and the sender would
                        // never start.
                        new AsyncTask<Void, Void, Void>() {

                            @Override
                            protected Void doInBackground(final Void... voids) {
                                try {
                                    final SocketAddress addrReceive = new InetSocketAddress(8555);
                                    // Blocking mode makes receive wait for a datagram. In
                                    // non-blocking mode receive could return null at once with
                                    // nothing read.
                                    incomingUdpChannel.configureBlocking(true);
                                    Log.d("Preview", "checkUdp binding to "+addrReceive);
                                    incomingUdpChannel.socket().bind(addrReceive);
                                    // The lock must be held to signal the condition.
                                    lock.lock();
                                    try {
                                        bindComplete.signal();
                                    } finally {
                                        lock.unlock();
                                    }
                                    // 32 bytes leaves room for the 4-byte payload.
                                    final ByteBuffer readBuffer = ByteBuffer.allocateDirect(32);
                                    Log.d("Preview", "checkUdp receive");
                                    // Blocks with no timeout until a datagram arrives.
                                    incomingUdpChannel.receive(readBuffer);
                                    Log.d("Preview", "checkUdp received buffer size "+readBuffer.position());
                                    // True is stored only after a datagram has actually been
                                    // received.
                                    prefs.edit().putBoolean(PREFS_KEY_UDP_RECEIVE_SUPPORT, true).commit();
                                } catch(IOException e) {
                                    Log.w("Preview", "checkUdp receive IOException", e);
                                } catch(IndexOutOfBoundsException e) {
                                    Log.w("Preview", "checkUdp receive IndexOutOfBoundsException");
                                    prefs.edit().putBoolean(PREFS_KEY_UDP_RECEIVE_SUPPORT, false).commit();
                                } finally {
                                    // Closing the channel also ends the sender's wait loop, which
                                    // stops once the channel is no longer open.
                                    if (incomingUdpChannel != null) {
                                        try {
                                            incomingUdpChannel.close();
                                        } catch (IOException e) {
                                            // ignore
                                        }
                                    }
                                    // The receiver also closes the send socket, and the sender
                                    // task never closes it.
                                    if (outgoingUdpSocket != null) {
                                        outgoingUdpSocket.close();
                                    }
                                }
                                return null;
                            }
                        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                        // The sender waits until the receiver is bound or has closed its channel.
                        // The one-second timed await, together with the isBound loop, covers a
                        // signal sent before the wait began.
                        new AsyncTask<Void, Void, Void>() {
                            @Override
                            protected Void doInBackground(final Void... voids) {
                                // The lock is held for the whole wait. await releases it while
                                // waiting, which lets the receiver take the lock to signal.
                                lock.lock();
                                try {
                                    // Stops waiting once the socket is bound, or once the channel
                                    // was closed after a failed bind. In the second case send
                                    // still runs and any IOException is dropped.
                                    while(!incomingUdpChannel.socket().isBound() && incomingUdpChannel.isOpen()) {
                                        try {
                                            bindComplete.await(1, TimeUnit.SECONDS);
                                        } catch(InterruptedException e) {
                                            // ignore
                                        }
                                    }
                                    Log.d("Preview", "checkUdp send");
                                    // Sends only once, and the receiver keeps waiting if that
                                    // datagram never arrives.
                                    outgoingUdpSocket.send(packet);
                                } catch(IOException e) {
                                    // ignore
                                } finally {
                                    lock.unlock();
                                }
                                return null;
                            }

                        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch(Exception e) {
                // Unexpected exceptions are printed, and nothing is stored.
                e.printStackTrace();
            }
        }
    }

    /**
     * Only reads the key. An absent key counts as supported, which covers API levels other than 14
     * and 15 and probes that have not finished.
     */
    public static boolean isUdpReceiveSupported(final Context context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(PREFS_KEY_UDP_RECEIVE_SUPPORT, true);
    }

    /**
     * Only reads the key and never probes. Unlike checkAvcCodecSupported, this treats an absent
     * key as unsupported.
     */
    public static boolean isAvcCodecSupported(final Context context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(PREFS_KEY_AVC_CODEC_SUPPORT, false);
    }

    /**
     * Test flag, off by default, and no method here writes it.
     */
    public static boolean isTelemetryViewEnabled(final Context context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(PREFS_KEY_TEST_TELEMETRY_VIEW, false);
    }
}
