/*
 * Holds the Wi-Fi module's status values as shorts, filled in through setters. Callers read back
 * the battery level and RSSI widened to int, and four flags as booleans: power, ready, attached
 * and BOSS ready.
 */
package com.torterex.wsdk.domain.camera.network.wifi;

/**
 * The Wi-Fi module's status (/bacpac/se); each flag is on when its byte is not 0.
 */
public class BacPacStatus {

    /**
     * Every field starts at 0 until its setter runs, so before the status is filled in each flag
     * reads as off and each level as 0.
     */
    private short mBacPacBattery;
    private short mWifiMode;
    private short mBlueToothMode;
    private short mRSSI;
    private short mShutterStatus;
    private short mAutoPowerOff;
    private short mBlueToothAudioChannel;
    private short mFileServer;
    private short mCameraPower;
    private short mCameraI2CError;
    private short mCameraReady;
    private short mCameraModel;
    private short mCameraProtocolVersion;
    private short mCameraAttached;
    private short mBOSSReady;

    /**
     * Widens the stored short to int without masking, so a negative short stays negative: a stored
     * -1 reads as -1, not 65535.
     */
    public int getBacPacBattery() {
        return mBacPacBattery;
    }

    public void setBacPacBattery(short bacPacBattery) {
        mBacPacBattery = bacPacBattery;
    }

    public void setWifiMode(short wifiMode) {
        mWifiMode = wifiMode;
    }

    public void setBlueToothMode(short blueToothMode) {
        mBlueToothMode = blueToothMode;
    }

    /**
     * Returned as stored and widened to int, with its sign kept, so a negative strength value
     * comes back negative.
     */
    public int getRSSI() {
        return mRSSI;
    }

    public void setRSSI(short rssi) {
        mRSSI = rssi;
    }

    public void setShutterStatus(short shutterStatus) {
        mShutterStatus = shutterStatus;
    }

    public void setAutoPowerOff(short autoPowerOff) {
        mAutoPowerOff = autoPowerOff;
    }

    public void setBlueToothAudioChannel(short blueToothAudioChannel) {
        mBlueToothAudioChannel = blueToothAudioChannel;
    }

    public void setFileServer(short fileServer) {
        mFileServer = fileServer;
    }

    /**
     * Any non-zero value counts as on, negative ones included. For example, setCameraPower((short)
     * 1) or (short) -1 makes this true, and 0 makes it false.
     */
    public boolean isCameraPowerOn() {
        return mCameraPower != 0;
    }

    public void setCameraPower(short cameraPower) {
        mCameraPower = cameraPower;
    }

    public void setCameraI2CError(short cameraI2CError) {
        mCameraI2CError = cameraI2CError;
    }

    /**
     * Same rule as power: ready only when the stored short is not 0.
     */
    public boolean isCameraReady() {
        return mCameraReady != 0;
    }

    public void setCameraReady(short cameraReady) {
        mCameraReady = cameraReady;
    }

    public void setCameraModel(short cameraModel) {
        mCameraModel = cameraModel;
    }

    public void setCameraProtocolVersion(short cameraProtocolVersion) {
        mCameraProtocolVersion = cameraProtocolVersion;
    }

    public boolean isCameraAttached() {
        return mCameraAttached != 0;
    }

    public void setCameraAttached(short cameraAttached) {
        mCameraAttached = cameraAttached;
    }

    public boolean isBOSSReady() {
        return mBOSSReady != 0;
    }

    public void setBOSSReady(short bossReady) {
        mBOSSReady = bossReady;
    }
}
