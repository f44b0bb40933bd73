/*
 * Declares the channel feed endpoints under /v2/channels/feed as a Retrofit interface, together
 * with the nested classes their replies decode into and a RestClient that builds an implementation
 * bound to a session id. The playlists feed and the media-by-permalink call each come as a
 * blocking method that returns the decoded body plus a void callback form. A further blocking
 * overload of getPlaylistsFeedChannels takes a permalink and reads one playlist's media into the
 * same GetMediaByPermalinkFeedChannelsResponse that the media call uses. Overloads resolve by
 * parameter list, so passing a String before the options map selects the per-playlist path. Every
 * method passes its options map through as query parameters.
 */
package com.torterex.cloud.pendingCleanup.proxy.codegen;

import com.torterex.cloud.domain.RestAdapterFactory;
import com.torterex.cloud.domain.TokenConstants;
import com.torterex.cloud.domain.exceptions.UnauthorizedException;

import java.util.Map;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.QueryMap;

public interface ChannelsService {

    /**
     * A tag for logging
     */
    public static final String TAG = ChannelsService.class.getSimpleName();

    /************************ get playlists feed channels ********************************/
    /**
     * Return the playlists feed
	 @param options query options
     * @return the result will be cast as a {@link GetPlaylistsFeedChannelsResponse}
     *
     */
    @GET("/v2/channels/feed/playlists")
    public GetPlaylistsFeedChannelsResponse getPlaylistsFeedChannels(
            @QueryMap Map<String, String> options
    );

    /**
     * Callback form of the playlists feed. Unlike its blocking twin, it declares
     * UnauthorizedException, so callers must handle that checked exception even here. For example,
     * options {"page": "1"} requests /v2/channels/feed/playlists?page=1.
     */
    @GET("/v2/channels/feed/playlists")
    public void getPlaylistsFeedChannels(
            @QueryMap Map<String, String> options
            , Callback<GetPlaylistsFeedChannelsResponse> callback) throws UnauthorizedException;

    /**
     * Return media included in a playlist
	 @param permalink A playlist permalink
	 @param options query options
     * @return the result will be cast as a {@link GetMediaByPermalinkFeedChannelsResponse}
     *
     */
    @GET("/v2/channels/feed/playlists/{permalink}")
    public GetMediaByPermalinkFeedChannelsResponse getPlaylistsFeedChannels(
        @Path(value = "permalink") String permalink
        , @QueryMap Map<String, String> options
    );

    /************************ get media by permalink feed channels ********************************/
    /**
     * Return information about media included in a channel
	 @param permalink A channel permalink
	 @param options query options
     * @return the result will be cast as a {@link GetMediaByPermalinkFeedChannelsResponse}
     *
     */
    @GET("/v2/channels/feed/media/{permalink}")
    public GetMediaByPermalinkFeedChannelsResponse getMediaByPermalinkFeedChannels(
        @Path(value = "permalink") String permalink
        , @QueryMap Map<String, String> options) throws UnauthorizedException;

    /**
     * Callback form of the channel media call. Retrofit URL-encodes the permalink into its path
     * segment by default, so a value containing '/' becomes %2F rather than adding a segment.
     */
    @GET("/v2/channels/feed/media/{permalink}")
    public void getMediaByPermalinkFeedChannels(
        @Path(value = "permalink") String permalink
        , @QueryMap Map<String, String> options
        , Callback<GetMediaByPermalinkFeedChannelsResponse> callback) throws UnauthorizedException;

    /**
     * Holds one ChannelsService built for a single session id. The token is supplied only in the
     * constructor, so a different session needs a new RestClient.
     */
    public static class RestClient 
    {
        /**
         * Final proxy created once; getService returns this same instance on every call.
         */
        private final ChannelsService mService;

        public RestClient(String sessionId)
        {
            // The base endpoint comes from TokenConstants and the sessionId is set as the auth
            // token before create() yields the adapter.
            RestAdapter restAdapter = new RestAdapterFactory(TokenConstants.getBaseEndpoint())
                .setAuthToken(sessionId)
                .create();

            // Retrofit returns a dynamic proxy for the interface. A mistake in a method's
            // annotations surfaces when that method is first invoked, not at this line.
            mService = restAdapter.create(ChannelsService.class);
        }

        public ChannelsService getService()
        {
            return mService;
        }


    }

    /**
     * Reply shared by the channel media call and the per-playlist overload: an array of media
     * entries alongside title and permalink strings.
     */
    public static class GetMediaByPermalinkFeedChannelsResponse {
      public MediaObj[] media;
      public String title;
      public String permalink;

      public static class MediaObj {
        /**
         * date is kept as a String, so any parsing into a date type is left to the caller.
         */
        public String date;
        public String web_link;
        public ThumbnailsObj thumbnails;
        public VideoObj video;
        public String description;
        public String vertical;
        public String medium_type;
        public String id;
        public String author;
        public String permalink;
        public String title;
        public ProductsObj[] products;

        /**
         * Eight named thumbnail slots, each its own nested class with the same image, h and w
         * fields. The classes are not interchangeable, so one slot's object cannot be assigned to
         * another slot.
         */
        public static class ThumbnailsObj {
          public FullObj full;
          public XlObj xl;
          public XxsObj xxs;
          public SObj s;
          public XsObj xs;
          public WebObj web;
          public MObj m;
          public LObj l;

          public static class FullObj {
            public String image;
            public int h;
            public int w;
          }

          public static class XlObj {
            public String image;
            public int h;
            public int w;
          }

          public static class XxsObj {
            public String image;
            public int h;
            public int w;
          }

          public static class SObj {
            public String image;
            public int h;
            public int w;
          }

          public static class XsObj {
            public String image;
            public int h;
            public int w;
          }

          public static class WebObj {
            public String image;
            public int h;
            public int w;
          }

          public static class MObj {
            public String image;
            public int h;
            public int w;
          }

          public static class LObj {
            public String image;
            public int h;
            public int w;
          }
        }

        /**
         * Only the smooth_streaming_link string is kept from the video object.
         */
        public static class VideoObj {
          public String smooth_streaming_link;
        }

        public static class ProductsObj {
          public String link;
          public String url;
          public int id;
          public String image;
          public String title;
        }
      }
    }

    /**
     * Reply of the playlists feed: an array of playlist entries, each carrying its own thumbnail
     * set.
     */
    public static class GetPlaylistsFeedChannelsResponse {
      public PlaylistsObj[] playlists;

      public static class PlaylistsObj {
        public ThumbnailsObj thumbnails;
        public String link;
        public int id;
        public String last_updated_at;
        public int media_count;

        public String video_type;
        public String permalink;
        /**
         * item_permalinks is held alongside media_count, and nothing here checks that the array's
         * length equals that count.
         */
        public String[] item_permalinks;
        public String title;



        /**
         * Uses the same eight-slot layout as the media thumbnails, but it is declared again inside
         * PlaylistsObj. These classes are therefore distinct from MediaObj.ThumbnailsObj, and
         * values cannot be copied across by assignment.
         */
        public static class ThumbnailsObj {
          public FullObj full;
          public XlObj xl;
          public XxsObj xxs;
          public SObj s;
          public XsObj xs;
          public WebObj web;
          public MObj m;
          public LObj l;

          public static class FullObj {
            public String image;
            public int h;
            public int w;
          }

          public static class XlObj {
            public String image;
            public int h;
            public int w;
          }

          public static class XxsObj {
            public String image;
            public int h;
            public int w;
          }

          public static class SObj {
            public String image;
            public int h;
            public int w;
          }

          public static class XsObj {
            public String image;
            public int h;
            public int w;
          }

          public static class WebObj {
            public String image;
            public int h;
            public int w;
          }

          public static class MObj {
            public String image;
            public int h;
            public int w;
          }

          public static class LObj {
            public String image;
            public int h;
            public int w;
          }
        }
      }
    }
}
