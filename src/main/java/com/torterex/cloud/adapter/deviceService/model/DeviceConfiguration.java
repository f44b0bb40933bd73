/*
 * Holds a device's serial number, software version and attached slave devices, and copies them
 * into a DeviceService.SetDeviceConfigurationRequest. Callers construct it, chain addSlaveDevice
 * once per slave, then call prepRequestObject with the access token to fill the request.
 */
package com.torterex.cloud.adapter.deviceService.model;

import com.torterex.cloud.proxy.DeviceService;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains configuration of devices
 */
public class DeviceConfiguration {
    private String mSerialNumber;
    private String mSoftwareVersion;
    private List<DeviceSpecification> mSlaveDevices = new ArrayList<>();

    public DeviceConfiguration(String serialNumber, String softwareVersion) {
        mSerialNumber = serialNumber;
        mSoftwareVersion = softwareVersion;
    }

    /**
     * Overwrites the request's token, version and slave array. The array is rebuilt at the list's
     * size, so with no slaves it is empty rather than null. Each entry copies model, serial number
     * and software version in list order. A null slave entry throws NullPointerException here.
     */
    public void prepRequestObject(DeviceService.SetDeviceConfigurationRequest request, String deviceToken) {
        request.device_access_token = deviceToken;
        request.software_version = mSoftwareVersion;
        request.slave_devices = new DeviceService.SetDeviceConfigurationRequest.SlaveDevice[mSlaveDevices.size()];
        for (int i=0; i < mSlaveDevices.size(); i++) {
            DeviceSpecification slaveDeviceSpecification = mSlaveDevices.get(i);
            DeviceService.SetDeviceConfigurationRequest.SlaveDevice requestSlaveDevice = new DeviceService.SetDeviceConfigurationRequest.SlaveDevice();
            requestSlaveDevice.model = slaveDeviceSpecification.getModel();
            requestSlaveDevice.serial_number = slaveDeviceSpecification.getSerialNumber();
            requestSlaveDevice.software_version = slaveDeviceSpecification.getSoftwareVersion();
            request.slave_devices[i] = requestSlaveDevice;
        }
    }

    /**
     * Returns this so slaves can be added in a chain.
     */
    public DeviceConfiguration addSlaveDevice(DeviceSpecification slaveDevice) {
        mSlaveDevices.add(slaveDevice);
        return this;
    }

    /**
     * Access the serial number
     * @return the serial number
     */
    public String getSerialNumber() {
        return mSerialNumber;
    }

    /**
     * Access the software version
     * @return the software version
     */
    public String getSoftwareVersion() {
        return mSoftwareVersion;
    }

    /**
     * Access the slave devices
     * @return the list of slave devices
     */
    public List<DeviceSpecification> getSlaveDevices() {
        // Returns the live list, so slaves added through it also go into the next
        // prepRequestObject call.
        return mSlaveDevices;
    }
}
