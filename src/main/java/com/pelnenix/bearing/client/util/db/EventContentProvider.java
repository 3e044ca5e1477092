/*
 * Builds per-event change URIs and tests whether a URI belongs to the open event by its authority
 * and first path segment.
 */
package com.pelnenix.bearing.client.util.db;

import android.net.Uri;

import com.pelnenix.bearing.client.model.Event;

/**
 * The URIs on which changes to an event's entities are notified: content://AUTHORITY/eventOid/entity.
 */
public class EventContentProvider {

    public static final String AUTHORITY = "com.pelnenix.app8Wv2d6FBbm.provider";

    public static Uri.Builder buildEntityUri(Event event, String entity) {
        // Returns the builder rather than a URI, so callers can append further segments before
        // building.
        return new Uri.Builder()
                .scheme("content")
                .authority(AUTHORITY)
                .appendPath(event.getOid())
                .appendPath(entity);
    }

    /**
     * @return whether the URI belongs to the event whose database is open.
     */
    public static boolean canRegisterWith(Uri uri) {
        // The empty-path check guards get(0); with no database open the oid is null, and equals
        // then gives false.
        return AUTHORITY.equals(uri.getAuthority()) && !uri.getPathSegments().isEmpty()
                && uri.getPathSegments().get(0).equals(StorageManager.getEventDatabaseOid());
    }
}
