/*
 * Wraps a Dialog pinned to the bottom at full width that lists one rent breakdown row per
 * RentTypeEntity and has a close icon. Everything is built once in the constructor: the layout is
 * inflated and bound, the window's animation, gravity and size are set, and an adapter is filled
 * with the given list. show and dismiss do nothing when the dialog is missing or already in the
 * requested state, so repeated calls have no effect.
 */
package com.evnotor.home.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evnotor.home.R;
import com.evnotor.home.adapter.BaseMultiItemAdapter;
import com.evnotor.home.entity.RentTypeEntity;

import java.util.ArrayList;
import java.util.List;

public class HouseRentDetailsDialog {
    private Dialog dialog;
    private Context context;

    @BindView(R.id.rcv_house_rent_detail)
    RecyclerView mRecyclerView;
    /**
     * Never null after construction, because a null argument becomes an empty list and so gives an
     * empty list view.
     */
    private List<RentTypeEntity> rentTypes;

    public HouseRentDetailsDialog(Context context, List<RentTypeEntity> rentTypes) {
        this.context = context;
        this.rentTypes = rentTypes == null ? new ArrayList<>() : rentTypes;
        initDialog();
    }

    private void initDialog() {
        if (dialog == null) {
            dialog = new Dialog(context, R.style.StyleDialog);
            dialog.setCanceledOnTouchOutside(true);

            View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_house_rent_details, null);
            // Fills mRecyclerView, which the adapter setup below needs; without this call it stays
            // null.
            ButterKnife.bind(this, contentView);
            dialog.setContentView(contentView);

            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.AnimBottom);
                dialogWindow.setGravity(Gravity.BOTTOM);
                // Keeps the soft keyboard hidden while the sheet is open.
                dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            RentDetailsAdapter adapter = new RentDetailsAdapter();
            adapter.setNewData(rentTypes);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            mRecyclerView.setAdapter(adapter);
        }
    }

    @OnClick({R.id.iv_house_rent_details_close})
    public void onViewClick(View v) {
        if (v.getId() == R.id.iv_house_rent_details_close) {
            dismiss();
        }
    }

    public void show() {
        if (dialog == null) {
            return;
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog == null) {
            return;
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private static class RentDetailsAdapter extends BaseMultiItemAdapter<RentTypeEntity> {

        @Override
        protected int getItemType(int position) {
            // Every row uses one layout, and its id also serves as the row's view type.
            return R.layout.item_house_rent_details;
        }

        @Override
        protected void convert(BaseViewHolder helper, RentTypeEntity item) {
            helper.setText(R.id.tv_house_rent_name, item.name);
            // Amounts are cast to int, which drops the fraction: 1999.9 shows as 1999元.
            helper.setText(R.id.tv_house_rent_total_price, (int) item.firstTotalFee + "元");
            helper.setText(R.id.tv_house_rent_price, (int) item.rentPrice + "元");
            helper.setText(R.id.tv_house_detail_service_charge_price, (int) item.serviceChargePrice + "元");
            helper.setText(R.id.tv_house_detail_deposit_price, (int) item.depositPrice + "元");

        }
    }
}
