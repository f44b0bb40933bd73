/*
 * Wraps an android Location for the drone together with an availability flag that starts false.
 * Coordinates start at zero, and package-private setters update latitude and longitude in place.
 */
package com.torterex.passenger.metadata;

import android.location.Location;

public class DroneLocation {

    private boolean isDroneLocationAvailable;

    private Location droneLocation;

    DroneLocation() {
        isDroneLocationAvailable = false;
        droneLocation = new Location("Drone");
        droneLocation.setLatitude(0.0f);
        droneLocation.setAltitude(0.0f);
        droneLocation.setLongitude(0.0f);
    }

    public boolean isDroneLocationAvailable() {
        return isDroneLocationAvailable;
    }

    void setDroneLocationAvailable(boolean droneLocationAvailable) {
        isDroneLocationAvailable = droneLocationAvailable;
    }

    /**
     * Returns the live instance, so later setter calls are visible to anyone holding it.
     */
    public Location getDroneLocation() {
        return droneLocation;
    }

    void setDroneLatitude(double droneLatitude) {
        droneLocation.setLatitude(droneLatitude);
    }

    void setDroneLongitude(double droneLongitude) {
        droneLocation.setLongitude(droneLongitude);
    }

}
