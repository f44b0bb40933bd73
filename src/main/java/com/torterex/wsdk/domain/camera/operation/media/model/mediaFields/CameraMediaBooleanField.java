package com.torterex.wsdk.domain.camera.operation.media.model.mediaFields;

/**
 * Optional media-list fields the camera sends as 0/1.
 */
public enum CameraMediaBooleanField implements ICameraMediaFieldEnum {
    Clip,
    WDR,
    HasRaw,
    HasMetadata,
    Uploaded,
    EIS,
    Transcode,
    HasProtuneAudio
}
