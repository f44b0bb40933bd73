package com.torterex.passenger.metadata;

import android.util.Log;

/**
 * TelemetryData holds the telemetry fields received from the drone
 */

public class TelemetryData implements Cloneable {

    private static final String TAG = TelemetryData.class.getSimpleName();

    /**
     * Telemetry Data is valid.
     */

    private boolean isDataValid = false;

    public boolean isDataValid() {
        return isDataValid;
    }

    public void setDataValid(boolean dataValid) {
        isDataValid = dataValid;
    }

    // ======Battery
    private byte batRemaining;

    private int batteryTimeToEmpty = 0;

    /**
     * Signed byte, range -128 to 127.
     */
    public byte getBatRemaining() {
        return batRemaining;
    }

    public void setBatRemaining(byte batRemaining) {
        Log.d(TAG, "set drone battery remaining to: " + batRemaining);
        this.batRemaining = batRemaining;
    }

    public int getBatteryTimeToEmpty() {
        return batteryTimeToEmpty;
    }

    public void setBatteryTimeToEmpty(int batteryTimeToEmpty) {
        this.batteryTimeToEmpty = batteryTimeToEmpty;
    }

    // gimbal data
    private float gimbalTs = 0.0f;
    /**
     * Stored as received; MetadataIO normalises it when passing it on.
     */
    private float gimbalAngle = 0.0f;

    public float getGimbalTs() {
        return gimbalTs;
    }

    public void setGimbalTs(float gimbalTs) {
        this.gimbalTs = gimbalTs;
    }

    public float getGimbalAngle() {
        return gimbalAngle;
    }

    public void setGimbalAngle(float gimbalAngle) {
        this.gimbalAngle = gimbalAngle;
    }


    // fly data

    /**
     * Timestamp of the captured position sample.
     */

    private float positionTs = 0.0f;

    /**
     * Relative altitude.
     */

    private float relativeAltitude = 0.0f;

    /**
     * Velocity along X
     */

    private int positionVx = 0;

    /**
     * Velocity along Y
     */

    private int positionVy = 0;

    /**
     * Velocity along Z
     */

    private int positionVz = 0;

    /**
     * Timestamp of the GPS data.
     */

    private long gpsTs = 0L;


    /**
     * Latitude - Degrees
     */

    private float droneLatitude = 0.0f;


    /**
     * Longitude - Degrees
     */

    private float droneLongitude = 0.0f;

    public float getPositionTs() {
        return positionTs;
    }

    public void setPositionTs(float positionTs) {
        this.positionTs = positionTs;
    }

    public float getRelativeAltitude() {
        return relativeAltitude;
    }

    public void setRelativeAltitude(float relativeAltitude) {
        this.relativeAltitude = relativeAltitude;
    }

    public int getPositionVx() {
        return positionVx;
    }

    public void setPositionVx(int positionVx) {
        this.positionVx = positionVx;
    }

    public int getPositionVy() {
        return positionVy;
    }

    public void setPositionVy(int positionVy) {
        this.positionVy = positionVy;
    }

    public int getPositionVz() {
        return positionVz;
    }

    public void setPositionVz(int positionVz) {
        this.positionVz = positionVz;
    }

    public long getGpsTs() {
        return gpsTs;
    }

    public void setGpsTs(long gpsTs) {
        this.gpsTs = gpsTs;
    }

    public float getDroneLatitude() {
        return droneLatitude;
    }

    /**
     * The raw value is in units of 1e-7 degrees: 473977418 becomes about 47.39774. A float keeps
     * about 7 significant digits, so the last digits are lost.
     */
    public void setDroneLatitude(float droneLatitude) {
        //raw value is scaled by 1e7, divide to get degrees
        this.droneLatitude = droneLatitude / 10000000;
    }

    public float getDroneLongitude() {
        return droneLongitude;
    }

    public void setDroneLongitude(float droneLongitude) {
        // Same 1e-7 degree scaling as latitude.
        this.droneLongitude = droneLongitude / 10000000;
    }

    /**
     * A copy of every field, for a reader on another thread while this object takes later packets.
     */
    TelemetryData copy() {
        try {
            return (TelemetryData) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
