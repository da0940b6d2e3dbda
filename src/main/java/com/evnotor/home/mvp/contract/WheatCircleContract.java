/*
 * Links the Model's getApartmentFirst request, served by ApiService.memorShow, to
 * showActivityList, which receives only the activityList that WheatCirclePresenter extracts from
 * the response data.
 */
package com.evnotor.home.mvp.contract;

import com.evnotor.home.entity.NewBaseEntity;
import com.evnotor.home.entity.searchHouse.ApartmentFirstEntity;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Map;

public interface WheatCircleContract {

    interface View2 extends com.beecool.mvp.base.IView {

        /**
         * 麦苗圈显示活动
         */
        void showActivityList(ArrayList<ApartmentFirstEntity.ActivityList> activityList);
    }

    interface Model extends com.beecool.mvp.base.IModel {

        /**
         * 麦苗圈
         */
        Observable<NewBaseEntity<ApartmentFirstEntity.data>> getApartmentFirst(Map<String, Object> map);
    }
}
