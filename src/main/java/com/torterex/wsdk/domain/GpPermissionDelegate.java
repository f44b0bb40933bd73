/*
 * Asks for the coarse location runtime permission and reads the answer. onStart checks the
 * permission on M and later and, if it is missing, requests it with the code given to the
 * constructor. The activity's permission callback must then pass its arguments to
 * onRequestPermissionsResult, which recognizes its own request by that code.
 */
package com.torterex.wsdk.domain;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

@SuppressWarnings("WeakerAccess")
public class GpPermissionDelegate
{
    /**
     * The same code is used to send the request and to match the callback, so it must differ from
     * the activity's other request codes.
     */
    private final int mRequestCodeLocationPermission;

    public GpPermissionDelegate(int requestCodeLocationPermission)
    {
        mRequestCodeLocationPermission = requestCodeLocationPermission;
    }

    public static class PermissionRequestResult
    {
        /**
         * True only when the callback's request code was this delegate's; the other fields are
         * then meaningful.
         */
        public final boolean IsApplicable;
        public final boolean LocationGranted;
        public final boolean Ready;

        public PermissionRequestResult(boolean isApplicable, boolean locationGranted)
        {
            IsApplicable = isApplicable;
            LocationGranted = locationGranted;
            // Ready equals LocationGranted, since coarse location is the only permission
            // requested.
            Ready = locationGranted;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public boolean onStart(Activity activity)
    {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
        {
            int locationPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
            boolean hasMissingPermissions = locationPermission != PackageManager.PERMISSION_GRANTED;

            if (hasMissingPermissions)
            {
                ActivityCompat.requestPermissions(activity,
                        new String[] { Manifest.permission.ACCESS_COARSE_LOCATION },
                        mRequestCodeLocationPermission);
                // False means a request is in flight and the answer arrives later through
                // onRequestPermissionsResult.
                return false;
            }
        }
        return true;
    }

    public PermissionRequestResult onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        if (requestCode == mRequestCodeLocationPermission)
        {
            // An interrupted request delivers no results
            boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            return new PermissionRequestResult(true, granted);
        }
        return new PermissionRequestResult(false, false);
    }
}
