/*
 * Builds and shows a bank card picker: a ListView inflated from a layout, backed by a
 * BankCardAdapter and placed in the body of a CommonDialog2. The adapter is kept in a static field
 * so BankCardItemClickListener can map a tapped row back to its BankCardRef. A tap reports that
 * card and dismisses the dialog.
 */
package com.garvira.pay.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.garvira.pay.AppResources;
import com.garvira.pay.adapter.BankCardAdapter;
import com.garvira.pay.bankcard.BankCardRef;
import com.garvira.pay.model.BankCard;

import java.util.List;

/**
 * 选择银行卡的Dialog
 *
 */
public class BankCardSelectDialog {

    /**
     * Replaced on every showBankCardSelect call and read by BankCardItemClickListener.
     */
    static BankCardAdapter adapter;

    public static Dialog showBankCardSelect(Context context, List<BankCard> bcs,
                                            BankCardRef curRef, BankCardSelectListener listener,
                                            String title, boolean friendlyPosition) {
        CommonDialog2 commDialog = new CommonDialog2(context);
        View view = LayoutInflater.from(context).inflate(AppResources.LayoutRes.agg_bankcard_select, null);
        ListView listView = (ListView) view.findViewById(AppResources.Id.lv_select_bankcard);
        // The title parameter goes only to the adapter; the dialog header gets the fixed
        // agg_select_bank string set below.
        adapter = new BankCardAdapter(context,title);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new BankCardItemClickListener(listener,
                commDialog));
        adapter.setSelected(curRef);

        adapter.setData(friendlyPosition, bcs, true, true);
        commDialog.applyTitle(AppResources.StringRes.agg_select_bank);
        commDialog.setTitleBackground(AppResources.ColorRes.agg_bank_select_title_bg);
        commDialog.addBodyView(view);
        // The dialog is returned already showing, so the caller can dismiss it itself.
        commDialog.show();
        return commDialog;
    }

}
