/*
 * Keeps the single open event database in a static instance: openEventDatabase replaces it, and
 * getInstance and getEventDatabaseOid read it. Each event gets its own file, event_<oid>.db, at
 * version 1, and its tables are created from SCHEMA the first time the file is opened.
 */
package com.pelnenix.bearing.client.util.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelnenix.bearing.client.BearingApplication;
import com.pelnenix.bearing.client.util.db.database.SQLiteDatabaseHolder;

/**
 * Opens one database per event; the one open at a time is the active event's.
 */
public class StorageManager {

    /**
     * Run in order by onCreate, and only when the file is new; contacts requires a status, and
     * event_settings is keyed on name, which EventSetting's overwrite relies on.
     */
    private static final String[] SCHEMA = {
            "CREATE TABLE contacts (oid TEXT PRIMARY KEY, first_name TEXT, last_name TEXT, display_name TEXT, "
                    + "suffix TEXT, job_title TEXT, organization_name TEXT, avatar_url TEXT, status TEXT NOT NULL)",
            "CREATE TABLE attachments (oid TEXT PRIMARY KEY, kind TEXT, content TEXT, last_sync TEXT, updated_at TEXT)",
            "CREATE TABLE event_settings (name TEXT PRIMARY KEY, value TEXT)"
    };

    private static StorageManager instance;

    private final String eventOid;
    private final SQLiteDatabaseHolder database;

    private StorageManager(String eventOid) {
        this.eventOid = eventOid;
        SQLiteOpenHelper helper = new SQLiteOpenHelper(BearingApplication.getContext(), "event_" + eventOid + ".db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String statement : SCHEMA) {
                    db.execSQL(statement);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        // getWritableDatabase opens the file right here, and on first use creates it, so opening
        // an event does disk work on the calling thread.
        this.database = new SQLiteDatabaseHolder(helper.getWritableDatabase());
    }

    /**
     * Makes the given event's database the open one, creating it on first use.
     */
    public static void openEventDatabase(String eventOid) {
        instance = new StorageManager(eventOid);
    }

    public static StorageManager getInstance() {
        // Null until openEventDatabase has run, so callers such as EventSetting and TestContacts
        // need an event opened first.
        return instance;
    }

    /**
     * @return the oid of the event whose database is open, or null when none is.
     */
    public static String getEventDatabaseOid() {
        return instance == null ? null : instance.eventOid;
    }

    public SQLiteDatabaseHolder getWritableDatabase() {
        return database;
    }
}
