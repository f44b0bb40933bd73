/*
 * Calls the GCM registration and user notification REST services for one access token,
 * implementing IGCMService. Registration sends the device id and platform inside a Properties
 * wrapper and returns the raw HTTP response. Fetching notifications requests one page, maps each
 * embedded NotificationData to a GCMNotificationData through NotificationDataConverter, and keeps
 * the server's paging info. A RetrofitError from either call becomes a failure response rather
 * than an exception.
 */
package com.torterex.cloud.pendingCleanup.adapter.gcm;

import com.torterex.cloud.adapter.CloudResponse;
import com.torterex.cloud.adapter.PagedCloudResponse;
import com.torterex.cloud.domain.exceptions.UnauthorizedException;
import com.torterex.cloud.pendingCleanup.adapter.gcm.model.GCMNotificationData;
import com.torterex.cloud.pendingCleanup.proxy.GCMRegistrationService;
import com.torterex.cloud.pendingCleanup.proxy.GCMUserNotificationService;
import com.torterex.cloud.proxy.sharedTypes.PagedResponse;
import com.torterex.cloud.utils.CloudUtil;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Adapter class for GCM domain
 */
public class GCMServiceAdapter implements IGCMService
{
    /**
     * Public platform value for callers; registerDeviceId takes the platform as an argument and
     * does not read this constant itself.
     */
    public final static String GCM_PLATFORM = "gcm";
    private final GCMRegistrationService mGCMRegistrationClient;
    private final GCMUserNotificationService mGCMUserNotificationsClient;

    /**
     * Both clients are built from the same token, so registration and notification calls
     * authenticate identically.
     */
    public GCMServiceAdapter(String accessToken)
    {
        mGCMRegistrationClient = new GCMRegistrationService.RestClient(accessToken).getService();
        mGCMUserNotificationsClient = new GCMUserNotificationService.RestClient(accessToken).getService();
    }

    @Override
    public CloudResponse<? extends Object> registerDeviceId(String deviceId, String platform) throws UnauthorizedException
    {
        CloudResponse<? extends Object> response;
        try
        {
            GCMRegistrationService.Properties properties = new GCMRegistrationService.Properties();
            GCMRegistrationService.Properties.RegisteredDevice registeredDevice =
                    new GCMRegistrationService.Properties.RegisteredDevice(deviceId, platform);
            properties.setRegisteredDevice(registeredDevice);

            // The raw retrofit Response is wrapped as is, so callers must read the status or body
            // from it themselves.
            final Response serverResponse = mGCMRegistrationClient.registerDevice(properties);
            response = new CloudResponse<>(serverResponse);
        }
        catch (UnauthorizedException e)
        {
            throw e;
        }
        catch (RetrofitError e)
        {
            response = CloudResponse.newFailInstance(e);
        }
        return response;
    }

    @Override
    public CloudResponse<? extends Object> createNotification(String deviceId, String platform, String goproUserId)
            throws UnauthorizedException
    {
        return null;
    }

    @Override
    public PagedCloudResponse<GCMNotificationData> fetchNotifications(int page, int perPage, boolean markAllAsRead)
            throws UnauthorizedException
    {
        PagedCloudResponse<GCMNotificationData> response;
        try
        {
            // page and perPage are passed to the server unchanged; no range check is done here.
            PagedResponse<GCMUserNotificationService.NotificationsList> serverResponse =
                    mGCMUserNotificationsClient.getNotifications(page, perPage);
            // Each notification in the embedded list is run through NotificationDataConverter by
            // CloudUtil.transform to build the result list.
            List<GCMNotificationData> responseList = CloudUtil.transform(serverResponse._embedded.mNotifications,
                    new NotificationDataConverter());
            // No errors are attached on success, and the server's page metadata is passed on
            // alongside the converted list.
            response = new PagedCloudResponse
                    .Builder<GCMNotificationData>()
                    .setErrors(null)
                    .setPagingInfo(serverResponse._pages)
                    .build(responseList);
        }
        catch (RetrofitError e)
        {
            // Any transport failure, including one while fetching the page, yields a failed paged
            // response instead of an exception.
            response = PagedCloudResponse.newFailInstance(e);
        }
        return response;
    }

    @Override
    public CloudResponse<NotificationData> fetchLocalizedString(String keyValue, String languageCode)
            throws UnauthorizedException
    {
        return null;
    }

    /**
     * Field-by-field mapping from the Gson-parsed NotificationData to GCMNotificationData; the
     * recipient becomes the builder's recipient and the sender object its sender, with nested
     * objects passed to the builder as returned by the getters.
     */
    public static class NotificationDataConverter implements CloudUtil.ITransform<NotificationData, GCMNotificationData>
    {
        @Override
        public GCMNotificationData transform(NotificationData notificationData)
        {
            return new GCMNotificationData.Builder()
                    .withNotificationId(notificationData.getNotificationId())
                    .withPriority(notificationData.getPriority())
                    .withReadStatus(notificationData.isRead())
                    .withRecipient(notificationData.getTo())
                    .withSender(notificationData.getFrom())
                    .withTimeStamp(notificationData.getTimeStamp())
                    .withNotificationType(notificationData.getNotificationType())
                    .withData(notificationData.getData())
                    .build();
        }
    }
}
