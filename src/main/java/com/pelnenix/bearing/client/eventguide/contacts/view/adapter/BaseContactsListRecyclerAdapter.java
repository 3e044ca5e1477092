/*
 * Shows a list of contacts from a database Cursor in a RecyclerView. Subclasses create and bind
 * the rows, and this class supplies the row count and the cursor swap. ItemViewHolder reads one
 * contact from the cursor's current row: it loads the avatar with Glide and fills the name, job
 * title and organization. Each subclass must move the cursor to the right row before it calls
 * bindView.
 */
package com.pelnenix.bearing.client.eventguide.contacts.view.adapter;

import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelnenix.app8Wv2d6FBbm.R;
import com.pelnenix.bearing.client.util.FullName;
import com.pelnenix.bearing.client.util.resource.BucketUtil;
import com.pelnenix.view.RoundedLoadableImageView;

public abstract class BaseContactsListRecyclerAdapter extends RecyclerView.Adapter<BaseContactsListRecyclerAdapter.ViewHolder> {

    /**
     * Shared with subclasses, which position it before binding. A null value means there is no
     * data yet.
     */
    protected Cursor cursor;

    @Override
    public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    @Override
    public abstract void onBindViewHolder(ViewHolder holder, int position);

    @Override
    public int getItemCount() {
        // A null cursor gives zero rows, so the adapter can be attached before any data arrives.
        return (cursor != null ? cursor.getCount() : 0);
    }

    /**
     * The previous cursor is not closed here. notifyDataSetChanged rebinds every visible row
     * because no finer change is reported.
     */
    public void swapCursor(Cursor cursor){
        this.cursor = cursor;
        notifyDataSetChanged();
    }

    /**
     * A common holder type, so subclasses can return different holder kinds from one adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }


    class ItemViewHolder extends ViewHolder {
        RoundedLoadableImageView contactThumbnail;
        TextView contactName;
        TextView title;
        TextView organization;

        ItemViewHolder(View itemView) {
            super(itemView);
            contactThumbnail = (RoundedLoadableImageView) itemView.findViewById(R.id.list_item_async_image);
            contactName = (TextView) itemView.findViewById(R.id.cc_my_contact_contact_name);
            title = (TextView) itemView.findViewById(R.id.cc_my_contact_title);
            organization = (TextView) itemView.findViewById(R.id.cc_my_contact_organization);

        }

        /**
         * Reads only the cursor's current row, and the cursor must hold every column named below.
         * For a missing column getColumnIndex returns -1.
         */
        void bindView(Cursor cursor){

            String avatarUrl = cursor.getString(cursor.getColumnIndex("avatar_url"));

            String displayName = cursor.getString(cursor.getColumnIndex("display_name"));

            String firstName = cursor.getString(cursor.getColumnIndex("first_name"));

            String lastName = cursor.getString(cursor.getColumnIndex("last_name"));

            String suffix    = cursor.getString(cursor.getColumnIndex("suffix"));

            String title = cursor.getString(cursor.getColumnIndex("job_title"));

            String organization = cursor.getString(cursor.getColumnIndex("organization_name"));



            // The avatar URL goes through BucketUtil.parseBucketFlag before loading. The round
            // default avatar shows while the image loads.
            Glide.with(contactThumbnail.getContext()).load(BucketUtil.parseBucketFlag(avatarUrl)).fitCenter().placeholder(com.pelnenix.bearing.R.drawable.default_avatar_round).into(contactThumbnail);

            // FullName builds the shown name from the first, last, display name and suffix parts.
            contactName.setText(new FullName(firstName, lastName, displayName, suffix).toString());

            setTextForTextView(title, this.title);
            setTextForTextView(organization, this.organization);
        }

        /**
         * Hides the field when the text is null or empty. It sets VISIBLE again otherwise, because
         * a recycled holder may still be hidden from an earlier row.
         */
        private void setTextForTextView(String attribute, TextView textView) {
            if (TextUtils.isEmpty(attribute)) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setText(attribute);
                textView.setVisibility(View.VISIBLE);
            }
        }

    }



}
