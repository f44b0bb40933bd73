/*
 * Carries the URL, width, height and type string of a playback response, copied by the static
 * factory from PlaybackService.GetPlaybackResponse. Equality and hashing use all four fields, so
 * two infos built from identical responses compare equal and hash alike.
 */
package com.torterex.cloud.adapter.mediaService.model;

import com.torterex.cloud.proxy.PlaybackService;

public class CloudPlaybackInfo
{
    public String mUrl;
    public int mWidth;
    public int mHeight;
    public String mType;

    public CloudPlaybackInfo(String url,
                             int width,
                             int height,
                             String type)
    {
        this.mUrl = url;
        this.mWidth = width;
        this.mHeight = height;
        this.mType = type;
    }

    /**
     * Copies the four response fields unchanged, with no checks, so a null url or type in the
     * response stays null here.
     */
    public static CloudPlaybackInfo createPlaybackInfo(PlaybackService.GetPlaybackResponse response)
    {
        return new CloudPlaybackInfo(response.url, response.width, response.height, response.type);
    }

    public String getUrl()
    {
        return mUrl;
    }

    public int getWidth()
    {
        return mWidth;
    }

    public int getHeight()
    {
        return mHeight;
    }

    public String getType()
    {
        return mType;
    }

    @Override
    public boolean equals(Object o)
    {
        if(this == o) return true;
        if(o == null || getClass() != o.getClass()) return false;

        CloudPlaybackInfo that = (CloudPlaybackInfo)o;

        // Null-aware string comparison: two null URLs count as equal, while a null on one side
        // only makes the objects unequal; the type field uses the same rule.
        if(mUrl != null ? !mUrl.equals(that.mUrl) : that.mUrl != null) return false;
        if(mWidth!=that.mWidth) return false;
        if(mHeight!=that.mHeight) return false;
        if(mType != null ? !mType.equals(that.mType) : that.mType != null) return false;

        return true;
    }

    @Override
    public int hashCode()
    {
        // A null URL or type contributes 0, so hashing stays consistent with equals treating two
        // nulls as equal.
        int result = mUrl != null ? mUrl.hashCode() : 0;
        result = 31 * result + mWidth;
        result = 31 * result + mHeight;
        result = 31 * result + (mType != null ? mType.hashCode() : 0);
        return result;
    }
}
