/*
 * Uploads every pending derivative of one medium, then marks the medium complete on the server.
 * beginUpload first checks that the medium exists and is not already finished. It then asks the
 * data provider for derivatives one by one and passes each to the derivative uploader. A cancel
 * request goes on to the derivative uploader, and the UploadCancelThrowable that results is caught
 * here and reported to the data provider. In that case beginUpload returns normally without
 * completing the medium.
 */
package com.torterex.cloud.adapter.mediaUploader;

import android.support.annotation.NonNull;

import com.torterex.cloud.adapter.CloudResponse;
import com.torterex.cloud.adapter.mediaService.IMediaAdapter;
import com.torterex.cloud.adapter.mediaService.model.CloudDerivative;
import com.torterex.cloud.adapter.mediaService.model.CloudMedia;
import com.torterex.cloud.adapter.mediaUploader.exceptions.CompletedMediumException;
import com.torterex.cloud.adapter.mediaUploader.exceptions.MediumUploadException;
import com.torterex.cloud.adapter.mediaUploader.exceptions.MissingMediumException;
import com.torterex.cloud.adapter.mediaUploader.exceptions.UploadException;
import com.torterex.cloud.domain.ResultKind;
import com.torterex.cloud.domain.exceptions.UnauthorizedException;

import java.util.Date;

public class MediaUploader implements IMediaUploader {

    public static final int SLEEP_DURATION = 1000;
    private IMediaAdapter mMediaAdapter;
    private IDerivativeUploader mDerivativeUploader;
    private IDataProvider mDataProvider;
    private String mMediumId;

    public MediaUploader(@NonNull IMediaAdapter mediaAdapter, @NonNull IDerivativeUploader derivativeUploader, @NonNull IDataProvider dataProvider, @NonNull String mediumId) {
        mMediaAdapter = mediaAdapter;
        mDerivativeUploader = derivativeUploader;
        mDataProvider = dataProvider;
        mMediumId = mediumId;
    }

    @Override
    public void beginUpload() throws UnauthorizedException, UploadException {
        validateMedium();
        uploadDerivatives();
    }

    @Override
    public void cancelUpload() {
        mDerivativeUploader.cancelUpload();
    }

    private void validateMedium() throws UnauthorizedException, MediumUploadException {
        CloudResponse<CloudMedia> response = mMediaAdapter.getMedia(mMediumId);
        // A non-Success lookup is treated as a missing medium; a medium found with a completion
        // time throws CompletedMediumException so that it is not uploaded again.
        if (response.getResult() != ResultKind.Success) {
            throw new MissingMediumException("Media item not found: " + mMediumId);
        } else if (response.getData().getUploadCompletedAt() != null) {
            throw new CompletedMediumException("Media item is fully uploaded: " + mMediumId);
        }
    }

    private void uploadDerivatives() throws UploadException, UnauthorizedException {
        try {
            CloudDerivative nextDerivative;
            // Ends when the data provider returns null, the only path to completeMedium; an
            // UploadException or UnauthorizedException from a derivative propagates and skips
            // completion.
            while ((nextDerivative = getNextDerivative()) != null) {
                uploadDerivative(nextDerivative);
            }
            completeMedium();
        } catch (UploadCancelThrowable uploadCancelThrowable) {
            // The cancellation is not rethrown after the data provider is told, so callers of
            // beginUpload see a plain return.
            mDataProvider.onMediumUploadCancelled(mMediumId);
        }
    }

    private CloudDerivative getNextDerivative() {
        return mDataProvider.getNextDerivative(mMediumId);
    }

    private void completeMedium() throws MediumUploadException, UnauthorizedException {
        // Sends the current time as the completion time; a non-Success reply throws
        // MediumUploadException and onMediumUploadComplete is not called.
        CloudResponse<CloudMedia> cloudMediaCloudResponse = mMediaAdapter.completeMediaUpload(mMediumId, new Date(System.currentTimeMillis()));
        if (cloudMediaCloudResponse.getResult() == ResultKind.Success) {
            mDataProvider.onMediumUploadComplete(mMediumId);
        } else {
            throw new MediumUploadException(String.format("Unable to mark medium as complete: %s", mMediumId));
        }
    }

    private void uploadDerivative(CloudDerivative nextDerivative) throws UploadCancelThrowable, UploadException, UnauthorizedException {
        mDerivativeUploader.beginUpload(nextDerivative);
    }
}
