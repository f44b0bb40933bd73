package com.torterex.wsdk.domain.camera.operation.media.model.mediaFields;

/**
 * Optional media-list fields holding an array of integers.
 */
public enum CameraMediaIntegerArrayField implements ICameraMediaFieldEnum {
    HiLights
}
