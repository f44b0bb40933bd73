package com.torterex.cloud.pendingCleanup.proxy;

import com.google.gson.annotations.SerializedName;
import com.torterex.cloud.domain.RestAdapterFactory;
import com.torterex.cloud.domain.TokenConstants;
import com.torterex.cloud.pendingCleanup.adapter.gcm.NotificationData;
import com.torterex.cloud.proxy.sharedTypes.PagedResponse;

import retrofit.RestAdapter;
import retrofit.http.GET;
import retrofit.http.Query;

public interface GCMUserNotificationService {
    /**
     * Returns a page of the user's notifications.
     * @param page the page of notifications
     * @param perPage number of notifications per page
     */
    @GET("/notification_center/notifications")
    PagedResponse<NotificationsList> getNotifications(@Query("page") int page,
            @Query("per_page") int perPage);


    /**
     * Creates the notification service with the given auth token.
     */
    static class RestClient {
        private final GCMUserNotificationService mService;

        /**
         * The token is bound when the client is built; a new token needs a new RestClient.
         */
        public RestClient(String authToken) {
            RestAdapter adapter = new RestAdapterFactory(TokenConstants.getBaseEndpoint())
                    .setAuthToken(authToken)
                    .create();
            mService = adapter.create(GCMUserNotificationService.class);
        }

        public GCMUserNotificationService getService() {
            return mService;
        }
    }

    static class NotificationsList {
        /**
         * Maps the "notifications" JSON array. The field is null when the key is missing.
         */
        @SerializedName("notifications")
        public NotificationData[] mNotifications;
    }
}
