/*
 * Drives the contact list screen end to end through BaseActivity under Robolectric, with a
 * ContactListFragment hosted in android.R.id.content. Each test seeds the contacts table and
 * builds the activity. It then reads results back through the ListView adapter, the toolbar menu
 * items and the intents the activity starts. The tests cover the My Contacts view with its pending
 * header, empty states that depend on sign-in, search through the toolbar SearchView (including
 * activity recreation and back handling), taps on header and contact rows, and reloads triggered
 * by the event's contacts URI. PendingContactsTest reuses the static helpers.
 */
package com.pelnenix.bearing.client.eventguide.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnenix.app8Wv2d6FBbm.R;
import com.pelnenix.bearing.client.TestContacts;
import com.pelnenix.bearing.client.account.AuthenticationHelper;
import com.pelnenix.bearing.client.global.controller.BaseActivity;
import com.pelnenix.bearing.client.model.Event;
import com.pelnenix.bearing.client.util.db.EventContentProvider;
import com.pelnenix.bearing.client.util.db.StorageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ContactListFragmentTest {

    /**
     * Reads a TextView's text by id within a row or view tree; it throws if the id is absent or is
     * not a TextView.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static ListView list(BaseActivity activity) {
        return activity.findViewById(android.R.id.list);
    }

    /**
     * Idles the main looper first so that menu setup posted to it has run before the item is
     * looked up in the toolbar's menu.
     */
    static MenuItem menuItem(BaseActivity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((Toolbar) activity.findViewById(R.id.action_bar)).getMenu().findItem(id);
    }

    @Test
    public void startShowsMyContactsWithPendingHeaderAndReportsPageView() {
        TestContacts.insert("c1", "Ada", "Lovelace", "Engineer", "Analytical", "accepted");
        TestContacts.insert("c2", "Grace", "Hopper", "pending");
        // This row has a blank title and a requested status, and the row checked below shows
        // "Requested" in the title slot instead.
        TestContacts.insert("c3", "Alan", "Turing", "", "Bletchley", "requested");
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof ContactListFragment);
        assertEquals("My Contacts", activity.getTitle().toString());
        ListView list = list(activity);
        // Three items: the pending header, then the accepted and requested contacts. The pending
        // contact appears only as the header's count.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("1", text(list.getAdapter().getView(0, null, list), R.id.cc_pending_contact_count));
        View ada = list.getAdapter().getView(1, null, list);
        assertEquals("Ada Lovelace", text(ada, R.id.cc_my_contact_contact_name));
        assertEquals("Engineer", text(ada, R.id.cc_my_contact_title));
        assertEquals("Analytical", text(ada, R.id.cc_my_contact_organization));
        View alan = list.getAdapter().getView(2, null, list);
        assertEquals("Alan Turing", text(alan, R.id.cc_my_contact_contact_name));
        assertEquals("Requested", text(alan, R.id.cc_my_contact_title));
        // The progress indicator is hidden once the load started during setup has finished.
        assertEquals(View.GONE, activity.findViewById(android.R.id.progress).getVisibility());
        // Exactly one page view is logged under the AnalyticsEngine tag, and its message names the
        // screen title.
        assertEquals(1, ShadowLog.getLogsForTag("AnalyticsEngine").size());
        assertTrue(ShadowLog.getLogsForTag("AnalyticsEngine").get(0).msg.contains("My Contacts"));
    }

    @Test
    public void emptyStatesFollowSignInAndTheButtonOpensTheLogInPage() {
        // Signed in with no rows: the empty-state title shows and the log-in button stays hidden.
        AuthenticationHelper.setAuthenticated(true);
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_state_title).getVisibility());
        assertEquals("No contacts yet", text(activity.getWindow().getDecorView(), R.id.empty_state_title));
        assertEquals(View.GONE, activity.findViewById(R.id.empty_state_action_button).getVisibility());

        // A fresh activity is built so the empty state is laid out again under the signed-out
        // flag; the first activity keeps its old state.
        AuthenticationHelper.setAuthenticated(false);
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.empty_state_title).getVisibility());
        assertEquals("Log in to see your contacts.", text(activity.getWindow().getDecorView(), R.id.empty_state_description));
        // The button starts a log-in page whose returnUrl parameter carries the contacts deep
        // link, URL-encoded.
        activity.findViewById(R.id.empty_state_action_button).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://localhost:8080/login?returnUrl=nx%3A%2F%2Fcontacts", login.getDataString());
    }

    @Test
    public void searchFiltersByNameCollapsesAndSurvivesRecreation() {
        TestContacts.insert("c1", "Ada", "Lovelace", "accepted");
        TestContacts.insert("c2", "Grace", "Hopper", "accepted");
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).setup();
        MenuItem search = menuItem(controller.get(), R.id.action_search);
        search.expandActionView();
        // Idles so the expanded SearchView is in place before a query is submitted to it.
        shadowOf(Looper.getMainLooper()).idle();
        ((SearchView) search.getActionView()).setQuery("grace", true);
        assertEquals(1, list(controller.get()).getAdapter().getCount());

        ((SearchView) search.getActionView()).setQuery("nobody", true);
        assertEquals(0, list(controller.get()).getAdapter().getCount());
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.empty_state_description).getVisibility());
        assertEquals("No contacts match your search.", text(controller.get().getWindow().getDecorView(), R.id.empty_state_description));

        ((SearchView) search.getActionView()).setQuery("ada", true);
        // recreate destroys and rebuilds the activity, so the query and the expanded state must be
        // restored and the list filtered again to one row.
        controller.recreate();
        // The menu item is fetched again because the old reference belongs to the destroyed
        // activity's toolbar.
        search = menuItem(controller.get(), R.id.action_search);
        assertTrue(search.isActionViewExpanded());
        assertEquals("ada", ((SearchView) search.getActionView()).getQuery().toString());
        assertEquals(1, list(controller.get()).getAdapter().getCount());

        // Collapsing the search view clears the filter and brings back both contacts.
        search.collapseActionView();
        assertEquals(2, list(controller.get()).getAdapter().getCount());
    }

    @Test
    public void tapsOpenThePendingViewAndTheContactsPage() {
        TestContacts.insert("c1", "Ada", "Lovelace", "accepted");
        TestContacts.insert("c2", "Grace", "Hopper", "pending");
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        ListView list = list(activity);

        // Tapping the header at position 0 opens the pending view through a deep link with a
        // URL-encoded title.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals("nx://contacts?title=Pending%20Contacts&contactsList=pendingContacts",
                shadowOf(activity).getNextStartedActivity().getDataString());
        // Tapping a contact row opens that contact's page, keyed by its oid.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals("nx://contact/c1", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void backClearsASearchThenFinishes() {
        TestContacts.insert("c1", "Ada", "Lovelace", "accepted");
        TestContacts.insert("c2", "Grace", "Hopper", "accepted");
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        ((SearchView) menuItem(activity, R.id.action_search).getActionView()).setQuery("ada", true);
        assertEquals(1, list(activity).getAdapter().getCount());

        // The first back press clears the active query and keeps the activity; only the second one
        // finishes it.
        activity.onBackPressed();
        assertEquals(2, list(activity).getAdapter().getCount());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backInThePendingViewRelaunchesMyContacts() {
        // Opens the screen directly in pending mode through the contactsList query parameter.
        Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("nx://contacts?contactsList=pendingContacts"));
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
        activity.onBackPressed();
        // Back in pending mode starts My Contacts again instead of only finishing.
        assertEquals("nx://contacts?title=My%20Contacts", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void aChangeOnTheEventsContactsUriReloadsTheList() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        assertEquals(0, list(activity).getAdapter().getCount());
        // The row is inserted without a notification, so the list stays empty until the change is
        // sent below.
        TestContacts.insert("c1", "Ada", "Lovelace", "accepted");
        // Notifying the current event's contacts entity URI triggers a reload. The looper is idled
        // afterwards so the observer's callback and the reload run before the count is checked.
        activity.getContentResolver().notifyChange(EventContentProvider.buildEntityUri(
                new Event(StorageManager.getEventDatabaseOid()), "contacts").build(), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list(activity).getAdapter().getCount());
    }
}
