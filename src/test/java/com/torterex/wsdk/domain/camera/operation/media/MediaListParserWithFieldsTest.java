/*
 * Parses a fixed gpMediaList JSON and checks each file's optional fields, the unsupported-field
 * list and the SD card id in the response.
 */
package com.torterex.wsdk.domain.camera.operation.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.torterex.wsdk.domain.camera.operation.media.model.GpCameraMediaWithFields;
import com.torterex.wsdk.domain.camera.operation.media.model.mediaFields.CameraMediaBooleanField;
import com.torterex.wsdk.domain.camera.operation.media.model.mediaFields.CameraMediaIntegerArrayField;
import com.torterex.wsdk.domain.camera.operation.media.model.mediaFields.CameraMediaIntegerField;
import com.torterex.wsdk.domain.camera.operation.media.model.mediaFields.ICameraMediaFieldEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

/**
 * A gpMediaList answer with optional fields, read by their media-list names.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaListParserWithFieldsTest {
    /**
     * One directory holds a video with clip, WDR, duration and HiLight keys plus an extra xyz key,
     * and a photo with only raw. The unsupported_fields value names eis, uniq_id and pta, and of
     * these eis and pta come back as EIS and HasProtuneAudio, in that order.
     */
    private static final String MEDIA_LIST = "{\"id\":\"5367383e\",\"media\":[{\"d\":\"100GOPRO\",\"fs\":["
            + "{\"n\":\"GOPR0001.MP4\",\"s\":1000,\"cl\":1,\"wdr\":0,\"dur\":42,\"hi\":[1500,3000],\"xyz\":5},"
            + "{\"n\":\"GOPR0002.JPG\",\"s\":200,\"raw\":1}]}],"
            + "\"unsupported_fields\":\"eis,uniq_id,pta\"}";

    @Test
    public void optionalAndUnsupportedFieldsAreReadByTheirNames() {
        MediaResponse<GpCameraMediaWithFields> response =
                new MediaListParserWithFields<>(new GetCameraMediaWithFieldsCommand.DefaultFactory())
                        .parse(new ByteArrayInputStream(MEDIA_LIST.getBytes(StandardCharsets.UTF_8)));

        List<GpCameraMediaWithFields> media = response.getMedia();
        // Both files of the single directory come back in input order, and the extra xyz key does
        // not stop the parse.
        assertEquals(2, media.size());
        GpCameraMediaWithFields video = media.get(0);
        // Numeric flags read as booleans: 1 gives TRUE and 0 gives FALSE. A key the file lacks
        // gives null rather than FALSE.
        assertEquals(Boolean.TRUE, video.getField(CameraMediaBooleanField.Clip));
        assertEquals(Boolean.FALSE, video.getField(CameraMediaBooleanField.WDR));
        assertEquals(Integer.valueOf(42), video.getField(CameraMediaIntegerField.Duration));
        // The hi array comes back as boxed Integers, in input order.
        assertArrayEquals(new Integer[] {1500, 3000}, video.getField(CameraMediaIntegerArrayField.HiLights));
        assertNull(video.getField(CameraMediaBooleanField.HasRaw));
        // The next file starts without the first one's fields.
        GpCameraMediaWithFields photo = media.get(1);
        assertEquals(Boolean.TRUE, photo.getField(CameraMediaBooleanField.HasRaw));
        assertNull(photo.getField(CameraMediaBooleanField.Clip));
        assertNull(photo.getField(CameraMediaIntegerField.Duration));

        // Names that match no field are dropped.
        assertEquals(Arrays.<ICameraMediaFieldEnum>asList(CameraMediaBooleanField.EIS,
                CameraMediaBooleanField.HasProtuneAudio), response.getUnsupportedFlags());
        // The top-level id string is returned as the SD card guid unchanged.
        assertEquals("5367383e", response.getSdCardGuid());
    }
}
