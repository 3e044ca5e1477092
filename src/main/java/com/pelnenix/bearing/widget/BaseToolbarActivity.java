/*
 * Fans the search item's expand and collapse events out to registered delegates, in the order they
 * were added. Delegates are held until removed, and each one is kept only once.
 */
package com.pelnenix.bearing.widget;

import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.pelnenix.bearing.R;

import java.util.ArrayList;
import java.util.List;

/**
 * An activity with the toolbar, which tells its delegates when the search item (R.id.action_search)
 * of its menu expands or collapses.
 */
public class BaseToolbarActivity extends AppCompatActivity {

    public interface ExpandSearchDelegate {
        void onExpandSearchView(MenuItem item);

        void onCollapseSearchView(MenuItem item);
    }

    private final List<ExpandSearchDelegate> expandSearchDelegates = new ArrayList<ExpandSearchDelegate>();
    protected MenuItem searchItem;

    public void addExpandSearchDelegate(ExpandSearchDelegate delegate) {
        // The contains check turns a repeated add into a no-op, so a delegate is told once per
        // event.
        if (!expandSearchDelegates.contains(delegate)) {
            expandSearchDelegates.add(delegate);
        }
    }

    public void removeExpandSearchDelegate(ExpandSearchDelegate delegate) {
        expandSearchDelegates.remove(delegate);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        searchItem = menu.findItem(R.id.action_search);
        // A menu without the search item leaves searchItem null and installs no listener;
        // preparing the menu again looks the item up afresh and replaces the listener.
        if (searchItem != null) {
            searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    // Iterating over a copy lets a delegate add or remove itself during the
                    // callback without a ConcurrentModificationException.
                    for (ExpandSearchDelegate delegate : new ArrayList<ExpandSearchDelegate>(expandSearchDelegates)) {
                        delegate.onExpandSearchView(item);
                    }
                    // Returning true lets the item expand; false would keep it collapsed.
                    return true;
                }

                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    for (ExpandSearchDelegate delegate : new ArrayList<ExpandSearchDelegate>(expandSearchDelegates)) {
                        delegate.onCollapseSearchView(item);
                    }
                    return true;
                }
            });
        }
        return super.onPrepareOptionsMenu(menu);
    }
}
