/*
 * Holds one gimbal pitch angle, 1.0 until package code sets it.
 */
package com.torterex.passenger.metadata;

public class DroneGimbal {
    private double gimbalPitchAngle;

    DroneGimbal() {
        gimbalPitchAngle = 1.0f;
    }

    public double getGimbalPitchAngle() {
        return gimbalPitchAngle;
    }

    void setGimbalPitchAngle(double gimbalPitchAngle) {
        this.gimbalPitchAngle = gimbalPitchAngle;
    }

}
