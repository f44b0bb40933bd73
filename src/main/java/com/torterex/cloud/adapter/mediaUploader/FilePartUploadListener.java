/*
 * Forwards each part-upload event to the data provider, tagged with the upload set's FilePart. An
 * upload error also cancels the whole file upload, so one failed part stops the remaining parts.
 */
package com.torterex.cloud.adapter.mediaUploader;

public class FilePartUploadListener implements PartUploadSet.IListener
{
    private IDataProvider mDataProvider;
    private IFileUploader mFileUploader;

    public FilePartUploadListener(IDataProvider dataProvider,
                                  IFileUploader fileUploader)
    {
        mDataProvider = dataProvider;
        mFileUploader = fileUploader;
    }

    @Override
    public void onUploadStart(PartUploadSet uploadSet)
    {
        mDataProvider.onPartUploadStart(uploadSet.getFilePart());
    }

    @Override
    public void onUploadError(PartUploadSet uploadSet, Exception exception)
    {
        mDataProvider.onPartError(uploadSet.getFilePart(), exception);
        // Reports the error first and then cancels, so the data provider records the failed part
        // before the other parts see the cancel.
        mFileUploader.cancelUpload();
    }

    @Override
    public void onUploadProgress(PartUploadSet uploadSet, long progress, long max)
    {
        mDataProvider.onPartUploadProgress(uploadSet.getFilePart(), progress, max);
    }

    @Override
    public void onUploadComplete(PartUploadSet uploadSet)
    {
        mDataProvider.onPartUploaded(uploadSet.getFilePart());
    }

    @Override
    public void onUploadCancelled(PartUploadSet uploadSet)
    {
        mDataProvider.onPartCancelled(uploadSet.getFilePart());
    }

}
