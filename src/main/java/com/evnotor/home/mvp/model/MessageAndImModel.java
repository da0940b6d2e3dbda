/*
 * Data layer for the message screen: getLocalMessage fetches the ApiService proxy from
 * IRepositoryManager and returns the Retrofit Observable for the push-message request. Recent chat
 * contacts come from the NIM SDK in the presenter and never pass through here.
 */
package com.evnotor.home.mvp.model;

import com.beecool.mvp.base.BaseModel;
import com.beecool.mvp.integration.IRepositoryManager;
import com.evnotor.home.entity.NewBaseEntity;
import com.evnotor.home.entity.mine.LocalMessageEntity;
import com.evnotor.home.mvp.contract.MessageAndImContract;

import io.reactivex.Observable;

import java.util.Map;

import javax.inject.Inject;

public class MessageAndImModel extends BaseModel implements MessageAndImContract.Model {

    @Inject
    public MessageAndImModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }


    @Override
    public Observable<NewBaseEntity<LocalMessageEntity>> getLocalMessage(Map<String, Object> map) {

        return repositoryManager.obtainRetrofitService(ApiService.class)
                .getLocalMessage(map);

    }
}
