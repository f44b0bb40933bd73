/*
 * Holds one playlist's id, medium token, media count, name, category and reference id, filled from
 * MediaService.GetPlaylistResponse by the static factory. Instances are read-only after
 * construction, since only getters are exposed. Equality compares all six fields, with null
 * strings equal to each other, and hashCode folds the same six fields, so the two agree.
 */
package com.torterex.cloud.adapter.mediaService.model;

import com.torterex.cloud.proxy.MediaService;

public class CloudPlaylist
{
    private String mId;
    private String mMediumToken;
    private int mMediaCount;
    private String mName;
    private String mCategory;
    private int mReferenceId;

    public CloudPlaylist(String id,
                         String mediumToken,
                         int mediaCount,
                         String name,
                         String category,
                         int referenceId)
    {
        this.mId = id;
        this.mMediumToken = mediumToken;
        this.mMediaCount = mediaCount;
        this.mName = name;
        this.mCategory = category;
        this.mReferenceId = referenceId;
    }

    /**
     * Maps the response's snake_case fields one to one into the constructor, in the same order as
     * its parameters; no value is checked or defaulted.
     */
    public static CloudPlaylist createPlaylist(MediaService.GetPlaylistResponse response)
    {
        return new CloudPlaylist(response.id, response.medium_token, response.media_count, response.name, response.category, response.reference_id);
    }

    public String getId()
    {
        return mId;
    }

    public String getMediumToken()
    {
        return mMediumToken;
    }

    public int getMediaCount()
    {
        return mMediaCount;
    }

    public String getName()
    {
        return mName;
    }

    public String getCategory()
    {
        return mCategory;
    }

    public int getReferenceId()
    {
        return mReferenceId;
    }

    @Override
    public boolean equals(Object o)
    {
        if(this == o) return true;
        if(o == null || getClass() != o.getClass()) return false;

        CloudPlaylist that = (CloudPlaylist)o;

        // The integer fields are compared first because they are cheap; the four string fields
        // then use null-aware comparison, where two nulls match but a null against a value does
        // not.
        if(mMediaCount!=that.mMediaCount) return false;
        if(mReferenceId!=that.mReferenceId) return false;
        if(mId != null ? !mId.equals(that.mId) : that.mId != null) return false;
        if(mMediumToken != null ? !mMediumToken.equals(that.mMediumToken) : that.mMediumToken != null) return false;
        if(mName != null ? !mName.equals(that.mName) : that.mName != null) return false;
        if(mCategory != null ? !mCategory.equals(that.mCategory) : that.mCategory != null) return false;

        return true;
    }

    @Override
    public int hashCode()
    {
        // Folds each field in constructor order with the multiplier 31, and null strings add 0.
        // For example, with every string null, a media count of 2 and a reference id of 3, the
        // result is 31·(31·(31·(31·0+0)+2)+0)+3 = 59585.
        int result = mId != null ? mId.hashCode() : 0;
        result = 31 * result + (mMediumToken != null ? mMediumToken.hashCode() : 0);
        result = 31 * result + mMediaCount;
        result = 31 * result + (mName != null ? mName.hashCode() : 0);
        result = 31 * result + (mCategory != null ? mCategory.hashCode() : 0);
        result = 31 * result + mReferenceId;
        return result;
    }
}
