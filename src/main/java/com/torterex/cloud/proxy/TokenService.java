/*
 * Declares OAuth2 token endpoints as a Retrofit interface: one call requests a device code, one
 * reads token info, and the rest post to /v1/oauth2/token, differing only in the body type they
 * send. Each body prefills client_id from TokenConstants at construction, and all but the
 * device-code body also prefill client_secret. Four of them also fix grant_type, so callers set
 * only the fields specific to their flow. RestClient builds the adapter on the shared base
 * endpoint, without the auth token and converter that the social client adds.
 */
package com.torterex.cloud.proxy;

import com.torterex.cloud.domain.RestAdapterFactory;
import com.torterex.cloud.domain.TokenConstants;
import com.torterex.cloud.domain.exceptions.UnauthorizedException;

import com.google.gson.annotations.SerializedName;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * A REST interface to the GoPro Token Service
 *
 */
public interface TokenService {

    /** getDeviceCode(postBody) Gets a device code for authorizing another device. */
    @POST("/v1/oauth2/device/code")
    DeviceCodeResponse getDeviceCode(@Body DeviceCodeRequest body);

    /** getToken(postBody) - Retrieves a token */
    @POST("/v1/oauth2/token")
    TokenResponse getToken(@Body TokenRequest body);

    /**
     * TokenRequest leaves grant_type unset, so the caller must fill it; OAuth 2.0 uses that field
     * to choose the grant.
     */
    @POST("/v1/oauth2/token")
    void getToken(@Body TokenRequest body, Callback<TokenResponse> callback);

    /** getTokenInfo(access_token) - Retrieves info on a token */
    @GET("/v1/oauth2/token/info")
    TokenInfo getTokenInfo(@Query("access_token") String token) throws UnauthorizedException;

    /**
     * The token travels as the access_token query parameter; unlike the blocking form, this method
     * declares no UnauthorizedException.
     */
    @GET("/v1/oauth2/token/info")
    void getTokenInfo(@Query("access_token") String token, Callback<TokenInfo> callback);

    /** getTokenWithAssertion(postBody) - Retrieves a token from a provider assertion */
    @POST("/v1/oauth2/token")
    TokenResponseWithRefresh getTokenWithAssertion(@Body TokenAssertionRequest body)
        throws UnauthorizedException;

    /**
     * Same path as every other token call; what sets this call apart is the body's fixed
     * grant_type of assertion, together with its provider and assertion fields.
     */
    @POST("/v1/oauth2/token")
    void getTokenWithAssertion(@Body TokenAssertionRequest body,
                               Callback<TokenResponseWithRefresh> callback) throws UnauthorizedException;

    /** getTokenWithDevice(postBody) - Retrieves a token from the user's device code */
    @POST("/v1/oauth2/token")
    TokenResponseWithRefresh getTokenWithDevice(@Body TokenDeviceRequest body);

    @POST("/v1/oauth2/token")
    void getTokenWithDevice(@Body TokenDeviceRequest body,
                            Callback<TokenResponseWithRefresh> callback);

    /** getTokenWithPassword(postBody) - Retrieves a token from the user's credentials */
    @POST("/v1/oauth2/token")
    TokenResponseWithRefresh getTokenWithPassword(@Body TokenPasswordRequest body)
        throws UnauthorizedException;

    @POST("/v1/oauth2/token")
    void getTokenWithPassword(@Body TokenPasswordRequest body,
                              Callback<TokenResponseWithRefresh> callback);

    /** getTokenWithRefreshToken(postBody) - Retrieves a new token from the refresh token */
    @POST("/v1/oauth2/token")
    TokenResponseWithRefresh getTokenWithRefreshToken(@Body TokenRefreshRequest body);

    @POST("/v1/oauth2/token")
    void getTokenWithRefreshToken(@Body TokenRefreshRequest body,
                                  Callback<TokenResponseWithRefresh> callback);

    //////////// START CLASS HELPERS ////////////
    // A wrapper class that will hold this interface class
    class RestClient {
        private final TokenService mService;

        /**
         * No auth token and no custom converter are set here, unlike SocialService.RestClient; the
         * endpoint is the same TokenConstants base.
         */
        public RestClient() {
            final RestAdapter adapter = new RestAdapterFactory(TokenConstants.getBaseEndpoint())
                .create();

            mService = adapter.create(TokenService.class);
        }

        public TokenService getService() {
            return mService;
        }
    }

    /**
     * client_id is final, but Gson still serializes it, so only scope is left for the caller; this
     * request sends no client_secret.
     */
    class DeviceCodeRequest {
        public final String client_id = TokenConstants.getClientId();
        public String scope;
    }

    class DeviceCodeResponse {
        public String device_code;
        public String verification_url;
        public String user_code;
        public int interval;
        /**
         * Maps the JSON key expires_in onto the field expires_int; without the annotation the key
         * would not match and the field would stay 0.
         */
        @SerializedName("expires_in")
        public int expires_int;
    }

    /**
     * These defaults are read from TokenConstants when the object is built, so a later change
     * there does not affect an existing request.
     */
    class TokenRequest {
        public String client_id = TokenConstants.getClientId();
        public String client_secret = TokenConstants.getClientSecret();

        public String grant_type;
        public String redirect_uri;
        public String scope;
    }

    class TokenResponse {
        public String access_token;
        public String scope;
        public int expires_in;
        public String token_type;
    }

    class TokenRefreshRequest {
        public String client_id = TokenConstants.getClientId();
        public String client_secret = TokenConstants.getClientSecret();

        public String grant_type = "refresh_token";
        public String refresh_token;
    }

    class TokenDeviceRequest {
        public String client_id = TokenConstants.getClientId();
        public String client_secret = TokenConstants.getClientSecret();

        public String grant_type = "device";
        public String code;
    }

    class TokenAssertionRequest {
        public String client_id = TokenConstants.getClientId();
        public String client_secret = TokenConstants.getClientSecret();

        public String grant_type = "assertion";
        /**
         * The scope string is identical to TokenPasswordRequest's, so the assertion and password
         * grants ask for the same scope unless a caller overwrites the field.
         */
        public String scope = "public me upload winter_alpha media_library_beta";
        public String provider;
        public String assertion;
    }

    class TokenPasswordRequest {
        public String client_id = TokenConstants.getClientId();
        public String client_secret = TokenConstants.getClientSecret();

        public String grant_type = "password";
        public String scope = "public me upload winter_alpha media_library_beta";
        public String username;
        public String password;

        /**
         * This is the only constructor, so callers must supply both credentials; the client fields
         * and grant_type still come from the initializers.
         */
        public TokenPasswordRequest(String username, String password) {
            this.username = username;
            this.password = password;
        }
    }

    class TokenInfo {
        public String resource_owner_id;
        public String[] scopes;
        public ApplicationObject application;
        public int expires_in_seconds;

        /**
         * Gson cannot call this one-argument constructor when parsing a reply; with no no-argument
         * constructor it allocates the object without running any constructor, and the fields come
         * only from the JSON keys.
         */
        public TokenInfo(String gopro_user_id) {
            this.resource_owner_id = gopro_user_id;
        }

        public static class ApplicationObject {
            public String uid;
        }
    }

    class TokenResponseWithRefresh {
        public String access_token;
        public String refresh_token;

        public String scope;
        public int expires_in;
        public String resource_owner_id;
        public String token_type;

        /**
         * As with TokenInfo, this constructor is not used when Gson parses a reply; parsed replies
         * fill all six fields from the JSON by name.
         */
        public TokenResponseWithRefresh(String access_token, String refresh_token) {
            this.access_token = access_token;
            this.refresh_token = refresh_token;
        }
    }
}
