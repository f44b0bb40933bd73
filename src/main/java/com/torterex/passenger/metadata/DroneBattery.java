/*
 * Holds two battery readings, remaining charge and time to empty, both -1 until set; public
 * getters expose them while package-private setters limit updates to this package.
 */
package com.torterex.passenger.metadata;

public class DroneBattery {

    private int batteryRemaining;

    private int batteryTimeToEmpty;

    DroneBattery() {
        batteryRemaining = -1;
        batteryTimeToEmpty = -1;
    }

    public int getBatteryTimeToEmpty() {
        return batteryTimeToEmpty;
    }

    void setBatteryTimeToEmpty(int batteryTimeToEmpty) {
        this.batteryTimeToEmpty = batteryTimeToEmpty;
    }


    public int getBatteryRemaining() {
        return batteryRemaining;
    }

    void setBatteryRemaining(int batteryRemaining) {
        this.batteryRemaining = batteryRemaining;
    }
}
