/*
 * Defines the coupon screen's two roles. The Model issues the list and detail requests as
 * Observables of NewBaseEntity. CouponPresenter subscribes to them and hands each response's data
 * field to the matching View2 show method.
 */
package com.evnotor.home.mvp.contract;

import com.evnotor.home.entity.NewBaseEntity;
import com.evnotor.home.entity.coupon.CouponDetailEntity;
import com.evnotor.home.entity.coupon.CouponListEntity;

import io.reactivex.Observable;

import java.util.Map;

public interface CouponContract {

    interface View2 extends com.beecool.mvp.base.IView {

        /**
         * 显示优惠券列表
         */
        void showCouponList(CouponListEntity entity);

        /**
         * 显示优惠券详情
         */
        void showCouponDetail(CouponDetailEntity entity);
    }

    interface Model extends com.beecool.mvp.base.IModel {

        /**
         * 获取优惠券列表
         */
        Observable<NewBaseEntity<CouponListEntity>> getCouponList(Map<String, Object> map);

        /**
         * 获取优惠券详情
         */
        Observable<NewBaseEntity<CouponDetailEntity>> getCouponDetail(Map<String, Object> map);

    }
}
