/*
 * Holds a legacy camera's reported fields, each filled through a setter and read back through a
 * getter. Small numeric values arrive as shorts and are stored widened to int. The settings map is
 * stored and returned as the same reference, without a copy, so changes a caller makes to the
 * returned map show in this object.
 */
package com.torterex.wsdk.domain.camera.network.wifi;

import java.util.Map;

/**
 * A legacy camera's info (/camera/cv) or settings and state (/camera/se, /camera/sx); the settings
 * bag holds the values by their legacy keys, e.g. "camera/MM".
 */
public class CamFields {

    /**
     * Protocol, model and mode take a short but are kept as int; a negative short stays negative
     * after widening.
     */
    private int mProtocol;
    private int mModel;
    private String mVersion;
    private String mCamname;
    /**
     * Stays null until setSettingsBag runs, so getSettingsBag then returns null rather than an
     * empty map.
     */
    private Map<String, Number> mSettingsBag;
    private int mMode;
    private boolean mLocateOn;
    /**
     * Photos and video each have two separate counts, available and on card, and each count is an
     * int that starts at 0.
     */
    private int mPhotosAvailable;
    private int mPhotosOncard;
    private int mVideoAvailable;
    private int mVideoOncard;
    /**
     * Playback position is the only long field; the other numeric fields are int.
     */
    private long mPlaybackPos;
    /**
     * The boolean flags default to false until set, so shutter, busy, locate and Protune all read
     * as off before an update.
     */
    private boolean mShutterOn;
    private boolean mCameraBusy;
    private boolean mProtuneDefault;

    public int getProtocol() {
        return mProtocol;
    }

    public void setProtocol(short protocol) {
        mProtocol = protocol;
    }

    public int getModel() {
        return mModel;
    }

    public void setModel(short model) {
        mModel = model;
    }

    public String getVersion() {
        return mVersion;
    }

    public void setVersion(String version) {
        mVersion = version;
    }

    public void setCamname(String camname) {
        mCamname = camname;
    }

    public Map<String, Number> getSettingsBag() {
        return mSettingsBag;
    }

    /**
     * Keeps the caller's map itself, so later changes to that map show through getSettingsBag.
     */
    public void setSettingsBag(Map<String, Number> settingsBag) {
        mSettingsBag = settingsBag;
    }

    public int getMode() {
        return mMode;
    }

    public void setMode(short mode) {
        mMode = mode;
    }

    public boolean isLocateOn() {
        return mLocateOn;
    }

    public void setLocateOn(boolean locateOn) {
        mLocateOn = locateOn;
    }

    public int getPhotosAvailable() {
        return mPhotosAvailable;
    }

    public void setPhotosAvailable(int photosAvailable) {
        mPhotosAvailable = photosAvailable;
    }

    public int getPhotosOncard() {
        return mPhotosOncard;
    }

    public void setPhotosOncard(int photosOncard) {
        mPhotosOncard = photosOncard;
    }

    public int getVideoAvailable() {
        return mVideoAvailable;
    }

    public void setVideoAvailable(int videoAvailable) {
        mVideoAvailable = videoAvailable;
    }

    public int getVideoOncard() {
        return mVideoOncard;
    }

    public void setVideoOncard(int videoOncard) {
        mVideoOncard = videoOncard;
    }

    public long getPlaybackPos() {
        return mPlaybackPos;
    }

    public void setPlaybackPos(long playbackPos) {
        mPlaybackPos = playbackPos;
    }

    public boolean isShutterOn() {
        return mShutterOn;
    }

    public void setShutterOn(boolean shutterOn) {
        mShutterOn = shutterOn;
    }

    public void setCameraBusy(boolean cameraBusy) {
        mCameraBusy = cameraBusy;
    }

    public boolean isProtuneDefault() {
        return mProtuneDefault;
    }

    public void setProtuneDefault(boolean protuneDefault) {
        mProtuneDefault = protuneDefault;
    }
}
