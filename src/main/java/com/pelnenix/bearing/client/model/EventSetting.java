/*
 * Reads, deletes and writes name and value rows in the event_settings table of whichever event
 * database StorageManager has open, so an event must be opened before any call. Values are stored
 * as text, and the enabled check parses them as booleans.
 */
package com.pelnenix.bearing.client.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.pelnenix.bearing.client.util.db.StorageManager;
import com.pelnenix.bearing.client.util.db.database.SQLiteDatabaseHolder;
import com.pelnenix.bearing.client.util.db.database.SQLiteQueryBuilderHolder;

/**
 * Named values kept in the active event's database.
 */
public final class EventSetting {

    private static final String TABLE = "event_settings";

    private EventSetting() {
    }

    /**
     * @return whether the setting holds "true".
     */
    public static boolean settingEnabledForKey(String key) {
        SQLiteQueryBuilderHolder builder = database().getSQLiteQueryBuilder();
        builder.setTables(TABLE);
        Cursor cursor = builder.query(new String[]{"value"}, "name = ?", new String[]{key}, null, null, null);
        try {
            // No row gives false, and parseBoolean accepts only "true" in any letter case, so
            // "TRUE" counts as enabled while "1" or "yes" does not.
            return cursor.moveToFirst() && Boolean.parseBoolean(cursor.getString(0));
        } finally {
            cursor.close();
        }
    }

    public static void deleteSettingForName(String name) {
        database().delete(TABLE, "name = ?", new String[]{name});
    }

    /**
     * @param overwrite whether a value already saved under the name is replaced; otherwise it stays
     */
    public static void saveSettingValueForName(String value, String name, boolean overwrite) {
        if (overwrite) {
            // Deleting first lets the insert succeed; otherwise the primary key on name makes the
            // insert fail, which SQLiteDatabase.insert reports by returning -1 rather than
            // throwing, so the old value stays.
            deleteSettingForName(name);
        }
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("value", value);
        database().insert(TABLE, null, values);
    }

    private static SQLiteDatabaseHolder database() {
        return StorageManager.getInstance().getWritableDatabase();
    }
}
