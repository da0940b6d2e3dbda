/*
 * Feeds the message screen from two sources. loadLocalMessage fetches push messages through the
 * Model with the usual Rx pipeline, while recent chat contacts are queried from the NIM SDK's
 * MsgService. onStart registers an observer with MsgServiceObserve that re-queries recent contacts
 * on every change, and onDestroy unregisters that same instance. onStart must therefore run before
 * onDestroy so that the observer field is set.
 */
package com.evnotor.home.mvp.presenter;

import com.beecool.mvp.base.BasePresenter;
import com.beecool.mvp.utils.RxLifecycleUtils;
import com.evnotor.home.base.mvp.ResultSubscriber;
import com.evnotor.home.entity.NewBaseEntity;
import com.evnotor.home.entity.mine.LocalMessageEntity;
import com.evnotor.home.mvp.contract.MessageAndImContract;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public class MessageAndImPresenter extends BasePresenter<MessageAndImContract.Model, MessageAndImContract.View2> {
    @Inject
    RxErrorHandler errorHandler;

    /**
     * Kept in a field because unregistering requires passing the exact object that was registered.
     */
    private Observer<List<RecentContact>> recentContactObserver;

    @Inject
    public MessageAndImPresenter(MessageAndImContract.Model model, MessageAndImContract.View2 view) {
        super(model, view);
    }

    public void loadLocalMessage(Map<String, Object> map) {
        // subscribeOn takes effect wherever it sits in the chain, so the request still runs on IO
        // and results still arrive on the main thread even though observeOn comes first.
        model.getLocalMessage(map)

                .observeOn(AndroidSchedulers.mainThread())

                .subscribeOn(Schedulers.io())

                .compose(RxLifecycleUtils.bindToLifecycle(view))

                .subscribe(new ResultSubscriber<NewBaseEntity<LocalMessageEntity>>(errorHandler) {
                    @Override
                    public void onData(NewBaseEntity<LocalMessageEntity> entity) {

                        view.showLocalMessage(entity.data);
                    }

                    @Override
                    public void onError() {
                        // On an error, and likewise on an empty result, the view gets null after
                        // the base handling, so showLocalMessage must treat null as meaning no
                        // messages.
                        super.onError();
                        view.showLocalMessage(null);
                    }

                    @Override
                    public void onEmpty() {
                        super.onEmpty();
                        view.showLocalMessage(null);
                    }

                });
    }

    public void loadRecentContacts() {

        // The query is asynchronous, and the view receives recents as delivered, whatever the
        // result code or exception.
        NIMClient.getService(MsgService.class).queryRecentContacts()

                .setCallback(new RequestCallbackWrapper<List<RecentContact>>() {

                    @Override
                    public void onResult(int code, List<RecentContact> recents, Throwable e) {

                        view.showRecentContacts(recents);
                    }
                });
    }

    @Override
    public void onStart() {
        super.onStart();

        recentContactObserver = new Observer<List<RecentContact>>() {
            @Override
            public void onEvent(List<RecentContact> messages) {
                // The event's own list is ignored; a fresh query runs instead, so the view always
                // gets a query result.
                loadRecentContacts();
            }
        };

        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentContactObserver, true);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentContactObserver, false);

    }
}
