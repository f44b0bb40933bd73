/*
 * Wraps the device REST service so a camera can do its secrets handshake, be linked to a user
 * account, push its configuration and upload compressed logs, with Retrofit errors returned as
 * failed CloudResponse values rather than thrown. It holds a user token, a device token and an
 * anonymity flag, and keeps four service clients built from them. Each public setter rebuilds
 * every client, while the constructor stores all three values first and rebuilds once. Calls that
 * need a token check for the matching client and throw IllegalStateException when it is missing.
 * getDeviceSecrets stores the token it receives, which lets the specification-based
 * associateDevice follow up with the serial-number overload.
 */
package com.torterex.cloud.adapter.deviceService;

import android.text.TextUtils;

import com.torterex.cloud.adapter.CloudResponse;
import com.torterex.cloud.adapter.deviceService.model.DeviceConfiguration;
import com.torterex.cloud.adapter.deviceService.model.DeviceSpecification;
import com.torterex.cloud.adapter.deviceService.model.LogEntry;
import com.torterex.cloud.domain.ResultKind;
import com.torterex.cloud.domain.exceptions.UnauthorizedException;
import com.torterex.cloud.proxy.DeviceService;

import java.io.IOException;

import retrofit.RetrofitError;
import retrofit.mime.TypedFile;

/**
 * Provides an abstraction for interfacing with the device service web services API
 */
public class DeviceAdapter implements IDeviceAdapter {

    public static final String TAG = DeviceAdapter.class.getSimpleName();

    /**
     * Always built, whatever the tokens hold; the other clients stay null while the token they
     * need is empty.
     */
    private DeviceService mUnauthenticatedService;
    private DeviceService mUserAuthenticatedService = null;
    private DeviceService mDeviceAuthenticatedService = null;

    private String mUserToken = null;
    private String mDeviceToken = null;

    /**
     * Built from the device token and the anonymity flag, so changing either one changes how later
     * log uploads are sent.
     */
    private DeviceService mLogUploadService = null;
    private boolean mAnonymityOverrideFlag = false;

    /**
     * Constructs a DeviceAdapter instance
     * @param userTokenIfKnown The user's token, if known
     * @param deviceTokenIfKnown The device's token, if known
     * @param anonymityOverrideFlag A flag indicating whether the device should override the
     *                              user's global anonymous flag and upload directly to the
     *                              user's media catalog
     */
    public DeviceAdapter(String userTokenIfKnown, String deviceTokenIfKnown, boolean anonymityOverrideFlag) {

        // Passing false defers rebuilding, so the clients are built once at the end from all three
        // values together.
        setUserToken(userTokenIfKnown, false);
        setDeviceToken(deviceTokenIfKnown, false);
        setAnonymityOverrideFlag(anonymityOverrideFlag, false);

        recreateServices();
    }

    @Override
    public void setDeviceToken(String deviceToken) {
        setDeviceToken(deviceToken, true);
    }

    @Override
    public void setUserToken(String userToken) {
        setUserToken(userToken, true);
    }

    @Override
    public void setAnonymityOverrideFlag(boolean anonymityOverrideFlag) {
        setAnonymityOverrideFlag(anonymityOverrideFlag, true);
    }

    private void setUserToken(String userToken, boolean recreateServicesAfterSet) {
        mUserToken = userToken;

        if (recreateServicesAfterSet)
            recreateServices();
    }

    private void setDeviceToken(String deviceToken, boolean recreateServicesAfterSet) {
        mDeviceToken = deviceToken;

        if (recreateServicesAfterSet)
            recreateServices();
    }

    /**
     * Public, unlike the two token overloads; passing false stores the flag without rebuilding, so
     * the upload client keeps the old flag until some later call rebuilds the clients.
     */
    public void setAnonymityOverrideFlag(boolean anonymityOverrideFlag, boolean recreateServicesAfterSet) {
        mAnonymityOverrideFlag = anonymityOverrideFlag;

        if (recreateServicesAfterSet)
            recreateServices();
    }

    /**
     * Rebuilds all four clients, even those whose inputs did not change, so every setter call
     * replaces each client instance.
     */
    private void recreateServices() {
        recreateUnauthenticatedService();
        recreateUserAuthenticatedService();
        recreateDeviceAuthenticatedService();
        recreateLogUploadService();
    }

    private void recreateUnauthenticatedService() {
        mUnauthenticatedService = DeviceService.RestClient.createForUnauthenticated().getService();
    }

    private void recreateUserAuthenticatedService() {
        // A null or empty token both clear the client rather than building one with no
        // credentials.
        if (TextUtils.isEmpty(mUserToken))
            mUserAuthenticatedService = null;
        else
            mUserAuthenticatedService = DeviceService.RestClient.createWithUserToken(mUserToken).getService();
    }

    private void recreateDeviceAuthenticatedService() {
        if (TextUtils.isEmpty(mDeviceToken))
            mDeviceAuthenticatedService = null;
        else
            mDeviceAuthenticatedService = DeviceService.RestClient.createForDeviceToken(mDeviceToken).getService();
    }

    private void recreateLogUploadService() {
        // Keyed on the same device token as the device client, so these two are null or non-null
        // together.
        if (TextUtils.isEmpty(mDeviceToken))
            mLogUploadService = null;
        else
            mLogUploadService = DeviceService.RestClient.createForUpdateLog(mDeviceToken, mAnonymityOverrideFlag).getService();
    }

    @Override
    public CloudResponse<String> getDeviceSecrets(DeviceSpecification deviceSpecification) {
        // Uses the unauthenticated client because the device has no token yet at this stage of the
        // handshake.
        try {
            // Generate the POST body
            DeviceService.GetSecretsRequest request = new DeviceService.GetSecretsRequest();
            // The specification fills the request body fields itself.
            deviceSpecification.prepRequestObject(request);

            // Issue the requst
            DeviceService.DeviceTokenBody deviceTokenBody = mUnauthenticatedService.getSecrets(deviceSpecification.getSerialNumber(), request);

            // Update the device token
            setDeviceToken(deviceTokenBody.device_access_token);

            // By this point setDeviceToken has rebuilt every client, so later device-token calls
            // on this adapter use the token just received.
            return new CloudResponse<String>(deviceTokenBody.device_access_token);

        } catch (RetrofitError ex) {
            return CloudResponse.newFailInstance(ex);
        }
    }

    @Override
    public CloudResponse<Void> associateDevice(String deviceSerialNumber) throws UnauthorizedException {
        // Both checks run before any request is sent; the IllegalStateException they throw is not
        // caught here and reaches the caller.
        try {
            enforceUserAuthenticated();
            enforceDeviceAuthenticated();

            // Generate the POST body
            DeviceService.DeviceTokenBody deviceTokenBody = new DeviceService.DeviceTokenBody();
            // The device token goes in the body, while the user-token client authenticates the
            // call itself.
            deviceTokenBody.device_access_token = mDeviceToken;

            // Issue the request
            return new CloudResponse(mUserAuthenticatedService.associateDevice(deviceSerialNumber, deviceTokenBody));

        } catch (RetrofitError ex) {
            return CloudResponse.newFailInstance(ex);
        }
    }

    /**
     * A failed handshake returns that failure. Otherwise the new device token is already set, and
     * the serial number is passed on as deviceSerialNumber.
     */
    @Override
    public CloudResponse<Void> associateDevice(DeviceSpecification deviceSpecification) throws UnauthorizedException {

        // Get the device secrets
        CloudResponse<String> deviceSecretsResp = getDeviceSecrets(deviceSpecification);
        // Only ResultKind.Success continues; any other result is wrapped into a new failed
        // response and no association is attempted.
        if (deviceSecretsResp.getResult() != ResultKind.Success)
            return CloudResponse.newFailInstance(deviceSecretsResp);

        // Request device association using the newly acquired device token
        return associateDevice(deviceSpecification.getSerialNumber());
    }

    @Override
    public CloudResponse<Void> setDeviceConfiguration(DeviceConfiguration deviceConfiguration) {
        // Sent through the unauthenticated client; the device token travels inside the request
        // body that prepRequestObject fills.
        try {
            // Ensure that we have a device authenticated token set
            enforceDeviceAuthenticated();

            // Generate the POST body
            DeviceService.SetDeviceConfigurationRequest request = new DeviceService.SetDeviceConfigurationRequest();
            deviceConfiguration.prepRequestObject(request, mDeviceToken);

            // Issue the requst
            return new CloudResponse(mUnauthenticatedService.setDeviceConfiguration(deviceConfiguration.getSerialNumber(), request));

        } catch (RetrofitError ex) {
            return CloudResponse.newFailInstance(ex);
        }
    }

    @Override
    public CloudResponse<Void> uploadLog(String deviceSerialNumber, LogEntry logEntry) throws UnauthorizedException, IOException {
        // The log goes out as a zip archive built by CompressedTypedFile, which compresses the
        // file when the body is written and once more to measure its length.
        try {
            enforceDeviceAuthenticated();

            TypedFile typedLogFile = createCompressedTypedFile(logEntry);

            // Issue the request
            return new CloudResponse(mLogUploadService.uploadLog(deviceSerialNumber, typedLogFile));

        } catch (RetrofitError ex) {
            return CloudResponse.newFailInstance(ex);
        }
    }

    private void enforceUserAuthenticated() {
        if (mUserAuthenticatedService == null)
            throw new IllegalStateException("Missing required user token.");
    }

    private void enforceDeviceAuthenticated() {
        // Tests the log upload client, which is null exactly when the device token is empty, so a
        // non-null client means a device token is set.
        if (mLogUploadService == null)
            throw new IllegalStateException("Missing required device token.");
    }

    private TypedFile createTypedFile(LogEntry logEntry) {
        return new TypedFile(logEntry.getMimeType(), logEntry.getFile());
    }

    private TypedFile createCompressedTypedFile(LogEntry logEntry) throws IOException {
        // The log entry's own mime type is not consulted; this body is always labelled
        // application/zip.
        return new CompressedTypedFile("application/zip", logEntry.getFile());
    }
}
