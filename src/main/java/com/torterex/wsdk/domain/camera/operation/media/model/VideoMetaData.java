/*
 * Plain holder for video metadata JSON, with public fields bound by SerializedName. tags starts as
 * an empty array, so JSON without a tags key leaves it non-null.
 */
package com.torterex.wsdk.domain.camera.operation.media.model;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class VideoMetaData {
    public VideoMetaData(){

    }

    @SerializedName("dur")
    public String Duration;

    @SerializedName("tags")
    @NonNull
    public int[] tags = new int[0];

    @SerializedName("tag_count")
    public int tag_count;

    @SerializedName("profile")
    public String profile;
}
