package com.torterex.cloud.pendingCleanup.proxy.codegen;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;

/**
 * Has no RestClient helper, and none of its methods declare UnauthorizedException.
 */
public interface ContentService {

    /**
     * A tag for logging
     */
    public static final String TAG = ContentService.class.getSimpleName();

    /************************ videos ********************************/
    /**
     * List content videos
     * @return the result will be cast as a {@link List<GetVideosContentResponse>}
     *
     */
    @GET("/v1/content/videos")
    public List<GetVideosContentResponse> getVideosContent(
    );


	@GET("/v1/content/videos")
    public void getVideosContent(
        Callback<List<GetVideosContentResponse>> callback);


    /**
     * Retrieve a content video
	 @param gopro_id video ID
     * @return the result will be cast as a {@link GetVideosByGopro_idContentResponse}
     *
     */
    @GET("/v1/content/videos/{gopro_id}")
    public GetVideosByGopro_idContentResponse getVideosByGopro_idContent(
        @Path(value = "gopro_id") int gopro_id
    );


	/**
	 * gopro_id is a primitive int, written into the path as decimal text. It cannot be null.
	 */
	@GET("/v1/content/videos/{gopro_id}")
    public void getVideosByGopro_idContent(
        @Path(value = "gopro_id") int gopro_id
        , Callback<GetVideosByGopro_idContentResponse> callback);


    /**
     * Both content response types hold only gopro_id, but they are separate classes.
     */
    public static class GetVideosByGopro_idContentResponse {
      public int gopro_id;
    }

    public static class GetVideosContentResponse {
      public int gopro_id;
    }
}
