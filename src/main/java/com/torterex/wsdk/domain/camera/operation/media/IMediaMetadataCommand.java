/*
 * Contract for commands that build a request path from a primary file name.
 */
package com.torterex.wsdk.domain.camera.operation.media;

interface IMediaMetadataCommand {
    public String getUriPath(String primaryFileName);
}
