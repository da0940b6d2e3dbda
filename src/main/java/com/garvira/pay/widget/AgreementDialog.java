/*
 * Shows a dialog that lists agreement titles and opens ProtocolActivity for the one tapped,
 * passing its URL and title as extras. When the list is null or empty, the dialog shows a
 * load-failure message in place of the items. The instance is its own item listener, so show()
 * must run before any item click, because onClick dismisses the dialog that show() stored.
 */
package com.garvira.pay.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.garvira.pay.AppResources;
import com.garvira.pay.activity.ProtocolActivity;
import com.garvira.pay.model.Agreement;

import java.util.ArrayList;

public class AgreementDialog implements DialogInterface.OnClickListener {

    private Context context;
    private ArrayList<Agreement> agreements;
    private AlertDialog dialog;
    public AgreementDialog(Context context, ArrayList<Agreement> agreements){
        this.context = context;
        this.agreements = agreements;
    }

    public void show(){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("请选择");
        // The null-or-empty case shows only a message and a cancel button, so onClick is never
        // reached.
        if (agreements == null || agreements.size() == 0) {
            builder.setMessage("服务协议加载失败");
        } else {
            String[] agreementItems = new String[agreements.size()];
            for (int i = 0 ;i < agreements.size(); i++) {
                agreementItems[i] = agreements.get(i).getTitle();
            }
            // Titles are copied in list order, so the position the dialog reports maps straight
            // back to the same Agreement.
            builder.setItems(agreementItems, this);
        }
        builder.setNegativeButton(AppResources.StringRes.agg_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        dialog = builder.create();
        if (dialog != null){
            dialog.show();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(context, ProtocolActivity.class);
        // An out-of-range position still starts the activity, only without the URL and title
        // extras.
        if (agreements != null && agreements.size() > which) {
            intent.putExtra("agreement_url", agreements.get(which).getUrl());
            intent.putExtra("agreement_title", agreements.get(which).getTitle());
        }
        context.startActivity(intent);
        // Relies on the dialog stored by show(); the parameter of the same name is not used.
        this.dialog.dismiss();
    }

}
