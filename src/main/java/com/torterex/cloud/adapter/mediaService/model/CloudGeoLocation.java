/*
 * Holds a latitude and longitude as floats, built from two numbers or from a comma-separated
 * string, and prints them with four decimals; NULL_GEO_LOCATION marks an absent location and
 * prints as null.
 */
package com.torterex.cloud.adapter.mediaService.model;

import java.util.Locale;

public class CloudGeoLocation {
    private static final String TAG = CloudGeoLocation.class.getSimpleName();
    private float mLongitude;
    private float mLatitude;
    public static final CloudGeoLocation NULL_GEO_LOCATION = new NullCloudGeoLocation();

    public CloudGeoLocation(float latitude, float longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
    }

    /**
     * The first part is latitude and the second longitude, so "37.5, -122.25" gives latitude 37.5.
     * A string without a comma throws ArrayIndexOutOfBoundsException, a non-numeric part throws
     * NumberFormatException, and parts after the second are ignored.
     */
    public CloudGeoLocation(String location) {
        String []longlat = location.split(",");
        mLatitude  = Float.valueOf(longlat[0].trim());
        mLongitude = Float.valueOf(longlat[1].trim());
    }

    /**
     * Returned as `latitude, longitude`, each with four decimals.
     */
    public String toString() {
        return String.format(Locale.US, "%.4f, %.4f", mLatitude, mLongitude);
    }

    /**
     * A (0, 0) subclass whose toString returns null; because equals checks getClass, it never
     * equals an ordinary CloudGeoLocation(0, 0).
     */
    private static class NullCloudGeoLocation extends CloudGeoLocation {
        public NullCloudGeoLocation() {
            super(0,0);
        }

        @Override
        public String toString() {
            return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CloudGeoLocation that = (CloudGeoLocation) o;

        if (Float.compare(that.mLatitude, mLatitude) != 0) return false;
        if (Float.compare(that.mLongitude, mLongitude) != 0) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // 0.0f and -0.0f both hash to 0 here, while equals tells them apart through Float.compare.
        int result = (mLatitude != +0.0f ? Float.floatToIntBits(mLatitude) : 0);
        result = 31 * result + (mLongitude != +0.0f ? Float.floatToIntBits(mLongitude) : 0);
        return result;
    }
}
