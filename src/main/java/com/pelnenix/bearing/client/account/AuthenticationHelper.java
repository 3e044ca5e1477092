/*
 * Keeps the signed-in flag in a static field and builds the log-in page address from the
 * login_page_url setting. The return url goes into that address as the returnUrl query parameter,
 * and the page is opened with an ACTION_VIEW intent.
 */
package com.pelnenix.bearing.client.account;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.pelnenix.bearing.R;

/**
 * Stand-in for the sign-in service, which is not here: the signed-in state is only kept in memory,
 * and the log-in page is opened at the address of the login_page_url setting.
 */
public final class AuthenticationHelper {

    /**
     * False until setAuthenticated(true) is called; ListViewFragment.checkIfAuthenticated reads it
     * to pick the empty-list state.
     */
    private static boolean authenticated;

    private AuthenticationHelper() {
    }

    public static boolean isAuthenticated() {
        return authenticated;
    }

    public static void setAuthenticated(boolean authenticated) {
        AuthenticationHelper.authenticated = authenticated;
    }

    /**
     * Opens the log-in page, which comes back to the return url once signed in.
     */
    public static void redirectToLoginPage(Context context, String returnUrl) {
        // appendQueryParameter encodes the return url and keeps any query the setting already
        // holds; for a return url with "?" or "&" in it, those characters are escaped.
        Uri page = Uri.parse(context.getString(R.string.login_page_url)).buildUpon()
                .appendQueryParameter("returnUrl", returnUrl).build();
        context.startActivity(new Intent(Intent.ACTION_VIEW, page));
    }
}
