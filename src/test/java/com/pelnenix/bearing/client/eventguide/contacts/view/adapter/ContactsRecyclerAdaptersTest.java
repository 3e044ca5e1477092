/*
 * Binds the two contact recycler adapters to real database cursors under Robolectric, then checks
 * what each row shows and which callback a tap reaches. Every test starts from the same five
 * contacts: c1 and c3 accepted, c2 requested, p1 and p2 pending. The recycler is laid out tall
 * enough that every row becomes a child, so a child's index equals its adapter position.
 */
package com.pelnenix.bearing.client.eventguide.contacts.view.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelnenix.app8Wv2d6FBbm.R;
import com.pelnenix.bearing.client.TestContacts;
import com.pelnenix.bearing.client.eventguide.contacts.ContactShareClickListener;
import com.pelnenix.bearing.client.eventguide.contacts.IMyContactsAction;
import com.pelnenix.bearing.client.global.controller.BaseActivity;
import com.pelnenix.bearing.client.model.Contact;
import com.pelnenix.bearing.client.util.db.StorageManager;
import com.pelnenix.bearing.client.util.db.database.SQLiteQueryBuilderHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactsRecyclerAdaptersTest {

    /**
     * Records callback calls in order; JUnit makes a new instance per test, so each test starts
     * with this list empty.
     */
    private final List<String> actions = new ArrayList<String>();
    private BaseActivity activity;

    @Before
    public void setUp() {
        // c1's job title is an empty string, which the row treats as no title.
        TestContacts.insert("c1", "Ada", "Lovelace", "", "Analytical", "accepted");
        TestContacts.insert("c2", "Grace", "Hopper", "Admiral", "Navy", "requested");
        TestContacts.insert("c3", "Alan", "Turing", "accepted");
        TestContacts.insert("p1", "Barbara", "Liskov", "pending");
        TestContacts.insert("p2", "Edsger", "Dijkstra", "pending");
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    private static Cursor contacts(String selection) {
        SQLiteQueryBuilderHolder builder = StorageManager.getInstance().getWritableDatabase().getSQLiteQueryBuilder();
        builder.setTables("contacts");
        // A null projection returns every column, which Contact needs; sorting by oid fixes the
        // row order that the position checks rely on.
        return builder.query(null, selection, null, null, null, "oid");
    }

    private RecyclerView show(RecyclerView.Adapter<?> adapter) {
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        // Measuring and laying out at 1080 by 4000 pixels creates the rows without a window, and
        // that height fits them all.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 4000);
        return recyclerView;
    }

    private static TextView text(RecyclerView recyclerView, int position, int id) {
        return recyclerView.getChildAt(position).findViewById(id);
    }

    @Test
    public void myContactsShowTheHeaderThenTheRowsAndReportTaps() {
        MyContactsListRecyclerAdapter adapter = new MyContactsListRecyclerAdapter();
        adapter.setMyContactsActionListener(new IMyContactsAction() {
            @Override
            public void openPendingContactsList(Context context) {
                actions.add("pending");
            }

            @Override
            public void openContactDetail(Context context, String oid) {
                actions.add(oid);
            }
        });
        // The rows come from the accepted and requested contacts; the pending cursor feeds only
        // the header's count.
        adapter.swapCursor(contacts("status != 'pending'"));
        adapter.swapPendingContactsCursor(contacts("status = 'pending'"));
        RecyclerView recyclerView = show(adapter);

        // One header plus the three non-pending rows.
        assertEquals(4, recyclerView.getChildCount());
        assertEquals("2", text(recyclerView, 0, R.id.cc_pending_contact_count).getText().toString());
        // No suffix is stored, so the name is the first and last name joined by a space.
        assertEquals("Ada Lovelace", text(recyclerView, 1, R.id.cc_my_contact_contact_name).getText().toString());
        // c1's empty job title hides the title view, and its accepted status hides the requested
        // marker.
        assertEquals(View.GONE, text(recyclerView, 1, R.id.cc_my_contact_title).getVisibility());
        assertEquals("Analytical", text(recyclerView, 1, R.id.cc_my_contact_organization).getText().toString());
        assertEquals(View.GONE, text(recyclerView, 1, R.id.cc_my_contact_contact_requested).getVisibility());
        // c2 is requested, so its title shows and the requested marker is visible; c3 is accepted
        // and has the marker hidden.
        assertEquals("Admiral", text(recyclerView, 2, R.id.cc_my_contact_title).getText().toString());
        assertEquals(View.VISIBLE, text(recyclerView, 2, R.id.cc_my_contact_contact_requested).getVisibility());
        assertEquals(View.GONE, text(recyclerView, 3, R.id.cc_my_contact_contact_requested).getVisibility());

        recyclerView.getChildAt(0).performClick();
        recyclerView.getChildAt(2).performClick();
        // The header tap opens the pending list and the row tap opens c2's detail, in that order.
        assertEquals("[pending, c2]", actions.toString());
    }

    @Test
    public void pendingContactsHandTheAcceptedContactToTheShareCallback() {
        PendingContactsRecyclerAdapter adapter = new PendingContactsRecyclerAdapter();
        adapter.setShareClickListener(new ContactShareClickListener(new ContactShareClickListener.ContactShareListenerCallback() {
            @Override
            public void onPendingContactClick(Contact contact, int resourceId) {
                // Any id other than the accept button is recorded with a question mark, which
                // fails the assertion.
                actions.add(contact.getOid() + (resourceId == R.id.cc_my_contact_pending_contact_accept_button ? " accepted" : " ?"));
            }
        }));
        adapter.swapCursor(contacts("status = 'pending'"));
        RecyclerView recyclerView = show(adapter);

        // This adapter has no header, so position 1 is p2, the second pending contact by oid.
        assertEquals("Edsger Dijkstra", text(recyclerView, 1, R.id.cc_my_contact_contact_name).getText().toString());
        recyclerView.getChildAt(1).findViewById(R.id.cc_my_contact_pending_contact_accept_button).performClick();
        // The accept button hands over p2 together with the button's own resource id.
        assertEquals("[p2 accepted]", actions.toString());
    }
}
