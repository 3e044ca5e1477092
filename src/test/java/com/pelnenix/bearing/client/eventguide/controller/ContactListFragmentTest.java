package com.pelnenix.bearing.client.eventguide.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.pelnenix.app8Wv2d6FBbm.R;
import com.pelnenix.bearing.client.TestContacts;
import com.pelnenix.bearing.client.global.controller.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactListFragmentTest {

    @Test
    public void startShowsMyContactsWithPendingHeader() {
        TestContacts.insert("c1", "Ada", "Lovelace", "accepted");
        TestContacts.insert("c2", "Grace", "Hopper", "pending");
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        ListView list = activity.findViewById(android.R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        TextView count = list.getAdapter().getView(0, null, list).findViewById(R.id.cc_pending_contact_count);
        assertEquals("1", count.getText().toString());
        TextView name = list.getAdapter().getView(1, null, list).findViewById(R.id.cc_my_contact_contact_name);
        assertEquals("Ada Lovelace", name.getText().toString());
        assertTrue(true);
    }
}
