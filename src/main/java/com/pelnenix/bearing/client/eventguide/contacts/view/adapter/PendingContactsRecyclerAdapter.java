/*
 * Lists pending contact requests from a cursor, each row with accept and ignore buttons. Row
 * positions map directly to cursor rows. Both buttons share one listener and carry the contact's
 * oid as their tag.
 */
package com.pelnenix.bearing.client.eventguide.contacts.view.adapter;

import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.pelnenix.app8Wv2d6FBbm.R;
import com.pelnenix.bearing.client.eventguide.contacts.ContactShareClickListener;

public class PendingContactsRecyclerAdapter extends BaseContactsListRecyclerAdapter {

    /**
     * Read when each holder is built, so it must be set before rows are created. Holders built
     * earlier keep the listener they got, which may be null.
     */
    private ContactShareClickListener shareClickListener;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_my_contact_pending_contact, parent, false);
        return new PendingContactItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (holder instanceof PendingContactItemViewHolder) {
            // There is no header here, so the position is the cursor row.
            cursor.moveToPosition(position);
            PendingContactItemViewHolder itemViewHolder = (PendingContactItemViewHolder) holder;
            itemViewHolder.bindView(cursor);
        }
    }

    public void setShareClickListener(ContactShareClickListener shareClickListener) {
        this.shareClickListener = shareClickListener;
    }

    class PendingContactItemViewHolder extends ItemViewHolder {

        Button acceptButton;
        Button ignoreButton;

        private PendingContactItemViewHolder(View itemView) {
            super(itemView);

            acceptButton = (Button) itemView.findViewById(R.id.cc_my_contact_pending_contact_accept_button);
            acceptButton.setOnClickListener(shareClickListener);

            ignoreButton = (Button) itemView.findViewById(R.id.cc_my_contact_pending_contact_ignore_button);
            ignoreButton.setOnClickListener(shareClickListener);
        }

        @Override
        void bindView(Cursor cursor) {
            super.bindView(cursor);
            // Tags are reset on every bind, so a reused holder's buttons point at the current
            // contact.
            String oid = cursor.getString(cursor.getColumnIndex("oid"));
            acceptButton.setTag(oid);
            ignoreButton.setTag(oid);
        }
    }
}
