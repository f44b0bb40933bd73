/*
 * Holds metadata for one photo, read from a JSON document whose short keys are bound to fields by
 * the SerializedName annotations. newInstance is the only way to build one. The getters then turn
 * the stored numbers into typed values: integer flags become booleans that are true only above
 * zero, and the creation time in seconds becomes a Date.
 */
package com.torterex.wsdk.domain.camera.operation.media.model;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class GpPhotoMetaData {

    @SerializedName("gumi")
    @Expose
    private String mGumi;

    @SerializedName("cre")
    @Expose
    private long mCreateSecondsFromEpoch;

    @SerializedName("s")
    @Expose
    private long mFileSizeBytes;

    @SerializedName("w")
    @Expose
    private int mWidth;

    @SerializedName("h")
    @Expose
    private int mHeight;

    @SerializedName("raw")
    @Expose
    private int mIsRaw;

    @SerializedName("tr")
    @Expose
    private int mIsTranscoded;

    @SerializedName("us")
    @Expose
    private int mUploadStatus;

    @SerializedName("hc")
    @Expose
    private int mHighlightCount;

    @SerializedName("eis")
    @Expose
    private int mIsEisEnabled;

    @SerializedName("wdr")
    @Expose
    private int mIsWdrEnabled;

    /**
     * Uses a default Gson, which matches keys through SerializedName and does not filter fields by
     * Expose. Keys missing from the JSON leave their fields at zero or null, and empty input makes
     * Gson return null. The reader uses the platform default charset and is not closed here, so
     * the caller keeps ownership of the stream.
     */
    public static GpPhotoMetaData newInstance(final InputStream jsonInputStream){
        Gson gson = new Gson();
        Reader reader = new InputStreamReader(jsonInputStream);
        return gson.fromJson(reader, GpPhotoMetaData.class);
    }

    public String getGumi() {
        return mGumi;
    }

    /**
     * Seconds become milliseconds, so a cre of 1,500 gives a Date 1,500,000 ms after the epoch; a
     * missing cre gives the epoch itself.
     */
    public Date getCreatedAt() {
        return new Date(TimeUnit.SECONDS.toMillis(mCreateSecondsFromEpoch));
    }

    public long getFileSizeBytes() {
        return mFileSizeBytes;
    }

    public boolean isHighlighted(){
        return mHighlightCount > 0;
    }

    public boolean isEisEnabled(){
        return mIsEisEnabled > 0;
    }

    public boolean isWdrEnabled(){
        return mIsWdrEnabled > 0;
    }

    public boolean isRaw() {
        return mIsRaw > 0;
    }

    public boolean isTranscoded() {
        return mIsTranscoded > 0;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }
}
