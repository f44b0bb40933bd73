package com.torterex.cloud.adapter.deviceService;

import com.torterex.cloud.adapter.CloudResponse;
import com.torterex.cloud.adapter.deviceService.model.DeviceConfiguration;
import com.torterex.cloud.adapter.deviceService.model.DeviceSpecification;
import com.torterex.cloud.adapter.deviceService.model.LogEntry;
import com.torterex.cloud.domain.exceptions.UnauthorizedException;

import java.io.IOException;

/**
 * Provides a basic interface to interact with the device service web services API
 */
public interface IDeviceAdapter {
    /**
     * Sets the device security token for future use
     * @param deviceToken The device security token or null to clear it
     */
    void setDeviceToken(String deviceToken);

    /**
     * Sets the user security token
     * @param userToken The user security token or null to clear it
     */
    void setUserToken(String userToken);

    /**
     * Sets whether future device log uploads should bypass the user's anonymity override flag
     * @param anonymityOverrideFlag True to bypass the anonymity flag or False if the anonymity
     *                              flag should take precedence
     */
    void setAnonymityOverrideFlag(boolean anonymityOverrideFlag);

    /**
     * Obtains the device secrets from the gopro cloud. This is a hand-shake that occurs between
     * the device and the cloud so that both sides can trust one another in the future
     * @param deviceSpecification The specification of the camera model
     * @return On success, the CloudResponse will contain the device access token or
     *         an error will be available for further inspection
     */
    CloudResponse<String> getDeviceSecrets(DeviceSpecification deviceSpecification);

    /**
     * Associates a device to the user's account
     * @param deviceSerialNumber The serial number of the device
     * @return On success, the CloudResponse result will be ResultKind.Success
     * @throws com.torterex.cloud.domain.exceptions.UnauthorizedException
     */
    CloudResponse<Void> associateDevice(String deviceSerialNumber) throws UnauthorizedException;

    /**
     * Associates a device to the user's account by providing the specification (IE: requesting
     * device secrets first before associating).  Note that this method is identical to calling
     * getDeviceSecrets, followed by associateDevice
     * @param deviceSpecification The specification of the camera model
     * @return On success, the CloudResponse result will be ResultKind.Success
     * @throws com.torterex.cloud.domain.exceptions.UnauthorizedException
     */
    CloudResponse<Void> associateDevice(DeviceSpecification deviceSpecification) throws UnauthorizedException;

    /**
     * Updates the device configuration
     * @param deviceConfiguration The specification of the device configuration
     * @return On success, the CloudResponse result will be ResultKind.Success
     */
    CloudResponse<Void> setDeviceConfiguration(DeviceConfiguration deviceConfiguration);

    /**
     * Uploads one log file for the given device, compressed before sending. A device token must be
     * set first. The anonymity override flag in effect at the last token or flag change decides
     * whether the log bypasses the user's anonymity setting. On success the CloudResponse result
     * will be ResultKind.Success; otherwise an error is available for further inspection.
     */
    CloudResponse<Void> uploadLog(String deviceSerialNumber, LogEntry logEntry) throws UnauthorizedException, IOException;
}
