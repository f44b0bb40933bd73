/*
 * Declares the Retrofit 1 API for the device manager: creating and listing devices, registrations,
 * device tokens, certificates, firmware and policy-group lookups, phone-home reports and analytics
 * posts. Nested request and response classes mirror the JSON bodies. Each operation appears twice:
 * a blocking form that returns the decoded body or a raw Response, and a void form that hands the
 * result to a Callback. Every method declares the checked UnauthorizedException, so callers must
 * catch or declare it. Some paths start with /v1 and others do not, and all of them are relative
 * to the base endpoint. The nested RestClient builds the working implementation from an auth
 * token.
 */
package com.torterex.cloud.pendingCleanup.proxy.codegen;

import com.torterex.cloud.domain.RestAdapterFactory;
import com.torterex.cloud.domain.TokenConstants;
import com.torterex.cloud.domain.exceptions.UnauthorizedException;
import com.torterex.cloud.proxy.customAnnotations.DELETE_WITH_BODY;

import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.QueryMap;

/**
 * Interface to be used to make Retrofit web requests
 */
public interface DevicemanagerService {
    /**
     * Holds the simple name "DevicemanagerService"; as an interface field it is implicitly static
     * and final, and it is not part of the HTTP API.
     */
    public final static String TAG = DevicemanagerService.class.getSimpleName();

    // Begin object definitions. Does NOT define method
    class CreatePhone_homeByDevicesDevice_idDevice_managerResponse {
        /**
         * Reply to a phone-home post: services holds feature flags and fw holds version, uri and
         * sha1 text; either object is null when the body omits it.
         */
        public ServicesObj services;
        public FwObj fw;
    
        public static class ServicesObj {
            /**
             * sharing_networks is a JSON array of strings; an empty array gives length 0 while a
             * missing key leaves null, so check both before iterating.
             */
            public String[] sharing_networks;
            /**
             * analytics and live_broadcast are booleans, so a missing key reads as false, the same
             * as an explicit false.
             */
            public boolean analytics;
            public boolean live_broadcast;
        }
    
        public static class FwObj {
            public String version;
            public String uri;
            /**
             * sha1 is kept as the exact text the server sent, so comparing it with a locally
             * computed digest needs the same encoding and letter case on both sides.
             */
            public String sha1;
        }
    }
    
    /**
     * Element of the device list call, with the registration id, current and device_name at this
     * level and the device record nested under device.
     */
    class GetDevicesDevice_managerResponse {
        /**
         * device_registration_id is an int, so a missing key reads as 0.
         */
        public int device_registration_id;
        /**
         * current is a boolean, so an absent key reads as false.
         */
        public boolean current;
        public String device_name;
        public DeviceObj device;
    
        public static class DeviceObj {
            public String model_name;
            /**
             * created_at is a string here, unlike the int timestamps in DeveloperService, so it is
             * not parsed into a number or a date.
             */
            public String created_at;
            public String firmware_version;
            /**
             * MAC addresses arrive twice, nested in mac_addresses and as the flat wifi_mac_address
             * and ethernet_mac_address fields; the converter fills each from its own key, and
             * nothing keeps the two copies in step.
             */
            public Mac_addressesObj mac_addresses;
            public String uuid;
            public String serial_number;
            public String ethernet_mac_address;
            /**
             * configuration is kept as raw text, and any structure inside it is not decoded by the
             * converter.
             */
            public String configuration;
            public String wifi_mac_address;
            public AnalyticObj analytic;
    
            public static class Mac_addressesObj {
                public String wifi_mac_address;
                public String ethernet_mac_address;
            }
    
            public static class AnalyticObj {
                /**
                 * altitude and accelerometer are ints, so a missing key reads as 0.
                 */
                public int altitude;
                public int accelerometer;
            }
        }
    }
    
    class CreateDevicesDevice_managerResponse {
        /**
         * device_id comes back as a string, the same type as the deviceId path arguments the
         * device methods take.
         */
        public String device_id;
    }
    
    class DeleteRegistrationsByIdDevicesDevice_managerResponse {
        /**
         * The registration delete returns the removed record under registration, and the caller
         * can read its fields to see what was deleted.
         */
        public RegistrationObj registration;
    
        public static class RegistrationObj {
            public String created_at;
            public int id;
            public String updated_at;
            public String device_name;
            public boolean current;
            public int device_id;
            public String gopro_user_id;
        }
    }
    
    class CreateRegistrationsByDevicesDevice_idDevice_managerResponse {
        /**
         * _links.device holds an href together with a templated flag, which is read here as a
         * boolean.
         */
        public _linksObj _links;
        public String gopro_user_id;
        public String device_name;
        public String device_id;
    
        public static class _linksObj {
            public DeviceObj device;
    
            public static class DeviceObj {
                public String href;
                public boolean templated;
            }
        }
    }
    
    class GetFirmwareByDevice_managerDevice_idResponse {
        /**
         * All four firmware fields are strings, release_date and checksum included, so nothing
         * here is parsed or checked.
         */
        public String release_date;
        public String url;
        public String checksum;
        public String model;
    }
    
    class GetPolicygroupsByDevice_managerDevice_idResponse {
        public _linksObj _links;
        /**
         * The paging counters arrive as strings, so arithmetic needs parsing first, e.g.
         * Integer.parseInt("20") gives 20; prev_page stays null on a body without that key.
         */
        public String total_items;
        public String item_count;
        public String current_page;
        public String per_page;
        public String prev_page;
    
        public static class _linksObj {
            public DeviceObj device;
            /**
             * Each link is its own nested class holding only href; next or prev stays null when
             * the body leaves it out, so check for null before reading href.
             */
            public NextObj next;
            public PrevObj prev;
            public SelfObj self;
    
            public static class NextObj {
                public String href;
            }
    
            public static class PrevObj {
                public String href;
            }
    
            public static class SelfObj {
                public String href;
            }
    
            public static class DeviceObj {
                public String href;
            }
        }
    }
    
    class CreateTokenByDevice_managerDevice_idResponse {
        /**
         * Reply to the token request: device_id, device_token and gopro_user_id are read at the
         * top level, and _links lists related resources, each with an href and a templated value.
         */
        public _linksObj _links;
        public String device_id;
        public String device_token;
        public String gopro_user_id;
    
        public static class _linksObj {
            public AnalyticsObj analytics;
            public CertificatesObj certificates;
            public SelfObj self;
            /**
             * message_bus is a plain string array, not a link object like its siblings; a missing
             * key leaves null.
             */
            public String[] message_bus;
            public Analytics_tokenObj analytics_token;
            public Device_codeObj device_code;
            public FirmwareObj firmware;
            public Policy_groupsObj policy_groups;
    
            public static class Device_codeObj {
                public String href;
                /**
                 * templated is a String in every link class of this response, unlike the boolean
                 * in CreateRegistrationsByDevicesDevice_idDevice_managerResponse, so test it with
                 * a string comparison such as "true".equals(templated).
                 */
                public String templated;
            }
    
            public static class FirmwareObj {
                public String templated;
                public String href;
            }
    
            public static class AnalyticsObj {
                public String templated;
                public String href;
            }
    
            public static class Analytics_tokenObj {
                public String templated;
                public String href;
            }
    
            public static class Policy_groupsObj {
                public String templated;
                public String href;
            }
    
            public static class CertificatesObj {
                public String templated;
                public String href;
            }
    
            public static class SelfObj {
                public String templated;
                public String href;
            }
        }
    }
    
    class CreateCertificatesByDevice_managerDevice_idResponse {
        /**
         * cafile and tls_version are kept as strings, and the converter does not decode or check
         * the certificate contents.
         */
        public String cafile;
        public String tls_version;
        public _linksObj _links;
    
        public static class _linksObj {
            public SelfObj self;
    
            public static class SelfObj {
                public String href;
            }
        }
    }
    
    /**
     * Body for the analytics post; analytics_data holds a single test string, so any other
     * analytics keys need new fields here.
     */
    class CreateAnalyticsDevice_managerRequest {
        public String source;
        public Analytics_dataObj analytics_data;
        public String version;
    
        public static class Analytics_dataObj {
            public String test;
        }
    }
    
    class CreateDevice_analyticsDevice_managerRequest {
        /**
         * The device-analytics post sends only sn.
         */
        public String sn;
    }
    
    class UpdateDevicesByCamera_identifierDevice_managerRequest {
        /**
         * Body for updating a device: the device fields go under device, while device_type and id
         * sit beside it at the top level; the camera identifier also travels as a path argument.
         */
        public String device_type;
        public DeviceObj device;
        public String id;
    
        public static class DeviceObj {
            public String gopro_user_id;
            public String model_name;
            public String configuration;
            public String ethernet_mac_address;
            public String firmware_version;
            public String wifi_mac_address;
            public String serial_number;
        }
    }
    
    class CreatePhone_homeByDevicesDevice_idDevice_managerRequest {
        /**
         * Phone-home body in which every value, counts included, is declared String, so a caller
         * converts numbers first, e.g. 42 becomes "42"; device_id repeats the deviceId path
         * argument.
         */
        public String device_id;
        public String model;
        public String shots_fired;
        public String fw;
        public String battery_life;
        public String total_video_hours;
        public String battery_health;
        public String sd_card_class;
        public String sd_card_model;
    }
    
    class CreateDevicesDevice_managerRequest {
        /**
         * Body for registering a new device, with device_type at the top level and the device's
         * identity fields under device; the reply is a CreateDevicesDevice_managerResponse
         * carrying the new device_id.
         */
        public String device_type;
        public DeviceObj device;
    
        public static class DeviceObj {
            /**
             * iss, iat and sub are sent as strings like the other fields, and nothing in this
             * class sets or checks them.
             */
            public String iss;
            public String firmware_version;
            public String configuration;
            public String iat;
            public String ethernet_mac_address;
            public String firmware_checksum;
            public String model_name;
            public String serial_number;
            public String factory_identifier;
            public String wifi_mac_address;
            public String model_number;
            public String sub;
        }
    }
    
    class DeleteRegistrationsByIdDevicesDevice_managerRequest {
        /**
         * Body for deleting a registration; besides the id path argument it names the user and the
         * device's serial_number.
         */
        public String gopro_user_id;
        public DeviceObj device;
    
        public static class DeviceObj {
            public String serial_number;
        }
    }
    
    class CreateRegistrationsByDevicesDevice_idDevice_managerRequest {
        /**
         * Creating a registration sends only device_name, and the device comes from the deviceId
         * path argument.
         */
        public String device_name;
    }
    
    class CreateTokenByDevice_managerDevice_idRequest {
        /**
         * Token request with identity fields at the top level, both MAC addresses nested under
         * mac_addresses, and a device_token field.
         */
        public String firmware_checksum;
        public String model_name;
        public String firmware_version;
        public Mac_addressesObj mac_addresses;
        public String device_token;
        public String serial_number;
    
        public static class Mac_addressesObj {
            public String wifi_mac_address;
            public String ethernet_mac_address;
        }
    }
    
    class CreateCertificatesByDevice_managerDevice_idRequest {
        /**
         * The certificate request sends only device_token, and the device itself is named by the
         * deviceId path argument.
         */
        public String device_token;
    }
    
    
    // End object definitions
    // Begin methods definitions. Add as many methods as you need from Restful

    // POST /v1/device_manager/devices
    @POST("/v1/device_manager/devices")
    public CreateDevicesDevice_managerResponse createDevicesDevice_manager(@Body CreateDevicesDevice_managerRequest data) throws UnauthorizedException;

    // POST /v1/device_manager/devices
    @POST("/v1/device_manager/devices")
    public void createDevicesDevice_manager(@Body CreateDevicesDevice_managerRequest data, Callback<CreateDevicesDevice_managerResponse> cb) throws UnauthorizedException;

    // GET /device_manager/{device_id}/policy-groups
    @GET("/device_manager/{device_id}/policy-groups")
    public GetPolicygroupsByDevice_managerDevice_idResponse getPolicygroupsByDevice_managerDevice_id(@Path("device_id") String deviceId, @QueryMap Map<String, String> queryParams) throws UnauthorizedException;

    // GET /device_manager/{device_id}/policy-groups
    @GET("/device_manager/{device_id}/policy-groups")
    public void getPolicygroupsByDevice_managerDevice_id(@Path("device_id") String deviceId, @QueryMap Map<String, String> queryParams, Callback<GetPolicygroupsByDevice_managerDevice_idResponse> cb) throws UnauthorizedException;

    // POST /device_manager/{device_id}/token
    @POST("/device_manager/{device_id}/token")
    public CreateTokenByDevice_managerDevice_idResponse createTokenByDevice_managerDevice_id(@Path("device_id") String deviceId, @Body CreateTokenByDevice_managerDevice_idRequest data) throws UnauthorizedException;

    // POST /device_manager/{device_id}/token
    @POST("/device_manager/{device_id}/token")
    public void createTokenByDevice_managerDevice_id(@Path("device_id") String deviceId, @Body CreateTokenByDevice_managerDevice_idRequest data, Callback<CreateTokenByDevice_managerDevice_idResponse> cb) throws UnauthorizedException;

    // GET /v1/device_manager/devices
    @GET("/v1/device_manager/devices")
    public List<GetDevicesDevice_managerResponse> getDevicesDevice_manager(@QueryMap Map<String, String> queryParams) throws UnauthorizedException;

    // GET /v1/device_manager/devices
    @GET("/v1/device_manager/devices")
    public void getDevicesDevice_manager(@QueryMap Map<String, String> queryParams, Callback<List<GetDevicesDevice_managerResponse>> cb) throws UnauthorizedException;

    // DELETE /v1/device_manager/devices/registrations/{id}
    @DELETE_WITH_BODY("/v1/device_manager/devices/registrations/{id}")
    public DeleteRegistrationsByIdDevicesDevice_managerResponse deleteRegistrationsByIdDevicesDevice_manager(@Path("id") String id, @Body DeleteRegistrationsByIdDevicesDevice_managerRequest data) throws UnauthorizedException;

    // DELETE /v1/device_manager/devices/registrations/{id}
    @DELETE_WITH_BODY("/v1/device_manager/devices/registrations/{id}")
    public void deleteRegistrationsByIdDevicesDevice_manager(@Path("id") String id, @Body DeleteRegistrationsByIdDevicesDevice_managerRequest data, Callback<DeleteRegistrationsByIdDevicesDevice_managerResponse> cb) throws UnauthorizedException;

    // POST /v1/device_manager/devices/{device_id}/phone_home
    @POST("/v1/device_manager/devices/{device_id}/phone_home")
    public CreatePhone_homeByDevicesDevice_idDevice_managerResponse createPhone_homeByDevicesDevice_idDevice_manager(@Path("device_id") String deviceId, @Body CreatePhone_homeByDevicesDevice_idDevice_managerRequest data) throws UnauthorizedException;

    // POST /v1/device_manager/devices/{device_id}/phone_home
    @POST("/v1/device_manager/devices/{device_id}/phone_home")
    public void createPhone_homeByDevicesDevice_idDevice_manager(@Path("device_id") String deviceId, @Body CreatePhone_homeByDevicesDevice_idDevice_managerRequest data, Callback<CreatePhone_homeByDevicesDevice_idDevice_managerResponse> cb) throws UnauthorizedException;

    // GET /device_manager/{device_id}/firmware
    @GET("/device_manager/{device_id}/firmware")
    public GetFirmwareByDevice_managerDevice_idResponse getFirmwareByDevice_managerDevice_id(@Path("device_id") String deviceId, @QueryMap Map<String, String> queryParams) throws UnauthorizedException;

    // GET /device_manager/{device_id}/firmware
    @GET("/device_manager/{device_id}/firmware")
    public void getFirmwareByDevice_managerDevice_id(@Path("device_id") String deviceId, @QueryMap Map<String, String> queryParams, Callback<GetFirmwareByDevice_managerDevice_idResponse> cb) throws UnauthorizedException;

    // POST /v1/device_manager/device_analytics
    @POST("/v1/device_manager/device_analytics")
    public Response createDevice_analyticsDevice_manager(@Body CreateDevice_analyticsDevice_managerRequest data) throws UnauthorizedException;

    // POST /v1/device_manager/device_analytics
    @POST("/v1/device_manager/device_analytics")
    public void createDevice_analyticsDevice_manager(@Body CreateDevice_analyticsDevice_managerRequest data, Callback<Response> cb) throws UnauthorizedException;

    // PUT /v1/device_manager/devices/{camera_identifier}
    @PUT("/v1/device_manager/devices/{camera_identifier}")
    public Response updateDevicesByCamera_identifierDevice_manager(@Path("camera_identifier") String cameraIdentifier, @Body UpdateDevicesByCamera_identifierDevice_managerRequest data) throws UnauthorizedException;

    // PUT /v1/device_manager/devices/{camera_identifier}
    @PUT("/v1/device_manager/devices/{camera_identifier}")
    public void updateDevicesByCamera_identifierDevice_manager(@Path("camera_identifier") String cameraIdentifier, @Body UpdateDevicesByCamera_identifierDevice_managerRequest data, Callback<Response> cb) throws UnauthorizedException;

    // POST /device_manager/{device_id}/certificates
    @POST("/device_manager/{device_id}/certificates")
    public CreateCertificatesByDevice_managerDevice_idResponse createCertificatesByDevice_managerDevice_id(@Path("device_id") String deviceId, @Body CreateCertificatesByDevice_managerDevice_idRequest data) throws UnauthorizedException;

    // POST /device_manager/{device_id}/certificates
    @POST("/device_manager/{device_id}/certificates")
    public void createCertificatesByDevice_managerDevice_id(@Path("device_id") String deviceId, @Body CreateCertificatesByDevice_managerDevice_idRequest data, Callback<CreateCertificatesByDevice_managerDevice_idResponse> cb) throws UnauthorizedException;

    // POST /v1/device_manager/analytics
    @POST("/v1/device_manager/analytics")
    public Response createAnalyticsDevice_manager(@Body CreateAnalyticsDevice_managerRequest data) throws UnauthorizedException;

    // POST /v1/device_manager/analytics
    @POST("/v1/device_manager/analytics")
    public void createAnalyticsDevice_manager(@Body CreateAnalyticsDevice_managerRequest data, Callback<Response> cb) throws UnauthorizedException;

    // POST /v1/device_manager/devices/{device_id}/registrations
    @POST("/v1/device_manager/devices/{device_id}/registrations")
    public CreateRegistrationsByDevicesDevice_idDevice_managerResponse createRegistrationsByDevicesDevice_idDevice_manager(@Path("device_id") String deviceId, @Body CreateRegistrationsByDevicesDevice_idDevice_managerRequest data) throws UnauthorizedException;

    // POST /v1/device_manager/devices/{device_id}/registrations
    @POST("/v1/device_manager/devices/{device_id}/registrations")
    public void createRegistrationsByDevicesDevice_idDevice_manager(@Path("device_id") String deviceId, @Body CreateRegistrationsByDevicesDevice_idDevice_managerRequest data, Callback<CreateRegistrationsByDevicesDevice_idDevice_managerResponse> cb) throws UnauthorizedException;
    
    /**
     * Builds a working DevicemanagerService; each RestClient makes its own RestAdapter, so clients
     * built with different tokens share nothing.
     */
    public class RestClient {
        /**
         * Set once in the constructor and never replaced, so getService returns the same proxy on
         * every call.
         */
        private final DevicemanagerService mService;

        /**
         * The base endpoint is read from TokenConstants once, here, so a client keeps the URL it
         * was built with. authToken is handed to the factory before create builds the adapter, so
         * a changed token needs a new RestClient.
         */
        public RestClient(String authToken) {
            RestAdapter restAdapter = new RestAdapterFactory(TokenConstants.getBaseEndpoint()).setAuthToken(authToken).create();
            // Retrofit generates a proxy that implements every method of this interface and is
            // bound to that adapter.
            mService = restAdapter.create(DevicemanagerService.class);
        }

        /**
         * Returns the proxy; its blocking methods hold the calling thread until the reply arrives,
         * while the Callback variants return at once and deliver the result later.
         */
        public DevicemanagerService getService() {
            return mService;
        }
    }
}
