/*
 * Fetches the product catalogue as a list of product entries, each with a title, a buy id and a
 * thumbnail offered in five named sizes. Both a blocking method and a callback method are declared
 * for the same path.
 */
package com.torterex.cloud.pendingCleanup.proxy;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;

public interface ChannelsProductService {
    String TAG = ChannelsProductService.class.getSimpleName();

    /**
     * The path is relative; the base URL comes from the `RestAdapter` that creates this service.
     */
    @GET("/v1/products.json")
    List<GoProProductInfo> getGoProProducts();

    /**
     * Returns at once and delivers the list, or the error, through the callback.
     */
    @GET("/v1/products.json")
    void getGoProProducts(Callback<List<GoProProductInfo>> callback);

    public static class GoProProductInfo {

        public int buy_id;
        public String title;
        public ProductImage thumbnail;

        public static class ProductImage {
            public ImageDetails xs;
            public ImageDetails m;
            public ImageDetails s;
            public ImageDetails l;
            public ImageDetails xl;
        }

        public static class ImageDetails {
            public String image;
            public int w;
            public int h;
        }
    }


}
