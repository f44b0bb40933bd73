/*
 * Uploads one cloud derivative per beginUpload call; MediaUploader treats an UploadCancelThrowable
 * from it as a cancelled medium.
 */
package com.torterex.cloud.adapter.mediaUploader;

import com.torterex.cloud.adapter.mediaService.model.CloudDerivative;
import com.torterex.cloud.adapter.mediaUploader.exceptions.UploadException;
import com.torterex.cloud.domain.exceptions.UnauthorizedException;

public interface IDerivativeUploader {
    void beginUpload(CloudDerivative cloudDerivative) throws IMediaUploader.UploadCancelThrowable, UnauthorizedException, UploadException;

    void cancelUpload();
}
