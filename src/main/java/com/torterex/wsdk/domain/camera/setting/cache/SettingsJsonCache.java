/*
 * Caches settings JSON blobs in a local SQLite table, one row per camera firmware version string,
 * so a settings document can be read back without fetching it again. The owner constructs the
 * helper, calls init to open the database read-only or writable, uses getJson, createOrUpdateJson
 * and removeJson, and then calls finish to close it. The three data methods catch every Throwable
 * and log it. They report failure as an empty array or a false result instead of throwing. Any
 * change of schema version drops the table and recreates it empty.
 */
package com.torterex.wsdk.domain.camera.setting.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.torterex.common.GPByteUtils;

public class SettingsJsonCache extends SQLiteOpenHelper {
    private static final String TAG = SettingsJsonCache.class.getSimpleName();

    private static final String TABLE_NAME = "SETTINGS_JSON";
    private static final String COLUMN_NAME_FIRMWARE_VERSION = "FIRMWARE_VERSION";
    private static final String COLUMN_NAME_ID = "_id";
    private static final String COLUMN_NAME_DATA = "_data";

    private static final int DATABASE_VERSION = 1;

    private static final String DATABASE_NAME = "gpsj";

    /**
     * _id is the row key. FIRMWARE_VERSION has no unique constraint, so keeping one row per
     * version depends on createOrUpdateJson looking up an existing row before it inserts.
     */
    private static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                    + COLUMN_NAME_ID + " INTEGER PRIMARY KEY,"
                    + COLUMN_NAME_FIRMWARE_VERSION + " TEXT, "
                    + COLUMN_NAME_DATA + " BLOB"
                    + " )";

    private static final String SQL_DELETE_ENTRIES = "DROP TABLE IF EXISTS " + TABLE_NAME;
    private static final String[] COLUMNS_ALL = new String[] { COLUMN_NAME_ID,
                                                               COLUMN_NAME_FIRMWARE_VERSION,
                                                               COLUMN_NAME_DATA };
    /**
     * Opened by init and set to null by finish; while it is null, getJson finds nothing and
     * returns an empty array.
     */
    private SQLiteDatabase mDb;
    /**
     * Set by init; when true, createOrUpdateJson and removeJson return false without touching the
     * database.
     */
    private boolean mIsReadOnly;

    /**
     * Closes a cursor and swallows any error, so a failing close in a finally block cannot replace
     * the method's result.
     */
    private void safeClose(Cursor c) {
        try {
            if (c != null) {
                c.close();
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d(TAG, "onCreate");
        db.execSQL(SQL_CREATE_ENTRIES);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d(TAG, "onUpgrade");
        db.execSQL(SQL_DELETE_ENTRIES);
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }

    /**
     * Returns a distinct cursor over rows whose firmware version equals the argument, bound as a
     * parameter, or null when the database is not open.
     */
    private Cursor getCachedEntryCursor(String firmwareVersion, String[] columns) {
        Cursor cursor = null;
        if (mDb != null) {
            cursor = mDb.query(true,
                               TABLE_NAME,
                               columns,
                               COLUMN_NAME_FIRMWARE_VERSION + " = ?",
                               new String[] { firmwareVersion },
                               null,
                               null, null, null);
        }
        return cursor;
    }

    @NonNull
    public byte[] getJson(@NonNull String firmwareVersion) {
        Cursor c = null;
        byte[] settingsJson = GPByteUtils.EMPTY_BYTES;
        try {
            c = getCachedEntryCursor(firmwareVersion, COLUMNS_ALL);
            if (c != null && c.moveToFirst()) {
                settingsJson = c.getBlob(c.getColumnIndex(COLUMN_NAME_DATA));
            } else {
                Log.d(TAG,
                      "getJson: settings.json not cached for firmwareVersion:"
                              + firmwareVersion);
            }
        } catch (Throwable t) {
            Log.e(TAG, "getJson: error", t);
        } finally {
            safeClose(c);
        }
        if (settingsJson == null) {
            settingsJson = GPByteUtils.EMPTY_BYTES;
        }
        return settingsJson;
    }

    /**
     * Upserts the blob for a firmware version: it reads the _id of a matching row, then updates
     * that row or inserts a new one. It returns false for a read-only cache, a null or empty
     * version, or any database error; true means the call completed without throwing. Example: the
     * first call for version "A" inserts, and a second call for "A" finds that row's _id and
     * overwrites the blob.
     */
    public boolean createOrUpdateJson(String cameraFirmwareVersion, byte[] settingJson) {
        boolean success = false;
        if (!mIsReadOnly && !TextUtils.isEmpty(cameraFirmwareVersion)) {
            Cursor c = null;
            try {
                c = mDb.query(true,
                              TABLE_NAME,
                              new String[] { COLUMN_NAME_ID },
                              COLUMN_NAME_FIRMWARE_VERSION + "= ?",
                              new String[] { cameraFirmwareVersion },
                              null,
                              null,
                              null,
                              null);

                // -1 marks that no row matched, because any id of zero or more is treated as an
                // existing row.
                int id = -1;
                if (c != null && c.moveToFirst()) {
                    id = c.getInt(c.getColumnIndex(COLUMN_NAME_ID));
                }
                final ContentValues values = new ContentValues(2);
                values.put(COLUMN_NAME_FIRMWARE_VERSION, cameraFirmwareVersion);
                values.put(COLUMN_NAME_DATA, settingJson);
                int rowId;
                if (id >= 0) {
                    rowId = mDb.update(TABLE_NAME,
                                       values,
                                       COLUMN_NAME_ID + " = ? ",
                                       new String[] { String.valueOf(id) });
                    Log.d(TAG, "createOrUpdateJson: update");
                } else {
                    rowId = (int)mDb.insert(TABLE_NAME, null, values);
                    Log.d(TAG, "createOrUpdateJson: create");
                }

                success = true;
            } catch (Throwable t) {
                Log.e(TAG, "createOrUpdateEntry: error", t);
                success = false;
            } finally {
                safeClose(c);
            }
        }
        return success;
    }

    /**
     * Deletes every row for the version and returns true only if at least one row was removed; a
     * read-only cache or an error returns false.
     */
    public boolean removeJson(String firmwareVersion) {
        boolean removed = false;
        if (!mIsReadOnly) {
            try {
                int rowsDeleted = mDb.delete(TABLE_NAME,
                                             COLUMN_NAME_FIRMWARE_VERSION + " = ? ",
                                             new String[] { firmwareVersion });
                removed = rowsDeleted > 0;
            } catch (Throwable t) {
                Log.e(TAG, "removeJson: error", t);
            }
        }
        return removed;
    }

    public SettingsJsonCache(Context applicationContext) {
        super(applicationContext, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Must be called before any read or write; readOnly selects which database handle is opened
     * and also blocks the two writing methods.
     */
    public void init(boolean readOnly) {
        if (readOnly) {
            mDb = getReadableDatabase();
        } else {
            mDb = getWritableDatabase();
        }
        mIsReadOnly = readOnly;
    }

    /**
     * Closes and releases the handle; calling it again, or before init, does nothing. Afterwards
     * getJson returns an empty array until init runs again.
     */
    public void finish() {
        if (mDb != null) {
            mDb.close();
            mDb = null;
        }
    }
}
