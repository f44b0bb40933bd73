/*
 * Holds metadata for one video, read from JSON. It carries every key of the V4 model plus mahs,
 * the maximum auto-highlight score. As in V4, flags read as true only above zero. The creation
 * time, frame rate, scanning method and audio option are derived on each getter call from the raw
 * values Gson stored.
 */
package com.torterex.wsdk.domain.camera.operation.media.model;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class GpVideoMetaDataV5 {

    @SerializedName("gumi")
    @Expose
    private String mGumi;

    @SerializedName("w")
    @Expose
    private int mWidth;

    @SerializedName("h")
    @Expose
    private int mHeight;

    @SerializedName("tr")
    @Expose
    private int mIsTranscoded;

    @SerializedName("us")
    @Expose
    private int mUploadStatus;

    @SerializedName("cre")
    @Expose
    private long mCreateSecondsFromEpoch;

    @SerializedName("s")
    @Expose
    private long mFileSizeBytes;

    @SerializedName("pta")
    @Expose
    private int mIsProtuneAudioEnabled;

    @SerializedName("ls")
    @Expose
    private int mLowResFileSizeBytes;

    @SerializedName("hc")
    @Expose
    private int mHighlightCount;

    /**
     * Gson uses the implicit no-argument constructor, so this initialiser runs first: without an
     * "hi" key the list is empty rather than null.
     */
    @SerializedName("hi")
    @Expose
    private List<Integer> mHighLightTimes = new ArrayList<>();

    @SerializedName("dur")
    @Expose
    private int mDurationSeconds;

    @SerializedName("fps")
    @Expose
    private int mFpsNumerator;

    @SerializedName("fps_denom")
    @Expose
    private int mFpsDenominator;

    @SerializedName("prog")
    @Expose
    private int mVideoScanningMethod;

    @SerializedName("ao")
    @Expose
    private String mAudioOption;

    @SerializedName("eis")
    @Expose
    private int mIsEisEnabled;

    @SerializedName("cl")
    @Expose
    private int isClip;

    @SerializedName("mp")
    @Expose
    private int isMetaDataAvailable;

    @SerializedName("subsample")
    @Expose
    private int mIsSubsampled;

    /**
     * Returned exactly as parsed and left at 0 when mahs is absent.
     */
    @SerializedName("mahs")
    @Expose
    private int mMaxAutoHighlightScore;

    /**
     * A default Gson binds keys through SerializedName and ignores Expose. Empty input returns
     * null, and closing the stream is left to the caller.
     */
    public static GpVideoMetaDataV5 newInstance(final InputStream jsonInputStream){
        Gson gson = new Gson();
        Reader reader = new InputStreamReader(jsonInputStream);
        return gson.fromJson(reader, GpVideoMetaDataV5.class);
    }

    public GpAudioOptionEnum getAudioOption() {
        return GpAudioOptionEnum.toEnum(mAudioOption);
    }

    public boolean isClip() {
        return isClip > 0;
    }

    /**
     * Seconds are scaled to milliseconds, so a cre of 2 gives 2,000 ms after the epoch; a missing
     * cre gives the epoch.
     */
    public Date getCreatedAt() {
        return new Date(TimeUnit.SECONDS.toMillis(mCreateSecondsFromEpoch));
    }

    public int getDurationSeconds() {
        return mDurationSeconds;
    }

    public boolean isEisEnabled(){
        return mIsEisEnabled > 0;
    }

    /**
     * When fps_denom is 0 or missing, fps is taken as the full rate, so 25 gives 25.0; otherwise
     * the two are divided in floating point, so 60000 over 1001 gives about 59.94.
     */
    public double getFps() {
        return (mFpsDenominator == 0) ? mFpsNumerator : (double)mFpsNumerator/(double)mFpsDenominator;
    }

    public String getGumi() {
        return mGumi;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getHighlightCount() {
        return mHighlightCount;
    }

    /**
     * Hands out the backing list, so changes a caller makes to it change this object.
     */
    public List<Integer> getHighLightTimes() {
        return mHighLightTimes;
    }

    public int getLowResFileSizeBytes() {
        return mLowResFileSizeBytes;
    }

    public int getMaxAutoHighlightScore() {
        return mMaxAutoHighlightScore;
    }

    public boolean isMetaDataAvailable() {
        return isMetaDataAvailable > 0;
    }

    /**
     * Mapped on each call; a missing prog key stores 0, which becomes Interlaced.
     */
    public GpVideoScanningMethodEnum getVideoScanningMethod() {
        return GpVideoScanningMethodEnum.toEnum(mVideoScanningMethod);
    }

    public boolean isProtuneAudioEnabled() {
        return mIsProtuneAudioEnabled > 0;
    }

    public long getFileSizeBytes() {
        return mFileSizeBytes;
    }

    public boolean isSubsampled() {return mIsSubsampled > 0;}

    public boolean isTranscoded() {
        return mIsTranscoded > 0;
    }

    public int getWidth() {
        return mWidth;
    }
}
