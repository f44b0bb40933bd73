/*
 * Describes the social favorite, follow and like endpoints as a Retrofit interface: Retrofit turns
 * each annotated method into an HTTP request, fills the query string or JSON body from the
 * arguments, and parses the JSON reply into the nested response types. Each request shape is
 * declared twice: once as a blocking method that returns the parsed reply, and once as a void
 * method whose trailing Callback receives the reply asynchronously. Every method also sends a
 * versioned Accept header chosen by resource group. RestClient builds the proxy that callers use,
 * configured with their auth token and a count converter.
 */
package com.torterex.cloud.proxy;

import com.google.gson.Gson;
import com.torterex.cloud.domain.RestAdapterFactory;
import com.torterex.cloud.domain.TokenConstants;
import com.torterex.cloud.domain.exceptions.UnauthorizedException;
import com.torterex.cloud.proxy.customAnnotations.DELETE_WITH_BODY;
import com.torterex.cloud.proxy.customConverters.SocialCountConverter;
import com.torterex.cloud.proxy.sharedTypes.GetBatchCountResponse;
import com.torterex.cloud.proxy.sharedTypes.GetCountResponse;
import com.torterex.cloud.proxy.sharedTypes.GetTopResponse;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * A REST interface to the GoPro Social Service
 *
 */
public interface SocialService {

    // Accept headers for the various API endpoints.
    String ACCEPT_HEADER_FAVORITE = "Accept: application/vnd.gopro.jk.social-favorite+json; version=1.0.0";
    String ACCEPT_HEADER_FOLLOW = "Accept: application/vnd.gopro.jk.social-follow+json; version=1.0.0";
    /**
     * Sent on every like route, including /followers/like, /follow/like, /likers and
     * /liked/global; it differs from the favorite and follow headers only in the resource name
     * inside the media type.
     */
    String ACCEPT_HEADER_LIKE = "Accept: application/vnd.gopro.jk.social-like+json; version=1.0.0";

    /** GET /favorite Retrieves a list of favorites. */
    @GET("/favorite")
    @Headers(ACCEPT_HEADER_FAVORITE)
    GetFavoriteResponse getFavorites(@Query("type") String mediaType, @Query("page") int page,
                                     @Query("per_page") int numberPerPage, @Query("gp_user_id") String favoritorId)
        throws UnauthorizedException;

    /**
     * Asynchronous twin of the method above, with the same path, query and header: the void return
     * and trailing Callback make Retrofit run the request off the calling thread and pass the
     * GetFavoriteResponse or the failure to the callback.
     */
    @GET("/favorite")
    @Headers(ACCEPT_HEADER_FAVORITE)
    void getFavorites(@Query("type") String mediaType, @Query("page") int page, @Query("per_page") int numberPerPage,
                      @Query("gp_user_id") String favoritorId, Callback<GetFavoriteResponse> callback) throws UnauthorizedException;

    /** POST /favorite Marks an item as a favorite of the user. */
    @POST("/favorite")
    @Headers(ACCEPT_HEADER_FAVORITE)
    GetFavoriteResponse favoriteItem(@Body FavoriteItemRequest body) throws UnauthorizedException;

    /**
     * The FavoriteItemRequest is written as JSON, so its fields id and type become body keys of
     * the same names; the reply is parsed into the paged GetFavoriteResponse shape.
     */
    @POST("/favorite")
    @Headers(ACCEPT_HEADER_FAVORITE)
    void favoriteItem(@Body FavoriteItemRequest body, Callback<GetFavoriteResponse> callback) throws UnauthorizedException;

    /** GET /favorite/one Retrieves whether something is a favorite of a user. */
    @GET("/favorite/one")
    @Headers(ACCEPT_HEADER_FAVORITE)
    GetFavoriteResponse getFavoriteStatus(@Query("type") String mediaType, @Query("target_id") String targetId,
                                          @Query("gp_user_id") String favoritorId) throws UnauthorizedException;

    /**
     * target_id names the item being checked and gp_user_id the user whose favorite it would be;
     * no paging query is sent, and the answer still arrives in the GetFavoriteResponse shape.
     */
    @GET("/favorite/one")
    @Headers(ACCEPT_HEADER_FAVORITE)
    void getFavoriteStatus(@Query("type") String mediaType, @Query("target_id") String targetId,
                           @Query("gp_user_id") String favoritorId, Callback<GetFavoriteResponse> callback)
        throws UnauthorizedException;

    /** GET /favorite/count Returns your total number of favorites. */
    @GET("/favorite/count")
    @Headers(ACCEPT_HEADER_FAVORITE)
    GetCountResponse getMyFavoriteCount(@Query("type") String mediaType, @Query("gp_user_id") String userId)
        throws UnauthorizedException;

    /**
     * The user is passed explicitly as gp_user_id, whatever the method name says; the reply is the
     * shared GetCountResponse that the follow and like count calls also return.
     */
    @GET("/favorite/count")
    @Headers(ACCEPT_HEADER_FAVORITE)
    void getMyFavoriteCount(@Query("type") String mediaType, @Query("gp_user_id") String userId,
                            Callback<GetCountResponse> callback) throws UnauthorizedException;

    /** getFavoritors(mediaType, itemId, [pageNo, numPerPage]) retrieves a list of favoritors */
    @GET("/favoritors")
    @Headers(ACCEPT_HEADER_FAVORITE)
    GetFavoriteResponse getFavoritors(@Query("type") String mediaType, @Query("id") String ownerId,
                                      @Query("page") int page, @Query("per_page") int numberPerPage) throws UnauthorizedException;

    /**
     * page and per_page are primitive ints, so Retrofit always puts them on the query string and
     * they cannot be omitted; passing 0 for page sends page=0.
     */
    @GET("/favoritors")
    @Headers(ACCEPT_HEADER_FAVORITE)
    void getFavoritors(@Query("type") String mediaType, @Query("id") String ownerId, @Query("page") int page,
                       @Query("per_page") int numberPerPage, Callback<GetFavoriteResponse> callback) throws UnauthorizedException;

    /** Retrieves the number of favorites on an item. */
    @GET("/favoritors/count")
    @Headers(ACCEPT_HEADER_FAVORITE)
    GetBatchCountResponse getFavoritorCount(@Query("type") String mediaType, @Query("id") String ownerId)
        throws UnauthorizedException;

    /**
     * Batch overload: Retrofit expands the array into one id[] query parameter per element, so
     * {"a", "b"} sends two id[] values, and the counts come back in the same GetBatchCountResponse
     * as the single-id form.
     */
    @GET("/favoritors/count")
    @Headers(ACCEPT_HEADER_FAVORITE)
    GetBatchCountResponse getFavoritorCount(@Query("type") String mediaType, @Query("id[]") String[] idList)
        throws UnauthorizedException;

    /**
     * The single-id overloads send the key id without brackets, while the array overloads send
     * id[]; both parse into GetBatchCountResponse.
     */
    @GET("/favoritors/count")
    @Headers(ACCEPT_HEADER_FAVORITE)
    void getFavoritorCount(@Query("type") String mediaType, @Query("id") String ownerId,
                           Callback<GetBatchCountResponse> callback) throws UnauthorizedException;

    /**
     * Java picks this method or the single-id version by the static type of the second argument,
     * String or String[]; a bare null literal in that position is ambiguous and does not compile.
     */
    @GET("/favoritors/count")
    @Headers(ACCEPT_HEADER_FAVORITE)
    void getFavoritorCount(@Query("type") String mediaType, @Query("id[]") String[] idList,
                           Callback<GetBatchCountResponse> callback) throws UnauthorizedException;

    /** GET /followers/favorite Returns list of favorites by your followers. */
    @GET("/followers/favorite")
    @Headers(ACCEPT_HEADER_FAVORITE)
    GetFavoriteResponse getFavoritedByMyFollowers(@Query("type") String mediaType, @Query("page") int page,
                                                  @Query("per_page") int numberPerPage) throws UnauthorizedException;

    /**
     * Unlike getFavorites, no gp_user_id is sent, so the request names no user itself; beyond type
     * and paging, the only caller context is the adapter's configuration, such as the token given
     * to RestClient.
     */
    @GET("/followers/favorite")
    @Headers(ACCEPT_HEADER_FAVORITE)
    void getFavoritedByMyFollowers(@Query("type") String mediaType, @Query("page") int page,
                                   @Query("per_page") int numberPerPage, Callback<GetFavoriteResponse> callback) throws UnauthorizedException;

    /** GET /follow/favorite Returns list of favorites by the users you follow. */
    @GET("/follow/favorite")
    @Headers(ACCEPT_HEADER_FAVORITE)
    GetFavoriteResponse getFavoritedByThoseIFollow(@Query("type") String mediaType, @Query("page") int page,
                                                   @Query("per_page") int numberPerPage) throws UnauthorizedException;

    /**
     * Same query shape and response type as the previous pair; only the path differs,
     * /follow/favorite against /followers/favorite, so a one-segment slip swaps one direction for
     * the other.
     */
    @GET("/follow/favorite")
    @Headers(ACCEPT_HEADER_FAVORITE)
    void getFavoritedByThoseIFollow(@Query("type") String mediaType, @Query("page") int page,
                                    @Query("per_page") int numberPerPage, Callback<GetFavoriteResponse> callback)
        throws UnauthorizedException;

    /** GET /favorited/global Returns list of favorited items. */
    @GET("/favorited/global")
    @Headers(ACCEPT_HEADER_FAVORITE)
    GetTopResponse getTopGlobalFavorites(@Query("type") String mediaType, @Query("total_items") int totalItems)
        throws UnauthorizedException;

    /**
     * total_items is sent as given and there is no page parameter; the reply is a GetTopResponse,
     * not the paged favorite envelope.
     */
    @GET("/favorited/global")
    @Headers(ACCEPT_HEADER_FAVORITE)
    void getTopGlobalFavorites(@Query("type") String mediaType, @Query("total_items") int totalItems,
                               Callback<GetTopResponse> callback) throws UnauthorizedException;

    /** Unfavorites an item. */
    @DELETE_WITH_BODY("/favorite")
    @Headers(ACCEPT_HEADER_FAVORITE)
    Response unfavoriteItem(@Body FavoriteItemRequest body) throws UnauthorizedException;

    @DELETE_WITH_BODY("/favorite")
    @Headers(ACCEPT_HEADER_FAVORITE)
    void unfavoriteItem(@Body FavoriteItemRequest body, Callback<Response> callback) throws UnauthorizedException;

    /** GET /follow Returns list of users followed. */
    @GET("/follow")
    @Headers(ACCEPT_HEADER_FOLLOW)
    GetFollowersResponse getFollowedUsersOf(@Query("page") int page, @Query("per_page") int numberPerPage,
                                            @Query("gp_user_id") String followerId) throws UnauthorizedException;

    /**
     * gp_user_id is the follower here, and results pair followee with follower in
     * GetFollowersResponse; unlike the favorite and like lists, there is no type query.
     */
    @GET("/follow")
    @Headers(ACCEPT_HEADER_FOLLOW)
    void getFollowedUsersOf(@Query("page") int page, @Query("per_page") int numberPerPage,
                            @Query("gp_user_id") String followerId, Callback<GetFollowersResponse> callback) throws UnauthorizedException;

    /** Returns count of followers. */
    @GET("/followers/count")
    @Headers(ACCEPT_HEADER_FOLLOW)
    GetCountResponse getFollowerCountOf(@Query("gp_user_id") String followeeId) throws UnauthorizedException;

    /**
     * /followers/count and /follow/count both take the user as gp_user_id and both return
     * GetCountResponse, so calling the wrong one of this and getFollowedCountOf still compiles and
     * silently swaps the meaning.
     */
    @GET("/followers/count")
    @Headers(ACCEPT_HEADER_FOLLOW)
    void getFollowerCountOf(@Query("gp_user_id") String followeeId, Callback<GetCountResponse> callback)
        throws UnauthorizedException;

    /** GET /followers Returns list of followers. */
    @GET("/followers")
    @Headers(ACCEPT_HEADER_FOLLOW)
    GetFollowersResponse getFollowersOf(@Query("page") int page, @Query("per_page") int numberPerPage,
                                        @Query("gp_user_id") String followeeId) throws UnauthorizedException;

    /**
     * Parameters run page, per_page, then the user, unlike the favorite and like lists that lead
     * with type; because the two ints sit side by side, swapping page and per_page still compiles.
     */
    @GET("/followers")
    @Headers(ACCEPT_HEADER_FOLLOW)
    void getFollowersOf(@Query("page") int page, @Query("per_page") int numberPerPage,
                        @Query("gp_user_id") String followeeId, Callback<GetFollowersResponse> callback)
        throws UnauthorizedException;

    /** Returns the count of users followed. */
    @GET("/follow/count")
    @Headers(ACCEPT_HEADER_FOLLOW)
    GetCountResponse getFollowedCountOf(@Query("gp_user_id") String followerId) throws UnauthorizedException;

    @GET("/follow/count")
    @Headers(ACCEPT_HEADER_FOLLOW)
    void getFollowedCountOf(@Query("gp_user_id") String followerId, Callback<GetCountResponse> callback)
        throws UnauthorizedException;

    /** GET /follow/one Retrieves whether someone is following someone else. */
    @GET("/follow/one")
    @Headers(ACCEPT_HEADER_FOLLOW)
    GetFollowersResponse getFollowStatus(@Query("type") String type, @Query("target_id") String followeeId,
                                         @Query("gp_user_id") String followerId) throws UnauthorizedException;

    /**
     * This is the only follow call with a type query; target_id is the followee and gp_user_id the
     * follower, and the answer reuses GetFollowersResponse.
     */
    @GET("/follow/one")
    @Headers(ACCEPT_HEADER_FOLLOW)
    void getFollowStatus(@Query("type") String type, @Query("target_id") String followeeId,
                         @Query("gp_user_id") String followerId, Callback<GetFollowersResponse> callback) throws UnauthorizedException;

    /** POST /follow Follows a user. */
    @POST("/follow")
    @Headers(ACCEPT_HEADER_FOLLOW)
    GetFollowersResponse followUser(@Body FollowUserRequest body) throws UnauthorizedException;

    @POST("/follow")
    @Headers(ACCEPT_HEADER_FOLLOW)
    void followUser(@Body FollowUserRequest body, Callback<GetFollowersResponse> callback) throws UnauthorizedException;

    /** DELETE /follow Stops following a user. */
    @DELETE_WITH_BODY("/follow")
    @Headers(ACCEPT_HEADER_FOLLOW)
    Response unfollowUser(@Body FollowUserRequest body) throws UnauthorizedException;

    /**
     * Same body as followUser, but sent through DELETE_WITH_BODY, and the raw Response comes back
     * unconverted.
     */
    @DELETE_WITH_BODY("/follow")
    @Headers(ACCEPT_HEADER_FOLLOW)
    void unfollowUser(@Body FollowUserRequest body, Callback<Response> callback) throws UnauthorizedException;

    /** GET /like Retrieves a list of likes. */
    @GET("/like")
    @Headers(ACCEPT_HEADER_LIKE)
    GetLikeResponse getLikes(@Query("type") String mediaType, @Query("page") int page,
                             @Query("per_page") int numberPerPage, @Query("gp_user_id") String likerId) throws UnauthorizedException;

    /**
     * Mirrors getFavorites under the like header, with the same query names and paging, but the
     * reply is GetLikeResponse, whose results carry a liker field where favorites carry a
     * favoritor field.
     */
    @GET("/like")
    @Headers(ACCEPT_HEADER_LIKE)
    void getLikes(@Query("type") String mediaType, @Query("page") int page, @Query("per_page") int numberPerPage,
                  @Query("gp_user_id") String likerId, Callback<GetLikeResponse> callback) throws UnauthorizedException;

    /** POST /like Marks an item as a like of the user. */
    @POST("/like")
    @Headers(ACCEPT_HEADER_LIKE)
    GetLikeResponse likeItem(@Body LikeItemRequest body) throws UnauthorizedException;

    @POST("/like")
    @Headers(ACCEPT_HEADER_LIKE)
    void likeItem(@Body LikeItemRequest body, Callback<GetLikeResponse> callback) throws UnauthorizedException;

    /** GET /like/one Retrieves whether something is a like of a user. */
    @GET("/like/one")
    @Headers(ACCEPT_HEADER_LIKE)
    GetLikeResponse getLikeStatus(@Query("type") String mediaType, @Query("target_id") String targetId,
                                  @Query("gp_user_id") String likerId) throws UnauthorizedException;

    @GET("/like/one")
    @Headers(ACCEPT_HEADER_LIKE)
    void getLikeStatus(@Query("type") String mediaType, @Query("target_id") String targetId,
                       @Query("gp_user_id") String likerId, Callback<GetLikeResponse> callback) throws UnauthorizedException;

    /** GET /like/count Returns your total number of likes. */
    @GET("/like/count")
    @Headers(ACCEPT_HEADER_LIKE)
    GetCountResponse getMyLikeCount(@Query("type") String mediaType, @Query("gp_user_id") String userId)
        throws UnauthorizedException;

    @GET("/like/count")
    @Headers(ACCEPT_HEADER_LIKE)
    void getMyLikeCount(@Query("type") String mediaType, @Query("gp_user_id") String userId,
                        Callback<GetCountResponse> callback) throws UnauthorizedException;

    /** GET /liked/global Returns list of liked items. */
    @GET("/liked/global")
    @Headers(ACCEPT_HEADER_LIKE)
    GetTopResponse getTopGlobalLikes(@Query("type") String mediaType, @Query("total_items") int totalItems)
        throws UnauthorizedException;

    @GET("/liked/global")
    @Headers(ACCEPT_HEADER_LIKE)
    void getTopGlobalLikes(@Query("type") String mediaType, @Query("total_items") int totalItems,
                           Callback<GetTopResponse> callback) throws UnauthorizedException;

    /** Like count of an item */
    @GET("/likers/count")
    @Headers(ACCEPT_HEADER_LIKE)
    GetBatchCountResponse getLikerCount(@Query("type") String mediaType, @Query("id") String ownerId)
        throws UnauthorizedException;

    /**
     * Batch like count: each array element becomes its own id[] query parameter, matching the
     * batch form of getFavoritorCount apart from path and header.
     */
    @GET("/likers/count")
    @Headers(ACCEPT_HEADER_LIKE)
    GetBatchCountResponse getLikerCount(@Query("type") String mediaType, @Query("id[]") String[] idList)
        throws UnauthorizedException;

    @GET("/likers/count")
    @Headers(ACCEPT_HEADER_LIKE)
    void getLikerCount(@Query("type") String mediaType, @Query("id") String ownerId,
                       Callback<GetBatchCountResponse> callback) throws UnauthorizedException;

    @GET("/likers/count")
    @Headers(ACCEPT_HEADER_LIKE)
    void getLikerCount(@Query("type") String mediaType, @Query("id[]") String[] idList,
                       Callback<GetBatchCountResponse> callback) throws UnauthorizedException;

    /** getLikers(mediaType, itemId, [pageNo, numPerPage]) retrieves a list of likers */
    @GET("/likers")
    @Headers(ACCEPT_HEADER_LIKE)
    GetLikeResponse getLikers(@Query("type") String mediaType, @Query("id") String ownerId, @Query("page") int page,
                              @Query("per_page") int numberPerPage) throws UnauthorizedException;

    /**
     * The item key is sent as id, though the Java parameter is named ownerId; page and per_page
     * are always sent.
     */
    @GET("/likers")
    @Headers(ACCEPT_HEADER_LIKE)
    void getLikers(@Query("type") String mediaType, @Query("id") String ownerId, @Query("page") int page,
                   @Query("per_page") int numberPerPage, Callback<GetLikeResponse> callback) throws UnauthorizedException;

    /** GET /followers/like Returns list of likes by your followers. */
    @GET("/followers/like")
    @Headers(ACCEPT_HEADER_LIKE)
    GetLikeResponse getLikedByMyFollowers(@Query("type") String mediaType, @Query("page") int page,
                                          @Query("per_page") int numberPerPage) throws UnauthorizedException;

    @GET("/followers/like")
    @Headers(ACCEPT_HEADER_LIKE)
    void getLikedByMyFollowers(@Query("type") String mediaType, @Query("page") int page,
                               @Query("per_page") int numberPerPage, Callback<GetLikeResponse> callback) throws UnauthorizedException;

    /** GET /follow/like Returns list of likes by the users you follow. */
    @GET("/follow/like")
    @Headers(ACCEPT_HEADER_LIKE)
    GetLikeResponse getLikedByThoseIFollow(@Query("type") String mediaType, @Query("page") int page,
                                           @Query("per_page") int numberPerPage) throws UnauthorizedException;

    @GET("/follow/like")
    @Headers(ACCEPT_HEADER_LIKE)
    void getLikedByThoseIFollow(@Query("type") String mediaType, @Query("page") int page,
                                @Query("per_page") int numberPerPage, Callback<GetLikeResponse> callback)
        throws UnauthorizedException;

    /** Unlikes an item. */
    @DELETE_WITH_BODY("/like")
    @Headers(ACCEPT_HEADER_LIKE)
    Response unlikeItem(@Body LikeItemRequest body) throws UnauthorizedException;

    /**
     * Goes through DELETE_WITH_BODY with the same LikeItemRequest that likeItem posts; the
     * callback receives the raw Response.
     */
    @DELETE_WITH_BODY("/like")
    @Headers(ACCEPT_HEADER_LIKE)
    void unlikeItem(@Body LikeItemRequest body, Callback<Response> callback) throws UnauthorizedException;

    //////////// START CLASS HELPERS ////////////

    /**
     * Wraps a SocialService built with the social count converter
     */
    class RestClient {
        /**
         * Set once in the constructor and never replaced, so every caller of getService on this
         * RestClient shares one proxy and its token.
         */
        private final SocialService mService;

        /**
         * Nested classes in an interface are implicitly public and static, so this can be built
         * without any SocialService instance; the token is fixed here, and using a new token needs
         * a new RestClient.
         */
        public RestClient(String authToken) {
            // The endpoint is the same TokenConstants base that the token client uses; the custom
            // converter wraps a new Gson instance and is passed to this adapter's factory.
            final RestAdapter adapter = new RestAdapterFactory(TokenConstants.getBaseEndpoint())
                .setAuthToken(authToken).setCustomConverter(new SocialCountConverter(new Gson())).create();

            // adapter.create returns a proxy whose calls Retrofit turns into requests from the
            // annotations above, all through this adapter's endpoint, token and converter.
            mService = adapter.create(SocialService.class);
        }

        public SocialService getService() {
            return mService;
        }
    }

    /**
     * Written as the JSON body of both likeItem and unlikeItem, so both requests carry the same id
     * and type keys; it has the same shape as FavoriteItemRequest but is a separate type.
     */
    public static class LikeItemRequest {
        public String id;
        public String type;
    }

    /**
     * Paged envelope: the four ints describe the page and results holds its entries. Gson fills
     * fields whose names match JSON keys and leaves absent ones at 0 or null, so results may be
     * null rather than empty.
     */
    public static class GetLikeResponse {
        public int current_page;
        public int per_page;
        public int total_items;
        public int total_pages;
        public ResultsObject[] results;

        /**
         * created_at is a long, so a non-numeric value in the JSON makes Gson's parse fail for the
         * whole reply.
         */
        public static class ResultsObject {
            public String media;
            public String liker;
            public long created_at;
        }
    }

    public static class FollowUserRequest {
        public String followee;
    }

    /**
     * Same paging envelope as the like and favorite replies, and also the reply type of
     * getFollowStatus and followUser.
     */
    public static class GetFollowersResponse {
        public int current_page;
        public int per_page;
        public int total_items;
        public int total_pages;
        public ResultsObject[] results;

        public static class ResultsObject {
            public String followee;
            public String follower;
            public long created_at;
        }
    }

    /**
     * Body for both favoriteItem and unfavoriteItem, with id and type sent as keys of the same
     * names.
     */
    public static class FavoriteItemRequest {
        public String id;
        public String type;
    }

    /**
     * Also returned by getFavoriteStatus and favoriteItem, so those answers are parsed into this
     * paged shape too; missing keys stay 0 or null.
     */
    public static class GetFavoriteResponse {
        public int current_page;
        public int per_page;
        public int total_items;
        public int total_pages;
        public ResultsObject[] results;

        public static class ResultsObject {
            public String media;
            public String favoritor;
            public long created_at;
        }
    }
}
