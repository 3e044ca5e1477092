/*
 * Pairs a SQLiteQueryBuilder with its database so queries need no database argument; only classes
 * in this package can create one.
 */
package com.pelnenix.bearing.client.util.db.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

/**
 * A query builder bound to the database it queries.
 */
public class SQLiteQueryBuilderHolder {

    private final SQLiteDatabase database;
    private final SQLiteQueryBuilder builder = new SQLiteQueryBuilder();

    SQLiteQueryBuilderHolder(SQLiteDatabase database) {
        this.database = database;
    }

    public void setTables(String tables) {
        builder.setTables(tables);
    }

    public Cursor query(String[] projection, String selection, String[] selectionArgs, String groupBy, String having, String sortOrder) {
        // setTables must have run first; no limit is passed, and the caller owns the returned
        // cursor and must close it.
        return builder.query(database, projection, selection, selectionArgs, groupBy, having, sortOrder);
    }
}
