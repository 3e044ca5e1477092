/*
 * Chains a path and query pairs on a Uri.Builder and yields the built URI as a string.
 */
package com.pelnenix.bearing.client.global.service;

import android.net.Uri;

/**
 * Builds nx urls such as nx://contacts?contactsList=pendingContacts.
 */
public class CompassUriBuilder {

    private final Uri.Builder builder = new Uri.Builder();

    public CompassUriBuilder encodedPath(String path) {
        // The path is taken as already encoded, so it stays unescaped, while appendQueryParameter
        // encodes keys and values.
        builder.encodedPath(path);
        return this;
    }

    public CompassUriBuilder appendQueryParameter(String key, String value) {
        builder.appendQueryParameter(key, value);
        return this;
    }

    @Override
    public String toString() {
        return builder.build().toString();
    }
}
