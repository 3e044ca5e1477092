/*
 * Builds an AlertDialog with one row for each account name, in the order of the "accounts" array.
 * A tap gives back the Account at the same index.
 */
package com.pelnenix.bearing.client.eventguide.contacts.export;

import android.accounts.Account;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * Lists the accounts of its "accounts" argument; the one chosen goes to the delegate.
 */
public class AccountSelectionDialog extends DialogFragment {

    public interface AccountSelectionDelegate {
        void onSelectAccount(Account account);
    }

    /**
     * Must be set before the user taps a row, as onClick calls it with no null check.
     */
    private AccountSelectionDelegate delegate;

    public void setDelegate(AccountSelectionDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The argument must be a Parcelable array of Account; the cast in the loop fails for any
        // other element.
        final Parcelable[] accounts = getArguments().getParcelableArray("accounts");
        String[] names = new String[accounts.length];
        for (int i = 0; i < accounts.length; i++) {
            names[i] = ((Account) accounts[i]).name;
        }
        return new AlertDialog.Builder(getActivity())
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The index which is the row's position, which is also the index in
                        // accounts, as names was filled in that same order.
                        delegate.onSelectAccount((Account) accounts[which]);
                    }
                })
                .create();
    }
}
