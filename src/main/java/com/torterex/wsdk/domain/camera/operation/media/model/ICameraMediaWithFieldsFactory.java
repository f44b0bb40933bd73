package com.torterex.wsdk.domain.camera.operation.media.model;

import android.support.v4.util.ArrayMap;

import com.torterex.wsdk.domain.camera.operation.media.model.mediaFields.CameraMediaBooleanField;
import com.torterex.wsdk.domain.camera.operation.media.model.mediaFields.CameraMediaIntegerArrayField;
import com.torterex.wsdk.domain.camera.operation.media.model.mediaFields.CameraMediaIntegerField;

/**
 * Encapsulate creation of a {@code TCameraMedia} and associated fields
 * @param <TCameraMedia> Media type to populate
 */
public interface ICameraMediaWithFieldsFactory<TCameraMedia> {
    /**
     * Creates a new CameraMedia that contains information as defined in arguments
     *
     * @param cameraMedia
     * @param foundBooleanFields
     * @param foundIntegerFields
     * @param foundIntegerArrayFields
     * @return new instance of TCameraMedia
     */
    TCameraMedia createCameraMedia(final GpCameraMedia cameraMedia,
                                              final ArrayMap<CameraMediaBooleanField, Boolean> foundBooleanFields,
                                              final ArrayMap<CameraMediaIntegerField, Integer> foundIntegerFields,
                                              final ArrayMap<CameraMediaIntegerArrayField, Integer[]> foundIntegerArrayFields);
}
