/*
 * Builds ListView rows for a contact export list, where every row uses the same export layout.
 * getView inflates a row once and stores an AcceptedContactView holder as the view's tag. A reused
 * row takes its holder from that tag, then shows the current contact's name, job title,
 * organization and avatar loadable. The avatar loadable comes from the ImageBinder, and only when
 * the contact has an avatar URL. The model callbacks pass straight through to the base adapter.
 */
package com.pelnenix.bearing.client.eventguide.contacts.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnenix.app8Wv2d6FBbm.R;
import com.pelnenix.bearing.client.eventguide.contacts.item.ContactItem;
import com.pelnenix.bearing.client.global.controller.list.ADataSourceAdapter;
import com.pelnenix.bearing.client.global.controller.list.binder.ImageBinder;
import com.pelnenix.bearing.client.global.model.list.IModel;
import com.pelnenix.bearing.client.model.Contact;
import com.pelnenix.bearing.client.util.resource.handler.ILoadableHandler;
import com.pelnenix.bearing.client.util.resource.loadable.ILoadable;
import com.pelnenix.util.StringUtility;
import com.pelnenix.view.RoundedLoadableImageView;
import com.pelnenix.view.StyledTextView;

public class ContactsExportDataSourceAdapter extends ADataSourceAdapter {

    public static final String TAG = ContactsExportDataSourceAdapter.class.getSimpleName();

    ImageBinder imageBinder;
    /**
     * Taken from the context's system service when the adapter is constructed, and used for every
     * row.
     */
    private LayoutInflater mInflater;
    /**
     * Stays null until setHandler is called. Holders built before that call got a null handler.
     */
    private ILoadableHandler handler;

    public ContactsExportDataSourceAdapter(Context context, ImageBinder imageBinder) {
        this.imageBinder = imageBinder;

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Returns null for a null contact or one with no avatar URL. Otherwise the ImageBinder
     * supplies the loadable.
     */
    ILoadable getLoadable(Contact item) {

        ILoadable loadable = null;

        if (isLoadable(item)) {
            loadable = imageBinder.getLoadable(item);
        }

        return loadable;
    }

    public void setHandler(ILoadableHandler handler) {
        this.handler = handler;
    }

    private boolean isLoadable(Contact item) {
        return item != null && !StringUtility.isNullOrEmpty(item.getAvatarUrl());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AcceptedContactView viewHolder;

        // Every model item must be a ContactItem, because no header type is handled here.
        ContactItem contactItem = (ContactItem) getModel().getItem(position);
        Contact contact = contactItem.getContact();

        // The holder is stored as the view's tag, so a reused row skips the findViewById lookups.
        if (null == convertView) {
            convertView = createViewFromResource(convertView, parent, AcceptedContactView.LAYOUT_RESOURCE_ID);
            viewHolder = new AcceptedContactView(convertView, handler);
            viewHolder.contactThumbnail.setBitmapHandler(handler);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AcceptedContactView) convertView.getTag();
        }
        // Runs on every call, so a reused row shows the current contact and not the one it showed
        // before.
        viewHolder.setupView(contact);
        viewHolder.contactThumbnail.setLoadable(getLoadable(contact));

        return convertView;
    }

    /**
     * Inflates only when no view is given, with attachToRoot false because ListView adds the row
     * itself.
     */
    private View createViewFromResource(View convertView, ViewGroup parent, int resource) {
        View v;
        if (convertView == null) {
            v = mInflater.inflate(resource, parent, false);
        } else {
            v = convertView;
        }
        return v;
    }

    @Override
    public void modelDidFinishLoad(IModel model) {
        super.modelDidFinishLoad(model);
    }

    @Override
    public void modelDidFailLoadWithError(IModel model, String reason) {
        super.modelDidFailLoadWithError(model, reason);
    }

    @Override
    public void modelDidChange(IModel model) {
        super.modelDidChange(model);
    }

    /**
     * A plain holder object, not a View, that keeps the child views of one inflated row.
     */
    public static class AcceptedContactView {
        public static int LAYOUT_RESOURCE_ID = R.layout.list_item_my_contact_export_contact;

        public RoundedLoadableImageView contactThumbnail;
        public StyledTextView contactName;
        public StyledTextView organization;
        public StyledTextView jobTitle;
        private View container;

        public AcceptedContactView(View holderView, ILoadableHandler loadableHandler) {
            container = holderView;
            initializeViewItems(loadableHandler);
        }

        /**
         * Sets visibility both ways, because a holder is reused for many contacts.
         */
        public void setupView(Contact contact) {
            contactName.setText(contact.fullNameWithSuffix());
            if (TextUtils.isEmpty(contact.getJobTitle())) {
                jobTitle.setVisibility(View.GONE);
            } else {
                jobTitle.setVisibility(View.VISIBLE);
                jobTitle.setText(contact.getJobTitle());
            }
            if (TextUtils.isEmpty(contact.getOrganizationName())) {
                organization.setVisibility(View.GONE);
            } else {
                organization.setVisibility(View.VISIBLE);
                organization.setText(contact.getOrganizationName());
            }
        }

        /**
         * The layout must contain these ids. Lookups go through the container view kept from the
         * constructor.
         */
        void initializeViewItems(ILoadableHandler loadableHandler) {
            contactThumbnail = (RoundedLoadableImageView) container.findViewById(R.id.list_item_async_image);
            contactThumbnail.setBitmapHandler(loadableHandler);
            contactName = (StyledTextView) container.findViewById(R.id.cc_my_contact_contact_name);
            organization = (StyledTextView) container.findViewById(R.id.cc_my_contact_organization);
            jobTitle = (StyledTextView) container.findViewById(R.id.cc_my_contact_title);
        }
    }

}
