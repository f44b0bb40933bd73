/*
 * Requests a thumbnail of a given size for a token. The synchronous method returns the raw
 * `Response`, and the other delivers it through a callback.
 */
package com.torterex.cloud.pendingCleanup.proxy;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Path;

public interface ThumbnailService {
    /**
     * Width 320, height 180 and token "t" produce the path `/gptoken/320x180/smart/t`.
     */
    @GET("/gptoken/{w}x{h}/smart/{token}")
    Response getThumbnail(@Path("w") int width,
                          @Path("h") int height,
                          @Path("token") String token);

    @GET("/gptoken/{w}x{h}/smart/{token}")
    void getThumbnail(@Path("w") int width,
                      @Path("h") int height,
                      @Path("token") String token,
                      Callback<Response> callback);
}
