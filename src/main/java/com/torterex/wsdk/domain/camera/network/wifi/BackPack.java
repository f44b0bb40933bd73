/*
 * Holds the Wi-Fi module's identity, set one field at a time. Numbers such as the model, revision
 * and firmware version parts are kept as shorts, and the MAC address and SSID as strings. Each
 * getter returns its field exactly as it was last set.
 */
package com.torterex.wsdk.domain.camera.network.wifi;

/**
 * The Wi-Fi module's reply to /bacpac/cv: its model, versions, MAC address and SSID.
 */
public class BackPack {

    /**
     * Until its setter runs, each field keeps its Java default: 0 for the shorts and null for the
     * strings.
     */
    private short mVersion;
    private short mModel;
    private String mId;
    private short mBootLoaderMajor;
    private short mBootLoaderMinor;
    private short mBootLoaderBuild;
    private short mRevision;
    private short mMajorversion;
    private short mMinorversion;
    private short mBuildversion;
    private String mWifimac;
    private String mSSID;

    public void setVersion(short version) {
        mVersion = version;
    }

    /**
     * 10 and above speak gpControl; 0 may; 1 to 9 speak the legacy protocol.
     */
    public short getModel() {
        return mModel;
    }

    public void setModel(short model) {
        mModel = model;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setBootLoaderMajor(short bootLoaderMajor) {
        mBootLoaderMajor = bootLoaderMajor;
    }

    public void setBootLoaderMinor(short bootLoaderMinor) {
        mBootLoaderMinor = bootLoaderMinor;
    }

    public void setBootLoaderBuild(short bootLoaderBuild) {
        mBootLoaderBuild = bootLoaderBuild;
    }

    public short getRevision() {
        return mRevision;
    }

    public void setRevision(short revision) {
        mRevision = revision;
    }

    /**
     * The firmware version is kept as three separate shorts, major, minor and build, each read on
     * its own.
     */
    public short getMajorversion() {
        return mMajorversion;
    }

    public void setMajorversion(short majorversion) {
        mMajorversion = majorversion;
    }

    public short getMinorversion() {
        return mMinorversion;
    }

    public void setMinorversion(short minorversion) {
        mMinorversion = minorversion;
    }

    public short getBuildversion() {
        return mBuildversion;
    }

    public void setBuildversion(short buildversion) {
        mBuildversion = buildversion;
    }

    /**
     * The MAC string comes back exactly as it was set, with no change to case or separators, and
     * is null if never set.
     */
    public String getWifimac() {
        return mWifimac;
    }

    public void setWifimac(String wifimac) {
        mWifimac = wifimac;
    }

    public String getSSID() {
        return mSSID;
    }

    public void setSSID(String ssid) {
        mSSID = ssid;
    }
}
