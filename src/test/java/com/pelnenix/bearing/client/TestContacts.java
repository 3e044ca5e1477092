/*
 * Writes contact rows straight into the open event database for tests, so StorageManager must have
 * an event open first.
 */
package com.pelnenix.bearing.client;

import android.content.ContentValues;

import com.pelnenix.bearing.client.util.db.StorageManager;

/**
 * Puts contacts in the active event's database, as the event's sync leaves them.
 */
public final class TestContacts {

    private TestContacts() {
    }

    public static void insert(String oid, String firstName, String lastName, String status) {
        // Fills the job title and organization with fixed values, for tests that do not check
        // them.
        insert(oid, firstName, lastName, "Engineer", "Acme", status);
    }

    public static void insert(String oid, String firstName, String lastName, String jobTitle, String organization, String status) {
        ContentValues values = new ContentValues();
        values.put("oid", oid);
        values.put("first_name", firstName);
        values.put("last_name", lastName);
        values.put("job_title", jobTitle);
        values.put("organization_name", organization);
        values.put("status", status);
        // Display name, suffix and avatar are left null; a repeated oid makes the insert fail
        // silently and return -1.
        StorageManager.getInstance().getWritableDatabase().insert("contacts", null, values);
    }
}
