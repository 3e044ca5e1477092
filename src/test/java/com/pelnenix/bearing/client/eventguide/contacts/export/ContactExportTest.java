/*
 * Drives the contact export through the real activity under Robolectric. Contacts go into the
 * database, the export menu item opens an account chooser, and picking an account must write each
 * accepted contact into the device contacts under that account. The second test pins down when the
 * item is hidden. The main looper is idled after each step, so posted menu building, dialogs and
 * fragment transactions have run before anything is checked.
 */
package com.pelnenix.bearing.client.eventguide.contacts.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ListView;

import com.pelnenix.app8Wv2d6FBbm.R;
import com.pelnenix.bearing.client.TestContacts;
import com.pelnenix.bearing.client.global.controller.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactExportTest {

    private static MenuItem exportItem(BaseActivity activity) {
        // Idles the main looper first, so work posted during setup, such as building the menu, has
        // run before the item is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return ((Toolbar) activity.findViewById(R.id.action_bar)).getMenu().findItem(R.id.action_export);
    }

    @Test
    public void exportWritesTheConfirmedContactsUnderTheChosenAccount() {
        // Two accepted contacts, which are exported, and one requested contact, which is not.
        TestContacts.insert("c1", "Ada", "Lovelace", "Engineer", "Analytical", "accepted");
        TestContacts.insert("c2", "Grace", "Hopper", "Admiral", "Navy", "accepted");
        TestContacts.insert("c3", "Alan", "Turing", "requested");
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        AccountManager accountManager = AccountManager.get(activity);
        // Two accounts of the same type give the chooser two entries.
        shadowOf(accountManager).addAccount(new Account("ada@example.org", "org.example"));
        shadowOf(accountManager).addAccount(new Account("work@example.org", "org.example"));

        MenuItem export = exportItem(activity);
        assertTrue(export.isVisible());
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, export);
        shadowOf(Looper.getMainLooper()).idle();
        // The chooser is a dialog fragment found by its tag; its list holds one row per account.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ContactListFragmentAlertDialog");
        ListView accounts = ((AlertDialog) dialog.getDialog()).getListView();
        assertEquals(2, accounts.getAdapter().getCount());
        // Picks position 1, the second account, whose name the exported rows must carry.
        accounts.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof ContactListExportFragment);
        // Only the two accepted contacts are listed in the export fragment.
        assertEquals(2, ((ListView) activity.findViewById(android.R.id.list)).getAdapter().getCount());
        List<ContentValues> rawContacts = new ArrayList<ContentValues>();
        List<ContentValues> data = new ArrayList<ContentValues>();
        // Splits the resolver's recorded inserts: raw contact rows go to one list, and every other
        // insert, the data rows, goes to the other.
        for (ShadowContentResolver.InsertStatement insert : shadowOf(activity.getContentResolver()).getInsertStatements()) {
            (insert.getUri().equals(ContactsContract.RawContacts.CONTENT_URI) ? rawContacts : data).add(insert.getContentValues());
        }
        assertEquals(2, rawContacts.size());
        // Both raw contacts carry the chosen account: the first is checked for its name, the
        // second for its type.
        assertEquals("work@example.org", rawContacts.get(0).getAsString(ContactsContract.RawContacts.ACCOUNT_NAME));
        assertEquals("org.example", rawContacts.get(1).getAsString(ContactsContract.RawContacts.ACCOUNT_TYPE));
        // Data rows come per contact, name then organization, with c2's rows before c1's, so index
        // 2 is c1's name.
        assertEquals("Grace Hopper", data.get(0).getAsString(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME));
        assertEquals("Navy", data.get(1).getAsString(ContactsContract.CommonDataKinds.Organization.COMPANY));
        assertEquals("Admiral", data.get(1).getAsString(ContactsContract.CommonDataKinds.Organization.TITLE));
        assertEquals("Ada Lovelace", data.get(2).getAsString(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME));

        // Back leaves the export fragment without finishing the activity and returns to the full
        // list of three, which includes the requested contact.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertEquals(3, ((ListView) activity.findViewById(android.R.id.list)).getAdapter().getCount());
    }

    @Test
    public void exportIsHiddenWithoutConfirmedContactsAndInThePendingView() {
        TestContacts.insert("c1", "Alan", "Turing", "requested");
        // Only a requested contact exists, so the item is hidden.
        assertFalse(exportItem(Robolectric.buildActivity(BaseActivity.class).setup().get()).isVisible());

        TestContacts.insert("c2", "Ada", "Lovelace", "accepted");
        // One contact is now accepted, yet opening the pending list through its nx url still hides
        // the item; c1 stays in the database from before.
        Intent pending = new Intent(Intent.ACTION_VIEW, Uri.parse("nx://contacts?contactsList=pendingContacts"));
        assertFalse(exportItem(Robolectric.buildActivity(BaseActivity.class, pending).setup().get()).isVisible());
    }
}
