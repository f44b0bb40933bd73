/*
 * Declares the remote account-profile API as a Retrofit interface, along with the plain data
 * classes it reads and writes and a small holder that builds it. RestClient configures a
 * RestAdapter with the base endpoint and an API token, then asks it for an implementation of this
 * interface. Callers fetch that implementation with getService and invoke the methods below. Each
 * call comes in a blocking form that returns the result and a void form that delivers it to a
 * Callback. Reads decode into GetProfileResponse, and every update sends a PUT to the same account
 * path with a body that nests the changed fields under account.
 */
package com.torterex.cloud.proxy;

import com.torterex.cloud.domain.RestAdapterFactory;
import com.torterex.cloud.domain.TokenConstants;
import com.torterex.cloud.domain.exceptions.UnauthorizedException;

import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

public interface ProfileService {

    /**
     * Blocking fetch of one account: the uuid fills the {id} path segment, and Retrofit runs the
     * request on the calling thread and returns the decoded body.
     */
    @GET("/v1/accounts/{id}")
    GetProfileResponse getProfile(
            @Path("id") String uuid );

    /**
     * Asynchronous twin of the call above: it returns at once and hands the decoded profile, or
     * the failure, to result.
     */
    @GET("/v1/accounts/{id}")
    void getProfile(
            @Path("id") String uuid,
            Callback<GetProfileResponse> result );

    /**
     * Fetches several accounts in one request by passing the array under the query key
     * gopro_user_id[], so the result is a list of profiles rather than a single one.
     */
    @GET("/v1/accounts")
    List<GetProfileResponse> getProfiles(
            @Query("gopro_user_id[]") String[] ids );

    @GET("/v1/accounts")
    void getProfiles(
            @Query("gopro_user_id[]") String[] ids,
            Callback<List<GetProfileResponse>> result );

    /**
     * Returns the raw Response instead of a decoded object, so callers read the status or body
     * themselves. The checked UnauthorizedException declared here and on each later setter must be
     * caught or rethrown by every caller.
     */
    @PUT("/v1/accounts/{id}")
    Response setCountry(
            @Path("id") String uuid,
            @Body SetCountryBody body )
            throws UnauthorizedException;

    @PUT("/v1/accounts/{id}")
    void setCountry(
            @Path("id") String uuid,
            @Body SetCountryBody body,
            Callback<Response> result )
            throws UnauthorizedException;

    @PUT("/v1/accounts/{id}")
    Response setNickname(
            @Path("id") String uuid,
            @Body SetNickNameBody body )
            throws UnauthorizedException;

    @PUT("/v1/accounts/{id}")
    void setNickname(
            @Path("id") String uuid,
            @Body SetNickNameBody body,
            Callback<Response> result )
            throws UnauthorizedException;

    @PUT("/v1/accounts/{id}")
    Response setName(
            @Path("id") String uuid,
            @Body SetNameBody body )
            throws UnauthorizedException;

    @PUT("/v1/accounts/{id}")
    void setName(
            @Path("id") String uuid,
            @Body SetNameBody body,
            Callback<Response> result )
            throws UnauthorizedException;

    @PUT("/v1/accounts/{id}")
    Response setNewsletterSignup(
            @Path("id") String uuid,
            @Body SetNewsletterSignupBody body )
            throws UnauthorizedException;

    @PUT("/v1/accounts/{id}")
    void setNewsletterSignup(
            @Path("id") String uuid,
            @Body SetNewsletterSignupBody body,
            Callback<Response> result )
            throws UnauthorizedException;

    @PUT("/v1/accounts/{id}")
    Response setGeoPrivacy(
            @Path("id") String uuid,
            @Body SetGeoPrivacyBody body )
            throws UnauthorizedException;

    @PUT("/v1/accounts/{id}")
    void setGeoPrivacy(
            @Path("id") String uuid,
            @Body SetGeoPrivacyBody body,
            Callback<Response> result )
            throws UnauthorizedException;

    /**
     * Same shape as the other setters; its body carries only analytics_opt_in.
     */
    @PUT("/v1/accounts/{id}")
    Response setAnalyticsOptIn(
            @Path("id") String uuid,
            @Body SetAnalyticsOptInBody body )
            throws UnauthorizedException;

    @PUT("/v1/accounts/{id}")
    void setAnalyticsOptIn(
            @Path("id") String uuid,
            @Body SetAnalyticsOptInBody body,
            Callback result )
            throws UnauthorizedException;

    /**
     * Decoded form of one account; the field names mirror the snake_case keys of the account JSON,
     * so they are kept as they stand.
     */
    public static class GetProfileResponse {
        public String gopro_user_id;

        public long created_at;
        public long updated_at;

        public String status;
        public String status_reason;

        public String nickname;
        public String country;
        public String first_name;
        public String last_name;
        public String last_initial;
        public String units;
        public boolean newsletter_signup;
        public boolean nickname_set;
        public boolean geo_privacy;
        public boolean analytics_opt_in;

        public int[] interests;

        /**
         * Groups the account's link strings, read from the nested links object of the same
         * response.
         */
        public static class Link {
            public String featured_media;
            public String profile;
            public String profile_avatar;
            public String profile_cover;
            public String profile_media;
        }
        public Link links;

        public String tagline;
        public String featured_media_id;
        public String cover_photo_id;
        public String profile_photo_id;
        public String bio;

        public String instagram_handle;
        public String twitter_handle;
        public String facebook_handle;
        public String youtube_handle;
        public String personal_site;

        public int id;

        public boolean twitter_broadcast_auto_notify;
        public boolean facebook_broadcast_auto_notify;
        public boolean email_broadcast_auto_notify;
        public String live_broadcast_privacy;
    }

    /**
     * Request body for setCountry: the country sits one level down, inside account, the same
     * wrapper shape every setter body here uses.
     */
    public static class SetCountryBody {
        public Settings account;

        public SetCountryBody(String country) {
            account = new Settings(country);
        }

        public static class Settings {
            public String country;

            public Settings(String country) {
                this.country = country;
            }
        }
    }

    public static class SetNickNameBody {
        public Settings account;

        public SetNickNameBody(String nickName) {
            account = new Settings(nickName);
        }

        public static class Settings {
            public String nickname;

            public Settings(String nickName) {
                this.nickname = nickName;
            }
        }
    }

    /**
     * The only body here that carries two fields, first_name and last_name, together in one
     * Settings object.
     */
    public static class SetNameBody {
        public Settings account;

        public SetNameBody(String firstName, String lastName) {
            account = new Settings(firstName, lastName);
        }

        public static class Settings {
            public String first_name;
            public String last_name;

            public Settings(String firstName, String lastName) {
                this.first_name = firstName;
                this.last_name = lastName;
            }
        }
    }

    /**
     * The boolean bodies take a primitive, so the sent value is always true or false; a body can't
     * be built with the setting left unset.
     */
    public static class SetNewsletterSignupBody {
        public Settings account;

        public SetNewsletterSignupBody(boolean newsletterSignup) {
            account = new Settings(newsletterSignup);
        }

        public static class Settings {
            public boolean newsletter_signup;

            public Settings(boolean newsletterSignup) {
                newsletter_signup = newsletterSignup;
            }
        }
    }

    public static class SetGeoPrivacyBody {
        public Settings account;

        public SetGeoPrivacyBody(boolean geoPrivacy) {
            account = new Settings(geoPrivacy);
        }

        public static class Settings {
            public boolean geo_privacy;

            public Settings(boolean geoPrivacy) {
                this.geo_privacy = geoPrivacy;
            }
        }
    }

    public static class SetAnalyticsOptInBody {
        public Settings account;

        public SetAnalyticsOptInBody(boolean analyticsOptIn) {
            account = new Settings(analyticsOptIn);
        }

        public static class Settings {
            public boolean analytics_opt_in;

            public Settings(boolean analyticsOptIn) {
                this.analytics_opt_in = analyticsOptIn;
            }
        }
    }


    /**
     * Builds the service for a single token: the constructor hands the base endpoint and auth
     * token to the factory before create(), so the adapter it gets back is already configured with
     * both.
     */
    public static class RestClient {
        private final ProfileService mService;

        public RestClient( String apiToken ) {
            RestAdapter restAdapter = new RestAdapterFactory(
                    TokenConstants.getBaseEndpoint() )
                    .setAuthToken( apiToken )
                    .create();

            // Retrofit generates the ProfileService implementation here, and it is stored once for
            // reuse.
            mService = restAdapter.create( ProfileService.class );
        }

        /**
         * Returns the same instance on every call; using a different token needs a new RestClient,
         * because the token is fixed at construction.
         */
        public ProfileService getService() {
            return mService;
        }
    }
}
