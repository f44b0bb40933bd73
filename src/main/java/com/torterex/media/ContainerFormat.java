/*
 * Describes a media container by its MIME type and file extension.
 */
package com.torterex.media;

public interface ContainerFormat {
    String getMimeType();

    String getExtension();
}
