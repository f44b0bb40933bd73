/*
 * Reads and writes log-file records through the content resolver at PassengerContract's URI: one
 * row per log id, holding its file path, an integer upload status and an upload date.
 * saveLogRecord inserts a row, getLogDataById and getAllLogDataList map cursor rows back into
 * LogData objects, and updateUploadStatus and deleteLog change or remove rows by id. Dates are
 * turned to text by AppUtils.getDate on the way in and parsed back by AppUtils.getUploadDate on
 * the way out, so both must agree on the format. All methods are static and keep no state.
 */
package com.torterex.passenger.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Log;

import com.torterex.passenger.beans.LogData;
import com.torterex.passenger.utils.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LogDataHandler {

    private static final String TAG = LogDataHandler.class.getSimpleName();

    /**
     * Save Log file record.
     */
    public static void saveLogRecord(Context context, LogData log) {
        ContentValues cv = new ContentValues();

        String logId = log.getId();
        cv.put(PassengerContract.PassengerLogColumns.ID, logId);
        cv.put(PassengerContract.PassengerLogColumns.LOG_FILE_PATH, log.getLogFilePath());
        cv.put(PassengerContract.PassengerLogColumns.UPLOAD_STATUS, log.getUploadStatus());
        cv.put(PassengerContract.PassengerLogColumns.UPLOAD_DATE, AppUtils.getDate(log.getUploadDate()));

        context.getContentResolver().insert(PassengerContract.PassengerImpl.CONTENT_URI, cv);
        Log.i(TAG, "log's row inserted");
    }

    /**
     * Get log file record by ID
     */
    public static LogData getLogDataById(Context context, String logId) {
        LogData logData = null;
        LogData logDataAtTime = new LogData();
        // The id is quoted and escaped by sqlEscapeString rather than pasted in raw.
        // String.valueOf turns a null id into the text null, so a null id matches only a row whose
        // id is that literal text.
        String queryString = PassengerContract.PassengerLogColumns.ID + "==" + DatabaseUtils.sqlEscapeString(String.valueOf(logId));
        Log.i(TAG, "check where clause in LogDataHandler :->" + queryString);

        Cursor cursor = context.getContentResolver().query(PassengerContract.PassengerImpl.CONTENT_URI, null, queryString, null, null);
        int cursorCount = cursor.getCount();

        Log.i(TAG, "cursor count :->" + cursorCount);

        // Every matching row is read into the same object, so if several rows matched, the last
        // one wins. With no row, the method returns null rather than an empty LogData.
        if (cursorCount != 0) {
            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndex(PassengerContract.PassengerLogColumns.ID));
                logDataAtTime.setId(id);

                String logFilePath = cursor.getString(cursor.getColumnIndex(PassengerContract.PassengerLogColumns.LOG_FILE_PATH));
                logDataAtTime.setLogFilePath(logFilePath);

                int uploadStatus = cursor.getInt(cursor.getColumnIndex(PassengerContract.PassengerLogColumns.UPLOAD_STATUS));
                logDataAtTime.setUploadStatus(uploadStatus);

                String date = cursor.getString(cursor.getColumnIndex(PassengerContract.PassengerLogColumns.UPLOAD_DATE));
                logDataAtTime.setUploadDate(AppUtils.getUploadDate(date));
            }
            logData = logDataAtTime;
        }
        cursor.close();
        return logData;
    }

    /**
     * Get log list by upload status.
     *
     * @param context {@link Context}
     * @param uploadState upload state value
     */
    public static List<LogData> getAllLogDataList(Context context, int uploadState) {
        // Stays null when the context is null or no row matches, so callers get null rather than
        // an empty list.
        List<LogData> dataList = null;
        if (context != null) {
            // The status is an int, so it is concatenated without quoting.
            String queryString = PassengerContract.PassengerLogColumns.UPLOAD_STATUS + "==" + uploadState;
            List<LogData> logDataList = new ArrayList<>();

            Cursor cursor = context.getContentResolver().query(PassengerContract.PassengerImpl.CONTENT_URI, null, queryString, null, null);
            int cursorCount = cursor.getCount();

            Log.i(TAG, "cursor count :->" + cursorCount);

            if (cursorCount != 0) {
                while (cursor.moveToNext()) {
                    LogData logData = new LogData();

                    String id = cursor.getString(cursor.getColumnIndex(PassengerContract.PassengerLogColumns.ID));
                    logData.setId(id);

                    String logFilePath = cursor.getString(cursor.getColumnIndex(PassengerContract.PassengerLogColumns.LOG_FILE_PATH));
                    logData.setLogFilePath(logFilePath);

                    int uploadStatus = cursor.getInt(cursor.getColumnIndex(PassengerContract.PassengerLogColumns.UPLOAD_STATUS));
                    logData.setUploadStatus(uploadStatus);

                    String date = cursor.getString(cursor.getColumnIndex(PassengerContract.PassengerLogColumns.UPLOAD_DATE));
                    logData.setUploadDate(AppUtils.getUploadDate(date));

                    logDataList.add(logData);
                }
                // Collections.sort orders the list by LogData's own compareTo.
                Collections.sort(logDataList);
                dataList = logDataList;
            }
            cursor.close();
        }
        return dataList;
    }

    /**
     * update upload status of log file.
     */
    public static void updateUploadStatus(Context context, String id, int uploadStatus) {
        ContentValues cv = new ContentValues();
        // Uses the same escaped id filter as getLogDataById; only the status column is written,
        // and the other columns keep their values.
        String queryString = PassengerContract.PassengerLogColumns.ID + "==" + DatabaseUtils.sqlEscapeString(String.valueOf(id));
        cv.put(PassengerContract.PassengerLogColumns.UPLOAD_STATUS, uploadStatus);

        context.getContentResolver().update(PassengerContract.PassengerImpl.CONTENT_URI, cv, queryString, null);
        Log.i(TAG, "Update upload Status successfully");
    }

    /**
     * Delete uploaded record from database.
     */
    public static void deleteLog(Context context, String id) {
        // Removes every row whose id equals the escaped value.
        String queryString = PassengerContract.PassengerLogColumns.ID + "==" + DatabaseUtils.sqlEscapeString(String.valueOf(id));
        context.getContentResolver().delete(PassengerContract.PassengerImpl.CONTENT_URI, queryString, null);
        Log.i(TAG, "Delete uploaded record successfully");
    }
}
