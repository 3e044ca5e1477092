/*
 * Turns a tap on a pending contact's button into a callback. The tag, which must be a String, is
 * looked up through ContactSharingHandler.getContact, and the button's id tells the callback which
 * button it was.
 */
package com.pelnenix.bearing.client.eventguide.contacts;

import android.view.View;

import com.pelnenix.bearing.client.contactsharing.ContactSharingHandler;
import com.pelnenix.bearing.client.model.Contact;

/**
 * Hears the Accept and Ignore buttons of pending contacts, which carry the contact's oid as their
 * tag, and hands the contact (null when no contact has that oid) and the button's id on.
 */
public class ContactShareClickListener implements View.OnClickListener {

    public interface ContactShareListenerCallback {
        void onPendingContactClick(Contact contact, int resourceId);
    }

    private final ContactShareListenerCallback callback;
    /**
     * One handler for each listener; it keeps no state, so one listener can serve every row.
     */
    private final ContactSharingHandler handler = new ContactSharingHandler();

    public ContactShareClickListener(ContactShareListenerCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        callback.onPendingContactClick(handler.getContact((String) view.getTag()), view.getId());
    }
}
