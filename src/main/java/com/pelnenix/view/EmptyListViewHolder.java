/*
 * Looks up the four empty-state views once from a given root and exposes setters that fill a view
 * and make it visible. No setter hides a single view, so hideAllElements followed by the wanted
 * setters gives a state in which only those views show.
 */
package com.pelnenix.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnenix.app8Wv2d6FBbm.R;

/**
 * The icon, title, description and action button of a list's empty state. Setting one shows it.
 */
public class EmptyListViewHolder {

    public ImageView icon;
    public TextView title;
    public TextView description;
    public Button actionButton;

    /**
     * All four ids must be in the view's tree; otherwise that field is null and its setter throws
     * later.
     */
    public EmptyListViewHolder(View view) {
        icon = (ImageView) view.findViewById(R.id.empty_state_icon);
        title = (TextView) view.findViewById(R.id.empty_state_title);
        description = (TextView) view.findViewById(R.id.empty_state_description);
        actionButton = (Button) view.findViewById(R.id.empty_state_action_button);
    }

    public void setIconDrawableRes(int drawableRes) {
        icon.setImageResource(drawableRes);
        icon.setVisibility(View.VISIBLE);
    }

    public void setTitleText(String text) {
        show(title, text);
    }

    public void setDescriptionText(String text) {
        show(description, text);
    }

    public void setActionButtonText(String text) {
        show(actionButton, text);
    }

    public void setActionButtonOnClickListener(View.OnClickListener listener) {
        // Leaves the button's visibility unchanged; only setting its text shows it.
        actionButton.setOnClickListener(listener);
    }

    public void hideAllElements() {
        icon.setVisibility(View.GONE);
        title.setVisibility(View.GONE);
        description.setVisibility(View.GONE);
        actionButton.setVisibility(View.GONE);
    }

    /**
     * Serves the button too, since Button extends TextView.
     */
    private void show(TextView view, String text) {
        view.setText(text);
        view.setVisibility(View.VISIBLE);
    }
}
