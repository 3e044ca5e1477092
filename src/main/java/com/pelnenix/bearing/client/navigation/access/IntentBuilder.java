/*
 * Turns an nx url string into an explicit view intent: the url travels as the intent's data, while
 * the target component is fixed to BaseActivity.
 */
package com.pelnenix.bearing.client.navigation.access;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.pelnenix.bearing.client.global.controller.BaseActivity;

public class IntentBuilder {

    /**
     * @return an intent that opens the nx url in the app's base activity.
     */
    public Intent buildBaseActivityIntentFromNxUrl(Context context, String nxUrl) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(nxUrl), context, BaseActivity.class);
    }
}
