/*
 * Shows the active event's contact list, or only its pending contacts, as a list backed by a
 * ContactsModel that feeds a ContactsDataSourceAdapter. The fragment is the model's delegate: load
 * callbacks switch between the progress indicator and the list, and an empty result picks a
 * logged-in, logged-out or search-empty message. Between onStart and onStop a
 * ContactsContentObserver built on the model watches the event's contacts URI. Toolbar search text
 * goes into the model query, and a SearchParcel carries the typed text and expanded state across
 * recreation. Accepting or ignoring a pending contact runs in the background through
 * ContactShareCallback, and the export menu item leads through an account dialog to
 * ContactListExportFragment.
 */
package com.pelnenix.bearing.client.eventguide.controller;

import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelnenix.bearing.R;
import com.pelnenix.bearing.analytics.AnalyticsEngine;
import com.pelnenix.bearing.client.account.AuthenticationHelper;
import com.pelnenix.bearing.client.contactsharing.ContactSharingHandler;
import com.pelnenix.bearing.client.eventguide.contacts.ContactImageBinder;
import com.pelnenix.bearing.client.eventguide.contacts.ContactShareClickListener;
import com.pelnenix.bearing.client.eventguide.contacts.export.AccountSelectionDialog;
import com.pelnenix.bearing.client.eventguide.contacts.export.ContactListExportFragment;
import com.pelnenix.bearing.client.eventguide.contacts.export.ContactsAPIHandler;
import com.pelnenix.bearing.client.eventguide.contacts.item.ContactItem;
import com.pelnenix.bearing.client.eventguide.contacts.item.IContactItem;
import com.pelnenix.bearing.client.eventguide.contacts.item.PendingContactsHeader;
import com.pelnenix.bearing.client.eventguide.contacts.view.adapter.ContactsDataSourceAdapter;
import com.pelnenix.bearing.client.eventguide.contacts.viewmodel.ContactsModel;
import com.pelnenix.bearing.client.eventguide.helper.ActiveEventHelper;
import com.pelnenix.bearing.client.eventguide.helper.OnBackPressedListener;
import com.pelnenix.bearing.client.eventguide.search.SearchParcel;
import com.pelnenix.bearing.client.global.controller.AViewController;
import com.pelnenix.bearing.client.global.controller.ListViewFragment;
import com.pelnenix.bearing.client.global.controller.list.binder.ImageBinder;
import com.pelnenix.bearing.client.global.model.list.IModel;
import com.pelnenix.bearing.client.global.model.list.IModelDelegate;
import com.pelnenix.bearing.client.global.service.CompassUriBuilder;
import com.pelnenix.bearing.client.model.Contact;
import com.pelnenix.bearing.client.model.Event;
import com.pelnenix.bearing.client.model.EventSetting;
import com.pelnenix.bearing.client.navigation.access.IntentBuilder;
import com.pelnenix.bearing.client.util.db.EventContentProvider;
import com.pelnenix.bearing.client.util.resource.handler.BitmapHandlerFactory;
import com.pelnenix.bearing.client.util.resource.handler.ILoadableHandler;
import com.pelnenix.bearing.client.view.EmptyListListener;
import com.pelnenix.bearing.widget.BaseToolbarActivity;
import com.pelnenix.util.CCLogger;
import com.pelnenix.util.DebugConstants;
import com.pelnenix.util.StringUtility;
import com.pelnenix.util.analytics.TrackedActionType;
import com.pelnenix.util.analytics.TrackedParameterType;
import com.pelnenix.view.EmptyListViewHolder;

import java.lang.ref.WeakReference;

@Deprecated
public class ContactListFragment extends ListViewFragment implements AccountSelectionDialog.AccountSelectionDelegate, OnBackPressedListener, IModelDelegate, EmptyListListener, BaseToolbarActivity.ExpandSearchDelegate {
    /**
     * Used as the log tag and as the prefix of the dialog tag below.
     */
    static final String TAG = ContactListFragment.class.getSimpleName();
    private static final boolean DEBUG = DebugConstants.DEBUG_CONTACT_LIST;

    /**
     * Tag under which the AccountSelectionDialog is shown, and under which onCreate finds it again
     * after recreation.
     */
    private static final String ALERT_DIALOG_TAG = TAG + "AlertDialog";
    /**
     * Built once, on the first onStart, and reused; registered in onStart only when there is an
     * active event, and unregistered in onStop.
     */
    private ContentObserver contentObserver;

    /**
     * Restored from saved state or created fresh in setupDataSource. The same instance goes to the
     * adapter, the content observer and the export menu check.
     */
    protected ContactsModel model;
    /**
     * Last submitted query, saved under "search" and replayed in onResume. While it is non-empty,
     * a back press cancels the search instead of leaving the screen.
     */
    private String search;
    private ContactSharingHandler contactSharingHandler = new ContactSharingHandler();
    /**
     * Holds the search view's expanded flag and the text typed so far. Restored in onCreate,
     * otherwise created lazily by getSearchParcel.
     */
    private SearchParcel searchParcel;
    /**
     * Rebuilt each time one of the empty-list setup methods runs; a search with no results hides
     * all its elements.
     */
    private EmptyListViewHolder elvh;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog restored by the fragment manager after recreation gets this instance as its
        // delegate again, so a selection made in it still reaches onSelectAccount.
        if (savedInstanceState != null) {
            AccountSelectionDialog dialog = (AccountSelectionDialog) getFragmentManager().findFragmentByTag(ALERT_DIALOG_TAG);
            if (dialog != null) {
                dialog.setDelegate(this);
            }
            searchParcel = savedInstanceState.getParcelable("search_parcel");
        }
        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu would not be called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onStart() {
        super.onStart();

        setTitle(getString(R.string.contacts_my_contacts_title));

        // setupDataSource runs in onViewCreated, before onStart, so the model is already set when
        // the observer captures it.
        if (contentObserver == null) {
            contentObserver = new ContactsContentObserver(model);
        }

        Event event = ActiveEventHelper.getActiveEvent(this.getActivity());
        if (event != null) {
            // The observer is registered only for an active event whose contacts URI the provider
            // accepts. With notifyForDescendants set to false, it watches that exact URI only.
            Uri uri = EventContentProvider.buildEntityUri(event, "contacts").build();
            if (EventContentProvider.canRegisterWith(uri)) {
                getActivity().getContentResolver().
                        registerContentObserver(uri, false, contentObserver);
            }
        }
        // Every start reloads from the first page, so the list catches up with changes made while
        // the fragment was stopped.
        if (model != null) {
            model.loadWithMore(false);
        }
        // Rebuilds the options menu so onPrepareOptionsMenu re-evaluates whether export is shown.
        setUpExportIcon();

        // The title put here goes with the page view reported below.
        if (this.getActivity() != null && this.getActivity().getTitle() != null) {
            this.getMetricsStringValues().put(TrackedParameterType.VIEW_TITLE, this.getActivity().getTitle().toString());
        }

        // Toolbar activities report search expand and collapse through this delegate; other
        // activities use the menu item listener set in onCreateOptionsMenu.
        if (this.getActivity() instanceof BaseToolbarActivity) {
            ((BaseToolbarActivity)this.getActivity()).addExpandSearchDelegate(this);
        }

        AnalyticsEngine.pageViewed(
                TrackedActionType.EVENT_PAGE_VIEWED,
                TrackedParameterType.VIEW_TYPE_LIST,
                null,
                getArguments(),
                getMetricsStringValues());
    }

    /**
     * Creates the parcel on first use, so callers never get null.
     */
    private SearchParcel getSearchParcel() {
        if (searchParcel == null) {
            searchParcel = new SearchParcel();
        }
        return searchParcel;
    }

    @Override
    public void onStop() {
        // Mirrors the registration in onStart; the expand-search delegate is removed too, so the
        // activity stops calling back into a stopped fragment.
        getActivity().getContentResolver().unregisterContentObserver(contentObserver);

        if (this.getActivity() instanceof BaseToolbarActivity) {
            ((BaseToolbarActivity)this.getActivity()).removeExpandSearchDelegate(this);
        }

        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        FragmentActivity activity = getActivity();
        // Routes the activity's back presses to onBackPressed here.
        if (activity instanceof AViewController) {
            ((AViewController)activity).setOnBackPressedListener(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedState) {
        super.onViewCreated(view, savedState);

        // According to super.onViewCreated, we should be showing the progress indicator in lists by default.
        //  The list can be accessed by using {@code getListView()}.
        setListShown(false);
        // Gets the saved state, so a restored model and query replace fresh ones.
        setupDataSource(savedState);

        // ListViewFragments are set up with highlight color when list item is pressed. Turning that off.
        getListView().setSelector(android.R.color.transparent);
    }

    /**
     * Both the empty view and the list are made visible, and the empty view's background is
     * cleared. The action button is hidden because a logged-in user has nothing to do here.
     */
    @Override
    public void setupAuthenticatedEmptyList() {
        View view = getView();
        if(view != null) {
            view.findViewById(android.R.id.empty).setVisibility(View.VISIBLE);
            view.findViewById(android.R.id.list).setVisibility(View.VISIBLE);

            view.findViewById(android.R.id.empty).setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
            elvh = new EmptyListViewHolder(view);
            elvh.setIconDrawableRes(R.drawable.icon_contacts);
            elvh.setTitleText(getString(R.string.contacts_my_contacts_empty_set_header));
            elvh.setDescriptionText(getString(R.string.contacts_my_contacts_empty_set_body));
            elvh.actionButton.setVisibility(View.GONE);
        }
    }

    /**
     * Logged-out variant: the title is hidden and the action button starts login.
     */
    @Override
    public void setupNotAuthenticatedEmptyList() {
        View view = getView();
        if(view != null) {
            elvh = new EmptyListViewHolder(view);
            elvh.setIconDrawableRes(R.drawable.icon_contacts);
            elvh.title.setVisibility(View.GONE);
            elvh.setDescriptionText(getString(R.string.contacts_my_contacts_log_in_prompt));
            elvh.setActionButtonText(getString(R.string.contacts_my_contacts_log_in_button));
            elvh.setActionButtonOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    login();
                }
            });
        }
    }

    protected void login() {
        try {
            AuthenticationHelper.redirectToLoginPage(getContext(), "nx://contacts");
        } catch (Exception e) {
            CCLogger.error(TAG, "login", "Exception occurred while logging in", e);
        }
    }

    /**
     * Passes this fragment, as the EmptyListListener, to checkIfAuthenticated, which decides
     * between the two setup methods above.
     */
    private void displayNoDataMessage() {
        checkIfAuthenticated(this);
    }

    /**
     * Checks for null because model callbacks can arrive while the fragment is detached.
     */
    private void setUpExportIcon(){
        if(getActivity() != null){
            ActivityCompat.invalidateOptionsMenu(getActivity());
        }
    }

    /**
     * Uses the adapter's model rather than the field. A null query clears the filter, and
     * loadWithMore(false) reloads from the first page with the new query.
     */
    private void onSearch(String search) {
        ContactsDataSourceAdapter adapter = (ContactsDataSourceAdapter) getListAdapter();
        ContactsModel model = (ContactsModel) adapter.getModel();
        this.search = search;
        model.setQuery(search);
        model.loadWithMore(false);
    }

    /**
     * Launches an AccountSelectionDialog fragment
     */
    protected void showAccountSelectionDialog() {
        // Device accounts are read on the calling thread and handed to the dialog in its arguments
        // under "accounts".
        ContactsAPIHandler contactsAPIHandler = new ContactsAPIHandler();
        Account [] accounts = contactsAPIHandler.getAccounts();

        AccountSelectionDialog dialog = new AccountSelectionDialog();
        dialog.setDelegate(this);

        Bundle arguments = new Bundle();
        arguments.putParcelableArray("accounts", accounts);
        dialog.setArguments(arguments);
        dialog.show(getFragmentManager(), ALERT_DIALOG_TAG);
    }

    /**
     * Replaces current fragment with new instance of {@code ContactListExportFragment}
     * @param selectedAccount optional account parcelable retrieved to initialized sync operation
     */
    protected void launchContactsExport(Account selectedAccount){

        // The selected account may be null; it is passed through unchanged under
        // "selectedAccount".
        Bundle arguments = new Bundle();
        arguments.putParcelable("selectedAccount", selectedAccount);

        if(DEBUG)CCLogger.log(TAG, "launchContactsExport", String.format("selected account = %s", selectedAccount));

        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment frag = new ContactListExportFragment();
        frag.setArguments(arguments);
        // Replaces the container that holds this fragment (getId()) and adds the transaction to
        // the back stack, so Back returns to this list.
        ft.replace(getId(), frag, "custom_list_fragment_tag");
        ft.addToBackStack("custom_list_fragment_tag");
        ft.commit();
    }

    @Override
    public void setNoDataResourceForModel(IModel model) {
        if(getActivity() != null ) {
            ContactsModel contactsModel = (ContactsModel) model;

            if (contactsModel.getQuery() == null) {
                displayNoDataMessage();
            } else {
                if(elvh != null) {
                    elvh.hideAllElements();
                }
                setNoDataMessage(R.id.empty_state_description, getString(R.string.contacts_my_contacts_search_empty_result_message));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The fragment's arguments are copied into the saved state with the query, the model and
        // the search parcel; setupDataSource later reads "model" and "search" back from that
        // bundle.
        if (getArguments() != null) {
            outState.putAll(getArguments());
        }
        outState.putString("search", search);
        outState.putParcelable("model", model);
        searchParcel = getSearchParcel();
        // Assumes the host activity is an AViewController; the cast fails for any other activity.
        searchParcel.setSearchExpanded(((AViewController) getActivity()).isSearchViewExpanded());
        outState.putParcelable("search_parcel", searchParcel);
        super.onSaveInstanceState(outState);
    }

    /**
     * Left empty; all setup happens in setupDataSource.
     */
    @Override
    public void setupDataSourceWithParameters() {
    }

    @Override
    protected int specifyContentViewId() {
        return R.layout.view_contacts_layout;
    }

    /**
     * Pending mode is set by the argument "contactsList" equal to "pendingContacts"; missing
     * arguments mean the normal list.
     */
    private boolean isPendingView() {
        Bundle arguments = getArguments();
        return arguments == null ? false : "pendingContacts".equals(arguments.getString("contactsList"));
    }

    @Override
    protected void setupDataSource(Bundle intentExtras) {
        // On recreation the saved model replaces any current one. A null model, either fresh or
        // missing from the bundle, is replaced by a new ContactsModel.
        if (intentExtras != null) {
            model = intentExtras.getParcelable("model");
            search = intentExtras.getString("search");
        }
        if (model == null) {
            model = new ContactsModel();
        }
        // The else belongs to the inner if, so the pending flag is set only when there is no saved
        // state; a restored model keeps its own flag.
        if (intentExtras == null) if (isPendingView()) {
            model.setLoadPendingContacts(true);
        } else {
            model.setLoadPendingContacts(false);
        }

        ImageBinder binder = new ContactImageBinder(R.id.list_item_async_image);
        // Registering as delegate lets the model's load callbacks drive the progress and empty
        // states below.
        model.addDelegate(this);

        // The share callback holds this fragment weakly, so its background tasks do not keep a
        // closed fragment in memory.
        ContactsDataSourceAdapter contactsDataSourceAdapter = new ContactsDataSourceAdapter(binder, new ContactShareClickListener(new ContactListFragment.ContactShareCallback(this)));
        BitmapHandlerFactory bitmapHandlerFactory = new BitmapHandlerFactory(getActivity());
        bitmapHandlerFactory.setDefaultLoadable(R.drawable.default_avatar_round);
        ILoadableHandler handler = bitmapHandlerFactory.getListBitmapHandler();
        contactsDataSourceAdapter.setHandler(handler);
        contactsDataSourceAdapter.setModel(model);
        contactsDataSourceAdapter.setDelegate(this);
        setListAdapter(contactsDataSourceAdapter);

        // One-shot flag written by reloadPendingContacts when the last pending contact is handled.
        // It is deleted before reloading, so only the next setup reloads.
        if (EventSetting.settingEnabledForKey("contactsReload")) {
            EventSetting.deleteSettingForName("contactsReload");
            model.loadWithMore(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the saved query after resume, so a recreated screen shows filtered results
        // again.
        if (!StringUtility.isNullOrEmpty(search)) {
            onSearch(search);
        }
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        super.onListItemClick(listView, view, position, id);
        if(DEBUG)CCLogger.log(TAG, "onListItemClick", String.format("registered click : %s", position));
        // Disabled rows ignore clicks.
        if(getListAdapter().isEnabled(position)) {
            IContactItem object = (IContactItem) getListAdapter().getItem(position);
            // The header opens a new screen whose nx URL carries contactsList=pendingContacts, the
            // value isPendingView looks for.
            if (object instanceof PendingContactsHeader) {
                //generate NX_URL for pending contacts
                CompassUriBuilder builder = new CompassUriBuilder();
                builder.encodedPath("nx://contacts");
                builder.appendQueryParameter("title", this.getResources().getString(R.string.contacts_pending_contacts_title));
                builder.appendQueryParameter("contactsList", "pendingContacts");
                String url = builder.toString();
                if(DEBUG) {
                    CCLogger.log(TAG, "onClick", String.format("navigating to nx url : %s", url));
                }
                IntentBuilder intentBuilder = new IntentBuilder();
                startActivity(intentBuilder.buildBaseActivityIntentFromNxUrl(getActivity(), url));
            } else if (object instanceof ContactItem) {
                ContactItem contact = (ContactItem)object;
                String contactOid = contact.getContact().getOid();
                // No navigation happens when the sharing handler gives no URL for the contact's
                // oid.
                String nxUrl = contactSharingHandler.getNxUrlForContact(contactOid);
                if(DEBUG){
                    CCLogger.log(TAG, "onListItemClick", String.format("position clicked : %s" +
                            ", entityRecordOid : %s, nxUrl : %s", position, contactOid, nxUrl));
                }
                if(nxUrl != null){
                    IntentBuilder intentBuilder = new IntentBuilder();
                    startActivity(intentBuilder.buildBaseActivityIntentFromNxUrl(getActivity(),
                            nxUrl));
                }
            }
        }
    }

    @Override
    public void modelDidStartLoad(IModel model) {
        // Remove this immediately while we load, the setNoDataResource call is what makes that
        // come back since we're running with a custom empty screen
        setNoDataMessage(android.R.id.empty, null);
        // have to check that list has been attached, and that this view is not in process of
        // being closed
        if(getView() != null && getListView() != null) {
            // The check that a view and list exist avoids touching a fragment whose view is gone
            // or being closed.
            setListShown(false);
        }
    }

    @Override
    public void modelDidFinishLoad(IModel model) {
        // Finishing a load can change hasConfirmedContacts, so export visibility is rechecked
        // before the list is shown.
        setUpExportIcon();


        if(getView() != null && getListView() != null) {
            setListShown(true);
        }
    }

    @Override
    public void modelDidFailLoadWithError(IModel model, String error) {
        // A failed load still shows the list, with whatever the adapter holds, instead of leaving
        // the spinner up.
        setUpExportIcon();


        if(getView() != null && getListView() != null) {
            setListShown(true);
        }
    }

    @Override
    public void modelDidCancelLoad(IModel model) {
        // A cancelled load is handled like a finished one.
        setUpExportIcon();


        if(getView() != null && getListView() != null) {
            setListShown(true);
        }
    }

    @Override
    public void modelDidChange(IModel model) {
        // A model change hides the list behind the progress indicator until the next finish, fail
        // or cancel callback.
        if(getView() != null && getListView() != null) {
            setListShown(false);
        }
    }

    /**
     * Delegate method called when a MenuItem search expandable widget is expanded
     */
    @Override
    public void onExpandSearchView(MenuItem item) {
        // Records the expanded state, so saving and rebuilding the menu keep the search view open.
        getSearchParcel().setSearchExpanded(true);
    }

    /**
     * Delegate method called when a MenuItem search expandable widget is collapsed
     */
    @Override
    public void onCollapseSearchView(MenuItem item) {
        // Collapsing clears the query and reloads the full list, then resets the stored text and
        // expanded flag.
        onSearch(null);
        getSearchParcel().setOngoingSearch(null);
        getSearchParcel().setSearchExpanded(false);
    }

    /**
     * AccountSelectionDelegate method invoked to launch contact synchronization
     */
    @Override
    public void onSelectAccount(Account selectedAccount) {
        // Continues the export flow started by showAccountSelectionDialog.
        launchContactsExport(selectedAccount);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.contact_list_fragment, menu);
        final MenuItem searchItem = menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

        // Both values are read before the posted runnable runs, so it works with the state as it
        // was when the menu was built.
        final String queryText = getSearchParcel().getOngoingSearch().toString();
        final boolean isExpanded = getSearchParcel().isSearchExpanded();

        // Runs after the expansion below has taken effect, because expanding a SearchView action
        // view resets its text and would wipe the restored query. Posted to the main thread, not
        // to the collapsed search view, whose queue would wait until the user expands it.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                searchView.setQuery(queryText, false);
                if (!isExpanded) {
                    Activity activity = ContactListFragment.this.getActivity();
                    // Collapses the item only when the activity still reports the search view as
                    // expanded while the saved state says collapsed.
                    if (activity != null && activity instanceof AViewController && ((AViewController) activity).isSearchViewExpanded()) {
                        MenuItemCompat.collapseActionView(searchItem);
                    }

                }
            }
        });

        // Reopens the search view when the saved state says it was expanded.
        if (getSearchParcel().isSearchExpanded()) {
            searchItem.expandActionView();
            searchView.setIconified(false);
        }

        // The isAdded guard keeps getString from being called on a detached fragment.
        if (isAdded()) {
            searchView.setQueryHint(getString(R.string.contacts_pending_contacts_search_placeholder_text));
        }
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting applies the query and drops focus so the keyboard closes. Text
                // changes are only recorded, so the list is filtered only on submit.
                onSearch(query);
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                getSearchParcel().setOngoingSearch(query);
                return true;
            }

        });

        // Activities without the toolbar delegate get a menu listener that calls the same
        // handlers; returning true lets the expand or collapse go ahead.
        if (!(getActivity() instanceof BaseToolbarActivity)) {
            MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    onCollapseSearchView(item);
                    return true;
                }

                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    onExpandSearchView(item);
                    return true;
                }
            });
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Decide the visibility of the export option.
        MenuItem item = menu.findItem(R.id.action_export);
        // Export is shown only when a model exists, has confirmed contacts and this is not the
        // pending view; for example, a pending-only screen never shows it.
        item.setVisible(model != null && model.hasConfirmedContacts() && !isPendingView());
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed;
        switch (item.getItemId()) {
            case R.id.action_export:
                // Opens the account dialog; the choice comes back through onSelectAccount.
                showAccountSelectionDialog();
                consumed = true;
                break;
            default:
                consumed = super.onOptionsItemSelected(item);
                break;
        }
        return consumed;
    }

    @Override
    public boolean onBackPressed() {
        final boolean consumed;

        // Order of precedence: an active search is cancelled first. In the pending view, the
        // my-contacts screen is started and false is returned, so default back handling also runs.
        // Otherwise the activity is finished.
        if (!TextUtils.isEmpty(search)) {
            // if there is a search, cancel it
            cancelSearch();
            consumed = true;
        } else if (isPendingView()) {
            // go back to my contacts
            forceReload();
            consumed = false;
        } else {
            getActivity().finish();
            consumed = true;
        }
        return consumed;
    }

    /**
     * The URL has no contactsList parameter, so the started screen is the normal list rather than
     * the pending view.
     */
    public void forceReload() {

        // Forcing reload of my contacts view via link
        CompassUriBuilder builder = new CompassUriBuilder();
        builder.encodedPath("nx://contacts");
        builder.appendQueryParameter("title", getString(R.string.contacts_my_contacts_title));
        String url = builder.toString();

        IntentBuilder intentBuilder = new IntentBuilder();
        Intent intent = intentBuilder.buildBaseActivityIntentFromNxUrl(getActivity(), url);
        startActivity(intent);
    }

    private void cancelSearch() {
        // The "search" argument is removed and the query cleared, so the full list reloads.
        if (getArguments() != null) {
            getArguments().remove("search");
        }
        onSearch(null);
    }

    protected void reloadPendingContacts() {
        // When the pending view has no pending contacts left, it stores the one-shot
        // "contactsReload" flag and goes back, so the next setupDataSource reloads. Otherwise the
        // current list reloads in place.
        if (!model.hasPendingContacts() && model.isLoadingPendingContacts()) {
            EventSetting.saveSettingValueForName(Boolean.TRUE.toString(), "contactsReload", true);
            getActivity().onBackPressed();
        } else {
            model.loadWithMore(false);
        }
    }

    /**
     * Static class with a weak reference, so running AsyncTasks do not hold the fragment after it
     * is destroyed.
     */
    public static class ContactShareCallback implements ContactShareClickListener.ContactShareListenerCallback {
        WeakReference<ContactListFragment> fragment;
        ContactSharingHandler handler;

        public ContactShareCallback(ContactListFragment fragment) {
            this.fragment = new WeakReference<>(fragment);
            this.handler = new ContactSharingHandler();
        }

        @Override
        public void onPendingContactClick(Contact contact, int resourceId) {
            // A null contact or any other view id is ignored.
            if (contact != null) {
                switch (resourceId) {
                    case R.id.cc_my_contact_pending_contact_ignore_button:
                        ignoreContact(contact);
                        break;
                    case R.id.cc_my_contact_pending_contact_accept_button:
                        acceptContact(contact);
                        break;
                }
            }
            return;
        }

        private void acceptContact(final Contact contact) {
            // The handler call runs on the thread pool executor, so accept and ignore tasks can
            // run in parallel. onPostExecute runs on the main thread, where the fragment can
            // safely be reloaded.
            new AsyncTask<Void,Void,Void>() {

                @Override
                protected Void doInBackground(Void... params) {
                    handler.contactAccepted(contact);
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    reloadPendingContacts();
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        }

        private void ignoreContact(final Contact contact) {
            // Same flow as acceptContact, but it rejects the contact before reloading.
            new AsyncTask<Void,Void,Void>() {

                @Override
                protected Void doInBackground(Void... params) {
                    handler.contactRejected(contact);
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    reloadPendingContacts();
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        final void reloadPendingContacts() {
            // Reloads only while the fragment is still referenced and attached; otherwise the
            // result is dropped.
            ContactListFragment f = fragment.get();
            if (f != null && f.isAdded()) {
                f.reloadPendingContacts();
            }
        }
    }
}
