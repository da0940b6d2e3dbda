/*
 * Data layer for the activity feed. getApartmentFirst takes the ApiService proxy from
 * IRepositoryManager and returns its memorShow Observable unchanged, so the contract method and
 * the endpoint carry the same request and response under different names.
 */
package com.evnotor.home.mvp.model;

import com.beecool.mvp.base.BaseModel;
import com.beecool.mvp.integration.IRepositoryManager;
import com.evnotor.home.entity.NewBaseEntity;
import com.evnotor.home.entity.searchHouse.ApartmentFirstEntity;
import com.evnotor.home.mvp.contract.WheatCircleContract;

import io.reactivex.Observable;

import java.util.Map;

import javax.inject.Inject;

public class WheatCircleModel extends BaseModel implements WheatCircleContract.Model {

    @Inject
    public WheatCircleModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }


    @Override
    public Observable<NewBaseEntity<ApartmentFirstEntity.data>> getApartmentFirst(Map<String, Object> map) {

        return repositoryManager.obtainRetrofitService(ApiService.class)
                .memorShow(map);

    }
}
