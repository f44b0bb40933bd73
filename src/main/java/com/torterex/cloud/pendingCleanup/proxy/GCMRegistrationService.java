/*
 * Registers a device for push notifications by POSTing a JSON body. `Properties` nests a
 * `RegisteredDevice` under the "registered_device" key. Gson names the device's fields "device_id"
 * and "platform" through `@SerializedName`. `RestClient` binds the service to the base endpoint
 * and an auth token.
 */
package com.torterex.cloud.pendingCleanup.proxy;

import com.google.gson.annotations.SerializedName;
import com.torterex.cloud.domain.RestAdapterFactory;
import com.torterex.cloud.domain.TokenConstants;
import com.torterex.cloud.domain.exceptions.UnauthorizedException;

import retrofit.RestAdapter;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.POST;

public interface GCMRegistrationService {
    /**
     * Registers a device for notifications.
     */
    @POST("/notification_center/registered_devices")
    Response registerDevice(@Body Properties properties) throws UnauthorizedException;

    static class RestClient {

        private final GCMRegistrationService mService;

        /**
         * The token is attached once, when the adapter is built. Every registration through this
         * client uses it.
         */
        public RestClient(String authToken) {
            RestAdapter adapter = new RestAdapterFactory(TokenConstants.getBaseEndpoint())
                    .setAuthToken(authToken)
                    .create();
            mService = adapter.create(GCMRegistrationService.class);
        }

        public GCMRegistrationService getService() {
            return mService;
        }
    }

    /**
     * Request body; a device with id "d1" and platform "p" serializes as
     * `{"registered_device":{"device_id":"d1","platform":"p"}}`.
     */
    static class Properties {
        @SerializedName("registered_device")
        RegisteredDevice mRegisteredDevice;

        /**
         * Starts with an empty device, so the body holds an object even before
         * `setRegisteredDevice` is called.
         */
        public Properties() {
            mRegisteredDevice = new RegisteredDevice();
        }

        /**
         * Replaces the whole nested device object rather than merging into it.
         */
        public void setRegisteredDevice(RegisteredDevice properties) {
            mRegisteredDevice = properties;
        }

        public static class RegisteredDevice {
            @SerializedName("device_id")
            String mDeviceId;
            @SerializedName("platform")
            String mPlatform;

            /**
             * Leaves both fields null, for filling in or for the converter to create.
             */
            public RegisteredDevice() {

            }

            public RegisteredDevice(String deviceId, String platform) {
                mDeviceId = deviceId;
                mPlatform = platform;
            }
        }
    }
}
