/*
 * Gives typed access through Retrofit to the device endpoints of the cloud API: associating a
 * device with a user, exchanging device details for an access token, setting configuration, and
 * uploading log files. RestClient chooses the headers and the optional user token for a caller's
 * situation. It builds one service proxy from them through RestAdapterFactory, using the shared
 * base endpoint and a SocialCountConverter over Gson for JSON. Each endpoint has a blocking form
 * and a Callback form with the same path and body.
 */
package com.torterex.cloud.proxy;

import com.google.gson.Gson;
import com.torterex.cloud.domain.RestAdapterFactory;
import com.torterex.cloud.domain.TokenConstants;
import com.torterex.cloud.proxy.customConverters.SocialCountConverter;

import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.mime.TypedFile;

public interface DeviceService
{
    /**
     * Description: associate a device with a user account
     */
    @PUT( "/devices/{serial_number}/user" )
    public Response associateDevice( @Path( "serial_number" ) String path,
            @Body DeviceTokenBody parameter );

    /**
     * Description: associate a device with a user account
     */
    @PUT( "/devices/{serial_number}/user" )
    public void associateDevice( @Path( "serial_number" ) String path,
            @Body DeviceTokenBody parameter, Callback<Response> callback );

    /**
     * Description: Authenticate device
     */
    @POST( "/devices/{serial_number}" )
    public DeviceTokenBody getSecrets( @Path( "serial_number" ) String path,
            @Body GetSecretsRequest parameter );

    /**
     * Description: Authenticate device
     */
    @POST( "/devices/{serial_number}" )
    public void getSecrets( @Path( "serial_number" ) String path,
            @Body GetSecretsRequest parameter,
            Callback<DeviceTokenBody> callback );

    /**
     * Description: Set device configuration
     */
    @PUT( "/devices/{serial_number}/configuration" )
    public Response setDeviceConfiguration( @Path( "serial_number" ) String path,
            @Body SetDeviceConfigurationRequest parameter );

    /**
     * Description: Set device configuration
     */
    @PUT( "/devices/{serial_number}/configuration" )
    public void setDeviceConfiguration( @Path( "serial_number" ) String path,
            @Body SetDeviceConfigurationRequest parameter,
            Callback<Response> callback );

    /**
     * Description: Upload a device log
     */
    @Multipart
    @POST( "/devices/{serial_number}/logs" )
    public Response uploadLog( @Path( "serial_number" ) String path,
            @Part( "logfile" ) TypedFile file );

    /**
     * Description: Upload a device log
     */
    @Multipart
    @POST( "/devices/{serial_number}/logs" )
    public void uploadLog( @Path( "serial_number" ) String path,
            @Part( "logfile" ) TypedFile file, Callback<Response> callback );

    /**
     * Carries device_access_token as JSON, both as the body sent by associateDevice and as the
     * result of getSecrets.
     */
    public static class DeviceTokenBody{
        public String device_access_token;
    }

    /**
     * Device details posted to /devices/{serial_number}; mac_addresses is sent as a JSON array.
     */
    public static class GetSecretsRequest
    {
        public String[] mac_addresses;
        public String model_type;
        public String software_version;
    }

    public static class SetDeviceConfigurationRequest
    {
        public String software_version;
        public SlaveDevice[] slave_devices;

        /**
         * Each slave device gives its own serial number, software version and model, nested inside
         * the master device's configuration.
         */
        public static class SlaveDevice
        {
            public String serial_number;
            public String software_version;
            public String model;
        }

        /**
         * The access token travels in the request body here rather than in a header.
         */
        public String device_access_token;
    }

    /**
     * Response shape with a single user_refresh_token field.
     */
    public static class GetUserAuthenticationCredentialsResponse
    {
        public String user_refresh_token;
    }
    
    public static class RestClient{

        /**
         * Built once in the constructor and shared by every call made through getService.
         */
        private final DeviceService mService;
        
        /**
         * No user token and only the Accept header, for calls made before any credential is
         * available.
         */
        public static RestClient createForUnauthenticated(){
            return new RestClient( null, getStandardHeaders() );
        }

        public static RestClient createWithUserToken(String userToken){
            return new RestClient( userToken, getStandardHeaders());
        }

        /**
         * Starts from an empty map rather than getStandardHeaders, so these clients do not add the
         * versioned Accept header that the other factories add.
         */
        public static RestClient createForUpdateLog(String deviceToken, boolean anonymityOverrideFlag){
            Map<String, String> headers = new HashMap<>();
            addDeviceAccessTokenHeader(headers, deviceToken);
            // Only a true flag adds Anonymity-Override; false leaves the header out entirely
            // instead of sending "false".
            addAnonymityOverrideHeaderOnRequest( headers, anonymityOverrideFlag);
            return new RestClient(null, headers);
        }
        
        public static RestClient createForDeviceToken(String deviceToken){
            // getStandardHeaders returns a new map on each call, so adding the token here does not
            // leak into other clients.
            Map<String,String> headers = getStandardHeaders();
            addDeviceAccessTokenHeader( headers, deviceToken);
            return new RestClient( null, headers);
        }
        
        private static Map<String, String> getStandardHeaders(){
            Map<String,String> headers = new HashMap<>();
            // Asks for JSON at API version 1.0.0; every factory except createForUpdateLog includes
            // this header.
            headers.put("Accept", "application/json; version=1.0.0");
            return headers;
        }

        /**
         * Stores the token under device-access-token even when it is null, since HashMap accepts
         * null values.
         */
        private static void addDeviceAccessTokenHeader(Map<String, String> headers, String deviceAccessToken){
            headers.put("device-access-token", deviceAccessToken);
        }
        
        private static void addAnonymityOverrideHeaderOnRequest(Map<String, String> headers, boolean anonymityOverrideFlag){
            if(anonymityOverrideFlag){
                headers.put("Anonymity-Override","true");
            }
        }
        
        /**
         * Only createWithUserToken passes a non-null authTokenIfKnown; the other factories
         * authenticate, if at all, through the extra headers.
         */
        private RestClient( String authTokenIfKnown, Map<String, String> extraHeaders )
        {

            // Each RestClient builds its own adapter, so its headers and token are fixed when it
            // is created and cannot change afterwards.
            RestAdapterFactory restAdapterFactory = new RestAdapterFactory( TokenConstants.getBaseEndpoint() );
            RestAdapter restAdapter = restAdapterFactory
                    .setAuthToken( authTokenIfKnown )
                    .setExtraHeaders(extraHeaders)
                    .setCustomConverter( new SocialCountConverter( new Gson() ) )
                    .create();

            // restAdapter.create returns a proxy that implements DeviceService from the
            // annotations above.
            mService = ( restAdapter.create( DeviceService.class ) );
        }

        public DeviceService getService(){
            return mService;
        }
    }
}
