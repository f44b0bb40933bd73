/*
 * Declares a Retrofit 1 REST interface for a media cloud API covering media, playlists,
 * derivatives, collections, profile media and user uploads, together with the plain request and
 * response classes whose public fields carry the JSON bodies. Most endpoints come as a pair: a
 * blocking form that returns the decoded body, and a form that returns void and reports through a
 * trailing Callback. Callers obtain an implementation from the nested RestClient, which builds a
 * RestAdapter from the base endpoint, an auth token, a JSON Content-Type header and an
 * UploadAuthorizationConverter wrapping Gson. Records link by id: derivatives carry a medium_id,
 * and upload requests and the user-uploads paths carry a derivative_id.
 */
package com.torterex.cloud.proxy;

import com.google.gson.Gson;
import com.torterex.cloud.domain.RestAdapterFactory;
import com.torterex.cloud.domain.TokenConstants;
import com.torterex.cloud.domain.exceptions.UnauthorizedException;
import com.torterex.cloud.proxy.customConverters.UploadAuthorizationConverter;
import com.torterex.cloud.proxy.sharedTypes.ErrorResponse;
import com.torterex.cloud.proxy.sharedTypes.PagedResponse;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

public interface MediaService {
    public static final String ACCEPT_HEADER_MEDIA = "Accept: application/vnd.gopro.jk.media+json; version=2.0.0";
    public static final String ACCEPT_HEADER_PROFILES = "Accept: application/vnd.gopro.jk.profiles+json; version=2.0.0";
    public static final String ACCEPT_HEADER_PLAYLISTS = "Accept: application/vnd.gopro.jk.playlists+json; version=2.0.0";
    public static final String ACCEPT_HEADER_DERIVATIVES = "Accept: application/vnd.gopro.jk.derivatives+json; version=2.0.0";
    public static final String ACCEPT_HEADER_COLLECTIONS = "Accept: application/vnd.gopro.jk.collections+json; version=2.0.0";
    public static final String ACCEPT_HEADER_UPLOADS = "Accept: application/vnd.gopro.jk.user-uploads+json; version=2.0.0";


    /* Objects returned by the service */
    static class GetMediumResponse {
        /**
         * One medium as decoded from the media endpoints; most values, timestamps and metadata
         * included, stay raw strings for the caller to parse, with moments_count the only int and
         * on_public_profile the only boolean.
         */
        public String id;
        public String token;
        public String captured_at;
        public String created_at;
        public String updated_at;
        public String gopro_user_id;
        public String location;
        public String camera_model;
        public String camera_metadata;
        public String content_type;
        public String content_source;
        public String content_title;
        public String content_description;
        public String fov;
        public String file_extension;
        public String source_duration;
        public String tags;
        public String products;
        public String submitted_at;
        public int moments_count;
        public String upload_completed_at;
        public String ready_to_view;
        public boolean on_public_profile;
        public String music_track_artist;
        public String music_track_name;
        public String youtube_id;
        public String vimeo_id;
        public String verticals;
        public String type;
    }

    /**
     * One playlist, the body of getPlaylist and the element type of EmbeddedPlaylists.
     */
    static class GetPlaylistResponse {
        public String id;
        public String medium_token;
        public String name;
        public String category;
        public int reference_id;
        public int media_count;
    }

    /**
     * One derivative, tied to its medium by medium_id; it has every field of AddDerivativeRequest
     * plus id, the user id field and the created and updated timestamps.
     */
    static class GetDerivativeResponse {
        public String id;
        public String medium_id;
        public int item_count;
        public String updated_at;
        public String created_at;
        public String gopro_user_id;
        public String transcode_source;
        public String camera_positions;
        public float fps;
        public boolean is_public;
        public String type;
        public String profile;
        public int height;
        public String gumi;
        public boolean available;
        public String label;
        public String file_extension;
        public int width;
        public int bitrate;
    }

    /**
     * One collection, returned by getCollection and addCollection and listed inside
     * EmbeddedCollections.
     */
    static class GetCollectionResponse {
        public String id;
        public String medium_token;
        public String title;
        public String type;
        public int media_count;
        public String created_at;
        public String updated_at;
        public String gopro_user_id;
    }

    /**
     * Body of getAuthorizations; _pages holds the paging data and _embedded the list of
     * authorization groups, and RestClient decodes responses with an UploadAuthorizationConverter
     * rather than a bare Gson instance.
     */
    static class GetAuthorizationsResponse {
        public PagedResponse.Page _pages;
        public List<Authorization> _embedded;

        /**
         * A List of SimpleEntry pairs rather than a Map keeps the pairs in the order they were
         * decoded and can hold the same part key more than once.
         */
        public static class Authorization {
            // This is a map of part to authorization
            public List<AbstractMap.SimpleEntry<String, String>> authorizations;
        }
    }

    /* Objects used as parameters to the service */

    static class AddMediumRequest {
        /**
         * Body of addMedia; the String fields stay null until assigned, while on_public_profile
         * and submitted are primitive booleans that start as false and cannot be left unset.
         */
        public String location;
        public String camera_model;
        public String camera_metadata;
        public String type;
        public String captured_at;
        public boolean on_public_profile;
        public String content_title;
        public String content_description;
        public String products;
        public String parent_id;
        public String file_extension;
        public String source_duration;
        public String tags;
        public String file_location_url;
        public boolean submitted;
        public String content_type;
        public String music_track_artist;
        public String music_track_name;
        public String verticals;
        public String external_url;
        public String share_id;
        public String source_gumi;
        public String location_name;
        public String content_source;
    }

    /**
     * Body of completeMediaUpload, which PUTs to the medium's own path with only
     * upload_completed_at, a string whose format is left to the caller.
     */
    static class CompleteMediumRequest {
        public String upload_completed_at;
    }

    /**
     * Embedded payload of the paged media listings from getMedia, getProfileMedia,
     * getPlaylistMedia and getCollectionMedia.
     */
    static class EmbeddedMedia {
        public GetMediumResponse[] media;
    }

    /**
     * Body of addCollection; only the title is sent, and the created collection, id included,
     * comes back as GetCollectionResponse.
     */
    static class AddCollectionRequest {
        public String title;
    }

    /**
     * Embedded payload of the paged getCollections listing.
     */
    static class EmbeddedCollections {
        public GetCollectionResponse[] collections;
    }

    /**
     * media_ids is a single String, not an array, so the caller must join several ids into one
     * value before sending.
     */
    static class UpdateCollectionRequest {
        public String id;
        public String title;
        public String media_ids;
    }

    /**
     * Result of updateCollection; media lists ids as plain strings, and errors holds ErrorResponse
     * entries next to them, so both arrays need checking.
     */
    static class EmbeddedCollectionIds {
        public String[] media;
        public ErrorResponse[] errors;
    }

    /**
     * Body of addDerivative; medium_id ties it to a medium, and the numeric and boolean fields are
     * primitives that start at 0, 0.0 or false when not set.
     */
    static class AddDerivativeRequest {
        public String medium_id;
        public int item_count;
        public String transcode_source;
        public String camera_positions;
        public float fps;
        public boolean is_public;
        public String type;
        public String profile;
        public int height;
        public String gumi;
        public boolean available;
        public String label;
        public String file_extension;
        public int width;
        public int bitrate;
    }

    /**
     * Embedded payload of searchDerivatives, getDerivatives and getDerivativesForMedium; errors
     * sits beside the derivatives array.
     */
    static class EmbeddedDerivatives {
        public GetDerivativeResponse[] derivatives;
        public ErrorResponse[] errors;
    }

    /**
     * Inherits every AddDerivativeRequest field, so an update carries all of them as well as id,
     * with any unset number at 0 and any unset boolean at false.
     */
    static class UpdateDerivativeRequest extends AddDerivativeRequest {
        public String id;
    }

    /**
     * available starts as true, so a freshly built instance is ready to send; it goes to the same
     * PUT /derivatives/{id} path as updateDerivative but carries only this one field.
     */
    static class SetDerivativeAsAvailableRequest {
        public boolean available = true;
    }

    /**
     * Embedded payload of the paged getPlaylists listing.
     */
    static class EmbeddedPlaylists {
        public GetPlaylistResponse[] playlists;
    }

    /**
     * Body of createUpload; derivative_id, item_number and camera_position reappear as the path
     * and query parameters of getAuthorizations and as fields of UpdateUploadRequest.
     */
    static class CreateUploadRequest {
        public String derivative_id;
        public int item_number;
        public String camera_position;
    }

    /**
     * Only the id is decoded; getAuthorizations takes an id query value (uploadId) and
     * UpdateUploadRequest has an id field of the same String type.
     */
    static class CreateUploadResponse {
        public String id;
    }

    /**
     * Body of updateUpload; derivative_id repeats the path value, and file_size and part_size are
     * longs, so sizes past the int limit of 2,147,483,647 bytes, such as a 3 GB file, still fit.
     */
    static class UpdateUploadRequest {
        public boolean complete;
        public String derivative_id;
        public String id;
        public int item_number;
        public String camera_position;
        public long file_size;
        public long part_size;
    }

    /* Shared Helper Objects */

    static class RestClient {
        /**
         * Built once in the constructor; getService returns this same instance every time, so
         * every call through it shares one token and header set, and a new token needs a new
         * RestClient.
         */
        private final MediaService mService;

        public RestClient(String token) {
            final Map<String, String> extraHeaders = new HashMap<String, String>();
            extraHeaders.put("Content-Type", "application/json");
            // The endpoint from TokenConstants.getBaseEndpoint() is read once here; a later change
            // to it does not reach an existing client.
            final RestAdapter adapter = new RestAdapterFactory(TokenConstants.getBaseEndpoint()).setAuthToken(token).setExtraHeaders(extraHeaders)
                    .setCustomConverter(new UploadAuthorizationConverter(new Gson())).create();
            // Retrofit builds a dynamic proxy for the interface; each method call is turned into
            // an HTTP request from its annotations.
            mService = adapter.create(MediaService.class);
        }

        public MediaService getService() {
            return mService;
        }
    }

    /* Endpoints */

    /**
     * Retrieve metadata about Media owned by the authenticated user.
     *
     * @param fields - fields groups to return
     * @param ids - a comma-delimited list of medium IDs
     * @param page - page number to return
     * @param per_page - number of results to return per page
     */
    @GET("/media")
    @Headers(ACCEPT_HEADER_MEDIA)
    PagedResponse<EmbeddedMedia> getMedia(@Query(value = "fields", encodeValue = true) String fields, @Query(value = "ids", encodeValue = true) String ids, @Query("page") int page,
            @Query("per_page") int per_page);


    /**
     * Callback form of getMedia: it returns at once and the page or the error goes to cb; fields
     * and ids are URL-encoded, so ids "a,b" go out as a%2Cb, and page and per_page are ints that
     * cannot be null, so both are always sent.
     */
    @GET("/media")
    @Headers(ACCEPT_HEADER_MEDIA)
    void getMedia(@Query(value = "fields", encodeValue = true) String fields, @Query(value = "ids", encodeValue = true) String ids, @Query("page") int page, @Query("per_page") int per_page,
            Callback<PagedResponse<EmbeddedMedia>> cb);


    /**
     * Retrieve metadata about an individual medium.
     *
     * @param id - id
     */
    @GET("/media/{id}")
    @Headers(ACCEPT_HEADER_MEDIA)
    GetMediumResponse getMedium(@Path("id") String id);

    /**
     * Callback form of getMedium; the id fills the {id} path segment.
     */
    @GET("/media/{id}")
    @Headers(ACCEPT_HEADER_MEDIA)
    void getMedium(@Path("id") String id, Callback<GetMediumResponse> cb);

    /**
     * POSTs an AddMediumRequest as JSON and decodes the created medium, whose id is the value the
     * /media/{id} paths take.
     */
    @POST("/media")
    @Headers(ACCEPT_HEADER_MEDIA)
    GetMediumResponse addMedia(@Body AddMediumRequest request) throws UnauthorizedException;

    /**
     * Callback form of addMedia; the created medium or the error goes to cb.
     */
    @POST("/media")
    @Headers(ACCEPT_HEADER_MEDIA)
    void addMedia(@Body AddMediumRequest request, Callback<GetMediumResponse> cb) throws UnauthorizedException;

    /**
     * PUT on the medium's own path whose body holds only upload_completed_at.
     */
    @PUT("/media/{id}")
    @Headers(ACCEPT_HEADER_MEDIA)
    GetMediumResponse completeMediaUpload(@Path("id") String id, @Body CompleteMediumRequest request) throws UnauthorizedException;

    /**
     * Callback form of completeMediaUpload.
     */
    @PUT("/media/{id}")
    @Headers(ACCEPT_HEADER_MEDIA)
    void completeMediaUpload(@Path("id") String id, @Body CompleteMediumRequest request, Callback<GetMediumResponse> cb) throws UnauthorizedException;

    /**
     * Get playlist information
     *
     * @param id - playlist_id
     */
    @GET("/playlists/{id}")
    @Headers(ACCEPT_HEADER_PLAYLISTS)
    GetPlaylistResponse getPlaylist(@Path("id") String id);

    /**
     * Callback form of getPlaylist.
     */
    @GET("/playlists/{id}")
    @Headers(ACCEPT_HEADER_PLAYLISTS)
    void getPlaylist(@Path("id") String id, Callback<GetPlaylistResponse> cb);

    /**
     * Search for derivatives matching the supplied search parameters
     *
     * @param fields - fields groups to return
     * @param gumis - Gumis
     */
    @GET("/derivatives/search")
    @Headers(ACCEPT_HEADER_DERIVATIVES)
    PagedResponse<EmbeddedDerivatives> searchDerivatives(@Query(value = "fields", encodeValue = true) String fields, @Query(value = "gumis", encodeValue = true) String gumis, @Query("page") int page,
            @Query("per_page") int per_page);

    /**
     * Callback form of searchDerivatives; fields and gumis are URL-encoded like the ids of
     * getMedia.
     */
    @GET("/derivatives/search")
    @Headers(ACCEPT_HEADER_DERIVATIVES)
    void searchDerivatives(@Query(value = "fields", encodeValue = true) String fields, @Query(value = "gumis", encodeValue = true) String gumis, @Query("page") int page, @Query("per_page") int per_page,
            Callback<PagedResponse<EmbeddedDerivatives>> cb);


    /**
     * Retrieve media associated with the specified profile id.
     *
     * @param id - id
     * @param fields - fields groups to return
     */
    @GET("/profiles/{id}/media")
    @Headers(ACCEPT_HEADER_PROFILES)
    PagedResponse<EmbeddedMedia> getProfileMedia(@Path("id") String id, @Query(value = "fields", encodeValue = true) String fields, @Query("page") int page,
            @Query("per_page") int per_page);

    /**
     * Callback form of getProfileMedia; it uses the profiles Accept header and decodes media
     * pages.
     */
    @GET("/profiles/{id}/media")
    @Headers(ACCEPT_HEADER_PROFILES)
    void getProfileMedia(@Path("id") String id, @Query(value = "fields", encodeValue = true) String fields, @Query("page") int page, @Query("per_page") int per_page,
            Callback<PagedResponse<EmbeddedMedia>> cb);


    /**
     * Get all playlists owned by the authenticated user.
     *
     * @param fields - fields groups to return
     */
    @GET("/playlists")
    @Headers(ACCEPT_HEADER_PLAYLISTS)
    PagedResponse<EmbeddedPlaylists> getPlaylists(@Query(value = "fields", encodeValue = true) String fields, @Query("page") int page, @Query("per_page") int per_page);

    /**
     * Callback form of getPlaylists.
     */
    @GET("/playlists")
    @Headers(ACCEPT_HEADER_PLAYLISTS)
    void getPlaylists(@Query(value = "fields", encodeValue = true) String fields, @Query("page") int page, @Query("per_page") int per_page, Callback<PagedResponse<EmbeddedPlaylists>> cb);

    /**
     * Get the media of the specified playlist.
     *
     * @param id - id
     * @param fields - fields groups to return
     */
    @GET("/playlists/{id}/media")
    @Headers(ACCEPT_HEADER_PLAYLISTS)
    PagedResponse<EmbeddedMedia> getPlaylistMedia(@Path("id") String id, @Query(value = "fields", encodeValue = true) String fields, @Query("page") int page, @Query("per_page") int per_page);


    /**
     * Get derivatives by id.
     *
     * @param fields - fields groups to return
     * @param ids - derivative ids
     */
    @GET("/derivatives")
    @Headers(ACCEPT_HEADER_DERIVATIVES)
    PagedResponse<EmbeddedDerivatives> getDerivatives(@Query(value = "fields", encodeValue = true) String fields, @Query(value = "ids", encodeValue = true) String ids, @Query("page") int page, @Query("per_page") int per_page);

    /**
     * Callback form of getDerivatives; ids is one URL-encoded string.
     */
    @GET("/derivatives")
    @Headers(ACCEPT_HEADER_DERIVATIVES)
    void getDerivatives(@Query(value = "fields", encodeValue = true) String fields, @Query(value = "ids", encodeValue = true) String ids, @Query("page") int page, @Query("per_page") int per_page,
            Callback<PagedResponse<EmbeddedDerivatives>> cb);


    /**
     * Get list of derivatives on particular medium.
     *
     * @param id - medium_id
     * @param fields - fields groups to return
     */
    @GET("/media/{medium_id}/derivatives")
    @Headers(ACCEPT_HEADER_MEDIA)
    PagedResponse<EmbeddedDerivatives> getDerivativesForMedium(@Path("medium_id") String id, @Query(value = "fields", encodeValue = true) String fields, @Query("page") int page,
            @Query("per_page") int per_page);

    /**
     * Callback form of getDerivativesForMedium; the medium id fills {medium_id}, and the media
     * Accept header is sent although the payload is EmbeddedDerivatives.
     */
    @GET("/media/{medium_id}/derivatives")
    @Headers(ACCEPT_HEADER_MEDIA)
    void getDerivativesForMedium(@Path("medium_id") String id, @Query(value = "fields", encodeValue = true) String fields, @Query("page") int page, @Query("per_page") int per_page,
            Callback<PagedResponse<EmbeddedDerivatives>> cb);


    /**
     * Get collections of media
     *
     * @param fields - fields groups to return
     */
    @GET("/collections")
    @Headers(ACCEPT_HEADER_COLLECTIONS)
    PagedResponse<EmbeddedCollections> getCollections(@Query(value = "fields", encodeValue = true) String fields, @Query("page") int page, @Query("per_page") int per_page)
            throws UnauthorizedException;

    /**
     * Callback form of getCollections.
     */
    @GET("/collections")
    @Headers(ACCEPT_HEADER_COLLECTIONS)
    void getCollections(@Query(value = "fields", encodeValue = true) String fields, @Query("page") int page, @Query("per_page") int per_page, Callback<PagedResponse<EmbeddedCollections>> cb)
            throws UnauthorizedException;


    /**
     * Retrieve collection
     *
     * @param collection_id - collection_id
     */
    @GET("/collections/{collection_id}")
    @Headers(ACCEPT_HEADER_COLLECTIONS)
    GetCollectionResponse getCollection(@Path("collection_id") String collection_id) throws UnauthorizedException;

    /**
     * Callback form of getCollection.
     */
    @GET("/collections/{collection_id}")
    @Headers(ACCEPT_HEADER_COLLECTIONS)
    void getCollection(@Path("collection_id") String collection_id, Callback<GetCollectionResponse> cb) throws UnauthorizedException;

    /**
     * POSTs an AddCollectionRequest and decodes the new collection.
     */
    @POST("/collections")
    @Headers(ACCEPT_HEADER_COLLECTIONS)
    GetCollectionResponse addCollection(@Body AddCollectionRequest request) throws UnauthorizedException;

    /**
     * Callback form of addCollection.
     */
    @POST("/collections")
    @Headers(ACCEPT_HEADER_COLLECTIONS)
    void addCollection(@Body AddCollectionRequest request, Callback<GetCollectionResponse> cb) throws UnauthorizedException;


    /**
     * Get a paged response of all media included in the specified collection.
     *
     * @param collection_id - collection_id
     * @param fields - fields groups to return
     */
    @GET("/collections/{collection_id}/media")
    @Headers(ACCEPT_HEADER_COLLECTIONS)
    PagedResponse<EmbeddedMedia> getCollectionMedia(@Path("collection_id") String collection_id, @Query(value = "fields", encodeValue = true) String fields, @Query("page") int page, @Query("per_page") int per_page)
            throws UnauthorizedException;

    /**
     * Callback form of getCollectionMedia.
     */
    @GET("/collections/{collection_id}/media")
    @Headers(ACCEPT_HEADER_COLLECTIONS)
    void getCollectionMedia(@Path("collection_id") String collection_id, @Query(value = "fields", encodeValue = true) String fields, @Query("page") int page, @Query("per_page") int per_page,
            Callback<PagedResponse<EmbeddedMedia>> cb) throws UnauthorizedException;


    /**
     * Update collection.
     *
     * @param id - collection id
     * @param request - new title and media ids
     */
    @PUT("/collections/{id}")
    @Headers(ACCEPT_HEADER_COLLECTIONS)
    PagedResponse<EmbeddedCollectionIds> updateCollection(@Path("id") String id, @Body UpdateCollectionRequest request) throws UnauthorizedException;

    /**
     * Callback form of updateCollection; the PagedResponse of EmbeddedCollectionIds goes to cb.
     */
    @PUT("/collections/{id}")
    @Headers(ACCEPT_HEADER_COLLECTIONS)
    void updateCollection(@Path("id") String id, @Body UpdateCollectionRequest request, Callback<PagedResponse<EmbeddedCollectionIds>> cb) throws UnauthorizedException;


    /**
     * Delete collection
     *
     * @param id - collection id
     */
    @DELETE("/collections/{id}")
    @Headers(ACCEPT_HEADER_COLLECTIONS)
    Response deleteCollection(@Path("id") String id) throws UnauthorizedException;

    /**
     * Callback form of deleteCollection; cb gets the raw Response, whose status and body are not
     * decoded.
     */
    @DELETE("/collections/{id}")
    @Headers(ACCEPT_HEADER_COLLECTIONS)
    void deleteCollection(@Path("id") String id, Callback<Response> cb) throws UnauthorizedException;

    /**
     * POSTs an AddDerivativeRequest and decodes the created derivative.
     */
    @POST("/derivatives")
    @Headers(ACCEPT_HEADER_DERIVATIVES)
    GetDerivativeResponse addDerivative(@Body AddDerivativeRequest request) throws UnauthorizedException;

    /**
     * Callback form of addDerivative.
     */
    @POST("/derivatives")
    @Headers(ACCEPT_HEADER_DERIVATIVES)
    void addDerivative(@Body AddDerivativeRequest request, Callback<GetDerivativeResponse> cb) throws UnauthorizedException;


    /**
     * Sends only available=true to the derivative's path, leaving its other fields out of the
     * body.
     */
    @PUT("/derivatives/{id}")
    @Headers(ACCEPT_HEADER_DERIVATIVES)
    GetDerivativeResponse setDerivativeAsAvailable(@Path("id") String id, @Body SetDerivativeAsAvailableRequest request) throws UnauthorizedException;

    /**
     * Callback form of setDerivativeAsAvailable.
     */
    @PUT("/derivatives/{id}")
    @Headers(ACCEPT_HEADER_DERIVATIVES)
    void setDerivativeAsAvailable(@Path("id") String id, @Body SetDerivativeAsAvailableRequest request, Callback<GetDerivativeResponse> cb) throws UnauthorizedException;


    /**
     * Same PUT path as setDerivativeAsAvailable, but the body carries every derivative field, so
     * unset primitives go along as 0 or false.
     */
    @PUT("/derivatives/{id}")
    @Headers(ACCEPT_HEADER_DERIVATIVES)
    GetDerivativeResponse updateDerivative(@Path("id") String id, @Body UpdateDerivativeRequest request) throws UnauthorizedException;

    /**
     * Callback form of updateDerivative.
     */
    @PUT("/derivatives/{id}")
    @Headers(ACCEPT_HEADER_DERIVATIVES)
    void updateDerivative(@Path("id") String id, @Body UpdateDerivativeRequest request, Callback<GetDerivativeResponse> cb) throws UnauthorizedException;


    /**
     * POSTs a CreateUploadRequest and decodes only the new upload id.
     */
    @POST("/user-uploads")
    @Headers(ACCEPT_HEADER_UPLOADS)
    CreateUploadResponse createUpload(@Body CreateUploadRequest request) throws UnauthorizedException;

    /**
     * Callback form of createUpload.
     */
    @POST("/user-uploads")
    @Headers(ACCEPT_HEADER_UPLOADS)
    void createUpload(@Body CreateUploadRequest request, Callback<CreateUploadResponse> cb) throws UnauthorizedException;


    /**
     * GET on the derivative's upload path with the upload id, item number, camera position, sizes
     * and paging as query values; here file_size is passed as a String while part_size is a long.
     */
    @GET("/user-uploads/{derivative_id}")
    @Headers(ACCEPT_HEADER_UPLOADS)
    GetAuthorizationsResponse getAuthorizations(@Path("derivative_id") String id, @Query("id") String uploadId, @Query("item_number") int itemNumber, @Query("camera_position") String camera_position,
            @Query("file_size") String file_Size, @Query("part_size") long part_Size, @Query("page") int page, @Query("per_page") int per_page) throws UnauthorizedException;

    /**
     * Callback form of getAuthorizations; here file_size is a long, so the two forms take
     * different types for the same query value.
     */
    @GET("/user-uploads/{derivative_id}")
    @Headers(ACCEPT_HEADER_UPLOADS)
    void getAuthorizations(@Path("derivative_id") String id, @Query("id") String uploadId, @Query("item_number") int itemNumber, @Query("camera_position") String camera_position,
            @Query("file_size") long file_Size, @Query("part_size") long part_Size, @Query("page") int page, @Query("per_page") int per_page, Callback<GetAuthorizationsResponse> cb)
            throws UnauthorizedException;

    /**
     * PUTs an UpdateUploadRequest to the derivative's upload path and returns the raw Response
     * without decoding a body.
     */
    @PUT("/user-uploads/{derivative_id}")
    @Headers(ACCEPT_HEADER_UPLOADS)
    Response updateUpload(@Path("derivative_id") String id, @Body UpdateUploadRequest request) throws UnauthorizedException;

    /**
     * Callback form of updateUpload; cb gets the raw Response.
     */
    @PUT("/user-uploads/{derivative_id}")
    @Headers(ACCEPT_HEADER_UPLOADS)
    void updateUpload(@Path("derivative_id") String id, @Body UpdateUploadRequest request, Callback<Response> cb) throws UnauthorizedException;
}
