/*
 * Reads the device's accounts through AccountManager and writes contacts through the
 * ContactsContract provider. It uses the application context, so it only works after
 * BearingApplication.onCreate has run.
 */
package com.pelnenix.bearing.client.eventguide.contacts.export;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.pelnenix.bearing.client.BearingApplication;
import com.pelnenix.bearing.client.model.Contact;

import java.util.List;

/**
 * The device's accounts and contacts.
 */
public class ContactsAPIHandler {

    /**
     * Read once, when the handler is made; it is null if BearingApplication has not yet set it.
     */
    private final Context context = BearingApplication.getContext();

    public Account[] getAccounts() {
        // Every account this app can see, of any type; AccountSelectionDialog shows them by name.
        return AccountManager.get(context).getAccounts();
    }

    /**
     * Writes each contact, with its name, job title and organization, into the device's contacts
     * under the account; a null account keeps them on the device only.
     */
    public void exportContacts(Account account, List<Contact> contacts) {
        // Nothing here looks for contacts already on the device, so each call adds new entries,
        // even for the same contacts; an empty list writes nothing.
        ContentResolver resolver = context.getContentResolver();
        for (Contact contact : contacts) {
            ContentValues rawContact = new ContentValues();
            rawContact.put(RawContacts.ACCOUNT_TYPE, account == null ? null : account.type);
            rawContact.put(RawContacts.ACCOUNT_NAME, account == null ? null : account.name);
            // parseId takes the id at the end of the URI the insert gives back; both data rows
            // below are tied to the new raw contact by that id. Three contacts make three raw
            // contacts and six data rows.
            long rawContactId = ContentUris.parseId(resolver.insert(RawContacts.CONTENT_URI, rawContact));

            ContentValues name = new ContentValues();
            name.put(Data.RAW_CONTACT_ID, rawContactId);
            name.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
            // One display name row, from fullNameWithSuffix(); the first and last names are not
            // written on their own.
            name.put(StructuredName.DISPLAY_NAME, contact.fullNameWithSuffix());
            resolver.insert(Data.CONTENT_URI, name);

            ContentValues organization = new ContentValues();
            organization.put(Data.RAW_CONTACT_ID, rawContactId);
            organization.put(Data.MIMETYPE, Organization.CONTENT_ITEM_TYPE);
            // Company and job title go on one organization row.
            organization.put(Organization.COMPANY, contact.getOrganizationName());
            organization.put(Organization.TITLE, contact.getJobTitle());
            resolver.insert(Data.CONTENT_URI, organization);
        }
    }
}
