package com.torterex.wsdk.domain.camera.operation.media.model.mediaFields;

/**
 * Optional media-list fields holding one integer.
 */
public enum CameraMediaIntegerField implements ICameraMediaFieldEnum {
    HiLightCount,
    Duration
}
