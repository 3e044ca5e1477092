/*
 * Tests the pending contacts view, opened through the pendingContacts deep link, where each row
 * carries accept and ignore buttons. The @Before hook runs AsyncTasks inline so a button's work
 * completes during the click, and idling the looper then delivers the reload. Once no pending
 * contacts remain, the view finishes and relaunches the contacts list. relaunchedList follows that
 * relaunch and checks the reload flag handshake.
 */
package com.pelnenix.bearing.client.eventguide.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;

import com.pelnenix.app8Wv2d6FBbm.R;
import com.pelnenix.bearing.client.TestContacts;
import com.pelnenix.bearing.client.eventguide.contacts.view.adapter.ContactsDataSourceAdapter.PendingContactView;
import com.pelnenix.bearing.client.eventguide.contacts.viewmodel.ContactsModel;
import com.pelnenix.bearing.client.global.controller.BaseActivity;
import com.pelnenix.bearing.client.model.EventSetting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class PendingContactsTest {

    @Before
    public void runTasksInPlace() {
        // Runs every AsyncTask on the calling thread; without this the accept and ignore work
        // would stay queued and the list counts would not change.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static BaseActivity startPendingView() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("nx://contacts?contactsList=pendingContacts"));
        return Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
    }

    private static PendingContactView row(BaseActivity activity, int position) {
        ListView list = activity.findViewById(android.R.id.list);
        // Casts the row to the adapter's PendingContactView to reach its accept and ignore
        // buttons.
        return (PendingContactView) list.getAdapter().getView(position, null, list);
    }

    /**
     * Leaving the pending view relaunches the contacts list, which reloads once.
     */
    private static ListView relaunchedList(BaseActivity pendingView) {
        assertTrue(pendingView.isFinishing());
        Intent relaunch = shadowOf(pendingView).getNextStartedActivity();
        assertEquals("contacts", relaunch.getData().getHost());
        // Leaving the pending view sets the contactsReload setting, and the relaunched list
        // consumes it during setup, which clears it again.
        assertTrue(EventSetting.settingEnabledForKey("contactsReload"));
        BaseActivity contacts = Robolectric.buildActivity(BaseActivity.class, relaunch).setup().get();
        assertFalse(EventSetting.settingEnabledForKey("contactsReload"));
        return contacts.findViewById(android.R.id.list);
    }

    @Test
    public void acceptReloadsThePendingViewAndTheLastOneLeavesIt() {
        TestContacts.insert("p1", "Ada", "Lovelace", "pending");
        TestContacts.insert("p2", "Grace", "Hopper", "pending");
        BaseActivity activity = startPendingView();
        assertEquals(2, ((ListView) activity.findViewById(android.R.id.list)).getAdapter().getCount());

        // Accepting one of two pending contacts keeps the view open with the other one left.
        row(activity, 0).accept.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ListView) activity.findViewById(android.R.id.list)).getAdapter().getCount());
        assertFalse(activity.isFinishing());

        // Accepting the last pending contact makes the view finish and relaunch the list.
        row(activity, 0).accept.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = relaunchedList(activity);
        // Both newly accepted contacts now show in My Contacts with no header, since nothing is
        // pending, and the second one accepted comes first.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Grace Hopper", ContactListFragmentTest.text(list.getAdapter().getView(0, null, list), R.id.cc_my_contact_contact_name));
    }

    @Test
    public void ignoringTheLastPendingContactRemovesItAndLeaves() {
        TestContacts.insert("a1", "Ada", "Lovelace", "accepted");
        TestContacts.insert("p1", "Grace", "Hopper", "pending");
        BaseActivity activity = startPendingView();

        // Ignoring removes the row from the database outright rather than changing its status, as
        // the findContacts check below shows.
        row(activity, 0).ignore.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = relaunchedList(activity);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(ContactsModel.findContacts("oid = ?", "p1").isEmpty());
    }
}
