/*
 * Describes one part-sized upload of a derivative's file: the derivative and upload ids, the item
 * number, the file size, the camera position and the part size. It is built either directly from a
 * DerivativeFile or through the Builder, which supplies defaults for the camera position and the
 * part size. The fields are set once and only have getters.
 */
package com.torterex.cloud.adapter.mediaService.model;

import com.torterex.cloud.adapter.mediaUploader.model.DerivativeFile;

public class CloudUploadRequest 
{
    /**
     * 5 × 1024 × 1024 = 5,242,880 bytes, the part size the Builder uses when setPartSize is never
     * called.
     */
    public static final int DEFAULT_PART_SIZE = 5 * 1024 * 1024;

    private String mDerivativeId;
    private String mUploadId;
    private int mItemNumber;
    private long mFileSize;
    private CameraPosition mCameraPosition;
    private long mPartSize;

    /**
     * Reads every value from the derivative file, so the file must already have a cloud derivative
     * attached, or getId fails on null.
     */
    public CloudUploadRequest(DerivativeFile derivativeFile)
    {
        this.mDerivativeId = derivativeFile.getCloudDerivative().getId();
        this.mUploadId = derivativeFile.getUploadId();
        this.mItemNumber = derivativeFile.getItemNumber();
        // File.length() returns 0 for a missing file rather than throwing, so the size here can be
        // 0.
        this.mFileSize = derivativeFile.getFile().length();
        this.mCameraPosition = derivativeFile.getCameraPosition();
        this.mPartSize = derivativeFile.getPartSize();
    }

    private CloudUploadRequest(Builder builder)
    {
        this.mDerivativeId = builder.mDerivativeId;
        this.mUploadId = builder.mUploadId;
        this.mItemNumber = builder.mItemNumber;
        this.mFileSize = builder.mFileSize;
        this.mCameraPosition = builder.mCameraPosition;
        this.mPartSize = builder.mPartSize;
    }

    public String getDerivativeId()
    {
        return mDerivativeId;
    }

    public String getUploadId()
    {
        return mUploadId;
    }

    public int getItemNumber()
    {
        return mItemNumber;
    }

    public long getFileSize()
    {
        return mFileSize;
    }

    public CameraPosition getCameraPosition()
    {
        return mCameraPosition;
    }

    public long getPartSize()
    {
        return mPartSize;
    }

    public static class Builder
    {
        private String mDerivativeId;
        private String mUploadId;
        private int mItemNumber;
        private long mFileSize;
        /**
         * Defaults apply unless the matching setter is called before build().
         */
        private CameraPosition mCameraPosition = CameraPosition.Default;
        private long mPartSize = DEFAULT_PART_SIZE;

        /**
         * The four required values are fixed at construction, and only the camera position and the
         * part size can be changed afterwards.
         */
        public Builder(String derivativeId, String uploadId, int itemNumber, long fileSize)
        {
            this.mDerivativeId = derivativeId;
            this.mUploadId = uploadId;
            this.mItemNumber = itemNumber;
            this.mFileSize = fileSize;
        }

        public Builder setCameraPosition(CameraPosition cameraPosition)
        {
            this.mCameraPosition = cameraPosition;
            return this;
        }

        public Builder setPartSize(long partSize)
        {
            this.mPartSize = partSize;
            return this;
        }

        public CloudUploadRequest build()
        {
            return new CloudUploadRequest(this);
        }
    }
}
