/*
 * Declares the message screen's two feeds: push messages fetched through the Model, and recent
 * chat contacts that the presenter reads from the NIM SDK directly, so the Model has no method for
 * them.
 */
package com.evnotor.home.mvp.contract;

import com.evnotor.home.entity.NewBaseEntity;
import com.evnotor.home.entity.mine.LocalMessageEntity;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;

public interface MessageAndImContract {

    /**
     * showLocalMessage may receive null when the request fails or returns nothing.
     */
    interface View2 extends com.beecool.mvp.base.IView {

        /**
         * 显示本地消息
         */
        void showLocalMessage(LocalMessageEntity entity);

        /**
         * 显示云信
         */
        void showRecentContacts(List<RecentContact> contacts);

    }

    interface Model extends com.beecool.mvp.base.IModel {

        /**
         * 获取本地推送消息
         */
        Observable<NewBaseEntity<LocalMessageEntity>> getLocalMessage(@Body Map<String, Object> map);

    }
}
