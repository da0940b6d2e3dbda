/*
 * Shows a one-button dialog for a successful coupon exchange. The layout is inflated when the
 * dialog is first created, and tapping the success button only dismisses the dialog.
 */
package com.evnotor.home.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import com.evnotor.home.R;

/**
 * 优惠券兑换成功弹窗
 */
public class CouponExchangeDialog extends Dialog {

    Context context;

    public CouponExchangeDialog(@NonNull Context context) {
        super(context, R.style.commonDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews(){
        // Inflated with a null parent because setContentView attaches it to the dialog window
        // itself.
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_exchange_coupon, null);
        setContentView(contentView);

        contentView.findViewById(R.id.tv_exchange_coupon_success).setOnClickListener(this::onSuccessClick);
    }

    private void onSuccessClick(View view) {
        CouponExchangeDialog.this.dismiss();
    }
}
