package com.torterex.cloud.pendingCleanup.proxy.codegen;

import com.torterex.cloud.proxy.customAnnotations.DELETE_WITH_BODY;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * Unlike AccountsService and ChannelsService, this interface has no RestClient helper, and none of
 * its methods declare UnauthorizedException.
 */
public interface ActivitiesService {

    /**
     * A tag for logging
     */
    public static final String TAG = ActivitiesService.class.getSimpleName();

    /************************ activities ********************************/
    /**
     * Create user activity
     * @return the result will be cast as a {@link Response}
     *
     */
    @POST("/v1/activities/{action}/{medium_id}")
    public Response createMedium_idActionActivities(
        @Path(value = "action") String action
        , @Path(value = "medium_id") String medium_id
        , @Body CreateMedium_idActionActivitiesRequest request
    );


	/**
	 * Callback form of activity creation. It returns void and takes the callback last, as Retrofit
	 * 1 requires.
	 */
	@POST("/v1/activities/{action}/{medium_id}")
    public void createMedium_idActionActivities(
        @Path(value = "action") String action
        , @Path(value = "medium_id") String medium_id
        , @Body CreateMedium_idActionActivitiesRequest request
        , Callback<Response> callback);


    /**
     * Delete user activity
     * @return the result will be cast as a {@link Response}
     *
     */
    @DELETE_WITH_BODY("/v1/activities/{action}/{medium_id}")
    public Response deleteMedium_idActionActivities(
        @Path(value = "action") String action
        , @Path(value = "medium_id") String medium_id
        , @Body DeleteMedium_idActionActivitiesRequest request
    );


	/**
	 * Callback form of activity deletion, with the same request body type as the synchronous call.
	 */
	@DELETE_WITH_BODY("/v1/activities/{action}/{medium_id}")
    public void deleteMedium_idActionActivities(
        @Path(value = "action") String action
        , @Path(value = "medium_id") String medium_id
        , @Body DeleteMedium_idActionActivitiesRequest request
        , Callback<Response> callback);


    /**
     * List user activity
	 @param event Activity type
	 @param user_id User ID
	 @param target_type Activity target type
	 @param page page number
	 @param per_page results per page
     * @return the result will be cast as a {@link GetMedium_idActionActivitiesResponse}
     *
     */
    @GET("/v1/activities/{action}/{medium_id}")
    public GetMedium_idActionActivitiesResponse getMedium_idActionActivities(
        @Path(value = "action") String action
        , @Path(value = "medium_id") String medium_id
        , @Query(value = "event") String event
        , @Query(value = "user_id") String user_id
        , @Query(value = "target_type") String target_type
        , @Query(value = "page") int page
        , @Query(value = "per_page") int per_page
    );


	/**
	 * page and per_page are primitive ints, so they can never be left null. Callers always pass
	 * explicit values.
	 */
	@GET("/v1/activities/{action}/{medium_id}")
    public void getMedium_idActionActivities(
        @Path(value = "action") String action
        , @Path(value = "medium_id") String medium_id
        , @Query(value = "event") String event
        , @Query(value = "user_id") String user_id
        , @Query(value = "target_type") String target_type
        , @Query(value = "page") int page
        , @Query(value = "per_page") int per_page
        , Callback<GetMedium_idActionActivitiesResponse> callback);


    /**
     * Batch list of user activity
	 @param event Activity type
	 @param target_id Integer identifying relevant activity target
	 @param target_type Activity target type
	 @param user_id User ID
     * @return the result will be cast as a {@link GetUser_idTarget_typeTarget_idActivitiesResponse}
     *
     */
    @GET("/v1/activities/{target_id}/{target_type}/{user_id}")
    public GetUser_idTarget_typeTarget_idActivitiesResponse getUser_idTarget_typeTarget_idActivities(
        @Query(value = "event") String event
        , @Path(value = "target_id") int target_id
        , @Path(value = "target_type") String target_type
        , @Path(value = "user_id") String user_id
    );


	/**
	 * target_id is an int while user_id is a String. The response carries the same four fields
	 * back.
	 */
	@GET("/v1/activities/{target_id}/{target_type}/{user_id}")
    public void getUser_idTarget_typeTarget_idActivities(
        @Query(value = "event") String event
        , @Path(value = "target_id") int target_id
        , @Path(value = "target_type") String target_type
        , @Path(value = "user_id") String user_id
        , Callback<GetUser_idTarget_typeTarget_idActivitiesResponse> callback);


    /**
     * Batch list of favorite activity for the given users
	 @param event Activity type
	 @param target_type Activity target type
	 @param user_ids User IDs
	 @param page page number
	 @param per_page results per page
     * @return the result will be cast as a {@link GetUser_idsFavoritesActivitiesResponse}
     *
     */
    @GET("/v1/activities/favorites/{user_ids}")
    public GetUser_idsFavoritesActivitiesResponse getUser_idsFavoritesActivities(
        @Query(value = "event") String event
        , @Query(value = "target_type") String target_type
        , @Path(value = "user_ids") String user_ids
        , @Query(value = "page") int page
        , @Query(value = "per_page") int per_page
    );


	/**
	 * user_ids is a single String, so all of the ids travel in one value.
	 */
	@GET("/v1/activities/favorites/{user_ids}")
    public void getUser_idsFavoritesActivities(
        @Query(value = "event") String event
        , @Query(value = "target_type") String target_type
        , @Path(value = "user_ids") String user_ids
        , @Query(value = "page") int page
        , @Query(value = "per_page") int per_page
        , Callback<GetUser_idsFavoritesActivitiesResponse> callback);


    public static class GetUser_idTarget_typeTarget_idActivitiesResponse {
      public String event;
      public String target_type;
      public int target_id;
      public String user_id;
    }

    /**
     * Create and delete requests have identical fields but are separate types and are not
     * interchangeable.
     */
    public static class CreateMedium_idActionActivitiesRequest {
      public String event;
      public String target_type;
      public int target_id;
    }

    public static class GetUser_idsFavoritesActivitiesResponse {
      public Friends_firstsObj[] friends_firsts;

      public static class Friends_firstsObj {
        public String user_id;
        /**
         * target_id is a primitive and reads 0 when it is not filled.
         */
        public int target_id;
      }
    }

    public static class DeleteMedium_idActionActivitiesRequest {
      public String event;
      public String target_type;
      public int target_id;
    }

    public static class GetMedium_idActionActivitiesResponse {
      public TargetsObj[] targets;
      /**
       * The count is its own field, so it need not equal targets.length.
       */
      public int total_targets_count;

      public static class TargetsObj {
        public int target_id;
      }
    }
}
