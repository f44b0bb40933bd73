/*
 * Holds one collection as read from a media service response: medium token, id, type, title, and
 * creation and update dates. createCollection maps the response fields, turning an empty type into
 * null and parsing both date strings with CloudUtil.parseUTCDate. The constructor stores all
 * values unchanged. equals and hashCode use all six fields, so two objects built from the same
 * response compare equal.
 */
package com.torterex.cloud.adapter.mediaService.model;

import android.text.TextUtils;

import com.torterex.cloud.proxy.MediaService;
import com.torterex.cloud.utils.CloudUtil;

import java.util.Date;

public class CloudCollection {
    private String mMediumToken;
    private String mId;
    private CollectionType mType;
    private String mTitle;
    private Date mCreatedAt;
    private Date mUpdatedAt;

    public CloudCollection(String mediumToken, String id, CollectionType type, String title, Date createdAt, Date updatedAt) {
        mMediumToken = mediumToken;
        mId = id;
        mType = type;
        mTitle = title;
        mCreatedAt = createdAt;
        mUpdatedAt = updatedAt;
    }

    /**
     * TextUtils.isEmpty covers both null and "", so findByValue is only ever called with a
     * non-empty string.
     */
    public static CloudCollection createCollection(MediaService.GetCollectionResponse collectionObj) {
        return new CloudCollection(
                collectionObj.medium_token,
                collectionObj.id,
                TextUtils.isEmpty(collectionObj.type) ? null : CollectionType.findByValue(collectionObj.type),
                collectionObj.title,
                CloudUtil.parseUTCDate(collectionObj.created_at, true),
                CloudUtil.parseUTCDate(collectionObj.updated_at, true));
    }

    public String getMediumToken() {
        return mMediumToken;
    }

    public String getId() {
        return mId;
    }

    public CollectionType getType() {
        return mType;
    }

    public String getTitle() {
        return mTitle;
    }

    public Date getCreatedAt() {
        return mCreatedAt;
    }

    public Date getUpdatedAt() {
        return mUpdatedAt;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Using getClass rather than instanceof means an object of a subclass never equals a
        // CloudCollection.
        if (o == null || getClass() != o.getClass()) return false;

        CloudCollection that = (CloudCollection) o;

        if (mMediumToken != null ? !mMediumToken.equals(that.mMediumToken) : that.mMediumToken != null)
            return false;
        if (mId != null ? !mId.equals(that.mId) : that.mId != null)
            return false;
        // The type is compared by reference, not with equals.
        if (mType != that.mType) return false;
        if (mTitle != null ? !mTitle.equals(that.mTitle) : that.mTitle != null)
            return false;
        if (mCreatedAt != null ? !mCreatedAt.equals(that.mCreatedAt) : that.mCreatedAt != null)
            return false;
        return !(mUpdatedAt != null ? !mUpdatedAt.equals(that.mUpdatedAt) : that.mUpdatedAt != null);

    }

    @Override
    public int hashCode() {
        // Each null field adds 0, and the running total is multiplied by 31 before the next field
        // is added, so a collection with every field null hashes to 0. The fields hashed match
        // those tested in equals, which keeps the hashes of equal objects equal.
        int result = mMediumToken != null ? mMediumToken.hashCode() : 0;
        result = 31 * result + (mId != null ? mId.hashCode() : 0);
        result = 31 * result + (mType != null ? mType.hashCode() : 0);
        result = 31 * result + (mTitle != null ? mTitle.hashCode() : 0);
        result = 31 * result + (mCreatedAt != null ? mCreatedAt.hashCode() : 0);
        result = 31 * result + (mUpdatedAt != null ? mUpdatedAt.hashCode() : 0);
        return result;
    }
}
