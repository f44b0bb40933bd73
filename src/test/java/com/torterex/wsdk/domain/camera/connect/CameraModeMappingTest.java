/*
 * Builds a camera definition from an in-memory settings JSON and checks the mode mapper it yields.
 * A (mode, option) pair maps to a mode and back, a mode maps to its group and the group to its
 * value, and a pair no mode owns maps to Unknown. The definition's supported modes come in a fixed
 * order.
 */
package com.torterex.wsdk.domain.camera.connect;

import static org.junit.Assert.assertEquals;

import android.util.Pair;

import com.torterex.wsdk.domain.camera.ICameraModeMapper;
import com.torterex.wsdk.domain.camera.connect.model.CameraDefinition;
import com.torterex.wsdk.domain.camera.constants.CameraModes;
import com.torterex.wsdk.domain.camera.constants.CameraModes.ModeGroup;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CameraModeMappingTest {

    /**
     * There are two mode values, 0 and 1, each with one setting of two options. The pairs asserted
     * below, (0, 3) and (1, 2), are a mode value with one of its option values. The four option
     * entries in all match the four modes expected at the end.
     */
    private static final String SETTINGS = "{\"version\":4.0,\"schema_version\":3,"
            + "\"info\":{\"model_number\":24,\"firmware_version\":\"HD6.01.01.60.00\"},"
            + "\"modes\":[{\"value\":0,\"settings\":[{\"id\":68,\"options\":[{\"value\":0},{\"value\":3}]}]},"
            + "{\"value\":1,\"settings\":[{\"id\":69,\"options\":[{\"value\":0},{\"value\":2}]}]}],"
            + "\"commands\":[],\"display_hints\":[],\"filters\":[]}";

    /**
     * The camera's settings give the mode mapper the app reads the status with: (group, sub-mode)
     * to a mode and back, the mode's group, and Unknown for the pair no mode owns; the supported
     * modes come in menu order.
     */
    @Test
    public void modesMapToGroupAndSubModeAndBack() throws Exception {
        // The settings are read from a byte stream, so the result depends only on the JSON above.
        CameraDefinition definition = new CameraDefinitionHelper().createCameraDefinition(
                RuntimeEnvironment.getApplication(),
                new ByteArrayInputStream(SETTINGS.getBytes(StandardCharsets.UTF_8)), null);
        ICameraModeMapper mapper = definition.getCameraModeMapper();

        assertEquals(CameraModes.Looping, mapper.readModeFromValues(0, 3));
        assertEquals(new Pair<>(0, 3), mapper.getModeValue(CameraModes.Looping));
        assertEquals(ModeGroup.Video, mapper.getModeGroup(CameraModes.Looping));
        assertEquals(CameraModes.Night, mapper.readModeFromValues(1, 2));
        // Night's group value is 1, the same mode value it was read with in (1, 2).
        assertEquals(1, mapper.getGroupValue(mapper.getModeGroup(CameraModes.Night)));
        // Both this pair and (7, 7) fall outside the mode values the JSON defines.
        assertEquals(CameraModes.Unknown, mapper.readModeFromValues(-1, -1));
        assertEquals(CameraModes.Unknown, mapper.readModeFromValues(7, 7));
        assertEquals(Arrays.asList(CameraModes.Video, CameraModes.Looping, CameraModes.Photo, CameraModes.Night),
                Arrays.asList(definition.Settings.Modes.toArray()));
    }
}
