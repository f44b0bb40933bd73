/*
 * Drives the upload of one derivative from start to finish. beginUpload first makes sure the
 * derivative exists on the media service, creating it when it has no id, or looking it up and
 * skipping it when it is already available. Then each file that the data provider hands out is
 * sent through the file uploader in turn, and finally the derivative is marked available on the
 * service. The data provider is told about each milestone: created, already available, cancelled
 * and available.
 */
package com.torterex.cloud.adapter.mediaUploader;

import android.support.annotation.NonNull;

import com.torterex.cloud.adapter.CloudResponse;
import com.torterex.cloud.adapter.PagedCloudResponse;
import com.torterex.cloud.adapter.mediaService.DerivativeListQuerySpecification;
import com.torterex.cloud.adapter.mediaService.IMediaAdapter;
import com.torterex.cloud.adapter.mediaService.model.CloudDerivative;
import com.torterex.cloud.adapter.mediaUploader.exceptions.AvailableDerivativeException;
import com.torterex.cloud.adapter.mediaUploader.exceptions.DerivativeUploadException;
import com.torterex.cloud.adapter.mediaUploader.exceptions.MissingDerivativeException;
import com.torterex.cloud.adapter.mediaUploader.exceptions.UploadException;
import com.torterex.cloud.adapter.mediaUploader.model.DerivativeFile;
import com.torterex.cloud.domain.ResultKind;
import com.torterex.cloud.domain.exceptions.UnauthorizedException;

public class DerivativeUploader implements IDerivativeUploader
{
    private IMediaAdapter mMediaAdapter;
    private IDataProvider mDataProvider;
    private IFileUploader mFileUploader;

    public DerivativeUploader(@NonNull IMediaAdapter mediaAdapter,
                              @NonNull IFileUploader fileUploader,
                              @NonNull IDataProvider dataProvider)
    {
        this.mMediaAdapter = mediaAdapter;
        this.mFileUploader = fileUploader;
        this.mDataProvider = dataProvider;
    }

    @Override
    public void beginUpload(CloudDerivative derivative)
        throws IMediaUploader.UploadCancelThrowable,
               UnauthorizedException,
               UploadException
    {
        // Files are uploaded only when the check reports ready, so an already available derivative
        // ends the call quietly with nothing sent.
        if(confirmDerivativeIsReadyForUpload(derivative))
        {
            uploadFiles(derivative);
        }
    }

    @Override
    public void cancelUpload()
    {
        mFileUploader.cancelUpload();
    }

    private boolean confirmDerivativeIsReadyForUpload(CloudDerivative derivative)
        throws UnauthorizedException,
               DerivativeUploadException
    {
        String derivativeId = derivative.getId();
        boolean isReady = false;
        // A missing id means the service has no record yet; addDerivative creates one and stores
        // the returned id on the derivative before any upload begins.
        if(derivativeId == null)
        {
            addDerivative(derivative);
            isReady = true;
        }
        else
        {
            isReady = validateExistingDerivative(derivativeId);
        }
        return isReady;
    }

    private boolean validateExistingDerivative(String derivativeId)
        throws DerivativeUploadException
    {
        boolean isReady = false;
        // Asks the service for just this derivative, with a page size of 1, requesting only the
        // availability field.
        PagedCloudResponse<CloudDerivative> response = mMediaAdapter.getDerivatives(createValidationQuerySpec(derivativeId));
        // Both a failed request and an empty result are treated as the derivative not existing,
        // which aborts the upload.
        if(response.getResult() != ResultKind.Success || response.getData().size() == 0)
        {
            throw new MissingDerivativeException("Derivative not found: " + derivativeId);
        }

        // Only the first result is checked, because the query filters on this single id.
        CloudDerivative cloudDerivative = response.getData().get(0);
        try
        {
            validateExistingDerivative(cloudDerivative);
            isReady = true;
        }
        catch(AvailableDerivativeException e){}
        return isReady;
    }

    private DerivativeListQuerySpecification createValidationQuerySpec(String derivativeId)
    {
        return new DerivativeListQuerySpecification.Builder(1)
                .addFieldToResults("available")
                .addDerivativeId(derivativeId)
                .build();
    }

    /**
     * Notifies the data provider before throwing, so callers that catch the exception don't have
     * to repeat the notification.
     */
    private void validateExistingDerivative(CloudDerivative derivative)
        throws AvailableDerivativeException
    {
        if(derivative.getIsAvailable())
        {
            mDataProvider.onDerivativeAlreadyAvailable(derivative);
            throw new AvailableDerivativeException("Derivative is already available: " + derivative.getId());
        }
    }

    private void addDerivative(CloudDerivative derivative)
        throws DerivativeUploadException, UnauthorizedException
    {
        // Failure is checked before reading the data, so the id is only copied from a successful
        // response.
        CloudResponse<CloudDerivative> response = mMediaAdapter.addDerivative(derivative);
        if(response.getResult() != ResultKind.Success)
        {
            throw new DerivativeUploadException(String.format("Unable to add derivative: %s", derivative.getGumi()));
        }
        // The derivative passed in is updated with the service's id, so later steps such as
        // makeDerivativeAvailable use the new id.
        derivative.setId(response.getData().getId());
        mDataProvider.onDerivativeCreated(derivative);
    }

    private void uploadFiles(CloudDerivative derivative)
        throws IMediaUploader.UploadCancelThrowable,
               UploadException,
               UnauthorizedException
    {
        try
        {
            DerivativeFile derivativeFile;
            // The data provider decides the order and the end of the files; the loop stops when it
            // returns null, and with no files it goes straight to marking the derivative
            // available.
            while((derivativeFile = getNextFile(derivative)) != null)
            {
                uploadFile(derivativeFile);
            }
            // Runs only after every file call has returned, so a cancel or exception partway
            // through leaves the derivative not available.
            makeDerivativeAvailable(derivative);
        }
        catch(IMediaUploader.UploadCancelThrowable cancelIndicator)
        {
            // Only cancellation notifies the data provider before it is rethrown; UploadException
            // and UnauthorizedException pass out without a callback.
            mDataProvider.onDerivativeUploadCancelled(derivative);
            throw cancelIndicator;
        }
    }

    private DerivativeFile getNextFile(CloudDerivative derivative)
    {
        return mDataProvider.getNextFile(derivative);
    }

    private void makeDerivativeAvailable(CloudDerivative derivative)
        throws DerivativeUploadException, UnauthorizedException
    {
        String derivativeId = derivative.getId();
        // The id is either the one that addDerivative assigned or the one that was validated
        // earlier.
        CloudResponse response = mMediaAdapter.updateDerivativeAsAvailable(derivativeId);
        if(response.getResult() != ResultKind.Success)
        {
            throw new DerivativeUploadException(String.format("Unable to mark derivative as available: %s", derivativeId));
        }
        mDataProvider.onDerivativeAvailable(derivative);
    }

    private void uploadFile(DerivativeFile derivativeFile)
        throws IMediaUploader.UploadCancelThrowable,
               UploadException,
               UnauthorizedException
    {
        mFileUploader.beginUpload(derivativeFile);
    }
}
