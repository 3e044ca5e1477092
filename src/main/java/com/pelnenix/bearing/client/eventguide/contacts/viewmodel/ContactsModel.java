/*
 * Loads the active event's contacts into a list of IContactItem for the contacts screens and tells
 * its delegates when a load starts and ends. loadWithMore turns the status and query into a SQL
 * selection, adds the header when one is due and then the matching contacts. Every read, including
 * the static findContacts used by other classes, goes to the "contacts" table through
 * StorageManager's writable database, so the counts and flags always follow the table, not the
 * loaded items.
 */
package com.pelnenix.bearing.client.eventguide.contacts.viewmodel;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.pelnenix.bearing.client.eventguide.contacts.item.ContactItem;
import com.pelnenix.bearing.client.eventguide.contacts.item.IContactItem;
import com.pelnenix.bearing.client.eventguide.contacts.item.PendingContactsHeader;
import com.pelnenix.bearing.client.global.model.list.IModel;
import com.pelnenix.bearing.client.global.model.list.IModelDelegate;
import com.pelnenix.bearing.client.model.Contact;
import com.pelnenix.bearing.client.util.db.StorageManager;
import com.pelnenix.bearing.client.util.db.database.SQLiteQueryBuilderHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The contacts of the active event. By default a PendingContactsHeader comes first when any contact
 * is pending, then every contact that is not pending; in the pending view only the pending ones,
 * and for one given status only those. A query keeps the contacts whose name holds it. Only the
 * query and what is loaded are parcelled: the items are loaded again.
 */
public class ContactsModel implements IModel, Parcelable {

    /**
     * Begins with " AND " so it is appended after the status test. ifnull turns a missing name
     * part into '' because || with NULL gives NULL and would hide the row; SQLite's LIKE ignores
     * case for ASCII letters.
     */
    private static final String NAME_MATCHES = " AND (ifnull(first_name, '') || ' ' || ifnull(last_name, '')"
            + " || ' ' || ifnull(display_name, '')) LIKE ?";

    /**
     * addDelegate keeps each delegate only once, and no method here removes one.
     */
    private final List<IModelDelegate> delegates = new ArrayList<IModelDelegate>();
    private final List<IContactItem> items = new ArrayList<IContactItem>();
    private String query;
    /**
     * Null loads every contact that is not pending, with the header; any other value loads only
     * that status.
     */
    private Contact.Status status;

    public ContactsModel() {
    }

    protected ContactsModel(Parcel in) {
        query = in.readString();
        String statusName = in.readString();
        // The status is parcelled by its enum name, so a name that is not a constant makes valueOf
        // throw.
        status = statusName == null ? null : Contact.Status.valueOf(statusName);
    }

    public String getQuery() {
        return query;
    }

    /**
     * @param query the text the names are searched for; null is no search.
     */
    public void setQuery(String query) {
        this.query = query;
    }

    public void setLoadPendingContacts(boolean loadPendingContacts) {
        // Turning pending off also clears a status set through setLoadStatus, back to the default
        // view.
        status = loadPendingContacts ? Contact.Status.pending : null;
    }

    public boolean isLoadingPendingContacts() {
        return status == Contact.Status.pending;
    }

    /**
     * Loads only the contacts of this status, with no header.
     */
    public void setLoadStatus(Contact.Status status) {
        this.status = status;
    }

    public void loadWithMore(boolean more) {
        // The copy lets a delegate be added during a callback without breaking the loops; it is
        // first called on the next load.
        List<IModelDelegate> listeners = new ArrayList<IModelDelegate>(delegates);
        for (IModelDelegate delegate : listeners) {
            delegate.modelDidStartLoad(this);
        }
        // The items are cleared after modelDidStartLoad, so delegates still see the old rows at
        // that point.
        items.clear();
        String selection = status == null ? "status != ?" : "status = ?";
        // The pending name is used with both tests: "status != ?" drops the pending rows in the
        // default view, and "status = ?" keeps only them when status is pending. For status
        // accepted the args are {"accepted"}.
        String[] args = {(status == null ? Contact.Status.pending : status).name()};
        if (query != null) {
            selection += NAME_MATCHES;
            // The text is put between % wildcards, so it matches anywhere in the joined name:
            // query "an" gives the args {"pending", "%an%"} in the default view.
            args = new String[]{args[0], "%" + query + "%"};
        }
        if (status == null) {
            // The header count ignores the query, so it counts all pending contacts even when the
            // list below is filtered.
            int pendingCount = findContacts("status = ?", Contact.Status.pending.name()).size();
            if (pendingCount > 0) {
                items.add(new PendingContactsHeader(pendingCount));
            }
        }
        for (Contact contact : findContacts(selection, args)) {
            items.add(new ContactItem(contact));
        }
        for (IModelDelegate delegate : listeners) {
            delegate.modelDidFinishLoad(this);
        }
    }

    /**
     * Read from the database, so it is right as soon as a contact changes.
     */
    public boolean hasPendingContacts() {
        return !findContacts("status = ?", Contact.Status.pending.name()).isEmpty();
    }

    public boolean hasConfirmedContacts() {
        return !findContacts("status = ?", Contact.Status.accepted.name()).isEmpty();
    }

    /**
     * @return the active event's contacts that the selection keeps, by name.
     */
    public static List<Contact> findContacts(String selection, String... selectionArgs) {
        SQLiteQueryBuilderHolder builder = StorageManager.getInstance().getWritableDatabase().getSQLiteQueryBuilder();
        builder.setTables("contacts");
        // A null projection reads every column; the rows are ordered by last name, then first
        // name, then display name.
        Cursor cursor = builder.query(null, selection, selectionArgs, null, null, "last_name, first_name, display_name");
        // getCount() sizes the list up front; the cursor is closed in finally even when reading a
        // row fails.
        List<Contact> contacts = new ArrayList<Contact>(cursor.getCount());
        try {
            while (cursor.moveToNext()) {
                contacts.add(new Contact(cursor));
            }
        } finally {
            cursor.close();
        }
        return contacts;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public IContactItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public void addDelegate(IModelDelegate delegate) {
        if (!delegates.contains(delegate)) {
            delegates.add(delegate);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(query);
        dest.writeString(status == null ? null : status.name());
    }

    public static final Creator<ContactsModel> CREATOR = new Creator<ContactsModel>() {
        @Override
        public ContactsModel createFromParcel(Parcel in) {
            return new ContactsModel(in);
        }

        @Override
        public ContactsModel[] newArray(int size) {
            return new ContactsModel[size];
        }
    };
}
