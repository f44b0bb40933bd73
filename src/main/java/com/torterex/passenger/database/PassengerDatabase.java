/*
 * SQLite helper that creates one passenger_log table, keyed by a text id, holding the log file
 * path, an integer upload status and the upload date as text.
 */
package com.torterex.passenger.database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class PassengerDatabase extends SQLiteOpenHelper {

    private static final String TAG = PassengerDatabase.class.getSimpleName();
    public static final String DB_NAME = "passenger.db";
    /**
     * Passed to the base helper, which calls onCreate when the database file is first created.
     */
    public static final int DB_VERSION = 1;
    /**
     * The cached helper keeps the Context it was built with in a static field.
     */
    @SuppressLint("StaticFieldLeak")
    private static PassengerDatabase instance;
    private Context mContext;

    /**
     * Reuses the cached helper only while an equal Context is passed; a different Context replaces
     * it with a new helper built on that Context.
     */
    public static PassengerDatabase getInstance (Context context){
        if (instance == null || !context.equals(instance.mContext)) {
            instance = new PassengerDatabase(context);
        }
        return instance;
    }

    public PassengerDatabase (Context context){
        super(context, DB_NAME, null, DB_VERSION);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Besides the PRIMARY KEY on id, the table-level UNIQUE clause on the same column declares
        // REPLACE as its conflict rule.
        String CREATE_PASSENGER_TABLE = "CREATE TABLE " + TABLE.PASSENGER_LOG_TABLE + " ("
                + PassengerContract.PassengerLogColumns.ID + " TEXT PRIMARY KEY, "
                + PassengerContract.PassengerLogColumns.LOG_FILE_PATH + " TEXT, "
                + PassengerContract.PassengerLogColumns.UPLOAD_STATUS + " INTEGER, "
                + PassengerContract.PassengerLogColumns.UPLOAD_DATE + " TEXT, "
                + "UNIQUE(" + PassengerContract.PassengerLogColumns.ID + ") ON CONFLICT REPLACE);";

        Log.i(TAG, "Create query for log table : " + CREATE_PASSENGER_TABLE);
        sqLiteDatabase.execSQL(CREATE_PASSENGER_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    public interface TABLE {
        String PASSENGER_LOG_TABLE = "passenger_log";
    }
}
