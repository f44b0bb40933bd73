/*
 * Holds one media item's ids, camera paths, file sizes, dates, quality, point of view and file
 * type in a mutable bean filled through setters. A package-private copy constructor lets
 * subclasses such as GpCameraMediaWithFields start from an existing item. Equality and hashing
 * cover every field except the created date. Both treat the three enum fields as never null,
 * relying on their defaults and the @NonNull setters.
 */
package com.torterex.wsdk.domain.camera.operation.media.model;

import android.support.annotation.NonNull;

import com.torterex.wsdk.domain.camera.operation.media.filename.FileType;
import com.torterex.wsdk.domain.camera.operation.media.filename.MediaQuality;
import com.torterex.wsdk.domain.camera.operation.media.filename.PointOfView;

/**
 * Represents the entity of Media on GoPro Camera.
 */
public class GpCameraMedia {

    private int mFolderId;
    private int mType;
    private int mGroupId;
    private int mFileId;
    private String mFilePathOnCamera;
    private long mHighResFileSize;
    private String mHighResVideoPath;
    private long mLowResFileSize;
    private String mLowResVideoPath;
    /**
     * Starts true, so a new item claims a low-resolution companion until setHasLrv(false) is
     * called.
     */
    private boolean mHasLrv = true;
    private boolean mIsVideo = false;
    private long mModified;
    /**
     * -1 marks an unset created date; getCreatedDate treats any value of zero or less the same
     * way.
     */
    private long mCreated = -1;

    /**
     * These enum defaults keep the fields non-null, which hashCode depends on because it calls
     * hashCode() on them without a null check.
     */
    private MediaQuality mQuality = MediaQuality.UNKNOWN;
    private PointOfView mPointOfView = PointOfView.SINGLE;
    private FileType mFileType = FileType.UNKNOWN;

    public GpCameraMedia() {
    }

    /**
     * Reads mCreated directly rather than through getCreatedDate, which would replace an unset
     * value with the modified date and make the copy look as if it had a real created date.
     */
    GpCameraMedia(GpCameraMedia other) {
        this.mFolderId = other.getFolderId();
        this.mType = other.getType();
        this.mGroupId = other.getGroupId();
        this.mFileId = other.getFileId();
        this.mFilePathOnCamera = other.getFilePathOnCamera();
        this.mHighResFileSize = other.getHighResFileSize();
        this.mHighResVideoPath = other.getHighResVideoPath();
        this.mLowResFileSize = other.getLowResFileSize();
        this.mLowResVideoPath = other.getLowResVideoPath();
        this.mHasLrv = other.hasLrv();
        this.mIsVideo = other.isVideo();
        this.mModified = other.getModifiedDate();
        this.mCreated = other.mCreated;
        this.mQuality = other.getQuality();
        this.mPointOfView = other.getPointOfView();
        this.mFileType = other.getFileType();
    }

    // Getters & setters

    public int getFolderId() {
        return mFolderId;
    }

    /**
     * Set the folder ID for this media item
     *
     * @param folderId Folder Id
     */
    public void setFolderId(int folderId) {
        mFolderId = folderId;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public int getGroupId() {
        return mGroupId;
    }

    public void setGroupId(int groupId) {
        mGroupId = groupId;
    }

    public int getFileId() {
        return mFileId;
    }

    public void setFileId(int fileId) {
        mFileId = fileId;
    }

    public long getHighResFileSize() {
        return mHighResFileSize;
    }

    public void setHighResFileSize(long highResFileSize) {
        mHighResFileSize = highResFileSize;
    }

    public long getLowResFileSize() {
        return mLowResFileSize;
    }

    public void setLowResFileSize(long lowResFileSize) {
        mLowResFileSize = lowResFileSize;
    }

    public boolean hasLrv() {
        return mHasLrv;
    }

    public void setHasLrv(boolean hasLrv) {
        mHasLrv = hasLrv;
    }

    public boolean isVideo() {
        return mIsVideo;
    }

    public void setIsVideo(boolean isVideo) {
        mIsVideo = isVideo;
    }

    public long getModifiedDate() {
        return mModified;
    }

    public void setModifiedDate(long modified) {
        mModified = modified;
    }

    /**
     * For example, created -1 and modified 1500 return 1500, while created 1200 returns 1200; zero
     * also counts as unset.
     */
    public long getCreatedDate() {
        // if we don't have a legit created date, just return the modified date
        return mCreated > 0L ? mCreated : mModified;
    }

    public void setCreatedDate(long created) {
        mCreated = created;
    }

    public String getFilePathOnCamera() {
        return mFilePathOnCamera;
    }

    public void setFilePathOnCamera(String filePathOnCamera) {
        mFilePathOnCamera = filePathOnCamera;
    }

    public String getLowResVideoPath() {
        return mLowResVideoPath;
    }

    public void setLowResVideoPath(String lowResVideoPath) {
        mLowResVideoPath = lowResVideoPath;
    }

    public String getHighResVideoPath() {
        return mHighResVideoPath;
    }

    public void setHighResVideoPath(String highResVideoPath) {
        mHighResVideoPath = highResVideoPath;
    }

    public MediaQuality getQuality() {
        return mQuality;
    }

    /**
     * Sets the quality of the primary media file
     *
     * @param quality Quality to set
     */
    public void setQuality(@NonNull MediaQuality quality) {
        mQuality = quality;
    }

    public PointOfView getPointOfView() {
        return mPointOfView;
    }

    public void setPointOfView(@NonNull PointOfView pointOfView) {
        mPointOfView = pointOfView;
    }

    public FileType getFileType() {
        return mFileType;
    }

    public void setFileType(@NonNull FileType fileType) {
        mFileType = fileType;
    }

    //region Equals and hash

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // An exact class match means a GpCameraMediaWithFields is never equal to a plain
        // GpCameraMedia, even when the base fields are identical.
        if (o == null || getClass() != o.getClass()) return false;

        GpCameraMedia that = (GpCameraMedia) o;

        if (mFolderId != that.mFolderId) return false;
        if (mType != that.mType) return false;
        if (mGroupId != that.mGroupId) return false;
        if (mFileId != that.mFileId) return false;
        if (mHighResFileSize != that.mHighResFileSize) return false;
        if (mLowResFileSize != that.mLowResFileSize) return false;
        if (mHasLrv != that.mHasLrv) return false;
        if (mIsVideo != that.mIsVideo) return false;
        // mCreated is not compared here or hashed below, so items that differ only in created date
        // are equal.
        if (mModified != that.mModified) return false;
        if (mFilePathOnCamera != null ? !mFilePathOnCamera.equals(that.mFilePathOnCamera) :
                that.mFilePathOnCamera != null)
            return false;
        if (mLowResVideoPath != null ? !mLowResVideoPath.equals(that.mLowResVideoPath) :
                that.mLowResVideoPath != null)
            return false;
        if (mHighResVideoPath != null ? !mHighResVideoPath.equals(that.mHighResVideoPath) :
                that.mHighResVideoPath != null)
            return false;

        // Enum constants are singletons, so an identity comparison is enough for these three
        // fields.
        if (mPointOfView != that.mPointOfView)
            return false;

        if (mQuality != that.mQuality)
            return false;

        return mFileType == that.mFileType;

    }

    @Override
    public int hashCode() {
        // Folds the same fields that equals checks into one value with the usual multiply-by-31
        // scheme, so equal objects get equal hashes.
        int result = mFolderId;
        result = 31 * result + mType;
        result = 31 * result + mGroupId;
        result = 31 * result + mFileId;
        result = 31 * result + (mFilePathOnCamera != null ? mFilePathOnCamera.hashCode() : 0);
        // Each long is reduced to an int by XORing its upper 32 bits onto its lower 32 bits, so
        // both halves affect the hash; for example, size 4294967297 (2^32+1) gives 2^32, which
        // casts to 0.
        result = 31 * result + (int) (mHighResFileSize ^ (mHighResFileSize >>> 32));
        result = 31 * result + (int) (mLowResFileSize ^ (mLowResFileSize >>> 32));
        result = 31 * result + (mLowResVideoPath != null ? mLowResVideoPath.hashCode() : 0);
        result = 31 * result + (mHighResVideoPath != null ? mHighResVideoPath.hashCode() : 0);
        result = 31 * result + (mHasLrv ? 1 : 0);
        result = 31 * result + (mIsVideo ? 1 : 0);
        result = 31 * result + (int) (mModified ^ (mModified >>> 32));
        // Calling hashCode() on these enums requires them to be non-null; a null passed to a
        // setter despite @NonNull would make this line throw.
        result = 31 * result + mQuality.hashCode();
        result = 31 * result + mPointOfView.hashCode();
        result = 31 * result + mFileType.hashCode();
        return result;
    }

    //endregion
}
