/*
 * Builds the two requests that JCSManager.makeRequest sends: device registration, filled from the
 * device details JCSUtils reports, and log upload around a given file and serial number. Each
 * request gets its type, which decides how makeRequest handles it.
 */
package com.torterex.passenger.wrapper;

import android.app.Activity;

import com.torterex.passenger.constant.JCSRequestTypeEnum;
import com.torterex.passenger.requestdispatcher.DeviceRegisterRequest;
import com.torterex.passenger.requestdispatcher.UploadFileRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Builds the requests that JCSManager.makeRequest sends.
 */
public final class JCSMakeRequestUtil {

    private JCSMakeRequestUtil() {
    }

    /**
     * This phone's identity as JCSUtils gives it; the activity gives the app's version.
     */
    public static DeviceRegisterRequest getRegisterDeviceRequest(Activity activity) {
        // The activity is given to JCSUtils before any of its getters runs.
        JCSUtils.setActivity(activity);
        DeviceRegisterRequest request = new DeviceRegisterRequest();
        request.setSerialNumber(JCSUtils.getDeviceId());
        request.setModel(JCSUtils.getDeviceModel());
        request.setSoftwareVersion(JCSUtils.getSoftwareVersion());
        // Copied into a new ArrayList, because the list from Arrays.asList has a fixed size.
        request.setMacAddress(new ArrayList<>(Arrays.asList(JCSUtils.getMacAddress())));
        // The type decides which branch makeRequest takes for this request.
        request.setmRequestType(JCSRequestTypeEnum.REGISTER_DEVICE);
        return request;
    }

    public static UploadFileRequest getUploadLogsJCSRequest(File logFile, String serialNumber, Activity activity) {
        UploadFileRequest request = new UploadFileRequest();
        request.setFile(logFile);
        request.setSerialNumber(serialNumber);
        // With this type, makeRequest uploads the file under the given serial number as gzip
        // content.
        request.setmRequestType(JCSRequestTypeEnum.UPLOAD_FILE);
        return request;
    }
}
