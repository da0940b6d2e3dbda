/*
 * Loads coupons for the view. Each public method subscribes to a Model request on the IO
 * scheduler, switches to the main thread, and passes the response's data to the view through a
 * ResultSubscriber built with the injected RxErrorHandler. The list request is bound until the
 * fragment's DESTROY_VIEW event and hides the loading indicator when it ends. The detail request
 * uses the general lifecycle binding and leaves loading state alone.
 */
package com.evnotor.home.mvp.presenter;

import com.beecool.mvp.base.BasePresenter;
import com.beecool.mvp.utils.RxLifecycleUtils;
import com.evnotor.home.base.mvp.ResultSubscriber;
import com.evnotor.home.entity.NewBaseEntity;
import com.evnotor.home.entity.coupon.CouponDetailEntity;
import com.evnotor.home.entity.coupon.CouponListEntity;
import com.evnotor.home.mvp.contract.CouponContract;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * 优惠券
 */
public class CouponPresenter extends BasePresenter<CouponContract.Model, CouponContract.View2> {
    /**
     * Field-injected, so it is set only after the constructor returns; both loads read it when
     * they subscribe.
     */
    @Inject
    RxErrorHandler errorHandler;

    @Inject
    public CouponPresenter(CouponContract.Model model, CouponContract.View2 view) {
        super(model, view);
    }


    /**
     * 请求优惠券
     */

    public void loadCouponList(Map<String, Object> map) {
        // doFinally fires after success, error or disposal by the lifecycle binding, so the
        // indicator is hidden even when the fragment view goes away mid-request.
        model.getCouponList(map)
                .subscribeOn(Schedulers.io())

                .observeOn(AndroidSchedulers.mainThread())

                .compose(RxLifecycleUtils.bindUntilEvent(view, FragmentEvent.DESTROY_VIEW))

                .doFinally(() -> hideLoading())

                .subscribe(new ResultSubscriber<NewBaseEntity<CouponListEntity>>(errorHandler) {

                    @Override
                    public void onData(NewBaseEntity<CouponListEntity> entity) {

                        view.showCouponList(entity.data);

                    }
                });

    }

    private void hideLoading() throws Exception {

        if (view != null) {
            view.hideLoading();
        }
    }

    /**
     * 请求优惠券详情
     */

    public void loadCouponDetail(Map<String, Object> map) {
        model.getCouponDetail(map)
                .subscribeOn(Schedulers.io())

                .observeOn(AndroidSchedulers.mainThread())

                .compose(RxLifecycleUtils.bindToLifecycle(view))

                .subscribe(new ResultSubscriber<NewBaseEntity<CouponDetailEntity>>(errorHandler) {

                    @Override
                    public void onData(NewBaseEntity<CouponDetailEntity> entity) {

                        view.showCouponDetail(entity.data);

                    }
                });

    }
}
