/*
 * Holds metadata for one video, read from JSON in the same way as the photo model, with added
 * duration, frame rate, highlight times, audio option and scanning method. Integer flags are
 * exposed as booleans that are true only for values above zero. Coded values are turned into enums
 * on each getter call, not when the JSON is parsed.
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

public class GpVideoMetaDataV4 {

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
     * Gson builds this class through its implicit no-argument constructor, so this initialiser
     * runs first and a document without an "hi" key leaves an empty list rather than null.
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
     * Fields whose keys are absent keep their defaults. Empty input yields null, and the stream is
     * left open for the caller to close.
     */
    public static GpVideoMetaDataV4 newInstance(final InputStream jsonInputStream){
        Gson gson = new Gson();
        Reader reader = new InputStreamReader(jsonInputStream);
        return gson.fromJson(reader, GpVideoMetaDataV4.class);
    }

    /**
     * Converts whole seconds to milliseconds: a cre of 60 gives a Date 60,000 ms after the epoch.
     */
    public Date getCreatedAt() {
        return new Date(TimeUnit.SECONDS.toMillis(mCreateSecondsFromEpoch));
    }

    public long getFileSizeBytes() {
        return mFileSizeBytes;
    }

    public int getHighlightCount() {
        return mHighlightCount;
    }

    public boolean isEisEnabled(){
        return mIsEisEnabled > 0;
    }

    public boolean isTranscoded() {
        return mIsTranscoded > 0;
    }

    public String getGumi() {
        return mGumi;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public boolean isProtuneAudioEnabled() {
        return mIsProtuneAudioEnabled > 0;
    }

    public boolean isMetaDataAvailable() {
        return isMetaDataAvailable > 0;
    }

    public int getLowResFileSizeBytes() {
        return mLowResFileSizeBytes;
    }

    public boolean isClip() {
        return isClip > 0;
    }

    public boolean isSubsampled() {return mIsSubsampled > 0;}

    /**
     * Returns the held list itself, not a copy, so changes a caller makes show up in later calls.
     */
    public List<Integer> getHighLightTimes() {
        return mHighLightTimes;
    }

    public int getDurationSeconds() {
        return mDurationSeconds;
    }

    /**
     * A zero denominator, which includes a missing fps_denom key, means fps already holds the
     * whole rate. For example, fps 30 gives 30.0, while fps 30000 with a denominator of 1001 gives
     * about 29.97.
     */
    public double getFps() {
        return (mFpsDenominator == 0) ? mFpsNumerator : (double)mFpsNumerator/(double)mFpsDenominator;
    }

    /**
     * A missing prog key leaves 0, which maps to Interlaced, not Unknown.
     */
    public GpVideoScanningMethodEnum getVideoScanningMethod() {
        return GpVideoScanningMethodEnum.toEnum(mVideoScanningMethod);
    }

    public GpAudioOptionEnum getAudioOption() {
        return GpAudioOptionEnum.toEnum(mAudioOption);
    }
}
