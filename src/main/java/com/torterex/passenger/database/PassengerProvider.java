/*
 * A content provider over a single table of the shared PassengerDatabase. Every operation first
 * maps the URI to that table through table(), which throws for any other URI, then runs the
 * matching SQLite call. After each write, observers of the URI are notified, and query cursors
 * watch that URI so they see the change.
 */
package com.torterex.passenger.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

/**
 * Serves the log-upload table of PassengerDatabase at PassengerImpl.CONTENT_URI.
 */
public class PassengerProvider extends ContentProvider {

    private static final int PASSENGER_LOG = 1;
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Only the bare table path matches; a path with a row id appended is not registered and is
        // rejected by table().
        URI_MATCHER.addURI(PassengerContract.CONTENT_AUTHORITY, PassengerDatabase.TABLE.PASSENGER_LOG_TABLE, PASSENGER_LOG);
    }

    private PassengerDatabase mDatabase;

    @Override
    public boolean onCreate() {
        // The shared database helper is taken here; the provider itself holds no other state.
        mDatabase = PassengerDatabase.getInstance(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // No grouping or having clause is passed; a null selection returns every row.
        Cursor cursor = mDatabase.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
        // Ties the cursor to this URI, so the notifyChange calls after each write reach its
        // observers.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // A directory MIME type built from the authority and table name, since only the
        // whole-table URI is served.
        return "vnd.android.cursor.dir/vnd." + PassengerContract.CONTENT_AUTHORITY + "." + table(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The write is done before notifyChange, so observers that query again see the new row.
        long rowId = mDatabase.getWritableDatabase().insert(table(uri), null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, rowId);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // A null selection deletes every row, and the returned count is the number of rows
        // removed.
        int count = mDatabase.getWritableDatabase().delete(table(uri), selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = mDatabase.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /**
     * Every public operation passes through here first, so an unknown URI throws before the
     * database is touched.
     */
    private static String table(Uri uri) {
        if (URI_MATCHER.match(uri) != PASSENGER_LOG) {
            throw new IllegalArgumentException("Unknown uri: " + uri);
        }
        return PassengerDatabase.TABLE.PASSENGER_LOG_TABLE;
    }
}
