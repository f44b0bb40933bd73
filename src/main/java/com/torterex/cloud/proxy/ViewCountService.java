package com.torterex.cloud.proxy;

import com.torterex.cloud.domain.RestAdapterFactory;
import com.torterex.cloud.domain.TokenConstants;
import com.torterex.cloud.domain.exceptions.UnauthorizedException;

import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * Api interface that controls the viewcount service REST calls.
 */
public interface ViewCountService {

    /**
     * Gets the top views for the specified name.
     *
     * @param name  The name to lookup.
     *
     * @return Returns a GetTopViewsResponse.
     */
    @GET("/viewcounts/top_views/{name}")
    public GetTopViewsResponse getTopViewsForName(@Path("name") String name);

    /**
     * Gets the top views for the specified name asynchronously.
     *
     * @param name       The name to lookup.
     * @param callback   The callback that is called to notify the results.
     */
    @GET("/viewcounts/top_views/{name}")
    public void getTopViewsForName(
                       @Path("name") String name,
                       Callback<GetTopViewsResponse> callback);


    /**
     * Gets the view count for the specified id.
     *
     * @param id    The id to lookup.
     *
     * @return Returns a GetViewCountForIdResponse.
     */
    @GET("/viewcounts/counts/{id}")
    public GetViewCountForIdResponse getViewCountForId(@Path("id") String id);

    /**
     * Gets the view count for the specified id asynchronously.
     *
     * @param id         The id to lookup.
     * @param callback   The callback that is called to notify the results.
     */
    @GET("/viewcounts/counts/{id}")
    public void getViewCountForId(
                       @Path("id") String id,
                       Callback<GetViewCountForIdResponse> callback);

    /**
     * Gets the view counts for the specified ids.
     *
     * @param ids    The id to lookup (this value is left decoded).
     *
     * @return Returns a GetViewCountForIdsResponse.
     */
    @GET("/viewcounts/counts/")
    public GetViewCountForIdsResponse getViewCountForIds(
                       @Query(value = "ids", encodeValue = false) String ids) throws UnauthorizedException;

    /**
     * Gets the view counts for the specified ids asynchronously.
     *
     * @param ids         The id to lookup (this value is left decoded).
     * @param callback    The callback that is called to notify the results.
     */
    @GET("/viewcounts/counts/")
    public void getViewCountForIds(
                       @Query(value = "ids", encodeValue = false) String ids,
                       Callback<GetViewCountForIdsResponse> callback) throws UnauthorizedException;


    /**
     * Registers a view for the specified id.
     *
     * @param id        The id to register the view under.
     * @param request   The play percent.
     *
     * @return Returns a GetViewCountForIdResponse.
     */
    @POST("/viewcounts/counts/{id}")
    public GetViewCountForIdResponse registerView(
                       @Path("id") String id,
                       @Body RegisterViewRequest request) throws UnauthorizedException;

    /**
     * Registers a view for the specified id asynchronously.
     *
     * @param id         The id to register the view under.
     * @param request    The play percent.
     * @param callback   The callback that is called to notify the results.
     */
    @POST("/viewcounts/counts/{id}")
    public void registerView(
                       @Path("id") String id,
                       @Body RegisterViewRequest request,
                       Callback<GetViewCountForIdResponse> callback) throws UnauthorizedException;

    /**
     * Sets the count to a specific value.
     *
     * @param id    The id to set the view counter.
     * @param request The desired count.
     *
     * @return Returns http response.
     */
    @PUT("/viewcounts/counts/{id}")
    public Response setCounter(
                       @Path("id") String id,
                       @Body SetCounterRequest request) throws UnauthorizedException;

    /**
     * Sets the count to a specific value asynchronously.
     *
     * @param id         The id to set the view counter.
     * @param request    The desired count.
     * @param callback   The callback that is called to notify the results.
     */
    @PUT("/viewcounts/counts/{id}")
    public void setCounter(
                       @Path("id") String id,
                       @Body SetCounterRequest request,
                       Callback<Response> callback) throws UnauthorizedException;



    /**
     * Represents a ViewCountService RestClient.
     */
    public class RestClient {

        /**
         * Built once in the constructor and never replaced, so one RestClient serves every call
         * made through getService().
         */
        private final ViewCountService mService;

        /**
         * The constructor that builds the REST api client.
         * @param authToken The auth_token to use for the connection.
         */
        public RestClient(String authToken) {
            // Sized for the single extra header added below.
            Map<String, String> extraHeaders = new HashMap<String, String>(1);
            // Asks for the version 2.0.0 viewcount media type, so the bodies returned must match
            // the response classes below.
            extraHeaders.put("Accept", "application/vnd.gopro.jk.viewcount+json; version=2.0.0");

            // The adapter takes the base endpoint from TokenConstants and sends the given auth
            // token and the Accept header on each request.
            RestAdapter restAdapter = new RestAdapterFactory(TokenConstants.getBaseEndpoint())
                    .setAuthToken(authToken)
                    .setExtraHeaders(extraHeaders)
                    .create();
            // Retrofit builds the implementation of this interface here; reuse the RestClient
            // rather than building a new adapter for each call.
            this.mService = restAdapter.create(ViewCountService.class);
        }

        /**
         * Get's the service for this REST Client.
         *
         * @return The service.
         */
        public ViewCountService getService() {
            return this.mService;
        }
    }



    /**
     * Represents the http response (body) when calling getTopViewsForName(...).
     */
    static class GetTopViewsResponse {

        /**
         * With a Gson converter this stays null when the body has no top_views key, so check it
         * before iterating.
         */
        public TopViewsObject[] top_views;

        /**
         * With a Gson converter these fields map to the JSON keys by name, so renaming one breaks
         * its mapping; a missing numeric key leaves 0.
         */
        public static class TopViewsObject {
            public String id;
            public int count;
            public int order;
        }
    }


    /**
     * Represents the http response (body) when calling getViewCountForIds(...).
     */
    static class GetViewCountForIdsResponse {

        /**
         * Stays null when the body has no viewcounts key.
         */
        public ViewCountObject[] viewcounts;

        public static class ViewCountObject {
            public String id;
            public int count;
        }
    }


    /**
     * Represents the http request (body) when calling setCounter(...).
     */
    static class SetCounterRequest {

        /**
         * Sent as the new counter value; a request whose count is never set sends 0.
         */
        public int count;
    }

    /**
     * Represents the http request (body) when calling registerView(...).
     */
    static class RegisterViewRequest {

        /**
         * The play percent goes out as a JSON string, not a number; Gson leaves it out by default
         * while it is null.
         */
        public String percent;
    }


    /**
     * Represents the http response (body) when calling getViewCountForId(...) and registerView(...).
     */
    static class GetViewCountForIdResponse {

        /**
         * Shared by getViewCountForId and registerView, so a change here affects both calls.
         */
        public String id;
        public int count;
    }

}
