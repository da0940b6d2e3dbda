/*
 * Pairs the Model's house search and review requests with the View2 callbacks that display them,
 * which LookHouseRoutePresenter calls with the unwrapped data on success.
 */
package com.evnotor.home.mvp.contract;

import com.evnotor.home.entity.NewBaseEntity;
import com.evnotor.home.entity.mine.EvaluateEntity;
import com.evnotor.home.entity.searchHouse.SearchHouseEntity;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;

public interface LookHouseRouteContract {

    /**
     * resetLoadingState is what the presenter calls for both requests when they end in an error or
     * with an empty result, in addition to the base hideLoading.
     */
    interface View2 extends com.beecool.mvp.base.IView {

        /**
         * 显示搜索房源
         */
        void showSearchHouse(SearchHouseEntity entity);

        /**
         * 显示点评
         */
        void showEvaluate(EvaluateEntity entity);

        /**
         * 重置加载状态
         */
        void resetLoadingState();

    }

    interface Model extends com.beecool.mvp.base.IModel {

        /**
         * 搜索房源
         */
        Observable<NewBaseEntity<SearchHouseEntity>> getSearchHouse(@Body Map<String, Object> map);

        /**
         * 获取点评
         */
        Observable<NewBaseEntity<EvaluateEntity>> getEvaluate(@Body Map<String, Object> map);

    }
}
