/*
 * Lists the two ways the my-contacts list can move on: to the pending list, or to one contact by
 * its oid.
 */
package com.pelnenix.bearing.client.eventguide.contacts;

import android.content.Context;

/**
 * What a tap in the my-contacts list asks for.
 */
public interface IMyContactsAction {
    void openPendingContactsList(Context context);

    void openContactDetail(Context context, String oid);
}
