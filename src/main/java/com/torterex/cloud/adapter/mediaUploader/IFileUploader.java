/*
 * Uploads one derivative file; FileUploader resumes a file that already has an upload id and
 * signals cancellation with UploadCancelThrowable.
 */
package com.torterex.cloud.adapter.mediaUploader;

import com.torterex.cloud.adapter.mediaUploader.exceptions.UploadException;
import com.torterex.cloud.adapter.mediaUploader.model.DerivativeFile;
import com.torterex.cloud.domain.exceptions.UnauthorizedException;

public interface IFileUploader {
    void beginUpload(DerivativeFile derivativeFile) throws IMediaUploader.UploadCancelThrowable, UnauthorizedException, UploadException;

    void cancelUpload();
}
