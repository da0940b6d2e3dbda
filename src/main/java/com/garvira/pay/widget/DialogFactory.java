/*
 * Builds, shows and returns a CommonDialog2 with an optional cancel button and an optional OK
 * button. Title and message are passed as resource ids. Each button wraps the caller's listener
 * and dismisses the dialog after that listener returns. Buttons are added cancel first, then OK,
 * and are laid out only when at least one was added.
 */
package com.garvira.pay.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.garvira.pay.AppResources;

public class DialogFactory {

    public static Dialog createDialog(Context context, int message,
                                      final View.OnClickListener onClickListener , final View.OnClickListener okClickListener, int title ){

        final CommonDialog2 dlg = new CommonDialog2(context);
        // Both buttons share one width and height read from dimension resources, so they lay out
        // at equal size.
        int agg_dialog_button_width = context.getResources().getDimensionPixelSize(AppResources.Dimen.agg_dialog_button_width);
        int agg_dialog_button_height = context.getResources().getDimensionPixelSize(AppResources.Dimen.agg_dialog_button_height);

        if( null != onClickListener ){
            dlg.addButton(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v ) {
                                        onClickListener.onClick(v);
                                        // Dismissing after the caller's listener means that
                                        // listener still runs while the dialog is showing.
                                        dlg.dismiss();
                                    }
                                },
                    AppResources.StringRes.agg_cancel,
                    AppResources.DrawableRes.agg_button_shape,
                    CommonDialog2.createButtonParams(agg_dialog_button_width, agg_dialog_button_height));
        }

        if( null != okClickListener ){
            dlg.addButton(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            okClickListener.onClick(v);
                            dlg.dismiss();
                        }
                    },
                    AppResources.StringRes.agg_ok,
                    AppResources.DrawableRes.agg_button_shape,
                    CommonDialog2.createButtonParams(agg_dialog_button_width, agg_dialog_button_height));
        }
        // Skipping layoutButtons when both listeners are null leaves a dialog with just a title
        // and a message.
        if( null != okClickListener || null != onClickListener ){
            dlg.layoutButtons();
        }
        dlg.applyTitle(title);
        dlg.addMessageView(message);
        // The dialog is already visible when returned, so callers only keep the reference to
        // dismiss it later.
        dlg.show();

        return dlg;

    }
}
