package com.torterex.cloud.adapter.deviceService.model;

import com.torterex.cloud.proxy.DeviceService;

import java.util.ArrayList;
import java.util.List;

/**
 * Representation of generic device
 */
public class DeviceSpecification {
    private String mSerialNumber;
    private String mModel;
    private String mSoftwareVersion;
    private List<String> mMacAddresses = new ArrayList<>();

    public DeviceSpecification(String serialNumber, String model, String softwareVersion) {
        mSerialNumber = serialNumber;
        mModel = model;
        mSoftwareVersion = softwareVersion;
    }

    /**
     * Fills model, software version and MAC addresses. The serial number is not written to the
     * request.
     */
    public void prepRequestObject(DeviceService.GetSecretsRequest request) {
        request.model_type = mModel;
        request.software_version = mSoftwareVersion;
        // Produces a new array in insertion order. With no MAC addresses added it is an empty
        // array, not null.
        request.mac_addresses = mMacAddresses.toArray(new String[0]);
    }

    /**
     * Returns this for chaining. Duplicate addresses are kept.
     */
    public DeviceSpecification addMacAddress(String macAddress) {
        mMacAddresses.add(macAddress);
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
     * Access the model
     * @return the model
     */
    public String getModel() {
        return mModel;
    }

    /**
     * Access the software version
     * @return the software version
     */
    public String getSoftwareVersion() {
        return mSoftwareVersion;
    }

    /**
     * Access the mac addresses
     * @return the list of mac addresses
     */
    public List<String> getMacAddresses() {
        // Returns the live list, which prepRequestObject reads later.
        return mMacAddresses;
    }
}
