/*
 * Uploads one derivative file to the cloud media service in parts, resuming an upload that has
 * already started. beginUpload first creates a server upload and fetches every page of part
 * authorizations, but only when the file has no upload id yet. It then pulls parts from the data
 * provider one at a time and hands each, wrapped with a listener, to the part uploader. When no
 * parts remain, it marks the upload complete on the server. A cancellation reaches the part
 * uploader through cancelUpload, comes back as CancelException and leaves as
 * UploadCancelThrowable.
 */
package com.torterex.cloud.adapter.mediaUploader;

import android.support.annotation.NonNull;

import com.torterex.cloud.adapter.CloudResponse;
import com.torterex.cloud.adapter.PagedCloudResponse;
import com.torterex.cloud.adapter.mediaService.IMediaAdapter;
import com.torterex.cloud.adapter.mediaService.model.CloudUploadAuthorization;
import com.torterex.cloud.adapter.mediaService.model.CloudUploadRequest;
import com.torterex.cloud.adapter.mediaUploader.exceptions.FileUploadException;
import com.torterex.cloud.adapter.mediaUploader.exceptions.UploadException;
import com.torterex.cloud.adapter.mediaUploader.model.DerivativeFile;
import com.torterex.cloud.adapter.mediaUploader.model.FilePart;
import com.torterex.cloud.domain.ResultKind;
import com.torterex.cloud.domain.exceptions.UnauthorizedException;

public class FileUploader implements IFileUploader {
    /**
     * Number of authorizations asked for per page in getAuthorizations; the server's total page
     * count decides how many pages are fetched.
     */
    private static final int DEFAULT_PER_PAGE = 100;
    private IMediaAdapter mMediaAdapter;
    private IFilePartUploader mFilePartUploader;
    private IDataProvider mDataProvider;

    public FileUploader(@NonNull IMediaAdapter mediaAdapter, @NonNull IFilePartUploader filePartUploader, @NonNull IDataProvider dataProvider) {
        mMediaAdapter = mediaAdapter;
        mFilePartUploader = filePartUploader;
        mDataProvider = dataProvider;
    }

    @Override
    public void beginUpload(DerivativeFile derivativeFile) throws IMediaUploader.UploadCancelThrowable, UnauthorizedException, UploadException {
        // Runs first so that the upload id and authorizations exist before any part is sent; a
        // file that already carries an upload id goes straight to its remaining parts.
        prepareFileUploadIfNotPreviouslyCreated(derivativeFile);
        uploadFileParts(derivativeFile);
    }

    @Override
    public void cancelUpload() {
        // Only flags the part uploader; beginUpload ends as cancelled once a part upload throws
        // CancelException.
        mFilePartUploader.requestCancel();
    }

    private void uploadFileParts(DerivativeFile derivativeFile) throws IMediaUploader.UploadCancelThrowable, UnauthorizedException, FileUploadException {
        try {
            FilePart nextFilePart;
            // Ends only when the data provider returns null, so the provider must stop handing
            // back parts that are done; this loop keeps no record of sent parts.
            while ((nextFilePart = getNextFilePart(derivativeFile)) != null) {
                uploadFilePart(nextFilePart);
            }
            // Reached only after the loop ends, so a cancelled or failing part never marks the
            // file complete.
            markFileComplete(derivativeFile);
        } catch (IFilePartUploader.CancelException exception) {
            // The cancellation is recorded first and then rethrown as UploadCancelThrowable, so
            // beginUpload's caller gets an exception instead of a normal return.
            mDataProvider.onFileUploadCancelled(derivativeFile);
            throw new IMediaUploader.UploadCancelThrowable();
        }
    }

    private void uploadFilePart(FilePart nextFilePart) throws IFilePartUploader.CancelException {
        // Each part goes to the part uploader together with a new PartUploadSet and listener from
        // createPartUploadSet.
        mFilePartUploader.uploadFilePart(createPartUploadSet(nextFilePart));
    }

    private void markFileComplete(DerivativeFile derivativeFile) throws FileUploadException, UnauthorizedException {
        // Update status so we know the file is uploaded
        CloudResponse cloudResponse = mMediaAdapter.updateUpload(new CloudUploadRequest(derivativeFile));
        // Any non-Success result leaves the file unreported to the data provider and raises
        // FileUploadException naming the derivative id and item number.
        if (cloudResponse.getResult() == ResultKind.Success) {
            mDataProvider.onFileUploadComplete(derivativeFile);
        } else {
            throw new FileUploadException(String.format("Unable to mark upload as complete: %s, %d", derivativeFile.getCloudDerivative().getId(), derivativeFile.getItemNumber()));
        }
    }

    private FilePart getNextFilePart(DerivativeFile derivativeFile) {
        return mDataProvider.getNextFilePart(derivativeFile);
    }

    private PartUploadSet createPartUploadSet(FilePart nextFilePart) {
        // A new FilePartUploadListener is built for each part from the data provider and this
        // uploader.
        return new PartUploadSet(nextFilePart,
                new FilePartUploadListener(mDataProvider, this));
    }

    private void prepareFileUploadIfNotPreviouslyCreated(DerivativeFile derivativeFile) throws FileUploadException, UnauthorizedException {
        // A null upload id means no server upload exists yet; once createUpload stores one, a
        // later beginUpload on the same file reuses it and skips the authorization fetch.
        if (derivativeFile.getUploadId() == null) {
            createUpload(derivativeFile);
            // Must follow createUpload, because createAuthorizationRequest reads the upload id
            // that createUpload stores on the file.
            getAuthorizations(derivativeFile);
        }
    }

    private void createUpload(DerivativeFile derivativeFile) throws FileUploadException, UnauthorizedException {
        CloudResponse<String> uploadCloudResponse = mMediaAdapter.createUpload(derivativeFile.getCloudDerivative().getId(), derivativeFile.getItemNumber(), derivativeFile.getCameraPosition());
        validateCreateUploadResponse(uploadCloudResponse);
        // Stored on the file before onUploadCreated, so the data provider is handed a file that
        // already carries the new id.
        derivativeFile.setUploadId(uploadCloudResponse.getData());
        mDataProvider.onUploadCreated(derivativeFile);
    }

    private void validateCreateUploadResponse(CloudResponse uploadCloudResponse) throws FileUploadException {
        if (uploadCloudResponse.getResult() != ResultKind.Success) {
            throw new FileUploadException("Unable to create upload id");
        }
    }

    private void getAuthorizations(DerivativeFile derivativeFile) throws FileUploadException, UnauthorizedException {
        // Starts at 1 so the first page is always fetched; each response then resets it, e.g. a
        // reply of 3 total pages makes the loop go on to request pages 2 and 3.
        int totalPages = 1;
        CloudUploadRequest request = createAuthorizationRequest(derivativeFile);
        for (int page = 1; page <= totalPages; page++) {
            PagedCloudResponse<CloudUploadAuthorization> authorizationResponse = mMediaAdapter.getAuthorizations(request, page, DEFAULT_PER_PAGE);
            // Checked before notifying, so a failing page throws after the earlier pages'
            // authorizations have already gone to the data provider.
            validateAuthorizationResponse(authorizationResponse);
            notifyClientOfAuthorizations(derivativeFile, authorizationResponse);
            totalPages = authorizationResponse.getTotalPages();
        }
    }

    private void validateAuthorizationResponse(PagedCloudResponse<CloudUploadAuthorization> authorizationResponse) throws FileUploadException {
        if (authorizationResponse.getResult() != ResultKind.Success) {
            throw new FileUploadException("Unable to obtain authorizations");
        }
    }

    private CloudUploadRequest createAuthorizationRequest(DerivativeFile derivativeFile) {
        // The request carries the file's byte length and part size along with the derivative id,
        // upload id and item number.
        return new CloudUploadRequest.Builder(
                derivativeFile.getCloudDerivative().getId(), derivativeFile.getUploadId(), derivativeFile.getItemNumber(), derivativeFile.getFile().length())
                .setCameraPosition(derivativeFile.getCameraPosition())
                .setPartSize(derivativeFile.getPartSize())
                .build();
    }

    private void notifyClientOfAuthorizations(DerivativeFile derivativeFile, PagedCloudResponse<CloudUploadAuthorization> authorizationResponse) {
        mDataProvider.onAuthorizations(derivativeFile, authorizationResponse.getData());
    }
}
