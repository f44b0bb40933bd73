/*
 * Pairs one file part with the listener that receives its start, progress, completion, error and
 * cancel events; FileUploader builds one per part for the part uploader.
 */
package com.torterex.cloud.adapter.mediaUploader;

import android.support.annotation.NonNull;

import com.torterex.cloud.adapter.mediaUploader.model.DerivativeFile;
import com.torterex.cloud.adapter.mediaUploader.model.FilePart;

class PartUploadSet {
    FilePart mFilePart;
    IListener mListener;

    public PartUploadSet(@NonNull FilePart filePart, @NonNull IListener listener) {
        mFilePart = filePart;
        mListener = listener;
    }

    public FilePart getFilePart() {
        return mFilePart;
    }

    public IListener getListener() {
        return mListener;
    }

    /**
     * Delegates to the part, so callers can check whether this set belongs to a given file.
     */
    public boolean isPartOf(@NonNull DerivativeFile file) {
        return mFilePart.isPartOf(file);
    }

    interface IListener {
        void onUploadProgress(PartUploadSet partUploadSet, long bytes, long size);

        void onUploadStart(PartUploadSet partUploadSet);

        void onUploadComplete(PartUploadSet partUploadSet);

        void onUploadError(PartUploadSet partUploadSet, Exception exception);

        void onUploadCancelled(PartUploadSet partUploadSet);
    }
}
