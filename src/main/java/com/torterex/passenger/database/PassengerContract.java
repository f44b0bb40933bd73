/*
 * Names the content URI and the column names that LogDataHandler and the database helper both use;
 * CONTENT_URI is the base authority URI with passenger_log appended as a path segment.
 */
package com.torterex.passenger.database;

import android.net.Uri;

/**
 * Define database columns.
 */
public class PassengerContract {
    public static final String CONTENT_AUTHORITY = "com.torterex.passenger.content";
    private static final String PATH_PASSENGER_LOG = "passenger_log";
    private static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    /**
     * interface defines table columns.
     */
    public interface PassengerLogColumns {
        String ID = "id";
        String LOG_FILE_PATH = "log_file_path";
        String UPLOAD_STATUS = "upload_status";
        String UPLOAD_DATE = "upload_date";
    }

    /**
     * Implementing the column interface lets callers reach the column names through this class as
     * well.
     */
    public static class PassengerImpl implements PassengerLogColumns {
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath(PATH_PASSENGER_LOG).build();
    }
}
