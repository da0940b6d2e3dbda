/*
 * Data layer for house search and reviews. Both methods take the ApiService proxy from
 * IRepositoryManager and return the Retrofit Observable as is, leaving scheduling, lifecycle
 * binding and error handling to LookHouseRoutePresenter.
 */
package com.evnotor.home.mvp.model;

import com.beecool.mvp.base.BaseModel;
import com.beecool.mvp.integration.IRepositoryManager;
import com.evnotor.home.entity.NewBaseEntity;
import com.evnotor.home.entity.mine.EvaluateEntity;
import com.evnotor.home.entity.searchHouse.SearchHouseEntity;
import com.evnotor.home.mvp.contract.LookHouseRouteContract;

import io.reactivex.Observable;

import java.util.Map;

import javax.inject.Inject;

public class LookHouseRouteModel extends BaseModel implements LookHouseRouteContract.Model {

    @Inject
    public LookHouseRouteModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }


    @Override
    public Observable<NewBaseEntity<SearchHouseEntity>> getSearchHouse(Map<String, Object> map) {

        // Same endpoint as getEvaluate; only the contents of the body map separate a search from a
        // review query.
        return repositoryManager.obtainRetrofitService(ApiService.class)
                .getSearchHouse(map);
    }

    @Override
    public Observable<NewBaseEntity<EvaluateEntity>> getEvaluate(Map<String, Object> map) {

        return repositoryManager.obtainRetrofitService(ApiService.class)
                .getEvaluate(map);
    }
}
