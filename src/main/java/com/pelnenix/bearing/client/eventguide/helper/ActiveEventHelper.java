/*
 * Gives the active event from the oid of the open event database.
 */
package com.pelnenix.bearing.client.eventguide.helper;

import android.app.Activity;

import com.pelnenix.bearing.client.model.Event;
import com.pelnenix.bearing.client.util.db.StorageManager;

public final class ActiveEventHelper {

    private ActiveEventHelper() {
    }

    /**
     * @return the event whose database is open, or null when none is.
     */
    public static Event getActiveEvent(Activity activity) {
        // The activity is not read; the answer comes from StorageManager alone, and a new Event is
        // made on each call.
        String oid = StorageManager.getEventDatabaseOid();
        return oid == null ? null : new Event(oid);
    }
}
