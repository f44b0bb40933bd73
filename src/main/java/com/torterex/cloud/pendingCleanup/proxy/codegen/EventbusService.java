package com.torterex.cloud.pendingCleanup.proxy.codegen;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Path;

/**
 * Interface to be used to make Retrofit web requests
 */
public interface EventbusService {
    /**
     * Simple class name, used as the log tag.
     */
    public final static String TAG = EventbusService.class.getSimpleName();
    
    // Begin object definitions. Does NOT define method
    class CreatePublishByChannelRequest {
        /**
         * Null fields are left out of the published body.
         */
        public String application;
        public DataObj data;
    
        public static class DataObj {
            /**
             * user_id is the only key the data block can carry.
             */
            public String user_id;
        }
    }
    
    // End object definitions
    // Begin methods definitions. Add as many methods as you need from Restful

    // POST /publish/{channel}
    @POST("/publish/{channel}")
    public Response createPublishByChannel(@Path("channel") String channel, @Body CreatePublishByChannelRequest data);

    // POST /publish/{channel}
    @POST("/publish/{channel}")
    public void createPublishByChannel(@Path("channel") String channel, @Body CreatePublishByChannelRequest data, Callback<Response> cb);
}
