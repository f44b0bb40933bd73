package com.torterex.passenger.application;

import android.app.Application;

import com.torterex.passenger.wifi.GPWifiManager;

/**
 * Passenger application is created when the application process starts, this is the
 * core class where initiation and termination of wi-fi happens.
 */
public class PassengerApplication extends Application {

    /**
     * This is application instance of passenger application.
     */
    private static PassengerApplication applicationInstance;

    // Keeps digital zoom progress bottom margin to track its location, this helps to retain digital zoom progress
    // bottom margin in Landscape and portrait mode.
    private int oldBottomMargin = 0;

    /**
     * @return Passenger application instance.
     */
    public static PassengerApplication get() {
        return applicationInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before Wi-Fi setup so get() returns this instance from here on; before onCreate
        // runs, get() returns null.
        applicationInstance = this;
        GPWifiManager.getInstance().initGpWifiManager();
    }

    @Override
    public void onTerminate() {
        // Wi-Fi is released before the platform teardown. Android calls onTerminate only in
        // emulated process environments, so this release does not run on a real device.
        GPWifiManager.getInstance().unInitGpWifiManager();
        super.onTerminate();
    }

    /**
     * Keeps digital zoom progress bottom margin to track its location, this helps to retain digital zoom progress
     * bottom margin in Landscape and portrait mode.
     * @param bottomMargin represents bottom margin of digital zoom progress bar.
     */
    public void saveDigitalZoomProgressBottomMargin(int bottomMargin){
        // Held on the application object, so the value outlives activity recreation on rotation.
        // It starts at 0 and lasts for the life of the process.
        oldBottomMargin = bottomMargin;
    }

    /**
     * @return returns bottom margin of digital zoom progress bar.
     */
    public int getDigitalZoomProgressBottomMargin(){
        return oldBottomMargin;
    }

}
