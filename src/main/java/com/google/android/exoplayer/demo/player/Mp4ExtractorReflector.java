package com.google.android.exoplayer.demo.player;

import com.google.android.exoplayer.extractor.mp4.Mp4Extractor;
import com.google.android.exoplayer.extractor.mp4.Track;

import java.lang.reflect.Field;

/**
 * Extracts SampleTable from Mp4Extractor by using Reflection
 */
class Mp4ExtractorReflector {
    private final Mp4Extractor mMp4Extractor;

    public Mp4ExtractorReflector(Mp4Extractor mMp4Extractor) {
        this.mMp4Extractor = mMp4Extractor;
    }

    /**
     * Works only while the private field names "tracks", "track" and "sampleTable" match the
     * extractor classes in use. A renamed field surfaces as NoSuchFieldException. Call it after
     * the tracks are parsed, or the loop hits a null array.
     */
    Mp4TrackSampleTable getVideoSampleTable() throws Exception {
        Object[] mp4Tracks = getMp4Tracks();
        Object videoMp4Track = getVideoMp4Track(mp4Tracks);
        return getSampleTable(videoMp4Track);
    }

    private Object[] getMp4Tracks() throws Exception {
        return getField(mMp4Extractor, "tracks");
    }

    /**
     * Returns the first video track found. Any later video tracks are ignored.
     */
    private Object getVideoMp4Track(Object[] mp4Tracks) throws Exception {
        for (Object mp4Track : mp4Tracks) {
            if (isVideoMp4Track(mp4Track)) {
                return mp4Track;
            }
        }

        throw new RuntimeException("Could not find a Video Mp4Track");
    }

    private boolean isVideoMp4Track(Object mp4Track) throws Exception {
        Track track = getField(mp4Track, "track");
        return track.type == Track.TYPE_vide;
    }

    /**
     * @return the sample table of the given Mp4Track as a Mp4TrackSampleTable
     */
    private Mp4TrackSampleTable getSampleTable(Object mp4Track) throws Exception {
        Object sampleTable = getField(mp4Track, "sampleTable");

        return createMp4TrackSampleTable(sampleTable);
    }

    /**
     * The arrays are taken by reference, so the table shares them with the extractor's sample
     * table. Integer fields are unboxed from the reflected value.
     */
    private Mp4TrackSampleTable createMp4TrackSampleTable(Object sampleTable) throws Exception {
        return new Mp4TrackSampleTable.Builder()
                .timestampsUs(getField(sampleTable, "timestampsUs"))
                .flags(getField(sampleTable, "flags"))
                .offsets(getField(sampleTable, "offsets"))
                .maximumSize(getField(sampleTable, "maximumSize"))
                .sampleCount(getField(sampleTable, "sampleCount"))
                .sizes(getField(sampleTable, "sizes"))
                .build();
    }

    /**
     * Use Reflection to get the private field
     *
     * @param object    The object of the private field
     * @param fieldName The name of the private field
     * @param <T>       The type of the private field
     * @return The value of the private field
     */
    private <T> T getField(Object object, String fieldName) throws Exception {
        // getDeclaredField searches only the exact runtime class. A field declared in a superclass
        // is not found.
        Field field = object.getClass().getDeclaredField(fieldName);
        field.setAccessible(true);

        // The cast is unchecked. A wrong type fails with ClassCastException at the caller's
        // assignment, not here.
        return (T) field.get(object);
    }
}
