package com.torterex.passenger.requestdispatcher;

import java.io.File;

/**
 * Pojo class hold grouped values to upload a file to CC.
 * Value of this pojo object passing as request data.
 *
 */
public class UploadFileRequest extends BaseRequest {

    /**
     * To hold/get the Serial number of device
     */
    private String serialNumber;

    /**
     * To hold/get the file to be uploaded to CC.
     */

    private File file;

    /**
     * Default constructor
     */
    public UploadFileRequest() {
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    /**
     * Returns the File given to setFile, or null if it was never set. Nothing here checks that the
     * file exists.
     */
    public File getFile() {
        return file;
    }


    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
