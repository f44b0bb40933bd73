package com.torterex.cloud.pendingCleanup.proxy.codegen;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.PUT;

/**
 * Interface to be used to make Retrofit web requests
 */
public interface Lb01Service {
    /**
     * Simple class name, used as the log tag.
     */
    public final static String TAG = Lb01Service.class.getSimpleName();

    // Begin object definitions. Does NOT define method
    class UpdateHookJamsRequest {
        /**
         * A primitive boolean is always serialized, so an unset flag is sent as false. Null
         * Strings are omitted.
         */
        public boolean video_for_xbox;
        public String content_id;
        public String s3_url;
    }
    
    // End object definitions
    // Begin methods definitions. Add as many methods as you need from Restful

    // PUT /v1/jams/hook
    @PUT("/v1/jams/hook")
    public Response updateHookJams(@Body UpdateHookJamsRequest data);

    // PUT /v1/jams/hook
    @PUT("/v1/jams/hook")
    public void updateHookJams(@Body UpdateHookJamsRequest data, Callback<Response> cb);

}
