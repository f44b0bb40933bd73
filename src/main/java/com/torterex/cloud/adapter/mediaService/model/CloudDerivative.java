/*
 * Holds one media derivative record and converts it in both directions between the media service's
 * wire objects and a Java value. createDerivative reads a GetDerivativeResponse field by field
 * into a Builder and splits the comma-separated camera positions, then build() hands the Builder
 * to the private constructor. prepRequestObject goes the other way: it writes the fields onto an
 * AddDerivativeRequest and joins the positions with commas again. equals and hashCode use all
 * nineteen fields, so instances are compared by value rather than identity.
 */
package com.torterex.cloud.adapter.mediaService.model;

import com.torterex.cloud.proxy.MediaService;
import com.torterex.cloud.utils.CloudUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CloudDerivative {

    private String mId;
    private boolean mIsAvailable;
    private int mBitRate;
    /**
     * Kept in the order the positions appear in the source string or were added to the Builder;
     * for builder-built instances it is never null, which prepRequestObject relies on when it
     * calls size().
     */
    private List<CameraPosition> mCameraPositions;
    private String mFileExtension;
    private Date mCreatedAt;
    private Date mUpdatedAt;
    private String mUserId;
    private float mFramesPerSecond;
    private String mGumi;
    private int mHeight;
    private int mWidth;
    private boolean mIsPublic;
    private int mItemCount;
    private String mLabel;
    private String mMediumId;
    private String mProfile;
    private String mTranscodeSource;
    private DerivativeType mType;

    /**
     * Reached only through Builder.build(); scalar fields and references are taken over as they
     * are.
     */
    private CloudDerivative(Builder builder) {
        mId = builder.mId;
        mIsAvailable = builder.mIsAvailable;
        mBitRate = builder.mBitRate;
        mFileExtension = builder.mFileExtension;
        mCreatedAt = builder.mCreatedAt;
        mUpdatedAt = builder.mUpdatedAt;
        mUserId = builder.mUserId;
        mFramesPerSecond = builder.mFramesPerSecond;
        mGumi = builder.mGumi;
        mHeight = builder.mHeight;
        mWidth = builder.mWidth;
        mIsPublic = builder.mIsPublic;
        mItemCount = builder.mItemCount;
        mLabel = builder.mLabel;
        mMediumId = builder.mMediumId;
        mProfile = builder.mProfile;
        mTranscodeSource = builder.mTranscodeSource;
        mType = builder.mType;
        // Copying into a fresh list means positions added to the same Builder after build() do not
        // appear in this object, and each build() from one Builder gets its own list. The capacity
        // is set to the source size so the copy does not regrow.
        mCameraPositions = new ArrayList<CameraPosition>(builder.mCameraPositions.size());
        mCameraPositions.addAll(builder.mCameraPositions);
    }

    /**
     * Maps each response field to the matching Builder setter; the two timestamps pass through
     * CloudUtil.parseUTCDate and the type string through DerivativeType.findByValue before being
     * stored.
     */
    public static CloudDerivative createDerivative(MediaService.GetDerivativeResponse getResponse) {
        Builder builder = new Builder()
                .setId(getResponse.id)
                .setIsAvailable(getResponse.available)
                .setBitRate(getResponse.bitrate)
                .setFileExtension(getResponse.file_extension)
                .setUserId(getResponse.gopro_user_id)
                .setFramesPerSecond(getResponse.fps)
                .setGumi(getResponse.gumi)
                .setHeight(getResponse.height)
                .setWidth(getResponse.width)
                .setIsPublic(getResponse.is_public)
                .setItemCount(getResponse.item_count)
                .setLabel(getResponse.label)
                .setMediumId(getResponse.medium_id)
                .setProfile(getResponse.profile)
                .setTranscodeSource(getResponse.transcode_source)
                .setCreatedAt(CloudUtil.parseUTCDate(getResponse.created_at))
                .setUpdatedAt(CloudUtil.parseUTCDate(getResponse.updated_at))
                .setType(DerivativeType.findByValue(getResponse.type));

        // A null camera_positions leaves the list empty. The string is split on bare commas with
        // no trimming, so "A,B" looks up "A" and "B", "A, B" passes " B" with its leading space,
        // "A,B," drops the trailing empty part, and an empty string still yields one lookup of "".
        if (getResponse.camera_positions != null) {
            String[] cameraPosition = getResponse.camera_positions.split(",");
            for (String pos : cameraPosition) {
                builder.addCameraPosition(CameraPosition.findByValue((pos)));
            }
        }

        return builder.build();
    }

    /**
     * Fills the caller's request in place; the id, user id and both timestamps are not written, so
     * those request fields keep whatever the caller already set.
     */
    public void prepRequestObject(MediaService.AddDerivativeRequest addReq) {
        addReq.available = mIsAvailable;
        addReq.bitrate = mBitRate;
        addReq.file_extension = mFileExtension;
        addReq.fps = mFramesPerSecond;
        addReq.gumi = mGumi;
        addReq.height = mHeight;
        addReq.is_public = mIsPublic;
        addReq.item_count = mItemCount;
        addReq.label = mLabel;
        addReq.medium_id = mMediumId;
        addReq.profile = mProfile;
        addReq.transcode_source = mTranscodeSource;
        addReq.width = mWidth;
        // A null type is sent as null instead of calling toString on it.
        addReq.type = mType == null ? null : mType.toString();

        // With no positions the request's camera_positions is left untouched rather than set to an
        // empty string.
        if (mCameraPositions.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (CameraPosition eachPosition : mCameraPositions) {
                // Each value is prefixed with a comma and the leading one is dropped afterwards:
                // positions X and Y build ",X,Y", and substring(1) gives "X,Y", the same form
                // createDerivative splits.
                builder.append(",").append(eachPosition.toString());
            }
            addReq.camera_positions = builder.substring(1);
        }
    }

    public String getId() {
        return mId;
    }

    /**
     * The only public mutator on a built instance; all other fields are fixed once build()
     * returns, apart from the list handed out by getCameraPositions.
     */
    public void setId(String id) {
        mId = id;
    }

    public boolean getIsAvailable() {
        return mIsAvailable;
    }

    public int getBitRate() {
        return mBitRate;
    }

    /**
     * Returns the internal list itself, so changes made through it alter this object and its
     * equals and hashCode results.
     */
    public List<CameraPosition> getCameraPositions() {
        return mCameraPositions;
    }

    public String getFileExtension() {
        return mFileExtension;
    }

    public Date getCreatedAt() {
        return mCreatedAt;
    }

    public Date getUpdatedAt() {
        return mUpdatedAt;
    }

    public String getUserId() {
        return mUserId;
    }

    public float getFramesPerSecond() {
        return mFramesPerSecond;
    }

    public String getGumi() {
        return mGumi;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getWidth() {
        return mWidth;
    }

    public boolean getIsPublic() {
        return mIsPublic;
    }

    public int getItemCount() {
        return mItemCount;
    }

    public String getLabel() {
        return mLabel;
    }

    public String getMediumId() {
        return mMediumId;
    }

    public String getProfile() {
        return mProfile;
    }

    public String getTranscodeSource() {
        return mTranscodeSource;
    }

    public DerivativeType getType() {
        return mType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass test means an instance of a subclass never equals a plain CloudDerivative,
        // even with the same field values.
        if (o == null || getClass() != o.getClass()) return false;

        CloudDerivative that = (CloudDerivative) o;

        if (mIsAvailable != that.mIsAvailable) return false;
        if (mBitRate != that.mBitRate) return false;
        // Float.compare is used instead of == so a NaN frame rate equals another NaN, while 0.0f
        // and -0.0f compare unequal.
        if (Float.compare(that.mFramesPerSecond, mFramesPerSecond) != 0) return false;
        if (mHeight != that.mHeight) return false;
        if (mWidth != that.mWidth) return false;
        if (mIsPublic != that.mIsPublic) return false;
        if (mItemCount != that.mItemCount) return false;
        if (mId != null ? !mId.equals(that.mId) : that.mId != null) return false;
        if (mCameraPositions != null ? !mCameraPositions.equals(that.mCameraPositions) : that.mCameraPositions != null)
            return false;
        if (mFileExtension != null ? !mFileExtension.equals(that.mFileExtension) : that.mFileExtension != null)
            return false;
        if (mCreatedAt != null ? !mCreatedAt.equals(that.mCreatedAt) : that.mCreatedAt != null)
            return false;
        if (mUpdatedAt != null ? !mUpdatedAt.equals(that.mUpdatedAt) : that.mUpdatedAt != null)
            return false;
        if (mUserId != null ? !mUserId.equals(that.mUserId) : that.mUserId != null) return false;
        if (mGumi != null ? !mGumi.equals(that.mGumi) : that.mGumi != null) return false;
        if (mLabel != null ? !mLabel.equals(that.mLabel) : that.mLabel != null) return false;
        if (mMediumId != null ? !mMediumId.equals(that.mMediumId) : that.mMediumId != null)
            return false;
        if (mProfile != null ? !mProfile.equals(that.mProfile) : that.mProfile != null)
            return false;
        if (mTranscodeSource != null ? !mTranscodeSource.equals(that.mTranscodeSource) : that.mTranscodeSource != null)
            return false;
        // The type is compared by reference with ==.
        return mType == that.mType;

    }

    @Override
    public int hashCode() {
        // Folds the same nineteen fields as equals with the multiply-by-31 scheme, a null field
        // contributing 0, so equal objects produce equal hashes.
        int result = mId != null ? mId.hashCode() : 0;
        result = 31 * result + (mIsAvailable ? 1 : 0);
        result = 31 * result + mBitRate;
        result = 31 * result + (mCameraPositions != null ? mCameraPositions.hashCode() : 0);
        result = 31 * result + (mFileExtension != null ? mFileExtension.hashCode() : 0);
        result = 31 * result + (mCreatedAt != null ? mCreatedAt.hashCode() : 0);
        result = 31 * result + (mUpdatedAt != null ? mUpdatedAt.hashCode() : 0);
        result = 31 * result + (mUserId != null ? mUserId.hashCode() : 0);
        // Both 0.0f and -0.0f contribute 0 here because != treats them as equal; any other value,
        // NaN included, contributes its floatToIntBits pattern.
        result = 31 * result + (mFramesPerSecond != +0.0f ? Float.floatToIntBits(mFramesPerSecond) : 0);
        result = 31 * result + (mGumi != null ? mGumi.hashCode() : 0);
        result = 31 * result + mHeight;
        result = 31 * result + mWidth;
        result = 31 * result + (mIsPublic ? 1 : 0);
        result = 31 * result + mItemCount;
        result = 31 * result + (mLabel != null ? mLabel.hashCode() : 0);
        result = 31 * result + (mMediumId != null ? mMediumId.hashCode() : 0);
        result = 31 * result + (mProfile != null ? mProfile.hashCode() : 0);
        result = 31 * result + (mTranscodeSource != null ? mTranscodeSource.hashCode() : 0);
        result = 31 * result + (mType != null ? mType.hashCode() : 0);
        return result;
    }

    /**
     * Mutable accumulator whose setters all return this for chaining. Fields never set keep Java
     * defaults (null, false, 0, 0.0f), and build() performs no checks.
     */
    public static class Builder {
        private String mId;
        private boolean mIsAvailable;
        private int mBitRate;
        private String mFileExtension;
        private Date mCreatedAt;
        private Date mUpdatedAt;
        private String mUserId;
        private float mFramesPerSecond;
        private String mGumi;
        private int mHeight;
        private int mWidth;
        private boolean mIsPublic;
        private int mItemCount;
        private String mLabel;
        private String mMediumId;
        private String mProfile;
        private String mTranscodeSource;
        private DerivativeType mType;
        /**
         * Starts empty rather than null so the constructor can always copy it.
         */
        private List<CameraPosition> mCameraPositions = new ArrayList<CameraPosition>();

        public Builder setId(String id) {
            mId = id;
            return this;
        }

        public Builder setIsAvailable(boolean isAvailable) {
            mIsAvailable = isAvailable;
            return this;
        }

        public Builder setBitRate(int bitRate) {
            mBitRate = bitRate;
            return this;
        }

        /**
         * Appends rather than replaces, keeping duplicates; the call order is the order
         * prepRequestObject writes the positions out.
         */
        public Builder addCameraPosition(CameraPosition cameraPositions) {
            mCameraPositions.add(cameraPositions);
            return this;
        }

        public Builder setFileExtension(String fileExtension) {
            mFileExtension = fileExtension;
            return this;
        }

        public Builder setCreatedAt(Date createdAt) {
            mCreatedAt = createdAt;
            return this;
        }

        public Builder setUpdatedAt(Date updatedAt) {
            mUpdatedAt = updatedAt;
            return this;
        }

        public Builder setUserId(String userId) {
            mUserId = userId;
            return this;
        }

        public Builder setFramesPerSecond(float framesPerSecond) {
            mFramesPerSecond = framesPerSecond;
            return this;
        }

        public Builder setGumi(String gumi) {
            mGumi = gumi;
            return this;
        }

        public Builder setHeight(int height) {
            mHeight = height;
            return this;
        }

        public Builder setWidth(int width) {
            mWidth = width;
            return this;
        }

        public Builder setIsPublic(boolean isPublic) {
            mIsPublic = isPublic;
            return this;
        }

        public Builder setItemCount(int itemCount) {
            mItemCount = itemCount;
            return this;
        }

        public Builder setLabel(String label) {
            mLabel = label;
            return this;
        }

        public Builder setMediumId(String mediumId) {
            mMediumId = mediumId;
            return this;
        }

        public Builder setProfile(String profile) {
            mProfile = profile;
            return this;
        }

        public Builder setTranscodeSource(String transcodeSource) {
            mTranscodeSource = transcodeSource;
            return this;
        }

        public Builder setType(DerivativeType type) {
            mType = type;
            return this;
        }

        /**
         * Every call returns a new instance with its own copy of the position list.
         */
        public CloudDerivative build() {
            return new CloudDerivative(this);
        }
    }
}
