/*
 * Passes inserts, updates and deletes straight to the wrapped SQLiteDatabase and hands out query
 * builders bound to it.
 */
package com.pelnenix.bearing.client.util.db.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/**
 * Wraps an open SQLite database.
 */
public class SQLiteDatabaseHolder {

    private final SQLiteDatabase database;

    public SQLiteDatabaseHolder(SQLiteDatabase database) {
        this.database = database;
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        // Returns the new row id, or -1 when the insert fails, as on a primary key clash.
        return database.insert(table, nullColumnHack, values);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return database.update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return database.delete(table, whereClause, whereArgs);
    }

    public SQLiteQueryBuilderHolder getSQLiteQueryBuilder() {
        // A new builder on each call, so tables set for one query never carry into the next.
        return new SQLiteQueryBuilderHolder(database);
    }
}
