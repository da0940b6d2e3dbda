/*
 * Handles a tap on a row of the bank card list. It looks up the BankCardRef for the tapped row,
 * passes it to the BankCardSelectListener, then closes the dialog that holds the list.
 */
package com.garvira.pay.widget;

import android.view.View;
import android.widget.AdapterView;

import com.garvira.pay.bankcard.BankCardRef;

final class BankCardItemClickListener implements AdapterView.OnItemClickListener {
    final BankCardSelectListener listener;
    final CommonDialog2 commDialog;

    BankCardItemClickListener(BankCardSelectListener listener,
                              CommonDialog2 commDialog) {
        this.listener = listener;
        this.commDialog = commDialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The adapter comes from the static field in BankCardSelectDialog, which each
        // showBankCardSelect call replaces, so the position is resolved against the adapter of the
        // most recently shown picker.
        BankCardRef ref = BankCardSelectDialog.adapter.getRef(position);
        listener.onBankCardSelected(ref);
        commDialog.dismiss();
    }
}
