/*
 * Loads the activity feed. loadApartmentFirst subscribes to the Model's getApartmentFirst on the
 * IO scheduler, observes on the main thread and binds to the view's lifecycle. On success it hands
 * only the activityList of the response data to the view. Errors and empty results get
 * ResultSubscriber's default handling, since nothing here overrides them.
 */
package com.evnotor.home.mvp.presenter;

import com.beecool.mvp.base.BasePresenter;
import com.beecool.mvp.integration.AppManager;
import com.beecool.mvp.utils.RxLifecycleUtils;
import com.evnotor.home.base.mvp.ResultSubscriber;
import com.evnotor.home.entity.NewBaseEntity;
import com.evnotor.home.entity.searchHouse.ApartmentFirstEntity;
import com.evnotor.home.mvp.contract.WheatCircleContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Map;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public class WheatCirclePresenter extends BasePresenter<WheatCircleContract.Model, WheatCircleContract.View2> {
    @Inject
    RxErrorHandler errorHandler;

    @Inject
    public WheatCirclePresenter(WheatCircleContract.Model model, WheatCircleContract.View2 view) {
        super(model, view);
    }

    public void loadApartmentFirst(Map<String, Object> map) {
        model.getApartmentFirst(map)
                .subscribeOn(Schedulers.io())

                .observeOn(AndroidSchedulers.mainThread())

                .compose(RxLifecycleUtils.bindToLifecycle(view))

                .subscribe(new ResultSubscriber<NewBaseEntity<ApartmentFirstEntity.data>>(errorHandler) {

                    @Override
                    public void onData(NewBaseEntity<ApartmentFirstEntity.data> entity) {

                        // entity.data is dereferenced without a check, so onData relies on the
                        // response carrying a data object.
                        ArrayList<ApartmentFirstEntity.ActivityList> activityList = entity.data.activityList;
                        view.showActivityList(activityList);

                        AppManager.getAppManager().getActivityList().size();

                    }
                });

    }
}
