package com.torterex.wsdk.domain.camera.operation.media.model;

/**
 * Encapsulate creation of a {@code TCameraMedia} from one parsed media-list item.
 * @param <TCameraMedia> Media type to populate
 */
public interface ICameraMediaFactory<TCameraMedia> {
    TCameraMedia createCameraMedia(GpCameraMedia media);
}
