/*
 * Binds each merchant coupon into a row with its image, name, redeem code, subtitle, validity and
 * an expandable explanation panel. The panel's open or closed state lives on the coupon item as
 * isShowExplain: convert draws the row from that flag, and toggleExplain, wired to the validity
 * row only when a description exists, flips the views and the flag together so a recycled row
 * shows the right state. The copy button puts the redeem code on the clipboard through copyCode.
 */
package com.evnotor.home.adapter.mine.coupon;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evnotor.home.R;
import com.evnotor.home.adapter.BaseMultiItemAdapter;
import com.evnotor.home.entity.coupon.CouponDetailEntity;
import com.evnotor.home.utils.ImageLoader;

import online.bellenex.ClipboardUtils;
import online.bellenex.CityPicker.util.ToastUtils;

/**
 * 商家优惠券适配器
 */

public class MerchantCouponAdapter extends BaseMultiItemAdapter<CouponDetailEntity> {

    @Override
    protected int getItemType(int position) {
        return R.layout.merchant_coupon_list_item;
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponDetailEntity item) {
        ConstraintLayout cl_explain = (ConstraintLayout) helper.getView(R.id.cl_coupon_detail_explain);
        RelativeLayout rl_valid_time = (RelativeLayout) helper.getView(R.id.rl_valid_time);
        RelativeLayout rlExplain = (RelativeLayout) helper.getView(R.id.rl_explain);
        View view = helper.getView(R.id.v_explain);

        ImageView imageView = (ImageView) helper.getView(R.id.iv_merchant_coupon);
        TextView tvCouponName = (TextView) helper.getView(R.id.tv_merchant_coupon_name);
        TextView tvCouponCode = (TextView) helper.getView(R.id.tv_merchant_coupon_code);
        TextView tvCopy = (TextView) helper.getView(R.id.tv_copy_code);
        TextView tvValidTime = (TextView) helper.getView(R.id.tv_valid_time);
        TextView tvExplain = (TextView) helper.getView(R.id.tv_explain);
        TextView tvSubName = (TextView) helper.getView(R.id.tv_sub_name);
        ImageView ivExplainArrow = (ImageView) helper.getView(R.id.iv_explain_arrow);

        // The Glide options center-crop the coupon image into the view.
        ImageLoader.load(mContext, item.img, imageView, new com.bumptech.glide.request.RequestOptions().centerCrop());

        if (item.couponName != null) {
            tvCouponName.setText(item.couponName);
        } else {
            tvCouponName.setText("");
        }
        if (item.redeemCode != null) {
            tvCouponCode.setText(item.redeemCode);
        } else {
            tvCouponCode.setText("");
        }
        if (item.couponSubName != null){
            tvSubName.setText(item.couponSubName);
        }
        tvValidTime.setText("有效限期：" + item.couponStartTime + " - " + item.couponEndTime);
        if (item.couponDesc != null) {
            ivExplainArrow.setVisibility(View.VISIBLE);
            // The description may hold literal backslash-n pairs; each is turned into a real line
            // break. The arrow appears only when there is a description to expand.
            tvExplain.setText(item.couponDesc.replace("\\n", "\n"));
        } else {
            ivExplainArrow.setVisibility(View.GONE);
        }

        tvCopy.setOnClickListener((toView) -> this.copyCode(item, toView));
        // Restores the panel from the item's flag: open means panel and divider visible, the close
        // arrow and a tinted background, while closed is the reverse on white.
        if (item.isShowExplain) {
            rlExplain.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
            ivExplainArrow.setImageResource(R.mipmap.icon_merchant_coupon_detail_close_arrow);
            cl_explain.setBackgroundColor(mContext.getResources().getColor(R.color.font_FFFBF6));
        } else {
            rlExplain.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
            ivExplainArrow.setImageResource(R.mipmap.icon_merchant_coupon_detail_open_arrow);
            cl_explain.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
        if (item.couponDesc != null) {
            rl_valid_time.setOnClickListener((toView) ->
                    this.toggleExplain(item, rlExplain, view, ivExplainArrow, cl_explain, toView));
        } else {
            // A null listener clears any toggle left on a recycled row, so a coupon without a
            // description cannot be expanded.
            rl_valid_time.setOnClickListener(null);
        }
    }

    /**
     * 复制兑换码
     */
    private void copyCode(CouponDetailEntity item, View toView) {
        // Copies only when a code exists, then reads the clipboard back and shows the success
        // toast only if it holds non-empty text.
        if (item.redeemCode != null) {
            ClipboardUtils.copyText(item.redeemCode, mContext);
        }
        String text = ClipboardUtils.pasteText(mContext);
        if (ClipboardUtils.hasClipboardText(mContext) && text != null && !text.isEmpty()) {
            ToastUtils.show(mContext, "复制成功");
        }
    }

    /**
     * 展开或收起详情
     */
    private void toggleExplain(CouponDetailEntity item, RelativeLayout rlExplain, View view,
                               ImageView ivExplainArrow, ConstraintLayout cl_explain, View toView) {
        // Changes the views directly instead of rebinding, and writes the new state to the item so
        // the next convert of this coupon draws the same state.
        if (item.isShowExplain) {
            rlExplain.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
            ivExplainArrow.setImageResource(R.mipmap.icon_merchant_coupon_detail_open_arrow);
            cl_explain.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            item.isShowExplain = false;
        } else {
            rlExplain.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
            ivExplainArrow.setImageResource(R.mipmap.icon_merchant_coupon_detail_close_arrow);
            cl_explain.setBackgroundColor(mContext.getResources().getColor(R.color.font_FFFBF6));
            item.isShowExplain = true;
        }
    }
}
