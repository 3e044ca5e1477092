/*
 * Holds the application context in a static field at start-up and then opens the database of the
 * event whose oid is in the event_oid string resource. Code with no Context of its own reads it
 * back through getContext().
 */
package com.pelnenix.bearing.client;

import android.app.Application;
import android.content.Context;

import com.pelnenix.bearing.R;
import com.pelnenix.bearing.client.util.db.StorageManager;

/**
 * Keeps the application context for the calls that take none, and opens the active event's
 * database.
 */
public class BearingApplication extends Application {

    /**
     * Null until onCreate has run; once set, it stays for the whole process.
     */
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the database is opened, so anything reached from openEventDatabase that calls
        // getContext() already sees it.
        context = getApplicationContext();
        StorageManager.openEventDatabase(getString(R.string.event_oid));
    }
}
