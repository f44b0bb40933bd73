package com.torterex.cloud.pendingCleanup.proxy.codegen;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Interface to be used to make Retrofit web requests
 */
public interface LocationsService {
    /**
     * Simple class name, used as the log tag.
     */
    public final static String TAG = LocationsService.class.getSimpleName();
    
    // Begin object definitions. Does NOT define method
    class GetGeoipLocationsResponse {
        /**
         * country is null when the key is missing.
         */
        public String country;
    }
    
    class GetCountrylistLocationsResponse {
        /**
         * countries is null, not empty, when the key is absent, so check before iterating.
         */
        public CountriesObj[] countries;
    
        public static class CountriesObj {
            /**
             * phone is a String, so any leading plus sign or zeros are kept as sent.
             */
            public String phone;
            public String code;
            public String name;
        }
    }
    
    // End object definitions
    // Begin methods definitions. Add as many methods as you need from Restful

    // GET /v1/locations/geoip
    @GET("/v1/locations/geoip")
    public GetGeoipLocationsResponse getGeoipLocations(@Query("ip") String ip);

    // GET /v1/locations/geoip
    @GET("/v1/locations/geoip")
    public void getGeoipLocations(@Query("ip") String ip, Callback<GetGeoipLocationsResponse> cb);

    // GET /v1/locations/country-list
    @GET("/v1/locations/country-list")
    public GetCountrylistLocationsResponse getCountrylistLocations();

    // GET /v1/locations/country-list
    @GET("/v1/locations/country-list")
    public void getCountrylistLocations(Callback<GetCountrylistLocationsResponse> cb);

}
