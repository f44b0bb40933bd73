package com.torterex.cloud.pendingCleanup.proxy.codegen;

import com.torterex.cloud.domain.RestAdapterFactory;
import com.torterex.cloud.domain.TokenConstants;
import com.torterex.cloud.domain.exceptions.UnauthorizedException;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;

/**
 * Retrofit interface for creating, reading and updating shares. Each blocking call has a matching
 * callback overload that must keep the same path and annotations.
 */
public interface ShareService {
    /**
     * Holds the simple class name, "ShareService".
     */
    static final String TAG = ShareService.class.getSimpleName();

    /**
     * Builds one ShareService proxy bound to the base endpoint and a single auth token.
     */
    public static class RestClient {
        private final ShareService mService;

        /**
         * The token is fixed per instance, so a different token needs a new RestClient.
         */
        public RestClient(final String authtoken) {
            // The base endpoint is read once when the client is built.
            RestAdapter jkBaseAdapter = new RestAdapterFactory(TokenConstants.getBaseEndpoint())
                .setAuthToken(authtoken).create();
            // The proxy is created once and returned by every getService call on this client.
            mService = jkBaseAdapter.create(ShareService.class);
        }

        public ShareService getService() {
            return mService;
        }
    }

    // <editor-fold desc="/v1/shares">
    
    // POST /v1/shares
    // creates a share.
    @POST("/v1/shares")
    CreateSharesResponse createShares(@Body CreateSharesRequest body)
            throws UnauthorizedException;

    //For asynchronous operation, declare the return type as Void, and Retrofit will execute your HttpCall on an executor pool, and execute the callback on the ui thread.
    @POST("/v1/shares")
    void createShares(@Body CreateSharesRequest body,
            Callback<CreateSharesResponse> cb)
                    throws UnauthorizedException;

    // GET /v1/shares/{id}
    // returns the requested share.
    @GET("/v1/shares/{id}")
    GetSharesByIdResponse getSharesById(@Path("id") String pId)
            throws UnauthorizedException;

    //For asynchronous operation, declare the return type as Void, and Retrofit will execute your HttpCall on an executor pool, and execute the callback on the ui thread.
    @GET("/v1/shares/{id}")
    void getSharesById(@Path("id") String pId,
            Callback<GetSharesByIdResponse> cb)
                    throws UnauthorizedException;

    // PUT /v1/shares/{id}
    // updates a share.
    @PUT("/v1/shares/{id}")
    UpdateSharesByIdResponse updateSharesById(@Path("id") String pId, 
            @Body UpdateSharesByIdRequest body)
                    throws UnauthorizedException;

    //For asynchronous operation, declare the return type as Void, and Retrofit will execute your HttpCall on an executor pool, and execute the callback on the ui thread.
    @PUT("/v1/shares/{id}")
    void updateSharesById(@Path("id") String pId, 
            @Body UpdateSharesByIdRequest body, Callback<UpdateSharesByIdResponse> cb)
            throws UnauthorizedException;

    // </editor-fold>

    // <editor-fold desc="JPack Requests">
    static class UpdateSharesByIdRequest {
        /**
         * The body id is an int while the path id is a String. Both are sent.
         */
        public int id;
        public String message;
        /**
         * providers and tags are sent as JSON arrays of strings.
         */
        public String[] providers;
        public String[] tags;
    }

    static class CreateSharesRequest {
        /**
         * Every reference field left null is sent as null or dropped by the JSON converter, not as
         * an empty value.
         */
        public String media_id;
        public String message;
        public String[] providers;
        public String[] tags;
        public String user_id;
    }

    // </editor-fold>

    // <editor-fold desc="JPack Responses">

    static class GetSharesByIdResponse {
        /**
         * Each provider object has the same shape: code, message and state for that provider's
         * result.
         */
        public FacebookObj facebook;
        public PublishObj publish;
        /**
         * share_id reads 0 when the key is absent.
         */
        public int share_id;
        // share id
        public TwitterObj twitter;

        /**
         * code reads 0 when absent, so a missing code looks the same as 0.
         */
        public static class FacebookObj {
            public int code;
            // response code for the share provider
            public String message;
            // response message for teh share provider
            public String state;
            // share state
        }

        public static class PublishObj {
            public int code;
            // response code for the share provider
            public String message;
            // response message for teh share provider
            public String state;
            // share state
        }

        public static class TwitterObj {
            public int code;
            // response code for the share provider
            public String message;
            // response message for teh share provider
            public String state;
            // share state
        }
    }

    static class CreateSharesResponse {
        /**
         * error_codes is null when the key is absent, so check it for null before iterating.
         */
        public String[] error_codes;
        public int id;
        /**
         * Read share_url together with error_codes, since the URL may be null when the reply has
         * none.
         */
        public String share_url;
    }

    /**
     * Same shape as CreateSharesResponse.
     */
    static class UpdateSharesByIdResponse {
        public String[] error_codes;
        public int id;
        public String share_url;
    }
    // </editor-fold>
}
