/*
 * Shows the detail screen for one bill. onCreate binds the views, reads the "billNo" intent extra
 * and requests "/api/bill" through the base activity, whose callbacks then reach onDataLoaded or
 * showRequestError. onDataLoaded keeps the parsed entity, shows or hides the pay bar from status
 * and canPay, and gives the billDetail rows to the adapter. A missing or empty result, or a failed
 * bill request, shows the error layout. The pay button builds an OrderSuccessEntity from billNo
 * and the kept entity and starts PayActivity for a result, and the requestData view sends the same
 * request again.
 */
package com.evnotor.home.mine.bill;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnotor.home.R;
import com.evnotor.home.adapter.mine.bill.BillDetailMultiAdapter;
import com.evnotor.home.app.ApiConstants;
import com.evnotor.home.base.BaseActivity;
import com.evnotor.home.entity.OrderSuccessEntity;
import com.evnotor.home.entity.bill.NewBillDetailEntity;
import com.evnotor.home.pay.PayActivity;
import com.umeng.analytics.MobclickAgent;

public class BillDetailActivity extends BaseActivity {
    @BindView(R.id.iv_back_btn)
    ImageView ivBackBtn;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_bill_detail)
    RecyclerView rvBillDetail;
    @BindView(R.id.tv_bill_pay_money)
    TextView tvBillPayMoney;
    @BindView(R.id.rent_Button)
    TextView rentButton;
    @BindView(R.id.ll_pay)
    LinearLayout llPay;
    @BindView(R.id.error_layout)
    RelativeLayout errorLayout;
    @BindView(R.id.empty_layout)
    RelativeLayout emptyLayout;
    @BindView(R.id.v_line_bottom)
    View vLineBottom;


    private BillDetailMultiAdapter detailAdapter;
    /**
     * Replaced by each onDataLoaded call; the pay-button branch of onViewClicked reads billFee and
     * hasSubBillDetail from it.
     */
    private NewBillDetailEntity billDetailEntity;


    private String billNo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_detail);
        MobclickAgent.onEvent(this, "BillDetailClick");
        // Must follow setContentView so the bound views exist, and precede initViews, which uses
        // tvTitle and rvBillDetail.
        ButterKnife.bind(this);
        initViews();
        // Read before loadBillDetail because that call sends it as the request parameter.
        billNo = getIntent().getStringExtra("billNo");
        loadBillDetail();
    }

    private void initViews() {
        tvTitle.setText("账单详情");
        rvBillDetail.setLayoutManager(new LinearLayoutManager(this));
        detailAdapter = new BillDetailMultiAdapter();
        rvBillDetail.setAdapter(detailAdapter);
    }

    private void loadBillDetail() {
        setShowLoading(true);
        // The staged parameter goes with the next sendRequest; the billRequestTag tag is what lets
        // showErrorToast tell this request's failures apart.
        putParam("billNo", (Object) billNo);
        sendRequest(ApiConstants.billRequestTag, "/api/bill", "3.0.7", NewBillDetailEntity.class);
    }

    @Override
    protected <T> void onDataLoaded(String requestTag, T data) {
        super.onDataLoaded(requestTag, data);
        // Hidden first so that a retry that succeeds removes the error layout left by an earlier
        // failure.
        errorLayout.setVisibility(View.GONE);
        billDetailEntity = (NewBillDetailEntity) data;

        if (null != billDetailEntity) {
            emptyLayout.setVisibility(View.GONE);
            // Status 1 shows the pay bar and its divider, and any other status hides both. Inside
            // it, canPay picks an enabled gold "pay now" button or a disabled gray "contact
            // landlord" label.
            if (billDetailEntity.status == 1) {
                llPay.setVisibility(View.VISIBLE);
                vLineBottom.setVisibility(View.VISIBLE);
                // A null billFee leaves the amount text as it was.
                if (null != billDetailEntity.billFee) {
                    tvBillPayMoney.setText("¥" + billDetailEntity.billFee);
                }
                if (billDetailEntity.canPay) {
                    rentButton.setText("立即支付");
                    rentButton.setBackgroundColor(getResources().getColor(R.color.msg_official_glod_color));
                    rentButton.setEnabled(true);
                } else {
                    rentButton.setText("联系房东");
                    rentButton.setBackgroundColor(getResources().getColor(R.color.gray));
                    rentButton.setEnabled(false);
                }
            } else {
                llPay.setVisibility(View.GONE);
                vLineBottom.setVisibility(View.GONE);
            }

            // A non-null entity with a null or empty billDetail list also shows the error layout;
            // emptyLayout stays hidden in every branch.
            if (null != billDetailEntity.billDetail && billDetailEntity.billDetail.size() > 0) {
                detailAdapter.setNewData(billDetailEntity.billDetail);

            } else {
                errorLayout.setVisibility(View.VISIBLE);
            }
        } else {
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void showRequestError(String requestTag, String errorMsg) {
        super.showRequestError(requestTag, errorMsg);
        showErrorToast(requestTag, errorMsg);
    }

    /**
     * Also reached from showRequestError. Only failures tagged billRequestTag show the error
     * layout, and other tags get just the base behaviour.
     */
    @Override
    protected void showErrorToast(String requestTag, String errorMsg) {
        super.showErrorToast(requestTag, errorMsg);
        if (ApiConstants.billRequestTag.equals(requestTag)) {
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.iv_back_btn, R.id.rent_Button, R.id.requestData})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back_btn:
                finish();
                break;

            case R.id.requestData:
                loadBillDetail();
                break;
            case R.id.rent_Button:
                // orderNo carries the bill number and totalFee the bill fee, so PayActivity treats
                // the bill as an order.
                OrderSuccessEntity orderSuccessEntity = new OrderSuccessEntity();
                orderSuccessEntity.orderNo = billNo;
                orderSuccessEntity.totalFee = billDetailEntity.billFee;
                Intent intent = new Intent(this, PayActivity.class);
                intent.putExtra("orderSuccessEntity", orderSuccessEntity);
                intent.putExtra("isFromBill", true);
                // isMonthPay is added only when hasSubBillDetail equals 1; otherwise the extra is
                // absent.
                if (1==billDetailEntity.hasSubBillDetail) {
                    intent.putExtra("isMonthPay", true);
                }
                // Request code 7001 marks the result that comes back from PayActivity.
                startActivityForResult(intent, 7001);
                break;
        }
    }

}
