/*
 * Shows one coupon's details, taken from the CouponDetailEntity passed as the serializable intent
 * extra "CouponDetailEntity". onCreate binds the views first, then reads the extra, and fills the
 * text views only if an entity arrived; otherwise the layout's own texts stay. The back button
 * just finishes the activity.
 */
package com.evnotor.home.mine.coupon;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnotor.home.R;
import com.evnotor.home.base.BaseActivity;
import com.evnotor.home.entity.coupon.CouponDetailEntity;

/**
 * 功能说明:优惠券详情
 */
public class CouponDetailActivity extends BaseActivity {


    @BindView(R.id.backButton)
    ImageView backButton;
    @BindView(R.id.Midtittle)
    TextView Midtittle;
    @BindView(R.id.rightButton)
    TextView rightButton;
    @BindView(R.id.toolBar)
    Toolbar toolBar;
    @BindView(R.id.tv_coupon_money)
    TextView tvCouponMoney;
    @BindView(R.id.tv_coupon_name)
    TextView tvCouponName;
    @BindView(R.id.tv_coupon_use_way)
    TextView tvCouponUseWay;
    @BindView(R.id.tv_coupon_use_way_detail)
    TextView tvCouponUseWayDetail;
    @BindView(R.id.tv_coupon_use_time)
    TextView tvCouponUseTime;
    @BindView(R.id.tv_coupon_use_explain)
    TextView tvCouponUseExplain;

    private CouponDetailEntity couponDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_detail);
        ButterKnife.bind(this);


        if (getIntent() != null){
            couponDetail = (CouponDetailEntity) getIntent().getSerializableExtra("CouponDetailEntity");
        }
        // This guard is needed because fillCouponDetail uses couponDetail without checking it for
        // null.
        if (couponDetail != null){
            fillCouponDetail();
        }
    }

    private void fillCouponDetail(){
        // The cast to int truncates any fraction, so a discountAmount of 12.9 shows as ¥12.
        tvCouponMoney.setText("¥" + (int)couponDetail.discountAmount);
        if (couponDetail.couponName != null){
            tvCouponName.setText(couponDetail.couponName);
        }
        if (couponDetail.ruleDesc != null){
            tvCouponUseWay.setText(couponDetail.ruleDesc);
        }
        if (couponDetail.useRange != null){
            tvCouponUseWayDetail.setText(couponDetail.useRange);
        }
        if (couponDetail.couponDesc != null){
            // the description carries escaped line breaks
            tvCouponUseExplain.setText(couponDetail.couponDesc.replace("\\n","\n"));
        }
        // The validity period is shown only when both ends are present, as the start string, a
        // spaced dash and the end string. If either end is null, the view keeps its layout text.
        if (couponDetail.couponStartTime != null && couponDetail.couponEndTime != null){
            tvCouponUseTime.setText(couponDetail.couponStartTime + " - " + couponDetail.couponEndTime);
        }
    }

    @OnClick({R.id.backButton})
    public void onViewClicked() {
        finish();
    }
}
