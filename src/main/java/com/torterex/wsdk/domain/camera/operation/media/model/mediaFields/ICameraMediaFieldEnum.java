package com.torterex.wsdk.domain.camera.operation.media.model.mediaFields;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An optional per-item field of the camera's media list.
 */
public interface ICameraMediaFieldEnum {
    /**
     * Every constant of every field enum, so a field name read from the camera can be looked up.
     */
    ICameraMediaFieldEnum[] allValues = join(CameraMediaBooleanField.values(),
            CameraMediaIntegerField.values(), CameraMediaIntegerArrayField.values());

    private static ICameraMediaFieldEnum[] join(ICameraMediaFieldEnum[]... groups) {
        List<ICameraMediaFieldEnum> all = new ArrayList<>();
        for (ICameraMediaFieldEnum[] group : groups) {
            all.addAll(Arrays.asList(group));
        }
        return all.toArray(new ICameraMediaFieldEnum[all.size()]);
    }
}
