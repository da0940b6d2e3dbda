/*
 * Shows the user's paged list of type-1 coupons with pull-to-refresh and load-more, and lets the
 * user redeem a code typed in the list header. The list request and the redeem request both reuse
 * the inherited params map and sendRequest. Each clears the map first and passes a callback that
 * forwards the built map to the presenter. The presenter answers through showCouponList, which
 * fills or extends the adapter and advances pageNo, and through showCouponDetail, which clears the
 * code, reloads page one and shows the success dialog.
 */
package com.evnotor.home.mine.coupon;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evnotor.home.R;
import com.evnotor.home.adapter.mine.coupon.CouponListAdapter;
import com.evnotor.home.app.AppComponent;
import com.evnotor.home.base.mvp.BaseMvpFragment;
import com.evnotor.home.di.component.DaggerCouponComponent;
import com.evnotor.home.di.module.CouponModule;
import com.evnotor.home.entity.coupon.CouponDetailEntity;
import com.evnotor.home.entity.coupon.CouponListEntity;
import com.evnotor.home.mvp.contract.CouponContract;
import com.evnotor.home.mvp.presenter.CouponPresenter;
import com.evnotor.home.utils.IntentNavigator;
import com.evnotor.home.widget.FoucsLinearLayoutManager;
import com.evnotor.home.widget.dialog.CouponExchangeDialog;
import com.evnotor.home.widget.refreshView.GoogleCircleProgressView;
import com.evnotor.home.widget.refreshView.OnRefreshListener;
import com.evnotor.home.widget.refreshView.SwipeToLoadLayout;

import java.util.Collection;
import java.util.Map;

import online.bellenex.EditText.ClearEditText;

/**
 * 需求说明：优惠券-优惠券列表
 */
public class CouponFragment extends BaseMvpFragment<CouponPresenter> implements BaseQuickAdapter.RequestLoadMoreListener, CouponContract.View2, OnRefreshListener {

    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.googleProgress)
    GoogleCircleProgressView googleProgress;

    private CouponListAdapter adapter;
    /**
     * Next page to request: it starts at 1, is reset to 1 on refresh, and grows only after a page
     * that is not the last has been shown.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    private double totalPages;
    private ClearEditText searchEditText;
    private TextView exchangeButton;

    /**
     * Created on the first successful redeem and reused after that; onDestroy dismisses and drops
     * it.
     */
    private CouponExchangeDialog redeemSuccessDialog;

    @Override
    protected void injectComponent(@NonNull AppComponent appComponent) {
        DaggerCouponComponent.builder()
                .appComponent(appState)
                .couponModule(new CouponModule(this))
                .build()
                .inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_coupon;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        // The first request goes out before the adapter exists and reads swipeToLoadLayout, so the
        // views must already be bound when initViews runs.
        requestCoupons();
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeTarget.setLayoutManager(new FoucsLinearLayoutManager(activity));
        adapter = new CouponListAdapter();
        adapter.setOnLoadMoreListener(this, swipeTarget);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Items are cast to CouponDetailEntity, so the adapter's data must hold that type;
                // the entity is handed on to open the detail screen.
                CouponDetailEntity couponDetail = (CouponDetailEntity) adapter.getItem(position);
                IntentNavigator.openCouponDetail(activity, couponDetail);
            }
        });
        // Both views take the RecyclerView's parent only for layout parameters and are not
        // attached to it, because the adapter adds them itself.
        View emptyView = getLayoutInflater().inflate(R.layout.empty_coupon_layout, (ViewGroup) swipeTarget.getParent(), false);
        View headView = getLayoutInflater().inflate(R.layout.head_coupon_layout, (ViewGroup) swipeTarget.getParent(), false);
        searchEditText = headView.findViewById(R.id.search_editText);
        exchangeButton = headView.findViewById(R.id.tv_exchange);
        exchangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                exchangeCoupon(searchEditText.getText().toString().trim());
            }
        });

        // the exchange button is only enabled while a code is entered
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().length() > 0){
                    exchangeButton.setEnabled(true);
                    exchangeButton.setBackgroundResource(R.drawable.shape_my_coupon_exchange_bg);
                } else {
                    exchangeButton.setEnabled(false);
                    exchangeButton.setBackgroundResource(R.drawable.shape_my_coupon_exchange_un_bg);
                }
            }
        });
        adapter.addHeaderView(headView);
        adapter.setEmptyView(emptyView);
        // Keeps the header with the redeem field visible while the empty view shows, so a code can
        // still be entered when the user has no coupons.
        adapter.setHeaderAndEmpty(true);
        swipeTarget.setAdapter(adapter);
    }

    private void requestCoupons() {
        // The full loading indicator is skipped during a pull-to-refresh, which already shows its
        // own spinner.
        setShowLoading(!swipeToLoadLayout.isRefreshing());
        // params is shared with exchangeCoupon, so clearing it keeps an earlier redeemCode out of
        // the list request, and the other way round.
        params.clear();
        putParam("pageNo",pageNo);
        putParam("pageSize",pageSize);
        // This is the only parameter that differs from MerchantCouponFragment's request, which
        // sends 2.
        putParam("couponType",1);
        sendRequest("allCoupons", "3.4", this::requestCouponList);
    }

    private void requestCouponList(Map paramsMap){
        if (presenter != null){
            presenter.loadCouponList(paramsMap);
        }
    }

    private void exchangeCoupon(String code){

        setShowLoading(true);
        params.clear();
        putParam("redeemCode",(Object) code);
        sendRequest("redeemCoupon", "1.0", this::sendRedeemRequest);
    }

    private void sendRedeemRequest(Map paramsMap){
        if (presenter != null){
            presenter.loadCouponDetail(paramsMap);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (redeemSuccessDialog != null){
            redeemSuccessDialog.dismiss();
            redeemSuccessDialog = null;
        }
    }

    private void showRedeemSuccessDialog(){
        if (redeemSuccessDialog == null) {
            redeemSuccessDialog = new CouponExchangeDialog(activity);
            redeemSuccessDialog.show();
        } else {
            redeemSuccessDialog.show();
        }
    }


    @Override
    public void onLoadMoreRequested() {
        // Reuses the current pageNo, which showCouponList has already advanced, so this fetches
        // the next page.
        requestCoupons();
    }

    @Override
    public void onRefresh() {
        // With pageNo back at 1, showCouponList replaces the adapter data instead of appending to
        // it.
        pageNo = 1;
        pageSize = 20;
        requestCoupons();
    }

    @Override
    public void showCouponList(CouponListEntity couponList) {
        setShowLoading(false);
        swipeToLoadLayout.setRefreshing(false);
        // A null response or null list leaves the adapter, totalPages and pageNo unchanged, though
        // the indicators above are already stopped.
        if (couponList != null && couponList.couponList != null){
            totalPages = couponList.totalPages;
            if (pageNo == 1) {
                adapter.setNewData(couponList.couponList);
            } else {
                adapter.addData((Collection) couponList.couponList);
            }
            // pageNo is widened to double for this comparison. With totalPages 3, pages 1 and 2
            // call loadMoreComplete and bump pageNo, and page 3 calls loadMoreEnd so no more
            // load-more calls come.
            if (pageNo >= totalPages) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
                pageNo++;
            }
        }
    }

    @Override
    public void showCouponDetail(CouponDetailEntity couponDetail) {
        // redeemed: clear the code, reload the list and show the dialog
        searchEditText.setText("");
        // Emptying the field also runs the text watcher, which disables the exchange button again.
        onRefresh();
        showRedeemSuccessDialog();
    }

    @Override
    public void dismissLoading() {
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.setRefreshing(false);
        }
    }
}
