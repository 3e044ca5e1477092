/*
 * Routes each back press to the OnBackPressedListener set on it first, and to the default handling
 * only when none is set or it returns false. It also reports whether the toolbar's search item is
 * expanded.
 */
package com.pelnenix.bearing.client.global.controller;

import com.pelnenix.bearing.client.eventguide.helper.OnBackPressedListener;
import com.pelnenix.bearing.widget.BaseToolbarActivity;

/**
 * The activity that shows the app's screens. Its back-pressed listener gets each press first.
 */
public abstract class AViewController extends BaseToolbarActivity {

    private OnBackPressedListener onBackPressedListener;

    public void setOnBackPressedListener(OnBackPressedListener onBackPressedListener) {
        this.onBackPressedListener = onBackPressedListener;
    }

    @Override
    public void onBackPressed() {
        // Short-circuit order: a null listener goes straight to the default handling, and
        // otherwise the listener's false does.
        if (onBackPressedListener == null || !onBackPressedListener.onBackPressed()) {
            super.onBackPressed();
        }
    }

    public boolean isSearchViewExpanded() {
        // A missing search item counts as not expanded.
        return searchItem != null && searchItem.isActionViewExpanded();
    }
}
