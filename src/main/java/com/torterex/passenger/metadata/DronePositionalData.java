/*
 * Holds relative altitude and root-mean-square speed, both zero until set; public getters expose
 * them while the setters stay package-private.
 */
package com.torterex.passenger.metadata;

public class DronePositionalData {

    private double relativeAltitude;

    private double rootMeanSquareSpeed;

    DronePositionalData() {
        relativeAltitude = 0.0;
        rootMeanSquareSpeed = 0.0;
    }

    public double getRootMeanSquareSpeed() {
        return rootMeanSquareSpeed;
    }

    void setRootMeanSquareSpeed(double rootMeanSquareSpeed) {
        this.rootMeanSquareSpeed = rootMeanSquareSpeed;
    }

    public double getRelativeAltitude() {
        return relativeAltitude;
    }

    void setRelativeAltitude(double relativeAltitude) {
        this.relativeAltitude = relativeAltitude;
    }
}
