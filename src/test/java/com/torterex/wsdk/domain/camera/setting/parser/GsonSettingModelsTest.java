/*
 * Checks three GsonSettingModels conversions. The first takes a settings filter's criteria and
 * blacklist through toProto and fromProto. The second checks the list type and contents that
 * toIntegerList returns. The third maps a camera mode map's group keys from a JSON stream,
 * including a key that matches no known group.
 */
package com.torterex.wsdk.domain.camera.setting.parser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.torterex.wsdk.domain.camera.network.dto.settings.Settings.Filter;
import com.torterex.wsdk.domain.camera.network.dto.settings.Settings.ModeMap.WsdkModeGroup;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GsonSettingModelsTest {

    /**
     * A settings filter's number lists go JSON -> proto -> JSON model: a criterion without "values"
     * sends its setting_value, one with values sends them, and the blacklist keeps its values.
     */
    @Test
    public void filterNumberListsSurviveTheProtoRoundTrip() {
        // The three criteria cover each shape: a setting with a single setting_value, a setting
        // with a values list, and a status with a values list. The blacklist also carries a values
        // list.
        String json = "{\"activated_by\":[{\"setting_id\":5,\"setting_value\":3},"
                + "{\"setting_id\":6,\"values\":[1,2]},{\"status_id\":8,\"values\":[7]}],"
                + "\"blacklist\":{\"setting_id\":2,\"values\":[1,4]}}";
        GsonSettingModels.GsonSettingFilter filter = new Gson().fromJson(json, GsonSettingModels.GsonSettingFilter.class);

        Filter proto = filter.toProto();

        assertEquals(Integer.valueOf(3), proto.activated_by.get(0).setting_value);
        // A criterion without a values list gets an empty list in the proto rather than null, and
        // its setting_value carries over on its own.
        assertEquals(Collections.emptyList(), proto.activated_by.get(0).values);
        assertEquals(Arrays.asList(1, 2), proto.activated_by.get(1).values);
        assertEquals(Arrays.asList(7), proto.activated_by.get(2).values);
        assertEquals(Arrays.asList(1, 4), proto.blacklist.values);

        GsonSettingModels.GsonSettingFilter back = GsonSettingModels.GsonSettingFilter.fromProto(proto);
        // On the way back, the blacklist values are a primitive int array again.
        assertArrayEquals(new int[] {1, 4}, back.blacklist.values);
        // This compares whole criterion objects, so it depends on the criterion type's equals.
        assertEquals(filter.activated_by.get(1), back.activated_by.get(1));
        assertEquals(3, back.activated_by.get(0).setting_value);
    }

    /** SettingParser casts the number list it gets to ArrayList. */
    @Test
    public void integerListIsAnArrayList() {
        // The runtime class is checked because a caller casts the result, and a different List
        // type would still pass the equality check below.
        assertTrue(GsonSettingModels.toIntegerList(new int[] {3, 9}) instanceof ArrayList);
        assertEquals(Arrays.asList(3, 9), GsonSettingModels.toIntegerList(new int[] {3, 9}));
    }

    /** A camera's mode map with a group newer than the three known ones still parses, as GroupUnknown. */
    @Test
    public void unknownModeGroupParsesAsGroupUnknown() {
        // Only the group keys differ between the two entries: video maps to GroupVideo, while
        // timelapse matches none of the known groups.
        String json = "{\"camera_mode_map\":[{\"mode_value\":0,\"sub_mode_value\":0,\"wsdk_mode_group_key\":\"video\"},"
                + "{\"mode_value\":4,\"sub_mode_value\":0,\"wsdk_mode_group_key\":\"timelapse\"}]}";
        GsonSettingModels.GsonSettingResponse response = GsonSettingModels.GsonSettingResponse.newInstance(
                new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)));

        assertSame(WsdkModeGroup.GroupVideo, response.cameraModeMap.get(0).wsdkModeGroupKey);
        assertSame(WsdkModeGroup.GroupUnknown, response.cameraModeMap.get(1).wsdkModeGroupKey);
    }
}
