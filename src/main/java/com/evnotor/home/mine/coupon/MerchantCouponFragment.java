/*
 * Shows the paged list of type-2 coupons with pull-to-refresh and load-more. It uses the same
 * request and paging scheme as CouponFragment, but has no header, no item clicks and no redeem
 * flow. initViews fires the first request, then sets up the adapter, whose data starts as the
 * public couponList field. Responses come back through showCouponList, which replaces the data on
 * page 1, appends otherwise, and advances pageNo until it reaches totalPages.
 */
package com.evnotor.home.mine.coupon;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evnotor.home.R;
import com.evnotor.home.adapter.mine.coupon.MerchantCouponAdapter;
import com.evnotor.home.app.AppComponent;
import com.evnotor.home.base.mvp.BaseMvpFragment;
import com.evnotor.home.di.component.DaggerCouponComponent;
import com.evnotor.home.di.module.CouponModule;
import com.evnotor.home.entity.coupon.CouponDetailEntity;
import com.evnotor.home.entity.coupon.CouponListEntity;
import com.evnotor.home.mvp.contract.CouponContract;
import com.evnotor.home.mvp.presenter.CouponPresenter;
import com.evnotor.home.widget.refreshView.GoogleCircleProgressView;
import com.evnotor.home.widget.refreshView.OnRefreshListener;
import com.evnotor.home.widget.refreshView.SwipeToLoadLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * 需求说明：优惠券-商家券
 */
public class MerchantCouponFragment extends BaseMvpFragment<CouponPresenter> implements BaseQuickAdapter.RequestLoadMoreListener, CouponContract.View2, OnRefreshListener {

    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.googleProgress)
    GoogleCircleProgressView googleProgress;

    private MerchantCouponAdapter adapter;
    private int pageNo = 1;
    private int pageSize = 20;
    private double totalPages;

    /**
     * Initial, empty data for the adapter; the first response's list replaces it through
     * setNewData.
     */
    public ArrayList<CouponDetailEntity> couponList = new ArrayList<>();

    @Override
    protected void injectComponent(@NonNull AppComponent appComponent) {
        DaggerCouponComponent.builder()
                .appComponent(appState)
                .couponModule(new CouponModule(this))
                .build()
                .inject(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_coupon;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        // Runs before the adapter is created and reads swipeToLoadLayout, so the views must be
        // bound by now.
        requestCoupons();
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeTarget.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new MerchantCouponAdapter();
        adapter.setOnLoadMoreListener(this, swipeTarget);
        View emptyView = getLayoutInflater().inflate(R.layout.empty_coupon_layout, (ViewGroup) swipeTarget.getParent(), false);
        adapter.setEmptyView(emptyView);
        adapter.setHeaderAndEmpty(true);
        swipeTarget.setAdapter(adapter);
        // Gives the adapter the empty couponList field as its data, so the empty view shows until
        // the first page arrives.
        adapter.setNewData(couponList);
    }

    private void requestCoupons() {
        setShowLoading(!swipeToLoadLayout.isRefreshing());
        // Clears leftover keys in the inherited params map before this request's own keys are
        // added.
        params.clear();
        putParam("pageNo",pageNo);
        putParam("pageSize",pageSize);
        putParam("couponType",2);
        sendRequest("allCoupons", "3.4", this::requestCouponList);
    }

    private void requestCouponList(Map paramsMap){
        if (presenter != null){
            presenter.loadCouponList(paramsMap);
        }
    }


    @Override
    public void showCouponList(CouponListEntity couponList) {
        if (couponList != null && couponList.couponList != null){
            totalPages = couponList.totalPages;
            if (pageNo == 1) {
                adapter.setNewData(couponList.couponList);
            } else {
                adapter.addData((Collection) couponList.couponList);
            }
            // With totalPages 2, page 1 completes load-more and moves pageNo to 2, and page 2 ends
            // load-more.
            if (pageNo >= totalPages) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
                pageNo++;
            }
        }
    }

    /**
     * This fragment never sends a redeem request, so this callback has nothing to do.
     */
    @Override
    public void showCouponDetail(CouponDetailEntity couponDetail) {

    }

    @Override
    public void onLoadMoreRequested() {
        requestCoupons();
    }

    @Override
    public void onRefresh() {
        // Only pageNo needs resetting, because pageSize never changes in this class.
        pageNo = 1;
        requestCoupons();
    }

    @Override
    public void dismissLoading() {
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.setRefreshing(false);
        }
    }
}
