/*
 * Shows the user's contacts from the main cursor in a RecyclerView. When the pending-contacts
 * cursor has rows, a header row showing their count is added at position 0. The view types are the
 * layout resource ids themselves, so onCreateViewHolder inflates the viewType directly. Every
 * position after the header is shifted down by one before it is read from the main cursor. Clicks
 * on the header and on contact rows are passed to the IMyContactsAction listener if one is set.
 */
package com.pelnenix.bearing.client.eventguide.contacts.view.adapter;

import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnenix.app8Wv2d6FBbm.R;
import com.pelnenix.bearing.client.eventguide.contacts.IMyContactsAction;
import com.pelnenix.bearing.client.model.Contact;
import com.pelnenix.view.IShouldShowEmptyView;

public class MyContactsListRecyclerAdapter extends BaseContactsListRecyclerAdapter implements IShouldShowEmptyView {

    /**
     * Only its row count is used, for the header's presence and its text.
     */
    private Cursor pendingContactsCursor;

    private IMyContactsAction myContactsActionListener;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is a layout id, returned by getItemViewType, so it can be inflated as it is.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);

        ViewHolder viewHolder;
        switch (viewType) {
            case R.layout.list_item_pending_contacts_layout:
                viewHolder = new PendingCountHeaderViewHolder(view);
                break;
            case R.layout.list_item_my_contacts_contact:
            default:
                viewHolder = new ContactItemViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // TODO: Construct pending contact item based on cursor instead of adding column to data provider
        if (holder instanceof PendingCountHeaderViewHolder) {
            // This holder only exists when hasPendingContacts returned true, so the pending cursor
            // is not null here.
            int pendingItems = pendingContactsCursor.getCount();
            PendingCountHeaderViewHolder viewHolder = (PendingCountHeaderViewHolder) holder;
            viewHolder.pendingCount.setText(Integer.toString(pendingItems));
        } else if (holder instanceof ContactItemViewHolder) {
            // Example: 3 pending and 5 contacts give 6 rows. Position 0 is the header, position 1
            // reads cursor row 0, and position 5 reads row 4.
            int currentPosition = hasPendingContacts() ? position - 1 : position;
            cursor.moveToPosition(currentPosition);
            ((ContactItemViewHolder) holder).bindView(cursor);
        }
    }

    @Override
    public int getItemCount() {
        int count = super.getItemCount();
        if (hasPendingContacts()) {
            // Adds one row for the pending header.
            return ++count;
        }

        return count;
    }

    @Override
    public boolean shouldShowEmpty() {
        // Checks only the main cursor, so a list with pending requests but no contacts still
        // reports itself empty.
        return super.getItemCount() == 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The header is used only at position 0, and only while pending rows exist.
        if (hasPendingContacts() && position == 0) {
            return R.layout.list_item_pending_contacts_layout;
        }

        return R.layout.list_item_my_contacts_contact;
    }

    public void setMyContactsActionListener(IMyContactsAction myContactsActionListener) {
        this.myContactsActionListener = myContactsActionListener;
    }

    /**
     * Replaces the pending cursor without closing the old one and refreshes every row, since the
     * header can appear or vanish.
     */
    public void swapPendingContactsCursor(Cursor cursor) {
        this.pendingContactsCursor = cursor;
        notifyDataSetChanged();
    }

    private boolean hasPendingContacts() {
        return pendingContactsCursor != null && pendingContactsCursor.getCount() > 0;
    }

    public class PendingCountHeaderViewHolder extends ViewHolder implements View.OnClickListener {
        TextView pendingCount;

        private PendingCountHeaderViewHolder(View itemView) {
            super(itemView);

            pendingCount = (TextView) itemView.findViewById(R.id.cc_pending_contact_count);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (myContactsActionListener != null) {
                myContactsActionListener.openPendingContactsList(v.getContext());
            }
        }
    }

    public class ContactItemViewHolder extends ItemViewHolder implements View.OnClickListener {

        TextView contactRequested;
        /**
         * Saved at bind time, so a click opens the contact this holder is showing now.
         */
        String oid;

        private ContactItemViewHolder(View itemView) {
            super(itemView);

            contactRequested = (TextView) itemView.findViewById(R.id.cc_my_contact_contact_requested);
            itemView.setOnClickListener(this);
        }

        @Override
        void bindView(Cursor cursor){
            super.bindView(cursor);

            String status = cursor.getString(cursor.getColumnIndex("status"));

            // The status text must exactly match a Contact.Status constant name, or valueOf
            // throws.
            if (Contact.Status.requested == Contact.Status.valueOf(status)) {
                contactRequested.setVisibility(View.VISIBLE);
            } else {
                contactRequested.setVisibility(View.GONE);
            }

            oid = cursor.getString(cursor.getColumnIndex("oid"));

        }

        @Override
        public void onClick(View v) {
            // With no listener set, clicks do nothing.
            if (myContactsActionListener != null) {
                myContactsActionListener.openContactDetail(v.getContext(), oid);
            }
        }
    }
}
