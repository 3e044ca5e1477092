/*
 * Fragments extend it to inflate their own layout and control its views. Each fragment keeps the
 * values for its page views, shows or hides an empty-list message together with the views that
 * hold it, and sends the empty-list setup to the listener according to whether the user is signed
 * in.
 */
package com.pelnenix.bearing.client.global.controller;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnenix.bearing.client.account.AuthenticationHelper;
import com.pelnenix.bearing.client.global.model.list.IModel;
import com.pelnenix.bearing.client.view.EmptyListListener;
import com.pelnenix.util.analytics.TrackedParameterType;

import java.util.EnumMap;
import java.util.Map;

/**
 * A list fragment whose view is the layout from specifyContentViewId(): a ListView
 * (android.R.id.list), its empty state (android.R.id.empty) and a progress view
 * (android.R.id.progress), shown while the list is not.
 */
public abstract class ListViewFragment extends ListFragment {

    /**
     * The live map is given out by getMetricsStringValues, so callers fill it in place; keys are
     * kept in enum order.
     */
    private final Map<TrackedParameterType, String> metricsStringValues = new EnumMap<TrackedParameterType, String>(TrackedParameterType.class);

    protected abstract void setupDataSource(Bundle intentExtras);

    protected abstract int specifyContentViewId();

    public abstract void setupDataSourceWithParameters();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(specifyContentViewId(), container, false);
    }

    /**
     * ListFragment's own throws for a custom content view.
     */
    @Override
    public void setListShown(boolean shown) {
        // Only the progress view is toggled: shown hides it, not shown makes it visible; the
        // list's visibility is left as it is.
        getView().findViewById(android.R.id.progress).setVisibility(shown ? View.GONE : View.VISIBLE);
    }

    public void setTitle(String title) {
        getActivity().setTitle(title);
    }

    /**
     * The values reported with this screen's page views.
     */
    public Map<TrackedParameterType, String> getMetricsStringValues() {
        return metricsStringValues;
    }

    /**
     * Shows the message in the view with that id, and the views holding it; a null message hides
     * the view.
     */
    public void setNoDataMessage(int viewId, String message) {
        View root = getView();
        // Before the view exists or when no view has that id, nothing changes.
        View view = root == null ? null : root.findViewById(viewId);
        if (view == null) {
            return;
        }
        if (message == null) {
            view.setVisibility(View.GONE);
            return;
        }
        ((TextView) view).setText(message);
        // Each view from the message up to the root, but not the root itself, is made visible, so
        // a hidden parent cannot keep the message out of sight; a view with any other id must be a
        // TextView for the cast above.
        for (View shown = view; shown != root; shown = (View) shown.getParent()) {
            shown.setVisibility(View.VISIBLE);
        }
    }

    public void checkIfAuthenticated(EmptyListListener listener) {
        // Reads the in-memory flag at call time, so a later sign-in only changes the empty list
        // after another call.
        if (AuthenticationHelper.isAuthenticated()) {
            listener.setupAuthenticatedEmptyList();
        } else {
            listener.setupNotAuthenticatedEmptyList();
        }
    }

    /**
     * Called by the list's adapter when the model has no data to show.
     */
    public void setNoDataResourceForModel(IModel model) {
    }
}
