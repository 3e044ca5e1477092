/*
 * Changes a contact's row in the active event's "contacts" table through StorageManager's writable
 * database and then notifies the event's contacts URI. Lookups go through
 * ContactsModel.findContacts, so they read the same table.
 */
package com.pelnenix.bearing.client.contactsharing;

import android.content.ContentValues;
import android.net.Uri;

import com.pelnenix.bearing.client.BearingApplication;
import com.pelnenix.bearing.client.eventguide.contacts.viewmodel.ContactsModel;
import com.pelnenix.bearing.client.model.Contact;
import com.pelnenix.bearing.client.model.Event;
import com.pelnenix.bearing.client.util.db.EventContentProvider;
import com.pelnenix.bearing.client.util.db.StorageManager;
import com.pelnenix.bearing.client.util.db.database.SQLiteDatabaseHolder;

import java.util.List;

/**
 * Answers contact requests in the active event's database and notifies the event's contacts URI,
 * so open lists reload.
 */
public class ContactSharingHandler {

    /**
     * Only the status column changes: it becomes the enum name "accepted", so the contact leaves
     * the pending list and joins the confirmed ones. No row matching the oid updates nothing.
     */
    public void contactAccepted(Contact contact) {
        ContentValues values = new ContentValues();
        values.put("status", Contact.Status.accepted.name());
        database().update("contacts", values, "oid = ?", new String[]{contact.getOid()});
        // The change comes after the write, so observers such as ContactsContentObserver reload
        // data that already holds it.
        notifyContactsChanged();
    }

    /**
     * An ignored request is removed.
     */
    public void contactRejected(Contact contact) {
        database().delete("contacts", "oid = ?", new String[]{contact.getOid()});
        notifyContactsChanged();
    }

    /**
     * @return the contact with that oid, or null when there is none.
     */
    public Contact getContact(String oid) {
        // Oids are taken to be unique; with more than one match, the first in the name order
        // findContacts uses is returned.
        List<Contact> contacts = ContactsModel.findContacts("oid = ?", oid);
        return contacts.isEmpty() ? null : contacts.get(0);
    }

    /**
     * @return the nx url of the contact's page, or null when there is no such contact.
     */
    public String getNxUrlForContact(String oid) {
        // The url is only built when a row exists: for an existing oid "c1" it is the contact
        // prefix followed by "c1".
        return getContact(oid) == null ? null : "nx://contact/" + oid;
    }

    private SQLiteDatabaseHolder database() {
        return StorageManager.getInstance().getWritableDatabase();
    }

    private void notifyContactsChanged() {
        // The URI is built from the oid of the open event database, the one the reads and writes
        // above used.
        Uri uri = EventContentProvider.buildEntityUri(new Event(StorageManager.getEventDatabaseOid()), "contacts").build();
        BearingApplication.getContext().getContentResolver().notifyChange(uri, null);
    }
}
