/*
 * Holds a session file's name, camera path, size in bytes and modified time as a mutable bean,
 * with value equality over all four fields.
 */
package com.torterex.wsdk.domain.camera.operation.media.model;

public class GpCameraSessionFile {

    private String mFileName;
    private String mFilePathOnCamera;
    private long mFileSize;
    private long mModified;

    public GpCameraSessionFile() {}

    /**
     * This constructor is package-private, so only code in this package can copy a file; each
     * field is taken through its getter.
     */
    GpCameraSessionFile(GpCameraSessionFile otherFile) {
        this.mFileName = otherFile.getFileName();
        this.mFilePathOnCamera = otherFile.getFilePathOnCamera();
        this.mFileSize = otherFile.getFileSize();
        this.mModified = otherFile.getModifiedDate();
    }

    public String getFileName() {
        return mFileName;
    }

    public void setFileName(String fileName) {
        mFileName = fileName;
    }

    public String getFilePathOnCamera() {
        return mFilePathOnCamera;
    }

    public void setFilePathOnCamera(String filePathOnCamera) {
        mFilePathOnCamera = filePathOnCamera;
    }

    public long getModifiedDate() {
        return mModified;
    }

    public void setModifiedDate(long modified) {
        mModified = modified;
    }

    public long getFileSize() {
        return mFileSize;
    }

    public void setFileSize(long sizeInBytes) {
        mFileSize = sizeInBytes;
    }

    //region Equals and hash

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // An exact class match stops any subclass instance from equaling a base instance.
        if (o == null || getClass() != o.getClass()) return false;

        GpCameraSessionFile that = (GpCameraSessionFile) o;

        if (mFileSize != that.mFileSize) return false;
        if (mModified != that.mModified) return false;
        // The ternaries compare strings null-safely: two nulls count as equal, but a null against
        // a value does not.
        if (mFilePathOnCamera != null ? !mFilePathOnCamera.equals(that.mFilePathOnCamera)
                : that.mFilePathOnCamera != null) return false;
        // The double negation returns true when the names are equal or both are null.
        return !(mFileName != null ? !mFileName.equals(that.mFileName) : that.mFileName != null);
    }

    @Override
    public int hashCode() {
        // Null strings hash as 0, and each long folds its high 32 bits into its low 32 bits,
        // matching the fields that equals checks.
        int result = mFileName != null ? mFileName.hashCode() : 0;
        result = 31 * result + (mFilePathOnCamera != null ? mFilePathOnCamera.hashCode() : 0);
        result = 31 * result + (int) (mFileSize ^ (mFileSize >>> 32));
        result = 31 * result + (int) (mModified ^ (mModified >>> 32));
        return result;
    }

    //endregion
}
