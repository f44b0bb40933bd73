// Stand-in for the ExoPlayer 1 API (com.google.android.exoplayer), which no reachable registry serves:
// only what this project uses, written from its callers.
package com.google.android.exoplayer.extractor.mp4;

import android.net.Uri;

import com.google.android.exoplayer.C;
import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.SampleHolder;
import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.extractor.Extractor;
import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.util.MimeTypes;

import org.mp4parser.IsoFile;
import org.mp4parser.boxes.iso14496.part12.CompositionTimeToSample;
import org.mp4parser.boxes.iso14496.part12.EditListBox;
import org.mp4parser.boxes.iso14496.part12.MediaHeaderBox;
import org.mp4parser.boxes.iso14496.part12.SampleSizeBox;
import org.mp4parser.boxes.iso14496.part12.SampleTableBox;
import org.mp4parser.boxes.iso14496.part12.SyncSampleBox;
import org.mp4parser.boxes.iso14496.part12.TimeToSampleBox;
import org.mp4parser.boxes.iso14496.part12.TrackBox;
import org.mp4parser.boxes.iso14496.part15.AvcConfigurationBox;
import org.mp4parser.boxes.sampleentry.AbstractSampleEntry;
import org.mp4parser.boxes.sampleentry.VisualSampleEntry;
import org.mp4parser.tools.Path;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads an MP4 file's H.264 video tracks: finds the moov box among the top-level boxes, has isoparser
 * parse it, and builds each track's sample table (offsets, sizes, presentation times, sync flags).
 * Samples are read on demand and handed on in Annex-B form (start codes instead of length fields).
 * The fields tracks, track and sampleTable (and the sample table's fields) are read by reflection.
 */
public final class Mp4Extractor implements Extractor {

    private static final int TYPE_moov = 0x6d6f6f76;
    private static final byte[] START_CODE = {0, 0, 0, 1};

    private DataSource dataSource;
    private Uri uri;
    /** The data source's read position; -1 while it is closed. */
    private long readPosition = -1;
    private byte[] sampleBuffer = new byte[0];
    private Mp4Track[] tracks;

    public Mp4Extractor() {
    }

    @Override
    public boolean init(DataSource dataSource, Uri uri) throws IOException {
        this.dataSource = dataSource;
        this.uri = uri;
        byte[] moov = readMoov();
        if (moov == null) {
            return false;
        }
        List<Mp4Track> found = new ArrayList<>();
        try (IsoFile isoFile = new IsoFile(Channels.newChannel(new ByteArrayInputStream(moov)))) {
            for (TrackBox trackBox : isoFile.getMovieBox().getBoxes(TrackBox.class)) {
                Mp4Track track = readTrack(trackBox);
                if (track != null) {
                    found.add(track);
                }
            }
        }
        tracks = found.toArray(new Mp4Track[0]);
        return true;
    }

    @Override
    public int getTrackCount() {
        return tracks.length;
    }

    @Override
    public MediaFormat getFormat(int track) {
        return tracks[track].track.mediaFormat;
    }

    @Override
    public int getSyncSampleIndex(int track, long timeUs) {
        TrackSampleTable table = tracks[track].sampleTable;
        int index = 0;
        for (int i = 0; i < table.sampleCount; i++) {
            if ((table.flags[i] & C.SAMPLE_FLAG_SYNC) != 0 && table.timestampsUs[i] <= timeUs) {
                index = i;
            }
        }
        return index;
    }

    @Override
    public int readSample(int track, int index, SampleHolder holder) throws IOException {
        TrackSampleTable table = tracks[track].sampleTable;
        if (index >= table.sampleCount) {
            return SampleSource.END_OF_STREAM;
        }
        int size = table.sizes[index];
        if (sampleBuffer.length < size) {
            sampleBuffer = new byte[size];
        }
        readFully(table.offsets[index], sampleBuffer, size, false);
        int lengthFieldLength = tracks[track].track.nalUnitLengthFieldLength;
        ByteBuffer out = holder.data;
        int position = 0;
        while (position + lengthFieldLength <= size) {
            int nalUnitLength = 0;
            for (int i = 0; i < lengthFieldLength; i++) {
                nalUnitLength = (nalUnitLength << 8) | (sampleBuffer[position++] & 0xFF);
            }
            nalUnitLength = Math.min(nalUnitLength, size - position);
            out.put(START_CODE);
            out.put(sampleBuffer, position, nalUnitLength);
            position += nalUnitLength;
        }
        holder.size = out.position();
        holder.timeUs = table.timestampsUs[index];
        holder.flags = table.flags[index];
        return SampleSource.SAMPLE_READ;
    }

    @Override
    public void release() {
        if (readPosition != -1) {
            readPosition = -1;
            try {
                dataSource.close();
            } catch (IOException e) {
                // Nothing more is read.
            }
        }
    }

    /** Walks the top-level boxes and returns the whole moov box, or null if there is none (not MP4). */
    private byte[] readMoov() throws IOException {
        byte[] header = new byte[16];
        long position = 0;
        while (readFully(position, header, 8, true)) {
            long size = ByteBuffer.wrap(header).getInt() & 0xFFFFFFFFL;
            int type = ByteBuffer.wrap(header).getInt(4);
            int headerSize = 8;
            if (size == 1) {
                readFully(position + 8, header, 8, false);
                size = ByteBuffer.wrap(header).getLong();
                headerSize = 16;
            }
            if (size < headerSize) {
                // A box running to the end (size 0) or no box at all: no moov to be found.
                return null;
            }
            if (type == TYPE_moov) {
                if (size > Integer.MAX_VALUE) {
                    throw new IOException("moov box too large: " + size);
                }
                byte[] moov = new byte[(int) size];
                readFully(position, moov, moov.length, false);
                return moov;
            }
            position += size;
        }
        return null;
    }

    /** Reads length bytes at position; false at the end of the data if endAllowed. */
    private boolean readFully(long position, byte[] buffer, int length, boolean endAllowed) throws IOException {
        try {
            if (readPosition != position) {
                if (readPosition != -1) {
                    readPosition = -1;
                    dataSource.close();
                }
                dataSource.open(uri, position);
                readPosition = position;
            }
            int done = 0;
            while (done < length) {
                int read = dataSource.read(buffer, done, length - done);
                if (read < 0) {
                    throw new EOFException();
                }
                done += read;
                readPosition += read;
            }
            return true;
        } catch (EOFException e) {
            if (endAllowed) {
                return false;
            }
            throw e;
        }
    }

    /** An H.264 video track with its sample table, or null for any other track. */
    private static Mp4Track readTrack(TrackBox trackBox) {
        // This stub keeps only H.264 video tracks. ExoPlayer's Mp4Extractor also exposes other
        // tracks, such as audio.
        if (!"vide".equals(trackBox.getMediaBox().getHandlerBox().getHandlerType())) {
            return null;
        }
        SampleTableBox stbl = trackBox.getSampleTableBox();
        AbstractSampleEntry sampleEntry = stbl.getSampleDescriptionBox().getSampleEntry();
        AvcConfigurationBox avcC = sampleEntry instanceof VisualSampleEntry ? Path.getPath(sampleEntry, "avcC") : null;
        if (avcC == null) {
            return null;
        }
        MediaHeaderBox mdhd = trackBox.getMediaBox().getMediaHeaderBox();
        long timescale = mdhd.getTimescale();

        SampleSizeBox stsz = stbl.getSampleSizeBox();
        int sampleCount = (int) stsz.getSampleCount();
        int[] sizes = new int[sampleCount];
        int maximumSize = 0;
        for (int i = 0; i < sampleCount; i++) {
            sizes[i] = (int) stsz.getSampleSizeAtIndex(i);
            maximumSize = Math.max(maximumSize, sizes[i]);
        }

        long[] chunkOffsets = stbl.getChunkOffsetBox().getChunkOffsets();
        long[] samplesPerChunk = stbl.getSampleToChunkBox().blowup(chunkOffsets.length);
        long[] offsets = new long[sampleCount];
        int sample = 0;
        for (int chunk = 0; chunk < chunkOffsets.length && sample < sampleCount; chunk++) {
            long offset = chunkOffsets[chunk];
            for (long i = 0; i < samplesPerChunk[chunk] && sample < sampleCount; i++) {
                offsets[sample] = offset;
                offset += sizes[sample++];
            }
        }

        // Presentation time = decode time + composition offset - the edit list's media start.
        long[] durations = TimeToSampleBox.blowupTimeToSamples(stbl.getTimeToSampleBox().getEntries());
        CompositionTimeToSample ctts = stbl.getCompositionTimeToSample();
        int[] compositionOffsets = ctts != null
                ? CompositionTimeToSample.blowupCompositionTimes(ctts.getEntries()) : new int[0];
        long editMediaTime = 0;
        EditListBox elst = Path.getPath(trackBox, "edts/elst");
        if (elst != null) {
            for (EditListBox.Entry entry : elst.getEntries()) {
                if (entry.getMediaTime() >= 0) {
                    editMediaTime = entry.getMediaTime();
                    break;
                }
            }
        }
        long[] timestampsUs = new long[sampleCount];
        long decodeTime = 0;
        for (int i = 0; i < sampleCount; i++) {
            long compositionOffset = i < compositionOffsets.length ? compositionOffsets[i] : 0;
            timestampsUs[i] = (decodeTime + compositionOffset - editMediaTime) * 1000000L / timescale;
            decodeTime += i < durations.length ? durations[i] : 0;
        }

        int[] flags = new int[sampleCount];
        SyncSampleBox stss = stbl.getSyncSampleBox();
        if (stss == null) {
            Arrays.fill(flags, C.SAMPLE_FLAG_SYNC);
        } else {
            for (long number : stss.getSampleNumber()) {
                if (number >= 1 && number <= sampleCount) {
                    flags[(int) number - 1] = C.SAMPLE_FLAG_SYNC;
                }
            }
        }

        int lengthFieldLength = avcC.getLengthSizeMinusOne() + 1;
        // Start codes are 4 bytes: shorter length fields make each NAL unit grow.
        int maxInputSize = maximumSize + (4 - lengthFieldLength) * (maximumSize / (lengthFieldLength + 1) + 1);
        List<byte[]> initializationData = Arrays.asList(
                withStartCodes(avcC.getSequenceParameterSets()), withStartCodes(avcC.getPictureParameterSets()));
        VisualSampleEntry visualEntry = (VisualSampleEntry) sampleEntry;
        MediaFormat format = MediaFormat.createVideoFormat(
                Long.toString(trackBox.getTrackHeaderBox().getTrackId()), MimeTypes.VIDEO_H264, MediaFormat.NO_VALUE,
                maxInputSize, mdhd.getDuration() * 1000000L / timescale, visualEntry.getWidth(),
                visualEntry.getHeight(), initializationData);
        return new Mp4Track(new Track(Track.TYPE_vide, format, lengthFieldLength),
                new TrackSampleTable(offsets, sizes, maximumSize, timestampsUs, flags));
    }

    private static byte[] withStartCodes(List<ByteBuffer> nalUnits) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (ByteBuffer nalUnit : nalUnits) {
            ByteBuffer bytes = nalUnit.duplicate();
            bytes.rewind();
            out.write(START_CODE, 0, START_CODE.length);
            while (bytes.hasRemaining()) {
                out.write(bytes.get());
            }
        }
        return out.toByteArray();
    }

    private static final class Mp4Track {

        private final Track track;
        private final TrackSampleTable sampleTable;

        Mp4Track(Track track, TrackSampleTable sampleTable) {
            this.track = track;
            this.sampleTable = sampleTable;
        }
    }

    /** Per sample, indexed by sample number (decode order). */
    private static final class TrackSampleTable {

        private final int sampleCount;
        private final long[] offsets;
        private final int[] sizes;
        private final int maximumSize;
        private final long[] timestampsUs;
        private final int[] flags;

        TrackSampleTable(long[] offsets, int[] sizes, int maximumSize, long[] timestampsUs, int[] flags) {
            this.sampleCount = sizes.length;
            this.offsets = offsets;
            this.sizes = sizes;
            this.maximumSize = maximumSize;
            this.timestampsUs = timestampsUs;
            this.flags = flags;
        }
    }
}
