/*
 * Retrofit service interface behind every Model in this package. Each method maps to a POST under
 * /pms-oml/ml/api and returns an Observable of NewBaseEntity. The Models obtain the proxy through
 * IRepositoryManager.obtainRetrofitService. Request bodies are maps that the Retrofit instance's
 * converter serializes.
 */
package com.evnotor.home.mvp.model;

import com.evnotor.home.entity.NewBaseEntity;
import com.evnotor.home.entity.coupon.CouponDetailEntity;
import com.evnotor.home.entity.coupon.CouponListEntity;
import com.evnotor.home.entity.mine.EvaluateEntity;
import com.evnotor.home.entity.mine.LocalMessageEntity;
import com.evnotor.home.entity.searchHouse.ApartmentFirstEntity;
import com.evnotor.home.entity.searchHouse.SearchHouseEntity;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * getCouponList and getCouponDetail share one endpoint, as do getSearchHouse and getEvaluate.
 * Which record the server returns depends only on the keys the caller puts in the body map, and
 * the declared return type decides how the reply is parsed. The leading slash makes Retrofit
 * resolve each path from the host root of the base URL.
 */
public interface ApiService {

    /**
     * 麦苗圈
     */
    @POST("/pms-oml/ml/api/memorShow")
    Observable<NewBaseEntity<ApartmentFirstEntity.data>> memorShow(@Body Map<String, Object> map);

    /**
     * 上传文件
     */
    @Multipart
    @POST("/pms-oml/ml/api/sys/upload")
    Observable<NewBaseEntity<String>> uploadFile(@Part MultipartBody.Part file);

    /**
     * 获取优惠券列表
     */
    @POST("/pms-oml/ml/api/coupon")
    Observable<NewBaseEntity<CouponListEntity>> getCouponList(@Body Map<String, Object> map);

    /**
     * 获取优惠券详情
     */
    @POST("/pms-oml/ml/api/coupon")
    Observable<NewBaseEntity<CouponDetailEntity>> getCouponDetail(@Body Map<String, Object> map);

    /**
     * 搜索房源
     */
    @POST("/pms-oml/ml/api/home")
    Observable<NewBaseEntity<SearchHouseEntity>> getSearchHouse(@Body Map<String, Object> map);

    /**
     * 获取点评
     */
    @POST("/pms-oml/ml/api/home")
    Observable<NewBaseEntity<EvaluateEntity>> getEvaluate(@Body Map<String, Object> map);

    /**
     * 获取本地推送消息
     */
    @POST("/pms-oml/ml/api/message")
    Observable<NewBaseEntity<LocalMessageEntity>> getLocalMessage(@Body Map<String, Object> map);

}
