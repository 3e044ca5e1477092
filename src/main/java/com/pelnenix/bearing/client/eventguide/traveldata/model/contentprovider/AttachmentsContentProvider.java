/*
 * Serves the attachments table of the currently open event database through content URIs of the
 * form eventOid/attachments, optionally followed by an attachment oid. Every operation reads the
 * event id from the first path segment and goes through getWritableDatabase. That method yields a
 * database only when the id matches StorageManager's current event. For any other id, queries
 * return null, inserts return null and deletes return 0. Queries register their URI for change
 * notification, and insert and delete notify that URI. update and getType do nothing.
 */
package com.pelnenix.bearing.client.eventguide.traveldata.model.contentprovider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.pelnenix.bearing.client.util.db.StorageManager;
import com.pelnenix.bearing.client.util.db.database.SQLiteDatabaseHolder;
import com.pelnenix.bearing.client.util.db.database.SQLiteQueryBuilderHolder;
import com.pelnenix.util.CCLogger;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

public class AttachmentsContentProvider extends ContentProvider {

    /**
     * Maps URI paths to code 1 (the whole attachments table) or code 2 (one attachment by oid); it
     * is filled in the static block at the end.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * Returns a builder rather than a Uri, so callers can append an attachment oid before
     * building, as insert does.
     */
    public static Uri.Builder getUri(String eventOid) {
        return new Uri.Builder()
                .scheme("content")
                .authority("com.pelnenix.app8Wv2d6FBbm.attachments.provider")
                .appendPath(eventOid)
                .appendPath("attachments");
    }

    @Override
    public boolean onCreate() {
        // Nothing is set up here; each call fetches the database from StorageManager when it runs.
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;

        // A URI with no path segments makes get(0) throw IndexOutOfBoundsException.
        String eventOid = uri.getPathSegments().get(0);
        SQLiteDatabaseHolder dbHolder = getWritableDatabase(eventOid);

        if (dbHolder != null) {
            SQLiteQueryBuilderHolder builder = dbHolder.getSQLiteQueryBuilder();
            builder.setTables("attachments");

            // query the database
            cursor = builder.query(projection, selection, selectionArgs, null, null, sortOrder);
            // Registering the request URI lets insert and delete, which notify the same URI, mark
            // this cursor's data as changed.
            if(cursor != null) {
                // set the observer
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
            }
        }

        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String eventOid = uri.getPathSegments().get(0);
        long id = -1;

        SQLiteDatabaseHolder dbHolder = getWritableDatabase(eventOid);
        if (dbHolder != null) {
            // When the holder is itself an SQLiteDatabase, the insert goes through
            // SQLiteInstrumentation; otherwise it uses the holder's own insert. Both paths write
            // to attachments.
            if (!((Object) dbHolder instanceof SQLiteDatabase)) {
                id = dbHolder.insert("attachments", null, values);
            } else {
                id = SQLiteInstrumentation.insert((SQLiteDatabase) (Object) dbHolder, "attachments", null, values);
            }
        }

        // -1 is the failed-insert result, also kept when the event is not the current one, and no
        // change is signalled for it.
        if (id != -1) {
            getContext().getContentResolver().notifyChange(uri, null);
        }

        // The returned URI addresses the row by its "oid" value: <eventOid>/attachments/<oid>;
        // null when nothing was inserted.
        return id == -1 ? null : getUri(eventOid).appendPath(values.getAsString("oid")).build();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String eventOid = uri.getPathSegments().get(0);
        // The match is computed before the database check, but an unknown URI only throws when a
        // database was found; otherwise 0 is returned.
        int uriType = uriMatcher.match(uri);

        int rowsDeleted = 0;
        SQLiteDatabaseHolder dbHolder = getWritableDatabase(eventOid);
        if (dbHolder != null) {
            switch (uriType) {
                case 1:
                    rowsDeleted = !((Object) dbHolder instanceof SQLiteDatabase)
                            ? dbHolder.delete("attachments", selection, selectionArgs)
                            : SQLiteInstrumentation.delete((SQLiteDatabase) (Object) dbHolder, "attachments", selection, selectionArgs);
                    break;
                case 2:
                    String sectionId = uri.getLastPathSegment();

                    // The last segment is quoted by sqlEscapeString and ANDed with any caller
                    // selection. For example, E1/attachments/A7 with selection kind=? becomes oid
                    // = 'A7' AND (kind=?). The parentheses keep an OR in the caller's clause from
                    // widening the oid filter.
                    String oidWhereClause = "oid = " + DatabaseUtils.sqlEscapeString(sectionId);
                    if (TextUtils.isEmpty(selection)) {
                        selection = oidWhereClause;
                    }
                    else {
                        selection = oidWhereClause + " AND (" + selection + ")";
                    }

                    rowsDeleted = !((Object) dbHolder instanceof SQLiteDatabase)
                            ? dbHolder.delete("attachments", selection, selectionArgs)
                            : SQLiteInstrumentation.delete((SQLiteDatabase) (Object) dbHolder, "attachments", selection, selectionArgs);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown URI: " + uri);
            }
            // Observers are notified after any matched delete, even when no rows were removed.
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return rowsDeleted;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Nothing is written, and 0 rows are always reported.
        return 0;
    }

    /**
     * Returns the writable database only for the event StorageManager currently has open.
     * Otherwise it logs both ids and returns null, which each caller treats as nothing to do. A
     * null eventOid makes equals throw.
     */
    private SQLiteDatabaseHolder getWritableDatabase(String eventOid) {
        SQLiteDatabaseHolder writableDatabase = null;

        // check if the supplied path matches the current event's database
        if (eventOid.equals(StorageManager.getEventDatabaseOid())) {
            writableDatabase = StorageManager.getInstance().getWritableDatabase();
        }
        else {
            CCLogger.warn(AttachmentsContentProvider.class, "getWritableDatabase",
                    "unable to get database for event: " + eventOid + "\n current event database is for event: " + StorageManager.getEventDatabaseOid());
        }

        return writableDatabase;
    }

    /**
     * URI matcher
     */
    static {
        // The * wildcard matches a single path segment, so the event id can be any text. A path
        // with more segments matches neither pattern, and delete rejects it.
        uriMatcher.addURI("com.pelnenix.app8Wv2d6FBbm.attachments.provider", "*/attachments", 1);
        uriMatcher.addURI("com.pelnenix.app8Wv2d6FBbm.attachments.provider", "*/attachments/*", 2);
    }
}
