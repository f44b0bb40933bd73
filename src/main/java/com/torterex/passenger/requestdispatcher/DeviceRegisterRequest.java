package com.torterex.passenger.requestdispatcher;

import com.torterex.cloud.adapter.deviceService.model.DeviceConfiguration;
import com.torterex.cloud.adapter.deviceService.model.DeviceSpecification;

import java.util.ArrayList;

/**
 * Pojo class hold grouped values to register a device into JCS.
 * Its use as request data type.
 */

public class DeviceRegisterRequest extends BaseRequest{

    /**
     * To hold/get value of device model type;
     */
    String model;

    /**
     * To hold/get value of Software version
     */
    String softwareVersion;

    /**
     * To hold/get the Mac address
     */
    ArrayList<String> macAddress;

    /**
     * To hold/get the Serial number of device
     */
    String serialNumber;

    private DeviceConfiguration slaveDeviceConfiguration;

    public String getSerialNumber() {

        return serialNumber;
    }

    public void setMacAddress(ArrayList<String> macAddress) {
        this.macAddress = macAddress;
    }

    /**
     * Default constructor
     */
    public DeviceRegisterRequest() {
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    /**
     * setMacAddress must be called first, since iterating a null list throws NullPointerException.
     * An empty list gives a specification with no MAC addresses.
     */
    public DeviceSpecification getDeviceSpecification() {
        DeviceSpecification deviceSpecification = new DeviceSpecification(serialNumber, model, softwareVersion);

        // MAC addresses are added in list order, and duplicates are passed on as they are.
        for (String macAddress : this.macAddress) {
            deviceSpecification.addMacAddress(macAddress);
        }
        return deviceSpecification;

    }

    public DeviceConfiguration getSlaveDeviceConfiguration() {
        return slaveDeviceConfiguration;
    }
}
