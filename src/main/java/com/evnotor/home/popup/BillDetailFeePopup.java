/*
 * Shows a list of bill fee items in a full-width popup that slides in from the bottom and wraps
 * its height to the list. The constructor sizes the window, sets the bottom animation and then
 * wires the close icon and the list in one pass, so the popup is ready as soon as it is created.
 * showAt then places it at the bottom of an anchor view.
 */
package com.evnotor.home.popup;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evnotor.home.R;
import com.evnotor.home.adapter.mine.bill.BillDetailFeeAdapter;
import com.evnotor.home.entity.bill.BillDetailItemEntity;

import java.util.ArrayList;

import online.bellenex.BasePopupWindow;

/*
 *
 * 账单详情费用弹窗
 */
public class BillDetailFeePopup extends BasePopupWindow {

    private Activity activity;
    private ArrayList<BillDetailItemEntity> feeItems;

    public static BillDetailFeePopup create(Activity activity, ArrayList<BillDetailItemEntity> feeItems) {
        return new BillDetailFeePopup(activity, feeItems);
    }

    public BillDetailFeePopup(Activity activity, ArrayList<BillDetailItemEntity> feeItems) {
        super(activity, R.layout.popup_bill_detail_fee);
        this.activity = activity;
        this.feeItems = feeItems;
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.popwin_anim_style_bottom);
        // Runs only after both fields are set, because it reads activity for the layout manager
        // and feeItems for the adapter.
        dispatchDismissClick();
    }

    private void dispatchDismissClick() {
        RecyclerView recycler = (RecyclerView) contentView.findViewById(R.id.rv_bill_detail_fee);
        ImageView iconClose = (ImageView) contentView.findViewById(R.id.iv_close_pop);
        iconClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        BillDetailFeeAdapter adapter = new BillDetailFeeAdapter();
        adapter.setNewData(feeItems);
        recycler.setAdapter(adapter);
    }

    /**
     * The bottom placement matches the slide-up animation style set in the constructor.
     */
    public void showAt(View anchor) {
        showAtBottom(anchor);
    }
}
