/*
 * Sends real LTP datagrams over loopback to a UdpDownloader, which writes each into a fixed-size
 * slot of one pool segment, and then runs LtpDemux over that segment. TS packets on the video PID
 * reach a DemuxFilter that feeds a PreviewSampleSource; metadata datagrams land in a queue; other
 * traffic goes to a pass-through filter. The test then reads format, samples, sync flags and times
 * back from the source and checks that every pool buffer came back. The helpers build access
 * units, PES-in-TS packets and LTP headers, using sequence and continuity counters kept in fields
 * across calls.
 */
package com.torterex.media.container.ltp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.net.Uri;

import com.google.android.exoplayer.MediaFormatHolder;
import com.google.android.exoplayer.SampleHolder;
import com.google.android.exoplayer.SampleSource;
import com.torterex.media.container.ts.TsParser;
import com.torterex.media.demux.DemuxFilter;
import com.torterex.media.demux.IDemuxFilter;
import com.torterex.media.demux.PassThroughDemuxFilter;
import com.torterex.media.loader.PreviewSampleSource;
import com.torterex.media.player.IBufferListener;
import com.torterex.media.util.BufferPoolBufferReleaser;
import com.torterex.media.util.ByteBufferPool;
import com.torterex.media.util.RefCountedBufferDescriptor;
import com.torterex.media.util.Segment;
import com.torterex.wsdk.domain.streaming.downloader.NetworkDatagramReader;
import com.torterex.wsdk.domain.streaming.downloader.UdpDownloader;
import com.torterex.wsdk.internal.GpConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * Datagrams sent over loopback, read as the app reads them (UdpDownloader, NetworkDatagramReader)
 * and demuxed into the pipeline StreamerPipeline builds for PID 0x1011.
 */
@RunWith(RobolectricTestRunner.class)
public class LtpDemuxTest {
    private static final int PID = 0x1011;
    /**
     * PTS values are in 90 kHz ticks: 900000 is 10 s, and PTS_2 is 3003 ticks later, which is
     * 33366 µs after integer division.
     */
    private static final long PTS_1 = 900000;
    private static final long PTS_2 = 903003;
    /**
     * These persist across helper calls: the sequence counts datagrams, and the continuity counts
     * TS packets and is cut to 4 bits where it is written.
     */
    private int mSequence;
    private int mContinuity;

    /**
     * The timeout ends the test if the socket reads block.
     */
    @Test(timeout = 30000)
    public void datagramsBecomeAccessUnitsAndMetadata() throws Exception {
        final byte[] keyFrame = accessUnit("00000001 6764 0028 acd9 4078 0227 e5c0 4400 0003 0004 0000 0300 f03c 60c6 58"
                + "00000001 68eb e3cb 22c0 00000001 6588", 2600);
        // small enough for one TS packet, which both starts and ends it
        final byte[] frame = accessUnit("00000001 419a", 100);
        final byte[] metadata = {1, 0, 2, 0, 4, 0, 7, 0, 42, 0};

        // NetworkDatagramReader gives each datagram a slot of this size
        final int slot = GpConfiguration.getInstance().getMaxLtpDatagramSize();
        // Integer division rounds the buffer size down to a whole number of slots, so no datagram
        // slot runs past the end of a buffer.
        final ByteBufferPool pool = new ByteBufferPool.Builder().setBufferSize((131072 / slot) * slot).build();
        // One descriptor per empty pool buffer, indexed by its place in the pool; the final check
        // expects all of them released back to the pool.
        final RefCountedBufferDescriptor[] pills = new RefCountedBufferDescriptor[pool.getEmptyCount()];
        for (int i = 0; i < pills.length; i++) {
            pills[i] = new RefCountedBufferDescriptor(i, 2, new BufferPoolBufferReleaser(pool));
        }
        final PreviewSampleSource source = new PreviewSampleSource.Builder(pool.asReadOnlyBuffers(), 16, 100000)
                .setMultipleVclSlicesEnabled(true).build();
        final DemuxFilter videoFilter = new DemuxFilter(PID, source, pool.asReadOnlyBuffers(), pills);
        final BlockingQueue<byte[]> metaDataQueue = new ArrayBlockingQueue<>(3);
        final LtpDemux demux = new LtpDemux(slot, new IDemuxFilter[] {videoFilter,
                new PassThroughDemuxFilter(pool.asReadOnlyBuffers(), pills, IBufferListener.EMPTY)}, metaDataQueue);

        final int port;
        // Binding to port 0 and closing the probe finds a free loopback port for the reader to
        // use.
        try (DatagramSocket probe = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            port = probe.getLocalPort();
        }
        final UdpDownloader downloader = new UdpDownloader(
                new NetworkDatagramReader(Uri.parse("udp://127.0.0.1:" + port + "/")), null);
        // The segment is taken before the downloader starts, so every datagram lands in it.
        final Segment segment = pool.takeEmpty();
        downloader.start();
        try (DatagramSocket sender = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            final byte[][] keyPackets = tsPackets(keyFrame, PTS_1);
            // The key frame's PES is 2614 bytes, which makes 15 TS packets. They go out in three
            // datagrams of 7, 7 and 1 packets, with the keep-alive text and the metadata datagram
            // arriving in between.
            send(sender, port, datagram(LtpParser.PAYLOAD_TYPE_TS, 0, Arrays.copyOfRange(keyPackets, 0, 7)));
            // the app's own keep-alive, as it arrives when the camera address is local
            send(sender, port, "_GPHD_:0:0:2:0.000000\n".getBytes("US-ASCII"));
            send(sender, port, datagram(LtpParser.PAYLOAD_TYPE_TS, 0, Arrays.copyOfRange(keyPackets, 7, 14)));
            send(sender, port, datagram(LtpParser.PAYLOAD_TYPE_METADATA, 0, new byte[][] {metadata}));
            send(sender, port, datagram(LtpParser.PAYLOAD_TYPE_TS, 1, Arrays.copyOfRange(keyPackets, 14, keyPackets.length)));
            send(sender, port, datagram(LtpParser.PAYLOAD_TYPE_TS_2, 1, tsPackets(frame, PTS_2)));
            // Six datagrams fill six slots; at most 100 fill calls run, so a lost datagram fails
            // the size assertion below instead of looping forever.
            for (int i = 0; i < 100 && segment.size() < 6 * slot; i++) {
                downloader.fill(segment);
            }
        } finally {
            downloader.stop();
        }
        // Each datagram takes one full slot whatever its length, so the size is exactly 6 * slot.
        assertEquals(6 * slot, segment.size());
        // flip turns the written bytes into the readable range that the demux consumes.
        segment.buffer().flip();

        demux.process(segment);
        // Each pass hands on at most what processSample handles; it stops once every buffer is
        // back in the pool, or after 20 passes.
        for (int i = 0; i < 20 && pool.getEmptyCount() < pills.length; i++) {
            videoFilter.processSample();
        }

        assertEquals("segment back in the pool", pills.length, pool.getEmptyCount());
        // Exactly one metadata entry, equal to the sent payload; the keep-alive adds nothing to
        // the queue.
        assertArrayEquals(metadata, metaDataQueue.poll());
        assertNull(metaDataQueue.poll());
        assertEquals(2, source.getSampleCount());
        // 90 kHz ticks become microseconds by * 1000 / 90: 900000 gives 10000000 µs.
        assertEquals(PTS_1 * 1000 / 90, source.getEarliestPositionUs());
        assertEquals(PTS_2 * 1000 / 90, source.getLatestPositionUs());

        source.enable(0, 0);
        final MediaFormatHolder formatHolder = new MediaFormatHolder();
        // With a null sample holder, the first read after enable delivers the format that was
        // parsed from the key frame's SPS.
        assertEquals(SampleSource.FORMAT_READ, source.readData(0, 0, formatHolder, null));
        assertEquals(1920, formatHolder.format.width);
        assertEquals(1080, formatHolder.format.height);
        final SampleHolder sample = new SampleHolder();
        // 4096 bytes hold the 2600-byte key frame.
        sample.data = ByteBuffer.allocate(4096);
        assertEquals(SampleSource.SAMPLE_READ, source.readData(0, 0, formatHolder, sample));
        assertArrayEquals(keyFrame, Arrays.copyOf(sample.data.array(), sample.size));
        // Bit 1 is the sync flag: set for the key frame, clear for the P-frame.
        assertEquals(1, sample.flags & 1);
        // Sample times count from the earliest PTS, so the first is 0 and the second is 3003 *
        // 1000 / 90 = 33366 µs.
        assertEquals(0, sample.timeUs);
        // Resets position and limit so the second sample is written from offset 0.
        sample.data.clear();
        assertEquals(SampleSource.SAMPLE_READ, source.readData(0, 0, formatHolder, sample));
        assertArrayEquals(frame, Arrays.copyOf(sample.data.array(), sample.size));
        assertEquals(0, sample.flags & 1);
        assertEquals((PTS_2 - PTS_1) * 1000 / 90, sample.timeUs);
    }

    /** The given NAL start, then filler bytes without start codes, to length bytes. */
    private static byte[] accessUnit(String hexStart, int length) {
        final String s = hexStart.replace(" ", "");
        final byte[] au = new byte[length];
        for (int i = 0; i < au.length; i++) {
            // Filler runs 0x10 to 0xD7 and is never zero, so it can't form a 00 00 01 start code
            // inside the access unit.
            au[i] = 2 * i < s.length() ? (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16) : (byte) (0x10 + i % 200);
        }
        return au;
    }

    /** One PES with the PTS, cut into 188-byte TS packets on PID 0x1011; the last is padded by an adaptation field. */
    private byte[][] tsPackets(byte[] es, long pts) {
        final ByteArrayOutputStream pes = new ByteArrayOutputStream();
        // PES start: prefix 00 00 01, stream id 0xE0, packet length 0 (unbounded), then 0x80, the
        // 0x80 flag meaning PTS only, and header length 5.
        pes.write(0);
        pes.write(0);
        pes.write(1);
        pes.write(0xE0);
        pes.write(0);
        pes.write(0);
        pes.write(0x80);
        pes.write(0x80);
        pes.write(5);
        // The 33-bit PTS is packed into five bytes with marker bits. Bits 32..30 shift to
        // positions 3..1 beside 0x21, and the writes keep only the low 8 bits. For example, 903003
        // gives 21 00 37 8E B7.
        pes.write(0x21 | (int) ((pts >> 29) & 0x0E));
        pes.write((int) (pts >> 22));
        pes.write((int) ((pts >> 14) | 1));
        pes.write((int) (pts >> 7));
        pes.write((int) ((pts << 1) | 1));
        pes.write(es, 0, es.length);
        final byte[] data = pes.toByteArray();
        // Ceiling division into 184-byte payloads: 2614 bytes give 15 packets, and 114 bytes give
        // one.
        final byte[][] packets = new byte[(data.length + 183) / 184][];
        for (int i = 0, offset = 0; i < packets.length; i++) {
            final int payload = Math.min(184, data.length - offset);
            final ByteBuffer p = ByteBuffer.allocate(TsParser.MPEG2_TS_PACKET_SIZE);
            // The sync byte, then the payload-unit-start bit on the first packet only, then the
            // 13-bit PID split over two bytes.
            p.put((byte) TsParser.MPEG2_TS_SYNC_BYTE).put((byte) ((i == 0 ? 0x40 : 0) | PID >> 8)).put((byte) PID);
            if (payload == 184) {
                // 0x10 means payload only; the low 4 bits hold the continuity counter.
                p.put((byte) (0x10 | mContinuity++ & 0xF));
            } else {
                // 0x30 means adaptation field and payload. An adaptation length of 183 - payload
                // makes the packet exactly 188 bytes: a 114-byte payload gives length 69, which is
                // one flags byte and 68 stuffing bytes. A 183-byte payload gets length 0 and no
                // flags byte.
                p.put((byte) (0x30 | mContinuity++ & 0xF)).put((byte) (183 - payload));
                if (payload < 183) {
                    p.put((byte) 0);
                    while (p.position() < TsParser.MPEG2_TS_PACKET_SIZE - payload) {
                        p.put((byte) 0xFF);
                    }
                }
            }
            p.put(data, offset, payload);
            offset += payload;
            packets[i] = p.array();
        }
        return packets;
    }

    /** An LTP datagram as LtpParser describes it. */
    private byte[] datagram(int type, int flags, byte[][] payloads) {
        int size = 0;
        for (byte[] p : payloads) {
            size += p.length;
        }
        final ByteBuffer d = ByteBuffer.allocate(LtpParser.HEADER_SIZE + size);
        // ByteBuffer writes big-endian: 'L', 'T', the payload type, the flags, a 4-byte sequence,
        // two zero bytes, then the 2-byte payload size.
        d.put((byte) 'L').put((byte) 'T').put((byte) type).put((byte) flags).putInt(mSequence++).putShort((short) 0)
                .putShort((short) size);
        for (byte[] p : payloads) {
            d.put(p);
        }
        return d.array();
    }

    private static void send(DatagramSocket socket, int port, byte[] data) throws Exception {
        // Every datagram goes to the reader's port on loopback.
        socket.send(new DatagramPacket(data, data.length, InetAddress.getLoopbackAddress(), port));
    }
}
