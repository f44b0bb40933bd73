/*
 * Holds one log-upload row as plain fields, with no validation. compareTo orders rows by upload
 * date.
 */
package com.torterex.passenger.beans;

import android.support.annotation.NonNull;

import java.util.Date;

/**
 * One row of the log-upload table. Upload status 0 is pending, 1 uploaded. Rows sort oldest first,
 * a row without date first of all.
 */
public class LogData implements Comparable<LogData> {

    private String id;
    private String logFilePath;
    private int uploadStatus;
    private Date uploadDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLogFilePath() {
        return logFilePath;
    }

    public void setLogFilePath(String logFilePath) {
        this.logFilePath = logFilePath;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public Date getUploadDate() {
        return uploadDate;
    }

    public void setUploadDate(Date uploadDate) {
        this.uploadDate = uploadDate;
    }

    /**
     * Dates are compared only when both rows have one; otherwise each row scores 0 without a date
     * and 1 with one. Example: this row has no date and the other row has one, so 0 - 1 = -1 and
     * this row sorts first. Two rows without a date compare equal.
     */
    @Override
    public int compareTo(@NonNull LogData other) {
        if (uploadDate == null || other.uploadDate == null) {
            return (uploadDate == null ? 0 : 1) - (other.uploadDate == null ? 0 : 1);
        }
        return uploadDate.compareTo(other.uploadDate);
    }
}
