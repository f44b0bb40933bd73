/*
 * Declares a Retrofit 1 interface that looks up a play URL, with its type and pixel width and
 * height, for a medium token, which is URL-encoded into the path. RestClient builds the
 * implementation once per auth token, sending a versioned playurl Accept header and Cache-Control:
 * no-cache with every request, and getService returns that single instance.
 */
package com.torterex.cloud.proxy;

import com.torterex.cloud.domain.RestAdapterFactory;
import com.torterex.cloud.domain.TokenConstants;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import retrofit.RestAdapter;
import retrofit.http.GET;
import retrofit.http.Path;

/**
 * REST Client for the Playback Service.
 */
public interface PlaybackService {

    /**
     * Decoded playurl body: the URL to play, its type, and its width and height as ints.
     */
    static class GetPlaybackResponse {
        public String type;
        public String url;
        public int width;
        public int height;
    }

    /**
     * Return the play URL for a given medium token.
     * 
     * @param mediumToken - The media token.
     * @return a GetPlaybackResponse object.
     */
    @GET("/playurl/{token}")
    GetPlaybackResponse getPlaybackInfo(@Path(value = "token", encode = true) String mediumToken);

    @GET("/playurl/{token}")
    void getPlaybackInfo(@Path(value = "token", encode = true) String mediumToken, Callable<GetPlaybackResponse> cb);

    /**
     * a Simple RestClient.
     */
    static class RestClient {
        private final PlaybackService mService;

        public RestClient(String token) {
            final Map<String, String> extraHeaders = new HashMap<String, String>(1);
            // The Accept header is set here for every call instead of per method with @Headers,
            // and pins version 1.0.0 of the playurl media type.
            extraHeaders.put("Accept", "application/vnd.gopro.jk.playurl+json; version=1.0.0");
            extraHeaders.put("Cache-Control", "no-cache");
            final RestAdapter adapter = new RestAdapterFactory(TokenConstants.getBaseEndpoint()).setAuthToken(token).setExtraHeaders(extraHeaders).create();
            mService = adapter.create(PlaybackService.class);
        }

        public PlaybackService getService() {
            return mService;
        }
    }
}
