/*
 * Thin data layer for coupons: each method asks IRepositoryManager for the ApiService proxy and
 * returns the Retrofit Observable unchanged. No request is sent until a presenter subscribes, and
 * threading and error handling are left to the caller.
 */
package com.evnotor.home.mvp.model;

import com.beecool.mvp.base.BaseModel;
import com.beecool.mvp.integration.IRepositoryManager;
import com.evnotor.home.entity.NewBaseEntity;
import com.evnotor.home.entity.coupon.CouponDetailEntity;
import com.evnotor.home.entity.coupon.CouponListEntity;
import com.evnotor.home.mvp.contract.CouponContract;

import io.reactivex.Observable;

import java.util.Map;

import javax.inject.Inject;

public class CouponModel extends BaseModel implements CouponContract.Model {

    @Inject
    public CouponModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }


    @Override
    public Observable<NewBaseEntity<CouponListEntity>> getCouponList(Map<String, Object> map) {

        // The map is forwarded untouched as the request body.
        return repositoryManager.obtainRetrofitService(ApiService.class)
                .getCouponList(map);

    }

    @Override
    public Observable<NewBaseEntity<CouponDetailEntity>> getCouponDetail(Map<String, Object> map) {

        return repositoryManager.obtainRetrofitService(ApiService.class)
                .getCouponDetail(map);

    }
}
