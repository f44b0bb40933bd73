// Stand-in for the drone controller's live stream push: sends the camera's video (MPEG-TS with H.264 on
// PID 0x1011, from the small clip beside this file, looped) and the drone's telemetry as LTP datagrams
// to the phone's UDP port 8554, paced by the video's PTS.
// The clip was made with: ffmpeg -f lavfi -i "testsrc2=size=320x240:rate=15:duration=4,noise=alls=8:allf=t"
//   -c:v libx264 -profile:v baseline -bf 0 -g 15 -keyint_min 15 -sc_threshold 0 -crf 36 -pix_fmt yuv420p
//   -an -streamid 0:4113 -f mpegts clip.ts
package standin.stream;

import java.io.File;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * LTP datagram: 12-byte header ("LT", payload type, flags, u32 sequence, 2 reserved bytes, u16
 * payload size; big-endian), then the payload. Video goes as type 0 with whole TS packets of one
 * access unit, at most 7 a datagram (1328 bytes, the app's smallest datagram slot); the last
 * datagram of an access unit has flag bit 0 (end of frame), and bit 1 too when the next access unit
 * is a key frame. Other TS packets (PAT, PMT, SDT) go in datagrams of their own with no flag.
 * Telemetry goes as type 1, five packets a second.
 */
public class StreamSender {
    public static final File CLIP = new File("stubs/standin/stream/clip.ts");
    public static final int PHONE_PORT = 8554;
    private static final int VIDEO_PID = 0x1011;
    private static final int TS_PACKET = 188;
    private static final int PACKETS_PER_DATAGRAM = 7;
    private static final int TYPE_TS = 0;
    private static final int TYPE_METADATA = 1;
    private static final int FLAG_END_OF_FRAME = 0x01;
    private static final int FLAG_END_OF_GOP = 0x02;
    private static final long TELEMETRY_PERIOD_MS = 200;

    /** The TS packets of one access unit, with the other packets that came before it. */
    private static final class AccessUnit {
        final List<byte[]> others = new ArrayList<>();
        final List<byte[]> packets = new ArrayList<>();
        long pts;
        int ptsOffset;
        int dtsOffset = -1;
        boolean key;
    }

    private final List<AccessUnit> mUnits = new ArrayList<>();
    private final long mClipDuration;
    private final InetSocketAddress mPhone;
    private final Telemetry mTelemetry = new Telemetry();
    private final LinkedBlockingQueue<Integer> mEvents = new LinkedBlockingQueue<>();
    private DatagramSocket mSocket;
    private Thread mThread;
    private volatile boolean mRunning;
    private int mSequence;

    public StreamSender(File clip, InetSocketAddress phone) throws IOException {
        mPhone = phone;
        final byte[] ts = Files.readAllBytes(clip.toPath());
        final List<byte[]> others = new ArrayList<>();
        AccessUnit unit = null;
        for (int i = 0; i + TS_PACKET <= ts.length; i += TS_PACKET) {
            final byte[] p = new byte[TS_PACKET];
            System.arraycopy(ts, i, p, 0, TS_PACKET);
            final int pid = (p[1] & 0x1F) << 8 | p[2] & 0xFF;
            if (pid != VIDEO_PID) {
                others.add(p);
                continue;
            }
            final int payload = (p[3] & 0x20) != 0 ? 5 + (p[4] & 0xFF) : 4;
            if ((p[1] & 0x40) != 0) {
                unit = new AccessUnit();
                mUnits.add(unit);
                unit.others.addAll(others);
                others.clear();
                // PES header: 00 00 01, stream id, length, flags, PTS_DTS_flags, header length, PTS[, DTS]
                unit.ptsOffset = payload + 9;
                unit.pts = readTimestamp(p, unit.ptsOffset);
                if ((p[payload + 7] & 0xC0) == 0xC0) {
                    unit.dtsOffset = payload + 14;
                }
            }
            if (unit != null) {
                unit.packets.add(p);
                unit.key |= hasKeyNal(p, payload);
            }
        }
        mClipDuration = mUnits.get(mUnits.size() - 1).pts - mUnits.get(0).pts + mUnits.get(1).pts - mUnits.get(0).pts;
    }

    public synchronized void start() throws IOException {
        if (mRunning) {
            return;
        }
        mSocket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        mRunning = true;
        mThread = new Thread(this::run, "stream-sender");
        mThread.start();
    }

    public synchronized void stop() {
        mRunning = false;
        if (mThread != null) {
            mThread.interrupt();
            try {
                mThread.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            mThread = null;
            mSocket.close();
        }
    }

    /** Sends a telemetry event (e.g. {@link Telemetry#CAMERA_DETACH}) at once. */
    public void sendEvent(int code) {
        mEvents.add(code);
    }

    /** A gimbal PITCH_REQUEST value the controller received. */
    public void pitch(int rate) {
        mTelemetry.pitch(rate);
    }

    /** The last telemetry values sent, or null. */
    public Telemetry.Sample lastTelemetry() {
        return mTelemetry.last();
    }

    private void run() {
        final long start = System.nanoTime();
        final long firstPts = mUnits.get(0).pts;
        long nextTelemetryMs = 0;
        try {
            for (int loop = 0; mRunning; loop++) {
                for (int u = 0; u < mUnits.size() && mRunning; u++) {
                    final AccessUnit unit = mUnits.get(u);
                    final long shift = loop * mClipDuration;
                    final long dueMs = (unit.pts + shift - firstPts) / 90;
                    long nowMs;
                    while ((nowMs = (System.nanoTime() - start) / 1000000) < dueMs) {
                        final Integer event = mEvents.poll(Math.min(dueMs, nextTelemetryMs) - nowMs, TimeUnit.MILLISECONDS);
                        if (event != null) {
                            send(TYPE_METADATA, 0, Telemetry.event(event));
                        }
                        nowMs = (System.nanoTime() - start) / 1000000;
                        if (nowMs >= nextTelemetryMs) {
                            send(TYPE_METADATA, 0, mTelemetry.next(nowMs));
                            nextTelemetryMs += TELEMETRY_PERIOD_MS;
                        }
                    }
                    sendAccessUnit(unit, shift, mUnits.get((u + 1) % mUnits.size()).key);
                }
            }
        } catch (InterruptedException e) {
            // stopped
        } catch (IOException e) {
            if (mRunning) {
                e.printStackTrace();
            }
        }
    }

    private void sendAccessUnit(AccessUnit unit, long shift, boolean nextIsKey) throws IOException {
        for (byte[] other : unit.others) {
            send(TYPE_TS, 0, other);
        }
        final byte[] first = unit.packets.get(0).clone();
        writeTimestamp(first, unit.ptsOffset, unit.pts + shift);
        if (unit.dtsOffset >= 0) {
            writeTimestamp(first, unit.dtsOffset, readTimestamp(first, unit.dtsOffset) + shift);
        }
        final int count = unit.packets.size();
        for (int i = 0; i < count; i += PACKETS_PER_DATAGRAM) {
            final int end = Math.min(count, i + PACKETS_PER_DATAGRAM);
            final byte[] payload = new byte[(end - i) * TS_PACKET];
            for (int j = i; j < end; j++) {
                System.arraycopy(j == 0 ? first : unit.packets.get(j), 0, payload, (j - i) * TS_PACKET, TS_PACKET);
            }
            send(TYPE_TS, end < count ? 0 : FLAG_END_OF_FRAME | (nextIsKey ? FLAG_END_OF_GOP : 0), payload);
        }
    }

    private void send(int type, int flags, byte[] payload) throws IOException {
        final ByteBuffer d = ByteBuffer.allocate(12 + payload.length);
        d.put((byte) 'L').put((byte) 'T').put((byte) type).put((byte) flags).putInt(mSequence++)
                .putShort((short) 0).putShort((short) payload.length).put(payload);
        mSocket.send(new DatagramPacket(d.array(), d.capacity(), mPhone));
    }

    /** True if the payload holds the start of an SPS (7) or IDR slice (5) NAL unit. */
    private static boolean hasKeyNal(byte[] p, int from) {
        for (int i = from; i + 3 < p.length; i++) {
            if (p[i] == 0 && p[i + 1] == 0 && p[i + 2] == 1 && ((p[i + 3] & 0x1F) == 5 || (p[i + 3] & 0x1F) == 7)) {
                return true;
            }
        }
        return false;
    }

    private static long readTimestamp(byte[] p, int o) {
        return (long) (p[o] & 0x0E) << 29 | (p[o + 1] & 0xFF) << 22 | (p[o + 2] & 0xFE) << 14
                | (p[o + 3] & 0xFF) << 7 | (p[o + 4] & 0xFF) >> 1;
    }

    private static void writeTimestamp(byte[] p, int o, long ts) {
        ts &= 0x1FFFFFFFFL;
        p[o] = (byte) (p[o] & 0xF0 | (ts >> 29) & 0x0E | 1);
        p[o + 1] = (byte) (ts >> 22);
        p[o + 2] = (byte) ((ts >> 14) & 0xFE | 1);
        p[o + 3] = (byte) (ts >> 7);
        p[o + 4] = (byte) ((ts << 1) & 0xFE | 1);
    }

    /** Runs alone: [phone host [port [clip]]], until the process is stopped. */
    public static void main(String[] args) throws Exception {
        final String host = args.length > 0 ? args[0] : "127.0.0.1";
        final int port = args.length > 1 ? Integer.parseInt(args[1]) : PHONE_PORT;
        final StreamSender sender = new StreamSender(args.length > 2 ? new File(args[2]) : CLIP,
                new InetSocketAddress(host, port));
        sender.start();
        System.out.println("streaming to " + host + ":" + port + "; dataInfo.json: " + Telemetry.DATA_INFO_JSON);
        Thread.currentThread().join();
    }
}
