/*
 * Uploads one medium; UploadCancelThrowable extends Throwable, not Exception, so catch (Exception)
 * blocks do not catch it.
 */
package com.torterex.cloud.adapter.mediaUploader;

import com.torterex.cloud.adapter.mediaUploader.exceptions.UploadException;
import com.torterex.cloud.domain.exceptions.UnauthorizedException;

public interface IMediaUploader {
    void beginUpload() throws UnauthorizedException, UploadException;

    void cancelUpload();

    class UploadCancelThrowable extends Throwable {
    }
}
