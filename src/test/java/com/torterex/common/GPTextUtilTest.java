package com.torterex.common;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GPTextUtilTest {

    /**
     * The legacy protocol's length-prefixed value (DeleteFileCommand's FLAG_PREPEND_LENGTH): "%",
     * the raw length in two hex digits, then the value percent-encoded, exactly as
     * SetCameraNameCommand builds it by hand.
     */
    @Test
    public void lengthEncodedValueForTheLegacyProtocol() {
        StringBuilder builder = new StringBuilder("/camera/DF?t=pw&p=");
        GPTextUtil.appendLengthEncodedString(builder, "/100GOPRO/GOPR0001.JPG");
        assertEquals("/camera/DF?t=pw&p=%16%2F100GOPRO%2FGOPR0001.JPG", builder.toString());

        String name = "My Hero";
        StringBuilder nameBuilder = new StringBuilder();
        GPTextUtil.appendLengthEncodedString(nameBuilder, name);
        assertEquals("%07My%20Hero", nameBuilder.toString());
        assertEquals("%" + String.format(Locale.ENGLISH, "%02x", name.length()) + GPTextUtil.encodeValue(name),
                nameBuilder.toString());
    }

    /** CameraFacade's countdown: minutes always, hours from one hour on or when forced. */
    @Test
    public void durationStrings() {
        assertEquals("00:07", GPTextUtil.getDurationString(7, GPTextUtil.TimeFormat.ALWAYS_INCLUDE_MINUTES));
        assertEquals("59:59", GPTextUtil.getDurationString(3599, GPTextUtil.TimeFormat.ALWAYS_INCLUDE_MINUTES));
        assertEquals("01:00:05", GPTextUtil.getDurationString(3605, GPTextUtil.TimeFormat.ALWAYS_INCLUDE_HOURS));
        assertEquals("00:02:03", GPTextUtil.getDurationString(123, GPTextUtil.TimeFormat.ALWAYS_INCLUDE_HOURS));
    }
}
