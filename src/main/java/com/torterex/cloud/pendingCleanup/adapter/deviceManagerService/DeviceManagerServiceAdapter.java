/*
 * Sends device provisioning and registration calls to the device manager REST service. It turns
 * builder-made model objects into the generated proxy's request objects and turns the replies back
 * into model responses wrapped in CloudResponse. Both calls share one REST client, created once
 * from the access token in the constructor. A RetrofitError becomes a returned failure response,
 * while UnauthorizedException propagates to the caller.
 */
package com.torterex.cloud.pendingCleanup.adapter.deviceManagerService;

import com.torterex.cloud.adapter.CloudResponse;
import com.torterex.cloud.domain.exceptions.UnauthorizedException;
import com.torterex.cloud.pendingCleanup.adapter.deviceManagerService.model.DeviceInfo;
import com.torterex.cloud.pendingCleanup.adapter.deviceManagerService.model.ProvisionResponse;
import com.torterex.cloud.pendingCleanup.adapter.deviceManagerService.model.RegistrationInfo;
import com.torterex.cloud.pendingCleanup.adapter.deviceManagerService.model.RegistrationResponse;
import com.torterex.cloud.pendingCleanup.proxy.codegen.DevicemanagerService;
import com.torterex.cloud.utils.CloudUtil;

import retrofit.RetrofitError;

public class DeviceManagerServiceAdapter
{
    public final static String TAG = DeviceManagerServiceAdapter.class.getSimpleName();
    private final DevicemanagerService mRestClient;
    private final CloudUtil mUtil;

    /**
     * The access token is bound into the REST client here, so every request from this instance
     * uses it; a different token needs a new adapter.
     */
    public DeviceManagerServiceAdapter(String accessToken)
    {
        mRestClient = new DevicemanagerService.RestClient(accessToken).getService();
        mUtil = new CloudUtil();
    }

    /**
     * Copies every DeviceInfo field into the proxy request, with the two MAC addresses nested in
     * their own object, and returns the device id and device token from the server reply. Builder
     * fields that were never set reach the request as null.
     */
    public CloudResponse<ProvisionResponse> provisionDevice(DeviceInfo request) throws UnauthorizedException
    {
        DevicemanagerService.CreateTokenByDevice_managerDevice_idRequest proxyRequest =
                new DevicemanagerService.CreateTokenByDevice_managerDevice_idRequest();

        DevicemanagerService.CreateTokenByDevice_managerDevice_idRequest.Mac_addressesObj macAddresses =
                new DevicemanagerService.CreateTokenByDevice_managerDevice_idRequest.Mac_addressesObj();
        macAddresses.ethernet_mac_address = request.getEthernetMacAddress();
        macAddresses.wifi_mac_address = request.getWifiMacAddress();
        proxyRequest.mac_addresses = macAddresses;
        proxyRequest.device_token = request.getDeviceToken();
        proxyRequest.firmware_checksum = request.getFwChecksum();
        proxyRequest.firmware_version = request.getFwVersion();
        proxyRequest.model_name = request.getModelName();
        proxyRequest.serial_number = request.getSerialNumber();

        CloudResponse<ProvisionResponse> response;
        try
        {
            DevicemanagerService.CreateTokenByDevice_managerDevice_idResponse serverResponse =
                    mRestClient.createTokenByDevice_managerDevice_id(request.getSerialNumber(), proxyRequest);
            response = new CloudResponse<>(new ProvisionResponse(serverResponse.device_id, serverResponse.device_token));
        }
        catch (RetrofitError e)
        {
            response = CloudResponse.newFailInstance(e);
        }
        catch (UnauthorizedException e)
        {
            // Rethrowing keeps an authorization failure from being folded into a failed
            // CloudResponse, so the caller sees it as an exception.
            throw e;
        }
        return response;
    }

    /**
     * Only the device name goes in the body; the device id is passed as the call's identifier
     * argument. Returns the user id, device id and device name read from the server reply.
     */
    public CloudResponse<RegistrationResponse> registerDevice(RegistrationInfo request) throws UnauthorizedException
    {
        CloudResponse<RegistrationResponse> response;
        DevicemanagerService.CreateRegistrationsByDevicesDevice_idDevice_managerRequest proxyRequest =
                new DevicemanagerService.CreateRegistrationsByDevicesDevice_idDevice_managerRequest();
        proxyRequest.device_name = request.getDeviceName();
        try
        {
            DevicemanagerService.CreateRegistrationsByDevicesDevice_idDevice_managerResponse serverResponse =
                    mRestClient.createRegistrationsByDevicesDevice_idDevice_manager(request.getDeviceId(), proxyRequest);
            response = new CloudResponse<>(new RegistrationResponse(serverResponse.gopro_user_id,
                    serverResponse.device_id, serverResponse.device_name));
        }
        catch (RetrofitError e)
        {
            // The transport error is wrapped through newFailInstance and returned instead of
            // thrown, so callers must check the response rather than catch.
            response = CloudResponse.newFailInstance(e);
        }
        return response;
    }
}
