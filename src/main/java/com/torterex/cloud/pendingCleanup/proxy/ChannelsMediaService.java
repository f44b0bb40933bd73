/*
 * Declares Retrofit GET requests for media and playlists. `RestClient` builds an implementation
 * bound to the base endpoint and an auth token. The remaining nested classes are public-field
 * holders for the response bodies, wrapped in `PagedResponse`. Media can be fetched either
 * blocking or as an `Observable`.
 */
package com.torterex.cloud.pendingCleanup.proxy;

import com.torterex.cloud.domain.RestAdapterFactory;
import com.torterex.cloud.domain.TokenConstants;
import com.torterex.cloud.proxy.sharedTypes.PagedResponse;

import retrofit.RestAdapter;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

/**
 * Defines HTTP requests for the channels media service.
 */
public interface ChannelsMediaService {

    /**
     * Same request as `getMedia`, but returns an `Observable` instead of blocking the calling
     * thread. The content id is sent as the `ids` query parameter.
     */
    @GET("/media")
    Observable<PagedResponse<GetMediaResponseEmbedded>> getMediaRx(
        @Query("ids") String contentId);

    /**
     * Synchronous form; blocks the calling thread until the page arrives or the call fails.
     */
    @GET("/media")
    PagedResponse<GetMediaResponseEmbedded> getMedia(
        @Query("ids") String contentId);

    @GET("/playlists")
    PagedResponse<GetPlaylistsResponseEmbedded> getPlaylists(
        @Query("fields") String fields);

    /**
     * The playlist id fills the `{id}` path segment, and `fields` is sent as a query parameter.
     * Retrofit leaves out a query parameter whose value is null.
     */
    @GET("/playlists/{id}/media")
    PagedResponse<GetMediaResponseEmbedded> getPlaylistsMedia(
        @Path("id") String id, @Query("fields") String fields);

    static class RestClient {
        private final ChannelsMediaService mService;

        /**
         * The token is fixed when the adapter is created. A different token needs a new
         * `RestClient`.
         */
        public RestClient(String authToken) {
            RestAdapter adapter = new RestAdapterFactory(TokenConstants.getBaseEndpoint())
                .setAuthToken(authToken)
                .create();
            mService = adapter.create(ChannelsMediaService.class);
        }

        public ChannelsMediaService getService() {
            return mService;
        }
    }

    static class Error {
        public int code;
        public String description;
        public String id;
        public String reason;
    }

    static class Playlist {
        public String category;
        public String id;
        public int media_count;
        public String name;
        public String reference_id;
        public String token;
    }

    /**
     * Body type used inside `PagedResponse` for the playlists request.
     */
    static class GetPlaylistsResponseEmbedded {
        public Playlist[] playlists;
    }

    static class Media {
        public String content_description;
        public String content_title;
        public String created_at;
        public String file_extension;
        public String gopro_user_id;
        public String id;
        public String location;
        public String products;
        public String tags;
        public String token;
        public String type;
        public String verticals;
    }

    /**
     * Body type used inside `PagedResponse` for every media request in this interface.
     */
    static class GetMediaResponseEmbedded {
        public Media[] media;
    }
}
