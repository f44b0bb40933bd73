/*
 * URL templates for media metadata with a host placeholder, and relative paths that the hilight
 * commands extend with their own query.
 */
package com.torterex.wsdk.domain.camera.operation.media;

class MediaListConstants {
    static final String MEDIA_METADATA = "http://%1$s:8080/gp/gpMediaMetadata";
    static final String MEDIA_METADATA2 = "http://%1$s:8080/gp/gpMediaMetadata2";

    static final String GPCONTROL_HILIGHT_VIDEO_BASE = "/command/storage/tag_moment/playback";
    static final String GPCONTROL_HILIGHT_PHOTO_BASE = "/command/storage/tag_moment/playback/photo";
}
