/*
 * Tests ContactsModel against contact rows written straight into the storage database. Each test
 * inserts rows, calls loadWithMore(false) to rebuild the item list, and then reads items back by
 * position. The checks cover three things: a PendingContactsHeader is put first only when pending
 * rows exist, pending mode lists only pending rows, and a search query matches any part of a name
 * regardless of case and survives a Parcel round trip.
 */
package com.pelnenix.bearing.client.eventguide.contacts.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.os.Parcel;

import com.pelnenix.bearing.client.TestContacts;
import com.pelnenix.bearing.client.eventguide.contacts.item.ContactItem;
import com.pelnenix.bearing.client.eventguide.contacts.item.PendingContactsHeader;
import com.pelnenix.bearing.client.util.db.StorageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactsModelTest {

    /**
     * Casts the item at the position to ContactItem, so calling it on the header slot throws
     * ClassCastException.
     */
    private static String name(ContactsModel model, int position) {
        return ((ContactItem) model.getItem(position)).getContact().fullNameWithSuffix();
    }

    @Test
    public void theHeaderComesOnlyWithPendingContactsAndThePendingViewHoldsOnlyThem() {
        TestContacts.insert("c1", "Ada", "Lovelace", "accepted");
        ContactsModel model = new ContactsModel();
        model.loadWithMore(false);
        assertEquals(1, model.getCount());
        // With only an accepted row the count is 1 and no header item is added.
        assertFalse(model.hasPendingContacts());

        TestContacts.insert("p1", "Grace", "Hopper", "pending");
        model.loadWithMore(false);
        // Once a pending row exists, position 0 holds the header with a count string of "1" and
        // the accepted contact moves to position 1. The pending row itself is not listed in this
        // view.
        assertEquals("1", ((PendingContactsHeader) model.getItem(0)).getPendingCount());
        assertEquals("Ada Lovelace", name(model, 1));

        model.setLoadPendingContacts(true);
        // Pending mode drops both the header and the accepted row, leaving the single pending
        // contact at position 0.
        model.loadWithMore(false);
        assertEquals(1, model.getCount());
        assertEquals("Grace Hopper", name(model, 0));
    }

    @Test
    public void aQueryMatchesAnyPartOfTheNameAndSurvivesParcelling() {
        TestContacts.insert("c1", "Ada", "Lovelace", "accepted");
        // This row sets only display_name and no first or last name, so the query has to match
        // against that column.
        ContentValues displayNameOnly = new ContentValues();
        displayNameOnly.put("oid", "c2");
        displayNameOnly.put("display_name", "Countess Byron");
        displayNameOnly.put("status", "requested");
        StorageManager.getInstance().getWritableDatabase().insert("contacts", null, displayNameOnly);

        ContactsModel model = new ContactsModel();
        model.setQuery("byron");
        Parcel parcel = Parcel.obtain();
        model.writeToParcel(parcel, 0);
        // Rewinds the parcel before reading it back; otherwise createFromParcel would start
        // reading at the end of the written data.
        parcel.setDataPosition(0);
        model = ContactsModel.CREATOR.createFromParcel(parcel);
        model.loadWithMore(false);
        assertEquals(1, model.getCount());
        assertEquals("Countess Byron", name(model, 0));

        // A query in upper case that spans first and last name with a space still matches.
        model.setQuery("ADA LOVE");
        model.loadWithMore(false);
        assertEquals("Ada Lovelace", name(model, 0));
        model.setQuery(null);
        model.loadWithMore(false);
        // A null query clears the filter, so both the accepted and the requested rows come back.
        assertEquals(2, model.getCount());
        assertTrue(model.hasConfirmedContacts());
    }
}
