/*
 * Picks the screen from the intent's nx url and, for the contacts host, adds a ContactListFragment
 * to the content view once. The url's query parameters become the fragment's string arguments.
 */
package com.pelnenix.bearing.client.global.controller;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.pelnenix.bearing.client.eventguide.controller.ContactListFragment;

/**
 * The launcher activity: shows the screen for the nx url in its intent's data, nx://contacts when
 * there is none. nx://contacts gives the contact list, with the url's query parameters as its
 * arguments.
 */
public class BaseActivity extends AViewController {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri url = getIntent().getData() != null ? getIntent().getData() : Uri.parse("nx://contacts");
        // On recreation the fragment manager puts back the fragment it had, so it is only added
        // when there is no saved state; any other host adds no fragment at all.
        if (savedInstanceState == null && "contacts".equals(url.getHost())) {
            Bundle arguments = new Bundle();
            for (String name : url.getQueryParameterNames()) {
                // Each value stays a string: the query "a=1&b=x" gives the arguments a → "1" and b
                // → "x"; for a name given twice, getQueryParameter gives the first value.
                arguments.putString(name, url.getQueryParameter(name));
            }
            Fragment fragment = new ContactListFragment();
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
