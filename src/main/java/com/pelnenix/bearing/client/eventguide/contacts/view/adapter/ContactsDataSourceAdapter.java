/*
 * Builds ListView rows for a contacts model that holds contact items and a pending-contacts
 * header. getItemViewType maps each item to one of five types: pending, accepted and requested
 * contacts, any other status, and the header. getView either builds a new row of that type or
 * reuses the one ListView hands back, then refills it for the current contact. The image handler
 * and the share click listener are kept on the adapter and passed to the rows: the handler to each
 * thumbnail, the listener to the accept and ignore buttons of pending rows. When loading ends, an
 * empty model or one holding only the header makes the delegate show its no-data resource.
 */
package com.pelnenix.bearing.client.eventguide.contacts.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pelnenix.app8Wv2d6FBbm.R;
import com.pelnenix.bearing.client.eventguide.contacts.ContactShareClickListener;
import com.pelnenix.bearing.client.eventguide.contacts.item.ContactItem;
import com.pelnenix.bearing.client.eventguide.contacts.item.IContactItem;
import com.pelnenix.bearing.client.eventguide.contacts.item.PendingContactsHeader;
import com.pelnenix.bearing.client.eventguide.contacts.viewmodel.ContactsModel;
import com.pelnenix.bearing.client.global.controller.list.ADataSourceAdapter;
import com.pelnenix.bearing.client.global.controller.list.binder.ImageBinder;
import com.pelnenix.bearing.client.global.model.list.IModel;
import com.pelnenix.bearing.client.model.Contact;
import com.pelnenix.bearing.client.util.resource.handler.ILoadableHandler;
import com.pelnenix.bearing.client.util.resource.loadable.ILoadable;
import com.pelnenix.util.StringUtility;
import com.pelnenix.view.RoundedLoadableImageView;
import com.pelnenix.view.StyledLinearLayout;
import com.pelnenix.view.StyledTextView;

/**
 * <p>
 * A simple adapter implementation that pulls items from a data source and
 * displays them in an  {@link android.widget.ListView}.
 *
 */
@Deprecated
public class ContactsDataSourceAdapter extends ADataSourceAdapter {
    public static final String TAG = ContactsDataSourceAdapter.class.getSimpleName();

    /**
     * Turns a contact with an avatar URL into the loadable that a row's thumbnail shows.
     */
    ImageBinder imageBinder;
    /**
     * Given to each row's thumbnail when the row is built. It stays null until setHandler is
     * called, and rows built earlier keep the handler they got.
     */
    private ILoadableHandler handler;
    /**
     * One listener serves every accept and ignore button. The buttons carry the contact's oid as
     * their tag, so the listener can tell rows apart.
     */
    private final ContactShareClickListener shareClickListener;

    /**
     * Constructs a new contacts adapter
     *
     */
    public ContactsDataSourceAdapter(ImageBinder imageBinder, ContactShareClickListener _shareClickListener) {
        this.imageBinder = imageBinder;
        shareClickListener = _shareClickListener;
    }

    /**
     * Gets the loadable for the specified item.
     *
     * @param item the item for position.
     * @return the loadable for the specified contact.
     */
    ILoadable getLoadable(Contact item) {

        // Stays null for a null contact or one with no avatar URL, so the thumbnail is given null.
        ILoadable loadable = null;

        if (isLoadable(item)) {
            loadable = imageBinder.getLoadable(item);
        }

        return loadable;
    }

    /**
     * Set the Loadable handler used to fetch images
     *
     * @param handler the handler to fetch loadable images
     */
    public void setHandler(ILoadableHandler handler) {
        this.handler = handler;
    }

    /**
     * Checks to see if the given contact is Loadable (i.e. "isImagePresent?")
     *
     * @param item the given contact
     * @return true if the contact is not null and has a non-empty avatar url.
     */
    private boolean isLoadable(Contact item) {
        return item != null && !StringUtility.isNullOrEmpty(item.getAvatarUrl());
    }

    /**
     * Gets the View that displays the data at the specified position in the data
     * set. This method is responsible for creating the view that will be shown
     * in the list at the screen position represented by the position argument.
     * <p>
     * {@inheritDoc}
     */
    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // TODO: Refactor the construction of non-contact items.
        // If the item at the position is the Pending Contact item
        ContactItemView row;
        Contact contact;
        // Type 4 marks any item that is not a ContactItem, such as the pending-contacts header.
        int type = getItemViewType(position);
        if (4 == type) {
            // The header row is inflated anew on every call and convertView is ignored. Its count
            // text comes from the PendingContactsHeader item.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_pending_contacts_layout, parent, false);
            TextView tv = (TextView) convertView.findViewById(R.id.cc_pending_contact_count);
            PendingContactsHeader header = (PendingContactsHeader) getItem(position);
            tv.setText(header.getPendingCount());
        } else {

            // Every type other than 4 is a ContactItem, so this cast matches the check in
            // getItemViewType.
            ContactItem contactItem = (ContactItem) getModel().getItem(position);
            contact = contactItem.getContact();

            // A new row is built when there is nothing to reuse, or when the offered view is not a
            // contact row, such as an inflated header.
            if (convertView == null || !(convertView instanceof ContactItemView)) {
                row = setupViewDataByLayoutType(parent.getContext(), type, contact);
                row.contactThumbnail.setBitmapHandler(handler);
                convertView = row;
            } else {
                // A reused pending row gets its listener and oid tags set again. Without this its
                // buttons would act on the contact it last showed.
                if (convertView instanceof PendingContactView) {
                    row = (PendingContactView) convertView;
                    ((PendingContactView) row).initializeButtonListener(shareClickListener, contact);
                } else {
                    // Accepted and requested rows have no tags, so their updateTags does nothing.
                    row = (ContactItemView) convertView;
                    row.updateTags(contact);
                }
            }
            // Runs for new and reused rows alike, so a reused row never keeps the previous
            // contact's text or image.
            row.setupView(contact);
            row.contactThumbnail.setLoadable(getLoadable(contact));
        }


        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // ListView expects getItemViewType to return values from 0 up to this count minus one,
        // here 0 to 4.
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        int returnValue;
        // Mapping: pending gives 0, accepted 1, requested 2, any other status 3, and a non-contact
        // item 4. For example, a PendingContactsHeader gives 4.
        IContactItem contactItem = (IContactItem) getItem(position);

        if (contactItem instanceof ContactItem) {
            Contact contact = ((ContactItem) contactItem).getContact();
            Contact.Status status = contact.getStatusEnum();
            switch (status) {
                case pending:
                    returnValue = 0;
                    break;
                case accepted:
                    returnValue = 1;
                    break;
                case requested:
                    returnValue = 2;
                    break;
                default:
                    returnValue = 3;
                    break;
            }
        } else {
            returnValue = 4;
        }

        return returnValue;
    }

    @Override
    public void modelDidFinishLoad(IModel model) {
        // The list is refreshed first. The no-data check below only runs when the model is a
        // ContactsModel and a delegate is set.
        notifyDataSetChanged();
        if (model != null && model instanceof ContactsModel && getDelegate() != null) {
            ContactsModel contactsModel = (ContactsModel) model;
            // A model with one item that is the header has no real contacts. For example, count 1
            // with the header at index 0 still shows the no-data resource.
            if (model.isEmpty() || (contactsModel.getCount() == 1 && contactsModel.getItem(0) instanceof PendingContactsHeader)) {
                getDelegate().setNoDataResourceForModel(model);
            }
        }
    }

    @Override
    public void modelDidChange(IModel model) {
        super.modelDidChange(model);
    }


    /**
     * Only pending rows get button listeners here. Types 1 and 3, and any other value, all use the
     * accepted layout.
     */
    private ContactItemView setupViewDataByLayoutType(Context context, int type, Contact contact) {
        ContactItemView contactView = null;

        switch (type) {
            case 0:
                contactView = new PendingContactView(context, handler);
                ((PendingContactView) contactView).initializeButtonListener(shareClickListener, contact);
                break;
            case 1:
                contactView = new AcceptedContactView(context, handler);
                break;
            case 2:
                contactView = new RequestedContactView(context, handler);
                break;
            case 3:
                contactView = new AcceptedContactView(context, handler);
                break;
            default:
                contactView = new AcceptedContactView(context, handler);
        }
        return contactView;
    }

    /**
     * A pending contact row with accept and ignore buttons.
     */
    public static class PendingContactView extends ContactItemView {
        public static int LAYOUT_RESOURCE_ID = R.layout.list_item_my_contact_pending_contact;
        public Button accept, ignore;


        public PendingContactView(Context context, ILoadableHandler loadableHandler) {
            super(context, loadableHandler);
        }

        @Override
        void init(Context context) {
            LayoutInflater.from(context).inflate(LAYOUT_RESOURCE_ID, this);
        }

        /**
         * Looks up both buttons again and tags each with the contact's oid, so the shared listener
         * knows which contact was clicked.
         */
        public void initializeButtonListener(View.OnClickListener listener, Contact contact) {
            accept = (Button) findViewById(R.id.cc_my_contact_pending_contact_accept_button);
            accept.setOnClickListener(listener);
            accept.setTag(contact.getOid());

            ignore = (Button) findViewById(R.id.cc_my_contact_pending_contact_ignore_button);
            ignore.setOnClickListener(listener);
            ignore.setTag(contact.getOid());

        }

        @Override
        void updateTags(Contact contact) {
            // Relies on initializeButtonListener having run first, because accept and ignore are
            // only assigned there.
            accept.setTag(contact.getOid());
            ignore.setTag(contact.getOid());
        }
    }

    public static class RequestedContactView extends ContactItemView {
        public static int LAYOUT_RESOURCE_ID = R.layout.list_item_my_contact_requested_contact;

        public RequestedContactView(Context context, ILoadableHandler loadableHandler) {
            super(context, loadableHandler);
        }

        @Override
        void init(Context context) {
            LayoutInflater.from(context).inflate(LAYOUT_RESOURCE_ID, this);

        }

        /**
         * Sets only the name. The job title and organization fields keep their inflated state.
         */
        @Override
        public void setupView(Contact contact) {
            contactName.setText(contact.fullNameWithSuffix());
        }

        @Override
        void updateTags(Contact contact) {

        }
    }

    public static class AcceptedContactView extends ContactItemView {
        public static int LAYOUT_RESOURCE_ID = R.layout.list_item_my_contact_accepted_contact;

        public AcceptedContactView(Context context, ILoadableHandler loadableHandler) {
            super(context, loadableHandler);
        }

        @Override
        void init(Context context) {
            LayoutInflater.from(context).inflate(LAYOUT_RESOURCE_ID, this);
        }

        @Override
        void updateTags(Contact contact) {

        }
    }

    /**
     * Base for contact row views. The constructor calls init to inflate the layout into this view,
     * and only then initializeViewItems, because findViewById needs the inflated children. init
     * runs inside this constructor before any subclass instance field is assigned, so overrides
     * here only use the static layout id and the context.
     */
    public static abstract class ContactItemView extends StyledLinearLayout {


        public RoundedLoadableImageView contactThumbnail;
        public StyledTextView contactName;
        public StyledTextView organization;
        public StyledTextView jobTitle;

        public ContactItemView(Context context, ILoadableHandler loadableHandler) {
            super(context, null);
            init(context);
            initializeViewItems(loadableHandler);
        }

        abstract void init(Context context);

        /**
         * Sets visibility both ways, because a reused row may still hold an earlier contact's
         * hidden or shown state.
         */
        public void setupView(Contact contact) {
            contactName.setText(contact.fullNameWithSuffix());
            if (TextUtils.isEmpty(contact.getJobTitle())) {
                jobTitle.setVisibility(GONE);
            }else {
                jobTitle.setVisibility(VISIBLE);
                jobTitle.setText(contact.getJobTitle());
            }
            if (TextUtils.isEmpty(contact.getOrganizationName())) {
                organization.setVisibility(GONE);
            }else {
                organization.setVisibility(VISIBLE);
                organization.setText(contact.getOrganizationName());
            }
        }

        abstract void updateTags(Contact contact);

        /**
         * Every subclass layout must contain these ids. The handler is set on the thumbnail here,
         * when the row is built.
         */
        void initializeViewItems(ILoadableHandler loadableHandler) {
            contactThumbnail = (RoundedLoadableImageView) findViewById(R.id.list_item_async_image);
            contactThumbnail.setBitmapHandler(loadableHandler);
            contactName = (StyledTextView) findViewById(R.id.cc_my_contact_contact_name);
            organization = (StyledTextView) findViewById(R.id.cc_my_contact_organization);
            jobTitle = (StyledTextView) findViewById(R.id.cc_my_contact_title);


        }
    }

}
