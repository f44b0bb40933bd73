/*
 * Sends a single file part; FileUploader calls requestCancel to cancel and treats a
 * CancelException from uploadFilePart as a cancelled file.
 */
package com.torterex.cloud.adapter.mediaUploader;

import android.support.annotation.NonNull;

public interface IFilePartUploader {
    interface IFactory {
        IFilePartUploader create();
    }

    void uploadFilePart(@NonNull final PartUploadSet partUploadSet) throws CancelException;

    void requestCancel();

    class CancelException extends Exception {

    }

    class UploadURLException extends Exception {
    }
}
