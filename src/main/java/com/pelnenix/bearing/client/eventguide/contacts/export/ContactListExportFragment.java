/*
 * Shows the accepted contacts in a list built from ContactsModel, a
 * ContactsExportDataSourceAdapter and a list bitmap handler. On the fragment's first creation it
 * also writes those contacts into the device through ContactsAPIHandler. The saved state is passed
 * on as the data source's extras, and its being null is what marks the first creation.
 */
package com.pelnenix.bearing.client.eventguide.contacts.export;

import android.accounts.Account;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnenix.app8Wv2d6FBbm.R;
import com.pelnenix.bearing.client.eventguide.contacts.ContactImageBinder;
import com.pelnenix.bearing.client.eventguide.contacts.view.adapter.ContactsExportDataSourceAdapter;
import com.pelnenix.bearing.client.eventguide.contacts.viewmodel.ContactsModel;
import com.pelnenix.bearing.client.global.controller.AViewController;
import com.pelnenix.bearing.client.global.controller.ListViewFragment;
import com.pelnenix.bearing.client.model.Contact;
import com.pelnenix.bearing.client.util.resource.handler.BitmapHandlerFactory;

/**
 * Lists the confirmed contacts and writes them into the device's contacts under the
 * "selectedAccount" argument (may be null).
 */
public class ContactListExportFragment extends ListViewFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The listener is cleared before the view is made, so a listener set by an earlier screen
        // no longer takes the back presses.
        FragmentActivity activity = getActivity();
        // Back is left to the default handling, which returns to the contact list.
        if (activity instanceof AViewController) {
            ((AViewController) activity).setOnBackPressedListener(null);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedState) {
        super.onViewCreated(view, savedState);
        // Called with the saved state, not the intent extras, so setupDataSource can tell a first
        // creation (null) from a recreation.
        setupDataSource(savedState);
    }

    @Override
    protected void setupDataSource(Bundle intentExtras) {
        ContactsModel model = new ContactsModel();
        // With a status set, loadWithMore adds no PendingContactsHeader and keeps only rows whose
        // status is "accepted".
        model.setLoadStatus(Contact.Status.accepted);

        ContactsExportDataSourceAdapter adapter = new ContactsExportDataSourceAdapter(getActivity(), new ContactImageBinder(R.id.list_item_async_image));
        BitmapHandlerFactory bitmapHandlerFactory = new BitmapHandlerFactory(getActivity());
        // Contacts whose avatar is not loaded show default_avatar_round.
        bitmapHandlerFactory.setDefaultLoadable(R.drawable.default_avatar_round);
        adapter.setHandler(bitmapHandlerFactory.getListBitmapHandler());
        // The handler and the model are given to the adapter before it is attached and before the
        // first load, so the rows it first binds already have both.
        adapter.setModel(model);
        setListAdapter(adapter);
        // The load runs at once; the flag passed has no effect on what ContactsModel.loadWithMore
        // reads.
        model.loadWithMore(false);

        // Written once: not again when the fragment is recreated.
        if (intentExtras == null) {
            // A missing "selectedAccount" argument reads as null, which exports the contacts
            // without any account.
            Account account = getArguments().getParcelable("selectedAccount");
            // The list written is read from the table again with the same "accepted" filter, not
            // taken from the model's items, so no header can get into it.
            new ContactsAPIHandler().exportContacts(account, ContactsModel.findContacts("status = ?", Contact.Status.accepted.name()));
        }
    }

    @Override
    protected int specifyContentViewId() {
        return R.layout.view_contacts_layout;
    }

    @Override
    public void setupDataSourceWithParameters() {
    }
}
