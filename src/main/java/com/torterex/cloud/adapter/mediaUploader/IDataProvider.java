/*
 * Source of upload work and sink for upload events: the uploaders ask it for the next derivative,
 * file or part and report the outcome of each stage back to it.
 */
package com.torterex.cloud.adapter.mediaUploader;

import com.torterex.cloud.adapter.mediaService.model.CloudDerivative;
import com.torterex.cloud.adapter.mediaService.model.CloudUploadAuthorization;
import com.torterex.cloud.adapter.mediaUploader.model.DerivativeFile;
import com.torterex.cloud.adapter.mediaUploader.model.FilePart;

import java.util.List;

public interface IDataProvider {
    void onPartUploadStart(FilePart filePart);

    void onPartUploadProgress(FilePart filePart, long bytesRead, long totalBytes);

    void onPartUploaded(FilePart filePart);

    void onPartError(FilePart filePart, Exception exception);

    void onPartCancelled(FilePart filePart);

    /**
     * FileUploader keeps sending parts until this returns null.
     */
    FilePart getNextFilePart(DerivativeFile derivativeFile);

    /**
     * Called once per authorization page, so one file may receive several lists.
     */
    void onAuthorizations(DerivativeFile derivativeFile, List<CloudUploadAuthorization> authorizations);

    void onFileUploadComplete(DerivativeFile derivativeFile);

    void onFileUploadCancelled(DerivativeFile derivativeFile);

    /**
     * MediaUploader marks the medium complete once this returns null.
     */
    CloudDerivative getNextDerivative(String itemId);

    void onDerivativeUploadCancelled(CloudDerivative cloudDerivative);

    void clearFileUploadIdAndrequeueAllFileParts(DerivativeFile derivativeFile);

    void onMediumUploadComplete(String mediumId);

    void onMediumUploadCancelled(String mediumId);

    DerivativeFile getNextFile(CloudDerivative cloudDerivative);

    void onUploadCreated(DerivativeFile derivativeFile);

    void onDerivativeCreated(CloudDerivative cloudDerivative);

    void onDerivativeAlreadyAvailable(CloudDerivative cloudDerivative);

    void onDerivativeAvailable(CloudDerivative cloudDerivative);
}
