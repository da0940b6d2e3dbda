/*
 * Lets the user pick at most one coupon from a list, or none, and reports the chosen coupon id
 * through a LongCallback when the confirm text is tapped. The constructor copies the coupons,
 * builds a list whose header holds a no-coupon check image, and binds each coupon row. The
 * selection lives in selectedCouponId, where -1 means no coupon. Tapping a row toggles that coupon
 * and tapping the header image clears it; each change redraws every row so only the matching one
 * shows as checked. Closing dismisses without calling the callback.
 */
package com.evnotor.home.popup;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evnotor.home.R;
import com.evnotor.home.entity.coupon.CouponDetailEntity;
import com.evnotor.home.pay.LongCallback;
import online.bellenex.BasePopupWindow;

import java.util.ArrayList;

/**
 * 选择优惠券popup
 */
public class SelectCouponPopup extends BasePopupWindow implements View.OnClickListener {

    /**
     * Receives selectedCouponId only on confirm; the close icon does not call it.
     */
    private LongCallback payCallback;

    private final ImageView unselectedCheckImage;
    private final BaseQuickAdapter<CouponDetailEntity, BaseViewHolder> adapter;

    private ArrayList<CouponDetailEntity> coupons = new ArrayList<>();
    /**
     * -1 marks the no-coupon choice. Rows are checked only for ids above 0, so 0 or any negative
     * value also leaves every row unchecked.
     */
    private long selectedCouponId;

    private SelectCouponPopup(
            Context context,
            LongCallback payCallback,
            ArrayList<CouponDetailEntity> coupons,
            long selectedCouponId) {
        super(context, R.layout.popup_select_coupon, false);
        this.payCallback = payCallback;
        this.selectedCouponId = selectedCouponId;

        // Copies the caller's coupons into a separate list, so later changes to the caller's list
        // do not reach the adapter built over this one.
        this.coupons.clear();
        this.coupons.addAll(coupons);

        RecyclerView recyclerView = contentView.findViewById(R.id.rl_select_coupon);
        ImageView imageView = contentView.findViewById(R.id.iv_close);
        TextView textView = contentView.findViewById(R.id.tv_sure);

        View headView = LayoutInflater.from(activity).inflate(R.layout.coupon_select_list_head, null);
        unselectedCheckImage = headView.findViewById(R.id.iv_unselected_coupon);

        unselectedCheckImage.setOnClickListener(this);
        imageView.setOnClickListener(this);
        textView.setOnClickListener(this);

        // The header shows as checked only when the starting id is -1; otherwise it keeps the
        // image set in its layout.
        if (this.selectedCouponId == -1) {
            unselectedCheckImage.setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_selected_add_card));
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new BaseQuickAdapter<CouponDetailEntity, BaseViewHolder>(R.layout.popup_select_coupon_item, this.coupons) {
            @Override
            protected void convert(final BaseViewHolder holder,
                    CouponDetailEntity entity) {

                TextView tvMoney = holder.getView(R.id.tv_coupon_money);
                TextView tvCondition = holder.getView(R.id.tv_coupon_condition);
                TextView tvCouponName = holder.getView(R.id.tv_coupon_name);
                TextView tvCouponRange = holder.getView(R.id.tv_coupon_range);
                TextView tvCouponTime = holder.getView(R.id.tv_coupon_time);
                TextView tvCenterMoney = holder.getView(R.id.tv_coupon_money_center);
                ImageView ivSelect = holder.getView(R.id.iv_select_coupon);

                if (entity.couponName != null) {
                    tvCouponName.setText(entity.couponName);
                } else {
                    tvCouponName.setText("");
                }

                // Whole units only: the cast drops any fraction, so 12.5 shows as 12 after the yen
                // sign. The sign at index 0 is drawn at 12dp and the digits at 24dp; the true flag
                // makes AbsoluteSizeSpan use dp rather than pixels.
                Spannable moneySpan = new SpannableString("\u00A5" + (int)entity.discountAmount);
                moneySpan.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                moneySpan.setSpan(new AbsoluteSizeSpan(24, true), 1, moneySpan.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                // Without a rule description the amount is shown alone, centred, in tvCenterMoney.
                // With one, the amount moves to tvMoney next to the condition text. Both branches
                // set all three visibilities because row views are reused.
                if (TextUtils.isEmpty(entity.ruleDesc)) {
                    tvCenterMoney.setText(moneySpan);
                    tvCondition.setVisibility(View.GONE);
                    tvMoney.setVisibility(View.GONE);
                    tvCenterMoney.setVisibility(View.VISIBLE);
                } else {
                    tvMoney.setText(moneySpan);
                    tvCondition.setText(entity.ruleDesc);
                    tvCondition.setVisibility(View.VISIBLE);
                    tvMoney.setVisibility(View.VISIBLE);
                    tvCenterMoney.setVisibility(View.GONE);
                }

                // A row is checked only when selectedCouponId is positive and equals its id, so -1
                // unchecks every row.
                if (selectedCouponId > 0 && entity.id == selectedCouponId) {
                    ivSelect.setImageResource(R.mipmap.icon_selected_add_card);
                } else {
                    ivSelect.setImageResource(R.mipmap.icon_pay_unselected);
                }

                tvCouponRange.setText("使用范围：" + entity.useRange);
                tvCouponTime.setText("有效期限：" + entity.couponStartTime + " - " + entity.couponEndTime);
            }
        };

        adapter.addHeaderView(headView);
        recyclerView.setAdapter(adapter);
        // Tapping the selected coupon again unselects it. Example: with selectedCouponId 7,
        // tapping the row with id 7 sets -1 and checks the header, while tapping id 9 sets 9 and
        // unchecks the header. position is used directly as the index into coupons.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                if (SelectCouponPopup.this.selectedCouponId == SelectCouponPopup.this.coupons.get(position).id) {
                    unselectedCheckImage.setImageDrawable(SelectCouponPopup.this.activity.getResources().getDrawable(R.mipmap.icon_selected_add_card));
                    SelectCouponPopup.this.selectedCouponId = -1;
                } else {
                    unselectedCheckImage.setImageDrawable(SelectCouponPopup.this.activity.getResources().getDrawable(R.mipmap.icon_pay_unselected));
                    SelectCouponPopup.this.selectedCouponId = SelectCouponPopup.this.coupons.get(position).id;
                }
                //更新选中状态
                quickAdapter.notifyDataSetChanged();
            }
        });
    }

    public static SelectCouponPopup create(Context context,
                                           LongCallback payCallback,
                                           ArrayList<CouponDetailEntity> coupons,
                                           long selectedCouponId) {
        return new SelectCouponPopup(context, payCallback, coupons, selectedCouponId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Choosing no coupon sets -1, checks the header and redraws the rows so any checked
            // coupon is cleared.
            case R.id.iv_unselected_coupon:
                selectedCouponId = -1;
                unselectedCheckImage.setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_selected_add_card));
                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_sure:
                // Dismisses first, then passes the current selection, which is -1 when no coupon
                // is chosen.
                dismiss();
                payCallback.onResult(selectedCouponId);
                break;
            case R.id.iv_close:
                // Close resets the selection to -1 after dismissing and does not call payCallback.
                dismiss();
                selectedCouponId = -1;
                break;
        }
    }
}
