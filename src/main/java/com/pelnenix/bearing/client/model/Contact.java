/*
 * Copies one cursor row into immutable fields and derives the status enum and the shown name from
 * them. The cursor must sit on a row that has all nine columns under these names, or construction
 * throws.
 */
package com.pelnenix.bearing.client.model;

import android.database.Cursor;

import com.pelnenix.bearing.client.util.FullName;

/**
 * A row of the event's contacts table.
 */
public class Contact {

    public enum Status {
        pending,
        accepted,
        requested
    }

    private final String oid;
    private final String firstName;
    private final String lastName;
    private final String displayName;
    private final String suffix;
    private final String jobTitle;
    private final String organizationName;
    private final String avatarUrl;
    private final String status;

    public Contact(Cursor cursor) {
        // Columns are found by name, so column order in the query does not matter;
        // getColumnIndexOrThrow raises IllegalArgumentException when a column is missing.
        oid = cursor.getString(cursor.getColumnIndexOrThrow("oid"));
        firstName = cursor.getString(cursor.getColumnIndexOrThrow("first_name"));
        lastName = cursor.getString(cursor.getColumnIndexOrThrow("last_name"));
        displayName = cursor.getString(cursor.getColumnIndexOrThrow("display_name"));
        suffix = cursor.getString(cursor.getColumnIndexOrThrow("suffix"));
        jobTitle = cursor.getString(cursor.getColumnIndexOrThrow("job_title"));
        organizationName = cursor.getString(cursor.getColumnIndexOrThrow("organization_name"));
        avatarUrl = cursor.getString(cursor.getColumnIndexOrThrow("avatar_url"));
        status = cursor.getString(cursor.getColumnIndexOrThrow("status"));
    }

    public String getOid() {
        return oid;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public Status getStatusEnum() {
        // valueOf matches the stored text case-sensitively, so "accepted" gives Status.accepted,
        // while any text outside the three names throws IllegalArgumentException.
        return Status.valueOf(status);
    }

    public String fullNameWithSuffix() {
        // Built anew on each call; with no suffix stored, first "A" and last "B" give "A B".
        return new FullName(firstName, lastName, displayName, suffix).toString();
    }
}
