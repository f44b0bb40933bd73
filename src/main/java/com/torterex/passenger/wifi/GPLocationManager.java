/*
 * Tracks the device position through Android's LocationManager and passes position changes,
 * provider-enabled events and integer error codes to the subscribed GPLocationUpdate observers. A
 * lazily created singleton holds one system LocationManager, one listener and one mutable Location
 * that the listener overwrites with each fix. Callers start with requestForLocationUpdates from an
 * Activity. On API 23 and up without fine-location permission it asks the user, and the Activity
 * must pass the answer to onRequestLocationPermissionsResult, which then registers with both the
 * GPS and network providers. The canReceiveLocationUpdates flag is set by these paths and by
 * provider enable and disable events, and it decides whether getLastKnownLocation returns
 * anything.
 */
package com.torterex.passenger.wifi;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.torterex.passenger.application.PassengerApplication;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class GPLocationManager
{
    private static final String TAG = GPLocationManager.class.getSimpleName();
    private static final String PASSENGER_LOCATION_NAME = "PassengerLocation";
    /**
     * This code is private, yet observers still receive it when the permission is denied; 2 keeps
     * it apart from the public codes 0, 1, 3 and 4.
     */
    private static final int LOCATION_REQUEST_PERMISSION_DENIED = 2;

    /**
     * Passed to requestPermissions; onRequestLocationPermissionsResult ignores results that carry
     * any other request code.
     */
    private static final int PERMISSION_REQUEST_CODE_LOCATION = 314;

    /**
     * Sent in addition to code 1 when both providers are off and the release string is exactly
     * "6.0", so "6.0.1" does not match.
     */
    public static final int LOCATION_UPDATE_START_DROID_6_0_VERSION_ERROR = 0;
    public static final int LOCATION_UPDATE_START_PROVIDER_DISABLED_ERROR = 1;
    public static final int LOCATION_PERMISSION_GRANTED_BUT_PROVIDER_DISABLED = 3;
    public static final int LOCATION_UPDATE_FAILED_PROVIDER_DISABLED = 4;

    private LocationManager locationManager;
    private PassengerLocationListener locationListener;
    /**
     * A single Location object is reused for every fix, and getLastKnownLocation hands out this
     * same object.
     */
    private Location lastKnownLocation;
    /**
     * These two flags are snapshots taken in requestForLocationUpdates and used only for logging;
     * isLocationServiceAvailable queries the providers live instead.
     */
    private volatile boolean gpsLocationEnabled;
    private volatile boolean networkLocationEnabled;
    private volatile boolean canReceiveLocationUpdates;

    // Interface to listen for Location changed notifications.
    public interface GPLocationUpdate
    {
        void onDeviceChangedLocation();
        void onLocationUpdateError(int location_update_error);
        void onLocationProviderEnabled();
    }

    /**
     * Adding the same observer twice keeps one entry, and iteration walks a snapshot, so an
     * observer may unsubscribe from inside its callback.
     */
    private Set<GPLocationUpdate> locationUpdateNotifiers;

    /**
     * The holder idiom builds the instance on the first call, and class initialisation makes that
     * thread-safe; PassengerApplication.get() must already return a context by then.
     */
    public static GPLocationManager getInstance()
    {
        return HOLDER.INSTANCE;
    }

    private  static class HOLDER
    {
        static final GPLocationManager INSTANCE = new GPLocationManager();
    }

    private GPLocationManager()
    {
        // It uses the application context, so the long-lived singleton holds no Activity.
        locationManager = (LocationManager)PassengerApplication.get().getSystemService(Context.LOCATION_SERVICE);
        locationListener = new PassengerLocationListener();
        lastKnownLocation = new Location(PASSENGER_LOCATION_NAME);
        locationUpdateNotifiers = new CopyOnWriteArraySet<>();
    }

    public void subscribeLocationUpdate(GPLocationUpdate locationUpdate)
    {
        if (locationUpdate != null)
        {
            locationUpdateNotifiers.add(locationUpdate);
        }
    }

    public void unsubscribeLocationUpdate(GPLocationUpdate locationUpdate)
    {
        if (locationUpdate != null)
        {
            locationUpdateNotifiers.remove(locationUpdate);
        }
    }

    /**
     * Runs on whichever thread delivers the LocationListener callback, and calls every current
     * observer in set order.
     */
    private void dispatchLocationChanged()
    {
        for (GPLocationUpdate locationUpdate : locationUpdateNotifiers)
        {
            locationUpdate.onDeviceChangedLocation();
        }
    }

    private void dispatchLocationProviderEnabled()
    {
        for (GPLocationUpdate locationUpdate : locationUpdateNotifiers)
        {
            locationUpdate.onLocationProviderEnabled();
        }
    }

    private void dispatchLocationErrorUpdate(int error)
    {
        for (GPLocationUpdate locationUpdate : locationUpdateNotifiers)
        {
            locationUpdate.onLocationUpdateError(error);
        }
    }

    /**
     * One instance is registered with both the GPS and network providers, so fixes from either
     * arrive here and the most recent one wins.
     */
    private class PassengerLocationListener implements LocationListener
    {
        @Override
        public void onLocationChanged(Location location)
        {
            if (location != null)
            {
                Log.i(TAG,"location changed to : " + location.toString());

                // Only latitude and longitude are copied; the incoming fix's accuracy, time and
                // provider are not kept.
                lastKnownLocation.setLongitude(location.getLongitude());
                lastKnownLocation.setLatitude(location.getLatitude());
                dispatchLocationChanged();
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras)
        {
            Log.i(TAG, "location provider : " + provider + " status changed to ==> " +
                    ((status == LocationProvider.AVAILABLE) ? "AVAILABLE" :
                            ((status == LocationProvider.OUT_OF_SERVICE) ? "OUT_OF_SERVICE" : "TEMPORARILY_UNAVAILABLE")));
            // These flags show the result of the last requestForLocationUpdates check, not the
            // current provider state.
            Log.i(TAG, "gps location available : " + gpsLocationEnabled + " <<&/>> network location available : " + networkLocationEnabled);
        }

        @Override
        public void onProviderEnabled(String provider)
        {
            Log.i(TAG, "location provider " + provider + " enabled");
            // Re-enabling either provider is enough to mark updates as possible again.
            setCanReceiveLocationUpdates(true);
            dispatchLocationProviderEnabled();
        }

        @Override
        public void onProviderDisabled(String provider)
        {
            Log.i(TAG, "location provider " + provider + " disabled");
            // The flag is cleared only when the other provider is off too.
            if (!isLocationServiceAvailable())
            {
                setCanReceiveLocationUpdates(false);
                dispatchLocationErrorUpdate(LOCATION_UPDATE_FAILED_PROVIDER_DISABLED);
            }
        }

    }

    public void requestForLocationUpdates(Activity activity)
    {
        Log.i(TAG, "register for location updates");
        try
        {
            // The provider check comes before the permission check, so observers hear about
            // disabled providers even when permission is requested afterwards.
            gpsLocationEnabled      = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            networkLocationEnabled  = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            Log.i(TAG, "gps location available : " + gpsLocationEnabled + " <<&/>> network location available : " + networkLocationEnabled);

            if (!gpsLocationEnabled && !networkLocationEnabled)
            {
                Log.i(TAG, "registration for location updates failed");
                if (Build.VERSION.RELEASE.equals("6.0"))
                {
                    dispatchLocationErrorUpdate(LOCATION_UPDATE_START_DROID_6_0_VERSION_ERROR);
                }
                // both providers are disabled
                setCanReceiveLocationUpdates(false);
                // Registration below still goes ahead with both providers off, so fixes can arrive
                // later once onProviderEnabled sets the flag back.
                dispatchLocationErrorUpdate(LOCATION_UPDATE_START_PROVIDER_DISABLED_ERROR);
            }
            else
            {
                Log.i(TAG, "registration for location updates possible");
                setCanReceiveLocationUpdates(true);
            }

            // check for permissions to request for updates
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                // test for the permission
                if (checkLocationPermission(activity))
                {
                    Log.i(TAG, "already have location permission - requesting for location updates");
                    // 200 ms minimum interval and 0 m minimum distance: every fix a provider
                    // produces at least 200 ms after the last one is delivered.
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 200, 0, locationListener);
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 200, 0, locationListener);
                }
                else
                {
                    // Nothing is registered until the Activity's permission callback forwards its
                    // result to onRequestLocationPermissionsResult.
                    Log.i(TAG, "requesting for location permission");
                    // request for permission
                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                            PERMISSION_REQUEST_CODE_LOCATION);
                }
            }
            else // before marshmallow
            {
                // Below API 23, permissions declared in the manifest are granted at install time,
                // so registration happens directly.
                Log.i(TAG, "have location permission - registering providers");
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 200, 0, locationListener);
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 200, 0, locationListener);
            }

        }
        catch (Exception e)
        {
            // Any exception, such as a SecurityException from requestLocationUpdates, is only
            // logged; observers get no error code for it.
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * On API 23 and up without permission, removeUpdates is skipped, but the flag is still
     * cleared, so getLastKnownLocation returns null afterwards.
     */
    public void stopLocationUpdateRequests(Activity activity)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            // test for the permission
            if (checkLocationPermission(activity))
                locationManager.removeUpdates(locationListener);
        }
        else // before marshmallow
        {
            locationManager.removeUpdates(locationListener);
        }

        setCanReceiveLocationUpdates(false);
    }

    public void onRequestLocationPermissionsResult(int requestCode,
                                                   @NonNull String permissions[],
                                                   @NonNull int[] grantResults)
    {
        if (requestCode == PERMISSION_REQUEST_CODE_LOCATION)
        {
            // An empty grantResults array means the request was cancelled, which counts as denied.
            boolean permissionsDenied = grantResults.length == 0;

            // One entry that is not granted marks the whole request as denied, so fine and coarse
            // location must both be granted.
            for (int i = 0; i < permissions.length; i++)
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED)
                    permissionsDenied = true;

            if (!permissionsDenied)
            {
                Log.i(TAG, "gps location available : " + gpsLocationEnabled + " <<&/>> network location available : " + networkLocationEnabled);
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 200, 0, locationListener);
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 200, 0, locationListener);

                // Registration happens even with both providers off; observers then receive code 3
                // instead of a fix.
                if (!isLocationServiceAvailable())
                    dispatchLocationErrorUpdate(LOCATION_PERMISSION_GRANTED_BUT_PROVIDER_DISABLED);
            }
            else // RUNTIME_PERMISSION_DENIED
            {
                // On a grant the flag is left unchanged here and keeps the value set by
                // requestForLocationUpdates.
                setCanReceiveLocationUpdates(false);
                dispatchLocationErrorUpdate(LOCATION_REQUEST_PERMISSION_DENIED);
            }
        }
    }

    /**
     * Writes are synchronized on the instance; reads go through the volatile field without
     * locking.
     */
    private synchronized void setCanReceiveLocationUpdates(boolean canSetReceiveLocationUpdates)
    {
        canReceiveLocationUpdates = canSetReceiveLocationUpdates;
    }

    private boolean canReceiveLocationUpdates()
    {
        return canReceiveLocationUpdates;
    }

    public boolean isLocationServiceAvailable()
    {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public Location getLastKnownLocation()
    {
        // Returns null while updates are off or while latitude and longitude are both 0, as in the
        // freshly built Location. For example, with the flag true and a fix at 48.1, 11.5, the
        // shared object is returned.
        return ((canReceiveLocationUpdates() && (lastKnownLocation.getLatitude() != 0 || lastKnownLocation.getLongitude() != 0)) ? lastKnownLocation : null);
    }

    /**
     * method to check for location permission
     */
    private boolean checkLocationPermission(Activity activity)
    {
        // Only ACCESS_FINE_LOCATION is checked, although both fine and coarse are requested.
        return (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
    }

}
