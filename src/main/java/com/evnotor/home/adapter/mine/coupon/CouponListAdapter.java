/*
 * Binds each coupon of a list into a row, choosing text colors, background and a state stamp from
 * the coupon's status and laying out its discount amount. getItemType returns the same value for
 * every position, so every row has a single item type. Each status branch in convert sets every
 * styled view, so a recycled row carries nothing over from the coupon it showed before.
 */
package com.evnotor.home.adapter.mine.coupon;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evnotor.home.R;
import com.evnotor.home.adapter.BaseMultiItemAdapter;
import com.evnotor.home.entity.coupon.CouponDetailEntity;
import com.evnotor.home.utils.ImageLoader;

/**
 * 优惠券适配器
 */

public class CouponListAdapter extends BaseMultiItemAdapter<CouponDetailEntity> {

    @Override
    protected int getItemType(int position) {
        return R.layout.coupon_list_item;
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponDetailEntity item) {
        TextView tvMoney = (TextView) helper.getView(R.id.tv_coupon_money);
        TextView tvCondition = (TextView) helper.getView(R.id.tv_coupon_condition);
        TextView tvMoneyCenter = (TextView) helper.getView(R.id.tv_coupon_money_center);
        TextView tvName = (TextView) helper.getView(R.id.tv_coupon_name);
        TextView tvRange = (TextView) helper.getView(R.id.tv_coupon_range);
        TextView tvTime = (TextView) helper.getView(R.id.tv_coupon_time);
        TextView tvInstructions = (TextView) helper.getView(R.id.tv_coupon_instructions);
        ImageView ivState = (ImageView) helper.getView(R.id.iv_coupon_state);
        ImageView ivBg = (ImageView) helper.getView(R.id.iv_bg);

        // Status 1 and any status other than 2 or 3 get the available look: no stamp, dark name,
        // gray range and time, and the available background; 2 and 3 share the dimmed look and
        // differ only in the stamp image, used or past due.
        if (item.status == 1) {
            ivState.setVisibility(View.GONE);
            tvInstructions.setTextColor(mContext.getResources().getColor(R.color.colorSignupButton));
            tvName.setTextColor(mContext.getResources().getColor(R.color.font_333333));
            tvRange.setTextColor(mContext.getResources().getColor(R.color.font_999999));
            tvTime.setTextColor(mContext.getResources().getColor(R.color.font_999999));
            ImageLoader.load(mContext, R.mipmap.coupon_item_able_bg, ivBg);
        } else if (item.status == 2) {
            ivState.setVisibility(View.VISIBLE);
            ivState.setImageResource(R.mipmap.icon_coupon_used);
            tvInstructions.setTextColor(mContext.getResources().getColor(R.color.under_line_back));
            tvName.setTextColor(mContext.getResources().getColor(R.color.under_line_back));
            tvRange.setTextColor(mContext.getResources().getColor(R.color.under_line_back));
            tvTime.setTextColor(mContext.getResources().getColor(R.color.under_line_back));
            ImageLoader.load(mContext, R.mipmap.coupon_item_unable_bg, ivBg);
        } else if (item.status == 3) {
            ivState.setVisibility(View.VISIBLE);
            ivState.setImageResource(R.mipmap.icon_coupon_past_due);
            tvInstructions.setTextColor(mContext.getResources().getColor(R.color.under_line_back));
            tvName.setTextColor(mContext.getResources().getColor(R.color.under_line_back));
            tvRange.setTextColor(mContext.getResources().getColor(R.color.under_line_back));
            tvTime.setTextColor(mContext.getResources().getColor(R.color.under_line_back));
            ImageLoader.load(mContext, R.mipmap.coupon_item_unable_bg, ivBg);
        } else {
            ivState.setVisibility(View.GONE);
            tvInstructions.setTextColor(mContext.getResources().getColor(R.color.colorSignupButton));
            tvName.setTextColor(mContext.getResources().getColor(R.color.font_333333));
            tvRange.setTextColor(mContext.getResources().getColor(R.color.font_999999));
            tvTime.setTextColor(mContext.getResources().getColor(R.color.font_999999));
            ImageLoader.load(mContext, R.mipmap.coupon_item_able_bg, ivBg);
        }

        // The amount is cast to int, dropping any fraction, so 12.9 shows as the currency sign
        // followed by 12; the sign is sized 16 and the digits 24, in dip because the second
        // argument is true.
        Spannable amountText = new SpannableString("¥" + (int) item.discountAmount);
        amountText.setSpan(new AbsoluteSizeSpan(16, true), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        amountText.setSpan(new AbsoluteSizeSpan(24, true), 1, amountText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // A null name becomes an empty string so a recycled row does not keep the previous
        // coupon's name.
        if (item.couponName != null) {
            tvName.setText(item.couponName);
        } else {
            tvName.setText("");
        }
        // With a non-empty rule the condition text and the amount sit side by side; without one
        // both are hidden and the amount is shown alone in the centered view.
        if (item.ruleDesc != null && !item.ruleDesc.isEmpty()) {
            tvCondition.setText(item.ruleDesc);
            tvMoney.setText(amountText);
            tvCondition.setVisibility(View.VISIBLE);
            tvMoney.setVisibility(View.VISIBLE);
            tvMoneyCenter.setVisibility(View.GONE);
        } else {
            tvCondition.setVisibility(View.GONE);
            tvMoney.setVisibility(View.GONE);
            tvMoneyCenter.setVisibility(View.VISIBLE);
            tvMoneyCenter.setText(amountText);
        }
        // Range and validity are shown with fixed prefixes; the start and end times appear as
        // stored, joined by a tilde.
        tvRange.setText("使用范围：" + item.useRange);
        tvTime.setText("有效期限：" + item.couponStartTime + " ~ " + item.couponEndTime);


    }
}
