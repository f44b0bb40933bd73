package com.torterex.cloud.adapter.deviceService.model;

import java.io.File;

/**
 * A log file to upload through the device service, with its MIME type.
 */
public class LogEntry {
    private File mFile;
    private String mMimeType;

    public LogEntry(File file, String mimeType) {
        mFile = file;
        mMimeType = mimeType;
    }

    public File getFile() {
        return mFile;
    }

    public String getMimeType() {
        return mMimeType;
    }
}
