package com.torterex.cloud.pendingCleanup.adapter.gcm;

import com.torterex.cloud.adapter.CloudResponse;
import com.torterex.cloud.adapter.PagedCloudResponse;
import com.torterex.cloud.domain.exceptions.UnauthorizedException;
import com.torterex.cloud.pendingCleanup.adapter.gcm.model.GCMNotificationData;

/**
 * Interface for notifications service
 */
public interface IGCMService
{
    /**
     * Registers device id with the server
     * @param deviceId Device Id for the user
     * @param platform Platform identifier for GCM
     * @return Response from the server
     * @throws UnauthorizedException
     */
    CloudResponse<? extends Object> registerDeviceId(String deviceId, String platform)
            throws UnauthorizedException;

    /**
     * Creates a notification with the parameters
     * @param deviceId Device Id for the user
     * @param platform Platform identifier for GCM
     * @param goproUserId Logged in gopro user id
     * @return Status from server if successful
     * @throws UnauthorizedException
     */
    CloudResponse<? extends Object> createNotification(String deviceId, String platform, String goproUserId)
            throws UnauthorizedException;

    /**
     * Fetches notifications for the logged in user
     * @param page Page number for pagination
     * @param count Number of items to fetch
     * @param markAllAsRead Flag for marking all notifications as read
     * @return List of notifications
     * @throws UnauthorizedException
     */
    PagedCloudResponse<GCMNotificationData> fetchNotifications(int page, int count,
            boolean markAllAsRead) throws UnauthorizedException;

    /**
     * Fetches string for a key value from notification response
     * @param keyValue String representing a key value
     * @param languageCode Locale language string
     * @return CloudResponse containing the localized value for a key
     * @throws UnauthorizedException
     */
    CloudResponse<NotificationData> fetchLocalizedString(String keyValue, String languageCode)
            throws UnauthorizedException;
}
