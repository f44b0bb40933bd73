/*
 * Groups one gimbal, location, battery and positional object, all built with their defaults at
 * construction. The final fields are never replaced, so readings change only through the setters
 * of the returned objects.
 */
package com.torterex.passenger.metadata;

class DroneMetaData {

    private final DroneGimbal droneGimbalData;

    private final DroneLocation droneLocationData;

    private final DroneBattery droneBatteryData;

    private final DronePositionalData dronePositionalData;

    DroneMetaData() {
        droneGimbalData = new DroneGimbal();
        droneLocationData = new DroneLocation();
        droneBatteryData = new DroneBattery();
        dronePositionalData = new DronePositionalData();
    }

    DroneGimbal getDroneGimbalData() {
        return droneGimbalData;
    }


    DroneLocation getDroneLocationData() {
        return droneLocationData;
    }

    DroneBattery getDroneBatteryData() {
        return droneBatteryData;
    }

    DronePositionalData getDronePositionalData() {
        return dronePositionalData;
    }


}
